/*
 * Draws arrowheads of a chosen shape at the first, inner and last points of a host SVG path, and
 * writes the same heads back out as SVG path elements. createPaths reads the host's points and,
 * for each chosen point, passes a direction pair (a preceding point or control point, then the
 * point itself) to createPath. createPath builds an android Path for draw and a 'd' string for
 * save from the same geometry. createPaint sets the shared Paint from the host's stroke style, so
 * createPaint and createPaths must run before draw, and createPaths before save.
 */
package p.svg

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import java.io.PrintWriter
import p.common.MyPointF
import p.common.Util

/**
 * Writes x and y through Util.f2s, each followed by a space, and returns the receiver so calls
 * chain while a 'd' string is built.
 */
fun StringBuilder.appendPoint(p: MyPointF) : StringBuilder {
  append(Util.f2s(p.x))
  append(" ")
  append(Util.f2s(p.y))
  append(" ")
  return this
}

class SVGArrow {
    companion object {
        /**
         * Shape codes compared against _shape in createPaint, createPath and save; any other value
         * yields an empty Path and no 'd' string.
         */
        const val SHAPE_LINE = 1
        const val SHAPE_TRIANGLE = 2
        const val SHAPE_ACUTE = 3
        const val SHAPE_TRIANGLE_THIN = 4
        const val SHAPE_ROUND_HALF = 5
        const val SHAPE_OVAL_HALF = 6
        const val SHAPE_TRIANGLE_BLUNT = 7
        const val SHAPE_RHOMB = 8
        const val SHAPE_LINE_DOUBLE = 9
        const val SHAPE_LINE_END = 10
        const val SHAPE_TRIANGLE_END = 11

        const val TAG: String = "SVGArrow"
    }

    /**
     * Shared by every arrow; configured only by createPaint.
     */
    private val _paint = Paint()
    /**
     * _arrows gets one Path per createPath call, and _dstrings gets one string per call with a
     * known shape; both are cleared at the start of createPaths.
     */
    private val _arrows = ArrayList<Path>()
    private val _dstrings = ArrayList<String>()
    private val _host: SVGPath        // path contain it
    val _shape: Int                   // Line, Triangle, Oval , Round ... triangle
    /**
     * _size is read only while paths are built, so a change shows up after the next createPaths.
     */
    var _size : Float
    val _start:Boolean                // Append arrow into first point
    val _middle:Boolean               // Into all middle points
    val _last:Boolean                 // Into last point

    /**
     * Only stores the arguments; no paths exist until createPaths runs.
     */
    constructor(_host: SVGPath, _shape:Int, _size:Float, _start:Boolean, _middle:Boolean, _last:Boolean){
        this._host = _host;
        this._shape = _shape;
        this._size = _size
        this._start = _start;
        this._middle = _middle;
        this._last = _last;
    }

    /**
     * Line shapes are stroke-only, TRIANGLE_END is filled and stroked so its open cross line is
     * drawn too, and the rest are filled; width, colour and opacity fall back to 1, black and 1
     * when the host has no style.
     */
    public fun createPaint(){
        // Paint
        if ( _shape == SHAPE_TRIANGLE_END ){
            _paint.style = Paint.Style.FILL_AND_STROKE
            _paint.setStrokeWidth( _host._style?._strokeWidth?:1f )
        }else {
            if ( _shape == SHAPE_LINE || _shape == SHAPE_LINE_DOUBLE || _shape == SHAPE_LINE_END ) {
                _paint.style = Paint.Style.STROKE
                _paint.setStrokeWidth(_host._style?._strokeWidth ?: 1f)
            } else {
                _paint.style = Paint.Style.FILL
            }
        }
        _paint.setColor(_host._style?._strokeColor ?: Color.BLACK)
        var ff:Float = _host._style?._strokeOpacity ?: 1f
        // Opacity from 0 to 1 maps to alpha by truncation, so 0.5 gives 127.
        var alp:Int = (ff*255).toInt()
        _paint.setAlpha(alp)
    }

