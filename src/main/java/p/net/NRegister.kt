/*
 * Checks sign-up input and posts a registration form, giving back an integer status code. The
 * three validators are separate from register: each shows a toast from a string resource and
 * returns false at the first failed check, and register does not check its input again. register
 * blocks on the shared MyNetwork client. On server code 201, when the user name in the reply
 * matches, it stores Uname, Password and Points in MyPref, and the other request classes here read
 * those preferences back.
 */
package p.net

import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import p.paint.PApp
import p.paint.R

object NRegister {
    const val TAG = "UserRegister"

    const val URL_REGISTER = "/register"

    /**
     * return true when successful
     */
    fun validatePassword(s1:String, s2:String):Boolean {
        // The password rules come from NLogin.validatePassword, so the mismatch toast can only
        // appear once the first password has passed those rules.
        if (!NLogin.validatePassword(s1)) return false
        if (s1!=s2) {
            Util.showToast(PApp._instance!!, R.string.d_login2_password_not_match)
            return false
        }
        return true
    }

    /**
     * return true when successful
     */
    fun validateEmail(s:String):Boolean {
        if (s.isNotEmpty()) {
            if (!s.contains("@") || !s.contains(".") || s.length<5) {
                Util.showToast(PApp._instance!!, R.string.d_login2_email_invalid)
                return false
            }
        }
        // The 128-character cap applies whether or not the email is empty.
        if (s.length>128) {
            Util.showToast(PApp._instance!!, R.string.d_login2_email_too_long)
            return false
        }
        return true
    }

    /**
     * return true when successful
     */
    fun validateWechatId(s:String):Boolean {
        if (s.length>128) {
            Util.showToast(PApp._instance!!, R.string.d_login2_wechat_too_long)
            return false
        }
        return true
    }

    /**
     * Blocks the calling thread in execute() and returns the server's Code, 104 on a user-name
     * mismatch, or 1001 on any HTTP failure or exception.
     */
    fun register(uname:String, password:String, email:String, wechat:String): Int {
        LogDog.i(TAG, "UserRegister as $uname")
        try {
            val formBody = FormBody.Builder()
                .add("Uname", uname)
                .add("Password", password)
                .add("Email", email)
                .add("Wechat", wechat)
                .build()

            val request = Request.Builder()
                .url("https://www.vectorapp.example" + URL_REGISTER)
                .addHeader("USER_AGENT", "PaintSVG")
                .post(formBody)
                .build()

            val response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                // A body that is not JSON, or that has no Code, throws here and ends up as 1001 in
                // the catch.
                val jo = JSONObject(String(response.body()!!.bytes()))
                val code = jo.getInt("Code")
                // Any code other than 201 is passed back unchanged, and the preferences are not
                // touched.
                if (code!=201) return code
                val myUser = jo.getJSONObject("MyUser")
                if (myUser.getString("Uname")!=uname) return 104 // invalid response!

                // These stored credentials are what NSvgAddUsed, NSvgPayer, NSvgPreviewer and
                // NSvgPublisher post later.
                MyPref.setPref("Uname", uname)
                MyPref.setPref("Password", password)
                MyPref.setPref("Points", myUser.getInt("Points"))
                return 201
            } else {
                LogDog.e(TAG, "response is failure")
                response.close()
                return 1001
            }
        } catch (e:Exception) {
            LogDog.e(TAG, e.message)
            return 1001
        }
    }
}
