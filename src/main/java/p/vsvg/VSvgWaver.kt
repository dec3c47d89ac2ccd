/*
 * Lets the user drag out a wave-shaped path on the SVG canvas and then reshape its amplitude by
 * dragging one of its control points. Touch events enter through onTouch. A down either grabs a
 * control point of the last wave, hands the gesture to the selection touch handler, or starts a
 * new path. Moves rebuild the wave with createWave in document coordinates, and an up commits the
 * path to the document, the selection and the history. The draw method shows the in-progress path
 * through _tempMatrix, or else the control arms of a flattened screen-space copy of the last wave,
 * so _prevPath and _prevPathOnScreen must be refreshed together.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import p.common.MyPointF
import p.common.MyPref
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGPathPoint

class VSvgWaver(private val _a: ADraw) {
    private val _svg: SVGDoc = _a._svg
    private val _vsvg: VSvg = this._a.findViewById(R.id.vsvg)
    private val _touchHandler: VSvgTouchHandler = this._vsvg._touchHandler
    private val _paint: Paint = Paint()
    /**
     * Half-width, in screen pixels, of the square hit box around a control point, compared against
     * raw event coordinates; defaults to 50.
     */
    private val _tolerance: Int = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)

    /**
     * Wave endpoints in document coordinates, mapped from the screen through invertMatrix.
     */
    private var _startX = 0f
    private var _startY = 0f
    private var _endX = 0f
    private var _endY = 0f

    /**
     * Lets ACTION_UP discard gestures shorter than 200 ms as taps.
     */
    private var _downTime: Long = 0
    /**
     * _path is the wave being drawn, _prevPath the last committed one in document space, and
     * _prevPathOnScreen its copy flattened through _tempMatrix, used for hit testing and drawing
     * control arms.
     */
    private var _path: SVGPath? = null
    private var _prevPath: SVGPath? = null
    private var _prevPathOnScreen: SVGPath? = null
    /**
     * Holds one of the DRAGGING_* constants.
     */
    var _dragging = 0
    /**
     * Number of quadratic segments; at zero the loop in createWave adds nothing and the path keeps
     * only its move point.
     */
    var _waveCount = 5
    var _waveHeight = 50f
    /**
     * Document-to-screen matrix, set on each touch down as the inverse of invertMatrix.
     */
    private var _tempMatrix: Matrix = Matrix()
    private val _f = floatArrayOf(0f, 0f)           // for temp usage
    private val _draggingPoint = MyPointF(0f, 0f)   // for temp usage

    fun setStroke(color: Int, strokeWidth: Float, opacity: Float) {
        this._paint.strokeWidth = strokeWidth
        this._paint.color = color
        // Alpha is set after color because setting color also replaces alpha; an opacity of 0.5
        // gives 127.
        this._paint.alpha = (opacity * 255f).toInt()
        this._paint.style = Paint.Style.STROKE
    }

    fun draw(canvas: Canvas) {
        // The path is in document coordinates, so the canvas is mapped to the screen first;
        // returning skips the control arms while drawing.
        if (this._dragging == DRAGGING_DRAWING && this._path != null) {
            if (this._path?._path != null) {
                canvas.save()

                canvas.concat(this._tempMatrix)
                canvas.drawPath(this._path!!._path!!, this._paint)

                canvas.restore()
                return
            }
        }

        // draw wave control points
        if (this._dragging == DRAGGING_NONE &&  this._prevPath != null && this._prevPathOnScreen != null) {
            // Point 0 is the move point, so each later point draws arms from the previous anchor
            // and its own anchor to its control point.
            var prev = this._prevPathOnScreen!!._points[0]._d

            for (i in 1 until _prevPathOnScreen!!._points.size) {
                val p = this._prevPathOnScreen!!._points[i]

                canvas.drawLine(prev.x, prev.y, p._q.x, p._q.y, VSvgPathEditer._ctrlArmPaint)
                canvas.drawLine(p._d.x, p._d.y, p._q.x, p._q.y, VSvgPathEditer._ctrlArmPaint)
                canvas.drawCircle(p._q.x, p._q.y, 15f, VSvgPathEditer._ctrlPointPaint)

                prev = p._d
            }
        }
    }

    /**
     * Splits start-to-end into _waveCount equal segments; each segment's control point sits beside
     * its midpoint, as given by Util.getLeftRightAhead from the fixed start, that midpoint and
     * twice waveWidth.
     */
    private fun createWave(path: SVGPath, waveWidth: Float) {
        // First, start and end point have been set

        val points = path._points
        // Cleared so each move rebuilds the wave instead of appending to it.
        points.clear()
        points.add(SVGPathPoint.m(_startX, _startY))

        // Example: start (0,0), end (100,0) and 5 waves give uvX 20, so segment 1 has midpoint
        // (10,0) and ends at (20,0).
        val dx = this._endX - this._startX
        val uvX = dx / this._waveCount
        val dy = this._endY - this._startY
        val uvY = dy / this._waveCount

        val left = MyPointF(0f, 0f)
        val right = MyPointF(0f, 0f)
        val start = MyPointF(this._startX, this._startY)
        val w = waveWidth * 2f

        for (i in 1.._waveCount) {
            val ctrlX = this._startX + (i - 1) * uvX + uvX * .5f
            val ctrlY = this._startY + (i - 1) * uvY + uvY * .5f
            val endX = this._startX + i * uvX
            val endY = this._startY + i * uvY
            val ctrl = MyPointF(ctrlX, ctrlY)

            Util.getLeftRightAhead(start, ctrl, w, left, right)

            // Alternating sides is what makes the curve wave; odd segments bend right, even ones
            // left.
            if (i % 2 == 0) {
                points.add(SVGPathPoint.q(left.x, left.y, endX, endY))
            } else {
                points.add(SVGPathPoint.q(right.x, right.y, endX, endY))
            }
        }

        // Rebuilds the drawable path from the point list.
        path.createPath(false)
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                this._dragging = DRAGGING_NONE

                // The hit test uses the on-screen copy because event coordinates are in screen
                // space; only Q points carry a control point.
                if (this._prevPath != null && _prevPathOnScreen != null) {
                    for (p in this._prevPathOnScreen!!._points) {
                        if (p._act == 'Q') {
                            if (Math.abs(event.x - p._q.x) < this._tolerance &&
                                    Math.abs(event.y - p._q.y) < this._tolerance) {
                                this._dragging = VSvgWaver.DRAGGING_VERTEX
                                break
                            }
                        }
                    }

                    // this is a vertex, so that's ok
                    if (this._dragging != DRAGGING_NONE) {
                        // Keeping _prevPath lets ACTION_MOVE reshape it.
                        return
                    }

                    // A miss forgets the last wave, so its control arms stop drawing.
                    this._prevPath = null
                }

                // can't draw if it is selecting
                if (this._a._selection._selections.isNotEmpty()) {
                    // While something is selected, the selection handler gets the down first; if
                    // it starts a move, resize or rotate, no wave starts, and later moves and ups
                    // go to it too.
                    this._touchHandler.onTouchSelect(event)

                    if (this._touchHandler._moving || this._touchHandler._resizing ||
                            this._touchHandler._rotating || this._touchHandler._moveWaiting) {
                        return
                    }
                }

                this._a._selection.clearSelection()
                this._vsvg.postInvalidate()

                // The new path is not in the document until ACTION_UP commits it.
                this._path = SVGPath(this._svg.currentLayer)
                this._dragging = DRAGGING_DRAWING

                this._downTime = System.currentTimeMillis()
                this._f[0] = event.x
                this._f[1] = event.y
                this._svg.invertMatrix.mapPoints(this._f)
                this._startX = this._f[0]
                this._startY = this._f[1]

                // pre convert the matrix
                this._svg.invertMatrix.invert(this._tempMatrix)

                this._a.showStatus(Util.f2s(this._startX) + ", " + Util.f2s(this._startY) + "  -->  ", "")
            }

            MotionEvent.ACTION_MOVE -> {
                if (this._touchHandler._moving || this._touchHandler._resizing ||
                        this._touchHandler._rotating || this._touchHandler._moveWaiting) {
                    this._touchHandler.onTouchSelect(event)
                    return
                }

                if (this._dragging == DRAGGING_DRAWING) {
                    this._f[0] = event.x
                    this._f[1] = event.y

                    this._svg.invertMatrix.mapPoints(this._f)
                    this._endX = this._f[0]
                    this._endY = this._f[1]

                    // temp path
                    this.createWave(this._path!!, this._waveHeight)

                    this._vsvg.postInvalidate()
                    this._a.showStatus(null, "" + Util.f2s(this._endX) + ", " + Util.f2s(this._endY))
                }
                else if (this._dragging == DRAGGING_VERTEX) {
                    if (this._prevPath != null) {
                        this._f[0] = event.x
                        this._f[1] = event.y

                        this._svg.invertMatrix.mapPoints(this._f)
                        this._draggingPoint.x = this._f[0]
                        this._draggingPoint.y = this._f[1]

                        // This relies on _startX through _endY still holding this wave's ends,
                        // since a control-point grab returns before overwriting them.
                        val points = _prevPath!!._points
                        val k = points.size
                        // The value Util.getDistance returns for the first anchor, last anchor and
                        // finger becomes the new wave width.
                        val size = Util.getDistance(points[0]._d, points[k - 1]._d, _draggingPoint)
                        this.createWave(this._prevPath!!, size)

                        this._vsvg.postInvalidate()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                if (this._touchHandler._moving || this._touchHandler._resizing ||
                        this._touchHandler._rotating || this._touchHandler._moveWaiting) {
                    this._touchHandler.onTouchSelect(event)
                    return
                }

                if (this._dragging == DRAGGING_DRAWING) {
                    this._dragging = DRAGGING_NONE
                    // The point list stays empty if no move ran createWave; both this and a short
                    // tap drop the path without adding it.
                    if (System.currentTimeMillis() - this._downTime < 200 || this._path!!._points.isEmpty()) {
                        this._vsvg.postInvalidate()
                        return
                    }

                    // The committed path takes the activity's current stroke settings.
                    this._path!!._style!!._strokeWidth = this._a._strokeWidth
                    this._path!!._style!!._strokeColor = this._a._strokeColor
                    this._path!!._style!!._strokeOpacity = this._a._strokeOpacity

                    this._path!!.createStrokePaint1(this._svg)
                    // Registered under a fresh name in both the element list and the name map.
                    this._path!!._name = this._svg.getNewElementName("path")
                    this._svg._elements.add(this._path!!)
                    this._svg._namedElements[this._path!!._name!!] = this._path!!

                    val newSelections = ArrayList<SVGElement>()
                    newSelections.add(this._path!!)
                    this._a._selection.createSelections(newSelections)

                    // Recorded as a new element so it can be undone.
                    this._a._history.push(_a._history.batchId, 'N', this._path!!)

                    this._prevPath = this._path
                    this._path = null

                    // Makes the screen-space copy that hit tests and control arms use.
                    this._prevPathOnScreen = this._prevPath!!.duplicate(this._svg, this._svg) as SVGPath
                    this._prevPathOnScreen!!._matrix = this._tempMatrix
                    this._prevPathOnScreen!!.flatten()

                    this._vsvg.postInvalidate()
                }
                else if (this._dragging == DRAGGING_VERTEX) {
                    this._dragging = DRAGGING_NONE

                    // Refreshed because the reshaped _prevPath no longer matches the old copy.
                    this._prevPathOnScreen = this._prevPath!!.duplicate(this._svg, this._svg) as SVGPath
                    this._prevPathOnScreen!!._matrix = this._tempMatrix
                    this._prevPathOnScreen!!.flatten()

                    this._vsvg.postInvalidate()
                }
            }
        }
    }

    companion object {
        const val TAG = "VSvgWaver"
        const val DRAGGING_NONE = 0
        const val DRAGGING_DRAWING = 1      // Draw
        const val DRAGGING_VERTEX = 2

        /**
         * Opaque fill in the selection color; alpha is set after color for the same reason as in
         * setStroke.
         */
        val _vertexPaint: Paint =  Paint().apply {
            color = VSvgSelection._color
            style = Paint.Style.FILL
            alpha = 0xff
        }
    }
}
