/*
 * Downloads a comma-separated font list with a blocking OkHttp call and syncs it into the
 * TblDlFont table. It returns 303 once the body has been processed, and 1001 on an HTTP failure or
 * any thrown exception. Rows whose _downloaded is not 1 are deleted first. Each valid line is then
 * inserted, or used to update rows with the same typeface when the insert throws. A line whose
 * size is zero or below deletes that typeface instead.
 */
package p.net

import android.content.ContentValues
import okhttp3.Request
import p.common.DB
import p.common.LogDog
import p.data.TblDlFont

object NListFonts {
    const val TAG = "NListFonts"
    const val URL = "/fonts/fonts3.csv"
    fun listFonts ():Int {
        return try {
            val req_addr = "http://www.drawapp.example" + URL
            val req = Request.Builder().url(req_addr)
                .addHeader("USER_AGENT", "PaintSVG").build()
            val resp = MyNetwork.httpClient!!.newCall(req).execute()
            if (resp.isSuccessful) {
                // Clearing before parsing drops entries that no longer appear in the server list,
                // while rows with _downloaded equal to 1 survive and can still be updated by
                // typeface below.
                DB.sql().delete(TblDlFont._T, "_downloaded != 1", null)
                LogDog.i("NChangeContact", "response successful")
                val data = resp.body()!!.bytes()
                // Only CRLF separates records, so a body ending in CRLF leaves an empty last
                // element, which the field-count check below skips.
                val fonts = String(data).split("\r\n")
                val vals = ContentValues()
                // each line: lang,size,typeface,point[,license]
                fonts.indices.forEach {
                    val pair = fonts[it].split(",")
                    // Lines with fewer than four fields are skipped; a fifth field becomes the
                    // license and any further fields are ignored.
                    if (pair.size >= 4) {
                        val lang = pair[0]
                        val typeface = pair[2]
                        if (lang.isNotEmpty() && typeface.isNotEmpty()) {
                            // A non-numeric size or point throws NumberFormatException, which
                            // leaves the loop through the outer catch and returns 1001, with
                            // earlier lines already written.
                            val size = pair[1].toInt()
                            val point = pair[3].toInt()
                            // Example: "en,0,Serif,12" deletes every Serif row rather than storing
                            // one.
                            if (size > 0) {
                                vals.clear()
                                vals.put("_lang", lang)
                                vals.put("_size", size)
                                vals.put("_typeface", typeface)
                                vals.put("_point", point)
                                if (pair.size > 4)
                                    vals.put("_license", pair[4])
                                try {
                                    DB.sql().insertOrThrow(TblDlFont._T, null, vals)
                                } catch (e: Exception){
                                    // When the insert throws, the same values are written over
                                    // every row with this typeface instead.
                                    DB.sql().update(TblDlFont._T, vals, "_typeface=?", arrayOf(typeface))
                                }
                            } else {
                                DB.sql().delete(TblDlFont._T, "_typeface=?", arrayOf(typeface))
                            }
                        }
                    }
                }
                LogDog.i("NListFonts", "fonts:" + fonts.size)
                303
            } else {
                LogDog.e("NChangeContact", "response is failure")
                resp.close()
                1001
            }
        } catch (e:Exception){
            LogDog.e("NChangeContact", e.message)
            1001
        }
    }
}
