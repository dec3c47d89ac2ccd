/*
 * Holds one SVG linear gradient: its endpoints, spread mode and color stops, read from an XML pull
 * parser and written back out as SVG. load makes two passes over the tag's attributes. The first
 * pass copies an xlink:href target, or marks the gradient pending if that target is not known yet.
 * The second pass applies this tag's own values on top, and a gradientTransform is then baked into
 * the endpoints. Nested stop tags follow, read up to the closing tag. createPaint turns the result
 * into an Android Paint, and save writes it back with userSpaceOnUse coordinates.
 */
package p.svg

import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader

import java.io.PrintWriter

import org.xmlpull.v1.XmlPullParser

import p.common.LogDog
import p.common.Util

class SVGLinearGradient {
    /**
     * Set from the id attribute; it is the key for the named and pending maps and is written back
     * as id by save.
     */
    var _name: String? = null
    var _x1 = 0f
    /**
     * With no x1/y1/x2/y2 attributes these defaults give a horizontal gradient running from x 0 to
     * x 1.
     */
    var _x2 = 1f
    var _y1 = 0f
    var _y2 = 0f
    var _tile = Shader.TileMode.CLAMP
    var _colors = ArrayList<Int>()
    var _positions = ArrayList<Float>()
    var _used = 0

    /**
     * Geometry and tile mode are overwritten, but stops are appended to the existing lists, so a
     * target that already has stops ends up with both sets; _name is not copied.
     */
    fun copy(lg: SVGLinearGradient) {
        _x1 = lg._x1
        _y1 = lg._y1
        _x2 = lg._x2
        _y2 = lg._y2
        _tile = lg._tile
        _colors.addAll(lg._colors)
        _positions.addAll(lg._positions)
    }

    /**
     * Stops are turned into arrays at call time, so stops added later do not change a Paint
     * already returned.
     */
    fun createPaint(alpha: Int, style: Paint.Style): Paint {
        val import_colors = _colors.toIntArray()
        val import_positions = _positions.toFloatArray()
        val paint = Paint()
        paint.style = style
        paint.alpha = alpha
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        paint.shader = LinearGradient(_x1, _y1, _x2, _y2, import_colors, import_positions, _tile)
        return paint
    }

