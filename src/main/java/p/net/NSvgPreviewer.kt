/*
 * Downloads the compressed content of one cloud SVG and unpacks it to the local path from
 * TblCloudSVG.localSvgFile. preview posts the stored credentials with the author and SVG name. It
 * writes the raw response to that path plus "z", then decompresses it into the path itself. It
 * returns 304 on success and 1001 on HTTP failure or any exception.
 */
package p.net

import java.io.File
import java.io.FileOutputStream
import okhttp3.FormBody
import okhttp3.Request
import p.common.LogDog
import p.common.MyCompressor
import p.common.MyPref
import p.data.TblCloudSVG

class NSvgPreviewer(private val _author:String, private val _svgName:String) {

    fun preview(): Int {
        LogDog.i(TAG, "Preview $_author.$_svgName")
        try {
            val uname = MyPref.getPref("Uname", "")

            val password = MyPref.getPref("Password", "")

            val formBody = FormBody.Builder()
                .add("Uname", uname)
                .add("Password", password)
                .add("Author", _author)
                .add("SvgName", _svgName)
                .build()

            val request = Request.Builder()
                .url("https://www.vectorapp.example" + URL_GETSVG)
                .addHeader("USER_AGENT", "PainterSVG")
                .post(formBody)
                .build()

            val response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val f = TblCloudSVG.localSvgFile(_author, _svgName)
                // Every successful HTTP response is treated as file bytes. No Code field is read
                // on this path.
                FileOutputStream(f + "z").use { oos ->
                    oos.write(response.body()!!.bytes())
                }
                // A decompression error throws and returns 1001; the ".z" file is not removed
                // here.
                MyCompressor.decompressFile(File(f + "z"), File(f))
                return 304
            } else {
                LogDog.e(TAG, "response is failure")
                response.close()
                return 1001

            }
        } catch (e: Exception) {
            LogDog.e(TAG, e.message)
            return 1001
        }
    }


    companion object {
        const val TAG = "NSvgPreviewer"


        const val URL_GETSVG = "/previewsvg"
    }
}
