/*
 * Reads SVG XML with a pull parser and builds an SVGDoc tree of layers, groups, paths, shapes,
 * images and text, counting what it finds in a ParsingProgress that a callback receives after
 * every end tag. The companion's parseFile, parseUri and parseInputStream each give a fresh parser
 * its ContentResolver, stream, XML source and callback, then call parse, turning any escaping
 * exception into an error report and a null result. parse walks the events once, keeping a current
 * container that g, grid, op, text and tspan start tags push and their end tags pop. When a g
 * closes, it drops the group if empty, unwraps it if it has one child, or pushes its matrix down
 * into its children. Gradient links recorded in the pending maps are resolved when defs closes,
 * and companion helpers convert colour, percentage and length strings.
 */
package p.svg

import android.content.ContentResolver
import android.graphics.Matrix
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import p.common.LogDog

/**
 * The companion functions create one instance per document; its lateinit fields must be set before
 * parse, and _svg, _progress and the pending maps are filled during that single call.
 */
class SVGParser {
    companion object {
        const val TAG = "SVGParser"

        /**
         * Returns an ARGB int. The nine listed names carry full alpha, while the rgb() and hex
         * forms fill only the low 24 bits, so "#0f8" becomes "00ff88" and gives 0x00FF88. Hex
         * input that cannot be parsed is logged and yields opaque white.
         */
        fun getSVGColor(v: String): Int {

            when (v) {
                "black" -> return 0xFF000000.toInt()
                "red" -> return 0xFFFF0000.toInt()
                "green" -> return 0xFF00FF00.toInt()
                "blue" -> return 0xFF0000FF.toInt()
                "cyan" -> return 0xFF00FFFF.toInt()
                "yellow" -> return 0xFFFFFF00.toInt()
                "magenta" -> return 0xFFFF00FF.toInt()
                "white" -> return 0xFFFFFFFF.toInt()
                "gray" -> return 0xFF888888.toInt()
            }

            var str = ""
            // With exactly three comma-separated parts, each goes through getFloat and is scaled
            // by 255, so "rgb(100%,50%,0%)" gives 0xFF, 0x7F and 0x00, packed as 0xFF7F00. Any
            // other part count falls through to the hex attempt, where the parentheses make toInt
            // fail and white is returned. A part that is not a number throws out of this method,
            // since this branch sits outside the try.
            if (v.startsWith("rgb(") && v.endsWith(")")) {
                str = v.substring(4, v.length - 1)
                val list = str.split(",")
                if (list.size == 3) {
                    return ((getFloat(list[0]) * 255).toInt() shl 16) or ((getFloat(list[1]) * 255).toInt() shl 8) or (getFloat(
                        list[2]
                    ) * 255).toInt()
                }
            }

            try {
                // The leading '#' is optional. An empty string makes v[0] throw, which lands in
                // the catch.
                str = if (v[0] == '#') {
                    v.substring(1, v.length)
                } else {
                    v
                }
                // Shorthand doubles each digit: "f80" becomes "ff8800".
                if (str.length == 3) {
                    val r = str[0]
                    val g = str[1]
                    val b = str[2]
                    str = "" + r + r + g + g + b + b
                }
                // Six digits give the RGB bits with alpha left at 0. Eight digits starting with a
                // high digit, such as "ff000000", exceed Int range for toInt and end in the catch.
                return str.toInt(16)
            } catch (e: Exception) {
                LogDog.e(TAG, "Unable to parse color $v: ${e.message}")
                return 0xFFFFFFFF.toInt()
            }

        }

        /**
         * Percent values become fractions ("50%" gives 0.5). Anything else goes to toFloat, which
         * throws NumberFormatException on non-numeric text and leaves the caller to handle it.
         */
        fun getFloat(v: String): Float {
            if (v.endsWith("%"))
                return v.substring(0, v.length - 1).toFloat() / 100f
            else
                return v.toFloat()
        }

        /**
         * Converts a length to pixels at 96 per inch: 1in = 96, 1pt = 96/72 ≈ 1.3333, 1pc = 16,
         * 1cm = 96/2.54 ≈ 37.795 and 1mm ≈ 3.7795, so "10mm" gives 37.795. A unitless value is
         * taken as pixels; any other suffix, such as "em" or "%", reaches toFloat and throws.
         */
        fun getDocSize(s: String): Float {
            return when {
                s.endsWith("px") -> s.substring(0, s.length - 2).toFloat()
                s.endsWith("mm") -> (s.substring(0, s.length - 2).toFloat() * 3.7795f)
                s.endsWith("pt") -> (s.substring(0, s.length - 2).toFloat() * 1.3333f)
                s.endsWith("in") -> (s.substring(0, s.length - 2).toFloat() * 96f)
                s.endsWith("cm") -> (s.substring(0, s.length - 2).toFloat() * 37.7950f)
                s.endsWith("pc") -> (s.substring(0, s.length - 2).toFloat() * 16f)
                else -> s.toFloat()
            }
        }

        // handle gradient stop
        fun parseGradientStop(p: XmlPullParser, colors: ArrayList<Int>, positions: ArrayList<Float>) {
            // Starts fully opaque, and each stop-opacity found is ANDed into it, so a single
            // stop-opacity of 0.5 gives 127 (0x7F).
            var opacity = 255
            // Holds RGB only; colour entries OR their low 24 bits in, so with one stop-color the
            // result is that colour's RGB.
            var color = 0
            val nAttr = p.attributeCount
            if (nAttr > 0) {
                for (i in 0 until nAttr) {
                    val av = p.getAttributeValue(i)
                    when (p.getAttributeName(i)) {
                        "stop-opacity" -> opacity = (av.toFloat() * 255f).toInt() and opacity
                        "offset" -> {
                            // offset follows getFloat's rule, so "25%" and "0.25" both add 0.25. A
                            // stop without an offset adds no position, so positions can end up
                            // shorter than colors.
                            val f = if (av.endsWith("%"))
                                av.substring(0, av.length - 1).toFloat() / 100f
                            else
                                av.toFloat()
                            positions.add(f)
                        }
                        "style" -> {
                            // semicolon separated name:value pairs
                            for (item in av.split(";")) {
                                // Empty items come from a trailing semicolon and are skipped.
                                // Every other item must be exactly one name:value pair, so a value
                                // containing another colon also throws, and the throw skips adding
                                // this stop's colour.
                                if (item.isNotEmpty()) {
                                    val kv = item.split(":")
                                    if (kv.size != 2)
                                        throw Exception("Bad style $av")
                                    // Names are compared exactly as written, so a space next to
                                    // the colon makes the pair miss and it is ignored.
                                    when (kv[0]) {
                                        "stop-color" -> color = color or (getSVGColor(kv[1]) and 0xFFFFFF)
                                        "stop-opacity" -> opacity = opacity and (kv[1].toFloat() * 255f).toInt()
                                    }
                                }
                            }
                        }
                        // A named colour's alpha is dropped: the stop's alpha is its stop-opacity.
                        "stop-color" -> color = color or (getSVGColor(av) and 0xFFFFFF)
                    }
                }
            }
            // Alpha goes in the top byte: opacity 127 with colour 0x00FF00 gives 0x7F00FF00.
            colors.add((opacity shl 24) or color)
        }

        /**
         * Opens the file, prepares a pull parser that reads it as UTF-8 and gives both to a new
         * SVGParser; the fields must be set before parse, which reads them. Any exception that
         * escapes, including XML syntax errors raised by next() inside parse, is stored as the
         * progress error and reported once through progresser, and null is returned.
         */
        fun parseFile(
            cr: ContentResolver, file: File,
            progresser: (ParsingProgress) -> Unit
        ): SVGDoc? {

            val parser = SVGParser()
            try {
                val inputStream = FileInputStream(file)
                val factory = XmlPullParserFactory.newInstance()
                val xml = factory.newPullParser()
                xml.setInput(inputStream, "UTF-8")
                parser._contentResolver = cr
                parser._inputStream = inputStream
                parser._xml = xml
                parser._progresser = progresser
                // parse closes _inputStream once it has walked the whole document.
                return parser.parse()
            } catch (e: Exception) {
                parser._progress._error = e.message
                progresser(parser._progress)
            }
            return null
        }

        /**
         * Same flow as parseFile, with the stream taken from the ContentResolver. openInputStream
         * can return null, and a null stream ends in an exception that takes the same error path.
         */
        fun parseUri(
            cr: ContentResolver, uri: Uri,
            progresser: (ParsingProgress) -> Unit
        ): SVGDoc? {

            val parser = SVGParser()
            try {
                val inputStream = cr.openInputStream(uri)
                val factory = XmlPullParserFactory.newInstance()
                val xml = factory.newPullParser()
                xml.setInput(inputStream, "UTF-8")
                parser._contentResolver = cr
                parser._inputStream = inputStream!!
                parser._xml = xml
                parser._progresser = progresser
                return parser.parse()
            } catch (e: Exception) {
                parser._progress._error = e.message
                progresser(parser._progress)
            }
            return null
        }

        /**
         * Same flow for a stream the caller already holds. On success parse closes it, so it
         * cannot be read again afterwards.
         */
        fun parseInputStream(
            cr: ContentResolver, inputStream: InputStream,
            progresser: (ParsingProgress) -> Unit
        ): SVGDoc? {


            val parser = SVGParser()
            try {
                val factory = XmlPullParserFactory.newInstance()
                val xml = factory.newPullParser()
                xml.setInput(inputStream, "UTF-8")
                parser._contentResolver = cr
                parser._inputStream = inputStream
                parser._xml = xml
                parser._progresser = progresser
                return parser.parse()
            } catch (e: Exception) {
                parser._progress._error = e.message
                progresser(parser._progress)
            }
            return null
        }
    }

