/*
 * Launches withdraw, ledger, purchase-report and ad-reward requests on the IO dispatcher in
 * viewModelScope and passes each integer result to a caller lambda, which runs on that background
 * thread and is skipped if the ViewModel is cleared first.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AMeViewModel : ViewModel() {

    fun withdraw(svgName: String, callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val ret = NSvgWithdrawer(_svgName = svgName).withdraw()
            callback(ret)
        }
    }

    fun fetchLedger(callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val ret = NLedgerFetcher.fetch()
            callback(ret)
        }
    }

    fun sendGiab(
        orderId: String,
        product: String,
        rawData: String,
        signature: String,
        status: Int,
        callback: (String, Int) -> Unit
    ) {
        // Capture the caller's stack trace so it is sent along with the purchase data.
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        // The trace is taken here, before launch, so it records the caller's thread and frames
        // instead of the coroutine's.
        Exception().printStackTrace(printWriter)

        viewModelScope.launch(Dispatchers.IO) {
            val ret =
                NGiab.sendGiab(
                    product = product,
                    rawData = rawData,
                    signature = signature,
                    status = status,
                    stackTrace = stringWriter.toString(),
                )
            // orderId is not sent with the request; it is only passed back so the caller can match
            // the result to its order.
            callback(orderId, ret)
        }
    }

    fun ad2point(rewardAmount: Int, callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val ret = NAd2point.ad2point(rewardAmount)
            callback(ret)
        }
    }
}
