/*
 * Changes the account password on the server. The new password and the point balance are stored
 * locally only when the server answers with 401 for the same user. The currently saved Password is
 * sent next to NewPassword, so the stored credentials stay the old ones until that reply is
 * checked. The call blocks, and HTTP failures and exceptions both return 1001.
 */
package p.net

import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.LogDog
import p.common.MyPref

/**
 * Change password
 */
object NChangePassword {
    const val TAG = "NChangePassword"
    const val URL_UPDATEPASSWORD = "/updatepassword"

    fun updatePassword(newPassword: String): Int {
        LogDog.i(TAG, "update password")
        try {

            val requestBody = FormBody.Builder()
                    .add("Uname", MyPref.getPref("Uname", ""))
                    .add("Password", MyPref.getPref("Password", ""))
                    .add("NewPassword", newPassword)
                    .build()
            val request = Request.Builder()
                    .url("https://www.app-backend.example" + URL_UPDATEPASSWORD)
                    .addHeader("USER_AGENT", "PaintSVG")
                    .post(requestBody)
                    .build()
            val call = MyNetwork.httpClient!!.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jsonStr = String(response.body()!!.bytes(), Charsets.UTF_8)
                val jUpdate = JSONObject(jsonStr)
                val code = jUpdate.getInt("Code")
                // The username check comes before any write. A reply naming a different user
                // therefore returns 104 and keeps the old password in preferences.
                if (code == 401) {// the server sent back the user's record
                    val myUser = jUpdate.getJSONObject("MyUser")
                    if (myUser.getString("Uname") != MyPref.getPref("Uname", "")) {
                        return 104
                    }
                    // Password is saved before Points is read. If reading Points throws, the new
                    // password is already stored while the method returns 1001.
                    MyPref.setPref("Password", newPassword)// Password
                    MyPref.setPref("Points", myUser.getInt("Points"))// Points
                    return 401
                }
                return code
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
