/*
 * Lets the user bend an SVG group along one axis by dragging a single control handle, with a live
 * preview. The constructor duplicates _g0 into _g1 and adds that copy to the drawing. setAxisV and
 * setAxisH then place the axis ends and the handle twice: once in the group's unmapped space (_d*,
 * _dq*) and once in screen space (_s*, _sq*). While dragging, onTouch moves only the screen handle
 * and the guide curve that draw paints. On release it maps the handle back through _matrixS2D into
 * _dq1, and bend rebuilds _g1 from _g0 through mapPoint.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import p.common.MyPointF
import p.common.MyPref
import p.common.Util
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGUtil
import p.vsvg.VSvgSelection

class HandlerBend2(private val _g0: SVGGroup, private val _vssvg: VSvgPreview) {
    private val _paint0 = Paint()
    private val _paint1 = Paint()
    private val _paintArm = Paint()
    private val _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
    private val _pathS = Path()
    private val _svg = _vssvg.svg!!
    /**
     * Starts as the svg's invertMatrix, and init post-concatenates the inverse of _g0's matrix.
     * Screen touches therefore land in the same space as boundsUnmapped and _dq0.
     */
    private val _matrixS2D = Matrix(_svg.invertMatrix)
    /**
     * The bent copy shown in the drawing and returned by resultG; bend refills its elements from
     * _g0 each time.
     */
    private val _g1: SVGGroup
    private var _dragging: Boolean = false
    private var _mode: Int //  1=horizontal bend; 2=vertical bend
    /**
     * _d0 and _d1 are the axis ends and _dq0 its midpoint in group space, while _dq1 is the
     * dragged midpoint; the _s fields hold the same points in screen space.
     */
    private lateinit var _d0: MyPointF
    private lateinit var _d1: MyPointF
    private lateinit var _dq0: MyPointF
    private lateinit var _dq1: MyPointF
    private lateinit var _s0: MyPointF
    private lateinit var _s1: MyPointF
    private lateinit var _sq0: MyPointF
    private lateinit var _sq1: MyPointF


    init {
        _mode = MODE_BEND_H
        _paint0.color = VSvgSelection._color
        _paint0.style = Paint.Style.STROKE
        _paint0.strokeWidth = 1.5f
        _paint0.alpha = 255

        _paint1.color = VSvgSelection._color
        _paint1.style = Paint.Style.FILL
        _paint1.alpha = 255

        _paintArm.color = Color.LTGRAY
        _paintArm.style = Paint.Style.STROKE
        _paintArm.strokeWidth = 1f
        _paintArm.alpha = 255

        // The copy shares _g0's matrix, so coordinates bent in unmapped space render in the same
        // place. Its duplicated children are cleared by setAxisV before the first bend.
        _g1 = _g0.duplicate(_svg, _svg) as SVGGroup
        _g1._matrix = _g0._matrix
        _svg._elements.add(_g1)

        val m0 = Matrix()
        // When _g0 has no matrix, m0 stays identity and only invertMatrix applies.
        _g0._matrix?.invert(m0)
        _matrixS2D.postConcat(m0)
        setAxisV()
    }

    fun setAxisV() {
        _mode = MODE_BEND_V

        // Group-space axis runs top to bottom through the horizontal centre; for bounds 0..100 by
        // 0..200 that is (50,0) to (50,200) with the handle at (50,100).
        val r0 = _g0.boundsUnmapped()
        _d0 = MyPointF(r0.centerX(), r0.top)
        _d1 = MyPointF(r0.centerX(), r0.bottom)
        _dq0 = MyPointF(r0.centerX(), r0.centerY())
        _dq1 = MyPointF(_dq0.x, _dq0.y)
        // The same rectangle is pushed through the group matrix and the fit view matrix to get
        // where the guide and handle are drawn.
        _g0._matrix?.mapRect(r0)
        _svg._fitViewMatrix!!.mapRect(r0)
        _s0 = MyPointF(r0.centerX(), r0.top)
        _s1 = MyPointF(r0.centerX(), r0.bottom)
        _sq0 = MyPointF(r0.centerX(), r0.centerY())
        _sq1 = MyPointF(_sq0.x, _sq0.y)
        createBend2Path()

        _g1._elements.clear()
        bend(_g0, _g1)
        _vssvg.postInvalidate()
    }

    fun setAxisH() {
        _mode = MODE_BEND_H

        // Mirrors setAxisV, with the axis running left to right through the vertical centre.
        val r0 = _g0.boundsUnmapped()
        _d0 = MyPointF(r0.left, r0.centerY())
        _d1 = MyPointF(r0.right, r0.centerY())
        _dq0 = MyPointF(r0.centerX(), r0.centerY())
        _dq1 = MyPointF(_dq0.x, _dq0.y)
        _g0._matrix?.mapRect(r0)
        _svg._fitViewMatrix!!.mapRect(r0)
        _s0 = MyPointF(r0.left, r0.centerY())
        _s1 = MyPointF(r0.right, r0.centerY())
        _sq0 = MyPointF(r0.centerX(), r0.centerY())
        _sq1 = MyPointF(_sq0.x, _sq0.y)
        createBend2Path()

        _g1._elements.clear()
        bend(_g0, _g1)
        _vssvg.postInvalidate()
    }



    fun resultG(): SVGGroup = _g1

    /**
     * Screen guide: a quadratic from one axis end to the other, with the dragged handle as its
     * control point.
     */
    private fun createBend2Path() {
        _pathS.reset()
        _pathS.moveTo(_s0.x, _s0.y)
        _pathS.quadTo(_sq1.x, _sq1.y, _s1.x, _s1.y)
    }

    /**
     * Splits the axis at _dq0 and measures where the point lies along its half. pct runs from 0 at
     * _d0 to 1 at _dq0 in the first half, and from 0 at _dq0 to 1 at _d1 in the second. The axis
     * coordinate is taken from pctPoint on the matching leg (_d0 to _dq1, or _dq1 to _d1). The
     * cross coordinate is shifted by that point's offset from the axis line. Example: in vertical
     * mode with _d0=(50,0) and _dq0=(50,100), y=50 gives pct 0.5.
     */
    private fun mapPoint(a: MyPointF): MyPointF {
        if (_mode == MODE_BEND_V) {
            if (a.y <= _dq0.y) {
                val pct = (a.y - _d0.y) / (_dq0.y - _d0.y)
                val curve = SVGUtil.pctPoint(_d0, _dq1, pct)
                return MyPointF(a.x + curve.x - _d0.x, curve.y)
            } else {
                val pct = (a.y - _dq0.y) / (_d1.y - _dq0.y)
                val curve = SVGUtil.pctPoint(_dq1, _d1, pct)
                // _d0.x equals _d1.x in vertical mode, so _d0 serves as the reference for both
                // halves.
                return MyPointF(a.x + curve.x - _d0.x, curve.y)
            }
        } else {
            if (a.x <= _dq0.x) {
                val pct = (a.x - _d0.x) / (_dq0.x - _d0.x)
                val curve = SVGUtil.pctPoint(_d0, _dq1, pct)
                return MyPointF(curve.x, a.y + curve.y - _d0.y)
            } else {
                val pct = (a.x - _dq0.x) / (_d1.x - _dq0.x)
                val curve = SVGUtil.pctPoint(_dq1, _d1, pct)
                return MyPointF(curve.x, a.y + curve.y - _d0.y)
            }
        }
    }

    /**
     * Recursively appends bent copies of paths and nested groups to g1, keeping each matrix. Other
     * element kinds, and path commands other than M, L, Q and C, are not copied.
     */
    private fun bend(g0: SVGGroup, g1: SVGGroup) {
        for (q in g0._elements) {
            if (q is SVGPath) {
                val n = SVGPath(g1)
                n._matrix = q._matrix
                n._style = q._style
                var d0 = MyPointF()
                // a0 keeps the previous unbent end point, which the next line segment needs for
                // its crossing test.
                var a0 = MyPointF()
                for (p in q._points) {
                    when (p._act) {
                        'M' -> {
                            d0 = mapPoint(p._d)
                            a0 = p._d
                            n._points.add(SVGPathPoint.m(d0.x, d0.y))
                        }
                        'L' -> {
                            val d1 = mapPoint(p._d)
                            val mid = MyPointF()
                            // A straight segment crossing the segment from the original midpoint
                            // _dq0 to the dragged _dq1 becomes a quadratic. Its control point is
                            // the bent crossing point, so the segment follows the bend rather than
                            // cutting across it.
                            if (Util.intersect(_dq0, _dq1, a0, p._d, mid)) {
                                val q1 = mapPoint(mid)
                                n._points.add(SVGPathPoint.q(q1.x, q1.y, d1.x, d1.y))
                            } else {
                                n._points.add(SVGPathPoint.l(d1.x, d1.y))
                            }
                            d0 = d1
                            a0 = p._d
                        }
                        'Q' -> {
                            val m = mapPoint(p._q)
                            d0 = mapPoint(p._d)
                            a0 = p._d
                            n._points.add(SVGPathPoint.q(m.x, m.y, d0.x, d0.y))
                        }
                        'C' -> {
                            val c1 = mapPoint(p._c1)
                            val c2 = mapPoint(p._c2)
                            d0 = mapPoint(p._d)
                            a0 = p._d
                            n._points.add(SVGPathPoint.c(c1.x, c1.y, c2.x, c2.y, d0.x, d0.y))
                        }
                    }
                }
                n._closed = q._closed
                n.createPath(false)
                g1._elements.add(n)
            } else if (q is SVGGroup) {
                val n = SVGGroup(g1)
                n._matrix = q._matrix
                g1._elements.add(n)
                bend(q, n)
            }
        }
    }

    fun draw(canvas: Canvas) {
        canvas.drawLine(_s0.x, _s0.y, _sq1.x, _sq1.y, _paintArm)
        canvas.drawLine(_s1.x, _s1.y, _sq1.x, _sq1.y, _paintArm)
        canvas.drawPath(_pathS, _paint0)
        // The handle is a 30-pixel square centred on _sq1.
        canvas.drawRect(_sq1.x - 15f, _sq1.y - 15f, _sq1.x + 15f, _sq1.y + 15f, _paint1)
    }

    private fun near(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
        // A box test on each axis rather than a radius.
        return Math.abs(x0 - x1) < _tolerance && Math.abs(y0 - y1) < _tolerance
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (near(event.x, event.y, _sq1.x, _sq1.y)) {
                    _dragging = true
                }
            }
            // Moves only update the screen guide; rebuilding _g1 waits until up or cancel.
            MotionEvent.ACTION_MOVE -> {
                if (_dragging) {
                    _sq1.x = event.x
                    _sq1.y = event.y
                    createBend2Path()
                    _vssvg.postInvalidate()
                }
            }
            // Runs even when no drag started, re-bending _g1 from wherever the handle currently
            // is.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                _g1._elements.clear()
                val f = floatArrayOf(_sq1.x, _sq1.y)
                // Converts the screen handle into group space so mapPoint can compare it with _d0,
                // _dq0 and _d1.
                _matrixS2D.mapPoints(f)
                _dq1.x = f[0]
                _dq1.y = f[1]
                bend(_g0, _g1)
                _vssvg.postInvalidate()
                _dragging = false
            }
        }
    }

    companion object {
        const val TAG = "HandlerBend2"
        const val MODE_BEND_H = 1
        const val MODE_BEND_V = 2
    }
}
