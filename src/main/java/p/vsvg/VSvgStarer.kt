/*
 * Turns touch gestures on the VSvg view into star-shaped SVG paths and lets the user adjust the
 * inner radius of the last star. A drag sets the star's center at the down point; the distance to
 * the finger is the outer radius and half of it is the inner radius. On ACTION_UP the star is
 * added to the document, selected, pushed to history and kept as prevPath. While idle, draw shows
 * a circle and four arrow handles at the inner radius. A later down near a handle starts a resize,
 * where moves rebuild prevPath's vertices. When selections exist, touches go first to the view's
 * touch handler, which can take over the whole gesture.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import p.common.MyPref
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGPathPoint

/**
 * Touch handling class to draw stars, with handles to resize the inner radius
 * of the last drawn star.
 */
class VSvgStarer(private val _a: ADraw) {
    /**
     * Holds one of the DRAGGING_* constants: NONE between gestures, DRAW while a new star is
     * dragged out, or a RESIZE_* value while a handle is dragged.
     */
    var _dragging = DRAGGING_NONE
    /**
     * Number of tips. Each tip adds an inner and an outer vertex after the first move point, so 5
     * gives 11 points with an angle step of PI/5 (36 degrees).
     */
    var _points = 5

    /**
     * Star center in view coordinates. It is kept after the gesture because the handles, hit tests
     * and resizing all measure from it.
     */
    private var startX: Float = 0.toFloat()
    private var startY: Float = 0.toFloat()
    /**
     * Last drag position. During a resize the outer radius is recomputed from it, so the tips stay
     * where they were drawn.
     */
    private var endX: Float = 0.toFloat()
    private var endY: Float = 0.toFloat()
    /**
     * Inner radius. It is set to half the outer radius while drawing and changed by handle drags.
     * It is also each handle's offset from the center.
     */
    private var radius2 = 0f
    /**
     * path exists only during DRAW. prevPath is the last committed star and the target of
     * resizing.
     */
    private var path: SVGPath? = null
    private var prevPath: SVGPath? = null
    private var downTime: Long = 0

    private val svg: SVGDoc
    private val vectorSvg: VSvg
    private val touchHandler: VSvgTouchHandler

    private val paintStroke = Paint()
    private val paintFill = Paint()
    /**
     * Maximum distance in pixels, per axis, for a down to count as a hit on a handle. It is read
     * from preferences with a default of 50.
     */
    private val tolerance: Int

    /**
     * Reused two-element buffer for mapping view coordinates to document coordinates for the
     * status line.
     */
    private val point: FloatArray

    init {
        svg = _a._svg
        vectorSvg = _a.findViewById<VSvg>(R.id.vsvg)
        touchHandler = vectorSvg._touchHandler
        tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
        point = floatArrayOf(0.0f, 0.0f)
    }

    /**
     * Opacity in 0..1 is scaled to an alpha of 0..255, so 0.5 gives 127. Alpha is set after color
     * because setting a Paint's color also overwrites its alpha.
     */
    fun setStroke(color: Int, strokeWidth: Float, opacity: Float) {
        paintStroke.strokeWidth = strokeWidth
        paintStroke.color = color
        paintStroke.alpha = (opacity * 255).toInt()
        paintStroke.style = Paint.Style.STROKE
    }

    fun setFill(color: Int, opacity: Float) {
        paintFill.color = color
        paintFill.alpha = (opacity * 255).toInt()
        paintFill.style = Paint.Style.FILL
    }

    /**
     * Draw the star being dragged, or the resize handles of the last drawn star.
     *
     * @param canvas Canvas to paint over the viewed image.
     */
    fun draw(canvas: Canvas) {
        // Fill is painted before stroke so the outline stays on top.
        if (_dragging == DRAGGING_DRAW && path != null && path!!._path != null) {
            canvas.drawPath(path!!._path!!, paintFill)
            canvas.drawPath(path!!._path!!, paintStroke)
        } else if (prevPath != null && _dragging == DRAGGING_NONE) {
            // Handles appear only while idle with a previous star. The circle marks the current
            // inner radius.
            canvas.drawCircle(startX, startY, radius2, circle2Paint)
            canvas.save()
            // The x mirror makes the right-hand arrow extend leftward from its handle point. The
            // rotations below make the top and bottom arrows extend toward the center.
            canvas.translate(startX + radius2, startY)
            canvas.scale(-1f, 1f)
            canvas.drawPath(resizer, resizerPaint)
            canvas.restore()
            canvas.save()
            canvas.translate(startX - radius2, startY)
            canvas.drawPath(resizer, resizerPaint)
            canvas.restore()
            canvas.save()
            canvas.translate(startX, startY - radius2)
            canvas.rotate(90f)
            canvas.drawPath(resizer, resizerPaint)
            canvas.restore()
            canvas.save()
            canvas.translate(startX, startY + radius2)
            canvas.rotate(-90f)
            canvas.drawPath(resizer, resizerPaint)
            canvas.restore()
        }
    }

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Reset first, so that a down missing every handle falls through to drawing.
                _dragging = DRAGGING_NONE
                if (prevPath != null) {
                    // Hit-test the four resize handles around the last star
                    if (Math.abs(event.x - startX + radius2) < tolerance && Math.abs(event.y - startY) < tolerance) {
                        _dragging = DRAGGING_RESIZE_LEFT
                    } else if (Math.abs(event.x - startX - radius2) < tolerance && Math.abs(event.y - startY) < tolerance) {
                        _dragging = DRAGGING_RESIZE_RIGHT
                    } else if (Math.abs(event.x - startX) < tolerance && Math.abs(event.y - startY - radius2) < tolerance) {
                        _dragging = DRAGGING_RESIZE_BOTTOM
                    } else if (Math.abs(event.x - startX) < tolerance && Math.abs(event.y - startY + radius2) < tolerance) {
                        _dragging = DRAGGING_RESIZE_TOP
                    }
                    // A handle hit keeps prevPath and consumes the down. A miss drops prevPath,
                    // which hides its handles and ends any chance to resize it.
                    if (_dragging != DRAGGING_NONE) {
                        return
                    }
                    prevPath = null
                }

