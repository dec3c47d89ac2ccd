/*
 * Asks the server what commission applies to a given number of points. queryCommission posts only
 * the Points value, with no credentials, and reads the whole reply body as a plain decimal integer
 * rather than JSON.
 */
package p.net

import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Request
import p.common.LogDog

object NCommission {
    const val TAG = "NCommission"
    const val URL_QUERYCOMMISSION = "/querycommission"

    fun queryCommission(points: Int): Int {
        try {
            val requestBody = FormBody.Builder()
                    .add("Points", points.toString())
                    .build()
            val request = Request.Builder()
                    .url("https://www.app-backend.example" + URL_QUERYCOMMISSION)
                    .addHeader("USER_AGENT", "PainterSVG")
                    .post(requestBody)
                    .build()
            val call = MyNetwork.httpClient!!.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val commStr = String(response.body()!!.bytes(), Charsets.UTF_8)
                // A body of "12" returns 12. Surrounding whitespace or any non-numeric text
                // throws, is caught below and gives 0, so 0 comes back both for a real zero and
                // for any failure.
                return Integer.parseInt(commStr)
            } else {
                LogDog.e(TAG, "response is failure")
                response.close()
                return 0
            }
        } catch (e: Exception) {
            LogDog.e(TAG, e.message)
            return 0
        }

    }
}
