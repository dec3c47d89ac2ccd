/*
 * Lets the user drag out a straight line on the SVG view, previewing it in screen coordinates and
 * saving it as a two-point path on release. ACTION_DOWN either passes the touch to the selection
 * handler or starts a drag at a point snapped to the ruler grid. ACTION_MOVE updates the preview
 * end and the status text, and ACTION_UP turns the drag into a new path unless the press was
 * shorter than 200 ms. The drag endpoints stay in screen coordinates for draw and are mapped back
 * to the document only when the path is built.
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
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGPathPoint
import kotlin.math.floor

class VSvgLiner(private val _a: ADraw) {

    private val _svg: SVGDoc = _a._svg
    private val _vsvg: VSvg = _a.findViewById<VSvg>(R.id.vsvg)
    private val _touchHandler: VSvgTouchHandler = _vsvg._touchHandler
    private val _paint: Paint = Paint()

    // dragging
    var _dragging = false
    private var _startX = 0f
    private var _startY = 0f
    private var _endX = 0f
    private var _endY = 0f
    private var _downTime = 0L

    // temp buffer for point mapping
    private val _f = floatArrayOf(0f, 0f)
    /**
     * Alpha is set after color because assigning color also replaces the alpha; opacity runs from
     * 0 to 1, so 0.5 gives alpha 127.
     */
    fun setStroke(color: Int, strokeWidth: Float, opacity: Float) {
        _paint.strokeWidth = strokeWidth
        _paint.color = color
        _paint.alpha = (opacity * 255).toInt()
        _paint.style = Paint.Style.STROKE
    }

    /**
     * The preview is drawn only while a drag is active, using screen coordinates.
     */
    fun draw(canvas: Canvas) {
        if (_dragging) {
            canvas.drawLine(_startX, _startY, _endX, _endY, _paint)
        }
    }

    // ruler
    var _ruler_dock = false
    var _ruler_step = 10
    /**
     * Document-to-screen transform, the inverse of the document's screen-to-document invertMatrix;
     * filled by initRulerDock.
     */
    val _matrix_d_2_s = Matrix()

    /**
     * Called on every ACTION_DOWN, so changes to the docking setting, ruler step or zoom take
     * effect with the next line.
     */
    private fun initRulerDock() {
        _ruler_dock = _a._ruler_dock
        _ruler_step = _a.findViewById<VRuler>(R.id.ruler)._step
        _svg.invertMatrix.invert(_matrix_d_2_s)
    }

    // screen point to document point, snapped to the ruler if docking
    private fun dockPointDoc(x: Float, y: Float): MyPointF {
        _f[0] = x
        _f[1] = y
        _svg.invertMatrix.mapPoints(_f)
        if (_ruler_dock) {
            // This rounds to the nearest multiple of the step.
            // Example: step 10, 14.9 gives 10 and 15 gives 20.
            _f[0] = floor((_f[0] + 0.5f * _ruler_step) / _ruler_step) * _ruler_step
            _f[1] =
                floor((_f[1] + 0.5f * _ruler_step) / _ruler_step) * _ruler_step
        }
        // A new point is returned because every call reuses _f.
        return MyPointF(_f[0], _f[1])
    }

    /**
     * Snaps in document space and maps back to the screen, so the preview end lands on the grid;
     * it relies on initRulerDock having filled _matrix_d_2_s.
     */
    private fun dockPointScreen(x: Float, y: Float): MyPointF {
        val xy = dockPointDoc(x, y)
        _f[0] = xy.x
        _f[1] = xy.y
        _matrix_d_2_s.mapPoints(_f)
        return MyPointF(_f[0], _f[1])
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                // While the selection handler is moving, resizing, rotating or waiting, moves go
                // to it instead of the line.
                if (_touchHandler._moving || _touchHandler._resizing
                    || _touchHandler._rotating || _touchHandler._moveWaiting
                ) {
                    _touchHandler.onTouchSelect(event)
                    return
                }
                if (!_dragging) {
                    return
                }
                // The preview end uses the snapped screen point, while the status shows the
                // snapped document point.
                val xy = dockPointScreen(event.x, event.y)
                _endX = xy.x
                _endY = xy.y
                _vsvg!!.postInvalidate()
                val xy1 = dockPointDoc(event.x, event.y)
                _a.showStatus(
                    null,
                    Util.f2s(xy1.x) + ", " + Util.f2s(xy1.y)
                )
            }
            MotionEvent.ACTION_UP -> {
                if (_touchHandler._moving || _touchHandler._resizing
                    || _touchHandler._rotating || _touchHandler._moveWaiting
                ) {
                    _touchHandler.onTouchSelect(event)
                    return
                }
                if (!_dragging) {
                    return
                }
                _dragging = false
                val time = System.currentTimeMillis()
                // A release under 200 ms after the press counts as a tap: no path is made, and the
                // redraw clears the preview.
                if (time - _downTime < 200) {
                    _vsvg!!.postInvalidate()
                    return
                }
                val p = SVGPath(_svg.currentLayer)
                val xxy =
                    floatArrayOf(_startX, _startY, _endX, _endY)
                // The screen endpoints were already snapped, so mapping them back gives
                // grid-aligned document coordinates.
                _svg.invertMatrix.mapPoints(xxy)
                p._points.add(SVGPathPoint.m(xxy!![0], xxy!![1]))
                p._points.add(SVGPathPoint.l(xxy!![2], xxy!![3]))
                p._style!!._strokeWidth = _a._strokeWidth
                p._style!!._strokeColor = _a._strokeColor
                p._style!!._strokeOpacity = _a._strokeOpacity
                p.createStrokePaint1(_svg)
                p.createPath(true)
                p!!._name = _svg.getNewElementName("path")
                _svg._elements.add(p)
                _svg._namedElements[p._name!!] = p
                // The new line is handed to the selection as a one-element list and recorded in
                // history as a new element.
                val selections = ArrayList<SVGElement>()
                selections.add(p)
                _a._selection.createSelections(selections)
                _a._history.push(_a._history.batchId, 'N', p)
                _vsvg!!.postInvalidate()
            }
            MotionEvent.ACTION_DOWN -> {
                _dragging = false
                // With something selected, the touch first goes to the selection handler; if that
                // handler takes it, no line starts.
                if (!_a._selection._selections.isEmpty()) {
                    _touchHandler.onTouchSelect(event)
                    if (_touchHandler._moving || _touchHandler._resizing
                        || _touchHandler._rotating || _touchHandler._moveWaiting
                    ) {
                        return
                    }
                }
                // Otherwise the selection is cleared and docking is reloaded before the start
                // point is snapped.
                _a._selection.clearSelection()
                initRulerDock()
                val xy = dockPointScreen(event.x, event.y)
                _startX = xy.x
                // Start and end both take the snapped point, so the preview begins as a
                // zero-length line.
                _endY = xy.y.also { _startY = it }
                _endX = _startX
                _vsvg!!.postInvalidate()
                _dragging = true
                _downTime = System.currentTimeMillis()
                val xy1 = dockPointDoc(event.x, event.y)
                // The status shows the start coordinate followed by an arrow; MOVE then passes the
                // current coordinate as the second argument.
                _a.showStatus(
                    Util.f2s(xy1.x) + ", " + Util.f2s(xy1.y) + "  -->  ", ""
                )
            }
        }
    }

    companion object {
        const val TAG = "VSvgLine"
    }
}
