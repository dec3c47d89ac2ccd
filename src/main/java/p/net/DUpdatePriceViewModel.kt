/*
 * Sends the new price through NUpdatePrice on the IO dispatcher and hands the returned code to the
 * callback on that background thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DUpdatePriceViewModel : ViewModel() {
    fun updatePrice(svgName: String, price: Int, callback: (Int) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val code = NUpdatePrice(svgName, price).updatePrice()
            callback(code)
        }
    }

}
