/*
 * Fetches cloud SVG materials for one subject into TblCloudSVG using a blocking OkHttp POST. The
 * smallest ModifyTime already stored under the same filter is posted as MaxModified, and each
 * stored batch is tagged with a page number one above the highest existing page. It returns the
 * server Code when that is not 303, 303 after storing, and 1001 on an HTTP failure or any
 * exception.
 */
package p.net

import android.content.ContentValues
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.data.TblCloudSVG

object NListMaterial {
    const val TAG = "NListMaterial"
    const val URL = "/listmaterials"
    fun listMaterials(subjectId : Int) : Int
    {
        return try {
            // One filter feeds both the ModifyTime bound and the page counter, so both look only
            // at rows of this subject with GenreId 20002.
            val where = "SubjectId="+subjectId+" AND GenreId=20002"
            val max_modify_time = DB.getLongMinus1(TblCloudSVG, "MIN(ModifyTime)", where)
            val req_body = FormBody.Builder().add("SubjectId", subjectId.toString())
            // Only a positive bound is added to the form; otherwise the request carries SubjectId
            // alone.
            if (max_modify_time > 0) {
                req_body.add("MaxModified", max_modify_time.toString())
            }
            val req_addr = "https://www.drawapp.example" + URL
            val req = Request.Builder().url(req_addr)
                .addHeader("USER_AGENT", "PainterSVG")
                .post(req_body.build())
                .build()
            val resp = MyNetwork.httpClient!!.newCall(req).execute()
            if (resp.isSuccessful) {
                LogDog.i("NListMaterial", "response successful")
                val data = resp.body()!!.bytes()
                val body = String(data)
                val json = JSONObject(body)
                val code = json.getInt("Code")
                if ( code != 303) {
                    LogDog.e("NListMaterial", "Got code "+code)
                    code
                } else {
                    val vals = ContentValues()
                    val svgs = json.getJSONArray("Svgs")
                    LogDog.i("NListMaterial", "Got svgs "+svgs.length())
                    // The page is computed once before the loop, so every SVG in this reply shares
                    // it; for example, with pages up to 2 stored, the new batch becomes page 3.
                    val page = DB.getIntMinus1(TblCloudSVG, "MAX(Page)", where) + 1
                    (0 until svgs.length()).forEach {
                        val svg = svgs.get(it) as JSONObject
                        vals.clear()
                        vals.put("Author", svg.getString("Author"))
                        vals.put("SvgName", svg.getString("SvgName"))
                        vals.put("Price", svg.getInt("Price"))
                        vals.put("Used", svg.getInt("Used"))
                        vals.put("Width", svg.getInt("Width"))
                        vals.put("Height", svg.getInt("Height"))
                        vals.put("KB", svg.getInt("KB"))
                        vals.put("Viewed", svg.getInt("Viewed"))
                        // SubjectId and GenreId come from each element, not from the request, so
                        // an element with a different genre is stored but falls outside the filter
                        // on later calls.
                        vals.put("SubjectId", svg.getInt("SubjectId"))
                        vals.put("GenreId", svg.getInt("GenreId"))
                        vals.put("ModifyTime", svg.getLong("ModifyTime"))
                        vals.put("Page", page)
                        try {
                            DB.sql().insertOrThrow(TblCloudSVG._T, null, vals)
                        } catch (e: Exception) {
                            // Failed inserts are only logged; the loop continues and 303 is still
                            // returned.
                            LogDog.e("NListMaterial", "insert failure:"+e.message)
                        }
                    }
                    303
                }
            } else {
                LogDog.e("NListMaterial", "response is failure")
                resp.close()
                1001
            }
        } catch (e:Exception){
            LogDog.e("NListMaterial", e.message)
            1001
        }
    }
}
