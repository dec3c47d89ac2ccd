/*
 * Holds a radial gradient's center, radius, tile mode and color stops, reads them from an SVG
 * radialGradient element, builds an Android fill Paint from them and writes them back as SVG. load
 * works on the start tag that parser._xml is positioned on. It first takes values from a gradient
 * named by xlink:href that is already registered in the document. It then applies this element's
 * own attributes and folds any gradientTransform into the center and radius. Finally it reads stop
 * children up to the matching end tag. A reference that cannot be resolved yet is recorded in the
 * parser's pending map under this gradient's id.
 */
package p.svg

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader.TileMode
import java.io.PrintWriter
import kotlin.math.sqrt
import org.xmlpull.v1.XmlPullParser
import p.common.LogDog
import p.common.Util

class SVGRadialGradient {
    var _cx = 0f
    var _cy = 0f
    var _cr = 0f
    var _tile: TileMode = TileMode.CLAMP
    var _colors = ArrayList<Int>()
    var _positions = ArrayList<Float>()
    var _name: String? = null
    var _used = 0

    fun copy(rg: SVGRadialGradient) {
        _cx = rg._cx
        _cy = rg._cy
        _cr = rg._cr
        _tile = rg._tile
        // addAll appends, so any stops already in this gradient stay ahead of the copied ones;
        // _name is not copied.
        _colors.addAll(rg._colors)
        _positions.addAll(rg._positions)
    }

    fun createPaint(alpha: Int): Paint {
        val p = Paint()
        p.style = Paint.Style.FILL
        p.alpha = alpha
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        // Colors and positions are passed as parallel arrays; load checks for at least two colors
        // and equal list sizes, which this constructor needs.
        val shader = RadialGradient(_cx, _cy, _cr,
                _colors.toIntArray(),
                _positions.toFloatArray(), _tile)
        p.shader = shader
        return p
    }

    @Throws(Exception::class)
    fun load(parser: SVGParser) {
        val XML = parser._xml

        var refLink: String? = null
        // Set when the referenced gradient is not known yet
        var pending = false

        val attrc = XML.attributeCount
        // The href is handled in its own pass before the other attributes, so this element's cx,
        // cy, r and spreadMethod override inherited values whatever order the attributes come in.
        if (attrc > 0) for (i in 0 until attrc) {
            val attr = XML.getAttributeName(i)
            if (attr == "xlink:href") {
                var v = XML.getAttributeValue(i)
                if (v.startsWith("#")) v = v.substring(1)
                refLink = v
                val g2 = parser._svg._namedRadialGradients[v]
                if (g2 == null)
                    // The referenced gradient appears later in the document, so nothing is
                    // inherited now.
                    pending = true
                else {
                    _cx = g2._cx
                    _cy = g2._cy
                    _cr = g2._cr
                    _tile = g2._tile
                    // The lists are copied from the referenced gradient, so stops parsed below
                    // are added to this gradient's lists only.
                    _colors = ArrayList(g2._colors)
                    _positions = ArrayList(g2._positions)
                }
            }
        }

        // Read attr. values
        var m: Matrix? = null
        val count = XML.attributeCount
        if (count > 0) for (ii in 0 until count) {
            val value = XML.getAttributeValue(ii)!!
            when (XML.getAttributeName(ii)) {
                "id" -> {
                    _name = value
                    LogDog.i("SVGParser", "found radialGradient $_name")
                    // A later gradient with the same id replaces this one in the document's map.
                    parser._svg._namedRadialGradients[_name!!] = this
                }

                "cx" -> _cx = value.toFloat()
                "cy" -> _cy = value.toFloat()
                "r" -> _cr = value.toFloat()
                "spreadMethod" -> _tile = when (value) {
                    "repeat" -> TileMode.REPEAT
                    "pad" -> TileMode.CLAMP
                    "reflect" -> TileMode.MIRROR
                    else -> throw Exception("Unknown radialGradient.spreadMethod $value")
                }
                "gradientTransform" -> {
                    m = Matrix()
                    // Each item is applied in turn to the same matrix.
                    SVGElement.parseTransformList(value, m)
                }
            }
        }


        // Scale dims to new grad transform
        if (m != null) {
            // Maps the center and the point r below it, then takes the radius as the distance
            // between them. For example, center (10,20), r 5 and scale(2) give [10,20,10,25] →
            // [20,40,20,50], so the radius becomes 10. Only the vertical direction is measured, so
            // scale(2,1) leaves the radius at 5.
            val f = FloatArray(4)
            f[0] = _cx
            f[1] = _cy
            f[2] = f[0]
            f[3] = f[1] + _cr
            m.mapPoints(f)
            _cx = f[0]
            _cy = f[1]
            val x2 = f[2]
            val y2 = f[3]
            val len = sqrt((x2 - _cx) * (x2 - _cx) + (y2 - _cy) * (y2 - _cy))
            _cr = len
        }

        // Read colors and positions
        var eventType = XML.next()
        while (true) {
            if (eventType == XmlPullParser.END_TAG && XML.name == "radialGradient") break
            if (eventType == XmlPullParser.START_TAG) {
                if (XML.name == "stop")
                    // Each stop adds one color and one position to the lists, after any that were
                    // inherited.
                    SVGParser.parseGradientStop(XML, _colors, _positions)
                else
                    LogDog.e("SVGParser", "Unknown tag ${XML.name} in radialGradient")
            }

            eventType = XML.next()
        }       // end of loop

        // A pending gradient skips the two-color minimum because its stops may come from the
        // reference later; the size match is still required.
        if (!pending && _colors.size < 2) throw Exception("radialGradient " + _name + " has colors: " + _colors.size)
        if (_colors.size != _positions.size) throw Exception("radialGradient " + _name + " colors!=positions")

        // If the reference could not be resolved yet
        if (pending) {
            // Throws if the element had no id attribute, since the pending map is keyed by name.
            parser._pendingRadialGradients[_name!!] = refLink!!
            LogDog.i("SVGParser", "pending radialGradient: $_name to $refLink")
        }
    }

    fun save(writer: PrintWriter) {
        // The center and radius already include any gradientTransform, so they are written in user
        // space and no transform is emitted.
        writer.print(
            "<radialGradient id=\"" + _name + "\" cx=\"" + Util.f2s(_cx) + "\" cy=\"" + Util.f2s(_cy) +
                    "\" r=\"" + Util.f2s(_cr) + "\" gradientUnits=\"userSpaceOnUse\""
        )
        writer.print(
            " spreadMethod=" + when (_tile) {
                TileMode.CLAMP -> "\"pad\""
                TileMode.REPEAT -> "\"repeat\""
                TileMode.MIRROR -> "\"reflect\""
                // DECAL has no SVG spreadMethod equivalent and is written as pad.
                TileMode.DECAL -> "\"pad\""
            }
        )
        writer.println(">")

        val count = _colors.size
        if (count > 0) for (i in 0 until count) {
            val color = _colors[i]
            // The low 24 bits give the hex color and the top byte gives stop-opacity. For example,
            // 0x80FF0000 writes ff0000 with opacity 128/255 ≈ 0.502.
            var hex = Integer.toHexString(color and 0xffffff).padStart(6, '0')
            writer.println(
                "<stop offset=\"" + Util.f2s(_positions[i]) + "\" style=\"stop-color:#" + hex + ";stop-opacity:" + Util.f2s(
                    (color shr 24 and 0xff) / 255f
                ) + "\" />"
            )
        }
        writer.println("</radialGradient>")
    }

}
