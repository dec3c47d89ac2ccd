/*
 * Models an SVG text element, written back as a tspan when _isSpan is set, whose glyphs are either
 * placed at a point or laid along a referenced path. loadText reads position, rotation, font and
 * alignment from XML attributes and an inline style string, then builds paints from them. draw,
 * save, contains and boundsUnmapped then use those fields and paints, and child elements are
 * drawn, saved and measured inside this element's transform. When _textOnPath is set, hit testing
 * and bounds come from the path rather than from the text.
 */
package p.svg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface

import java.io.IOException
import java.io.PrintWriter

import p.common.LogDog
import p.common.Util

class SVGText(parent: SVGGroup?, val _isSpan: Boolean, var _textOnPath: SVGPath?) : SVGGroup(parent) {
    companion object {
        const val TAG = "SVGText"
    }

    /**
     * When null, the element only groups its children, and contains and boundsUnmapped fall back
     * to the children.
     */
    var _text: String? = null
    var _x = 0f
    var _y = 0f
    /**
     * The values 0 to 3 used by the parsers are the Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC
     * constants that save maps back to names.
     */
    var _fontStyle = Typeface.NORMAL
    var _fontFamily: String? = null
    /**
     * Whole pixels only, because fractional sizes from the loaders are truncated.
     */
    var _fontSize = 14
    var _align = Paint.Align.LEFT

    init {
        // Only creates a style when the group constructor left none, with both opacities fully
        // opaque.
        if (_style == null) {
            _style = SVGStyle()
            _style!!._fillOpacity = 1f
            _style!!._strokeOpacity = 1f
        }
    }

    override fun duplicate(srcDoc: SVGDoc, dstDoc: SVGDoc): SVGElement {
        val newText = super.duplicate(srcDoc, dstDoc) as SVGText
        newText._x = _x
        newText._y = _y
        newText._fontStyle = _fontStyle
        newText._fontFamily = _fontFamily
        newText._fontSize = _fontSize
        newText._align = _align
        newText._text = _text
        // Paints are created against the destination document only after every font field is
        // copied.
        newText.createBothPaints(dstDoc)
        return newText
    }

    fun addToPaintStroke() {
        if (_style?._paintStroke != null) {
            _style!!._paintStroke!!.textSize = _fontSize.toFloat()
            // With no font interface instance the typeface is set to null, so the paint uses its
            // default typeface.
            _style!!._paintStroke!!.typeface = if (MyFontsInterface._instance != null) MyFontsInterface._instance!!.getTypeface(_fontFamily, _fontStyle) else null
            _style!!._paintStroke!!.textAlign = _align
        }
    }

    fun addToPaintFill() {
        if (_style?._paintFill != null) {
            _style!!._paintFill!!.textSize = _fontSize.toFloat()
            _style!!._paintFill!!.typeface = if (MyFontsInterface._instance != null) MyFontsInterface._instance!!.getTypeface(_fontFamily, _fontStyle) else null
            _style!!._paintFill!!.textAlign = _align
        }
    }

    override fun draw(canvas: Canvas) {
        if (_matrix != null) {
            // Save and restore bracket the matrix so children drawn below inherit the transform
            // and the canvas is unchanged afterwards.
            canvas.save()
            canvas.concat(_matrix!!)
        }
        if (_style != null && _text != null) {
            if (_textOnPath != null) {
                // Fill is drawn before stroke, so the outline stays fully visible.
                if (_style!!._paintFill != null) {
                    // On a path, _x and _y act as offsets along and away from the path, not as
                    // absolute coordinates.
                    canvas.drawTextOnPath(_text!!, _textOnPath!!._path!!, _x, _y, _style!!._paintFill!!)
                }
                if (_style!!._paintStroke != null) {
                    canvas.drawTextOnPath(_text!!, _textOnPath!!._path!!, _x, _y, _style!!._paintStroke!!)
                }
            } else {
                if (_style!!._paintFill != null) {
                    canvas.drawText(_text!!, _x, _y, _style!!._paintFill!!)
                }
                if (_style!!._paintStroke != null) {
                    canvas.drawText(_text!!, _x, _y, _style!!._paintStroke!!)
                }
            }
        }
        // Children such as tspans are drawn after this element's own text, under the same matrix.
        for (e in _elements) {
            e.draw(canvas)
        }
        if (_matrix != null) {
            canvas.restore()
        }
    }

