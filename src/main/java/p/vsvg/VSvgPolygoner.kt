/*
 * Lets the user drag out a regular polygon on the SVG view: the touch-down point becomes the
 * centre and the distance to the finger becomes the radius. onTouch runs a down, move and up
 * gesture. Each move rebuilds _path so draw can show a live preview with the paints set through
 * setStroke and setFill. On release the polygon takes the activity's current style, is added to
 * the document's element lists, selected and pushed to history. While the shared touch handler is
 * moving, resizing or rotating a selection, events go to it instead, so an existing selection
 * takes priority over starting a new shape.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathPoint
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

class VSvgPolygoner(
    private val _activity: ADraw,
) {

    companion object {
        const val TAG = "VSvgPolygoner"
    }

    private val _svg = _activity._svg
    private val _vsvg = _activity.findViewById<VSvg>(R.id.vsvg)
    private val _touchHandler = _vsvg._touchHandler
    private val _paintStroke = Paint()
    private val _paintFill = Paint()

    /**
     * Opacity comes in as 0 to 1 and is scaled to a 0 to 255 alpha, so 0.5 becomes 127. Alpha is
     * set after color because setting a color also replaces the alpha.
     */
    fun setStroke(color_stroke: Int, width_stroke: Float, opacity_stroke: Float) {
        _paintStroke.strokeWidth = width_stroke
        _paintStroke.color = color_stroke
        _paintStroke.alpha = (opacity_stroke * 255).toInt()
        _paintStroke.style = Paint.Style.STROKE
    }

    /**
     * Uses the same opacity scaling as setStroke; this paint is drawn under the stroke in draw.
     */
    fun setFill(color_fill: Int, opacity_fill: Float) {
        _paintFill.color = color_fill
        _paintFill.alpha = (opacity_fill * 255).toInt()
        _paintFill.style = Paint.Style.FILL
    }

    /**
     * Vertex count of the polygon; with 5, each move builds one move-to and five line-to points.
     */
    var _points: Int = 5

    /**
     * True from an accepted touch-down until release; draw shows the preview only while it is set.
     */
    var _dragging = false
    private var _path: SVGPath? = null
    private var _startX = 0f
    private var _startY = 0f
    private var _endX = 0f
    private var _endY = 0f
    /**
     * Touch-down time, read on release to reject presses shorter than 200 ms.
     */
    private var _downTime: Long = 0

    /**
     * Reused buffer for mapping one screen point into document coordinates for the status line.
     */
    private val pointBuf = floatArrayOf(0f, 0f)

    fun draw(canvas: Canvas) {
        if (_dragging) {
            if (_path != null) {
                if (_path!!._path != null) {
                    // Fill first, then stroke, so the outline stays visible over the fill.
                    canvas.drawPath(_path!!._path!!, _paintFill)
                    canvas.drawPath(_path!!._path!!, _paintStroke)
                }
            }
        }
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                _dragging = false
                // With an active selection the touch handler gets the first chance. If it starts
                // or awaits a move, resize or rotate, the gesture belongs to it and no polygon is
                // started.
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

                _vsvg.postInvalidate()
                _startX = event.x
                _startY = event.y
                _endX = _startX
                _endY = _startY
                // A new path on the current layer; it is not added to the document until release.
                _path = SVGPath(_svg.currentLayer)
                _dragging = true
                _downTime = System.currentTimeMillis()

                pointBuf[0] = event.x
                pointBuf[1] = event.y
                // Maps the screen point through the inverse view matrix so the status shows
                // document coordinates.
                _svg.invertMatrix.mapPoints(pointBuf)
                _activity.showStatus(
                    Util.f2s(pointBuf[0]) + ", " + Util.f2s(pointBuf[1]) + "  -->  ",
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

                _endX = event.x
                _endY = event.y

                // The radius is the screen distance from the centre to the finger; a drag of (30,
                // 40) gives r = 50.
                val r = hypot(_startX - _endX, _startY - _endY)

                // clear path, and create polygon
                _path!!._points.clear()
                val cx = _startX
                val cy = _startY
                _path!!._points.add(SVGPathPoint.m(cx, cy - r))
                // the last vertex lands back on the start point, closing the outline
                for (i in 1.._points) {
                    // Each step adds 2π/_points to an angle that starts at −π/2, which points
                    // straight up because screen y grows downward. With 4 points, centre (0, 0)
                    // and r 50, the move-to is (0, −50), then the vertices are (50, 0), (0, 50),
                    // (−50, 0), (0, −50).
                    val angle = (i * 2.0 / _points - 0.5) * 3.141592653589793
                    val x = cos(angle).toFloat() * r + cx
                    val y = sin(angle).toFloat() * r + cy
                    _path!!._points.add(SVGPathPoint.l(x, y))
                }

                _path!!._closed = true
                // Rebuilds the drawable path from the screen-space points for the preview.
                _path!!.createPath(false)

                _vsvg.postInvalidate()

                pointBuf[0] = event.x
                pointBuf[1] = event.y
                _svg.invertMatrix.mapPoints(pointBuf)
                _activity.showStatus(
                    null,
                    Util.f2s(pointBuf[0]) + ", " + Util.f2s(pointBuf[1])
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

                // Presses under 200 ms are discarded without touching the document. So is a press
                // with no move, because no points were built.
                if (System.currentTimeMillis() - _downTime < 200 || _path!!._points.isEmpty()) {
                    _path = null
                    _vsvg.postInvalidate()
                    return
                }

                // The points are still in screen coordinates. The inverse view matrix is attached
                // to the path before the final createPath(true), instead of each point being
                // mapped as VSvgRecter does.
                _path!!._matrix = _svg.invertMatrix

                _path!!.createPath(true)

                // path style
                _path!!._style!!._strokeWidth = _activity._strokeWidth
                _path!!._style!!._strokeColor = _activity._strokeColor
                _path!!._style!!._strokeOpacity = _activity._strokeOpacity

                _path!!._style!!._fillColor = _activity._fillColor
                _path!!._style!!._fillOpacity = _activity._fillOpacity

                _path!!.createBothPaints(_svg)

                // Gets a fresh name and is registered in both the ordered element list and the
                // name lookup.
                _path!!._name = _svg.getNewElementName("path")
                _svg._elements.add(_path!!)
                _svg._namedElements[_path!!._name!!] = _path!!

                val list = ArrayList<SVGElement>()
                list.add(_path!!)
                // The new polygon becomes the selection, so the next touch-down goes to the touch
                // handler first.
                _activity._selection.createSelections(list)

                _activity._history
                    .push(_activity._history.batchId, 'N', _path!!)

                _vsvg.postInvalidate()

                // Released so the next gesture builds a new path.
                _path = null
            } // MotionEvent.ACTION_UP

        } // when

    } // onTouch()

} // VSvgPolygoner
