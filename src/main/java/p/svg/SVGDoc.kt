/*
 * Holds an SVG document as a list of layers plus shared tables of named gradients, clip paths and
 * text-on-path paths, and moves it between XML, a canvas and touch coordinates. loadDoc reads the
 * root attributes and setSize fixes the document size. setVsvg builds the fit-to-view matrix that
 * draw and the screen hit-tests rely on, so it must run after the size is known and before those
 * calls. saveFile recounts which named items are actually referenced and writes only those into
 * defs, then writes each layer.
 */
package p.svg

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import org.xmlpull.v1.XmlPullParser
import p.common.LogDog
import p.common.Util

class SVGDoc {

    /**
     * Only ever increases; getNewElementName bumps it on every attempt, so generated numbers can
     * skip.
     */
    var _totalElements: Int = 0 // for generating unique names
    val _namedElements = HashMap<String, SVGElement>()  // TODO we could get rid of this
    //TODO do Gradients have to be only for regular elements?
    val _namedLinearGradients = HashMap<String, SVGLinearGradient>()
    val _namedRadialGradients = HashMap<String, SVGRadialGradient>()
    val _namedClipPaths = HashMap<String, SVGPath>()
    /**
     * Reference counts keyed by clip path name; rebuilt from element data by cleanUpUnusedNames
     * before saving.
     */
    val _namedClipPathUsed = HashMap<String, Int>()
    val _namedTextOnPaths = HashMap<String, SVGPath>()

    var _name: String = "svg"

    val _layers: ArrayList<SVGLayer> = arrayListOf()
    /**
     * Index into _layers; currentLayer, the selection drawing and all hit-tests use only this
     * layer.
     */
    var _layer_current = 0

    /**
     * Set in init to the element list of the first layer, so it shares that list rather than
     * copying it.
     */
    var _elements: ArrayList<SVGElement>

    var _clipPathName: String? = null // saved, namedClipPaths reference
    var _clipPath: SVGPath? = null
    var _fitViewMatrix: Matrix? = null //TODO don't save, set based on W,H

    var width: Float = 0f
        private set
    var height: Float = 0f
        private set

    private val paintBackground = Paint()

    private lateinit var _vsvgMatrix: Matrix
    private var invertMatrixValue = Matrix()
    private var invertMatrixDirty = true

