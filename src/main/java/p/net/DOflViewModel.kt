/*
 * Downloads a named license as UTF-8 text with the shared MyNetwork client on the IO dispatcher
 * and passes it to the callback from that thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request

class DOflViewModel : ViewModel() {
    fun fetch(license: String, callback:(String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .url("http://www.fontlicenses.example/fonts/" + license)
                .addHeader("USER_AGENT", "PaintSVG")
                .build()

            val response = MyNetwork.httpClient!!.newCall(request).execute()
            if (response.isSuccessful) {
                val s = String(response.body()!!.bytes(), Charsets.UTF_8)
                callback(s)
            } else response.close()
        }
    }
}