    /**
     * These are set by the companion functions before parse; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _contentResolver: ContentResolver
    lateinit var _inputStream: InputStream
    /**
     * Called with _progress after every end tag, and by the companion once on failure. It receives
     * the same object each time, so counts keep growing between calls.
     */
    lateinit var _progresser: (ParsingProgress) -> Unit

    lateinit var _xml: XmlPullParser
    /**
     * The document being built; parse fills it and returns this same object.
     */
    var _svg = SVGDoc()
    /**
     * Counters and accumulated error text. parse keeps going after per-element exceptions and
     * appends their messages to _error.
     */
    val _progress = ParsingProgress()

    /**
     * Maps a gradient's name to the name of the gradient it links to. solvePendingRefs copies the
     * linked gradient's data into the named one for each entry.
     */
    val _pendingLinearGradients = HashMap<String, String>()
    val _pendingRadialGradients = HashMap<String, String>()

    /**
     * Runs at each defs end tag, after that defs content has been read. For each pending linear
     * and radial entry it copies geometry, tiling, colours and positions from the referenced
     * gradient into the named one. The lists are copied, so later edits to one gradient do not
     * change the other. A missing referenced name throws, which parse catches and appends to the
     * progress error. It finally resolves the document's clip path name against the clip paths
     * registered so far.
     */
    private fun solvePendingRefs() {
        for (entry in _pendingLinearGradients.entries) {
            val name = entry.key
            val ref = entry.value
            // The cast throws when the named gradient is absent from the map.
            val lg = _svg._namedLinearGradients[name] as SVGLinearGradient
            val lg2 = _svg._namedLinearGradients[ref] ?: throw Exception("Linked ref not found: $ref")
            lg._x1 = lg2._x1
            lg._y1 = lg2._y1
            lg._x2 = lg2._x2
            lg._y2 = lg2._y2

            lg._tile = lg2._tile
            lg._colors = ArrayList(lg2._colors)
            lg._positions = ArrayList(lg2._positions)
        }
        _pendingLinearGradients.clear()

        for (entry in _pendingRadialGradients.entries) {
            val name = entry.key
            val ref = entry.value
            val lg = _svg._namedRadialGradients[name] as SVGRadialGradient
            val lg2 = _svg._namedRadialGradients[ref] ?: throw Exception("Linked ref not found: $ref")
            lg._cx = lg2._cx
            lg._cy = lg2._cy
            lg._cr = lg2._cr

            lg._tile = lg2._tile
            lg._colors = ArrayList(lg2._colors)
            lg._positions = ArrayList(lg2._positions)
        }
        _pendingLinearGradients.clear()

        // Clip paths are registered only while inside defs, so this lookup finds those declared up
        // to this point.
        if(_svg._clipPathName != null)
            _svg._clipPath = _svg.getNamedClipPath(_svg._clipPathName!!)
    }

