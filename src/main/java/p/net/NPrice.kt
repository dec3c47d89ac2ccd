/*
 * Asks the server for a price list with an empty-form, blocking OkHttp POST and passes each name
 * and integer price to the callback. It returns 303 once the body is read, 1001 on an HTTP
 * failure, and 0 when an exception escapes.
 */
package p.net

import okhttp3.FormBody
import okhttp3.Request
import p.common.LogDog

object NPrice {
    const val TAG = "NPrice"
    const val URL_QUERYPRICE = "/queryprice"

    fun queryPrice(callback: (String, Int) -> Unit) : Int
    {
        return try {
            val req_body = FormBody.Builder()
            val req_addr = "https://www.drawapp.example" + URL_QUERYPRICE
            val req = Request.Builder().url(req_addr)
                .addHeader("USER_AGENT", "PainterSVG")
                .post(req_body.build())
                .build()
            val resp = MyNetwork.httpClient!!.newCall(req).execute()
            if (resp.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val data = resp.body()!!.bytes()
                // Example: "pen=5;brush=x;bad" calls back with (pen, 5), logs brush because toInt
                // throws, and skips bad, which has no '='; an exception thrown by the callback is
                // caught and logged in the same way.
                val body = String(data)
                // entries: name=price;name=price;...
                body.split(";").forEach {
                    val pair = it.split("=")
                    if (pair.size == 2) {
                        try {
                            callback(pair[0], pair[1].toInt())
                        } catch ( e : Exception) {
                            LogDog.e(TAG, "pair "+it+" : "+ e.message)
                        }
                    }
                }
                303
            } else {
                LogDog.e(TAG, "response is failure")
                resp.body()?.close()
                1001
            }
        } catch (e:Exception){
            LogDog.e(TAG, e.message)
            0
        }
    }
}