    @Throws(Exception::class)
    private fun parseFontStyle(str: String) { // name-1:value-1;name-2:value-2 ...
        // For example, "font-size:12px;text-align:center;" gives size 12 and CENTER, and the blank
        // piece after the last ';' is skipped.
        val strs = str.split(";")
        for (nameValue in strs) {
            if (nameValue.isBlank()) {
                continue
            }
            val nv = nameValue.split(":")
            // A value that itself contains ':' splits into more than two parts and aborts the
            // whole load.
            if (nv.size != 2) {
                throw Exception("text style wrong format: $nameValue")
            }
            // Names must match exactly and are not trimmed, and unknown names or font-style values
            // leave fields unchanged.
            when (nv[0]) {
                "font-style" -> when (nv[1]) {
                    "italic" -> _fontStyle = 2
                    "bold" -> _fontStyle = 1
                    "bold-italic" -> _fontStyle = 3
                    "normal" -> _fontStyle = 0
                }
                "font-size" -> try {
                    // "12px" gives 12. "12.5" fails toInt, is only logged, and keeps the previous
                    // size.
                    _fontSize = if (nv[1].endsWith("px")) {
                        nv[1].substring(0, nv[1].length - 2).toInt()
                    } else {
                        nv[1].toInt()
                    }
                } catch (e: Exception) {
                    LogDog.e(TAG, "bad font size: ${nv[1]}")
                }
                "font-family" -> _fontFamily = nv[1]
                "text-align" -> when (nv[1]) {
                    "center" -> _align = Paint.Align.CENTER
                    "right" -> _align = Paint.Align.RIGHT
                    "left" -> _align = Paint.Align.LEFT
                    else -> {
                        LogDog.e(TAG, "Unknown text align in $nameValue")
                        _align = Paint.Align.LEFT
                    }
                }
            }
        }
    }

    @Throws(Exception::class)
    fun loadText(parser: SVGParser) {
        val xml = parser._xml
        // Common attributes are loaded before the loop below runs over every attribute again.
        loadCommonXmlAttributes(xml, parser._svg)
        for (i in 0 until xml.attributeCount) {
            val name = xml.getAttributeName(i)
            val value = xml.getAttributeValue(i)
            when (name) {
                null -> {
                }
                "x" -> try {
                    _x = value.toFloat()
                } catch (e: Exception) {
                    // A bad x falls back to 0, while a bad y below throws out of loadText.
                    _x = 0f
                    LogDog.e(TAG, "text.x = $value")
                }
                "y" -> _y = value.toFloat()
                "rotate" -> {
                    if (_matrix == null) {
                        _matrix = Matrix()
                    }
                    // postRotate adds the rotation, in degrees about the origin, after any
                    // transform the matrix already holds.
                    _matrix!!.postRotate(value.toFloat())
                }
                "font-family" -> {
                    _fontFamily = value
                    // Validation uses _fontStyle as set so far, so a font-style attribute that
                    // comes later in the tag is not part of this check. A missing font is only
                    // recorded as a progress error and loading continues.
                    if (!MyFontsInterface._instance!!.validateFont(_fontFamily!!, _fontStyle)) {
                        parser._progress._error = "Font " + value + " is not installed. Please download after login."
                    }
                }
                "font-style" -> when (value) {
                    "italic" -> _fontStyle = 2
                    "bold" -> _fontStyle = 1
                    "bold-italic" -> _fontStyle = 3
                    "normal" -> _fontStyle = 0
                }
                "font-size" -> {
                    val v: String
                    // For example, "12.7px" becomes "12.7", which fails toInt, is parsed as a
                    // float and truncated to 12.
                    v = if (value.endsWith("px")) {
                        value.substring(0, value.length - 2)
                    } else {
                        value
                    }
                    try {
                        _fontSize = v.toInt()
                    } catch (e: Exception) {
                        try {
                            _fontSize = v.toFloat().toInt()
                        } catch (e1: Exception) {
                            // On failure the previous size is kept.
                            parser._progress._error = "bad font size:$value"
                        }
                    }
                }
                "style" -> parseFontStyle(value)
                "text-align" -> when (value) {
                    "center" -> _align = Paint.Align.CENTER
                    "right" -> _align = Paint.Align.RIGHT
                    "left" -> _align = Paint.Align.LEFT
                    else -> {
                        LogDog.e(TAG, "Unknown text align in $value")
                        _align = Paint.Align.LEFT
                    }
                }
            }
        }
        // Paints are built once, after every attribute, so they see the final font values.
        createBothPaints(parser._svg)
    }

