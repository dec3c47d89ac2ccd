/*
 * Holds an SVG element's fill and stroke properties, turns them into Android Paint objects and
 * writes them back as an SVG style string. createStrokePaint and createFillPaint look up a paint
 * name first among the document's linear gradients and then among its radial gradients. They store
 * the result in _paintStroke or _paintFill, which stay null when there is nothing to draw.
 * Opacities are 0..1 factors that are multiplied by the inherited opacity and scaled to 0..255.
 * styleString writes the same fields in SVG property syntax.
 */
package p.svg

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import p.common.LogDog
import p.common.Util

class SVGStyle {
    var _strokeWidth = 0f
    var _strokeColor = 0
    /**
     * Any value of zero or below means no stroke, both when building paint and when writing the
     * style, so the default is no stroke.
     */
    var _strokeOpacity = -1f

    var _strokeCap = Paint.Cap.BUTT
    /**
     * Kept as the raw SVG keyword and mapped to Paint.Join only when the paint is built, so
     * styleString can write it back unchanged.
     */
    var _strokeJoin: String? = null
    var _strokeMiter = 4f

    var _strokePaintName: String? = null
    var _paintStroke: Paint? = null

    var _strokeDash: ArrayList<Float>? = null
    var _strokeDashPhase = 0f

    var _fillPaintName: String? = null
    var _fillColor //rgb
            = 0
    /**
     * Zero means no solid fill; a named fill paint is used regardless of this value.
     */
    var _fillOpacity = 0f
    var _paintFill: Paint? = null


    companion object {
        const val TAG = "SVGStyle"

        //Join & Cap styles
        const val JOIN_BEVEL: String = "bevel"
        const val JOIN_ROUND: String = "round"
        const val JOIN_MITER: String = "miter"
        const val JOIN_ARCS: String = "arcs"
        const val JOIN_MITER_CLIP: String = "miter-clip"

        const val CAP_BUTT: String = "butt"
        const val CAP_ROUND: String = "round"
        const val CAP_SQUARE: String = "square"
    }

    /**
     * Builds new canvas stroke paint
     */
    internal fun createStrokePaint(svg: SVGDoc, opacityInherited: Float) {
        _paintStroke = null
        // For example, a stroke opacity of 0.5 and an inherited opacity of 0.8 give 0.5 × 0.8 ×
        // 255 = 102.
        val opacity = (_strokeOpacity * opacityInherited * 255).toInt()

        // Use gradient paint for stroke
        if (_strokePaintName != null) {
            val g: SVGLinearGradient? = svg.getNamedLinearGradient(_strokePaintName!!)
            if (g != null) _paintStroke = g.createPaint(opacity, Paint.Style.STROKE)
            else {
                val rg: SVGRadialGradient? = svg.getNamedRadialGradient(_strokePaintName!!)
                if (rg != null) _paintStroke = rg.createPaint(opacity)
                else LogDog.e(TAG, "Unknown paint ref name $_strokePaintName")
            }
        }

        // When the stroke opacity is not positive, a gradient paint built above is kept without
        // the width, cap, join and dash settings below.
        if (_strokeOpacity > 0) {
            val p: Paint = _paintStroke ?: Paint()
            p.isAntiAlias = true
            p.isDither = true
            p.style = Paint.Style.STROKE
            p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            // Setting the color also replaces the alpha, so alpha must be set after it.
            p.color = _strokeColor
            p.alpha = (opacityInherited * _strokeOpacity * 255).toInt()
            p.strokeWidth = _strokeWidth
            p.strokeCap = _strokeCap

            // Paint.Join has only MITER, ROUND and BEVEL, so arcs maps to ROUND, miter-clip maps
            // to MITER, and unknown keywords also map to MITER.
            if (_strokeJoin != null) p.strokeJoin = when (_strokeJoin) {
                JOIN_MITER -> Paint.Join.MITER
                JOIN_ARCS, JOIN_ROUND -> Paint.Join.ROUND
                JOIN_BEVEL -> Paint.Join.BEVEL
                JOIN_MITER_CLIP -> Paint.Join.MITER
                else -> Paint.Join.MITER
            }

            p.strokeMiter = _strokeMiter
            // The dash list becomes the on/off intervals and _strokeDashPhase the starting offset
            // into them.
            if (_strokeDash != null) p.pathEffect = DashPathEffect(_strokeDash!!.toFloatArray(), _strokeDashPhase)
            _paintStroke = p
        }
    }

