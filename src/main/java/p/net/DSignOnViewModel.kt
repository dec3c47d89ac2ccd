/*
 * Runs NRegister.register on the IO dispatcher in viewModelScope and passes its result code to the
 * callback on that same background thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DSignOnViewModel : ViewModel() {
    fun signOn(uname: String, password: String, email: String, wechat: String, callback: (Int) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val code = NRegister.register(uname, password, email, wechat)
            callback(code)
        }
    }
}
