/*
 * Lets the user place a clip shape over an SVG document, resize it with four edge handles or move
 * it by touch, and then apply it. The constructor loads a default shape from a string resource and
 * centres it at half the document size; loadClipPath and fitCanvas can replace or stretch it.
 * During a gesture onTouch builds up a temporary matrix that draw uses as a preview and ACTION_UP
 * bakes into the path, while _bounds tracks the edges in view coordinates for hit tests and
 * handles. finish maps the path back to document space, attaches it to the document or to the
 * selected elements, and records each change in the undo history.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import p.common.MyPref
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGPath
import kotlin.math.abs

@Suppress("PrivatePropertyName", "LocalVariableName")
class VSvgClipper(private val _vsvg: VSvg, private val _a: ADraw) {
    private val _svg: SVGDoc = _vsvg.svg!!
    private val _clipPath = SVGPath(null)
    /**
     * The inverse of _svg.invertMatrix; it carries the clip path into the same coordinates as
     * touch events and the canvas, and finish applies invertMatrix to bring it back.
     */
    private val _matrix: Matrix
    /**
     * Edge box of the clip path in view coordinates, kept in step with drags so that hit tests and
     * handle positions follow the finger without reading the path again.
     */
    private lateinit var _bounds: RectF
    private var _m: Matrix? = null // the matrix holding the drag results.
    /**
     * Last touch point of an inside drag, so each move translates only by the step since the
     * previous event.
     */
    private var _xprev = 0f
    private var _yprev = 0f
    private var _dragging = DRAGGING_NONE

    init {
        _matrix = Matrix()
        _svg.invertMatrix.invert(_matrix)
        // Sets the path, its matrices and _bounds, so this must run before draw or onTouch can
        // read them.
        loadClipPath(R.string.effect_clippath_1)
    }

    /**
     * Example: a 200x100 document and path bounds 0..10 by 0..20 with centre (5,10) give a
     * translate of (95,40) and scales of 10 and 2.5 about (100,50), so the shape spans 50..150 by
     * 25..75, centred at half the size.
     */
    fun loadClipPath(resId: Int) {
        _clipPath.loadDString(PApp._instance!!.getString(resId))
        _clipPath.createPath(false)
        val bounds = _clipPath.boundsUnmapped()

        val width = _svg.width
        val height = _svg.height

        val m = Matrix()
        m.postTranslate(width / 2 - bounds.centerX(), height / 2 - bounds.centerY())
        m.postScale(0.5f * width / bounds.width(), 0.5f * height / bounds.height(), width / 2f, height / 2f)
        _clipPath._matrix = m
        // Bakes the fit in document space first; the next createPath then maps that result with
        // _matrix, and this order is required.
        _clipPath.createPath(true)
        _clipPath._matrix = _matrix
        _clipPath.createPath(true)
        _bounds = _clipPath.boundsUnmapped()
    }

    /**
     * Stretches the clip to cover the whole document as it appears on screen. Example: document
     * corners map to (10,20,210,120) and clip bounds are (50,40,150,90); translate by (-40,-20)
     * gives (10,20,110,70), then scale by 2 and 2 about (10,20) gives (10,20,210,120).
     */
    fun fitCanvas() {
        val bounds = floatArrayOf(0f, 0f, _svg.width.toFloat(), _svg.height.toFloat())
        // mapPoints maps the pairs (0,0) and (w,h) as the mapped top-left and bottom-right
        // corners.
        _matrix.mapPoints(bounds)

        val m = Matrix()
        m.postTranslate(bounds[0] - _bounds.left, bounds[1] - _bounds.top)
        m.postScale((bounds[2] - bounds[0]) / _bounds.width(), (bounds[3] - bounds[1]) / _bounds.height(), bounds[0], bounds[1])
        _clipPath._matrix = m
        _clipPath.createPath(true)

        _bounds.left = bounds[0]
        _bounds.top = bounds[1]
        _bounds.right = bounds[2]
        _bounds.bottom = bounds[3]
    }

    fun finish() {
        // Every history push below uses this one batchId, so all the changes made by finish share
        // one batch.
        val batchId = _a._history.batchId

        _clipPath._matrix = _svg.invertMatrix
        _clipPath.createPath(true)

        val selection = _vsvg._selection._selections

        // With nothing selected the document is cropped: all elements of all layers shift by the
        // clip's top-left, the document takes the clip's size, and the clip itself is moved to the
        // new origin.
        if (selection.isEmpty()) {
            _a._history.push(batchId, '3', _svg.currentLayer)
            val bounds = _clipPath.boundsUnmapped()
            for (l in _svg._layers) {
                for (element in l._elements) {
                    _a._history.push(batchId, 'R', element)
                    // An existing element matrix is changed in place; a missing one starts as
                    // identity.
                    val m = element._matrix ?: Matrix()
                    m.postTranslate(-bounds.left, -bounds.top)
                    element._matrix = m
                }
            }
            _a._history.push(batchId, '0', _svg.currentLayer)
            _svg.setSize(bounds.width(), bounds.height())

            val m = _clipPath._matrix ?: Matrix()
            m.postTranslate(-bounds.left, -bounds.top)
            _clipPath._matrix = m
            _clipPath.createPath(true)
            val name = _svg.newClipPathName
            // Stores _clipPath itself rather than a copy, so this clipper's path becomes the
            // document clip.
            _svg._namedClipPaths[name] = _clipPath
            _svg._namedClipPathUsed[name] = 1
            _svg._clipPathName = name
            _svg._clipPath = _clipPath
        } else if (_a._selection.selectionIsRoot()) {
            _a._history.push(batchId, '3', _svg.currentLayer)
            val name = _svg.newClipPathName
            val clipPath = _clipPath.duplicate(_svg, _svg)
            _svg._namedClipPaths[name] = clipPath as SVGPath
            _svg._namedClipPathUsed[name] = 1
            _svg._clipPathName = name
            _svg._clipPath = clipPath
        } else {
            // k is the first component of each selection entry; every selected element gets its
            // own named copy.
            for ((k) in selection) {
                _a._history.push(batchId, 'C', k)
                val name = _svg.newClipPathName
                val clipPath = _clipPath.duplicate(_svg, _svg) as SVGPath
                // The inverse of the element's matrix puts the clip in the element's local space,
                // so it lines up on screen once the element's own transform is applied.
                if (k._matrix != null) {
                    val m = Matrix()
                    k._matrix!!.invert(m)
                    clipPath._matrix = m
                    clipPath.createPath(true)
                }
                _svg._namedClipPaths[name] = clipPath
                _svg._namedClipPathUsed[name] = 1
                k._clipPathName = name
                k._clipPath = clipPath
            }
        }
    }

    fun draw(canvas: Canvas) {
        // _m is non-null only between ACTION_DOWN and ACTION_UP, so the outline previews the drag
        // without rebaking the path on each move.
        if (_m != null) {
            canvas.save()
            canvas.concat(_m)
        }
        canvas.drawPath(_clipPath._path!!, _rectPaint)
        if (_m != null) {
            canvas.restore()
        }

        // Draws four handles from one arrow path: as is on the right edge, mirrored on the left,
        // and rotated so it points up at the top and down at the bottom.
        canvas.save()
        canvas.translate(_bounds.right, (_bounds.top + _bounds.bottom) / 2f)
        canvas.drawPath(_resizer, _resizerPaint)
        canvas.restore()

        canvas.save()
        canvas.translate(_bounds.left, (_bounds.top + _bounds.bottom) / 2f)
        canvas.scale(-1f, 1f)
        canvas.drawPath(_resizer, _resizerPaint)
        canvas.restore()

        canvas.save()
        canvas.translate((_bounds.left + _bounds.right) / 2f, _bounds.top)
        canvas.rotate(-90f)
        canvas.drawPath(_resizer, _resizerPaint)
        canvas.restore()

        canvas.save()
        canvas.translate((_bounds.left + _bounds.right) / 2f, _bounds.bottom)
        canvas.rotate(90f)
        canvas.drawPath(_resizer, _resizerPaint)
        canvas.restore()
    }

    fun get_dragging(): Int {
        return _dragging
    }

    fun set_dragging(dragging: Int) {
        _dragging = dragging
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y

                // Hit tests follow a fixed order (left, right, top, bottom, then the strict inside
                // of the box), so on a small box where handles overlap the earlier one wins.
                val touch_tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)

                if (abs(x - _bounds.left) < touch_tolerance
                        && abs(y - (_bounds.top + _bounds.bottom) / 2) < touch_tolerance) {
                    _dragging = DRAGGING_LEFT
                } else if (abs(x - _bounds.right) < touch_tolerance
                        && abs(y - (_bounds.top + _bounds.bottom) / 2) < touch_tolerance) {
                    _dragging = DRAGGING_RIGHT
                } else if (abs(x - (_bounds.left + _bounds.right) / 2f) < touch_tolerance
                        && abs(y - _bounds.top) < touch_tolerance) {
                    _dragging = DRAGGING_TOP
                } else if (abs(x - (_bounds.left + _bounds.right) / 2f) < touch_tolerance
                        && abs(y - _bounds.bottom) < touch_tolerance) {
                    _dragging = DRAGGING_BOTTOM
                } else if (_bounds.left < x && x < _bounds.right
                        && _bounds.top < y && y < _bounds.bottom) {
                    _dragging = DRAGGING_INSIDE
                    _xprev = x
                    _yprev = y
                } else {
                    _dragging = DRAGGING_NONE
                }

                // A fresh identity matrix is made on every down, even when nothing was hit.
                _m = Matrix()
            }
            MotionEvent.ACTION_UP -> {
                // Bakes the whole gesture into the path and ends the preview.
                _clipPath._matrix = _m
                _clipPath.createPath(true)
                _m = null
            }
            MotionEvent.ACTION_MOVE -> {
                if (_dragging == DRAGGING_NONE) {
                    return
                } else if (_dragging == DRAGGING_LEFT) {
                    // The factor is relative to the current _bounds, which are then updated, so
                    // each move multiplies onto _m. Example: left 100, right 300, x 150 gives
                    // 150/200 = 0.75 about 300, moving left to 150.
                    _m!!.postScale((_bounds.right - event.x) / (_bounds.right - _bounds.left), 1f, _bounds.right, _bounds.top)
                    _bounds.left = event.x
                } else if (_dragging == DRAGGING_TOP) {
                    // Scales about the bottom edge, so that edge stays fixed.
                    _m!!.postScale(1f, (_bounds.bottom - event.y) / (_bounds.bottom - _bounds.top), _bounds.left, _bounds.bottom)
                    _bounds.top = event.y
                } else if (_dragging == DRAGGING_RIGHT) {
                    // Scales about the left edge, so that edge stays fixed.
                    _m!!.postScale(
                            (event.x - _bounds.left) / (_bounds.right - _bounds.left),
                            1f,
                            _bounds.left,
                            _bounds.top
                    )
                    _bounds.right = event.x
                } else if (_dragging == DRAGGING_BOTTOM) {
                    // Scales about the top edge, so that edge stays fixed.
                    _m!!.postScale(
                            1f,
                            (event.y - _bounds.top) / (_bounds.bottom - _bounds.top),
                            _bounds.left,
                            _bounds.top
                    )
                    _bounds.bottom = event.y
                } else if (_dragging == DRAGGING_INSIDE) {
                    val dx = event.x - _xprev
                    val dy = event.y - _yprev
                    _bounds.left += dx
                    _bounds.right += dx
                    _bounds.top += dy
                    _bounds.bottom += dy
                    _xprev = event.x
                    _yprev = event.y
                    _m!!.postTranslate(dx, dy)
                }
                _vsvg.postInvalidate()
            }
        }
    }

    companion object {
        const val TAG = "Clipper"

        val DRAGGING_NONE = 0
        val DRAGGING_LEFT = 1    // resize sides or top/bottom
        val DRAGGING_RIGHT = 2
        val DRAGGING_TOP = 3
        val DRAGGING_BOTTOM = 4
        val DRAGGING_INSIDE = 5    // moving the whole clip area

        /**
         * Static paints and handle path shared by all instances; both paints reset alpha to opaque
         * whatever alpha the selection color has.
         */
        private val _resizerPaint: Paint
        private val _rectPaint: Paint
        private val _resizer = Path()

        init {
            _resizerPaint = Paint()
            _resizerPaint.style = Paint.Style.FILL
            _resizerPaint.color = VSvgSelection._color
            _resizerPaint.alpha = 255

            _rectPaint = Paint()
            _rectPaint.style = Paint.Style.STROKE
            _rectPaint.color = VSvgSelection._color
            _rectPaint.alpha = 255
            _rectPaint.strokeWidth = 2f

            // A double-headed arrow from x=0 to x=36 and 9 to each side of the axis, so when
            // placed at an edge it sticks outward from the box.
            _resizer.moveTo(0f, 0f)
            _resizer.lineTo(6f, -9f)
            _resizer.lineTo(6f, -4f)
            _resizer.lineTo(24f, -4f)
            _resizer.lineTo(24f, -9f)
            _resizer.lineTo(36f, 0f)
            _resizer.lineTo(24f, 9f)
            _resizer.lineTo(24f, 4f)
            _resizer.lineTo(6f, 4f)
            _resizer.lineTo(6f, 9f)
            _resizer.close()
        }
    }
}
