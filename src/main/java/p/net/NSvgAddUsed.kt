/*
 * Reports one use of a cloud SVG, named by author and SVG name, for the user whose name is stored
 * in MyPref. Only the user name is sent, not the password. addUsed blocks on the shared client and
 * returns the server's Code as it is. HTTP failures and exceptions become 1001.
 */
package p.net

import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.LogDog
import p.common.MyPref

class NSvgAddUsed(private val _author:String, private val _svgName:String) {

    fun addUsed(): Int {
        LogDog.i(TAG, "Add use $_author.$_svgName")
        try {
            // If no user is stored, the default is an empty string and the request is still sent.
            val uname = MyPref.getPref("Uname", "")

            val formBody = FormBody.Builder()
                .add("Uname", uname)
                .add("Author", _author)
                .add("SvgName", _svgName)
                .build()

            val request = Request.Builder()
                .url("https://www.vectorapp.example" + URL_ADDUSED)
                .addHeader("USER_AGENT", "PainterSVG")
                .post(formBody)
                .build()

            val response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jo = JSONObject(String(response.body()!!.bytes()))
                val code = jo.getInt("Code")
                // 401 is the only code not logged as an error. Every code, 401 included, goes back
                // to the caller.
                if (code!=401) LogDog.e(TAG, "got code $code")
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
        const val TAG = "NSvgUsed"


        const val URL_ADDUSED = "/addused"
    }
}
