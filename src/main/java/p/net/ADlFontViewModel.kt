/*
 * Lists fonts, pays for the "font" feature and downloads fonts on the IO dispatcher in
 * viewModelScope, passing results to the caller's lambdas, which therefore run on a background
 * thread rather than the main one.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ADlFontViewModel : ViewModel() {

    fun listFonts(callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val ret = NListFonts.listFonts()
            callback(ret)
        }
    }

    fun pay(points: Int, callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The feature key is fixed to "font"; only the point amount changes from call to call.
            val ret = NPayForFeature.pay("font", points)
            callback(ret)
        }
    }

    fun downloadFonts(
        fonts: ArrayList<String>,
        progress: (Int) -> Unit,
        end: () -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            NDownloadFonts.downloadFonts(
                fonts = fonts,
                progress = progress,
                end = end,
            )
        }
    }
}
