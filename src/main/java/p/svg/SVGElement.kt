/*
 * Base type for SVG elements: it holds the per-element id, class, style, transform, clip path and
 * lock flag, and subclasses supply bounds, drawing, saving and exact hit tests. An element starts
 * with the inherited opacity and a copy of part of its parent's style. loadCommonXmlAttributes
 * then fills in its own attributes, builds the stroke and fill paints from the style, and
 * registers the element by id. _matrix maps local coordinates to document coordinates; the hit
 * tests use its inverse, and saveMatrix writes it back as a transform attribute. The companion
 * parsers turn SVG style strings and transform lists into an SVGStyle and a Matrix.
 */
package p.svg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import java.io.IOException
import java.io.PrintWriter
import org.xmlpull.v1.XmlPullParser
import p.common.LogDog
import p.common.Util

/**
 * Each element records the group it was created under and takes that group's effective opacity and
 * stroke and fill defaults at construction time.
 */
abstract class SVGElement(_parent: SVGGroup?) {
    var _parent = _parent
    var _name: String? = null
    var _userClass: String? = null
    var _style: SVGStyle? = null
    /**
     * Product of the opacities of all enclosing groups. The paint builders receive it so that
     * nested groups fade their children.
     */
    var _opacityInherited = 1.0f
    /**
     * Null means identity. When set, it maps the element's local coordinates into its parent's
     * space.
     */
    var _matrix: Matrix? = null
    /**
     * Holds the bare id taken from an "url(#id)" value. saveMatrix wraps it in url(#...) again on
     * output.
     */
    var _clipPathName: String? = null
    var _clipPath: SVGPath? = null
    var _locked = false

    init {
        if (_parent != null) {
            // Example: a parent with inherited 0.5 and its own _opacity 0.8 gives this element
            // 0.4.
            _opacityInherited = _parent._opacityInherited * _parent._opacity
            if (_parent._style != null) {
                // Only the listed stroke and fill fields are taken from the parent. The paint
                // names are not among them, and the new style gets no paints until
                // createBothPaints or loadCommonXmlAttributes runs.
                _style = SVGStyle()
                _style!!._strokeWidth = _parent._style!!._strokeWidth
                _style!!._strokeColor = _parent._style!!._strokeColor
                _style!!._strokeOpacity = _parent._style!!._strokeOpacity
                _style!!._strokeCap = _parent._style!!._strokeCap
                _style!!._strokeJoin = _parent._style!!._strokeJoin
                _style!!._strokeMiter = _parent._style!!._strokeMiter
                _style!!._strokeDash = _parent._style!!._strokeDash
                _style!!._strokeDashPhase = _parent._style!!._strokeDashPhase
                _style!!._fillColor = _parent._style!!._fillColor
                _style!!._fillOpacity = _parent._style!!._fillOpacity
            }
        }
    }

    /**
     * Bounds in local coordinates, before _matrix is applied. containsExt and within compare
     * against these after mapping the query into local space.
     */
    abstract fun boundsUnmapped(): RectF

    open fun boundsUnmappedReal(): RectF {
        return boundsUnmapped()
    }

    @Throws(IOException::class)
    abstract fun save(out: PrintWriter)

    abstract fun draw(canvas: Canvas)

    /**
     * Only the style's width is scaled, so an element without a style is left unchanged.
     */
    open fun scaleStrokeWidth(scale: Float) {
        if (_style != null) {
            _style!!._strokeWidth *= scale
        }
    }

