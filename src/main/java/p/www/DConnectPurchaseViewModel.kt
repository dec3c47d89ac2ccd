/*
 * Pays 10 points for "connect" on an IO coroutine and hands the result code to the callback, still
 * off the main thread.
 */
package p.www

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import p.net.NPayForFeature

class DConnectPurchaseViewModel : ViewModel() {

    fun purchase(callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = NPayForFeature.pay("connect", 10)
            callback(result)
        }
    }
}
