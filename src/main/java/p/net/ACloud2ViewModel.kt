/*
 * Runs NSvgSearcher.search off the main thread with subject, genre, -1 and tag, and hands its
 * status code to the callback on that IO thread.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ACloud2ViewModel : ViewModel() {
    fun search(
        subjectId: Int,
        genreId: Int,
        tag: String,
        callback: (code: Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val status = NSvgSearcher.search(subjectId, genreId, -1, tag)
            callback(status)
        }
    }
}
