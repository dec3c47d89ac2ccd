/*
 * Validates user-name and password input, then logs a user in with a blocking OkHttp POST and
 * caches the account and their published SVGs. The validators show a toast through the app
 * instance and return false at the first rule that fails, so callers run them before login. login
 * returns the server Code unless it is 202. On 202 with a matching name it stores Uname, Password
 * and Points in preferences, rewrites TblMyPublish and returns 202. A mismatched name gives 104,
 * and an HTTP failure or any exception gives 1001.
 */
package p.net

import android.content.ContentValues
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import p.data.TblMyPublish
import p.paint.PApp
import p.paint.R

object NLogin {
    const val TAG = "UserLogin"
    const val URL_LOGIN = "/login"

    /**
     * Rules are checked in order: empty, shorter than 3, longer than 128, then any character
     * outside ASCII letters, digits and underscore; for example, "ab" fails on length and "a-b1"
     * fails on the hyphen.
     */
    fun validateUname ( uname : String) : Boolean {
        if ( uname.isEmpty()) {
            Util.showToast(PApp._instance!!, R.string.d_login2_uname_invalid)
            return false
        }
        if ( uname.length < 3) {
            Util.showToast(PApp._instance!!, R.string.d_login2_uname_too_short)
            return false
        }
        if ( uname.length > 128) {
            Util.showToast(PApp._instance!!, R.string.d_login2_uname_too_long)
            return false
        }
        uname.forEach {
            // Accented or other non-ASCII letters fall outside these ranges and are rejected.
            when (it) {
                in 'A'..'Z' , in 'a'..'z' , in '0'..'9', '_' -> { }
                else -> {
                    Util.showToast(PApp._instance!!, R.string.d_login2_uname_invalid)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Only length is checked, 8 to 128 characters inclusive; any characters are accepted.
     */
    fun validatePassword ( password : String) : Boolean {
        if ( password.isEmpty()) {
            Util.showToast(PApp._instance!!, R.string.d_login2_password_invalid)
            return false
        }
        if ( password.length < 8) {
            Util.showToast(PApp._instance!!, R.string.d_login2_password_too_short)
            return false
        }
        if ( password.length > 128) {
            Util.showToast(PApp._instance!!, R.string.d_login2_password_too_long)
            return false
        }
        return true
    }

    fun login(uname : String, password : String) : Int {
        LogDog.i (TAG, "UserLogin as "+uname)
        return try {
            val req_body = FormBody.Builder()
                .add("Uname", uname)
                .add("Password", password)
            val req_addr = "https://www.drawapp.example" + URL_LOGIN
            val req = Request.Builder().url(req_addr)
                .addHeader("USER_AGENT", "PainterSVG")
                .post(req_body.build())
                .build()
            val resp = MyNetwork.httpClient!!.newCall(req).execute()
            if (resp.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val data = resp.body()!!.bytes()
                val body = String(data)
                val json = JSONObject(body)
                val code = json.getInt("Code")
                if (code != 202) {
                    code
                } else {
                    val myUser = json.getJSONObject("MyUser")
                    // The reply must echo the requested name; otherwise nothing is saved and 104
                    // is returned.
                    if (myUser.getString("Uname") != uname) {
                        104
                    } else {
                        // Preferences are written before the publish list is read, so a later JSON
                        // error still leaves the new login saved even though 1001 is returned.
                        MyPref.setPref("Uname", uname)
                        MyPref.setPref("Password", password)
                        MyPref.setPref("Points", myUser.getInt("Points"))

                        val myPublish = json.getJSONArray("Svgs")
                        val vals = ContentValues()
                        // The table is emptied on every successful login and refilled only with
                        // entries whose Author equals the logged-in name; other entries are logged
                        // and skipped.
                        DB.sql().delete(TblMyPublish._T, "", null)
                        for (i in 0..myPublish.length()-1) {
                            val oneSvg = myPublish.getJSONObject(i)
                            vals.clear()
                            val author = oneSvg.getString("Author")
                            val svgName = oneSvg.getString("SvgName")
                            if (author != uname) {
                                LogDog.e(TAG, "Got publish "+svgName+" of "+author+" while login as "+uname)
                                continue
                            }
                            vals.put("SvgName", svgName)
                            vals.put("Price", oneSvg.getInt("Price"))
                            vals.put("Used", oneSvg.getInt("Used"))
                            vals.put("Status", oneSvg.getString("Status"))
                            vals.put("SubjectId", oneSvg.getInt("SubjectId"))
                            vals.put("GenreId", oneSvg.getInt("GenreId"))
                            // Insert failures are logged per row and do not change the 202 result.
                            try {
                                DB.sql().insertOrThrow(TblMyPublish._T, null, vals)
                            } catch (e: Exception) {
                                LogDog.e(TAG, e.message)
                            }
                        }
                        202
                    }
                }
            } else {
                LogDog.e("UserLogin", "response is failure")
                resp.body()?.close()
                1001
            }
        } catch (e:Exception){
            LogDog.e("UserLogin", e.message)
            1001
        }
    }
}
