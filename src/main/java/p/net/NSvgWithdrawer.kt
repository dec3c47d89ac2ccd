/*
 * Sends the saved user name and password with one SVG name in a form POST to the withdraw endpoint
 * and turns the reply into an integer status. Only a JSON reply whose Code is 401 also sets Status
 * "W" on the local publish-table rows for that SVG name. Any other Code is returned with no local
 * change. A non-2xx reply or any exception along the way, such as a null client, a missing body or
 * unparsable JSON, yields 1001.
 */
package p.net

import android.content.ContentValues
import okhttp3.FormBody
import okhttp3.RequestBody
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.data.TblMyPublish

class NSvgWithdrawer(private val _svgName:String) {
    fun withdraw() : Int {
        LogDog.i(TAG, "withdraw $_svgName")
        try {
            val formBody: RequestBody = FormBody.Builder()
                .add("Uname", MyPref.getPref("Uname", ""))
                .add("Password", MyPref.getPref("Password", ""))
                .add("SvgName", _svgName)
                .build()
            val request: okhttp3.Request = okhttp3.Request.Builder()
                .url("https://www.vectordraw.example${URL_WITHDRAW}")
                .addHeader("USER_AGENT", "VectorDraw")
                .post(formBody)
                .build()
            // execute() blocks until the server answers, so withdraw must be called off the main
            // thread.
            val response: okhttp3.Response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val resp: String = String(response.body()!!.bytes(), Charsets.UTF_8)
                val json = JSONObject(resp)
                val result: Int = json.getInt("Code")
                if (result != 401) return result

                val values = ContentValues().apply {
                    put("Status", "W")
                }
                DB.sql().update(TblMyPublish._T, values, "SvgName=?", arrayOf(_svgName))
                return 401

            } else {
                LogDog.e(TAG, "response is failure")
                response.close()
                return 1001
            }
        }
        catch (ex : Exception) {
            LogDog.e(TAG, ex.message)
            return 1001
        }
    }

    companion object {
        const val TAG = "Withdrawer"
        const val URL_WITHDRAW = "/withdraw"
    }
}
