/*
 * Sends a report made of a product name, raw data, signature, status number and stack trace,
 * together with the stored credentials. sendGiab blocks until the reply arrives. It returns the
 * server's Code, or 1001 for an HTTP failure or any exception.
 */
package p.net

import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.LogDog
import p.common.MyPref

object NGiab {
    const val TAG = "Giab"
    const val URL_GIAB = "/giab"

    /**
     * this is blocking method
     */
    fun sendGiab(product: String, rawData: String, signature: String, status: Int, stackTrace: String): Int {
        LogDog.i(TAG, "Sending Giab " + product)
        try {
            val requestBody = FormBody.Builder()
                    .add("Uname", MyPref.getPref("Uname", ""))
                    .add("Password", MyPref.getPref("Password", ""))
                    .add("Product", product)
                    .add("RawData", rawData)
                    .add("Signature", signature)
                    .add("Status", status.toString())
                    .add("StackTrace", stackTrace)
                    .build()
            val request = Request.Builder()
                    .url("https://www.app-backend.example" + URL_GIAB)
                    .addHeader("USER_AGENT", "PainterSVG")
                    .post(requestBody)
                    .build()
            val call = MyNetwork.httpClient!!.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jsonStr = String(response.body()!!.bytes(), Charsets.UTF_8)
                val jObjResult = JSONObject(jsonStr)
                val resultCode = jObjResult.getInt("Code")
                // Every 401 reply stores the Points value from MyUser. There is no comparison with
                // the stored Uname here and no 104 result.
                if (resultCode == 401) {// the server sent back the user's record
                    val myUser = jObjResult.getJSONObject("MyUser")
                    MyPref.setPref("Points", myUser.getInt("Points"))// Points
                }
                return resultCode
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
}
