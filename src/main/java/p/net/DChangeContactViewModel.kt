/*
 * Runs a contact update on the IO dispatcher and passes the returned status code to the callback,
 * which runs on that background thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DChangeContactViewModel : ViewModel() {
    fun changeContact(url: String, field: String, value: String, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val code = NChangeContact.updateContact(url, field, value)
            callback(code)
        }
    }
}