    /**
     * Builds a copy of this element under dstDoc.currentLayer. Named gradients are copied into
     * dstDoc and re-pointed, so the copy does not depend on srcDoc. This base copy carries only
     * the inherited opacity, the style and the matrix.
     */
    open fun duplicate(srcDoc: SVGDoc, dstDoc: SVGDoc): SVGElement {
        // The first matching branch wins, so a class that extends another listed class must be
        // tested before it. An unlisted class throws.
        val elementDuplicate: SVGElement = if (this is SVGPath) {
            // Because the new element's parent is the destination's current layer, its init copies
            // that layer's style. If this element has no style of its own, the copy keeps that
            // layer-derived style.
            SVGPath(dstDoc.currentLayer)
        } else if (this is SVGImage) {
            SVGImage(dstDoc.currentLayer)
        } else if (this is SVGText) {
            // The font family is needed before the paints are built below.
            SVGText(dstDoc.currentLayer, _isSpan, _textOnPath).also { it._fontFamily = _fontFamily }
        } else if (this is SVGPathOp) {
            SVGPathOp(dstDoc.currentLayer)
        } else if (this is SVGGrid) {
            SVGGrid(dstDoc.currentLayer)
        } else if (this is SVGGroup) {
            SVGGroup(dstDoc.currentLayer)
        } else {
            throw Exception("Unknown element class " + javaClass.getName())
        }
        // This overwrites the opacity the init derived from the destination layer, so the copy
        // fades exactly as the source did.
        elementDuplicate._opacityInherited = _opacityInherited
        if (_style != null) {
            // A fresh SVGStyle is filled through copy, so later edits to the duplicate's style
            // leave the source style alone.
            elementDuplicate._style = SVGStyle()
            elementDuplicate._style!!.copy(_style!!)
            if (_style!!._strokePaintName != null) {
                // The name is tried first as a linear gradient and then as a radial one. If
                // neither exists in srcDoc, the name that copy() brought over stays as it is.
                val gradN = srcDoc.getNamedLinearGradient(_style!!._strokePaintName!!)
                if (gradN != null) {
                    val gradD = SVGLinearGradient()
                    gradD.copy(gradN)
                    dstDoc.register(gradD)
                    // The copy's name is read only after register, so the duplicate points at
                    // whatever name dstDoc holds the copied gradient under.
                    elementDuplicate._style!!._strokePaintName = gradD._name
                } else {
                    val gradR = srcDoc.getNamedRadialGradient(_style!!._strokePaintName!!)
                    if (gradR != null) {
                        val gradD = SVGRadialGradient()
                        gradD.copy(gradR)
                        dstDoc.register(gradD)
                        elementDuplicate._style!!._strokePaintName = gradD._name
                    }
                }
            }
            if (_style!!._fillPaintName != null) {
                val gradN = srcDoc.getNamedLinearGradient(_style!!._fillPaintName!!)
                if (gradN != null) {
                    val gradD = SVGLinearGradient()
                    gradD.copy(gradN)
                    dstDoc.register(gradD)
                    elementDuplicate._style!!._fillPaintName = gradD._name
                } else {
                    val gradR = srcDoc.getNamedRadialGradient(_style!!._fillPaintName!!)
                    if (gradR != null) {
                        val gradD = SVGRadialGradient()
                        gradD.copy(gradR)
                        dstDoc.register(gradD)
                        elementDuplicate._style!!._fillPaintName = gradD._name
                    }
                }
            }
            // This must follow the renaming above, so the paints resolve gradient names against
            // dstDoc.
            elementDuplicate.createBothPaints(dstDoc)
        }
        if (_matrix != null) {
            // A new Matrix is built from the old one, so transforming the duplicate does not move
            // the source.
            elementDuplicate._matrix = Matrix(_matrix)
        } else {
            elementDuplicate._matrix = null
        }
        return elementDuplicate
    }

    /**
     * The stroke paint is built before the fill paint. Both use _opacityInherited, so call this
     * again after that value or the style changes.
     */
    fun createBothPaints(svg: SVGDoc) {
        createStrokePaint1(svg)
        createFillPaint1(svg)
    }

    open fun createStrokePaint1(svg: SVGDoc) {
        if (_style != null) {
            _style!!.createStrokePaint(svg, _opacityInherited)
            // Text elements add their own settings to the paint after the style has built it.
            if (this is SVGText) {
                this.addToPaintStroke()
            }
        }
    }

    fun createFillPaint1(svg: SVGDoc) {
        if (_style != null) {
            _style!!.createFillPaint(svg, _opacityInherited)
            if (this is SVGText) {
                this.addToPaintFill()
            }
        }
    }

    /**
     * Maps a document point into local coordinates. If _matrix is singular, Matrix.invert returns
     * false and leaves matrixInv as the identity, so the point comes back unchanged.
     */
    fun invertMapPoint(x: Float, y: Float): FloatArray {
        val v = floatArrayOf(x, y)
        if (_matrix != null) {
            val matrixInv = Matrix()
            _matrix!!.invert(matrixInv)
            matrixInv.mapPoints(v)
        }
        return v
    }

    /**
     * Coarse hit test against the local bounding box. The inequalities are strict, so with bounds
     * 0..10 a point at x = 10 is outside.
     */
    open fun containsExt(x: Float, y: Float): Boolean {
        val v = invertMapPoint(x, y)
        val boundsUnmapped = boundsUnmapped()
        if (boundsUnmapped.left < v[0] && v[0] < boundsUnmapped.right
            && boundsUnmapped.top < v[1] && v[1] < boundsUnmapped.bottom
        ) {
            return true
        }
        return false
    }

