/*
 * Calls NLogin.login on the IO dispatcher and invokes the callback with its code on that
 * background thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DSignInViewModel : ViewModel() {
    fun signin(uname: String, password: String, callback: (Int) ->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val code = NLogin.login(uname, password)
            callback(code)
        }
    }
}
