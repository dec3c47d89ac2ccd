/*
 * Runs the template listing on the IO dispatcher and passes its Int result to the callback on that
 * background thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ATemplateViewModel : ViewModel() {

    fun listTemplate(genreId: Int, callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            callback(NSvgSearcher.listTemplates(genreId))
        }
    }
}