    abstract fun contains(x: Float, y: Float): Boolean

    open fun flatten() {}

    /**
     * Tests whether the element's local bounds fit inside rect after rect is mapped into local
     * space. For a rotated matrix, mapRect yields the axis-aligned box around the mapped rect,
     * which accepts more than the exact shape would.
     */
    open fun within(rect: RectF): Boolean {
        var rect = rect
        // Copied because mapRect works in place and must not change the caller's rectangle.
        @Suppress("NAME_SHADOWING") rect = RectF(rect)
        if (_matrix != null) {
            val matrixInv = Matrix()
            _matrix!!.invert(matrixInv)
            matrixInv.mapRect(rect)
        }
        val boundsUnmapped = boundsUnmapped()
        // RectF.contains(RectF) includes the edges, so bounds equal to rect count as within.
        return rect.contains(boundsUnmapped)
    }

    open fun hasImageLink(): Boolean {
        return false
    }

    /**
     * Android stores values row-major as [scaleX, skewX, transX, skewY, scaleY, transY, persp0,
     * persp1, persp2]. SVG's matrix(a,b,c,d,e,f) takes them in the order 0,3,1,4,2,5.
     */
    fun matrixString(): String? {
        if (_matrix != null) {
            val m = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            _matrix!!.getValues(m)
            if (m[6] == 0f && m[7] == 0f && m[8] == 1f) {
                // Example: translate(10,20) holds [1,0,10,0,1,20,0,0,1] and is written as the
                // values 1,0,0,1,10,20, each formatted by Util.f2s.
                return ("matrix(" + Util.f2s(m[0]) + "," + Util.f2s(m[3]) + ","
                        + Util.f2s(m[1]) + "," + Util.f2s(m[4]) + ","
                        + Util.f2s(m[2]) + "," + Util.f2s(m[5])) + ")"
            } else {
                // A perspective matrix gets three more values appended, and parseTransform reads
                // these back as its parameters 6 to 8.
                return ("matrix(" + Util.f2s(m[0]) + "," + Util.f2s(m[3]) + ","
                        + Util.f2s(m[1]) + "," + Util.f2s(m[4]) + ","
                        + Util.f2s(m[2]) + "," + Util.f2s(m[5]) + ","
                        + Util.f2s(m[6]) + "," + Util.f2s(m[7]) + ","
                        + Util.f2s(m[8])) + ")"
            }
        }
        return null
    }

    /**
     * Each attribute is printed with a leading space, and absent values are skipped. The caller
     * must already have opened the element's tag.
     */
    fun saveMatrix(writer: PrintWriter) {
        if (_userClass != null) {
            writer.print(" class=\"" + _userClass + "\"")
        }
        if (_matrix != null) {
            writer.print(" transform=\"" + matrixString() + "\"")
        }
        if (_clipPathName != null) {
            writer.print(" clip-path=\"" + "url(#" + _clipPathName + ")" + "\"")
        }
        if (_locked) {
            writer.print(" locked=\"1\"")
        }
    }


    fun saveStyle(writer: PrintWriter) {
        if (_style != null) {
            writer.print(" style=\"" + _style!!.styleString() + "\"")
        }
    }

