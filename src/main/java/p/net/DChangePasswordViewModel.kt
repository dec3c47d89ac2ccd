/*
 * Sends the new password on the IO dispatcher and hands the returned status code to the callback
 * on that background thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DChangePasswordViewModel : ViewModel() {
    fun changePassword(newPassword: String, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val code = NChangePassword.updatePassword(newPassword)
            callback(code)
        }
    }
}
