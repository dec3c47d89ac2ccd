package p.paint

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.common.DB
import p.common.LogDog
import p.common.Util
import p.data.TblDependency
import p.data.TblMySVG
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGImage
import p.svg.SVGParser

/** This is one Handle that holds pointers to data objects so they can survive screen rotations */
class ADrawViewModel : ViewModel() {
    // logics for main UI operations
    var _svg: SVGDoc? = null // *the* SVG
    var _svgId: Long = 0 // the ID in TblMySVG
    var _history: History = History() // undo-redo of each SVG

    fun newSVG(w: Float, h: Float, name: String?) {
        _svg = SVGDoc()
        _svg!!.setSize(w, h)
        _svg!!._name = if (name == null) "svg" else name
        _history._svg = _svg
        getNewSVGId(name)
    }

    // load an existing SVG by its ID
    fun loadSVG(id: Long, callback1: (SVGParser.ParsingProgress) -> Unit, callback2: (SVGDoc) -> Unit) {
        _svgId = id
        val file = File(TblMySVG.svgFile(_svgId))
        viewModelScope.launch(Dispatchers.Default) {
            _svg = SVGParser.parseFile(PApp._instance!!.contentResolver, file, callback1)
            // A failed parse yields an empty document, so callback2 always gets a non-null SVGDoc.
            // Callbacks run on Dispatchers.Default, not the main thread.
            if (_svg == null) _svg = SVGDoc()
            callback2(_svg!!)
        }
    }

    // load SVG from a file as a new SVG document
    fun loadFile(file: File, name: String?, callback1: (SVGParser.ParsingProgress) -> Unit, callback2: (SVGDoc) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            // The DB row is created before parsing, so it exists even when parsing fails.
            getNewSVGId(name)
            _svg = SVGParser.parseFile(PApp._instance!!.contentResolver, file, callback1)
            if (_svg == null) _svg = SVGDoc()
            callback2(_svg!!)
        }
    }

    // load SVG from a URI, e.g. files from external sources
    fun loadUri(cr: ContentResolver, uri: Uri, name: String?, dependency: String?, callback1: (SVGParser.ParsingProgress) -> Unit, callback2: (SVGDoc) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            getNewSVGId(name)
            val cType = cr.getType(uri)
            // Only JPEG and PNG become a locked background image; any other type is parsed as SVG.
            if (cType == "image/jpeg" || cType == "image/png") {
                // create a new svg with background set as the image
                _svg = SVGDoc()
                _svg!!._name = if (name == null) "svg" else name
                val bgImage = SVGImage(_svg!!.currentLayer)
                val sz = bgImage.getImageSize(cr, uri)
                // The document takes the image's own pixel size.
                _svg!!.setSize(sz.x.toFloat(), sz.y.toFloat())
                bgImage.linkUri(cr, uri, _svg!!.width, _svg!!.height)
                // the original image size has already been used to initialize width and height,
                // so there's no need for centering or scaling
                bgImage._mode = SVGImage.MODE_LINK
                bgImage._name = _svg!!.getNewElementName("image")
                _svg!!._namedElements[bgImage._name!!] = bgImage
                bgImage._locked = true
                _svg!!._elements.add(bgImage)
                _history.push(_history.batchId, 'N', bgImage)
                callback2(_svg!!)
            } else {
                _svg = SVGParser.parseUri(PApp._instance!!.contentResolver, uri, callback1)
                if (_svg == null) _svg = SVGDoc()
                _svg!!._name = if (name == null) "svg" else name
                callback2(_svg!!)
                if (dependency == null || dependency.isEmpty()) {
                    // nothing to do
                } else {
                    // svg is created, add dependency in DB
                    val values = ContentValues()
                    // _svgId was set by getNewSVGId at the start of this coroutine.
                    values.put("_svg_id", _svgId)
                    values.put("_dependency", dependency)
                    try {
                        // A failed insert is only logged; the loaded document is kept.
                        DB.sql().insertOrThrow(TblDependency._T, null, values)
                    } catch (e: Exception) {
                        LogDog.e("ADraw", "Failed to add dependency because " + e.message)
                    }
                }
            }
        }
    }

    // add linear/radial gradient's suffix
    // called recursively for the children of groups
    fun addGradientSuffix(e: SVGElement, suffix: String) {
        if (e._style != null) {
            if (e._style!!._fillPaintName != null)
                // Appends on every call, so each element must pass through only once per import.
                e._style!!._fillPaintName = e._style!!._fillPaintName+"."+suffix
            if (e._style!!._strokePaintName != null)
                e._style!!._strokePaintName = e._style!!._strokePaintName+"."+suffix
        }
        if (e is SVGGroup)
            for (e1 in e._elements)
                addGradientSuffix(e1, suffix)
    }

    /** load SVG as a child group (to be imported into another SVG) */
    fun loadAsChild(uri: Uri, targetSvg: SVGDoc, author: String?, svgName: String?, callback1: (SVGParser.ParsingProgress) -> Unit, callback2: (SVGGroup) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            val svgDoc = SVGParser.parseUri(PApp._instance!!.contentResolver, uri, callback1)
            // If parsing fails, nothing is added and callback2 is never called.
            if (svgDoc != null) { // a child group to hold all elements from the SVG
                val g = SVGGroup(null)
                for (e in svgDoc._elements) { // move svgDoc elements to g
                    e._parent = g
                    g._elements.add(e)
                }
                // Both author and svgName are needed for "author.svgName", e.g. "ann.leaf"; if
                // either is null or empty, a generated group name is used.
                val groupName = if ((author.isNullOrEmpty()) or (svgName.isNullOrEmpty()))
                    targetSvg.getNewElementName("group") else "$author.$svgName"
                g._name = groupName
                g._parent = targetSvg.currentLayer
                targetSvg._elements.add(g)
                targetSvg._namedElements[groupName] = g
                // move gradients to target SVG
                // note: gradients are renamed with the group name as suffix to avoid name clashing
                for ((k, v) in svgDoc._namedLinearGradients) {
                    // Gradient key "g1" imported into group "ann.leaf" becomes "g1.ann.leaf". This
                    // must match the suffix addGradientSuffix appends to paint names, or fills
                    // stop resolving.
                    v._name = "$k.$groupName"
                    targetSvg._namedLinearGradients["$k.$groupName"] = v
                }
                for ((k, v) in svgDoc._namedRadialGradients) {
                    v._name = "$k.$groupName"
                    targetSvg._namedRadialGradients["$k.$groupName"] = v
                }
                // fix the elements' gradient names
                for (e in g._elements) addGradientSuffix(e, groupName)
                // callback
                callback2(g)
            }
        }
    }

    /**
     * Registers a new TblMySVG row and stores its ID in _svgId. If the insert throws, a toast is
     * shown and _svgId keeps its previous value.
     */
    private fun getNewSVGId(inName: String?) {
        val values = ContentValues()
        var name = inName
        if (name.isNullOrEmpty()) {
            // With no name given, the row is named one past the highest existing ID, e.g. MAX(_ID)
            // 41 gives "42"; an empty table (result not above 0) gives "1".
            val max = DB.getLongMinus1(TblMySVG, "MAX(_ID)", "")
            name = (if (max > 0) max + 1 else 1).toString()
        }
        values.put("_name", name)
        values.put("_modified", System.currentTimeMillis())
        values.put("_status", TblMySVG.STATUS_DRAFT)
        try {
            _svgId = DB.sql().insertOrThrow(TblMySVG._T, null, values)
        } catch (e: Exception) {
            Util.showToast(PApp._instance!!, e.message)
        }
        _history._hasNewChange = true
    }
}