    /**
     * Attributes are handled in document order, so a later one overrides an earlier one. For
     * example, a "style" after "fill" can replace the fill color. Unlisted attribute names are
     * ignored.
     */
    fun loadCommonXmlAttributes(p: XmlPullParser, svg: SVGDoc) {
        val attributeCount = p.attributeCount
        if (attributeCount > 0) {
            for (loop in 0..<attributeCount) {
                val attributeValue = p.getAttributeValue(loop)
                when (p.getAttributeName(loop)) {
                    "id" -> this._name = attributeValue

                    "class" -> this._userClass = attributeValue

                    "clip-path" -> if (attributeValue.startsWith("url(#")) {
                        // The text between "url(#" and the last character becomes the clip path
                        // name. The last character is assumed to be ")".
                        _clipPathName = attributeValue.substring("url(#".length, attributeValue.length - 1)
                        // The clip path is looked up once, at load time, by that name.
                        _clipPath = svg.getNamedClipPath(_clipPathName!!)
                    }

                    "locked" -> _locked = attributeValue == "1"

                    "stroke-width" -> {
                        // The style is created on demand, so an element without style attributes
                        // keeps whatever its init gave it, possibly null.
                        if (_style == null) {
                            _style = SVGStyle()
                        }
                        _style!!._strokeWidth = SVGParser.getDocSize(attributeValue)
                    }

                    "fill" -> {
                        if (_style == null) {
                            _style = SVGStyle()
                        }
                        if (attributeValue.startsWith("url(#")) {
                            _style!!._fillPaintName =
                                attributeValue.substring("url(#".length, attributeValue.length - 1)
                            // Fill opacity starts at 0 (no fill), so giving a color or paint makes
                            // it fully opaque, as in parseStyles.
                            if (_style!!._fillOpacity <= 0) {
                                _style!!._fillOpacity = 1.0f
                            }
                        } else if (attributeValue == "none") {
                            // "none" sets opacity to 0 but keeps the previous color, so a later
                            // color or paint restores opacity 1.
                            _style!!._fillOpacity = 0.0f
                        } else {
                            // Opacity is raised to 1 only if it is 0 or below, so a fill-opacity
                            // of 0.5 set earlier survives a later fill color.
                            _style!!._fillColor = SVGParser.getSVGColor(attributeValue)
                            if (_style!!._fillOpacity <= 0) {
                                _style!!._fillOpacity = 1.0f
                            }
                        }
                    }

                    "stroke" -> {
                        if (_style == null) {
                            _style = SVGStyle()
                        }
                        if (attributeValue.startsWith("url(#")) {
                            _style!!._strokePaintName =
                                attributeValue.substring("url(#".length, attributeValue.length - 1)
                            LogDog.i("Parser", "Found stroke paint name " + _style!!._strokePaintName)
                            if (_style!!._strokeOpacity <= 0) {
                                _style!!._strokeOpacity = 1.0f
                            }
                        } else if (attributeValue == "none") {
                            _style!!._strokeOpacity = 0.0f
                        } else {
                            _style!!._strokeColor = SVGParser.getSVGColor(attributeValue)
                            if (_style!!._strokeOpacity <= 0) {
                                _style!!._strokeOpacity = 1.0f
                            }
                        }
                    }

                    "style" -> {
                        if (_style == null) {
                            _style = SVGStyle()
                        }
                        parseStyles(attributeValue, _style!!, svg)
                    }

                    "transform" -> {
                        if (_matrix == null) {
                            _matrix = Matrix()
                        }
                        // Several transform attributes would compound, because each one is
                        // pre-concatenated onto the same matrix.
                        parseTransformList(attributeValue, _matrix!!)
                    }
                }
            }
        }
        // Paints are built once, after every attribute has been read, so they reflect the final
        // style and gradient names.
        if (_style != null) {
            _style!!.createStrokePaint(svg, _opacityInherited)
            _style!!.createFillPaint(svg, _opacityInherited)
        }

        if (_name != null) {
            // The element is reachable from the document by id.
            svg._namedElements[_name!!] = this
        }
    }

