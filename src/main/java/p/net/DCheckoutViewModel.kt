/*
 * Checkout actions run network calls and SVG parsing in viewModelScope, so pending work is
 * cancelled when the ViewModel is cleared. Results reach callers through callbacks invoked on
 * background threads, so UI updates must switch to the main thread.
 */
package p.net

import android.content.ContentResolver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.data.TblCloudSVG
import p.svg.SVGDoc
import p.svg.SVGParser

class DCheckoutViewModel : ViewModel() {

    fun queryCommission(points: Int, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The callback runs on an IO thread with the Int that NCommission returns.
            callback(NCommission.queryCommission(points))
        }
    }

    fun preview(author: String, svgName: String, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            callback(NSvgPreviewer(author, svgName).preview())
        }
    }

    fun pay(author: String, svgName: String, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            callback(NSvgPayer(author, svgName).pay())
        }
    }

    /**
     * Fire-and-forget: no result or failure is passed back.
     */
    fun addUsed(author: String, svgName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            NSvgAddUsed(author, svgName).addUsed()
        }
    }

    fun parse(cr: ContentResolver, author: String, svgName: String, callback: (SVGDoc?)->Unit) {
        // The callback gets the parser's result as is, including null, on a Default-dispatcher
        // thread.
        viewModelScope.launch(Dispatchers.Default) {
            val localCloudSvg = TblCloudSVG.localSvgFile(author, svgName)
            val res = SVGParser.parseFile(cr, File(localCloudSvg)) {}
            callback(res)
        }
    }
}