    @Throws(IOException::class)
    override fun save(writer: PrintWriter) {
        if (_isSpan) {
            writer.print("<tspan")
        } else {
            writer.print("<text")
        }
        if (_name != null && !_name!!.isBlank()) {
            writer.print(" id=\"" + _name + "\"")
        }
        // Style and matrix attributes are written before position and font attributes.
        saveStyle(writer)
        saveMatrix(writer)
        writer.print(" x=\"" + Util.f2s(_x) + "\" y=\"" + Util.f2s(_y) + "\"")
        if (_fontFamily != null) {
            writer.print(" font-family=\"$_fontFamily\"")
        }
        // The size is written without "px", and both loaders accept either form.
        writer.print(" font-size=\"$_fontSize\"")
        writer.print(" font-style=\"")
        writer.print(
            when (_fontStyle) {
                Typeface.BOLD -> "bold"
                Typeface.ITALIC -> "italic"
                Typeface.BOLD_ITALIC -> "bold-italic"
                else -> "normal"
            }
        )
        writer.print("\"")
        writer.print(" text-align=\"")
        writer.print(
            when (_align) {
                Paint.Align.CENTER -> "center"
                Paint.Align.RIGHT -> "right"
                else -> "left"
            }
        )
        writer.print("\"")
        writer.print(">")
        _textOnPath?.let {
            // The reference uses the path element's _name as its fragment id.
            writer.print("<textPath xlink:href=\"#" + _textOnPath!!._name + "\">")
        }
        if (_text != null) {
            // '&' is escaped first so the entities produced by the later replacements are not
            // escaped again.
            writer.print(_text!!.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;"))
        }
        if (_textOnPath != null) {
            writer.println("</textPath>")
        }
        // Children are written after the text and inside the closing tag, in the same order draw
        // uses.
        for (child in _elements) {
            child.save(writer)
        }
        if (_isSpan) {
            writer.print("</tspan>")
        } else {
            writer.print("</text>")
        }
    }

    override fun contains(x: Float, y: Float): Boolean {
        if (_textOnPath != null) {
            // Path text delegates with the raw point, without inverting this element's matrix.
            return _textOnPath!!.contains(x, y)
        }
        // The point is mapped into local coordinates through the inverse of this element's matrix.
        val local = invertMapPoint(x, y)
        if (_text == null) {
            for (element in _elements) {
                if (element.contains(local[0], local[1])) {
                    return true
                }
            }
            return false
        }
        // Local bounds are tested inclusively on both axes.
        val bounds = boundsUnmapped()
        return SVGDoc.between(bounds.left, local[0], bounds.right) && SVGDoc.between(bounds.top, local[1], bounds.bottom)
    }

    override fun within(rect: RectF): Boolean {
        if (_textOnPath != null) {
            return _textOnPath!!.within(rect)
        }
        // The selection rectangle is copied and mapped into local space. Under rotation mapRect
        // yields its axis-aligned bound, so the test is looser than the true shape.
        val circle = RectF(rect)
        if (_matrix != null) {
            val invert = Matrix()
            _matrix!!.invert(invert)
            invert.mapRect(circle)
        }
        return circle.contains(boundsUnmapped())
    }

    override fun boundsUnmapped(): RectF {
        if (_textOnPath != null) {
            return _textOnPath!!.boundsUnmapped()
        }
        if (_text == null) {
            // The empty starting rectangle is replaced by the first non-empty child bound that
            // union receives.
            val bound = RectF()
            for (e in _elements) {
                val rb = e.boundsUnmapped()
                if (e._matrix != null) {
                    // Each child bound is moved into this element's space by that child's own
                    // matrix before the union.
                    e._matrix!!.mapRect(rb)
                }
                bound.union(rb)
            }
            return bound
        }
        // getTextBounds measures relative to the baseline origin, so top is usually negative.
        val textR = Rect()
        if (_style != null) {
            // The stroke paint is measured when present, otherwise the fill paint. With neither,
            // textR stays zero and the bounds shrink to the point (_x, _y).
            if (_style!!._paintStroke != null) {
                _style!!._paintStroke!!.getTextBounds(_text!!, 0, _text!!.length, textR)
            } else if (_style!!._paintFill != null) {
                _style!!._paintFill!!.getTextBounds(_text!!, 0, _text!!.length, textR)
            }
        }
        // For example, textR (0,-10,40,3) with _x 5 and _y 20 gives (5,10,45,23).
        return RectF(_x + textR.left, _y + textR.top, _x + textR.right, _y + textR.bottom)
    }
}
