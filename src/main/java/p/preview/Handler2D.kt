/*
 * Lets the user distort an element by dragging two corners of a four-sided outline over the
 * preview while the opposite edge stays fixed. The constructor takes the element's bounds through
 * its original matrix and maps them into view pixels to place the corner handles. draw() paints
 * the outline and handles. onTouch() picks a handle on down, moves it on move, and on up or cancel
 * maps the handle positions back and turns them into a four-point perspective matrix laid over the
 * element's original matrix.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import p.common.MyPointF
import p.common.MyPref
import p.svg.SVGElement

class Handler2D(private val _element: SVGElement, private val _vssvg: VSvgPreview) {
    /**
     * Which corner the current gesture holds; while it is DRAGGING_NONE, moves are ignored.
     */
    private var _dragging: Int
    /**
     * Last matrix built by preview(); the constructor already calls preview(), so it is set once
     * the handler exists.
     */
    var _resultMatrix: Matrix? = null
        private set
    /**
     * Element bounds after its original matrix, left unchanged for the handler's life; every
     * preview maps from these corners.
     */
    private val _bounds: RectF
    /**
     * A copy, so preview() can rebuild the element matrix from the same base each time.
     */
    private val _elementOriginalMatrix: Matrix
    private var _dir = DIR_LEFT_RIGHT
    private val _pLeftTop = MyPointF()
    private val _pLeftBottom = MyPointF()
    private val _pRightTop = MyPointF()
    private val _pRightBottom = MyPointF()
    private val _focus = MyPointF()
    private val _2dpath = Path()
    private val _2dpaint = Paint()
    /**
     * Half-size in pixels of the square hit box around a corner, default 50.
     */
    val _tolerance: Int
    /**
     * The document's invertMatrix, used to map view points back into the bounds' space; _matrixD2S
     * holds its inverse for the other way.
     */
    private val _matrixS2D: Matrix
    private val _matrixD2S = Matrix()

    init {
        _dragging = DRAGGING_NONE
        _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
        _bounds = _element.boundsUnmapped()
        _elementOriginalMatrix = Matrix(_element._matrix)
        _2dpaint.style = Paint.Style.STROKE
        _2dpaint.color = Color.BLACK
        _2dpaint.strokeWidth = 2f
        _2dpaint.alpha = 255
        val svg = _vssvg.svg
        // svg must already be set on the preview view, or this throws.
        _matrixS2D = svg!!.invertMatrix
        _matrixS2D.invert(_matrixD2S)
        _elementOriginalMatrix.mapRect(_bounds)
        // Calls preview(), so the element shows the default taper as soon as the handler exists.
        initDir(DIR_LEFT_RIGHT)
    }

    /**
     * Resets all four handles for a direction, discarding any earlier drag, and reapplies the
     * result to the element.
     */
    fun initDir(dir: Int) {
        _dir = dir
        // Copied so _bounds itself keeps its space.
        val rect = RectF(_bounds)
        _matrixD2S.mapRect(rect)
        _pLeftTop.x = rect.left
        _pLeftTop.y = rect.top
        _pLeftBottom.x = rect.left
        _pLeftBottom.y = rect.bottom
        _pRightTop.x = rect.right
        _pRightTop.y = rect.top
        _pRightBottom.x = rect.right
        _pRightBottom.y = rect.bottom
        // The far edge of the direction starts shrunk to half its length
        when (_dir) {
            // With a height of 200 and centreY 100, the right corners land at y 50 and 150.
            DIR_LEFT_RIGHT -> {
                _pRightTop.y = rect.centerY() - rect.height() / 4f
                _pRightBottom.y = rect.centerY() + rect.height() / 4f
            }
            DIR_TOP_BOTTOM -> {
                _pLeftBottom.x = rect.centerX() - rect.width() / 4f
                _pRightBottom.x = rect.centerX() + rect.width() / 4f
            }
            DIR_RIGHT_LEFT -> {
                _pLeftTop.y = rect.centerY() - rect.height() / 4f
                _pLeftBottom.y = rect.centerY() + rect.height() / 4f
            }
            DIR_BOTTOM_TOP -> {
                _pLeftTop.x = rect.centerX() - rect.width() / 4f
                _pRightTop.x = rect.centerX() + rect.width() / 4f
            }
        }
        createPaths()
        preview()
    }

    /**
     * Traces the quad corner by corner; it must be rebuilt after handles move, because the path
     * keeps coordinates, not the points.
     */
    private fun createPaths() {
        _2dpath.reset()
        _2dpath.moveTo(_pLeftTop.x, _pLeftTop.y)
        _2dpath.lineTo(_pLeftBottom.x, _pLeftBottom.y)
        _2dpath.lineTo(_pRightBottom.x, _pRightBottom.y)
        _2dpath.lineTo(_pRightTop.x, _pRightTop.y)
        _2dpath.lineTo(_pLeftTop.x, _pLeftTop.y)
        _2dpath.close()
    }

    /**
     * Paints the outline plus a 30-pixel square on each corner: red on the edge the direction
     * starts from, which stays fixed, and green on the two draggable corners.
     */
    fun draw(canvas: Canvas) {
        canvas.drawPath(_2dpath, _2dpaint)
        canvas.save()
        // The shared square is centred on the origin, so each save, translate and restore places
        // it on one corner without shifting the next.
        canvas.translate(_pLeftTop.x, _pLeftTop.y)
        canvas.drawPath(
            _vertex,
            if (_dir == DIR_LEFT_RIGHT || _dir == DIR_TOP_BOTTOM) _fixPaint else _flexPaint
        )
        canvas.restore()
        canvas.save()
        canvas.translate(_pLeftBottom.x, _pLeftBottom.y)
        canvas.drawPath(
            _vertex,
            if (_dir == DIR_LEFT_RIGHT || _dir == DIR_BOTTOM_TOP) _fixPaint else _flexPaint
        )
        canvas.restore()
        canvas.save()
        canvas.translate(_pRightTop.x, _pRightTop.y)
        canvas.drawPath(
            _vertex,
            if (_dir == DIR_RIGHT_LEFT || _dir == DIR_TOP_BOTTOM) _fixPaint else _flexPaint
        )
        canvas.restore()
        canvas.save()
        canvas.translate(_pRightBottom.x, _pRightBottom.y)
        canvas.drawPath(
            _vertex,
            if (_dir == DIR_RIGHT_LEFT || _dir == DIR_BOTTOM_TOP) _fixPaint else _flexPaint
        )
        canvas.restore()
    }

    /**
     * Square hit test, strict on both axes: with tolerance 50, a touch 49 px off in x and y
     * matches and 50 px does not.
     */
    private fun near(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        return (Math.abs(x1 - x2) < _tolerance
                && Math.abs(y1 - y2) < _tolerance)
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            // Only the two green corners are tested; if both are in range the first one checked
            // wins, and a miss leaves _dragging unchanged.
            MotionEvent.ACTION_DOWN -> {
                when (_dir) {
                    DIR_BOTTOM_TOP -> {
                        if (near(event.x, event.y, _pLeftTop.x, _pLeftTop.y)) {
                            _dragging = DRAGGING_LEFT_TOP
                        } else if (near(event.x, event.y, _pRightTop.x, _pRightTop.y)) {
                            _dragging = DRAGGING_RIGHT_TOP
                        }
                    }
                    DIR_LEFT_RIGHT -> {
                        if (near(event.x, event.y, _pRightTop.x, _pRightTop.y)) {
                            _dragging = DRAGGING_RIGHT_TOP
                        } else if (near(event.x, event.y, _pRightBottom.x, _pRightBottom.y)) {
                            _dragging = DRAGGING_RIGHT_BOTTOM
                        }
                    }
                    DIR_TOP_BOTTOM -> {
                        if (near(event.x, event.y, _pLeftBottom.x, _pLeftBottom.y)) {
                            _dragging = DRAGGING_LEFT_BOTTOM
                        } else if (near(event.x, event.y, _pRightBottom.x, _pRightBottom.y)) {
                            _dragging = DRAGGING_RIGHT_BOTTOM
                        }
                    }
                    DIR_RIGHT_LEFT -> {
                        if (near(event.x, event.y, _pLeftTop.x, _pLeftTop.y)) {
                            _dragging = DRAGGING_LEFT_TOP
                        } else if (near(event.x, event.y, _pLeftBottom.x, _pLeftBottom.y)) {
                            _dragging = DRAGGING_LEFT_BOTTOM
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (_dragging == DRAGGING_NONE) {
                    return
                }
                // The dragged corner follows the finger and its partner copies one coordinate, so
                // the moving edge stays parallel to the fixed one: in DIR_LEFT_RIGHT, dragging the
                // top right to (400, 30) also sets the bottom right x to 400.
                when (_dir) {
                    DIR_BOTTOM_TOP -> {
                        if (_dragging == DRAGGING_LEFT_TOP) {
                            _pLeftTop.x = event.x
                            _pLeftTop.y = event.y
                            _pRightTop.y = event.y
                        } else if (_dragging == DRAGGING_RIGHT_TOP) {
                            _pRightTop.x = event.x
                            _pRightTop.y = event.y
                            _pLeftTop.y = event.y
                        }
                    }
                    DIR_LEFT_RIGHT -> {
                        if (_dragging == DRAGGING_RIGHT_TOP) {
                            _pRightTop.x = event.x
                            _pRightTop.y = event.y
                            _pRightBottom.x = event.x
                        } else if (_dragging == DRAGGING_RIGHT_BOTTOM) {
                            _pRightBottom.x = event.x
                            _pRightBottom.y = event.y
                            _pRightTop.x = event.x
                        }
                    }
                    DIR_TOP_BOTTOM -> {
                        if (_dragging == DRAGGING_LEFT_BOTTOM) {
                            _pLeftBottom.x = event.x
                            _pLeftBottom.y = event.y
                            _pRightBottom.y = event.y
                        } else if (_dragging == DRAGGING_RIGHT_BOTTOM) {
                            _pRightBottom.x = event.x
                            _pRightBottom.y = event.y
                            _pLeftBottom.y = event.y
                        }
                    }
                    DIR_RIGHT_LEFT -> {
                        if (_dragging == DRAGGING_LEFT_TOP) {
                            _pLeftTop.x = event.x
                            _pLeftTop.y = event.y
                            _pLeftBottom.x = event.x
                        } else if (_dragging == DRAGGING_LEFT_BOTTOM) {
                            _pLeftBottom.x = event.x
                            _pLeftTop.x = event.x
                            _pLeftBottom.y = event.y
                        }
                    }
                }
                // A move only redraws the outline; the element matrix is recomputed once the
                // finger lifts.
                createPaths()
                _vssvg.postInvalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                _dragging = DRAGGING_NONE
                preview()
            }
        }
    }

    // Maps the corners of the original bounds onto the handle positions
    private fun preview() {
        val f = floatArrayOf(
            _bounds.left, _bounds.top,
            _bounds.left, _bounds.bottom,
            _bounds.right, _bounds.top,
            _bounds.right, _bounds.bottom
        )
        // Handle corners are listed in the same order as f, so each bounds corner pairs with its
        // own handle.
        val d = floatArrayOf(
            _pLeftTop.x, _pLeftTop.y,
            _pLeftBottom.x, _pLeftBottom.y,
            _pRightTop.x, _pRightTop.y,
            _pRightBottom.x, _pRightBottom.y
        )
        // Brings the view-pixel handles back into the space of f.
        _matrixS2D.mapPoints(d)
        _resultMatrix = Matrix()
        // Before any drag in DIR_LEFT_RIGHT, this mapping shrinks the right side of the element to
        // half its height.
        _resultMatrix!!.setPolyToPoly(f, 0, d, 0, 4)
        // Rebuilt from the saved original each time so drags don't compound; the result is
        // post-concatenated because _bounds was already mapped by that original matrix.
        _element._matrix = Matrix(_elementOriginalMatrix)
        _element._matrix!!.postConcat(_resultMatrix)
        _vssvg.postInvalidate()
    }

    companion object {
        const val TAG = "2D"
        /**
         * Each direction runs from the fixed edge to the movable one.
         */
        const val DIR_LEFT_RIGHT = 1
        const val DIR_TOP_BOTTOM = 2
        const val DIR_RIGHT_LEFT = 3
        const val DIR_BOTTOM_TOP = 4
        /**
         * Half the side of each corner square, in pixels.
         */
        const val VERTEX_EDGE = 15f
        const val DRAGGING_NONE = 0
        const val DRAGGING_LEFT_TOP = 1
        const val DRAGGING_LEFT_BOTTOM = 2
        const val DRAGGING_RIGHT_TOP = 3
        const val DRAGGING_RIGHT_BOTTOM = 4
        /**
         * Companion members, so one square path and two paints serve every handler.
         */
        val _vertex = Path()
        val _fixPaint: Paint
        val _flexPaint: Paint

        init {
            _vertex.apply {
                moveTo(-VERTEX_EDGE, -VERTEX_EDGE)
                lineTo(-VERTEX_EDGE, VERTEX_EDGE)
                lineTo(VERTEX_EDGE, VERTEX_EDGE)
                lineTo(VERTEX_EDGE, -VERTEX_EDGE)
                close()
            }
            _fixPaint = Paint()
            _fixPaint.style = Paint.Style.FILL
            _fixPaint.color = Color.RED
            _fixPaint.alpha = 255
            _flexPaint = Paint()
            _flexPaint.style = Paint.Style.FILL
            _flexPaint.color = Color.GREEN
            _flexPaint.alpha = 255
        }
    }
}