                // The selection handler gets the down first. If it starts moving, resizing,
                // rotating or waiting to move, no star is started.
                if (_a._selection._selections.isNotEmpty()) {
                    touchHandler.onTouchSelect(event)
                    if (touchHandler._moving || touchHandler._resizing || touchHandler._rotating || touchHandler._moveWaiting) {
                        prevPath = null
                        return
                    }
                }

                // Otherwise the selection is cleared and a new star begins at the touch point.
                _a._selection.clearSelection()
                vectorSvg.postInvalidate()

                startX = event.x
                startY = event.y
                endX = startX
                endY = startY
                path = SVGPath(svg.currentLayer)
                prevPath = null
                _dragging = DRAGGING_DRAW
                downTime = System.currentTimeMillis()

                // The status line shows the start in document space, mapped through
                // svg.invertMatrix. Moves fill in the second half.
                point[0] = event.x
                point[1] = event.y
                svg.invertMatrix.mapPoints(point)
                _a.showStatus(Util.f2s(point[0]) + ", " + Util.f2s(point[1]) + "  -->  ", "")
            }

            MotionEvent.ACTION_MOVE -> {
                // Once the selection handler owns the gesture, moves are routed to it instead.
                if (touchHandler._moving || touchHandler._resizing || touchHandler._rotating || touchHandler._moveWaiting) {
                    touchHandler.onTouchSelect(event)
                    return
                }

                if (_dragging == DRAGGING_DRAW) {
                    endX = event.x
                    endY = event.y
                    // A 100 px drag puts the tips at 100 and the inner vertices at 50.
                    val distance = Math.hypot((startX - endX).toDouble(), (startY - endY).toDouble()).toFloat()
                    radius2 = distance / 2

                    // Points are rebuilt from scratch on every move. The first is the top tip,
                    // because view y grows downward.
                    path!!._points.clear()
                    path!!._points.add(SVGPathPoint.m(startX, startY - distance))
                    // Alternate inner (radius2) and outer (distance) vertices, starting at the top
                    var i = 1
                    // Starting straight up, each half step lands alternately on an inner and an
                    // outer vertex. After _points steps the angle reaches 3PI/2, so the last point
                    // repeats the top tip.
                    var a = -Math.PI / 2
                    val s = Math.PI / _points
                    while (i <= _points) {
                        a += s
                        path!!._points.add(SVGPathPoint.l(startX + radius2 * Math.cos(a).toFloat(), startY + radius2 * Math.sin(a).toFloat()))
                        a += s
                        path!!._points.add(SVGPathPoint.l(startX + distance * Math.cos(a).toFloat(), startY + distance * Math.sin(a).toFloat()))
                        i++
                    }
                    path!!._closed = true
                    // This is the drag preview. The matrix assignment and createPath(true) happen
                    // only on commit or resize.
                    path!!.createPath(false)
                    vectorSvg.postInvalidate()

                    point[0] = event.x
                    point[1] = event.y
                    svg.invertMatrix.mapPoints(point)
                    _a.showStatus(null, Util.f2s(point[0]) + ", " + Util.f2s(point[1]))
                } else {
                    if (prevPath == null) {
                        return
                    }
                    when (_dragging) {
                        // The inner radius becomes the finger's offset from the center along that
                        // handle's axis. Crossing the center gives a negative value.
                        DRAGGING_RESIZE_LEFT -> radius2 = startX - event.x
                        DRAGGING_RESIZE_RIGHT -> radius2 = event.x - startX
                        DRAGGING_RESIZE_TOP -> radius2 = startY - event.y
                        DRAGGING_RESIZE_BOTTOM -> radius2 = event.y - startY
                        else -> return
                    }
                    // The outer radius comes from the stored drag end, so only the inner vertices
                    // move.
                    val distance = Math.hypot((startX - endX).toDouble(), (startY - endY).toDouble()).toFloat()

                    prevPath!!._points.clear()
                    prevPath!!._points.add(SVGPathPoint.m(startX, startY - distance))
                    var i = 1
                    var a = -Math.PI / 2
                    val s = Math.PI / _points
                    while (i <= _points) {
                        a += s
                        prevPath!!._points.add(SVGPathPoint.l(startX + radius2 * Math.cos(a).toFloat(), startY + radius2 * Math.sin(a).toFloat()))
                        a += s
                        prevPath!!._points.add(SVGPathPoint.l(startX + distance * Math.cos(a).toFloat(), startY + distance * Math.sin(a).toFloat()))
                        i++
                    }
                    prevPath!!._closed = true
                    // Vertices are rebuilt in view coordinates, then the path gets invertMatrix
                    // and createPath(true), the same as on commit.
                    prevPath!!._matrix = svg.invertMatrix
                    prevPath!!.createPath(true)
                    vectorSvg.postInvalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                if (touchHandler._moving || touchHandler._resizing || touchHandler._rotating || touchHandler._moveWaiting) {
                    touchHandler.onTouchSelect(event)
                    return
                }

                if (_dragging == DRAGGING_DRAW) {
                    _dragging = DRAGGING_NONE
                    // A short tap draws nothing
                    if (System.currentTimeMillis() - downTime < 200 || path!!._points.isEmpty()) {
                        path = null
                        vectorSvg.postInvalidate()
                        return
                    }

                    // Commit step. The style is copied from the activity's current settings,
                    // paints are created, and the star receives a fresh name and is registered in
                    // both the element list and the name map.
                    path!!._matrix = svg.invertMatrix
                    path!!.createPath(true)
                    path!!._style!!._strokeWidth = _a._strokeWidth
                    path!!._style!!._strokeColor = _a._strokeColor
                    path!!._style!!._strokeOpacity = _a._strokeOpacity
                    path!!._style!!._fillColor = _a._fillColor
                    path!!._style!!._fillOpacity = _a._fillOpacity
                    path!!.createBothPaints(svg)
                    path!!._name = svg.getNewElementName("path")
                    svg._elements.add(path!!)
                    svg._namedElements[path!!._name!!] = path!!

                    // The new star becomes the only selection and is recorded in history as 'N'
                    // under the current batch id.
                    val list = ArrayList<SVGElement>()
                    list.add(path!!)
                    _a._selection.createSelections(list)
                    _a._history.push(_a._history.batchId, 'N', path!!)
                    vectorSvg.postInvalidate()
                    // Keeping the star as prevPath makes draw show its resize handles.
                    prevPath = path
                    path = null
                }
                // This also ends a handle resize, so the handles reappear.
                _dragging = DRAGGING_NONE
                vectorSvg.postInvalidate()
            }
        }
    }

    companion object {
        const val TAG = "VSvgStarer"

        /**
         * Values of _dragging. The four RESIZE values name the handle whose axis sets the inner
         * radius.
         */
        const val DRAGGING_NONE = 0
        const val DRAGGING_DRAW = 1
        const val DRAGGING_RESIZE_LEFT = 2
        const val DRAGGING_RESIZE_TOP = 3
        const val DRAGGING_RESIZE_RIGHT = 4
        const val DRAGGING_RESIZE_BOTTOM = 5

        /**
         * These are shared by every instance and built once.
         */
        private val resizerPaint = Paint()
        private val circle2Paint = Paint()
        /**
         * The double-headed arrow spans 0 to 36 along +x from its origin. It is 9 units wide at
         * the heads with a shaft of half-width 4.
         */
        private val resizer = Path()

        init {
            resizer.moveTo(0f, 0f)
            resizer.lineTo(6f, -9f)
            resizer.lineTo(6f, -4f)
            resizer.lineTo(24f, -4f)
            resizer.lineTo(24f, -9f)
            resizer.lineTo(6f * 6f, 0f)
            resizer.lineTo(24f, 9f)
            resizer.lineTo(24f, 4f)
            resizer.lineTo(6f, 4f)
            resizer.lineTo(6f, 9f)
            resizer.close()
            resizerPaint.style = Paint.Style.FILL
            // Handles use the selection color, so they match selection markings. Alpha is set
            // after color, since setting the color overwrites it.
            resizerPaint.color = VSvgSelection._color
            resizerPaint.alpha = 0xFF
            circle2Paint.style = Paint.Style.STROKE
            circle2Paint.color = VSvgSelection._color
            circle2Paint.alpha = 0xFF
            circle2Paint.strokeWidth = 2f
        }
    }

}
