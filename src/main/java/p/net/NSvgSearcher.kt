/*
 * Fetches lists of cloud SVGs from the server and replaces a local table with them. listTemplates
 * and search build their forms and hand off to doIt. On code 303, doIt clears TblCloudSVG (search)
 * or TblTemplate (templates) and inserts one row for each element of the Svgs array. Search rows
 * keep the server's SubjectId and GenreId, while template rows get the genreId that was asked for.
 * Exceptions from doIt become 1001 in both public methods.
 */
package p.net

import android.content.ContentValues
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.data.TblCloudSVG
import p.data.TblTemplate

object NSvgSearcher {
    const val TAG = "CloudSearcher"

    const val URL_LISTTEMPLATES = "/listtemplates"
    const val URL_SEARCH = "/searchsvg"

    fun listTemplates(genreId:Int): Int {
        try {
            val formBody = FormBody.Builder()
                .add("GenreId", genreId.toString())
                .build()

            // genreId is passed along because template rows take their GenreId from the request,
            // not from the reply.
            return doIt(formBody, URL_LISTTEMPLATES, genreId)
        } catch (e : Exception) {
            LogDog.e(TAG, e.message)
            return 1001
        }
    }


    /**
     * The points argument is sent in the "Price" field.
     */
    fun search(subjectId:Int, genreId:Int, points:Int, tag:String): Int {
        try {
            val formBody = FormBody.Builder()
                .add("SubjectId", subjectId.toString())
                .add("GenreId", genreId.toString())
                .add("Price", points.toString())
                .add("Tag", tag)
                .build()

            // The 0 is never read on the search path.
            return doIt(formBody, URL_SEARCH, 0)
        } catch (e: Exception) {
            LogDog.e(TAG, e.message)
            return 1001
        }
    }


    @Throws(IOException::class, JSONException::class)
    private fun doIt(formBody:FormBody, url:String, genreId:Int): Int {
        val request = Request.Builder().url("https://www.vectorapp.example" + url).addHeader("USER_AGENT", "PainterSVG")
            .post(formBody).build()

        val response = MyNetwork.httpClient!!.newCall(request).execute()
        if (response.isSuccessful) {
            LogDog.i(TAG, "response successful")
            val jo = JSONObject(String(response.body()!!.bytes()))
            val code = jo.getInt("Code")
            // A non-303 code returns before any delete, so the rows already cached stay as they
            // were.
            if (code != 303) {
                LogDog.e(TAG, "Got code $code")
                return code
            }
            // One ContentValues is reused and cleared for each element, so no field carries over
            // from the element before.
            val cv = ContentValues()
            val ja = jo.getJSONArray("Svgs")
            LogDog.i(TAG, "Got svgs " + ja.length())
            // Any url other than "/searchsvg" clears the template table. All of its rows go,
            // whatever their genre, so listing genre 2 also removes the rows cached for genre 1.
            DB.sql().delete(if (url=="/searchsvg") TblCloudSVG._T else TblTemplate._T, "", null)
            for (i in 0 until ja.length()) {
                // A non-object element throws out of doIt and returns 1001, after the table has
                // already been cleared.
                val j = ja.get(i) as JSONObject
                cv.clear()
                if (url=="/searchsvg") {
                    // A missing key throws before the insert's try block, which ends the whole
                    // loop instead of skipping one row.
                    cv.put("Author", j.getString("Author"))
                    cv.put("SvgName", j.getString("SvgName"))
                    cv.put("Price", j.getInt("Price"))
                    cv.put("Used", j.getInt("Used"))
                    cv.put("Width", j.getInt("Width"))
                    cv.put("Height", j.getInt("Height"))
                    cv.put("KB", j.getInt("KB"))
                    cv.put("Viewed", j.getInt("Viewed"))
                    cv.put("SubjectId", j.getInt("SubjectId"))
                    cv.put("GenreId", j.getInt("GenreId"))
                    cv.put("ModifyTime", j.getLong("ModifyTime"))
                    try {
                        // A failed insert is logged and skipped; the remaining elements are still
                        // stored.
                        DB.sql().insertOrThrow(TblCloudSVG._T, null, cv)
                    } catch (e : Exception) {
                        LogDog.e(TAG, "insert failure: $j")
                    }
                } else {
                    cv.put("Author", j.getString("Author"))
                    cv.put("SvgName", j.getString("SvgName"))
                    cv.put("Price", j.getInt("Price"))
                    cv.put("Used", j.getInt("Used"))
                    cv.put("Width", j.getInt("Width"))
                    cv.put("Height", j.getInt("Height"))
                    cv.put("KB", j.getInt("KB"))
                    cv.put("Viewed", j.getInt("Viewed"))
                    cv.put("GenreId", genreId)
                    cv.put("ModifyTime", j.getLong("ModifyTime"))
                    try {
                        DB.sql().insertOrThrow(TblTemplate._T, null, cv)
                    } catch (e :Exception) {
                        LogDog.e(TAG, "insert failure:" + e.message)
                    }
                }
            }
            return 303
        } else {
            LogDog.e(TAG, "response is failure")
            // The failure path closes the body with a safe call, so a null body is simply skipped.
            response.body()?.close()
            return 1001
        }
    }


}
