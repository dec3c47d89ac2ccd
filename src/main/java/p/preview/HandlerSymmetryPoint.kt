/*
 * Builds a rotational-symmetry preview around one draggable centre handle in view coordinates,
 * cloning the group into the document at equal angle steps. The handle moves with touch, and
 * clones are rebuilt on release and on setCount. Each rebuild first removes the clones listed in
 * _new from the document. A line from the handle to the group's centre, mapped into view space,
 * shows the current radius.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent

import kotlin.math.abs

import p.common.MyPointF
import p.common.MyPref
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.vsvg.VSvgSelection

class HandlerSymmetryPoint(private val _aDrawDoc: SVGDoc, private val _element: SVGGroup,
                                         private val _vssvg: VSvgPreview) {

    private var _point = MyPointF()
    private var _dragging: Int = 0
    private val _paint: Paint = Paint()
    private val _matrixS2D: Matrix = _vssvg.svg!!.invertMatrix
    private val _svg: SVGDoc = _vssvg.svg!!
    private val _new: ArrayList<SVGElement> = ArrayList()
    private val _elementP0 = MyPointF()
    val _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)

    /**
     * The count includes the original: count 2 adds one clone at 180 degrees.
     */
    var _count: Int = 2

    val newObjects: ArrayList<SVGElement>
        get() = _new

    init {

        _paint.strokeWidth = 2f
        _paint.style = Paint.Style.FILL_AND_STROKE
        _paint.color = VSvgSelection._color
        _paint.alpha = 255

        _point.x = _vssvg.width / 2f
        _point.y = _vssvg.height / 2f

        val r = _element.boundsUnmapped()
        val points = floatArrayOf(r.centerX(), r.centerY())
        val m = Matrix()
        // The inverse of _matrixS2D takes the group's centre into view space, so draw can join it
        // to the handle.
        _matrixS2D.invert(m)
        m.mapPoints(points)
        _elementP0.x = points[0]
        _elementP0.y = points[1]

        createSymmetry()
    }

    fun setCount(count: Int) {
        _count = count
        createSymmetry()
        _vssvg.postInvalidate()
    }

    private fun createSymmetry() {
        val point = FloatArray(2)
        point[0] = _point.x
        point[1] = _point.y

        _matrixS2D.mapPoints(point)

        // The angle step between copies. With count = 4 the step is 90, giving clones at 90, 180
        // and 270 while the original stands for 0. A count of 1 or less builds nothing; at count 0
        // the step is infinite, but the loop never runs.
        val dist = 360f / _count

        for (element in _new) {
            _svg._elements.remove(element)
        }
        _new.clear()

        var i = 1
        while (i < _count) {
            createCopy(point, i, dist)
            i++
        }
    }

    /**
     * Translate the centre to the origin, rotate by i steps and translate back, giving a rotation
     * about the mapped centre that replaces the clone's matrix.
     */
    private fun createCopy(f: FloatArray, i: Int, angle: Float) {
        val element = _element.duplicate(_aDrawDoc, _svg)

        val m = Matrix()
        m.postTranslate(-f[0], -f[1])
        m.postRotate(angle * i)
        m.postTranslate(f[0], f[1])
        element._matrix = m

        _new.add(element)
        _svg._elements.add(element)
    }

    /**
     * Drawn in view coordinates: a line to the group centre and a 30 by 30 square on the handle.
     */
    fun draw(canvas: Canvas) {
        canvas.drawLine(_point.x, _point.y, _elementP0.x, _elementP0.y, _paint)
        canvas.drawRect(_point.x - 15, _point.y - 15, _point.x + 15, _point.y + 15, _paint)
    }

    private fun near(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        return abs(x1 - x2) < _tolerance && abs(y1 - y2) < _tolerance
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {

            // Only a touch within tolerance of the handle starts a drag.
            MotionEvent.ACTION_DOWN -> if (near(event.x, event.y, _point.x, _point.y)) {
                _dragging = DRAGGING_POINT
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                _dragging = DRAGGING_NONE
                createSymmetry()
                _vssvg.postInvalidate()
            }

            // Moving only repaints; the clones follow on release.
            MotionEvent.ACTION_MOVE -> {
                when (_dragging) {
                    DRAGGING_POINT -> {
                        _point.x = event.x
                        _point.y = event.y
                    }
                }
                _vssvg.postInvalidate()
            }
        }
    }

    companion object {

        const val TAG = "HandlerSymmetryLinear"

        const val DRAGGING_NONE = 0
        const val DRAGGING_POINT = 1
    }
}
