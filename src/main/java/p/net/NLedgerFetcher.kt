/*
 * Brings the local ledger table up to date with the server step by step. fetch reads the newest
 * PayTime already stored and posts it as Since, together with the saved credentials. On code 303
 * it inserts each returned entry as a row with TransactionId, PayTime, Point, Residual and
 * Product. Any other server code is returned without touching the database, and the call blocks
 * its thread.
 */
package p.net

import android.content.ContentValues
import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.data.TblMyLedger

/**
 * fetch my ledger from server
 */
object NLedgerFetcher {
    const val TAG = "LedgerFetcher"
    const val URL_LISTLEDGER = "/listmyledger"

    /**
     * get myLedger from server
     *
     *
     * this method blocks thread
     *
     * if got response successfully
     * database will insert new records
     *
     * @return result code from the server, or 1001 on network error
     */
    fun fetch(): Int {
        try {
            val username: String? = MyPref.getPref("Uname", "")
            val password = MyPref.getPref("Password", "")
            // With rows present this is the largest stored PayTime. Whatever the lookup gives for
            // an empty table, anything zero or below is raised to 1, so Since is always positive.
            // For example, a largest PayTime of 1500 sends Since=1500, while a result of -1 or 0
            // sends Since=1.
            var since = DB.getLongMinus1(TblMyLedger, "MAX(PayTime)", "")
            if (since <= 0) {
                since = 1
            }
            LogDog.i(TAG, "fetch ledger")

            val requestBody = FormBody.Builder()
                    .add("Uname", username)
                    .add("Password", password)
                    .add("Since", since.toString())
                    .build()
            val request = Request.Builder()
                    .url("https://www.app-backend.example" + URL_LISTLEDGER)
                    .addHeader("USER_AGENT", "PainterSVG")
                    .post(requestBody)
                    .build()
            val call = MyNetwork.httpClient!!.newCall(request)
            val response = call.execute()
            if (response.isSuccessful) {
                LogDog.i(TAG, "response successful")
                val jsonStr = String(response.body()!!.bytes(), Charsets.UTF_8)
                val jListledger = JSONObject(jsonStr)
                val resultCode = jListledger.getInt("Code")
                // Only 303 brings a Ledgers array that is read. Every other code skips the
                // database entirely.
                if (resultCode == 303) {
                    val jLedgers = jListledger.getJSONArray("Ledgers")
                    LogDog.i(TAG, "ledgers: " + jLedgers.length())
                    val cv = ContentValues()
                    // Entries are inserted one by one with no surrounding transaction. A rejected
                    // insert is logged and the loop goes on, so the stored rows may be only part
                    // of the reply while the method still returns 303.
                    for (i in 0..jLedgers.length() - 1) {
                        val jLedger = jLedgers[i] as JSONObject
                        cv.clear()
                        // Each getLong, getInt or getString throws if its key is missing or of the
                        // wrong type. The outer catch then returns 1001, and rows inserted before
                        // that entry stay in the table.
                        cv.put("TransactionId", jLedger.getLong("TransactionId"))
                        cv.put("PayTime", jLedger.getLong("PayTime"))
                        cv.put("Point", jLedger.getInt("Point"))
                        cv.put("Residual", jLedger.getInt("Residual"))
                        cv.put("Product", jLedger.getString("Product"))
                        try {
                            DB.sql().insertOrThrow(TblMyLedger._T, null, cv)
                        } catch (e: Exception) {// a failed insert is logged and skipped
                            LogDog.e(TAG, e.message)
                        }

                    }
                }
                return resultCode
            } else {
                LogDog.e(TAG, "http result is not successful")
                response.close()
                return 1001
            }
        } catch (e: Exception) {
            LogDog.e(TAG, e.message)
            return 1001
        }

    }
}