    companion object {
        /**
         * Parses "name:value;name:value" into the given style without building paints, so the
         * caller must create them afterwards.
         */
        fun parseStyles(s: String, style: SVGStyle, svg: SVGDoc) {
            // Nothing is trimmed. In "fill: red" the value is " red", and in "a:1; fill:red" the
            // second name is " fill", which matches no branch and is ignored.
            val styleList = s.split(";")
            for (styleParam in styleList) {
                // Empty pieces, such as the one after a trailing semicolon, are skipped.
                if (styleParam.isNotEmpty()) {
                    val nameValue = styleParam.split(":")
                    // A value that itself contains a colon splits into more than two parts and
                    // throws. A piece with no colon throws too.
                    if (nameValue.size != 2) {
                        throw Exception("Wrong format style $nameValue")
                    }

                    // Unknown property names fall through silently. Numeric properties throw
                    // NumberFormatException when their values don't parse.
                    when (nameValue[0]) {
                        "fill" -> if (nameValue[1].startsWith("url(#")) {
                            style._fillPaintName =
                                nameValue[1].substring("url(#".length, nameValue[1].length - 1)
                            if (style._fillOpacity <= 0) {
                                style._fillOpacity = 1.0f
                            }
                        } else if (nameValue[1] == "none") {
                            style._fillOpacity = 0.0f
                        } else {
                            style._fillColor = SVGParser.getSVGColor(nameValue[1])
                            if (style._fillOpacity <= 0) {
                                style._fillOpacity = 1.0f
                            }
                        }

                        "stroke" -> if (nameValue[1].startsWith("url(#")) {
                            style._strokePaintName =
                                nameValue[1].substring("url(#".length, nameValue[1].length - 1)
                            LogDog.i("Parser", "Found stroke paint name " + style._strokePaintName)
                            if (style._strokeOpacity <= 0) {
                                style._strokeOpacity = 1.0f
                            }
                        } else if (nameValue[1] == "none") {
                            style._strokeOpacity = 0.0f
                        } else {
                            style._strokeColor = SVGParser.getSVGColor(nameValue[1])
                            if (style._strokeOpacity <= 0) {
                                style._strokeOpacity = 1.0f
                            }
                        }

                        "fill-opacity" -> style._fillOpacity = nameValue[1].toFloat()
                        "stroke-width" -> style._strokeWidth = SVGParser.getDocSize(nameValue[1])
                        "stroke-opacity" -> style._strokeOpacity = nameValue[1].toFloat()
                        "stroke-miterlimit" -> style._strokeMiter = nameValue[1].toFloat()
                        "stroke-linejoin" -> style._strokeJoin = nameValue[1]
                        "stroke-linecap" -> style._strokeCap = when (nameValue[1]) {
                            "round" -> Paint.Cap.ROUND
                            "square" -> Paint.Cap.SQUARE
                            else -> Paint.Cap.BUTT
                        }

                        "stroke-dasharray" -> if (nameValue[1] != "none") {
                            // Only commas separate dashes. A space-separated "5 3" becomes one
                            // token that fails to parse and is dropped, which leaves an empty dash
                            // list.
                            val aVal = nameValue[1].split(",")
                            if (aVal.isNotEmpty()) {
                                // A new list replaces any inherited dash pattern instead of being
                                // appended to it.
                                style._strokeDash = ArrayList()
                                for (dash in aVal) {
                                    try {
                                        // Entries that don't parse are skipped, so "4,x,2" yields
                                        // [4, 2].
                                        style._strokeDash!!.add(dash.toFloat())
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                        }

                        "stroke-dashoffset" -> style._strokeDashPhase = nameValue[1].toFloat()
                    }
                }
            }
        }

        // Applies an SVG transform list in order. Each function has its arguments joined by commas
        // first, so "translate(10 20)" and "translate(10, 20)" both read as "translate(10,20)".
        fun parseTransformList(value: String, m: Matrix) {
            // Each match is a name followed by parentheses. Text between matches is ignored. With
            // empty parentheses, as in "scale()", the rebuilt call has one empty argument, and
            // toFloat throws on it.
            for (t in Regex("\\w+\\s*\\(([^)]*)\\)").findAll(value)) {
                // Example: "rotate(45 10 10)" is passed on as "rotate(45,10,10)".
                parseTransform(t.value.substringBefore('(').trim() + "(" +
                    t.groupValues[1].trim().split(Regex("[\\s,]+")).joinToString(",") + ")", m)
            }
        }

        // Applies one SVG transform function such as "translate(10,20)" to the matrix
        fun parseTransform(s: String, m: Matrix) {
            // Every function is pre-concatenated. In "translate(10,0) rotate(45)"
            // the rotation reaches a point first, as the SVG list order requires.
            if (s.startsWith("matrix(") && s.endsWith(")")) {
                val strDig = s.substring("matrix(".length, s.length - 1)
                val strParams = strDig.split(",")
                // The default last row 0,0,1 keeps a six-value matrix affine.
                val matrixAVal = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f)
                if (strParams.size >= 9) {
                    matrixAVal[6] = strParams[6].toFloat()
                    matrixAVal[7] = strParams[7].toFloat()
                    matrixAVal[8] = strParams[8].toFloat()
                }
                if (strParams.size >= 6) {
                    // SVG's a,b,c,d,e,f go to Android indices 0,3,1,4,2,5. Example:
                    // matrix(2,0,0,3,5,7) becomes [2,0,5,0,3,7,0,0,1].
                    matrixAVal[0] = strParams[0].toFloat()
                    matrixAVal[1] = strParams[2].toFloat()
                    matrixAVal[2] = strParams[4].toFloat()
                    matrixAVal[3] = strParams[1].toFloat()
                    matrixAVal[4] = strParams[3].toFloat()
                    matrixAVal[5] = strParams[5].toFloat()
                }
                // Pre-concatenated like the other functions, so any functions applied before a
                // matrix() in the same attribute are kept.
                val matrixF = Matrix()
                matrixF.setValues(matrixAVal)
                m.preConcat(matrixF)
            } else if (s.startsWith("translate(") && s.endsWith(")")) {
                val strDig = s.substring("translate(".length, s.length - 1)
                val strParams = strDig.split(",")
                // A single argument translates along x only, as SVG defines for translate(tx).
                if (strParams.size == 2) {
                    m.preTranslate(strParams[0].toFloat(), strParams[1].toFloat())
                } else if (strParams.size == 1) {
                    m.preTranslate(strParams[0].toFloat(), 0.0f)
                } else {
                    throw Exception("Wrong format translate")
                }
            } else if (s.startsWith("rotate(") && s.endsWith(")")) {
                val strDig = s.substring("rotate(".length, s.length - 1)
                val strParams = strDig.split(",")
                // Three arguments are the angle in degrees and the pivot point. Android's
                // preRotate then rotates about that pivot.
                if (strParams.size == 3) {
                    m.preRotate(
                        strParams[0].toFloat(), strParams[1].toFloat(),
                        strParams[2].toFloat()
                    )
                } else if (strParams.size == 1) {
                    m.preRotate(strParams[0].toFloat())
                } else {
                    throw Exception("Wrong format rotate")
                }
            } else if (s.startsWith("scale(") && s.endsWith(")")) {
                val strDig = s.substring("scale(".length, s.length - 1)
                val strParams = strDig.split(",")
                if (strParams.size == 2) {
                    m.preScale(strParams[0].toFloat(), strParams[1].toFloat())
                } else if (strParams.size == 1) {
                    // A single argument scales both axes equally.
                    m.preScale(strParams[0].toFloat(), strParams[0].toFloat())
                } else {
                    throw Exception("Wrong format scale")
                }
            } else if (s.startsWith("translateX(") && s.endsWith(")")) {
                // These single-axis names are tested after "translate(". That test cannot match
                // them, because "translateX(" has X where "translate(" has "(".
                val strDig = s.substring("translateX(".length, s.length - 1)
                val strParams = strDig.split(",")
                if (strParams.size == 1) {
                    m.preTranslate(strParams[0].toFloat(), 0.0f)
                } else {
                    throw Exception("Wrong format translateX")
                }
            } else if (s.startsWith("translateY(") && s.endsWith(")")) {
                val strDig = s.substring("translateY(".length, s.length - 1)
                val strParams = strDig.split(",")
                if (strParams.size == 1) {
                    m.preTranslate(0.0f, strParams[0].toFloat())
                } else {
                    throw Exception("Wrong format translateY")
                }
            } else if (s.startsWith("scaleX(") && s.endsWith(")")) {
                val strDig = s.substring("scaleX(".length, s.length - 1)
                val strParams = strDig.split(",")
                if (strParams.size == 1) {
                    m.preScale(strParams[0].toFloat(), 1.0f)
                } else {
                    throw Exception("Wrong format scaleX")
                }
            } else if (s.startsWith("scaleY(") && s.endsWith(")")) {
                val strDig = s.substring("scaleY(".length, s.length - 1)
                val strParams = strDig.split(",")
                if (strParams.size == 1) {
                    m.preScale(1.0f, strParams[0].toFloat())
                } else {
                    throw Exception("Wrong format scaleY")
                }
            } else if (s.startsWith("skewX(") && s.endsWith(")")) {
                val strDig = s.substring("skewX(".length, s.length - 1)
                val strParams = strDig.split(",")
                if (strParams.size == 1) {
                    // The argument is passed to preSkew as it is.
                    m.preSkew(strParams[0].toFloat(), 0.0f)
                } else {
                    throw Exception("Wrong format skewX")
                }
            } else if (s.startsWith("skewY(") && s.endsWith(")")) {
                val strDig = s.substring("skewY(".length, s.length - 1)
                val strParams = strDig.split(",")
                if (strParams.size == 1) {
                    m.preSkew(0.0f, strParams[0].toFloat())
                } else {
                    throw Exception("Wrong format skewY")
                }
            } else {
                // Unknown function names are only logged and leave the matrix unchanged. A known
                // name with the wrong argument count throws instead.
                LogDog.e("SVGParser", "Unknown transform: $s")
            }
        }
    }
}