    @Throws(Exception::class)
    fun load(parser: SVGParser) {
        val xml = parser._xml
        // The href pass runs before the other attributes, so inherited values are in place first
        // and this tag's own x1, y1, x2 and y2 override them whatever the attribute order.
        var pending = false
        val pendingTo: String?
        if (xml.attributeCount > 0) {
            var pendingTo2: String? = null
            for (i in 0 until xml.attributeCount) {
                if (xml.getAttributeName(i) == "xlink:href") {
                    pendingTo2 = xml.getAttributeValue(i)
                    // Named gradients are keyed by bare id, so a "#grad1" reference becomes
                    // "grad1".
                    if (pendingTo2.startsWith("#")) pendingTo2 = pendingTo2.substring(1)
                    val gradient = parser._svg._namedLinearGradients[pendingTo2]
                    if (gradient == null) {
                        // referenced gradient not defined yet; resolved later
                        pending = true
                    } else {
                        _x1 = gradient._x1
                        _y1 = gradient._y1
                        _x2 = gradient._x2
                        _y2 = gradient._y2
                        _tile = gradient._tile
                        // These are copies, so stops parsed below are not appended to the
                        // referenced gradient's lists.
                        _colors = ArrayList(gradient._colors)
                        _positions = ArrayList(gradient._positions)
                    }
                }
            }
            pendingTo = pendingTo2
        } else {
            pendingTo = null
        }

        var ctm: Matrix? = null
        for (i in 0 until xml.attributeCount) {
            val value = xml.getAttributeValue(i)
            when (xml.getAttributeName(i)) {
                "id" -> {
                    _name = value
                    // Registering as soon as the id is read lets gradients parsed later resolve an
                    // href to this one.
                    parser._svg._namedLinearGradients[value] = this
                }
                "x1" -> _x1 = value.toFloat()
                "x2" -> _x2 = value.toFloat()
                "y1" -> _y1 = value.toFloat()
                "y2" -> _y2 = value.toFloat()
                "spreadMethod" -> when (value) {
                    "pad" -> _tile = Shader.TileMode.CLAMP
                    "reflect" -> _tile = Shader.TileMode.MIRROR
                    "repeat" -> _tile = Shader.TileMode.REPEAT
                    else -> throw Exception("Unknown linearGradient.spreadMethod $value")
                }
                "gradientTransform" -> {
                    // The transforms are applied in order to one fresh matrix.
                    ctm = Matrix()
                    SVGElement.parseTransformList(value, ctm)
                }
            }
        }

        // The transform is applied only after every attribute is read, so it covers both inherited
        // and explicit endpoints; for example, translate(10,0) moves x1 from 0 to 10 and x2 from 1
        // to 11. The matrix is not kept, so save writes the moved endpoints with no
        // gradientTransform.
        if (ctm != null) {
            val pt = floatArrayOf(_x1, _y1, _x2, _y2)
            ctm.mapPoints(pt)
            _x1 = pt[0]
            _y1 = pt[1]
            _x2 = pt[2]
            _y2 = pt[3]
        }

        var event = xml.next()
        // New stops are appended after any inherited ones. A start tag other than stop is logged
        // and skipped, but its children are still walked by this loop until the closing
        // linearGradient tag.
        while (event != XmlPullParser.END_TAG || xml.name != "linearGradient") {
            if (event == XmlPullParser.START_TAG) {
                if (xml.name == "stop") {
                    SVGParser.parseGradientStop(xml, _colors, _positions)
                } else {
                    LogDog.e("SVGParser", "Unknown tag ${xml.name} in linearGradient")
                }
            }
            event = xml.next()
        }

        // A pending gradient may have fewer than two stops, but the color and position counts must
        // still match.
        if (!pending && _colors.size < 2) {
            throw Exception("linearGradient $_name has colors: ${_colors.size}")
        } else if (_colors.size != _positions.size) {
            throw Exception("linearGradient $_name colors!=positions")
        }

        if (pending) {
            // Stores this id against the referenced id, and the inherited values were not copied
            // in this case.
            parser._pendingLinearGradients[_name!!] = pendingTo!!
            LogDog.i("SVGParser", "pending linearGradient: $_name to $pendingTo")
        }
    }

    fun save(pw: PrintWriter) {
        pw.print("<linearGradient id=\"$_name\" x1=\"${Util.f2s(_x1)}\" y1=\"${Util.f2s(_y1)}\" x2=\"${Util.f2s(_x2)}\" y2=\"${Util.f2s(_y2)}\" gradientUnits=\"userSpaceOnUse\"")
        pw.print(" spreadMethod=")
        val tileStr = when(_tile) {
            Shader.TileMode.REPEAT -> "\"repeat\""
            Shader.TileMode.CLAMP -> "\"pad\""
            Shader.TileMode.MIRROR -> "\"reflect\""
            // DECAL is written as pad, and the when needs this branch to cover every TileMode.
            Shader.TileMode.DECAL -> "\"pad\""
        }
        pw.print(tileStr)
        pw.println(" >")
        for (i in 0 until _colors.size) {
            val c = _colors[i]
            // The low 24 bits are written as six hex digits and the top byte as an opacity. For
            // 0x800000FF, "ff" is padded to "0000ff", and 0x80 = 128 gives 128/255 ≈ 0.502.
            val hex = Integer.toString((c and 0xffffff), 16).padStart(6, '0')
            val alpha = ((c shr 24) and 0xff) / 255f
            pw.println("<stop offset=\"${Util.f2s(_positions[i])}\" style=\"stop-color:#$hex;stop-opacity:${Util.f2s(alpha)}\" />")
        }
        pw.println("</linearGradient>")
    }
}
