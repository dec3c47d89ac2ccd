/*
 * Fetches the server's version with a blocking GET, reads the whole body as a plain integer,
 * stores it under PREF_SERVER_VERSION and returns 303. A non-2xx reply or any exception yields
 * 1001 and leaves the stored version as it was.
 */
package p.net

import p.common.LogDog
import p.common.MyPref

object NVersionChecker {
    const val TAG = "NVerssionChecker"
    const val URL_VERSION = "/version"
    const val PREF_SERVER_VERSION = "PREF_SERVER_VERSION"

    fun checkVersion() : Int {
        LogDog.i(TAG, "Check version")
        try {
            val request: okhttp3.Request = okhttp3.Request.Builder()
                .url("https://www.vectordraw.example${URL_VERSION}")
                .addHeader("USER_AGENT", "VectorDraw")
                .build()
            val response: okhttp3.Response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                // toInt() does not trim, so a body such as "12\n" or "1.2" throws and ends in
                // 1001.
                val version: Int = String(response.body()!!.bytes(), Charsets.UTF_8).toInt()
                MyPref.setPref(PREF_SERVER_VERSION, version)
                return 303
            } else {
                LogDog.e(TAG, "response is failure")
                response.close()
                return 1001
            }
        }
        catch (ex : Exception) {
            LogDog.e(TAG, ex.message)
            return 1001
        }
    }
}
