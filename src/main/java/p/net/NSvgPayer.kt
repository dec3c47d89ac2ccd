/*
 * Charges the stored user for one cloud SVG and brings the local points balance in line. pay posts
 * the stored credentials together with the author and SVG name. When the server answers 401 and
 * names the same user, it writes the returned Points to MyPref and returns 401. HTTP failures and
 * exceptions become 1001.
 */
package p.net

import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.LogDog
import p.common.MyPref

class NSvgPayer(private val _author:String, private val _svgName:String) {

    fun pay():Int {
        LogDog.i(TAG, "Pay $_author.$_svgName")
        try {
            val uname = MyPref.getPref("Uname", "")

            val password = MyPref.getPref("Password", "")

            val formBody = FormBody.Builder()
                .add("Uname", uname)
                .add("Password", password)
                .add("Author", _author)
                .add("SvgName", _svgName)
                .build()

            val request = Request.Builder()
                .url("https://www.vectorapp.example" + URL_PAY)
                .addHeader("USER_AGENT", "PainterSVG")
                .post(formBody)
                .build()

            val response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jo = JSONObject(String(response.body()!!.bytes()))
                val code = jo.getInt("Code")
                // Codes other than 401 are returned without changing the stored balance.
                if (code!=401) return code
                val myUser = jo.getJSONObject("MyUser")
                // When the reply names another user, 104 is returned and that account's points are
                // never stored locally.
                if (myUser.getString("Uname")!=uname) return 104 // invalid response!

                // Overwrites the cached balance with the server's value; it is not adjusted from
                // the old one.
                MyPref.setPref("Points", myUser.getInt("Points"))
                return code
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


    companion object {
        const val TAG = "NSvgPayer"


        const val URL_PAY = "/pay"
    }
}
