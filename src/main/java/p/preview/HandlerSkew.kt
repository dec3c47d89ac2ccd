/*
 * Lets the user skew one SVG element by dragging one of four arrow handles drawn on the midpoints
 * of its bounding box edges. The bounds are kept in two spaces. _boundsD holds the element's
 * unmapped bounds under its starting matrix, which is document space. _boundsS holds those bounds
 * further mapped by the fit-view matrix, which is canvas space. Each drag therefore builds a
 * matching pair of skews: _skewMatrixS to draw the outline and skewMatrixD to apply to the
 * element. The view forwards touches to onTouch and calls draw each frame, and the first handle
 * grabbed fixes the side for the life of this handler, because nothing here sets _skewing back to
 * SKEW_NONE.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import kotlin.math.abs
import p.common.MyPref
import p.svg.SVGElement
import p.vsvg.VSvgSelection

/**
 * _vssvg.svg must be set at construction, and the element's _matrix must be non-null once a move
 * is handled, since both are dereferenced with !!.
 */
class HandlerSkew(
    private val _element: SVGElement,
    private val _vssvg: VSvgPreview
) {
    companion object {
        const val TAG = "SkewHandler"
        /**
         * Which edge handle is being dragged; SKEW_NONE means no side has been chosen yet and all
         * four arrows are drawn.
         */
        const val SKEW_NONE = 0
        const val SKEW_LEFT = 1
        const val SKEW_TOP = 2
        const val SKEW_RIGHT = 3
        const val SKEW_BOTTOM = 4
    }

    private var _dragging = false
    private var _skewing = SKEW_NONE
    /**
     * _lastX/_lastY hold the canvas position of the active handle. On grab they are the edge
     * midpoint; during a move they follow the touch, with the coordinate across the edge pinned
     * back onto that edge, so a later ACTION_DOWN can resume the drag there.
     */
    private var _lastX = 0f
    private var _lastY = 0f
    /**
     * The element's own bounds before its matrix; init turns them into document space.
     */
    private val _boundsD = _element.boundsUnmapped()
    private val _boundsS: RectF
    /**
     * Maps canvas touch coordinates into document space for the document-side skew.
     */
    private val _matrixS2D = _vssvg.svg!!.invertMatrix
    /**
     * Snapshot of the starting matrix; every move restarts from it, so skews replace each other
     * instead of accumulating.
     */
    private val _elementOriginalMatrix = Matrix(_element._matrix)
    private val _skewerRect: Path
    private val _skewerPaint: Paint
    private val _skewer: Path

    private val _skewMatrixS: Matrix
    val skewMatrixD: Matrix
    /**
     * Touch radius in pixels from the shared preference, default 50; near() tests each axis
     * separately, so the hit area is a square.
     */
    val _tolerance: Int

    init {
        _skewerRect = Path()
        _skewerPaint = Paint()
        _skewer = Path()
        _skewMatrixS = Matrix()
        skewMatrixD = Matrix()
        _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)

        // Applying the starting matrix gives the element's bounds in document space.
        _elementOriginalMatrix.mapRect(_boundsD)

        _boundsS = RectF(_boundsD)
        _vssvg.svg!!._fitViewMatrix!!.mapRect(_boundsS) //Canvas Space

        // The outline is built once in canvas space and is only distorted through _skewMatrixS at
        // draw time.
        _skewerRect.addRect(_boundsS, Path.Direction.CCW)

        // Double-headed horizontal arrow centred on the origin, 36 px wide and 18 px tall; draw
        // translates it to an edge midpoint and rotates it 90 degrees for the left and right
        // edges.
        _skewer.moveTo(-18f, 0f)
        _skewer.lineTo(-12f, -9f)
        _skewer.lineTo(-12f, -4f)
        _skewer.lineTo(12f, -4f)
        _skewer.lineTo(12f, -9f)
        _skewer.lineTo(18f, 0f)
        _skewer.lineTo(12f, 9f)
        _skewer.lineTo(12f, 4f)
        _skewer.lineTo(-12f, 4f)
        _skewer.lineTo(-12f, 9f)
        _skewer.lineTo(-18f, 0f)

        _skewer.close()

        _skewerPaint.strokeWidth = 1.5f
        _skewerPaint.style = Paint.Style.STROKE
        _skewerPaint.color = VSvgSelection._color
        _skewerPaint.alpha = 0xFF
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        // Each path is drawn under _skewMatrixS inside its own save/restore, so the live skew
        // moves the outline and arrows without leaking into the caller's canvas state.
        canvas.concat(_skewMatrixS)
        canvas.drawPath(_skewerRect, _skewerPaint)
        canvas.restore()

        // Before a side is picked all four arrows show; afterwards only the active one remains.
        if (_skewing == SKEW_NONE || _skewing == SKEW_TOP) {
            canvas.save()
            canvas.concat(_skewMatrixS)
            canvas.translate(_boundsS.centerX(), _boundsS.top)
            canvas.drawPath(_skewer, _skewerPaint)
            canvas.restore()
        }
        if (_skewing == SKEW_NONE || _skewing == SKEW_LEFT) {
            canvas.save()
            canvas.concat(_skewMatrixS)
            canvas.translate(_boundsS.left, _boundsS.centerY())
            canvas.rotate(90f)
            canvas.drawPath(_skewer, _skewerPaint)
            canvas.restore()
        }
        if (_skewing == SKEW_NONE || _skewing == SKEW_RIGHT) {
            canvas.save()
            canvas.concat(_skewMatrixS)
            canvas.translate(_boundsS.right, _boundsS.centerY())
            canvas.rotate(90f)
            canvas.drawPath(_skewer, _skewerPaint)
            canvas.restore()
        }
        if (_skewing == SKEW_NONE || _skewing == SKEW_BOTTOM) {
            canvas.save()
            canvas.concat(_skewMatrixS)
            canvas.translate(_boundsS.centerX(), _boundsS.bottom)
            canvas.drawPath(_skewer, _skewerPaint)
            canvas.restore()
        }
    }

    private fun near(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        return abs(x1 - x2) < _tolerance && abs(y1 - y2) < _tolerance
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_CANCEL -> {
                _dragging = false
            }
            MotionEvent.ACTION_UP -> {
                _dragging = false
            }
            MotionEvent.ACTION_DOWN -> {
                // A later touch near the dragged handle continues the same skew; once a side is
                // locked, a touch elsewhere does nothing.
                if (_skewing != SKEW_NONE && near(event.x, event.y, _lastX, _lastY)) {
                    _dragging = true
                    return
                }
                // Bottom is tested first and returns, then top, left and right in that order, so
                // where tolerance squares overlap on a small element the earlier side wins.
                if (_skewing == SKEW_NONE) {
                    if (near(event.x, event.y, _boundsS.centerX(), _boundsS.bottom)) {
                        _skewing = SKEW_BOTTOM
                        _lastX = _boundsS.centerX()
                        _lastY = _boundsS.bottom
                        _dragging = true
                        return
                    }
                    if (near(event.x, event.y, _boundsS.centerX(), _boundsS.top)) {
                        _skewing = SKEW_TOP
                        _lastX = _boundsS.centerX()
                        _lastY = _boundsS.top
                        _dragging = true
                    } else if (near(event.x, event.y, _boundsS.left, _boundsS.centerY())) {
                        _skewing = SKEW_LEFT
                        _lastX = _boundsS.left
                        _lastY = _boundsS.centerY()
                        _dragging = true
                    } else if (near(event.x, event.y, _boundsS.right, _boundsS.centerY())) {
                        _skewing = SKEW_RIGHT
                        _lastX = _boundsS.right
                        _lastY = _boundsS.centerY()
                        _dragging = true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (!_dragging) {
                    return
                }
                // The raw touch drives the canvas skew, and a copy mapped to document space drives
                // the element skew.
                _lastX = event.x
                _lastY = event.y
                val pd = floatArrayOf(_lastX, _lastY)
                _matrixS2D.mapPoints(pd)

                val current = _element._matrix!!
                // Resetting to the starting matrix first makes this move's skew replace the
                // previous one.
                current.set(_elementOriginalMatrix)

                // Example for SKEW_TOP with canvas bounds 100..300 on both axes and a touch at
                // x=250: the factor is (200-250)/200 = -0.25 about pivot (200, 300). The top
                // midpoint shifts by -0.25 × -200 = +50 to x=250, so it follows the finger while
                // the bottom edge stays put.
                when (_skewing) {
                    SKEW_TOP -> {
                        // Pins the handle back onto the top edge, keeping only its horizontal
                        // travel.
                        _lastY = _boundsS.top
                        _skewMatrixS.setSkew((_boundsS.centerX() - _lastX) / _boundsS.height(), 0f, _boundsS.centerX(), _boundsS.bottom)
                        skewMatrixD.setSkew((_boundsD.centerX() - pd[0]) / _boundsD.height(), 0f, _boundsD.centerX(), _boundsD.bottom)
                    }
                    SKEW_LEFT -> {
                        _lastX = _boundsS.left
                        // Vertical skew pivoting on the right edge's midpoint; the factor puts the
                        // left midpoint on the touch's y, since that edge lies at -width from the
                        // pivot.
                        _skewMatrixS.setSkew(0f, (_boundsS.centerY() - _lastY) / _boundsS.width(), _boundsS.right, _boundsS.centerY())
                        skewMatrixD.setSkew(0f, (_boundsD.centerY() - pd[1]) / _boundsD.width(), _boundsD.right, _boundsD.centerY())
                    }
                    SKEW_RIGHT -> {
                        _lastX = _boundsS.right
                        // The sign is flipped relative to SKEW_LEFT because the moving edge is at
                        // +width from the pivot on the left edge.
                        _skewMatrixS.setSkew(0f, (_lastY - _boundsS.centerY()) / _boundsS.width(), _boundsS.left, _boundsS.centerY())
                        skewMatrixD.setSkew(0f, (pd[1] - _boundsD.centerY()) / _boundsD.width(), _boundsD.left, _boundsD.centerY())
                    }
                    SKEW_BOTTOM -> {
                        _lastY = _boundsS.bottom
                        _skewMatrixS.setSkew((_lastX - _boundsS.centerX()) / _boundsS.height(), 0f, _boundsS.centerX(), _boundsS.top)
                        skewMatrixD.setSkew((pd[0] - _boundsD.centerX()) / _boundsD.height(), 0f, _boundsD.centerX(), _boundsD.top)
                    }
                }

                val m = _element._matrix!!
                // The document skew is applied after the starting matrix, so it acts in document
                // space, matching the pivots taken from _boundsD.
                m.postConcat(skewMatrixD)
                _vssvg.postInvalidate()
            }
        }
    }
}
