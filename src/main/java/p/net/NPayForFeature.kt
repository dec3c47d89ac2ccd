/*
 * Spends points on a named effect with a blocking OkHttp POST that sends the user name and
 * password saved in preferences by login. A reply Code other than 401 is returned unchanged. On
 * 401, the reply's user must match the stored name: if it does, the new Points balance is saved
 * and 401 is returned; otherwise 104 is returned. An HTTP failure or any exception gives 1001.
 */
package p.net

import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.LogDog
import p.common.MyPref

object NPayForFeature {
    const val TAG = "NPayForFeature"
    const val URL = "/payforeffect"
    fun pay(feature : String, point : Int) : Int {
        LogDog.i(TAG, "Pay "+feature+"."+point)
        return try {
            val uname = MyPref.getPref("Uname", "")
            val password = MyPref.getPref("Password", "")
            val req_body = FormBody.Builder()
                .add("Uname", uname)
                .add("Password", password)
                .add("Effect", feature)
                .add("Point", point.toString())
            val req_addr = "https://www.drawapp.example" + URL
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
                if (code != 401) {
                    code
                } else {
                    val myUser = json.getJSONObject("MyUser")
                    if (myUser.getString("Uname") != uname) {
                        104
                    } else {
                        // Only a matching 401 reply updates the stored balance; every other
                        // outcome leaves Points as it was.
                        MyPref.setPref("Points", myUser.getInt("Points"))
                        code
                    }
                }
            } else {
                LogDog.e(TAG, "response is failure")
                resp.close()
                1001
            }
        } catch (e:Exception){
            LogDog.e(TAG, e.message)
            1001
        }
    }
}