    public fun createPaths(){
        _arrows.clear()
        _dstrings.clear()
        // Path size
        var ptCount:Int = _host._points.size
        // Fewer than two points produce no arrows, and since the lists were already cleared,
        // earlier arrows are dropped; the count is taken before normalize runs.
        if ( ptCount <= 1) return

        // normalize path
        _host.normalize()

        // Create first arrow
        var act: Char
        // The start arrow points at point 0 from point 1's end (L), first control point (C) or
        // control point (Q); the kind is read from point 1 because that segment leaves point 0,
        // and any other _act gives no start arrow.
        if ( _start ) {
            act = (_host._points.get(1) as SVGPathPoint)._act
            if (act == 'L') {
                createPath(
                    (_host._points.get(1) as SVGPathPoint)._d,
                    (_host._points.get(0) as SVGPathPoint)._d
                )
            } else if (act == 'C') {
                createPath(
                    (_host._points.get(1) as SVGPathPoint)._c1,
                    (_host._points.get(0) as SVGPathPoint)._d
                )
            } else if (act == 'Q') {
                createPath(
                    (_host._points.get(1) as SVGPathPoint)._q,
                    (_host._points.get(0) as SVGPathPoint)._d
                )
            }
        }
        // Create last arrow
        var lastIndex = _host._points.size-1
        // The last arrow comes from the previous point for L, and from the last point's own second
        // control point (C) or control point (Q), so it follows the direction in which the path
        // arrives.
        if ( _last ){
            act = (_host._points.get(lastIndex) as SVGPathPoint)._act
            if (act == 'L') {
                createPath(
                    (_host._points.get(lastIndex - 1) as SVGPathPoint)._d,
                    (_host._points.get(lastIndex) as SVGPathPoint)._d
                )
            }else if (act == 'C') {
                createPath(
                    (_host._points.get(lastIndex) as SVGPathPoint)._c2,
                    (_host._points.get(lastIndex) as SVGPathPoint)._d
                )
            } else if (act == 'Q') {
                createPath(
                    (_host._points.get(lastIndex) as SVGPathPoint)._q,
                    (_host._points.get(lastIndex) as SVGPathPoint)._d
                )
            }
        }
        // Append to other points
        if ( _middle ){
            // Inner points 1 to lastIndex - 1 use the same rule as the last point; with fewer than
            // three points there are none.
            if ( 1 < lastIndex ){
                var i:Int = 1
                while( i < lastIndex ){
                    act = (_host._points.get( i ) as SVGPathPoint)._act
                    if (act == 'L') {
                        createPath(
                            (_host._points.get(i - 1) as SVGPathPoint)._d,
                            (_host._points.get(i) as SVGPathPoint)._d
                        )
                    }else if (act == 'C') {
                        createPath(
                            (_host._points.get(i) as SVGPathPoint)._c2,
                            (_host._points.get(i) as SVGPathPoint)._d
                        )
                    } else if (act == 'Q') {
                        createPath(
                            (_host._points.get(i) as SVGPathPoint)._q,
                            (_host._points.get(i) as SVGPathPoint)._d
                        )
                    }

                    i++
                }
            }
        }

    }
    /**
     * posD and the side points svgPos1 and svgPos2 are computed once from the direction last ->
     * cur and used by every shape, though some shapes recompute the sides at another width; shapes
     * that draw to pD put their tip at cur.
     */
    private fun createPath( last : MyPointF, cur : MyPointF ) {
        // add one Path to vector
        var path:Path = Path()
        val svgPos1 = MyPointF()
        val svgPos2 = MyPointF()
        var pD = cur

        // Base point behind the tip and its left / right sides
        val posD = MyPointF()
        // A distance of -_size is passed here, while the triangle-like tips below pass +_size / 2,
        // so the base and the tip get offsets of opposite sign.
        Util.getPinAhead( last, cur, (-_size).toFloat(), posD )
        Util.getLeftRightAhead( last, posD, _size, svgPos1, svgPos2 )

        // Create paths
        var sbD = java.lang.StringBuilder()
        when ( _shape ){
            SHAPE_TRIANGLE -> {
                var arrow_h = MyPointF()
                // The filled triangle runs side, tip, other side and back, with its tip at arrow_h
                // rather than at cur.
                Util.getPinAhead( last, cur, (_size/2), arrow_h )
                // Triangle
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( arrow_h.x, arrow_h.y )
                path.lineTo( svgPos2.x, svgPos2.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( arrow_h )
                    .appendPoint( svgPos2 )
                    .appendPoint( svgPos1 )
                    .append(" Z")
                _dstrings.add( sbD.toString())

            }
            // Like the triangle, but the outline turns in to arrowCoreD, the midpoint of posD and
            // the tip, which gives a notched back.
            SHAPE_ACUTE ->{
                var arrow_h = MyPointF()
                Util.getPinAhead( last, cur, (_size/2), arrow_h )

                // Arrow's core point
                val arrowCoreD = MyPointF(
                    (posD.x + arrow_h.x) / 2f,
                    (posD.y + arrow_h.y) / 2f)
                // Acute
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( arrow_h.x, arrow_h.y )
                path.lineTo( svgPos2.x, svgPos2.y )
                path.lineTo( arrowCoreD.x, arrowCoreD.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( arrow_h )
                    .appendPoint( svgPos2 )
                    .appendPoint( arrowCoreD )
                    .appendPoint( svgPos1 )
                    .append(" Z")
                _dstrings.add( sbD.toString())

            }
            SHAPE_TRIANGLE_THIN ->{
                // Arrow
                Util.getLeftRightAhead( last, posD, _size/2f, svgPos1, svgPos2 )
                var arrow_h = MyPointF()
                Util.getPinAhead( last, cur, (_size/2), arrow_h )

                // Triangle
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( arrow_h.x, arrow_h.y )
                path.lineTo( svgPos2.x, svgPos2.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( arrow_h )
                    .appendPoint( svgPos2 )
                    .appendPoint( svgPos1 )
                    .append(" Z")
                _dstrings.add( sbD.toString())

            }
            // Two cubics meet at cur: c1F and c2F come from SVGUtil.pctPoint with 0.55 between
            // each side and cur, and cD1 and cD2 are side points at 0.4 * _size for cur.
            SHAPE_TRIANGLE_BLUNT ->{
                val cD1 = MyPointF()
                val cD2 = MyPointF()
                Util.getLeftRightAhead( last, cur, _size*0.4f, cD1, cD2 )
                val c1F = SVGUtil.pctPoint( svgPos1, cur, .55f )
                val c2F = SVGUtil.pctPoint( svgPos2, cur, .55f )
                // Draw by C
                path.moveTo( svgPos1.x, svgPos1.y )
                path.cubicTo( c1F.x, c1F.y, cD1.x, cD1.y, pD.x, pD.y )
                path.cubicTo( cD2.x, cD2.y, c2F.x, c2F.y, svgPos2.x, svgPos2.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .append(" C ")
                    .appendPoint( c1F )
                    .appendPoint( cD1 )
                    .appendPoint( pD )
                    .append(" C ")
                    .appendPoint( cD2 )
                    .appendPoint( c2F )
                    .appendPoint( svgPos2 )
                    .append(" L ")
                    .appendPoint( svgPos1 )
                    .append(" Z")
                _dstrings.add( sbD.toString())

            }
            SHAPE_ROUND_HALF ->{
                // Widens the sides to 2 * _size for posD; posDs comes from getPinAhead on last ->
                // posD with 0.55 * _size, and the outer controls use width 2 * _size at posDs
                // while the inner ones use 1.1 * _size at cur, so the two cubics meet at cur.
                Util.getLeftRightAhead( last, posD, _size*2f, svgPos1, svgPos2 )
                var posDs = MyPointF()
                Util.getPinAhead( last, posD, (_size*0.55f), posDs )

                var posC1 = MyPointF()
                var posC2 = MyPointF()
                var posC3 = MyPointF()
                var posC4 = MyPointF()
                Util.getLeftRightAhead( last, posDs, _size*2f, posC1, posC4 )
                Util.getLeftRightAhead( last, cur, _size*0.55f*2f, posC2, posC3 )
                path.moveTo( svgPos1.x, svgPos1.y )
                path.cubicTo( posC1.x, posC1.y, posC2.x, posC2.y, pD.x, pD.y )
                path.cubicTo( posC3.x, posC3.y, posC4.x, posC4.y, svgPos2.x, svgPos2.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .append(" C ")
                    .appendPoint( posC1 )
                    .appendPoint( posC2 )
                    .appendPoint( pD )
                    .append(" C ")
                    .appendPoint( posC3 )
                    .appendPoint( posC4 )
                    .appendPoint( svgPos2 )
                    .append(" L ")
                    .appendPoint( svgPos1 )
                    .append(" Z ")
                _dstrings.add( sbD.toString())

            }
            // Same construction as ROUND_HALF, but it keeps the shared side points at _size and
            // uses widths _size and 0.55 * _size for the controls.
            SHAPE_OVAL_HALF ->{
                var posDs = MyPointF()
                Util.getPinAhead( last, posD, (_size*0.55f), posDs )

                var posC1 = MyPointF()
                var posC2 = MyPointF()
                var posC3 = MyPointF()
                var posC4 = MyPointF()
                Util.getLeftRightAhead( last, posDs, _size, posC1, posC4 )
                Util.getLeftRightAhead( last, cur, _size*0.55f, posC2, posC3 )
                path.moveTo( svgPos1.x, svgPos1.y )
                path.cubicTo( posC1.x, posC1.y, posC2.x, posC2.y, pD.x, pD.y )
                path.cubicTo( posC3.x, posC3.y, posC4.x, posC4.y, svgPos2.x, svgPos2.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .append(" C ")
                    .appendPoint( posC1 )
                    .appendPoint( posC2 )
                    .appendPoint( pD )
                    .append(" C ")
                    .appendPoint( posC3 )
                    .appendPoint( posC4 )
                    .appendPoint( svgPos2 )
                    .append(" L ")
                    .appendPoint( svgPos1 )
                    .append(" Z ")
                _dstrings.add( sbD.toString())
            }
            // A closed triangle with its tip at cur, plus a separate open subpath from pEnd1 to
            // pEnd2, the side points at cur; save gives this shape the host stroke width like the
            // line shapes.
            SHAPE_TRIANGLE_END ->{
                // Triangle end
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( pD.x, pD.y )
                path.lineTo( svgPos2.x, svgPos2.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                // Cross line at the tip
                val pEnd1 = MyPointF()
                val pEnd2 = MyPointF()
                Util.getLeftRightAhead( last, cur, _size, pEnd1, pEnd2 )
                path.moveTo( pEnd1.x, pEnd1.y )
                path.lineTo( pEnd2.x, pEnd2.y )

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( pD )
                    .appendPoint( svgPos2 )
                    .appendPoint( svgPos1 )
                    .append(" Z ")
                    .append(" M ")
                    .appendPoint( pEnd1 )
                    .appendPoint( pEnd2 )
                _dstrings.add( sbD.toString())
            }
            // An open chevron side -> cur -> side, stroked only; its 'd' string has no Z.
            SHAPE_LINE->{
                // One line
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( pD.x, pD.y )
                path.lineTo( svgPos2.x, svgPos2.y )

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( pD )
                    .appendPoint( svgPos2 )
                _dstrings.add( sbD.toString())
            }
            SHAPE_LINE_DOUBLE->{
                // One line
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( pD.x, pD.y )
                path.lineTo( svgPos2.x, svgPos2.y )

                // Second line arrow, shifted back from the tip
                val arrowCoreD = MyPointF(
                    (posD.x + pD.x) / 2f,
                    (posD.y + pD.y) / 2f)

                // arrow_l reflects arrowCoreD through posD: with posD (6, 0) and pD (10, 0),
                // arrowCoreD is (8, 0) and arrow_l is (4, 0), and the second chevron runs from the
                // sides at arrow_l in to arrowCoreD.
                var arrow_l = MyPointF(
                    posD.x*2.0f-arrowCoreD.x,
                    posD.y*2.0f-arrowCoreD.y,
                )
                val pEnd1 = MyPointF()
                val pEnd2 = MyPointF()
                Util.getLeftRightAhead( last, arrow_l, _size, pEnd1, pEnd2 )
                path.moveTo( pEnd1.x, pEnd1.y )
                path.lineTo( arrowCoreD.x, arrowCoreD.y )
                path.lineTo( pEnd2.x, pEnd2.y )

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( pD )
                    .appendPoint( svgPos2 )
                    .append("M ")
                    .appendPoint( pEnd1 )
                    .appendPoint( arrowCoreD )
                    .appendPoint( pEnd2 )
                _dstrings.add( sbD.toString())
            }
            // The chevron plus the same cross line as TRIANGLE_END, left unfilled.
            SHAPE_LINE_END->{
                // One line
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( pD.x, pD.y )
                path.lineTo( svgPos2.x, svgPos2.y )

                // Cross line at the tip
                val pEnd1 = MyPointF()
                val pEnd2 = MyPointF()
                Util.getLeftRightAhead( last, cur, _size, pEnd1, pEnd2 )
                path.moveTo( pEnd1.x, pEnd1.y )
                path.lineTo( pEnd2.x, pEnd2.y )

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( pD )
                    .appendPoint( svgPos2 )
                    .append(" M ")
                    .appendPoint( pEnd1 )
                    .appendPoint( pEnd2 )
                _dstrings.add( sbD.toString())
            }
            SHAPE_RHOMB->{
                var arrow_h = MyPointF()
                // A fourth vertex at -2 * _size, the same sign as posD but twice the distance,
                // closes a rhombus of side, cur, other side and arrow_h.
                Util.getPinAhead( last, cur, (-_size*2), arrow_h )
                // Rhomb
                path.moveTo( svgPos1.x, svgPos1.y )
                path.lineTo( pD.x, pD.y )
                path.lineTo( svgPos2.x, svgPos2.y )
                path.lineTo( arrow_h.x, arrow_h.y )
                path.lineTo( svgPos1.x, svgPos1.y )
                path.close()

                sbD.append("M ")
                    .appendPoint( svgPos1 )
                    .appendPoint( pD )
                    .appendPoint( svgPos2 )
                    .appendPoint( arrow_h )
                    .appendPoint( svgPos1 )
                    .append(" Z")
                _dstrings.add( sbD.toString())
            }

        }
        // Added even when no branch matched, so _arrows can be longer than _dstrings.
        _arrows.add(path)
    }
    /**
     * Uses whatever _paint holds, so createPaint must run first for the host style to apply.
     */
    public fun draw(canvas: Canvas){
        for( path in _arrows){
            canvas.drawPath( path, _paint )
        }
    }
    /**
     * Writes one path element per 'd' string, in the order the arrows were built.
     */
    public fun save( writer: PrintWriter ){
        for( d in _dstrings){
            save( writer, d )
        }
    }
    /**
     * Every style read here uses !!, so the host must have a non-null _style, although createPaint
     * accepts a null one.
     */
    private fun save( writer:PrintWriter, d: String ){
        writer.print("<path  psvg_type=\"arrow\" ")
        _host.saveMatrix( writer )
        writer.print(" style=\"stroke:#")
        // The mask drops the alpha byte and padStart keeps six digits, so a colour of 0xFF00FF00
        // gives ff00 and then 00ff00.
        var hex: String = (_host._style!!._strokeColor and 0x00ffffff).toString(16).padStart(6, '0')
        writer.print( hex )
        writer.print(";")
        // Stroked shapes keep the host stroke width; filled ones get a thin 0.1 outline.
        var w_stroke:Float = if (_shape==SHAPE_LINE||_shape==SHAPE_LINE_DOUBLE||_shape==SHAPE_LINE_END||_shape==SHAPE_TRIANGLE_END)
            _host._style!!._strokeWidth else 0.1f
        writer.print("stroke-width:" + Util.f2s(w_stroke) + ";")
        writer.print("stroke-opacity:" + Util.f2s(_host._style!!._strokeOpacity) + ";")
        writer.print("stroke-linecap:")
        // BUTT and ROUND map to their names; any other value, null included, is written as square.
        var cap:String = if( _host._style!!._strokeCap==Paint.Cap.BUTT) "butt" else if( _host._style!!._strokeCap==Paint.Cap.ROUND) "round" else "square"
        writer.print( cap )
        writer.print(";")
        if ( null != _host._style!!._strokeJoin ) writer.print("stroke-linejoin:" + _host._style!!._strokeJoin + ";")
        writer.print("stroke-miterlimit:" + Util.f2s( _host._style!!._strokeMiter ) + ";")
        // Only LINE, LINE_DOUBLE and LINE_END are saved without fill. Every other shape is filled with the
        // stroke colour and opacity.
        if ( _shape == SHAPE_LINE || _shape == SHAPE_LINE_DOUBLE || _shape == SHAPE_LINE_END )
            writer.print("fill:none;")
        else{
            writer.print("fill-opacity:" + Util.f2s(_host._style!!._strokeOpacity) + ";")
            writer.print("fill:#")
            hex = ( _host._style!!._strokeColor and 0x00ffffff).toString(16).padStart(6, '0')
            writer.print(hex)
            writer.print(";")
        }

        writer.print("\"")
        writer.print(" d=\"" + d + "\" />")
    }

}
