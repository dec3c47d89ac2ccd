/*
 * Lets the user place a linear or radial gradient on an SVG group by dragging two handles over a
 * preview. The handles are kept in view coordinates: onTouch moves them, draw paints them over the
 * group's on-screen bounds, and the preset methods snap them to edges of those bounds. Each
 * preview() pass turns the handles into either one gradient geometry shared by the whole group or
 * ratios re-applied to each styled element's own bounds. It then registers new gradient objects in
 * the preview's SVG and points the elements' fill or stroke at them.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent
import android.widget.RadioGroup
import kotlin.math.abs
import kotlin.math.hypot
import p.common.MyPointF
import p.common.MyPref
import p.paint.R
import p.paint.VStops
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGLinearGradient
import p.svg.SVGRadialGradient

class HandlerGradient(
    private val _groupTemp: SVGGroup,
    private val _vpreview: VSvgPreview,
    private val _stroke: Boolean,
    private val _linear: Boolean,
    private val _vstops: VStops,
    private val _rgtile: RadioGroup,
    private val _rg_1_n: RadioGroup
) {
    /**
     * Half-width, in view pixels, of the square around each handle that counts as a hit in
     * onTouch; read from preferences with 50 as the default.
     */
    private val _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)

    private val _svgTemp = _vpreview.svg!!
    /**
     * After init this holds the group's bounds in view coordinates, the frame used by the presets,
     * the drawn rectangle and the per-element ratios.
     */
    private val _bounds: RectF // outlined rect of _groupTemp
    /**
     * Which handle the current gesture moves, one of the DRAGGING_ constants; set on ACTION_DOWN
     * and kept until the next one.
     */
    private var _dragging: Int = DRAGGING_NONE
    private var _start: MyPointF = MyPointF()
    private var _end: MyPointF = MyPointF()
    /**
     * The preview SVG's invertMatrix, used by preview() to turn handle positions from touch
     * coordinates into SVG coordinates; _matrixD2S is its inverse and maps the other way.
     */
    private val _matrixS2D: Matrix
    private val _matrixD2S: Matrix

    init {
        _bounds = _groupTemp.boundsUnmapped()
        _matrixS2D = _vpreview.svg!!.invertMatrix

        _matrixD2S = Matrix()
        _matrixS2D.invert(_matrixD2S)

        _matrixD2S.mapRect(_bounds) // map base rect to device
    }

    /**
     * Every handle change ends in preview(), so the gradient is rebuilt and the view invalidated
     * on each call.
     */
    private fun setXY(x1: Float, y1: Float, x2: Float, y2: Float) {
        _start.x = x1
        _start.y = y1
        _end.x = x2
        _end.y = y2
        preview()
    }

    /**
     * Takes end points in SVG coordinates and maps them into view coordinates before storing them
     * as handles.
     */
    fun setSVGXY(x1: Float, y1: Float, x2: Float, y2: Float) {
        val xy = floatArrayOf(x1, y1, x2, y2)
        _matrixD2S.mapPoints(xy)
        setXY(xy[0], xy[1], xy[2], xy[3])
    }

    fun left2Right() {
        setXY(_bounds.left, _bounds.centerY(), _bounds.right, _bounds.centerY())
    }

    fun top2Bottom() {
        setXY(_bounds.centerX(), _bounds.top, _bounds.centerX(), _bounds.bottom)
    }

    fun slash() {
        setXY(_bounds.left, _bounds.bottom, _bounds.right, _bounds.top)
    }

    fun backSlash() {
        setXY(_bounds.left, _bounds.top, _bounds.right, _bounds.bottom)
    }

    /**
     * Radial preset: the start handle sits at the centre and the end at the middle of the bottom
     * edge, so the radius comes out as half the bounds height, e.g. 60 for a group 120 tall.
     */
    fun center2Outer() {
        setXY(_bounds.centerX(), _bounds.centerY(), _bounds.centerX(), _bounds.bottom)
    }

    /**
     * Shifts the start handle by a delta in view pixels and rebuilds the gradient at once, unlike
     * dragging.
     */
    fun moveStart(offsetX: Float, offsetY: Float) {
        _start.x += offsetX
        _start.y += offsetY
        preview()
    }

    fun moveEnd(offsetX: Float, offsetY: Float) {
        _end.x += offsetX
        _end.y += offsetY
        preview()
    }

    /**
     * Draws the group's bounds and the start-end line in black, the start as a 30-pixel green
     * square and the end as a red circle of radius 15.
     */
    fun draw(canvas: Canvas) {
        canvas.drawRect(_bounds, _linePaint)
        // points
        canvas.drawLine(_start.x, _start.y, _end.x, _end.y, _linePaint)
        // draw start point
        canvas.drawRect(_start.x - 15, _start.y - 15, _start.x + 15, _start.y + 15, _startPaint)
        // draw EndPoint
        canvas.drawCircle(_end.x, _end.y, 15f, _endPaint)
    }

    /**
     * The hit area is a square, not a circle: both axis distances must be below _tolerance, so
     * with 50 a touch offset by (40, 40) from a handle still counts.
     */
    private fun near(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        return abs(x1 - x2) < _tolerance && abs(y1 - y2) < _tolerance
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            // The start handle is tested first, so when both handles are within reach the start
            // wins.
            MotionEvent.ACTION_DOWN ->
                if (near(event.x, event.y, _start.x, _start.y)) {
                    _dragging = DRAGGING_START
                } else if (near(event.x, event.y, _end.x, _end.y)) {
                    _dragging = DRAGGING_END
                } else
                    _dragging = DRAGGING_NONE

            // While dragging, only the handle moves and the view is redrawn; the gradient itself
            // is not rebuilt until ACTION_UP.
            MotionEvent.ACTION_MOVE ->
                if (DRAGGING_START == _dragging) {
                    _start.x = event.x
                    _start.y = event.y
                    _vpreview.postInvalidate()
                } else if (DRAGGING_END == _dragging) {
                    _end.x = event.x
                    _end.y = event.y
                    _vpreview.postInvalidate()
                }

            MotionEvent.ACTION_UP -> preview()
        }
    }

    /**
     * With rb_1 checked, the handles are mapped into SVG coordinates and one gradient geometry
     * spans the group. Otherwise they become fractions of _bounds, so each styled element gets its
     * own gradient stretched over its own bounds. Radial mode uses the start as centre and the
     * start-end distance as radius.
     */
    private fun preview() {
        if (_rg_1_n.checkedRadioButtonId == R.id.rb_1) { // 1 grad across all
            val xy = floatArrayOf(_start.x, _start.y, _end.x, _end.y)
            _matrixS2D.mapPoints(xy)
            if (_linear) {
                preview1(xy, _groupTemp)
            } else { // radial, center 2 outer
                preview1(
                    xy,
                    hypot((xy[2] - xy[0]).toDouble(), (xy[3] - xy[1]).toDouble()).toFloat(),
                    _groupTemp
                )
            }
        } else { // 1 grad for each
            // Example: with _bounds spanning x from 100 to 300, a start at x = 150 gives 0.25, a
            // quarter of the way across every element.
            val x1Ratio = ratio(_start.x - _bounds.left, _bounds.width())
            val y1Ratio = ratio(_start.y - _bounds.top, _bounds.height())
            if (_linear) {
                val x2Ratio = ratio(_end.x - _bounds.left, _bounds.width())
                val y2Ratio = ratio(_end.y - _bounds.top, _bounds.height())
                previewN(x1Ratio, y1Ratio, x2Ratio, y2Ratio, _groupTemp)
            } else {
                // The radius ratio is taken against the bounds width only, so an element half as
                // wide as the group gets half the radius whatever its height.
                val ratio = hypot(
                    (_end.x - _start.x).toDouble(),
                    (_end.y - _start.y).toDouble()
                ).toFloat() / _bounds.width()
                previewN(x1Ratio, y1Ratio, ratio, _groupTemp)
            }
        }
        _vpreview.postInvalidate()
    }

    /**
     * A zero size yields 0 instead of dividing by zero, placing the point on the left or top edge.
     */
    private fun ratio(offset: Float, size: Float): Float = if (size == 0f) 0f else offset / size

    // recursive
    private fun previewN(x1: Float, y1: Float, radius: Float, k: SVGElement) {
        // A styled element gets the gradient and its children are not visited; an unstyled group
        // passes the same ratios on to every child.
        if (null != k._style) {
            val bounds = k.boundsUnmapped() // re-calculate every time
            // Bounds come in the element's own space and are mapped through its _matrix so the
            // ratios apply to the bounds as its parent sees them.
            if (null != k._matrix) {
                k._matrix!!.mapRect(bounds)
            }
            // The resulting center and radius are taken back into the element's local space.
            val c = floatArrayOf(bounds.left + bounds.width() * x1, bounds.top + bounds.height() * y1)
            // Example: bounds 80 wide and a radius ratio of 0.5 give r = 40 in parent space.
            var r = bounds.width() * radius
            if (null != k._matrix) {
                val matrix = Matrix()
                k._matrix!!.invert(matrix)
                matrix.mapPoints(c)
                r = matrix.mapRadius(r)
            }
            val rg = createRG(c[0], c[1], r)
            // Opacity is forced to 1 so an earlier transparent fill or stroke does not hide the
            // gradient; the element then rebuilds its paint against _svgTemp, where the gradient
            // was just registered under its _name.
            if (_stroke) {
                k._style!!._strokePaintName = rg._name
                k._style!!._strokeOpacity = 1f
                k.createStrokePaint1(_svgTemp)
            } else {
                k._style!!._fillPaintName = rg._name
                k._style!!._fillOpacity = 1f
                k.createFillPaint1(_svgTemp)
            }
        } else if (k is SVGGroup) {
            for (k1 in k._elements) {
                previewN(x1, y1, radius, k1)
            }
        }
    }

    /**
     * Builds a radial gradient from the current stops of _vstops and the spread chosen in _rgtile,
     * with clamp when no known button is checked. It registers the gradient in _svgTemp so styles
     * can refer to it by name. A new gradient is registered on every call.
     */
    private fun createRG(x1: Float, y1: Float, radius: Float): SVGRadialGradient {
        val rg = SVGRadialGradient()
        rg._colors = _vstops._colors
        rg._positions = _vstops._positions
        rg._cx = x1
        rg._cy = y1
        rg._cr = radius

        val tileType = when (_rgtile.checkedRadioButtonId) {
            R.id.rb_pad -> Shader.TileMode.CLAMP
            R.id.rb_reflect -> Shader.TileMode.MIRROR
            R.id.rb_repeat -> Shader.TileMode.REPEAT
            else -> Shader.TileMode.CLAMP
        }
        rg._tile = tileType

        _svgTemp.register(rg)
        return rg
    }

    /**
     * The centre in xy is brought into each element's local space by inverting its _matrix.
     * Children receive the already-mapped array, so nested matrices are undone level by level.
     */
    private fun preview1(xy: FloatArray, radius: Float, k: SVGElement) {
        // apply matrix
        var xy1 = xy
        if (null != k._matrix) {
            // Mapping a copy keeps the caller's array intact for sibling elements, which still
            // need the parent-space values.
            val xy2 = floatArrayOf(xy[0], xy[1], xy[2], xy[3])
            val matrix = Matrix()
            k._matrix!!.invert(matrix)
            matrix.mapPoints(xy2)
            xy1 = xy2
        }

        if (null != k._style) {
            // Only the first point is used as the centre; the radius computed in preview() is used
            // as given.
            val rg = createRG(xy1[0], xy1[1], radius)

            if (_stroke) {
                k._style!!._strokePaintName = rg._name
                k._style!!._strokeOpacity = 1f
                k.createStrokePaint1(_svgTemp)
            } else {// fill
                k._style!!._fillPaintName = rg._name
                k._style!!._fillOpacity = 1f
                k.createFillPaint1(_svgTemp)
            }
        } else if (k is SVGGroup) {
            for (k1 in k._elements) {
                preview1(xy1, radius, k1)
            }
        }
    }

    // recursive
    private fun previewN(x1: Float, y1: Float, x2: Float, y2: Float, k: SVGElement) {
        // Linear counterpart of the radial previewN: both end points are placed as fractions of
        // the element's bounds in parent space, then taken back into local space by the inverse of
        // _matrix. Ratios (0, 0.5) to (1, 0.5) run the gradient horizontally across the middle of
        // each element.
        if (null != k._style) {
            val bounds = k.boundsUnmapped() // re-calculate every time
            if (null != k._matrix) {
                k._matrix!!.mapRect(bounds)
            }
            val p = floatArrayOf(
                bounds.left + bounds.width() * x1,
                bounds.top + bounds.height() * y1,
                bounds.left + bounds.width() * x2,
                bounds.top + bounds.height() * y2
            )
            if (null != k._matrix) {
                val matrix = Matrix()
                k._matrix!!.invert(matrix)
                matrix.mapPoints(p)
            }
            val lg = createLG(p[0], p[1], p[2], p[3])

            if (_stroke) {
                k._style!!._strokePaintName = lg._name
                k._style!!._strokeOpacity = 1f
                k.createStrokePaint1(_svgTemp)
            } else {// fill
                k._style!!._fillPaintName = lg._name
                k._style!!._fillOpacity = 1f
                k.createFillPaint1(_svgTemp)
            }
        } else if (k is SVGGroup) {
            for (k1 in k._elements) {
                previewN(x1, y1, x2, y2, k1)
            }
        }
    }

    // set for _groupTemp
    private fun preview1(xy: FloatArray, k: SVGElement) {
        // apply matrix
        var xy1 = xy
        // Both end points go through each inverted _matrix on the way down, as in the radial
        // preview1.
        if (null != k._matrix) {
            val xy2 = floatArrayOf(xy[0], xy[1], xy[2], xy[3])
            val matrix = Matrix()
            k._matrix!!.invert(matrix)
            matrix.mapPoints(xy2)
            xy1 = xy2
        }

        if (null != k._style) {
            val lg = createLG(xy1[0], xy1[1], xy1[2], xy1[3])

            if (_stroke) {
                k._style!!._strokePaintName = lg._name
                k._style!!._strokeOpacity = 1f
                k.createStrokePaint1(_svgTemp)
            } else {// fill
                k._style!!._fillPaintName = lg._name
                k._style!!._fillOpacity = 1f
                k.createFillPaint1(_svgTemp)
            }
        } else if (k is SVGGroup) {
            for (k1 in k._elements) {
                preview1(xy1, k1)
            }
        }
    }

    /**
     * Same as createRG for a linear gradient from (x1, y1) to (x2, y2), given in the target
     * element's local space.
     */
    private fun createLG(x1: Float, y1: Float, x2: Float, y2: Float): SVGLinearGradient {
        val lg = SVGLinearGradient()
        lg._colors = _vstops._colors
        lg._positions = _vstops._positions
        lg._x1 = x1
        lg._y1 = y1
        lg._x2 = x2
        lg._y2 = y2

        val tileType = when (_rgtile.checkedRadioButtonId) {
            R.id.rb_pad -> Shader.TileMode.CLAMP
            R.id.rb_reflect -> Shader.TileMode.MIRROR
            R.id.rb_repeat -> Shader.TileMode.REPEAT
            else -> Shader.TileMode.CLAMP
        }
        lg._tile = tileType

        _svgTemp.register(lg)
        return lg
    }

    companion object {
        const val TAG = "HandlerGradient"

        const val DRAGGING_NONE = 0
        const val DRAGGING_START = 1
        const val DRAGGING_END = 2

        /**
         * The handle paints live in the companion object, so all instances share them.
         */
        val _linePaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            color = Color.BLACK
            alpha = 255
        }
        val _startPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.GREEN
            alpha = 255
        }
        val _endPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.RED
            alpha = 255
        }
    }
}
