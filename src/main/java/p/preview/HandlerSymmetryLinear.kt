/*
 * Builds a mirror-symmetry preview from two draggable handles in view coordinates that define an
 * axis. Each rebuild clones the group into the document, either reflected across that axis or
 * shifted along its normal. Rebuilds happen on touch release, on setCount and on alignH/alignV,
 * while moves only repaint. Every rebuild first removes the clones in _new from the document's
 * element list, so afterwards _new and the live list returned by newObjects hold just the current
 * clones.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent

import kotlin.math.abs
import kotlin.math.atan2

import p.common.MyPointF
import p.common.MyPref
import p.common.Util
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.vsvg.VSvgSelection

class HandlerSymmetryLinear(private val _aDrawDoc: SVGDoc, private val _element: SVGGroup,
                                         private val _vssvg: VSvgPreview) {

    private var _point1 = MyPointF()
    private var _point2 = MyPointF()
    private var _dragging: Int = 0
    /**
     * The handle released most recently. alignH and alignV move the other handle to match it, and
     * they do nothing while this is still DRAGGING_NONE.
     */
    private var _draggingLast: Int = 0
    private val _paint: Paint = Paint()
    /**
     * Maps the handle points into the space used in createSymmetry. _elementP0 is not mapped: it
     * stays the unmapped bounds centre and is compared directly with the mapped axis.
     */
    private val _matrixS2D: Matrix = _vssvg.svg!!.invertMatrix
    private val _svg: SVGDoc = _vssvg.svg!!
    private val _new: ArrayList<SVGElement> = ArrayList()
    private val _elementP0 = MyPointF()
    /**
     * The half-width of the square hit box around each handle, read once at construction.
     */
    val _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)

    /**
     * The number of clones built per rebuild; zero or less builds none.
     */
    var _count: Int = 1

    val newObjects: ArrayList<SVGElement>
        get() = _new

    init {

        _paint.strokeWidth = 2f
        _paint.style = Paint.Style.FILL_AND_STROKE
        _paint.color = VSvgSelection._color
        _paint.alpha = 255

        // The axis starts vertical through the middle of the view, inset 100 from the top and
        // bottom.
        _point1.x = _vssvg.width / 2f
        _point1.y = 100f

        _point2.x = _point1.x
        _point2.y = _vssvg.height - 100f

        val r = _element.boundsUnmapped()
        _elementP0.x = r.centerX()
        _elementP0.y = r.centerY()

        createSymmetry()
    }

    fun alignH() {
        // Skip when the handles share x, since matching y as well would put both handles on one
        // point and leave no axis.
        if (_point2.x == _point1.x)
            return

        when (_draggingLast) {
            DRAGGING_POINT_1 -> {
                _point2.y = _point1.y
                createSymmetry()
                _vssvg.postInvalidate()
            }
            DRAGGING_POINT_2 -> {
                _point1.y = _point2.y
                createSymmetry()
                _vssvg.postInvalidate()
            }
            else -> {
            }
        }
    }

    fun alignV() {
        // Skip when the handles share y, since matching x as well would collapse both handles onto
        // one point.
        if (_point1.y == _point2.y)
            return

        when (_draggingLast) {
            DRAGGING_POINT_1 -> {
                _point2.x = _point1.x
                createSymmetry()
                _vssvg.postInvalidate()
            }
            DRAGGING_POINT_2 -> {
                _point1.x = _point2.x
                createSymmetry()
                _vssvg.postInvalidate()
            }
            else -> {
            }
        }
    }

    fun setCount(count: Int) {
        _count = count
        createSymmetry()
        _vssvg.postInvalidate()
    }

    private fun createSymmetry() {
        val points = FloatArray(4)
        points[0] = _point1.x
        points[1] = _point1.y
        points[2] = _point2.x
        points[3] = _point2.y

        _matrixS2D.mapPoints(points)

        // foot of the perpendicular from the origin to the axis: its angle and length
        val pNormal = MyPointF()
        Util.getCrossP(points[0], points[1], points[2], points[3], 0f, 0f, pNormal)
        // rotate is the direction of the axis normal and len is the axis distance from the origin.
        // createFlip uses both to bring the axis onto the vertical line x = len.
        val rotate = atan2(pNormal.y.toDouble(), pNormal.x.toDouble()).toFloat() * 57.295776f
        val len = Math.hypot(pNormal.x.toDouble(), pNormal.y.toDouble()).toFloat()

        // get distance from element to the axis
        val crossP = MyPointF()
        Util.getCrossP(points[0], points[1], points[2], points[3], _elementP0.x, _elementP0.y, crossP)
        // dist is the element centre's distance from the axis, and it sets the spacing between
        // successive clones.
        val dist = Math.hypot((crossP.x - _elementP0.x).toDouble(), (crossP.y - _elementP0.y).toDouble()).toFloat()

        // Remove the previous clones from the document before building new ones, so repeated
        // rebuilds do not pile up copies.
        for (element in _new) {
            _svg._elements.remove(element)
        }
        _new.clear()

        var i = 0
        // Even i gives a mirror image and odd i a plain copy, each pushed further out along the
        // normal. For example, with dist = 10 and count = 3: i=0 is a mirror with shift 0, i=1 is
        // a copy with shift 40, and i=2 is a mirror with shift 40.
        while (i < _count) {
            if (i % 2 == 0)
                createFlip(len, i * dist * 2, rotate)
            else
                createCopy((i * 2 + 2) * dist, rotate)

            i++
        }
    }

    /**
     * Rotating by -angle, shifting along x and rotating back gives a pure translation of interval
     * along the normal direction. The clone's matrix is replaced, not combined.
     */
    private fun createCopy(interval: Float, angle_rotate: Float) {
        val element = _element.duplicate(_aDrawDoc, _svg)

        val m = Matrix()
        m.postRotate(-angle_rotate)
        m.postTranslate(interval, 0f)
        m.postRotate(angle_rotate)
        element._matrix = m

        _new.add(element)
        _svg._elements.add(element)
    }

    /**
     * After the first rotation the axis lies on x = distance. Moving it to x = 0, negating x and
     * moving it back reflects across the axis; the interval shift is added before rotating back.
     */
    private fun createFlip(distance: Float, interval: Float, angle_rotate: Float) {
        val element = _element.duplicate(_aDrawDoc, _svg)

        val m = Matrix()
        m.postRotate(-angle_rotate)
        m.postTranslate(-distance, 0f)
        m.postScale(-1f, 1f)
        m.postTranslate(distance, 0f)
        m.postTranslate(interval, 0f)
        m.postRotate(angle_rotate)
        element._matrix = m

        _new.add(element)
        _svg._elements.add(element)
    }

    /**
     * Drawn in view coordinates: the axis line plus a 30 by 30 square on each handle.
     */
    fun draw(canvas: Canvas) {
        canvas.drawLine(_point1.x, _point1.y, _point2.x, _point2.y, _paint)
        canvas.drawRect(_point1.x - 15, _point1.y - 15, _point1.x + 15, _point1.y + 15, _paint)
        canvas.drawRect(_point2.x - 15, _point2.y - 15, _point2.x + 15, _point2.y + 15, _paint)
    }

    private fun near(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        // Both axis offsets must be strictly under the tolerance, so the hit area is a square, not
        // a circle.
        return abs(x1 - x2) < _tolerance && abs(y1 - y2) < _tolerance
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {

            // When both handles are within tolerance, handle 1 wins.
            MotionEvent.ACTION_DOWN -> if (near(event.x, event.y, _point1.x, _point1.y)) {
                _dragging = DRAGGING_POINT_1
            } else if (near(event.x, event.y, _point2.x, _point2.y)) {
                _dragging = DRAGGING_POINT_2
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Rebuilds on every release or cancel, even when no handle was grabbed.
                _draggingLast = _dragging
                _dragging = DRAGGING_NONE
                createSymmetry()
                _vssvg.postInvalidate()
            }

            // Moving only repaints the handles; the clones keep the old axis until release.
            MotionEvent.ACTION_MOVE -> {
                when (_dragging) {
                    DRAGGING_POINT_1 -> {
                        _point1.x = event.x
                        _point1.y = event.y
                    }
                    DRAGGING_POINT_2 -> {
                        _point2.x = event.x
                        _point2.y = event.y
                    }
                    else -> {
                    }
                }
                _vssvg.postInvalidate()
            }
        }
    }

    companion object {

        const val TAG = "HandlerSymmetryLinear"

        const val DRAGGING_NONE = 0
        const val DRAGGING_POINT_1 = 1
        const val DRAGGING_POINT_2 = 2
    }
}
