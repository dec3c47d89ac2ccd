/*
 * Runs each request on the IO dispatcher and invokes the callback on that background thread, not
 * the UI thread.
 */
package p.net

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel

class DMaterialViewModel : ViewModel() {

    fun listMaterial(subjectId: Int, callback: (Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val code = NListMaterial.listMaterials(subjectId)
            callback(code)
        }
    }

    fun getMaterial(author:String, svgName:String, callback: (String, String, Int)->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val code = NSvgPreviewer(author, svgName).preview()
            // Echoing author and svgName lets one shared callback tell which preview a code
            // belongs to.
            callback(author, svgName, code)
        }
    }
}
