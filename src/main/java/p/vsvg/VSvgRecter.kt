/*
 * Lets the user drag out a rectangle between the touch-down point and the finger, or a square when
 * _isSquare is set. onTouch keeps both corners in screen coordinates for the live preview in draw,
 * optionally snapping them to the ruler grid through dockPointDoc and dockPointScreen. On release
 * the corners are mapped into document coordinates and turned into a closed five-point path. That
 * path is styled from the activity, added to the document, selected and pushed to history.
 * initRulerDock runs at each touch-down before any docking call, refreshing the snap settings and
 * the document-to-screen matrix those helpers read. While the shared touch handler is moving,
 * resizing or rotating a selection, events go to it instead.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import p.common.MyPointF
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGPathPoint
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.withSign

class VSvgRecter(
    private val _activity: ADraw,
    private val _isSquare: Boolean
) {

    companion object {
        const val TAG = "VSvgRect"
    }

    private val _svg = _activity._svg
    private val _vsvg = _activity.findViewById<VSvg>(R.id.vsvg)
    private val _touchHandler = _vsvg._touchHandler
    private val _paintStroke = Paint()
    private val _paintFill = Paint()

    /**
     * Preview paints start from the activity's current stroke and fill settings. Opacity 0 to 1
     * maps to alpha 0 to 255, and alpha is set after color because setting a color also replaces
     * the alpha.
     */
    init {
        _paintStroke.strokeWidth = _activity._strokeWidth
        _paintStroke.color = _activity._strokeColor
        _paintStroke.alpha = (_activity._strokeOpacity * 255).toInt()
        _paintStroke.style = Paint.Style.STROKE

        _paintFill.color = _activity._fillColor
        _paintFill.alpha = (_activity._fillOpacity * 255).toInt()
        _paintFill.style = Paint.Style.FILL
    }

    /**
     * Overrides the preview stroke only; an opacity of 0.5 becomes alpha 127.
     */
    fun setStroke(color_stroke: Int, width_stroke: Float, opacity_stroke: Float) {
        _paintStroke.strokeWidth = width_stroke
        _paintStroke.color = color_stroke
        _paintStroke.alpha = (opacity_stroke * 255).toInt()
        _paintStroke.style = Paint.Style.STROKE
    }

    fun setFill(color_fill: Int, opacity_fill: Float) {
        _paintFill.color = color_fill
        _paintFill.alpha = (opacity_fill * 255).toInt()
        _paintFill.style = Paint.Style.FILL
    }

    // ruler dock
    var _ruler_dock: Boolean = false
    /**
     * Grid spacing in document units used for snapping; refreshed from the ruler view at each
     * touch-down.
     */
    var _ruler_step: Int = 10

    var _dragging = false
    private var _startX = 0f
    private var _startY = 0f
    private var _endX = 0f
    private var _endY = 0f
    /**
     * Touch-down time, read on release to reject presses shorter than 200 ms.
     */
    private var _downTime: Long = 0

    private val pointBuf = floatArrayOf(0f, 0f)

    /**
     * Document-to-screen matrix, the inverse of the view's inverse matrix; current only after
     * initRulerDock has run for this gesture.
     */
    val _matrix_d_2_s = Matrix()

    fun draw(canvas: Canvas) {
        if (_dragging) {
            // The corners are the raw drag corners in screen coordinates; fill goes first so the
            // outline stays on top.
            canvas.drawRect(_startX, _startY, _endX, _endY, _paintFill)
            canvas.drawRect(_startX, _startY, _endX, _endY, _paintStroke)
        }
    }

    private fun initRulerDock() {
        _ruler_dock = _activity._ruler_dock

        val vruler = _activity.findViewById<VRuler>(R.id.ruler)
        // Snapping follows the ruler view's current step.
        _ruler_step = vruler._step

        // Inverting the screen-to-document matrix gives the document-to-screen matrix that
        // dockPointScreen needs.
        _svg.invertMatrix.invert(_matrix_d_2_s)
    } // initRulerDock()

    // screen point -> document point, snapped to the ruler step when docking is on
    private fun dockPointDoc(x: Float, y: Float): MyPointF {
        pointBuf[0] = x
        pointBuf[1] = y
        _svg.invertMatrix.mapPoints(pointBuf)

        if (_ruler_dock) {
            // Rounds to the nearest multiple of the step by adding half a step and rounding down.
            // With step 10, 23.4 becomes 20 and 26 becomes 30.
            pointBuf[0] = floor(pointBuf[0] / _ruler_step + 0.5f) * _ruler_step
            pointBuf[1] = floor(pointBuf[1] / _ruler_step + 0.5f) * _ruler_step
        }

        return MyPointF(pointBuf[0], pointBuf[1])
    } // dockPointDoc()

    // screen point -> docked document point -> back to screen coordinates
    private fun dockPointScreen(x: Float, y: Float): MyPointF {
        val pt = dockPointDoc(x, y)
        pointBuf[0] = pt.x
        pointBuf[1] = pt.y
        // Mapping back puts the preview corners on snapped positions while staying in screen
        // space. With docking off, the point only makes a round trip and comes back where it
        // started, up to rounding.
        _matrix_d_2_s.mapPoints(pointBuf)

        return MyPointF(pointBuf[0], pointBuf[1])
    } // dockPointScreen()

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                _dragging = false
                // An active selection gets the first claim on the touch. If the touch handler
                // starts or awaits a move, resize or rotate, no rectangle is started.
                if (_activity._selection._selections.isNotEmpty()) {
                    _touchHandler.onTouchSelect(event)
                    if (_touchHandler._moving
                        || _touchHandler._resizing
                        || _touchHandler._rotating
                        || _touchHandler._moveWaiting
                    ) {
                        return
                    }
                }

                _activity._selection.clearSelection()

                // Must come before the docking calls below, which read the settings and matrix it
                // refreshes.
                initRulerDock()

                // The start corner is snapped in document space and kept in screen space. With
                // docking on and step 10, a touch at document (23.4, 26) starts at (20, 30) mapped
                // back to the screen.
                val p2 = dockPointScreen(event.x, event.y)
                _startX = p2.x
                _startY = p2.y
                _endX = _startX
                _endY = _startY
                _dragging = true
                _downTime = System.currentTimeMillis()

                _vsvg.postInvalidate()

                // The status repeats the snapping in document space, so it shows snapped document
                // coordinates rather than screen pixels.
                val p3 = dockPointDoc(event.x, event.y)
                _activity.showStatus(
                    Util.f2s(p3.x) + ", " + Util.f2s(p3.y) + "  -->  ",
                    ""
                )
            } // MotionEvent.ACTION_DOWN

            MotionEvent.ACTION_MOVE -> {
                if (_touchHandler._moving
                    || _touchHandler._resizing
                    || _touchHandler._rotating
                    || _touchHandler._moveWaiting
                ) {
                    _touchHandler.onTouchSelect(event)
                    return
                }

                if (!_dragging)
                    return

                // Each move snaps the finger the same way as the start corner, using the settings
                // read at touch-down.
                val p4 = dockPointScreen(event.x, event.y)
                if (_isSquare) {
                    // A square uses the smaller extent for both sides, each toward the drag. A drag of (40, 25)
                    // gives a 25 × 25 square down and to the right of the start.
                    val wh = min(abs(p4.x - _startX), abs(p4.y - _startY))
                    _endX = _startX + wh.withSign(p4.x - _startX)
                    _endY = _startY + wh.withSign(p4.y - _startY)
                } else {
                    _endX = p4.x
                    _endY = p4.y
                }

                _vsvg.postInvalidate()

                val p5 = dockPointDoc(event.x, event.y)
                _activity.showStatus(
                    null,
                    Util.f2s(p5.x) + ", " + Util.f2s(p5.y)
                )
            } // MotionEvent.ACTION_MOVE

            MotionEvent.ACTION_UP -> {
                if (_touchHandler._moving
                    || _touchHandler._resizing
                    || _touchHandler._rotating
                    || _touchHandler._moveWaiting
                ) {
                    _touchHandler.onTouchSelect(event)
                    return
                }

                if (!_dragging)
                    return

                _dragging = false

                // Presses shorter than 200 ms are treated as taps and leave the document
                // unchanged. A longer press without movement still commits a path whose two
                // corners coincide.
                if (System.currentTimeMillis() - _downTime < 200) {
                    _vsvg.postInvalidate()
                    return
                }

                val path = SVGPath(_svg.currentLayer)
                val pointBufs = floatArrayOf(_startX, _startY, _endX, _endY)
                // Both corners are mapped to document space in one call, as the pairs (x0, y0) and
                // (x1, y1).
                _svg.invertMatrix.mapPoints(pointBufs)
                // The outline is built axis-aligned in document space from those two corners and
                // ends back at the first one. Start (0, 0) and end (30, 20) give (0, 0), (30, 0),
                // (30, 20), (0, 20), (0, 0).
                path._points.add(SVGPathPoint.m(pointBufs[0], pointBufs[1]))
                path._points.add(SVGPathPoint.l(pointBufs[2], pointBufs[1]))
                path._points.add(SVGPathPoint.l(pointBufs[2], pointBufs[3]))
                path._points.add(SVGPathPoint.l(pointBufs[0], pointBufs[3]))
                path._points.add(SVGPathPoint.l(pointBufs[0], pointBufs[1]))
                path._closed = true

                // path style
                path._style!!._strokeWidth = _activity._strokeWidth
                // The stored style comes from the activity's current settings, not from the
                // preview paints, which setStroke and setFill can change on their own.
                path._style!!._strokeColor = _activity._strokeColor
                path._style!!._strokeOpacity = _activity._strokeOpacity

                path._style!!._fillColor = _activity._fillColor
                path._style!!._fillOpacity = _activity._fillOpacity

                path.createBothPaints(_svg)

                // No matrix is attached, since the points are already in document coordinates.
                path.createPath(true)

                // Gets a fresh name and is registered in both the ordered element list and the
                // name lookup.
                path._name = _svg.getNewElementName("path")
                _svg._elements.add(path)
                _svg._namedElements[path._name!!] = path

                val list = ArrayList<SVGElement>()
                list.add(path)
                // The new rectangle becomes the selection, so the next touch-down goes to the
                // touch handler first.
                _activity._selection.createSelections(list)

                _activity._history
                    .push(_activity._history.batchId, 'N', path)

                _vsvg.postInvalidate()
            } // MotionEvent.ACTION_UP

        } // when

    } // onTouch()

} // VSvgRecter
