/*
 * Downloads the broadcast messages and stores each one as a row in the local broadcast table.
 * refresh blocks the calling thread while it posts over the shared OkHttp client, then reads the
 * Code field of the JSON reply. Only when that code is 303 does it walk the BroadCasts array and
 * insert one ID/Message row per element. Any other server code is returned as it is, with nothing
 * written. A non-2xx HTTP status or any thrown exception becomes 1001.
 */
package p.net

import android.content.ContentValues
import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.data.TblMyBroadcast

object NBroadcastRefresher {
    const val TAG = "NBroadcastRefresher"
    const val URL_LISTBROADCAST = "/listbroadcast"

    /**
     * Get broadcasts from network.
     * This method must not run in UI thread.
     *
     * @return result code from the server, or 1001 on network error
     */
    fun refresh(): Int {
        try {
            LogDog.i(TAG, "list broadcast")
            // The form has no fields, so this request carries no credentials; it is a POST only
            // because the builder is given this empty body.
            val requestBody = FormBody.Builder().build()
            val request = Request.Builder()
                    .url("https://www.app-backend.example" + URL_LISTBROADCAST)
                    .addHeader("USER_AGENT", "PainterSVG")
                    .post(requestBody)
                    .build()
            val call = MyNetwork.httpClient!!.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jsonStr = String(response.body()!!.bytes(), Charsets.UTF_8)
                val jListBroadcast = JSONObject(jsonStr)
                val resultCode = jListBroadcast.getInt("Code")
                if (resultCode == 303) {
                    val jBroadcasts = jListBroadcast.getJSONArray("BroadCasts")
                    LogDog.i(TAG, "broadcasts: " + jBroadcasts.length())
                    // One ContentValues is reused for every element and cleared before each fill,
                    // so no column from the previous broadcast is carried into the next row.
                    val cv = ContentValues()
                    for (i in 0..jBroadcasts.length() - 1) {
                        val jBroadcast = jBroadcasts[i] as JSONObject
                        val id = jBroadcast.getLong("ID")
                        val message = jBroadcast.getString("Message")
                        cv.clear()
                        cv.put("ID", id)
                        cv.put("Message", message)
                        // A row the database rejects throws here and is only logged, so one failed
                        // insert neither stops the rest of the array nor changes the returned
                        // code.
                        try {
                            DB.sql().insertOrThrow(TblMyBroadcast._T, null, cv)
                        } catch (e: Exception) {// a failed insert is logged and skipped
                            LogDog.e(TAG, e.message)
                        }

                    }
                }
                return resultCode
            } else {
                LogDog.e(TAG, "http result is not successful")
                response.close()
                return 1001
            }
        } catch (e: Exception) {
            LogDog.e(TAG, e.message)
            return 1001
        }

    }
}
