/*
 * Lets the user drag out a circle on the document view: the press fixes the centre, moving sets
 * the radius, and release adds a closed four-arc SVGPath to the current layer, selects it and
 * records it in history. Touch points are kept in screen pixels for the live preview drawn by
 * draw(). They are mapped through the doc's invertMatrix into document coordinates for the status
 * text and the final path. While the shared VSvgTouchHandler is moving, resizing or rotating a
 * selection, move and release events go to it instead.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGPathPoint

class VSvgCircler(private val _a: ADraw) {
    private val _svg: SVGDoc
    private val _vsvg: VSvg
    private val _touchHandler: VSvgTouchHandler
    private var _downTime = 0L
    private val _paintStroke = Paint()
    private val _paintFill = Paint()
    private var _startX = 0f
    private var _startY = 0f
    private var _endX = 0f
    private var _endY = 0f
    private var _radius = 0f
    private val _f = floatArrayOf(0f, 0f)
    /**
     * True only between a press that starts a new circle and its release; draw() and the MOVE and
     * UP branches check it.
     */
    var _dragging = false
    /**
     * Alpha is set after color because assigning a color also replaces the alpha; opacity 0.5
     * gives alpha 127.
     */
    fun setStroke(color: Int, strokeWidth: Float, opacity: Float) {
        _paintStroke.strokeWidth = strokeWidth
        _paintStroke.color = color
        _paintStroke.alpha = (opacity * 255).toInt()
        _paintStroke.style = Paint.Style.STROKE
    }

    fun setFill(color: Int, opacity: Float) {
        _paintFill.color = color
        _paintFill.alpha = (opacity * 255).toInt()
        _paintFill.style = Paint.Style.FILL
    }

    fun draw(canvas: Canvas) {
        if (_dragging) {
            canvas.drawCircle(_startX, _startY, _radius, _paintFill)
            canvas.drawCircle(_startX, _startY, _radius, _paintStroke)
            // The line from centre to finger shows the radius being dragged.
            canvas.drawLine(_startX, _startY, _endX, _endY, _paintFill)
        }
    }

    fun onTouch(event: MotionEvent) {
        // Masking with 0xFF drops the pointer index bits, leaving the bare action code.
        val evt = event.action and 0xFF
        when (evt) {
            MotionEvent.ACTION_DOWN -> {
                _dragging = false
                // With something selected, the touch handler looks at the press first; if it
                // starts a move, resize, rotate or pending move, the circle tool stays out of this
                // gesture.
                if (!_a._selection._selections!!.isEmpty()) {
                    _touchHandler.onTouchSelect(event)
                    if (_touchHandler._moving || _touchHandler._resizing ||
                            _touchHandler._rotating || _touchHandler._moveWaiting) {
                        return
                    }
                }
                _a._selection.clearSelection()
                _vsvg.postInvalidate()
                _startX = event.x
                _startY = event.y
                _endX = event.x
                _endY = event.y
                _radius = 0f
                _dragging = true
                _downTime = System.currentTimeMillis()
                _f[0] = event.x
                _f[1] = event.y
                // Maps only the copy in _f to document coordinates for the status line; _startX
                // and _startY stay in screen pixels.
                _svg.invertMatrix.mapPoints(_f)
                _a.showStatus(Util.f2s(_f[0]) + ", " + Util.f2s(_f[1]) + "  -->  ", "")
            }
            MotionEvent.ACTION_MOVE -> {
                if (_touchHandler._moving || _touchHandler._resizing ||
                        _touchHandler._rotating || _touchHandler._moveWaiting) {
                    _touchHandler.onTouchSelect(event)
                    return
                }
                if (!_dragging) {
                    return
                }
                _endX = event.x
                _endY = event.y
                // Radius in screen pixels, used only by the preview.
                _radius = Math.hypot((_endX - _startX).toDouble(), (_endY - _startY).toDouble()).toFloat()
                _vsvg.postInvalidate()
                _f[0] = event.x
                _f[1] = event.y
                _svg.invertMatrix.mapPoints(_f)
                _a.showStatus(null, Util.f2s(_f[0]) + ", " + Util.f2s(_f[1]))
            }
            MotionEvent.ACTION_UP -> {
                if (_touchHandler._moving || _touchHandler._resizing ||
                        _touchHandler._rotating || _touchHandler._moveWaiting) {
                    _touchHandler.onTouchSelect(event)
                    return
                }
                if (!_dragging) {
                    return
                }
                _dragging = false
                // A press released within 200 ms counts as a tap: the preview is cleared and no
                // path is made.
                if (System.currentTimeMillis() - _downTime < 200L) {
                    _vsvg.postInvalidate()
                    return
                }
                val path = SVGPath(_svg.currentLayer)
                val f = floatArrayOf(_startX, _startY, _endX, _endY)
                _svg.invertMatrix.mapPoints(f)
                val l = f[0]
                val t = f[1]
                // The radius is measured again in document units so the path matches the
                // document's scale; the centre is the press point.
                val distance = (Math.hypot((f[0] - f[2]).toDouble(), (f[1] - f[3]).toDouble())).toFloat()
                // The circle is approximated by four cubic Bezier arcs
                var p: SVGPathPoint
                // Arcs run top, left, bottom, right and back to top, each control point 0.55 of
                // the radius along the tangent. Example: centre (100,100) and radius 50 start at
                // (100,50), and the first arc ends at (50,100) through controls (72.5,50) and
                // (50,72.5).
                p = SVGPathPoint.m(l, t - distance)
                path._points.add(p)
                p = SVGPathPoint.c(l - distance * 0.55f, t - distance, l - distance, t - distance * 0.55f, l - distance, t)
                path._points.add(p)
                p = SVGPathPoint.c(l - distance, t + distance * 0.55f, l - distance * 0.55f, t + distance, l, t + distance)
                path._points.add(p)
                p = SVGPathPoint.c(l + distance * 0.55f, t + distance, l + distance, t + distance * 0.55f, l + distance, t)
                path._points.add(p)
                p = SVGPathPoint.c(l + distance, t - distance * 0.55f, l + distance * 0.55f, t - distance, l, t - distance)
                path._points.add(p)
                path._closed = true
                path._style!!._strokeWidth = _a._strokeWidth
                path._style!!._strokeColor = _a._strokeColor
                path._style!!._strokeOpacity = _a._strokeOpacity
                path._style!!._fillColor = _a._fillColor
                path._style!!._fillOpacity = _a._fillOpacity
                // Paints are created only after the style fields above are filled in from the
                // tool's current settings.
                path.createBothPaints(_svg)
                path.createPath(true)
                path._name = _svg.getNewElementName("path")
                _svg._elements.add(path)
                // The path goes both into the element list and into the name map, keyed by the
                // name generated just above.
                _svg._namedElements!![path._name!!] = path
                val es: MutableList<SVGElement> = ArrayList()
                es.add(path)
                // The new circle is selected, so a following press can move or resize it through
                // the touch handler.
                _a._selection.createSelections(es)
                _a._history.push(_a._history.batchId, 'N', path)
                _vsvg.postInvalidate()
            }
        }
    }

    companion object {
        const val TAG = "VSvgCircler"
    }

    /**
     * Fetches the document, the view with id vsvg and that view's touch handler from the activity,
     * so the tool must be created after the activity's layout holds that view.
     */
    init {
        _svg = _a._svg
        _vsvg = _a.findViewById(R.id.vsvg)
        _touchHandler = _vsvg._touchHandler
    }
}