    /**
     * Walks the pull parser once until END_DOCUMENT. curElement is the container that receives new
     * elements: g, grid, op, text and tspan start tags push a new child, and their end tags pop
     * back to _parent, so the tree mirrors the XML nesting. Each event runs in its own try, so a
     * failing element only appends to the progress error and parsing continues. Exceptions from
     * next() itself or from the finishing steps leave this method. Afterwards it sizes the
     * document, closes the stream and builds the layer list.
     */
    fun parse(): SVGDoc {

        var ev = _xml.eventType
        // Root container for everything. It becomes the only layer unless psvg:layer groups are
        // found.
        val topLayer = SVGLayer(_svg)
        var curElement: SVGGroup = topLayer
        // Set once any g carries psvg:layer; the end of parse then expects every root child to be
        // a layer.
        var moveToMode = false
        // While true, path elements go to named lookups instead of the tree, and line, ellipse,
        // circle, rect and image are skipped.
        var inDefs = false
        var inClipPath = false
        // Holds the id from the most recent clipPath start tag; paths inside that clipPath are
        // stored under this name.
        var clipPathName = ""

        while (ev != XmlPullParser.END_DOCUMENT) {
            try {
                when (ev) {

                    XmlPullParser.START_TAG -> {
                        when (_xml.name) {

                            "svg" -> {
                                // Clearing the layers here leaves the list empty until the end of
                                // parse fills it.
                                _svg.loadDoc(_xml)
                                _svg._layers.clear() // reset layers
                            }

                            "defs" -> inDefs = true

                            "grid" -> {
                                // A grid is a container: it is pushed as the current element and
                                // popped at its end tag, where it is removed if it is empty.
                                val grid = SVGGrid(curElement)
                                grid.loadGrid(this)
                                curElement._elements.add(grid)
                                curElement = grid
                                _progress._grp++
                                _progress._total++
                            }

                            "g" -> {
                                // Only the first psvg:layer attribute is used.
                                var layerName: String? = null
                                val nAttr = _xml.attributeCount
                                if (nAttr > 0) {
                                    for (i in 0 until nAttr) {
                                        val attr = _xml.getAttributeName(i)
                                        if (attr == "psvg:layer") {
                                            layerName =
                                                _xml.getAttributeValue(i)
                                            break
                                        }
                                    }
                                }
                                if (layerName != null) {
                                    // Nesting is reported but not refused; the layer is still
                                    // created under the current element.
                                    if (curElement != topLayer)
                                        _progress._error += "layer $layerName is not at root level"
                                    moveToMode = true
                                    val layer = SVGLayer(_svg)
                                    layer._name = layerName
                                    // SVGLayer's constructor takes the document rather than a
                                    // parent, so the parent link needed to pop at the end tag is
                                    // set here.
                                    layer._parent = curElement
                                    layer.loadGroup(this)
                                    curElement._elements.add(layer)
                                    curElement = layer
                                } else {
                                    val group = SVGGroup(curElement)
                                    group.loadGroup(this)
                                    curElement._elements.add(group)
                                    curElement = group
                                }
                                _progress._grp++
                                _progress._total++
                            }

                            "op" -> {
                                // An op is pushed like a group, and its end tag calls createPath
                                // on it if it has children.
                                val op = SVGPathOp(curElement)
                                op.loadPathOp(this)
                                curElement._elements.add(op)
                                curElement = op
                                _progress._grp++
                                _progress._total++
                            }

                            "path" -> {

                                    // Paths marked psvg_type="arrow" are skipped entirely: they
                                    // are neither built nor counted. Any other value is parsed as
                                    // a normal path.
                                    var isArrow = false
                                    val nAttr = _xml.attributeCount
                                    if (nAttr > 0) {
                                        for (i in 0 until nAttr) {
                                            val attr = _xml.getAttributeName(i)
                                            if (attr == "psvg_type") {
                                                val type = _xml.getAttributeValue(i)
                                                if (type == "arrow") {
                                                    isArrow = true
                                                }
                                            }
                                        }
                                    }

                                    if(!isArrow) {
                                        val path = SVGPath(curElement)

                                        path.loadPath(this)

                                        // Outside defs the path joins the tree, and its _arcs
                                        // count is added to the totals.
                                        if (!inDefs) {
                                            curElement._elements.add(path)
                                            _progress._path++
                                            _progress._arcs += path._arcs
                                            _progress._total++
                                        } else {
                                            if (!inClipPath) {
                                                // Paths in defs are kept by id so textPath can refer
                                                // to them; _name!! throws for a path without an id,
                                                // which the per-event catch records.
                                                _svg._namedTextOnPaths[path._name!!] = path
                                            } else {
                                                // Clip paths are handled only inside defs. Each
                                                // later path in the same clipPath replaces the
                                                // earlier one under that name.
                                                if (clipPathName.isNotEmpty()) {
                                                    _svg._namedClipPaths[clipPathName] = path
                                                    LogDog.i("ClipPath", "found clipPath $clipPathName")
                                                }
                                            }
                                        }
                                    }
                            }

                            "line" -> {
                                // Basic shapes become SVGPath objects through their own loaders;
                                // inside defs they are neither built nor counted.
                                if (!inDefs) {
                                    val path = SVGPath(curElement)
                                    path.loadLine(this)
                                    curElement._elements.add(path)
                                    _progress._shapes++
                                    _progress._total++
                                }
                            }

                            "ellipse" -> {
                                if (!inDefs) {
                                    val path = SVGPath(curElement)
                                    path.loadEllipse(this)
                                    curElement._elements.add(path)
                                    _progress._shapes++
                                    _progress._total++
                                }
                            }

                            "circle" -> {
                                if (!inDefs) {
                                    val path = SVGPath(curElement)
                                    path.loadCircle(this)
                                    curElement._elements.add(path)
                                    _progress._shapes++
                                    _progress._total++
                                }
                            }

                            "rect" -> {
                                if (!inDefs) {
                                    val path = SVGPath(curElement)
                                    path.loadRect(this)
                                    curElement._elements.add(path)
                                    _progress._shapes++
                                    _progress._total++
                                }
                            }

                            "image" -> {
                                // Images follow the same rule as shapes: inside defs they are
                                // skipped.
                                if (!inDefs) {
                                    val image = SVGImage(curElement)
                                    image.loadImage(this)
                                    curElement._elements.add(image)
                                    _progress._images++
                                    _progress._total++
                                }
                            }

                            "linearGradient" -> {
                                // Gradients are built and counted whether or not they sit in defs,
                                // and they are not added to the element tree here.
                                val l = SVGLinearGradient()
                                l.load(this)
                                _progress._lg++
                                _progress._total++
                            }

                            "radialGradient" -> {
                                val l = SVGRadialGradient()
                                l.load(this)
                                _progress._rg++
                                _progress._total++
                            }

                            "clipPath" -> {
                                // inClipPath stays true until the clipPath end tag.
                                inClipPath = true
                                val nAttr = _xml.attributeCount
                                if (nAttr > 0) {
                                    for (i in 0 until nAttr) {
                                        if (_xml.getAttributeName(i) == "id") {
                                            clipPathName = _xml.getAttributeValue(i)
                                        }
                                    }
                                }
                            }

                            "text" -> {
                                // The text is pushed as current, so TEXT events and tspan or
                                // textPath children attach to it.
                                val sub = SVGText(curElement, false, null)
                                sub.loadText(this)
                                curElement._elements.add(sub)
                                curElement = sub
                                _progress._txt++
                                _progress._total++
                            }

                            "textPath" -> {
                                // add diffgroup to current text
                                if (curElement is SVGText) {
                                    // The href "#name" loses its first character and is looked up
                                    // among the paths registered in defs, so those defs must come
                                    // earlier in the file; an unknown name sets _textOnPath to
                                    // null. textPath does not push a container, so its end tag
                                    // pops nothing and its text goes to the enclosing text.
                                    val nAttr = _xml.attributeCount
                                    if (nAttr > 0) {
                                        for (i in 0 until nAttr) {
                                            val attr = _xml.getAttributeName(i)
                                            if (attr == "xlink:href") {
                                                val linkedName =
                                                    _xml.getAttributeValue(i).substring(1)
                                                val diffgroup =
                                                    _svg._namedTextOnPaths[linkedName] as SVGPath?
                                                (curElement as SVGText)._textOnPath = diffgroup
                                                break
                                            }
                                        }
                                    }
                                }
                            }

                            "tspan" -> {
                                // Same as text, but flagged as a span and nested under the current
                                // element.
                                val sub = SVGText(curElement, true, null)
                                sub.loadText(this)
                                curElement._elements.add(sub)
                                curElement = sub
                                _progress._txt++
                                _progress._total++
                            }
                        }
                    }

                    XmlPullParser.TEXT -> {
                        // Whitespace-only text between tags is ignored, and each non-blank text
                        // node replaces the previous _text of the current text element.
                        if (curElement is SVGText) {
                            if (!_xml.text.isBlank()) {
                                (curElement as SVGText)._text = _xml.text
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        when (_xml.name) {
                            "defs" -> {
                                // Pending gradient links are resolved here, once all of defs has
                                // been read.
                                inDefs = false
                                solvePendingRefs()
                            }
                            "svg" -> {
                                // Every pushed container should have been popped by now; a
                                // mismatch is only recorded.
                                if (curElement != topLayer) {
                                    _progress._error += "svg tag not properly closed"
                                }
                            }
                            "grid" -> {
                                // An empty grid is removed from its parent. curElement still
                                // points to it, so the pop below works through its kept _parent
                                // link.
                                if (curElement._elements.isEmpty()) {
                                    curElement._parent!!._elements.remove(curElement)
                                    _progress._grpDel++
                                }
                                curElement = curElement._parent!!
                            }

                            "g" -> {
                                // Layers are never removed or unwrapped.
                                if (curElement !is SVGLayer) {
                                    if (curElement._elements.isEmpty()) {
                                        curElement._parent!!._elements.remove(curElement)
                                        _progress._grpDel++
                                    } else if (curElement._elements.size == 1 &&
                                        curElement._clipPathName == null) {
                                        // remove group when a single element remains
                                        val last: SVGElement = curElement._elements[0]
                                        (curElement as SVGGroup)._elements.remove(last)
                                        // The group was the last child added to its parent,
                                        // because everything between its tags went into the group,
                                        // so removing it and appending the child keeps document
                                        // order.
                                        last._parent = (curElement as SVGGroup)._parent

                                        (curElement as SVGGroup)._parent!!._elements.remove(
                                            curElement
                                        )
                                        (curElement as SVGGroup)._parent!!._elements.add(last)

                                        // The group no longer exists in the tree, so its name is
                                        // dropped from the lookup.
                                        if(curElement._name != null) {
                                            _svg._namedElements.remove(curElement._name!!)
                                        }

                                        // if this group had an opacity, pass to element alpha
                                        if(curElement._opacity != 1f) {
                                            // The group's opacity is folded into the child's
                                            // stroke and fill, so a group at 0.5 over a fill at
                                            // 0.8 gives 0.4. A child without a style only takes
                                            // the group's _opacityInherited.
                                            last._opacityInherited = curElement._opacityInherited
                                            if(last._style != null) {
                                                last._style!!._strokeOpacity *= curElement._opacity
                                                last._style!!._fillOpacity *= curElement._opacity
                                            }
                                        }

                                        // postConcat applies the group matrix after the child's
                                        // own, so a child translate(10,0) inside a group scale(2)
                                        // maps x=0 to 20. Paths and grids then rebuild their
                                        // geometry with the new matrix.
                                        if(curElement._matrix != null) {
                                            if(last._matrix == null) {
                                                last._matrix = Matrix(curElement._matrix)
                                            } else {
                                                last._matrix!!.postConcat(curElement._matrix)
                                            }
                                            if(last is SVGPath) {
                                                last.createPath(true)
                                            } else if(last is SVGGrid) {
                                                last.createPath()
                                            }
                                        }
                                        _progress._grpDel++
                                    } else {
                                        // propagate matrix transform when the group does not have a clip

                                        if(curElement._matrix != null && curElement._clipPathName == null) {
                                            // With a clip, the matrix stays on the group instead.
                                            // Nested groups get it on their own _matrix but are
                                            // not rebuilt here.
                                            for (el in curElement._elements) {
                                                if (el._matrix == null) {
                                                    el._matrix = Matrix(curElement._matrix)
                                                } else {
                                                    el._matrix!!.postConcat(curElement._matrix)
                                                }
                                                if (el is SVGPath) {
                                                    el.createPath(true)
                                                } else if (el is SVGGrid) {
                                                    el.createPath()
                                                }
                                            }
                                            // also propagate matrix transform to styles
                                            propagateMatrixToStyle(curElement as SVGGroup, Matrix(curElement._matrix))
                                            (curElement as SVGGroup)._matrix = null
                                        }

                                    }
                                }
                                // This runs for every g, layers included: the style is cleared
                                // once the group's end tag is handled.
                                curElement._style = null

                                LogDog.i(TAG, "end g ${curElement._name}, go up ${curElement._parent!!._name}")
                                // After unwrapping or removal, curElement is the detached group,
                                // but its _parent still points into the tree, so popping returns
                                // to the right container.
                                curElement = curElement._parent!!
                            }

                            "clipPath" -> inClipPath = false

                            "op" -> {
                                // An empty op is removed, and a non-empty one builds its path now
                                // that all its children are read.
                                if (curElement._elements.isEmpty()) {
                                    curElement._parent!!._elements.remove(curElement)
                                    _progress._grpDel++
                                } else {
                                    if (curElement is SVGPathOp) {
                                        (curElement as SVGPathOp).createPath()
                                    }
                                }
                                curElement = curElement._parent!!
                            }

                            "tspan" -> curElement = curElement._parent!!

                            "text" -> curElement = curElement._parent!!
                        }
                        // Progress is sent after every end tag, including ones this parser does
                        // not handle.
                        _progresser(_progress)
                    }
                }
            } catch (e: Exception) {
                // The message is appended and the loop moves on to the next event, leaving
                // curElement as it was.
                _progress._error += e.message
            }
            // next() is outside the try, so malformed XML stops the loop and the exception leaves
            // this method.
            ev = _xml.next()
        }// end while

        // The total includes groups that were later removed or unwrapped.
        _svg._totalElements = _progress._total

        LogDog.i(TAG, "finished parsing: ${_progress._total}")

        // A zero width or height is replaced by the size of the content bounds.
        if (_svg.width == 0f || _svg.height == 0f) {
            val r = _svg.getContentRect()
            _svg.setSize(r.width(), r.height())
        }

        // The stream is closed here, including streams passed in by callers.
        _inputStream.close()

        // build layer list
        if (moveToMode) {
            // In layer mode every root child is expected to be a layer; any other root element is
            // reported and left out of _layers.
            val elementCount = topLayer._elements.size
            if (elementCount > 0) {
                for (i in 0 until elementCount) {
                    val element = topLayer._elements[i]
                    if (element is SVGLayer) {
                        _svg._layers.add(element)
                    } else {
                        _progress._error += "top level error: mix of layer and group"
                    }
                }
            }
        } else {
            // Without layer groups, the root container is the single layer.
            _svg._layers.add(topLayer)
        }

        // document elements are those of the first layer
        _svg._elements =
            (_svg._layers[0] as SVGLayer)._elements
        // If layer mode found no layers, _layers[0] above throws, and the companion returns null.
        return _svg
    }// end parse

    /**
     * Scales stroke widths by the x scale entry of the accumulated matrix. With a scale of 2, a
     * width of 1 becomes 2. A nested group that keeps its matrix is drawn through it, which scales
     * its strokes, so only a group whose matrix was pushed into its children (a grid) recurses.
     */
    private fun propagateMatrixToStyle(g: SVGGroup, m0: Matrix) {
        for(el in g._elements) {
            if(el._style != null) {
                // Only MSCALE_X is read, so a scale of (2, 3) multiplies widths by 2.
                val m = FloatArray(9)
                m0.getValues(m)

                el._style!!._strokeWidth *= m[Matrix.MSCALE_X]
                // The stroke paint is rebuilt so it uses the new width, with the group's opacity
                // passed along.
                el._style!!.createStrokePaint(_svg, g._opacity)
            }

            // a group with no matrix left has none to add to m0
            if(el is SVGGroup && el._matrix == null) {
                propagateMatrixToStyle(el, m0)
            }
        }
    }

    /**
     * One instance serves a whole parse and is shared by every callback. _total counts the
     * elements and gradients counted in parse, _grpDel counts groups, grids and ops that were
     * removed or unwrapped, and _error gathers messages as parsing goes.
     */
    data class ParsingProgress(
        var _total: Int = 0,
        var _lg: Int = 0,
        var _rg: Int = 0,
        var _grp: Int = 0,
        var _shapes: Int = 0,
        var _path: Int = 0,
        var _images: Int = 0,
        var _arcs: Int = 0,
        var _txt: Int = 0,
        var _grpDel: Int = 0,
        var _error: String? = null
    )
}
