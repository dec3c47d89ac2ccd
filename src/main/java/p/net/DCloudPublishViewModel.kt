/*
 * Publishes an SVG off the main thread through NSvgPublisher, scoped to the view model's lifetime.
 */
package p.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DCloudPublishViewModel : ViewModel() {
    fun publish(svgId: Long, svgName: String, price: Int, tags: String, subjectId: Int, genreId: Int, width: Int, height: Int, callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The callback runs on an IO thread, so callers must post UI work themselves.
            callback(NSvgPublisher(svgId, svgName, price, tags, subjectId, genreId, width, height).publish())
        }
    }
}