    init {
        paintBackground.alpha = 255
        paintBackground.color = Color.WHITE
        paintBackground.style = Paint.Style.FILL

        val layer = SVGLayer(this)
        _layers.add(layer)
        // The document always starts with exactly one layer, so _layers[0] exists before any
        // loading.
        _elements = layer._elements
    }


    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
    }

    val currentLayer: SVGLayer get() {
        return _layers[_layer_current]
    }

    /**
     * Starts from an empty rect; RectF.union ignores empty layer bounds, so a document with no
     * content yields (0,0,0,0). Each layer's bounds are mapped by its own matrix first, giving the
     * result in document coordinates.
     */
    fun getContentRect(): RectF {
        val rect = RectF()
        _layers.forEach { layer ->
            val lrect = layer.boundsUnmapped()
            layer._matrix?.mapRect(lrect)
            rect.union(lrect)
        }
        return rect
    }

    // set the dimensions and setup the matrix
    fun setVsvg(w: Float, h: Float, m: Matrix) {

        _vsvgMatrix = m

        // Fits the document inside the view with a 10-unit margin per side. It divides by the
        // document size, so setSize must already hold nonzero values.
        var x = (w - 2 * 10.0f) / this.width
        var y = (h - 2 * 10.0f) / this.height

        // Both axes take the smaller factor. For example, w=420, h=620 and a 200x200 document give
        // x=2 and y=3, so both become 2.
        if (x > y) {
            x = y  // shrink, maintaining positive aspect ratio
        } else if (x < y) {
            y = x // shrink, maintaining positive aspect ratio
        }

        _fitViewMatrix = Matrix()
        // Centres the document in the view first, then scales about the view centre. With the
        // numbers above, the translate is (110,210) and doc point (100,100) lands on (210,310),
        // which is unchanged by the scale.
        _fitViewMatrix!!.postTranslate((w - this.width) / 2, (h - this.height) / 2)
        _fitViewMatrix!!.postScale(x, y, w / 2.0f, h / 2.0f)

        invertMatrixDirty = true
    }

    fun resetInvertMatrix() {
        invertMatrixDirty = true
    }

    /**
     * Maps screen points back to document coordinates by undoing the view matrix and then the fit
     * matrix. That is the reverse of draw's order. It needs setVsvg to have run, because both
     * matrices are dereferenced unconditionally.
     */
    val invertMatrix: Matrix get() {
        if (invertMatrixDirty) {
            invertMatrixValue.reset()

            // Fit Doc W x H -> vsvg
            val inverse = Matrix()
            _vsvgMatrix.invert(inverse)
            invertMatrixValue.postConcat(inverse)

            // Apply any additional panning+zoom
            inverse.reset()
            _fitViewMatrix!!.invert(inverse)
            invertMatrixValue.postConcat(inverse)
        }
        return invertMatrixValue
    }

    /**
     * Each successful lookup counts as a use; countNames relies on this to decide what saveFile
     * writes.
     */
    fun getNamedLinearGradient(key: String): SVGLinearGradient? {
        val lg = _namedLinearGradients.get(key)
        if (lg != null) {
            lg._used++ // TODO move this??
        }
        return lg
    }

    fun getNamedRadialGradient(key: String): SVGRadialGradient? {
        val rg = _namedRadialGradients.get(key)
        if (rg != null) {
            rg._used++
        }
        return rg
    }

    fun getNamedClipPath(key: String): SVGPath? {
        val clipPath = _namedClipPaths.get(key)
        if (clipPath != null) {
            _namedClipPathUsed[key] = (_namedClipPathUsed[key] ?: 0) + 1
        }
        return clipPath
    }

    // register a linear gradient to be used later
    fun register(lg: SVGLinearGradient): String {
        // Starts at size+1 and probes upward until the name is free. For example, with keys
        // lineargradient1 and lineargradient3 the size is 2, so it tries 3, finds it taken, and
        // returns lineargradient4.
        var sz = _namedLinearGradients.size + 1
        var s = "lineargradient" + sz

        while (_namedLinearGradients.contains(s)) {
            s = "lineargradient" + ++sz
        }
        lg._name = s
        _namedLinearGradients.put(s, lg)
        return s
    }

    fun register(rg: SVGRadialGradient): String {
        var sz = _namedRadialGradients.size + 1
        var s = "radialgradient" + sz

        while (_namedRadialGradients.contains(s)) {
            s = "radialgradient" + ++sz
        }
        rg._name = s
        _namedRadialGradients.put(s, rg)
        return s
    }

    /**
     * Only proposes a free name; nothing is reserved until a path is put under it in
     * _namedClipPaths.
     */
    val newClipPathName: String get() {
        var sz = _namedClipPaths.size + 1
        var s = "clippath" + sz

        while (_namedClipPaths.contains(s)) {
            s = "clippath" + ++sz
        }
        return s
    }

    fun getNewElementName(prefix: String): String {
        // todo: check used in layer too??
        var s = prefix + ++_totalElements

        // Uniqueness is checked against _namedElements only.
        while (_namedElements.contains(s)) {
            s = prefix + ++_totalElements
        }
        return s
    }

    /**
     * Walks groups depth-first. A paint name is tried as a linear gradient first, and as a radial
     * one only if no linear gradient has that name, so each reference counts against one table at
     * most.
     */
    private fun countNames(e: SVGElement) {

        if (e is SVGGroup) {
            e._elements.forEach { countNames(it) }
        }

        val style = e._style
        if (style != null) {
            var name = style._strokePaintName
            if (name != null) {
                if (getNamedLinearGradient(name) == null) {
                    getNamedRadialGradient(name)
                }
            }
            name = style._fillPaintName
            if (name != null) {
                if (getNamedLinearGradient(name) == null) {
                    getNamedRadialGradient(name)
                }
            }
        }

        val clipName = e._clipPathName
        if (clipName != null) {
            _namedClipPathUsed[clipName] = (_namedClipPathUsed[clipName] ?: 0) + 1
        }

        if (e is SVGText) {
            val path = e._textOnPath
            if (path != null) {
                var name = path._name
                // Unnamed text paths get a generated name here so the defs entry and the text
                // reference share one id.
                if (name == null) {
                    name = getNewElementName("path")
                    path._name = name
                }
                _namedTextOnPaths[name] = path
            }
        }
    }

    // reset used counts, based on actual element data
    private fun cleanUpUnusedNames() {
        _namedLinearGradients.forEach { (_, v) -> v._used = 0 }
        _namedRadialGradients.forEach { (_, v) -> v._used = 0 }
        _namedClipPathUsed.clear()
        _namedTextOnPaths.clear()

        // Each layer is passed in as an element, so its children are reached through the group
        // recursion.
        _layers.forEach { countNames(it) }

        val clipPathName = _clipPathName
        if (clipPathName != null) {
            // The document-level clip path is always counted once, even if no element references
            // it.
            _namedClipPathUsed.put(clipPathName, 1) // TODO count ???
        }
    }

    // draws each layer, expects already transformed canvas
    //TODO make sure edit is drawn on top
    fun drawBitmapCanvas(canvas: Canvas, drawBg: Boolean) {

        if (drawBg) {
            canvas.drawColor(Color.WHITE)
        }

        _layers.forEach { it.draw(canvas) }
    }

    fun draw(canvas: Canvas, selection: HashMap<SVGElement, RectF>?) {

        val fitViewMatrix = _fitViewMatrix
        if (fitViewMatrix != null) {
            canvas.save()
            canvas.concat(fitViewMatrix)
        }

        // The background is drawn inside the fit transform but before clipping, so it always
        // covers the full document rect.
        canvas.drawRect(0f, 0f, width, height, paintBackground) // canvas background

        val clipPath = _clipPath
        if (clipPath != null) {
            val p = clipPath._path
            if (p != null) {
                // The save happens only when a path exists, and the restore below repeats the same
                // check so the two stay paired.
                canvas.save()
                canvas.clipPath(p)
            }
        }

        if (selection == null) {
            // don't output hidden layers
            _layers.forEach { if (it._visible) it.draw(canvas) }
        } else {
            // only draw stuff from the current layer -- consider incl from other layers?
            _layers[_layer_current]._elements.forEach { if (selection.containsKey(it)) it.draw(canvas) }
        }

        if (clipPath != null) {
            if (clipPath._path != null) {
                canvas.restore()
            }
        }

        if (fitViewMatrix != null) {
            canvas.restore()
        }
    }

    fun loadDoc(p: XmlPullParser) {
//<svg xmlns="http://www.w3.org/2000/svg" width="200" height="200" viewBox="0 0 200 200">
        var w = 0f
        var h = 0f

        // Attributes apply in document order, so a later width, height or viewBox overwrites an
        // earlier one.
        for (i in 0 until p.attributeCount) {
            val value = p.getAttributeValue(i)
            when (p.getAttributeName(i)) {
                "id" -> _name = value
                "width" -> w = SVGParser.getDocSize(p.getAttributeValue(i))
                "height" -> h = SVGParser.getDocSize(p.getAttributeValue(i))
                "viewBox" -> {
                    // Splits on single spaces only. Four values take the last two as the size, and
                    // two values are read as width and height. Any other count leaves w and h as
                    // they were, and a non-numeric part throws from toFloat.
                    val vb = p.getAttributeValue(i).split(" ")
                    if (vb.size == 4) {
                        w = vb[2].toFloat()
                        h = vb[3].toFloat()
                    } else if (vb.size == 2) {
                        w = vb[0].toFloat()
                        h = vb[1].toFloat()
                    }
                }
                "clip-path" -> {
                    if (value.startsWith("url(#")) {
                        // Strips the leading "url(#" and the trailing character, so url(#clip1)
                        // gives clip1.
                        _clipPathName = value.substring(5, value.length - 1)
                    }
                }
            }
        }

        setSize(w, h)
    }

    fun saveFile(file: File, version: String) {

        val writer = PrintWriter(BufferedWriter(FileWriter(file)))
        try {

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n")
        writer.println("<!-- Created with PainterSVG $version -->\n")
        writer.print("<svg ")

        // TODO xmlns:xlink needed
        writer.print(" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:psvg=\"http://www.vectorapp.example/namespace.html\"")
        writer.print(" id=\"$_name\" ")
        writer.print(" width=\"" + Util.f2s(width) + "\" height=\"" + Util.f2s(height) + "\"")
        writer.print(" viewBox=\"0 0 " + Util.f2s(width) + " " + Util.f2s(height) + "\"")

        if (_clipPathName != null) {
            writer.print(" clip-path=\"url(#" + _clipPathName + ")\"")
        }

        writer.println(">")

        writer.print("<defs>")

        // first clear usage so that we don't write out unnecessary items
        cleanUpUnusedNames()

        _namedLinearGradients.forEach {
            val name = it.key
            val lg = it.value

            if (lg._used > 0) {
                lg.save(writer)
            } else {
                LogDog.i(TAG, "save: skip LinearGradient $name")
            }
        }
        _namedRadialGradients.forEach {
            val name = it.key
            val rg = it.value

            if (rg._used > 0) {
                rg.save(writer)
            } else {
                LogDog.i(TAG, "save: skip LinearGradient $name")
            }
        }
        // Only names that were counted as used are written. A counted name with no stored path is
        // silently skipped.
        _namedClipPathUsed.forEach {
            val name = it.key
            val path = _namedClipPaths[name]
            if (path != null) {
                writer.println("<clipPath id=\"$name\" clipPathUnits=\"userSpaceOnUse\">")
                path.save(writer)
                writer.println("</clipPath>")
            }
        }
        _namedTextOnPaths.forEach {
            it.value.save(writer)
        }

        writer.println("</defs>")

        _layers.forEach {
            it.save(writer)
        }

        writer.println("</svg>")

        } finally {
            // Closing in finally flushes the buffered output and releases the file even if a write
            // throws.
            writer.close()
        }
    }

    fun findAtScreenPoint(x: Float, y: Float, single: Boolean): ArrayList<SVGElement> {
        // map coord into Doc frame
        val pts = floatArrayOf(x, y)
        invertMatrix.mapPoints(pts)

        // The result is in document coordinates, and only the current layer is searched.
        return _layers[_layer_current].findElementAtPoint(pts[0], pts[1], single)
    }

    fun findAtScreenPointExt(x: Float, y: Float, single: Boolean): ArrayList<SVGElement> {
        // map coord into Doc frame
        val pts = floatArrayOf(x, y)
        invertMatrix.mapPoints(pts)

        return _layers[_layer_current].findAtScreenPointExt(pts[0], pts[1], single)
    }

    fun findWithinScreenRect(rect: RectF): ArrayList<SVGElement> {
        // we get this in local view frame, convert to svg doc frame, then to layer-element frame
        invertMatrix.mapRect(rect) // doc frame

        return _layers[_layer_current].findWithinScreenRect(rect) // layer-group-element frame
    }

    fun hasImageLink(): Boolean {
        _layers.forEach {
            if (it.hasImageLink()) {
                return true
            }
        }
        return false
    }

    companion object {
        const val TAG = "SVGDoc"
        /**
         * Strict on both ends and order-independent: between(1,2,3) and between(3,2,1) are true,
         * while between(1,1,3) is false.
         */
        fun between(x1: Float, x2: Float, x3: Float): Boolean {
            return x1 < x2 && x2 < x3 || x3 < x2 && x2 < x1
        }
    }
}
