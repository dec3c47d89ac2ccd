/*
 * Lets the user drag out a rounded rectangle as an SVG path, then change its corner radius by
 * dragging inner corner handles. onTouch runs a small state machine kept in _dragging. A down
 * starts a new path unless a handle or the selection handler claims the touch. Moves rebuild the
 * path through createPath. A long enough up adds the path to the document, selects it, records it
 * in history and keeps it as _prevPath. draw previews the path while drawing and, while idle,
 * outlines the handle rectangle of _prevPath with an arrow at each corner.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import p.common.MyPref
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGPathPoint

class VSvgRoundRecter(a: ADraw) {
    /**
     * The arrow glyph and its paint are shared by all instances and built once; the glyph is a
     * diagonal double-headed arrow spanning (0,0) to (24,24).
     */
    companion object {
        const val TAG: String = "VSvgRoundRect"
        /**
         * Values of _dragging: NONE is idle, DRAW means a new rectangle is being dragged out, and
         * the four corner values mean a handle of _prevPath is being dragged to change the radius.
         */
        const val DRAGGING_NONE: Int = 0
        const val DRAGGING_DRAW: Int = 1
        const val DRAGGING_LEFT_TOP: Int = 2
        const val DRAGGING_RIGHT_TOP: Int = 3
        const val DRAGGING_RIGHT_BOTTOM: Int = 4
        const val DRAGGING_LEFT_BOTTOM: Int = 5
        val _resizer = Path()
        val _resizerPaint = Paint()

        init {
            _resizer.moveTo(0f,0f)
            _resizer.lineTo(0f,12f)
            _resizer.lineTo(3f,9f)
            _resizer.lineTo(15f,21f)
            _resizer.lineTo(12f,24f)
            _resizer.lineTo(24f,24f)
            _resizer.lineTo(24f,12f)
            _resizer.lineTo(21f,15f)
            _resizer.lineTo(9f,3f)
            _resizer.lineTo(12f,0f)
            _resizer.close()
            // resize用領域表示
            _resizerPaint.style = Paint.Style.STROKE
            _resizerPaint.color = VSvgSelection._color
            _resizerPaint.alpha = 255
            _resizerPaint.strokeWidth = 2f
        }
    }
    private val _a: ADraw = a
    private val _svg: SVGDoc = _a._svg
    private val _vsvg = a.findViewById<VSvg>(R.id.vsvg)
    private val _touchHandler: VSvgTouchHandler = _vsvg._touchHandler
    private val _paintStroke = Paint()
    private val _paintFill = Paint()
    /**
     * Half-width, in touch coordinates, of the square around each handle in which a down grabs it;
     * read from preferences with a default of 50.
     */
    private val _tolerance: Int = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
    /**
     * While drawing, these hold the start point and the current touch in any order; after the
     * drawing up they are normalized so that start is the top-left corner.
     */
    private var _startX = 0f
    private var _startY = 0f
    private var _endX = 0f
    private var _endY = 0f
    /**
     * Handle rectangle: the outer rectangle inset by _radius on every side, recomputed on each up.
     */
    private var _endX2 = 0f
    private var _endY2 = 0f
    private var _startX2 = 0f
    private var _startY2 = 0f
    private var _radius = 0f
    /**
     * Upper bound for the radius during a handle drag: half the shorter side, set when a drawing
     * up completes.
     */
    private var _radiusMax= 0f
    private var _downTime = 0L
    /**
     * Set to the inverse of the document's invertMatrix on each drawing down and applied to the
     * canvas while previewing.
     */
    private val _tempMatrix = Matrix()
    private val _f = floatArrayOf(0f, 0f)  // temporary point

    var _dragging = 0

    /**
     * _path is the rectangle being drawn; _prevPath is the last one added, which stays adjustable
     * through its handles until a down lands elsewhere.
     */
    private var _path: SVGPath? = null
    private var _prevPath: SVGPath? = null

    /**
     * Strokeを設定
     * @param color Color
     * @param strokeWidth Stroke Width
     * @param opacity Stroke Opacity
     */
    fun setStroke(color: Int, strokeWidth: Float, opacity: Float) {
        _paintStroke.strokeWidth = strokeWidth
        _paintStroke.color = color
        _paintStroke.alpha = (opacity * 255F).toInt()
        _paintStroke.style = Paint.Style.STROKE
    }

    /**
     * 塗りつぶし色を設定
     * @param color Color
     * @param opacity Fill Opacity
     */
    fun setFill(color: Int, opacity: Float) {
        _paintFill.color = color
        _paintFill.alpha = (opacity * 255F).toInt()
        _paintFill.style = Paint.Style.FILL
    }

    /**
     * 作成中のpathを一時表示
     * @param canvas Canvas
     */
    fun draw(canvas: Canvas) {
        // While drawing, the preview is painted fill first, then stroke. Otherwise, when idle with
        // a _prevPath, the handle rectangle is outlined.
        if (_dragging == DRAGGING_DRAW && _path != null) {
            val path = _path!!._path
            if (path != null) {
                canvas.save()
                canvas.concat(_tempMatrix)
                canvas.drawPath(path, _paintFill)
                canvas.drawPath(path, _paintStroke)
                canvas.restore()
            }
        } else if (_prevPath != null) {
            // resize用領域表示
            if (_dragging == DRAGGING_NONE) {
                canvas.drawRect(_startX2, _startY2, _endX2, _endY2, _resizerPaint)
                canvas.save()
                canvas.translate(_startX2, _startY2)
                canvas.drawPath(_resizer, _resizerPaint)
                canvas.restore()
                // The other three corners reuse the glyph, mirrored by a negative scale on x, y or
                // both, so each copy reaches from its corner toward the opposite one, like the
                // top-left copy.
                canvas.save()
                canvas.translate(_endX2, _startY2)
                canvas.scale(-1f, 1f)
                canvas.drawPath(_resizer, _resizerPaint)
                canvas.restore()
                canvas.save()
                canvas.translate(_startX2, _endY2)
                canvas.scale(1f, -1f)
                canvas.drawPath(_resizer, _resizerPaint)
                canvas.restore()
                canvas.save()
                canvas.translate(_endX2, _endY2)
                canvas.scale(-1f, -1f)
                canvas.drawPath(_resizer, _resizerPaint)
                canvas.restore()
            }
        }
    }

    /**
     * modify path
     * @param path Path
     */
    private fun createPath(path: SVGPath) {
        // Rebuilds the points as one move, four lines and four cubic curves, running from the top
        // edge through the right, bottom and left edges back to the start.
        val points = path._points
        points.clear()
        // Each control point sits 0.55·r from its curve end along the edge, the usual cubic
        // approximation of a quarter circle. Example: corners (10,10)-(110,60) with r 10 give move
        // (20,10), line (100,10), then a curve via (105.5,10) and (110,15.5) to (110,20).
        val cnt = 0.55f
        // The corners are taken in normalized order, so any drag direction gives the same shape.
        val _startX = min(this._startX, this._endX)
        val _startY = min(this._startY, this._endY)
        val _endX = max(this._startX, this._endX)
        val _endY = max(this._startY, this._endY)
        points.add(SVGPathPoint.m(_startX + _radius, _startY))
        points.add(SVGPathPoint.l(_endX - _radius, _startY))
        points.add(SVGPathPoint.c(_endX - _radius + cnt * _radius, _startY, _endX, _startY + cnt * _radius, _endX, _startY + _radius))
        points.add(SVGPathPoint.l(_endX, _endY - _radius))
        points.add(SVGPathPoint.c(_endX, _endY - cnt * _radius, _endX - cnt * _radius, _endY, _endX - _radius, _endY))
        points.add(SVGPathPoint.l(_startX + _radius, _endY))
        points.add(SVGPathPoint.c(_startX + cnt * _radius, _endY, _startX, _endY - cnt * _radius, _startX, _endY - _radius))
        points.add(SVGPathPoint.l(_startX, _startY + _radius))
        points.add(SVGPathPoint.c(_startX, _startY + cnt * _radius, _startX + cnt * _radius, _startY, _startX + _radius, _startY))
        path._closed = true
        // The points stay in touch coordinates; the document's invertMatrix goes with them as the
        // path's matrix.
        path._matrix = _svg.invertMatrix
        path.createPath(true)
    }

    /**
     * Touch時の処理を実行
     * @param event MotionEvent
     */
    fun onTouch(event: MotionEvent) {
        // ACTION_MASK strips the pointer-index bits, so only the kind of action is compared.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                _dragging = DRAGGING_NONE
                // Each handle test needs both axes within _tolerance, and the first match wins in
                // the order left-top, right-top, right-bottom, left-bottom. Example: with handles
                // at (20,20) and (100,20) and a tolerance of 50, a touch at (60,30) selects
                // left-top, even though it is also within range of right-top.
                if (_prevPath != null) {
                    when {
                        (abs(event.x - _startX2) < _tolerance && abs(event.y - _startY2) < _tolerance) -> _dragging = DRAGGING_LEFT_TOP
                        (abs(event.x - _endX2) < _tolerance && abs(event.y - _startY2) < _tolerance) -> _dragging = DRAGGING_RIGHT_TOP
                        (abs(event.x - _endX2) < _tolerance && abs(event.y - _endY2) < _tolerance) -> _dragging = DRAGGING_RIGHT_BOTTOM
                        (abs(event.x - _startX2) < _tolerance && abs(event.y - _endY2) < _tolerance) -> _dragging = DRAGGING_LEFT_BOTTOM
                    }
                    if (_dragging != DRAGGING_NONE) {
                        return
                    }
                    // A down that misses every handle ends adjustment of _prevPath, so its handles
                    // are no longer drawn.
                    _prevPath = null
                }
                // With a selection present, the selection handler sees the down first. If it
                // starts a move, resize, rotation or wait, no rectangle begins, and the moves and
                // ups that follow are forwarded to it.
                if (!_a._selection._selections.isEmpty()) {
                    _touchHandler.onTouchSelect(event)
                    if (_touchHandler._moving || _touchHandler._resizing || _touchHandler._rotating || _touchHandler._moveWaiting) {
                        return
                    }
                }
                // 作成中path表示用の行列
                _svg.invertMatrix.invert(_tempMatrix)
                _a._selection.clearSelection()
                _vsvg.postInvalidate()
                // 開始位置
                _startX = event.x
                _startY = event.y
                // 終了位置
                _endX = _startX
                _endY = _startY
                _radius = 0f
                // 作成中
                _dragging = DRAGGING_DRAW
                // for path timer
                _downTime = System.currentTimeMillis()
                // SVGPath
                _path = SVGPath(_svg.currentLayer)
                // The style is copied from the current tool settings before the path's paints are
                // created.
                val style = _path!!._style!!
                // set Style
                style._strokeWidth = _a._strokeWidth
                style._strokeColor = _a._strokeColor
                style._strokeOpacity = _a._strokeOpacity
                style._fillColor = _a._fillColor
                style._fillOpacity = _a._fillOpacity
                _path!!.createBothPaints(_svg)
                // 座標表示
                _f[0] = event.x
                _f[1] = event.y
                _svg.invertMatrix.mapPoints(_f)
                _a.showStatus("${Util.f2s(_f[0])}, ${Util.f2s(_f[1])}  -->  ", "")
            }
            MotionEvent.ACTION_MOVE -> {
                if (_touchHandler._moving || _touchHandler._resizing || _touchHandler._rotating || _touchHandler._moveWaiting) {
                    _touchHandler.onTouchSelect(event)
                    return
                }
                when (_dragging) {
                    DRAGGING_DRAW -> {
                        // 終了位置を更新
                        _endX = event.x
                        _endY = event.y
                        // While drawing, the radius is a fifth of the shorter side: dragging from
                        // (10,10) to (110,60) gives dx 100 and dy 50, so the radius is 10.
                        val dx = abs(_startX - _endX)
                        val dy = abs(_startY - _endY)
                        if (dx > dy) {
                            _radius = dy * 0.2f
                        } else {
                            _radius = dx * 0.2f
                        }
                        createPath(_path!!)
                        _vsvg.postInvalidate()
                        // 座標表示
                        _f[0] = event.x
                        _f[1] = event.y
                        _svg.invertMatrix.mapPoints(_f)
                        _a.showStatus(null, "${Util.f2s(_f[0])}, ${Util.f2s(_f[1])}")
                    }
                    DRAGGING_NONE -> {}
                    else -> {
                        // A handle drag takes the touch's distances to the two outer edges that
                        // meet at that corner, keeps the smaller one and clamps it to
                        // 0.._radiusMax. Example: for (10,10)-(110,60) with a max of 25, dragging
                        // left-top to (25,40) gives min(15,30)=15. Dragging it to (60,50) gives
                        // 40, which is clamped to 25. These formulas rely on the corners having
                        // been normalized by the drawing up.
                        if (_prevPath != null) {
                            when (_dragging) {
                                DRAGGING_LEFT_TOP -> _radius = min(event.x - _startX, event.y - _startY)
                                DRAGGING_RIGHT_TOP -> _radius = min(_endX - event.x, event.y - _startY)
                                DRAGGING_RIGHT_BOTTOM -> _radius = min(_endX - event.x, _endY - event.y)
                                DRAGGING_LEFT_BOTTOM -> _radius = min(event.x - _startX, _endY - event.y)
                            }
                            if (_radius < 0f) _radius = 0f
                            if (_radius > _radiusMax) _radius = _radiusMax
                            createPath(_prevPath!!)
                            _vsvg.postInvalidate()
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (_touchHandler._moving || _touchHandler._resizing || _touchHandler._rotating || _touchHandler._moveWaiting) {
                    _touchHandler.onTouchSelect(event)
                    return
                }
                if (_dragging == DRAGGING_DRAW) {
                    _dragging = DRAGGING_NONE
                    // An up within 200 ms of the down counts as a tap, and the unfinished path is
                    // dropped without being added.
                    if (System.currentTimeMillis() - _downTime < 200) {
                        _path = null
                        _vsvg.postInvalidate()
                        return
                    }
                    // Normalizes the corners so that start is the top-left, which the handle hit
                    // tests and the edge distances in ACTION_MOVE assume.
                    val sx = _startX
                    val sy = _startY
                    _startX = min(sx, _endX)
                    _startY = min(sy, _endY)
                    _endX = max(sx, _endX)
                    _endY = max(sy, _endY)
                    // Example: for (10,10)-(110,60) with radius 10, the handles land at (20,20),
                    // (100,20), (100,50) and (20,50), and _radiusMax becomes 25.
                    _startX2 = _startX + _radius
                    _startY2 = _startY + _radius
                    _endX2 = _endX - _radius
                    _endY2 = _endY - _radius
                    val dx = abs(_startX - _endX)
                    val dy = abs(_startY - _endY)
                    if (dx > dy) {
                        _radiusMax = dy * 0.5f
                    } else {
                        _radiusMax = dx * 0.5f
                    }
                    // The path gets a newly generated name and is registered in both the element
                    // list and the name map. It is then selected on its own and pushed as an 'N'
                    // history entry with the current batch id.
                    _path!!._name = _svg.getNewElementName("path")
                    _svg._elements.add(_path!!)
                    _svg._namedElements[_path!!._name!!] = _path!!
                    // select
                    val tmp: ArrayList<SVGElement> = ArrayList()
                    tmp.add(_path!!)
                    _a._selection.createSelections(tmp)
                    _a._history.push(_a._history.batchId, 'N', _path!!)
                    _vsvg.postInvalidate()
                    // Kept so that the next down can grab its handles.
                    _prevPath = _path
                    _path = null
                } else {
                    // Ending a handle drag, or any other up, moves the handles to match the
                    // current radius.
                    _dragging = DRAGGING_NONE
                    _startX2 = _startX + _radius
                    _startY2 = _startY + _radius
                    _endX2 = _endX - _radius
                    _endY2 = _endY - _radius
                    _vsvg.postInvalidate()
                }
            }
        }
    }
}