    /**
     * Builds new canvas fill paint
     */
    internal fun createFillPaint(svg: SVGDoc, opacityInherited: Float) {
        _paintFill = null

        // Use gradient paint for fill
        val opacity = (opacityInherited * _fillOpacity * 255).toInt()
        // When a paint name is set, the solid fill branch is skipped even if the name cannot be
        // resolved, and _paintFill then stays null.
        if (_fillPaintName != null) {
            val g: SVGLinearGradient? = svg.getNamedLinearGradient(_fillPaintName!!)
            if (g != null) _paintFill = g.createPaint(opacity, Paint.Style.FILL)
            else {
                val rg: SVGRadialGradient? = svg.getNamedRadialGradient(_fillPaintName!!)
                if (rg != null) _paintFill = rg.createPaint(opacity)
                else LogDog.e(TAG, "Unknown paint ref name $_fillPaintName")
            }
        } else if (_fillOpacity > 0) {
            // Use solid color fill
            val p = Paint()
            p.isAntiAlias = true
            p.isDither = true
            p.style = Paint.Style.FILL
            p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            p.color = _fillColor
            p.alpha = opacity
            _paintFill = p
        }
    }

    /**
     * Fill is written as a url reference, a solid color or none, in that order of preference.
     * Stroke is written only when its opacity is positive, so a named stroke paint with
     * non-positive opacity comes out as stroke:none.
     */
    fun styleString(): String {
        val sb = StringBuilder()
        if (_fillPaintName != null) {
            // The fill opacity is written even when it is zero.
            sb.append("fill:url(#" + _fillPaintName + ");fill-opacity:" + Util.f2s(_fillOpacity) + ";")
        } else if (_fillOpacity > 0) {
            sb.append("fill:#")
            sb.append(Util.rgb2hex(_fillColor))
            sb.append(";")
            sb.append("fill-opacity:")
            sb.append(Util.f2s(_fillOpacity))
            sb.append(";")
        } else {
            sb.append("fill:none;")
        }
        if (_strokeOpacity > 0) {
            if (_strokePaintName != null) sb.append("stroke:url(#" + _strokePaintName + ");")
            else {
                sb.append("stroke:#")
                sb.append(Util.rgb2hex(_strokeColor))
                sb.append(";")
            }
            sb.append("stroke-width:" + Util.f2s(_strokeWidth) + ";")
            sb.append("stroke-opacity:" + Util.f2s(_strokeOpacity) + ";")

            sb.append("stroke-linecap:" + when (_strokeCap) {
                Paint.Cap.BUTT -> CAP_BUTT
                Paint.Cap.ROUND -> CAP_ROUND
                Paint.Cap.SQUARE -> CAP_SQUARE
            } + ";")

            if (_strokeJoin != null) sb.append("stroke-linejoin:$_strokeJoin;")
            sb.append("stroke-miterlimit:" + Util.f2s(_strokeMiter) + ";")
            if (_strokeDash != null) {
                sb.append("stroke-dasharray:")
                var i = 0
                val c = _strokeDash!!.size
                // Values are joined with commas and no comma follows the last one; an empty list
                // writes the property name followed directly by its semicolon.
                if (c > 0) do {
                    sb.append(Util.f2s(_strokeDash!![i]))
                    if (i < _strokeDash!!.size - 1) sb.append(",")
                    i++
                } while (i < c)
                sb.append(";")
            }
            sb.append("stroke-dashoffset:" + Util.f2s(_strokeDashPhase) + ";")
        } else sb.append("stroke:none;")
        return sb.toString()
    }

    /**
     * Paint names and built paints are not copied, and the dash list is assigned by reference, so
     * both styles share the same list object.
     */
    fun copy(s: SVGStyle) {
        _strokeWidth = s._strokeWidth
        _strokeColor = s._strokeColor
        _strokeOpacity = s._strokeOpacity
        _strokeCap = s._strokeCap
        _strokeJoin = s._strokeJoin
        _strokeMiter = s._strokeMiter
        _strokeDash = s._strokeDash
        _strokeDashPhase = s._strokeDashPhase
        _fillColor = s._fillColor
        _fillOpacity = s._fillOpacity
    }
}
