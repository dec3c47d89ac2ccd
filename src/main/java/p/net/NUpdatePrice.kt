/*
 * Sends the saved user name and password, one SVG name and a new price in a form POST to the
 * update-price endpoint, and returns an integer status. When the JSON reply's Code is 401, the
 * same price is also written into the local publish-table rows for that SVG name, so the local
 * copy follows the server only on that code. Other Codes return with no local change. A non-2xx
 * reply or any exception, such as a null client or JSON without Code, yields 1001.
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

class NUpdatePrice(private val _svgName:String, private val _price:Int) {

    fun updatePrice() : Int{
        LogDog.i(TAG, "update $_svgName")
        try {
            // The price travels as its decimal text, e.g. 250 becomes "250".
            val formBody: RequestBody = FormBody.Builder()
                .add("Uname", MyPref.getPref("Uname", ""))
                .add("Password", MyPref.getPref("Password", ""))
                .add("SvgName", _svgName)
                .add("Price", _price.toString())
                .build()
            val request: okhttp3.Request = okhttp3.Request.Builder()
                .url("https://www.vectordraw.example${URL_UPDATEPRICE}")
                .addHeader("USER_AGENT", "VectorDraw")
                .post(formBody)
                .build()
            val response: okhttp3.Response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val resp: String = String(response.body()!!.bytes(), Charsets.UTF_8)
                val json = JSONObject(resp)
                val result: Int = json.getInt("Code")
                if (result != 401) return result

                val values = ContentValues().apply {
                    put("Price", _price)
                }
                DB.sql().update(TblMyPublish._T, values, "SvgName=?", arrayOf(_svgName))
                return 401
            } else {
                LogDog.e(TAG, "response is failure")
                response.body()?.close()
                return 1001
            }
        }
        catch (ex : Exception) {
            LogDog.e(TAG, ex.message)
            return 1001
        }
    }

    companion object {
        const val TAG = "UpdatePrice"
        const val URL_UPDATEPRICE = "/updateprice"
    }
}
