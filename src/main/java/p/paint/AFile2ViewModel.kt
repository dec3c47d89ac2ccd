/*
 * Runs a broadcast refresh or a version check on the IO dispatcher inside viewModelScope and
 * passes the integer result to a callback.
 */
package p.paint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.net.NBroadcastRefresher
import p.net.NVersionChecker

class AFile2ViewModel : ViewModel() {

    /**
     * The callback runs on an IO worker thread, so a caller that updates views has to switch to
     * the main thread itself.
     */
    fun refreshBroadCasts(callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            callback(NBroadcastRefresher.refresh())
        }
    }

    fun checkVersion(callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            callback(NVersionChecker.checkVersion())
        }
    }
}
