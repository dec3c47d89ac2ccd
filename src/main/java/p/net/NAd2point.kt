package p.net

import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.LogDog
import p.common.MyPref

/**
 * Add points due to ad
 *
 *
 * Get response from the server and add points is a time consuming task,
 * this must not run in android UI thread.
 */
object NAd2point {
    const val TAG = "AdPoint"
    const val URL_ADAWARD = "/adaward"

    /**
     * This method must not run in UI thread.
     * @return result code from the server, or 1001 on network error
     */
    fun ad2point(rewardAmount: Int): Int {
        try {
            LogDog.i(TAG, "add2point")

            val requestBody = FormBody.Builder()
                    .add("Uname", MyPref.getPref("Uname", ""))
                    .add("Password", MyPref.getPref("Password", ""))
                    .add("Award", "ad")
                    .add("Point", rewardAmount.toString())
                    .build()
            val request = Request.Builder()
                    .url("https://www.app-backend.example" + URL_ADAWARD)
                    .addHeader("USER_AGENT", "PainterSVG")
                    .post(requestBody)
                    .build()
            val call = MyNetwork.httpClient!!.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jsonStr = String(response.body()!!.bytes(), Charsets.UTF_8)
                val jAddpoint = JSONObject(jsonStr)
                val resultCode = jAddpoint.getInt("Code")
                if (resultCode == 401) {// the server sent back the user's record
                    val myUser = jAddpoint.getJSONObject("MyUser")
                    if (myUser.getString("Uname") != MyPref.getPref("Uname", "")) {
                        return 104
                    }
                    MyPref.setPref("Points", myUser.getInt("Points"))// Points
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
