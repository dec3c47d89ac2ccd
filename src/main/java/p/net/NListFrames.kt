/*
 * Fetches the frame catalogue as JSON with a blocking OkHttp GET and replaces the whole TblFrame
 * table with its Svgs array. The server's Code is returned unchanged unless it is 303, in which
 * case rows are rewritten and 303 is returned. An HTTP failure or any exception, including a
 * missing JSON key, gives 1001.
 */
package p.net

import android.content.ContentValues
import okhttp3.Request
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.data.TblFrame

object NListFrames {
    const val TAG = "NListFrames"
    const val URL = "/listframes"
    fun listFrames() : Int
    {
        return try {
            val req_addr = "https://www.drawapp.example" + URL
            val req = Request.Builder().url(req_addr)
                .addHeader("USER_AGENT", "PainterSVG")
                .get()
                .build()
            val resp = MyNetwork.httpClient!!.newCall(req).execute()
            if (resp.isSuccessful) {
                LogDog.i("NListFrames", "response successful")
                val data = resp.body()!!.bytes()
                val body = String(data)
                val json = JSONObject(body)
                val code = json.getInt("Code")
                if ( code != 303) {
                    LogDog.e("NListFrames", "Got code "+code)
                    code
                } else {
                    val vals = ContentValues()
                    val frames = json.getJSONArray("Svgs")
                    LogDog.i("NListFrames", "Got svgs "+frames.length())
                    // Rows are deleted only after Code was 303, so a rejected reply keeps the old
                    // list; a key missing from a later element throws out of the loop and leaves
                    // only the frames inserted so far.
                    DB.sql().delete(TblFrame._T, "", null)
                    (0 until frames.length()).forEach {
                        val frame = frames.get(it) as JSONObject
                        vals.clear()
                        vals.put("Author", frame.getString("Author"))
                        vals.put("SvgName", frame.getString("SvgName"))
                        vals.put("Price", frame.getInt("Price"))
                        try {
                            DB.sql().insertOrThrow(TblFrame._T, null, vals)
                        } catch (e: Exception) {
                            // A failed insert is logged and skipped, so one bad row does not stop
                            // the rest, and 303 is still returned.
                            LogDog.e("NListFrames", "insert failure:"+e.message)
                        }
                    }
                    303
                }
            } else {
                LogDog.e("NListFrames", "response is failure")
                resp.body()?.close()
                1001
            }
        } catch (e:Exception){
            LogDog.e("NListFrames", e.message)
            1001
        }
    }
}
