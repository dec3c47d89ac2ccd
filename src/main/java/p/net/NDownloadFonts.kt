/*
 * Fetches gzip-compressed font files one at a time, unpacks each into the app's fonts directory
 * and records the outcome in the downloaded-font table. downloadFonts runs download for each name
 * in list order on the calling thread and reports every result to progress. It then calls end
 * exactly once after the loop, whatever the results were. Each font's row, matched by _typeface,
 * is marked downloaded after a successful unpack, or download-failed on any error.
 */
package p.net

import android.content.ContentValues
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import okhttp3.Request
import p.common.DB
import p.common.LogDog
import p.common.MyCompressor
import p.data.TblDlFont
import p.paint.PApp

object NDownloadFonts {
    const val TAG = "NDownloadFonts"

    fun downloadFonts(fonts: ArrayList<String>, progress: (Int) -> Unit, end: () -> Unit) {
        for (font in fonts) {
            // progress receives 303 for a font that was written and unpacked, or 1001 otherwise. A
            // failed font does not stop the ones after it.
            progress(download(font))
        }
        end()
    }

    private fun download(font: String): Int {
        LogDog.i(TAG, "Donwload " + font)
        try {
            // No body is given to this builder, so OkHttp sends the request as a GET.
            val request = Request.Builder()
                    .url("https://www.app-backend.example/fonts/" + font + ".gz")
                    .addHeader("USER_AGENT", "PainterSVG")
                    .build()
            val call = MyNetwork.httpClient!!.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val dirPath = PApp._instance!!.filesDir.getPath() + "/fonts"
                val dir = File(dirPath)
                if (!dir.exists()) {
                    // mkdir creates only the last path element, and its result is ignored. If the
                    // directory cannot be made, the FileOutputStream below throws and the font is
                    // marked failed.
                    dir.mkdir()
                }
                val binPath = PApp._instance!!.filesDir.getPath() + "/fonts/" + font
                val file = File(binPath + ".gz")
                // The whole body is read into memory and written to the .gz file. use closes the
                // stream before decompression reads the file back.
                FileOutputStream(file).use { fos ->
                    fos.write(response.body()!!.bytes())
                }
                LogDog.i(TAG, "Written to " + binPath + ".gz")
                MyCompressor.decompressFile(File(binPath + ".gz"), File(binPath))
                LogDog.i(TAG, "Decompressed to " + binPath)
                val cv = ContentValues()
                // The row is updated only after decompressFile returns without throwing. The .gz
                // copy stays next to the unpacked file.
                cv.put("_downloaded", TblDlFont.STATUS_DOWNLOADED)
                DB.sql().update(TblDlFont._T, cv, "_typeface=?", arrayOf(font))
                LogDog.i(TAG, "Updated downloaded " + font)
                return 303
            } else {
                LogDog.e(TAG, "response is failure")
                response.close()
                val cv = ContentValues()
                cv.put("_downloaded", TblDlFont.STATUS_DOWNLOAD_FAILED)
                DB.sql().update(TblDlFont._T, cv, "_typeface=?", arrayOf(font))
                return 1001
            }
        } catch (e: Exception) {
            LogDog.e(TAG, e.message)
            val cv = ContentValues()
            cv.put("_downloaded", TblDlFont.STATUS_DOWNLOAD_FAILED)
            DB.sql().update(TblDlFont._T, cv, "_typeface=?", arrayOf(font))
            return 1001
        }

    }
}
