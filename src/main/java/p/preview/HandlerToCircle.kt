/*
 * Lets the user morph the group's first path toward a fitted circle, shown with intermediate
 * outlines in between. The constructor builds the screen/group matrices, places a drag handle at
 * the group's screen-space centre and fills the group with the morph. Dragging moves the handle's
 * end point. On release, the circle is rebuilt, shifted by the drag, and the group is refilled
 * with the base path, `_steps - 1` interpolated outlines and the circle. `recalculateMatrix()`
 * must run before `matrixD2S` is used in `init`, because both matrices are `lateinit`.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import p.common.MyPointF
import p.common.MyPref
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGStyle
import p.svg.SVGUtil
import p.vsvg.VSvgSelection
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class HandlerToCircle(private val _group0: SVGGroup, private val _vssvg: VSvgPreview) {
    private val paint = Paint()
    private val tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
    private val svgDoc: SVGDoc = _vssvg.svg!!

    /**
     * `matrixS2D` is the document's `invertMatrix` followed by the inverse of the group's own
     * `_matrix`, and `matrixD2S` is its inverse. Both are rebuilt together in
     * `recalculateMatrix()`.
     */
    private lateinit var matrixS2D: Matrix
    private lateinit var matrixD2S: Matrix

    private var dragging = false
    private val startPoint:MyPointF
    private val endPoint:MyPointF
    private val basePath:SVGPath
    var _steps = 8

    init {
        paint.color = VSvgSelection._color
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1.5f
        paint.alpha = 255
        recalculateMatrix()

        val bounds = _group0.boundsUnmapped()
        matrixD2S.mapRect(bounds)
        startPoint = MyPointF(bounds.centerX(), bounds.centerY())
        endPoint = MyPointF(startPoint.x, startPoint.y)
        // The cast throws if the first element is not an `SVGPath`. The path is captured here,
        // before `stepToCircle()` clears the group, so it survives every rebuild.
        basePath = (_group0._elements[0]) as SVGPath

        stepToCircle()
    }

    fun recalculateMatrix() {
        matrixS2D = Matrix(_vssvg.svg!!.invertMatrix)

        val matrix1 = Matrix()
        // If the group has no `_matrix`, `matrix1` stays the identity.
        _group0._matrix?.invert(matrix1)

        matrixS2D.postConcat(matrix1)

        matrixD2S = Matrix()
        matrixS2D.invert(matrixD2S)

    }

    /**
     * Rebuilds the morph at once and requests a redraw.
     */
    fun setSteps(steps:Int) {
        _steps = steps
        stepToCircle()
        _vssvg.postInvalidate()
    }

    /**
     * Draws a line from the start point to the handle, with a 30 px square around the handle.
     */
    fun draw(canvas: Canvas) {
        canvas.run {
            drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint)
            drawRect(
                    endPoint.x - 15, endPoint.y - 15,
                    endPoint.x + 15, endPoint.y + 15, paint
            )
        }
    }

    /**
     * This is a square test, not a radius test: with tolerance 50 both the x and y distances must
     * be under 50.
     */
    private fun near(xd: Float, yd: Float, x2: Float, y2: Float): Boolean {
        return abs(xd - x2) < tolerance && abs(yd - y2) < tolerance
    }

    /**
     * A drag starts only on a down near the handle. Up or cancel rebuilds the morph even when no
     * drag happened.
     */
    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (near(event.x, event.y, endPoint.x, endPoint.y)) {
                    dragging = true
                }
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                endPoint.x = event.x
                endPoint.y = event.y
                _vssvg.postInvalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stepToCircle()
                _vssvg.postInvalidate()
                dragging = false
            }
        }
    }

    companion object {
        const val TAG = "HandlerToCircle"
        private val rates = floatArrayOf(.45f, .55f, .62f, .66f, .68f, .7f)
    }

    private fun createCircle():SVGPath {
        val path = SVGPath(_group0)
        val bounds = basePath.boundsUnmapped()
        // The radius is the mean of the half-width and half-height: bounds of 100×60 give 40.
        val rAll = (bounds.width() + bounds.height())/4f

        val max = basePath._points.size - 1
        val idx = max-2
        // The index is clamped to the last entry, so any path with 8 or more points uses the last
        // rate.
        val rate = rates[if (idx >= rates.size) rates.size - 1 else idx]

        // points on the unit circle
        val particles = ArrayList<MyPointF>()
        // control points between them, outside the unit circle
        val bezierpts = ArrayList<MyPointF>()

        // Points on the circle sit at odd multiples of π/max. Corner points sit at even multiples,
        // at radius 1/cos(π/max), where the tangents of neighbouring points meet. For max = 4,
        // points are at 45°, 135° and so on, and corners at 0°, 90° and so on with radius √2.
        var angle = PI.toFloat()/(max)
        val rAllPrime = 1f/cos(angle)
        var angle2 = 0f
        val astep = 2f*angle
        if (max > 0) {
            for (i in 0 until max) {
                val x0: Float = cos(angle)
                val y0: Float = sin(angle)
                particles.add(MyPointF(x0, y0))
                angle += astep

                val x: Float = rAllPrime*cos(angle2)
                val y: Float = rAllPrime*sin(angle2)
                bezierpts.add(MyPointF(x, y))
                angle2 += astep
            }
        }

        path._points.add(SVGPathPoint.m(particles[0].x, particles[0].y))
        if (max > 0) {
            for (i in 0 until max) {
                val index = i + 1
                val p0: MyPointF = particles[i]
                // `bezierpts[i+1]` lies between particles i and i+1. The last segment wraps back
                // to particle 0 and corner 0.
                val p1: MyPointF = particles[if (i == max - 1) 0 else index]
                val b0: MyPointF = bezierpts[if (i == max - 1) 0 else index]
                // Each control point lies a fraction `rate` of the way from its end point toward
                // the shared corner.
                val x1 = p0.x + rate*(b0.x - p0.x)
                val y1 = p0.y + rate*(b0.y - p0.y)
                val x2 = p1.x + rate*(b0.x - p1.x)
                val y2 = p1.y + rate*(b0.y - p1.y)
                path._points.add(SVGPathPoint.c(x1, y1, x2, y2, p1.x, p1.y))
            }
        }
        path._closed = true
        path.createPath(false)
        // now, place it

        val pathCenterX = bounds.centerX()
        val pathCenterY = bounds.centerY()

        // The circle is rotated so its first point's angle about the centre matches the base
        // path's. The signed turn from point 0 to point 1 is wrapped by `atan2(sin, cos)`. If the
        // two paths wind in opposite directions, the circle is reversed so that points at the same
        // index pair up in `step()`.
        val angle1P0Base = atan2(basePath._points[0]._d.y - pathCenterY, basePath._points[0]._d.x - pathCenterX)
        val angle1P1Base = atan2(basePath._points[1]._d.y - pathCenterY, basePath._points[1]._d.x - pathCenterX)
        val boundsAdjust = path.boundsUnmapped()
        val angleP0Adjust = atan2(path._points[0]._d.y - boundsAdjust.centerY(), path._points[0]._d.x - boundsAdjust.centerX())
        val angleP1Adjust = atan2(path._points[1]._d.y - boundsAdjust.centerY(), path._points[1]._d.x - boundsAdjust.centerX())


        val addMatrix = Matrix()
        // 57.295776 converts radians to degrees, because `postRotate` takes degrees.
        addMatrix.postRotate(57.295776f*(angle1P0Base - angleP0Adjust))
        val dBase = atan2(sin(angle1P1Base - angle1P0Base), cos(angle1P1Base - angle1P0Base))
        val dAdjust = atan2(sin(angleP1Adjust - angleP0Adjust), cos(angleP1Adjust - angleP0Adjust))
        if ((dBase > 0f && dAdjust < 0f) ||
            (dBase < 0f && dAdjust > 0f)) {
            SVGUtil.reversePath(path)
        }
        // The order is rotate, then scale the unit circle to `rAll`, then move it onto the base
        // path's centre.
        addMatrix.postScale(rAll, rAll)
        addMatrix.postTranslate(pathCenterX, pathCenterY)
        // move the circle by the offset from startPoint to endPoint
        val pts = floatArrayOf(startPoint.x, startPoint.y, endPoint.x, endPoint.y)
        // Both handle points are mapped into group space, and only their difference is applied as
        // a translation.
        matrixS2D.mapPoints(pts)
        addMatrix.postTranslate(pts[2] - pts[0], pts[3] - pts[1])
        path._matrix = addMatrix
        path.createPath(true)

        path._style =  SVGStyle()
        path._style!!._strokeColor = VSvgSelection._color
        path._style!!._strokeOpacity = 1f
        path.createBothPaints(svgDoc)
        return path
    }

    /**
     * Moves each base point a fraction `i/_steps` of the way to the circle point with the same
     * index, as straight segments. With `_steps` 8 and i 2, that is 25%. The circle has max + 1
     * points, the same count as `basePath`.
     */
    private fun step(src:SVGPath, dst:SVGPath, i:Int):SVGPath {
        val srcPoints = src._points
        val dstPoints = dst._points
        val newPath = SVGPath(_group0)

        val newPoints = newPath._points
        val pctPath = i.toFloat()/_steps

        for (iP in srcPoints.indices) {
            val sp = srcPoints[iP]
            val dp = dstPoints[iP]
            val spD = sp._d
            val dpD = dp._d
            val pct = SVGUtil.pctPoint(spD, dpD, pctPath)
            val spp = SVGPathPoint.l(pct.x, pct.y)
            newPoints.add(spp)
        }
        newPoints[0]._act = 'M'
        newPath._closed = true
        newPath.createPath(false)

        newPath._style = SVGStyle()
        newPath._style!!._strokeColor = 0xff000000.toInt()
        newPath._style!!._strokeWidth = 2f
        newPath._style!!._strokeOpacity = 1f
        newPath.createBothPaints(svgDoc)
        return newPath
    }

    /**
     * The group ends up holding the base path, outlines 1 to `_steps - 1`, then the circle. With
     * `_steps` of 1, only the base path and the circle remain.
     */
    private fun stepToCircle() {
        _group0._elements.clear()
        _group0._elements.add(basePath)
        val circle = createCircle()
        for (k in 1 until _steps) {
            _group0._elements.add(step(basePath, circle, k))
        }
        _group0._elements.add(circle)
    }
}
