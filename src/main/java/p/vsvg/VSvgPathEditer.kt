/*
 * Edits one SVG path interactively on an Android view: touch events add, drag, align, delete,
 * split and close path points and pull their Bézier handles, and draw() paints markers for the
 * points and the selected segment's handles. The constructor either builds a new empty path or
 * loads an existing one through reloadPath, which leaves point coordinates in view space; touches
 * are compared with them directly and invertMatrix maps them to document units. ACTION_DOWN
 * hit-tests and sets _draggingType, ACTION_MOVE applies the drag through dragDest or the handle
 * methods, and ACTION_UP appends points or offers close, delete or split prompts. Each edit pushes
 * undo entries to _peHistory, rebuilds the path with createPath(false) and calls postInvalidate.
 * When the path is a cell of an SVGGrid, point and handle moves are copied to the neighbouring
 * cells that share the same corner or edge.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import p.paint.ADraw
import p.paint.History
import p.paint.PEHistory
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGGrid
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGStyle
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

/**
 * _view is the view that is invalidated and, when it is a VSvg, supplies its own matrix and
 * scaling state; a null svgPath starts a new path; _history is the document-level history and may
 * be null; _a provides the status line, alert dialogs and ruler settings.
 */
class VSvgPathEditer(
    private val _view: View,
    private val _svg: SVGDoc,
    svgPath: SVGPath?,
    private val _history: History?,
    private val _a: ADraw
) {
    /**
     * When not ALIGN_NONE, a tap on a point moves it onto the active point's row (ALIGN_H) or
     * column (ALIGN_V), and all dragging, adding and prompting is suspended.
     */
    var _align = ALIGN_NONE
    /**
     * Chosen on ACTION_DOWN: DRAGGING_START when the touched point is the last point of a closed
     * path, so point 0 moves with it, DRAGGING_DEST for other points, or one of the handle types.
     */
    var _draggingType = DRAGGING_NONE
    /**
     * Reset on each ACTION_DOWN; while true, ACTION_UP does nothing, so the end of a multi-finger
     * gesture neither adds a point nor opens a prompt.
     */
    var _secondPointerDown = false
    /**
     * Moves that arrive sooner than DRAG_WAIT_TIME after this time are ignored, so a plain tap
     * cannot nudge a point.
     */
    var _lastDownTime: Long = 0
    /**
     * Zero means the current gesture has no history batch yet; the first accepted move, or a
     * delete run from a prompt, fetches one so that every entry of the gesture shares one id.
     */
    var _thisBatchId = 0
    /**
     * Set by checkCtrlPoints when grabbing a handle turns an L point into C or Q; the first move
     * pushes it before the drag entry, so undo restores the original type too.
     */
    var _pendingPEHistoryType = 0
    /**
     * Stays false for a new path until its second point is added and addToDoc puts it into the
     * document.
     */
    var _pathCreated = false
        private set
    var _peHistory = PEHistory(this, _view)
    /**
     * Index of the selected point, or -1; it gets a red outline, its predecessor a yellow one, and
     * its handles are drawn and can be grabbed.
     */
    private var _activePoint = -1
    /**
     * Index after the active point as given by getNextPoint, or -1; its handles are drawn and
     * hit-tested after the active point's handles.
     */
    private var _activePoint2 = -1
    var _svgPath: SVGPath
    /**
     * The path that createPath is called on and whose _matrix reloadPath sets; it is the object
     * passed at construction and does not change when reloadPath swaps _svgPath.
     */
    val _headerPath: SVGPath
    /**
     * The same list object as _svgPath._points, so every insert, remove or move here changes the
     * path directly.
     */
    var _points: ArrayList<SVGPathPoint>
    /**
     * True only for an existing path whose parent is an SVGGrid; then taps add no points, drops
     * open no prompts, and drags are copied to neighbouring cells.
     */
    private val _isGridUnit: Boolean
    /**
     * Index of the point whose position or handle is being dragged; also read by the prompt
     * callbacks after the finger lifts.
     */
    private var _draggingPoint: Int
    /**
     * Only the literal values 1 and 2 are tested, in dragCCtrol1 and dragCCtrol2; any other value
     * leaves the opposite handle alone.
     */
    var _smooth = SMOOTH_NO
    /**
     * Half-width in pixels of the square hit zone used by near(); read once from preferences,
     * default 50.
     */
    private val _tolerance: Int
    /**
     * When positive, dragging a point also drags neighbours on both sides with halving offsets;
     * see ACTION_MOVE.
     */
    var _viscosity = 0
    /**
     * Time of the previous release of a point drag; a second release within 500 ms offers to split
     * the segment.
     */
    private var _lastUpTime: Long = 0
    /**
     * Length of the previous C point's c2 arm that SMOOTH_YES keeps; -1 means it has not been
     * measured yet.
     */
    private var _draggingC1Distance: Float
    /**
     * Length of the next C point's c1 arm that SMOOTH_YES keeps; -1 means it has not been measured
     * yet.
     */
    private var _draggingC2Distance: Float
    /**
     * Two-float scratch buffer for Matrix.mapPoints, reused by touch handling to avoid allocation
     * on every event.
     */
    val _f: FloatArray
    /**
     * Copied from _a on each ACTION_DOWN; when true, new and dragged positions snap to multiples
     * of _ruler_step in document units.
     */
    var _ruler_dock = false
    /**
     * Snap step in document units, read from the ruler view on each ACTION_DOWN.
     */
    var _ruler_step: Int

    init {
        // A new path gets an empty point list, a default stroke style with full opacity and width
        // 2, and invertMatrix as its matrix, so points entered in view coordinates map back into
        // the document.
        if (svgPath == null) {
            _svgPath = SVGPath(_svg.currentLayer)
            _headerPath = _svgPath
            _svgPath._matrix = Matrix(_svg.invertMatrix)
            _svgPath._style = SVGStyle()
            val style: SVGStyle = _svgPath._style!!
            style._strokeColor = -16777216
            val style2: SVGStyle = _svgPath._style!!
            style2._strokeOpacity = 1.0f
            val style3: SVGStyle = _svgPath._style!!
            style3._strokeWidth = 2.0f
            _svgPath.createStrokePaint1(_svg)
            _points = _svgPath._points
            _isGridUnit = false
        } else {
            _svgPath = svgPath
            _points = svgPath._points
            _headerPath = _svgPath
            // Converts the existing path's points into view coordinates and derives the handles of
            // its L points.
            reloadPath(null)
            if (_history != null) {
                // Records the path in the document history before any edit, so the edits can be
                // undone at that level.
                _history.push(_history.batchId, 'R', _svgPath)
            }
            _pathCreated = true
            // Only an existing path can be a grid cell; grid editing then mirrors changes to
            // neighbour cells.
            _isGridUnit = _svgPath._parent is SVGGrid
        }
        _draggingPoint = -1
        _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
        _draggingC1Distance = -1.0f
        _draggingC2Distance = -1.0f
        // Any value works here; the buffer is overwritten before each use.
        _f = floatArrayOf(0.0f, 0.0f)
        _ruler_step = 10
    }

    /**
     * Passing a path switches the editor to it and clears the per-point history, because its
     * entries hold indices into the old point list; null only re-maps the current header path.
     */
    fun reloadPath(newPath: SVGPath?) {
        if (newPath != null) {
            _svgPath = newPath
            _points = newPath._points
            _peHistory.clear()
            _activePoint = -1
            _activePoint2 = -1
            _svgPath.normalize()
        }
        // postConcat applies transforms in call order: the path's own matrix first, then the
        // document's fit-to-view matrix, then the VSvg view matrix, giving path-to-screen.
        val matrix = Matrix()
        if (_headerPath._matrix != null) {
            matrix.postConcat(_headerPath._matrix)
        }
        matrix.postConcat(_svg._fitViewMatrix)
        if (_view is VSvg) {
            matrix.postConcat((_view as VSvg).ownMatrix)
        }
        _headerPath._matrix = matrix
        // normalize and createPath(true) run while the screen matrix is set; afterwards the points
        // are drawn and hit-tested in view pixels with no further mapping.
        _headerPath.normalize()
        _headerPath.createPath(true)
        // L handles are not stored in the file, so they are derived here for every L point from
        // index 1 on; point 0 has no predecessor.
        val size = _points.size
        var i = 1
        while (i < size) {
            val p = _points[i]
            if (p._act == 'L') {
                calculateLControlPoints(p, _points[i - 1])
            }
            i++
        }
        // From now on the matrix maps view coordinates back to the document, so the path renders
        // in place while its points stay in screen units.
        _headerPath._matrix = Matrix(_svg.invertMatrix)
        var next = _headerPath._next
        // Every path chained after the header gets the same Matrix object, not a copy.
        while (next != null) {
            next._matrix = _headerPath._matrix
            next = next._next
        }
    }

    /**
     * Removes every point before the active one, making it the new start. Example: with five
     * points and active point 2, indices 1 then 0 are removed and the old point 2 becomes point 0.
     */
    fun cutBefore() {
        if (_activePoint >= _points.size) {
            return
        }
        // One batch id for all removals, so a single undo restores them together.
        val t = _peHistory.getBatchId()
        var i = _activePoint - 1
        // Removing from the highest index down keeps the indices stored in history equal to the
        // positions the points had when removed.
        while (i >= 0) {
            // The removal type records the point's command so undo can recreate it: L, C, Q and M
            // map to their own types, anything else is logged as L.
            var type = PEHistory.TYPE_RL
            val act = _points[i]._act
            if (act != 'L') {
                if (act == 'C') {
                    type = PEHistory.TYPE_RC
                } else if (act == 'Q') {
                    type = PEHistory.TYPE_RQ
                } else if (act == 'M') {
                    type = PEHistory.TYPE_RM
                }
            }
            _peHistory.push(t, i, type)
            _points.removeAt(i)
            i--
        }
        _activePoint = 0
        // The new first point must be a move command; the change is logged as TYPE_LM so undo can
        // restore its old command.
        if (_points.isNotEmpty() && _points[0]._act != 'M') {
            _peHistory.push(t, 0, PEHistory.TYPE_LM)
            _points[0]._act = 'M'
        }
        _activePoint2 = 1
        // Cutting breaks the loop, so the path is always left open.
        _svgPath._closed = false
        _headerPath.createPath(false)
        _view.postInvalidate()
    }

    /**
     * Removes every point after the active one; with no active point or point 0 active nothing is
     * removed, but the path is still opened. Example: six points, active 2, removes 5, 4 and 3.
     */
    fun cutAfter() {
        if (_activePoint > 0) {
            val t = _peHistory.getBatchId()
            val endi = _activePoint + 1
            var i = _points.size - 1
            while (i >= endi) {
                var type = PEHistory.TYPE_RL
                val act = _points[i]._act
                if (act != 'L') {
                    if (act == 'C') {
                        type = PEHistory.TYPE_RC
                    } else if (act == 'Q') {
                        type = PEHistory.TYPE_RQ
                    } else if (act == 'M') {
                        type = PEHistory.TYPE_RM
                    }
                }
                _peHistory.push(t, i, type)
                _points.removeAt(i)
                i--
            }
        }
        _activePoint2 = -1
        _svgPath._closed = false
        _headerPath.createPath(false)
        _view.postInvalidate()
    }

    /**
     * Point 0 has no incoming segment, so only points with index above 0 are converted.
     */
    fun convert2l() {
        if (_activePoint > 0) {
            val act = _points[_activePoint]._act
            if (act == 'Q') {
                _peHistory.push(_peHistory.getBatchId(), _activePoint, PEHistory.TYPE_QL)
                _points[_activePoint]._act = 'L'
                // An L segment's handles are derived, so they are reset to 30, 50 and 70 percent
                // of the straight segment, discarding the curve's handles.
                calculateLControlPoints(_points[_activePoint], _points[_activePoint - 1])
                _headerPath.createPath(false)
                _view.postInvalidate()
            } else if (act == 'C') {
                _peHistory.push(_peHistory.getBatchId(), _activePoint, PEHistory.TYPE_CL)
                _points[_activePoint]._act = 'L'
                calculateLControlPoints(_points[_activePoint], _points[_activePoint - 1])
                _headerPath.createPath(false)
                _view.postInvalidate()
            }
        }
    }

    /**
     * L to Q keeps the derived _q at the segment midpoint, so the shape stays straight until the
     * handle is moved.
     */
    fun convert2q() {
        if (_activePoint > 0) {
            val act = _points[_activePoint]._act
            if (act == 'L') {
                _peHistory.push(_peHistory.getBatchId(), _activePoint, PEHistory.TYPE_LQ)
                _points[_activePoint]._act = 'Q'
                _headerPath.createPath(false)
                _view.postInvalidate()
            } else if (act == 'C') {
                _peHistory.push(_peHistory.getBatchId(), _activePoint, PEHistory.TYPE_CQ)
                _points[_activePoint]._act = 'Q'
                // C to Q resets all handles to the straight-line positions, so the segment becomes
                // straight with _q at its midpoint.
                calculateLControlPoints(_points[_activePoint], _points[_activePoint - 1])
                _headerPath.createPath(false)
                _view.postInvalidate()
            }
        }
    }

    /**
     * L to C keeps the derived c1 and c2 at 30 and 70 percent, so the segment still looks straight
     * until a handle moves.
     */
    fun convert2c() {
        if (_activePoint > 0) {
            val act = _points[_activePoint]._act
            if (act == 'L') {
                _peHistory.push(_peHistory.getBatchId(), _activePoint, PEHistory.TYPE_LC1)
                _points[_activePoint]._act = 'C'
                _headerPath.createPath(false)
                _view.postInvalidate()
            } else if (act == 'Q') {
                _peHistory.push(_peHistory.getBatchId(), _activePoint, PEHistory.TYPE_QC)
                _points[_activePoint]._act = 'C'
                calculateLControlPoints(_points[_activePoint], _points[_activePoint - 1])
                _headerPath.createPath(false)
                _view.postInvalidate()
            }
        }
    }

    /**
     * Places the three handles on the straight segment from prevP to p at 30, 50 and 70 percent.
     * Example: prevP (0,0) and p (10,20) give c1 (3,6), q (5,10), c2 (7,14); these are the grab
     * spots drawn for L points.
     */
    private fun calculateLControlPoints(p: SVGPathPoint, prevP: SVGPathPoint) {
        val dx = p._d.x - prevP._d.x
        val dy = p._d.y - prevP._d.y
        p._c1.x = prevP._d.x + (dx * 0.3f)
        p._q.x = prevP._d.x + (dx * 0.5f)
        p._c2.x = prevP._d.x + (dx * 0.7f)
        p._c1.y = prevP._d.y + (0.3f * dy)
        p._q.y = prevP._d.y + (0.5f * dy)
        p._c2.y = prevP._d.y + (dy * 0.7f)
    }

    /**
     * Inserts an L point at index i and gives it derived handles when it has a predecessor;
     * callers push the history entry themselves before calling.
     */
    private fun addPoint(x: Float, y: Float, i: Int) {
        val p = SVGPathPoint.l(x, y)
        if (i > 0) {
            calculateLControlPoints(p, _points[i - 1])
        }
        _points.add(i, p)
        _headerPath.createPath(false)
    }

    /**
     * Gives the path a fresh element name, registers it in the element list and name map, and logs
     * its creation as 'N' in the document history.
     */
    private fun addToDoc() {
        _svgPath._name = _svg.getNewElementName("path")
        _headerPath.createPath(false)
        _svg._elements.add(_svgPath)
        _svg._namedElements.put(_svgPath._name!!, _svgPath)
        if (_history != null) {
            _history.push(_history.batchId, 'N', _svgPath)
        }
        _pathCreated = true
    }

    /**
     * Reads the previous point for C and Q, so it expects i above 0. C draws arms from the
     * previous point to c1 and from this point to c2; Q draws arms from both ends to q; L draws
     * the three derived grab spots without arms.
     */
    private fun drawControlPoints(canvas: Canvas, i: Int) {
        val p = _points[i]
        val act = p._act
        if (act == 'C') {
            val prevX = _points[i - 1]._d.x
            val prevY = _points[i - 1]._d.y
            val c1x = p._c1.x
            val c1y = p._c1.y
            canvas.drawLine(prevX, prevY, c1x, c1y, _ctrlArmPaint)
            canvas.drawLine(p._d.x, p._d.y, p._c2.x, p._c2.y, _ctrlArmPaint)
            canvas.drawCircle(c1x, c1y, 15.0f, _ctrlPointPaint)
            canvas.drawCircle(p._c2.x, p._c2.y, 15.0f, _ctrlPointPaint)
        } else if (act == 'Q') {
            val prevX2 = _points[i - 1]._d.x
            val prevY2 = _points[i - 1]._d.y
            val qx = p._q.x
            val qy = p._q.y
            canvas.drawLine(prevX2, prevY2, qx, qy, _ctrlArmPaint)
            canvas.drawLine(p._d.x, p._d.y, p._q.x, p._q.y, _ctrlArmPaint)
            canvas.drawCircle(p._q.x, p._q.y, 15.0f, _ctrlPointPaint)
        } else if (act == 'L') {
            canvas.drawCircle(p._c1.x, p._c1.y, 15.0f, _ctrlPointPaint)
            canvas.drawCircle(p._q.x, p._q.y, 15.0f, _ctrlPointPaint)
            canvas.drawCircle(p._c2.x, p._c2.y, 15.0f, _ctrlPointPaint)
        }
    }

    /**
     * Markers are hidden while the view is zooming or panning with two fingers, and while a point
     * is held, since _draggingType is set as soon as the finger lands on a point.
     */
    fun draw(canvas: Canvas) {
        if (_view is VSvg) {
            if ((_view as VSvg)._scaleListener._scaling ||
                (_view as VSvg)._twoFingersMoving
            ) {
                return
            }
        }
        if (_draggingType == DRAGGING_DEST || _draggingType == DRAGGING_START) {
            return
        }
        val size = _points.size
        // Painting from the last index down leaves lower-indexed points on top where markers
        // overlap.
        var i = size - 1
        while (i >= 0) {
            val p = _points[i]
            val paint = _dPointPaint
            // The fill blends from DSTART_COLOR to DEND_COLOR by index over size; with four
            // points, point 2 gets the 0.5 mix.
            paint.color = Util.colorPercent(DSTART_COLOR, DEND_COLOR, i.toFloat() / size)
            canvas.drawRect(p._d.x - 15.0f, p._d.y - 15.0f, p._d.x + 15.0f, p._d.y + 15.0f, paint)
            if (i == _activePoint) {
                canvas.drawRect(p._d.x - 15.0f, p._d.y - 15.0f, p._d.x + 15.0f, p._d.y + 15.0f, _activePointPaint)
            }
            if (i == _activePoint - 1) {
                canvas.drawRect(p._d.x - 15.0f, p._d.y - 15.0f, p._d.x + 15.0f, p._d.y + 15.0f, _activePointPaint2)
            }
            if (i == _activePoint || i == _activePoint2) {
                drawControlPoints(canvas, i)
            }
            i--
        }
    }

    /**
     * Strict square test on both axes; with tolerance 50, offsets (49,10) hit and (50,0) miss.
     */
    private fun near(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
        return Math.abs(x1 - x0) < _tolerance && Math.abs(y1 - y0) < _tolerance
    }

    /**
     * x and y are in document units. In a grid cell, point 4 sits on point 0, so setting index 4
     * also moves 0 to keep the cell outline closed.
     */
    private fun adjNeighbour(roffest: Int, coffset: Int, type: Int, x: Float, y: Float) {
        val path = (_svgPath._parent!! as SVGGrid).getCell(_svgPath._row + roffest, _svgPath._col + coffset)
        path._points[type]._d.x = x
        path._points[type]._d.y = y
        if (type == 4) {
            path._points[0]._d.x = x
            path._points[0]._d.y = y
        }
        path.createPath(false)
    }

    /**
     * The neighbour's segment is forced to Q so it matches the dragged quadratic edge.
     */
    private fun adjNeighbourQ(roffest: Int, coffset: Int, type: Int, x: Float, y: Float) {
        val path = (_svgPath._parent!! as SVGGrid).getCell(_svgPath._row + roffest, _svgPath._col + coffset)
        path._points[type]._act = 'Q'
        path._points[type]._q.x = x
        path._points[type]._q.y = y
        path.createPath(false)
    }

    /**
     * The neighbour's segment is forced to C; callers pass the handles in reverse order because
     * the shared edge runs the other way in the neighbour.
     */
    private fun adjNeighbourC(roffest: Int, coffset: Int, type: Int, x1: Float, y1: Float, x2: Float, y2: Float) {
        val path = (_svgPath._parent!! as SVGGrid).getCell(_svgPath._row + roffest, _svgPath._col + coffset)
        path._points[type]._act = 'C'
        path._points[type]._c1.x = x1
        path._points[type]._c1.y = y1
        path._points[type]._c2.x = x2
        path._points[type]._c2.y = y2
        path.createPath(false)
    }

    /**
     * In a closed path the last point coincides with point 0, so the successor of the last index
     * wraps to 1; an open path returns -1. Example: closed with five points, next of 4 is 1.
     */
    private fun getNextPoint(d: Int): Int {
        return if (d == _points.size - 1) {
            if (_svgPath._closed) 1 else -1
        } else {
            d + 1
        }
    }

    /**
     * The mirror of getNextPoint: in a closed path the predecessor of 1 wraps to the last index,
     * an open path returns -1, and point 0 yields -1 through d - 1.
     */
    private fun getPrevPoint(d: Int): Int {
        return if (d == 1) {
            if (_svgPath._closed) _points.size - 1 else -1
        } else {
            d - 1
        }
    }

    /**
     * Moves point dragPoint by a delta in view pixels and keeps dependent handles consistent; the
     * caller rebuilds and redraws the path.
     */
    fun dragDest(dragPoint: Int, deltaX: Float, deltaY: Float) {
        LogDog.i("PathEditer", "dragDest $dragPoint")
        val p = _points[dragPoint]
        val f = p._d
        f.x += deltaX
        val f2 = p._d
        f2.y += deltaY
        // Derived L handles of this segment and of the next one follow the moved end so they stay
        // on the straight lines.
        if (p._act == 'L' && dragPoint > 0) {
            calculateLControlPoints(p, _points[dragPoint - 1])
        }
        if (dragPoint < _points.size - 1) {
            _points[dragPoint + 1].let {
                if (it._act == 'L') {
                    calculateLControlPoints(it, p)
                }
            }
        }
        // Outside grids, handles attached to the moved point travel with it: its own c2 or q, and
        // the c1 of the following C segment, wrapping in a closed path.
        if (!_isGridUnit && dragPoint != 0) {
            if (p._act == 'C') {
                val f3 = p._c2
                f3.x += deltaX
                val f4 = p._c2
                f4.y += deltaY
            } else if (p._act == 'Q') {
                val f5 = p._q
                f5.x += deltaX
                val f6 = p._q
                f6.y += deltaY
            }
            val next = getNextPoint(dragPoint)
            if (next > 0 && _points[next]._act == 'C') {
                val f7 = _points[next]._c1
                f7.x += deltaX
                val f8 = _points[next]._c1
                f8.y += deltaY
            }
        }
        // Grid corners are shared: point 1 equals point 4 of (row, col+1), point 2 of (row-1, col)
        // and point 3 of (row-1, col+1); the branches below apply the same rule to each corner,
        // skipping neighbours beyond the grid edges.
        if (_isGridUnit) {
            // Neighbour cells are written in document units, so the new position is first mapped
            // through invertMatrix.
            val f9 = floatArrayOf(p._d.x, p._d.y)
            _svg.invertMatrix.mapPoints(f9)
            when (dragPoint) {
                1 -> {
                    val right = _svgPath._col >= (_svgPath._parent as SVGGrid)._columns - 1
                    if (!right) {
                        adjNeighbour(0, 1, 4, f9[0], f9[1])
                    }
                    if (_svgPath._row > 0) {
                        adjNeighbour(-1, 0, 2, f9[0], f9[1])
                    }
                    if (_svgPath._row > 0 && !right) {
                        adjNeighbour(-1, 1, 3, f9[0], f9[1])
                    }
                }
                2 -> {
                    val right2 = _svgPath._col >= (_svgPath._parent as SVGGrid)._columns - 1
                    if (!right2) {
                        adjNeighbour(0, 1, 3, f9[0], f9[1])
                    }
                    val bottom = _svgPath._row >= (_svgPath._parent as SVGGrid)._rows - 1
                    if (!bottom) {
                        adjNeighbour(1, 0, 1, f9[0], f9[1])
                    }
                    if (!right2 && !bottom) {
                        adjNeighbour(1, 1, 4, f9[0], f9[1])
                    }
                }
                3 -> {
                    if (_svgPath._col > 0) {
                        adjNeighbour(0, -1, 2, f9[0], f9[1])
                    }
                    val bottom2 = _svgPath._row >= (_svgPath._parent as SVGGrid)._rows - 1
                    if (!bottom2) {
                        adjNeighbour(1, 0, 4, f9[0], f9[1])
                    }
                    if (_svgPath._col > 0 && !bottom2) {
                        adjNeighbour(1, -1, 1, f9[0], f9[1])
                    }
                }
                4 -> {
                    if (_svgPath._row > 0) {
                        adjNeighbour(-1, 0, 3, f9[0], f9[1])
                    }
                    if (_svgPath._col > 0) {
                        adjNeighbour(0, -1, 1, f9[0], f9[1])
                    }
                    if (_svgPath._row > 0 && _svgPath._col > 0) {
                        adjNeighbour(-1, -1, 2, f9[0], f9[1])
                    }
                }
            }
        }
    }

    /**
     * Sets c1 of the segment ending at dragPoint; its joint is the previous point, so smoothing
     * adjusts that point's c2.
     */
    fun dragCCtrol1(dragPoint: Int, x: Float, y: Float) {
        val p = _points[dragPoint]
        p._c1.x = x
        p._c1.y = y
        val prev: Int
        // SMOOTH_EVEN mirrors c1 through the joint: c2 = 2*d - c1. Example: joint (10,10) and c1
        // (14,13) give c2 (6,7).
        if (_smooth == 2) {
            prev = getPrevPoint(dragPoint)
            if (prev >= 0 && _points[prev]._act == 'C') {
                _points[prev]._c2.x = _points[prev]._d.x * 2.0f - p._c1.x
                _points[prev]._c2.y = _points[prev]._d.y * 2.0f - p._c1.y
            }
        } else if (_smooth == 1) {
            // SMOOTH_YES keeps the previous arm's length and points it directly away from c1.
            // Example: joint (0,0), length 5, c1 (3,4): the angle gives cosx 3 and siny 4, and
            // since c1 is right of and below the joint in both axes, c2 becomes (-3,-4).
            val prev2 = getPrevPoint(dragPoint)
            if (prev2 >= 0 && _points[prev2]._act == 'C') {
                if (_draggingC1Distance < 0.0f) {
                    _draggingC1Distance = Math.hypot(
                        (_points[prev2]._c2.x - _points[prev2]._d.x).toDouble(),
                        (_points[prev2]._c2.y - _points[prev2]._d.y).toDouble()
                    ).toFloat()
                }
                // atan of the slope only gives angles within plus or minus 90 degrees, so the
                // components are taken as absolute values and their signs chosen by comparing c1
                // with the joint.
                val sinTheta = Math.atan(((p._c1.y - _points[prev2]._d.y) / (p._c1.x - _points[prev2]._d.x)).toDouble()).toFloat()
                val cosx = Math.abs(_draggingC1Distance * cos(sinTheta))
                val siny = Math.abs(_draggingC1Distance * sin(sinTheta))
                _points[prev2]._c2.x = if (p._c1.x > _points[prev2]._d.x) _points[prev2]._d.x - cosx else _points[prev2]._d.x + cosx
                _points[prev2]._c2.y = if (p._c1.y > _points[prev2]._d.y) _points[prev2]._d.y - siny else _points[prev2]._d.y + siny
            }
        }
        if (_isGridUnit) {
            // The edge is shared with a neighbour that runs it backwards, so the neighbour's c1
            // receives this point's c2 and its c2 receives the new c1.
            val f = floatArrayOf(p._c2.x, p._c2.y, x, y)
            _svg.invertMatrix.mapPoints(f)
            // Segment 1 is shared with segment 3 of (row-1, col), 2 with 4 of (row, col+1), 3 with
            // 1 of (row+1, col), and 4 with 2 of (row, col-1).
            when (dragPoint) {
                1 -> {
                    if (_svgPath._row > 0) {
                        adjNeighbourC(-1, 0, 3, f[0], f[1], f[2], f[3])
                    }
                }
                2 -> {
                    if (_svgPath._col < (_svgPath._parent as SVGGrid)._columns - 1) {
                        adjNeighbourC(0, 1, 4, f[0], f[1], f[2], f[3])
                    }
                }
                3 -> {
                    if (_svgPath._row < (_svgPath._parent as SVGGrid)._rows - 1) {
                        adjNeighbourC(1, 0, 1, f[0], f[1], f[2], f[3])
                    }
                }
                4 -> {
                    if (_svgPath._col > 0) {
                        adjNeighbourC(0, -1, 2, f[0], f[1], f[2], f[3])
                    }
                }
            }
        }
    }

    /**
     * Sets c2 of the segment ending at dragPoint; the joint is this point, so smoothing adjusts c1
     * of the following C segment, wrapping to point 1 in a closed path.
     */
    fun dragCCtrol2(dragPoint: Int, x: Float, y: Float) {
        val p = _points[dragPoint]
        p._c2.x = x
        p._c2.y = y
        val next: Int
        if (_smooth == 2) {
            next = getNextPoint(dragPoint)
            if (next >= 0 && _points[next]._act == 'C') {
                // SMOOTH_EVEN: the next c1 is the reflection of c2 through this point, keeping the
                // joint tangent continuous with equal arm lengths.
                _points[next]._c1.x = p._d.x * 2.0f - p._c2.x
                _points[next]._c1.y = p._d.y * 2.0f - p._c2.y
            }
        } else if (_smooth == 1) {
            val next2 = getNextPoint(dragPoint)
            if (next2 >= 0 && _points[next2]._act == 'C') {
                if (_draggingC2Distance < 0.0f) {
                    _draggingC2Distance = Math.hypot(
                        (_points[next2]._c1.x - p._d.x).toDouble(),
                        (_points[next2]._c1.y - p._d.y).toDouble()
                    ).toFloat()
                }
                // Same construction as in dragCCtrol1, with this point as the joint and the next
                // point's c1 as the arm that keeps its length.
                val sinTheta = Math.atan(((p._c2.y - p._d.y) / (p._c2.x - p._d.x)).toDouble()).toFloat()
                val cosx = Math.abs(_draggingC2Distance * cos(sinTheta))
                val siny = Math.abs(_draggingC2Distance * sin(sinTheta))
                _points[next2]._c1.x = if (p._c2.x > p._d.x) p._d.x - cosx else p._d.x + cosx
                _points[next2]._c1.y = if (p._c2.y > p._d.y) p._d.y - siny else p._d.y + siny
            }
        }
        if (_isGridUnit) {
            // Reversed order again: the neighbour's c1 gets the new c2 and its c2 gets this
            // point's c1.
            val f = floatArrayOf(x, y, p._c1.x, p._c1.y)
            _svg.invertMatrix.mapPoints(f)
            when (dragPoint) {
                1 -> {
                    if (_svgPath._row > 0) {
                        adjNeighbourC(-1, 0, 3, f[0], f[1], f[2], f[3])
                    }
                }
                2 -> {
                    if (_svgPath._col < (_svgPath._parent as SVGGrid)._columns - 1) {
                        adjNeighbourC(0, 1, 4, f[0], f[1], f[2], f[3])
                    }
                }
                3 -> {
                    if (_svgPath._row < (_svgPath._parent as SVGGrid)._rows - 1) {
                        adjNeighbourC(1, 0, 1, f[0], f[1], f[2], f[3])
                    }
                }
                4 -> {
                    if (_svgPath._col > 0) {
                        adjNeighbourC(0, -1, 2, f[0], f[1], f[2], f[3])
                    }
                }
            }
        }
    }

    /**
     * A quadratic has one handle, so the neighbour sharing the edge simply gets the same q in
     * document units.
     */
    fun dragQctrl(dragPoint: Int, x: Float, y: Float) {
        val p = _points[dragPoint]
        p._q.x = x
        p._q.y = y
        if (_isGridUnit) {
            val f = floatArrayOf(x, y)
            _svg.invertMatrix.mapPoints(f)
            when (dragPoint) {
                1 -> {
                    if (_svgPath._row > 0) {
                        adjNeighbourQ(-1, 0, 3, f[0], f[1])
                    }
                }
                2 -> {
                    if (_svgPath._col < (_svgPath._parent as SVGGrid)._columns - 1) {
                        adjNeighbourQ(0, 1, 4, f[0], f[1])
                    }
                }
                3 -> {
                    if (_svgPath._row < (_svgPath._parent as SVGGrid)._rows - 1) {
                        adjNeighbourQ(1, 0, 1, f[0], f[1])
                    }
                }
                4 -> {
                    if (_svgPath._col > 0) {
                        adjNeighbourQ(0, -1, 2, f[0], f[1])
                    }
                }
            }
        }
    }

    /**
     * Runs from the close prompt after release: snaps the dragged last point onto the subpath's
     * start at index i, marks the path closed and gives it full fill opacity.
     */
    private fun dragToClose(i: Int) {
        val x = _points[i]._d.x
        val y = _points[i]._d.y
        _points[_draggingPoint]._d.x = x
        _points[_draggingPoint]._d.y = y
        _peHistory.push(_thisBatchId, 0, PEHistory.TYPE_CLOSE)
        _svgPath._closed = true
        _svgPath._style!!._fillOpacity = 1.0f
        _headerPath.createPath(false)
        _view.postInvalidate()
    }

    /**
     * Runs from the delete prompt and removes the point after the dragged one; the removal joins
     * the drag's batch when one exists so one undo restores both.
     */
    private fun dragDeleteNext() {
        if (_thisBatchId <= 0) {
            _thisBatchId = _peHistory.getBatchId()
        }
        if (_thisBatchId > 0) {
            var type = PEHistory.TYPE_RL
            val act = _points[_draggingPoint + 1]._act
            if (act != 'L') {
                if (act == 'C') {
                    type = PEHistory.TYPE_RC
                } else if (act == 'Q') {
                    type = PEHistory.TYPE_RQ
                } else if (act == 'M') {
                    type = PEHistory.TYPE_RM
                }
            }
            _peHistory.push(_thisBatchId, _draggingPoint + 1, type)
        }
        _points.removeAt(_draggingPoint + 1)
        _headerPath.createPath(false)
        _view.postInvalidate()
    }

    /**
     * Removes the point at draggingPoint, or at the active point when the argument is negative;
     * does nothing if neither is set.
     */
    fun dragDeletePrev(draggingPoint: Int) {
        val i = if (draggingPoint < 0) _activePoint else draggingPoint
        if (i < 0) return
        if (_thisBatchId <= 0) {
            _thisBatchId = _peHistory.getBatchId()
        }
        var type = PEHistory.TYPE_RL
        val act = _points[i]._act
        if (act != 'L') {
            if (act == 'C') {
                type = PEHistory.TYPE_RC
            } else if (act == 'Q') {
                type = PEHistory.TYPE_RQ
            } else if (act == 'M') {
                type = PEHistory.TYPE_RM
            }
        }
        _peHistory.push(_thisBatchId, i, type)
        _points.removeAt(i)
        // The point that slides into index i gets new derived handles from its new predecessor
        // when it is L. Example: removing 2 from [M,L,L,L] recalculates the new point 2 from point
        // 1.
        if (i < _points.size && i > 0 && _points[i]._act == 'L') {
            calculateLControlPoints(_points[i], _points[i - 1])
        } else if (i == 0 && _points.isNotEmpty() && _points[0]._act != 'M') {
            _peHistory.push(_thisBatchId, 0, PEHistory.TYPE_LM)
            _points[i]._act = 'M'
        }
        // Keeps the selection inside the shortened list; removing the only point leaves -1.
        if (_activePoint >= _points.size) {
            _activePoint = _points.size - 1
        }
        _headerPath.createPath(false)
        _view.postInvalidate()
    }

    /**
     * Replaces segment i by two straight segments meeting at the midpoint of its end points.
     * Example: ends (0,0) and (10,4) give a new point (5,2) at i and the old end moved to i+1 as
     * L. All three history entries share one batch.
     */
    fun dblClickSplit(currentPoint: Int) {
        val i = if (currentPoint < 0) _activePoint else currentPoint
        if (i < 1) return
        val lx = _points[i - 1]._d.x
        val ly = _points[i - 1]._d.y
        val rx = _points[i]._d.x
        val ry = _points[i]._d.y
        val mx = (lx + rx) / 2f
        val my = (ly + ry) / 2f
        val t = _peHistory.getBatchId()
        var type = PEHistory.TYPE_RL
        val act = _points[i]._act
        if (act != 'L') {
            if (act == 'C') {
                type = PEHistory.TYPE_RC
            } else if (act == 'Q') {
                type = PEHistory.TYPE_RQ
            } else if (act == 'M') {
                type = PEHistory.TYPE_RM
            }
        }
        _peHistory.push(t, i, type)
        _points.removeAt(i)
        _peHistory.push(t, i, PEHistory.TYPE_NL)
        addPoint(mx, my, i)
        _peHistory.push(t, i + 1, PEHistory.TYPE_NL)
        addPoint(rx, ry, i + 1)
        _view.postInvalidate()
    }

    /**
     * Hit-tests the handles of point i: c1 before c2, so c1 wins when both are in range. Grabbing
     * a derived handle of an L point converts it at once to C or Q. Expects _draggingType to be
     * DRAGGING_NONE on entry, as ACTION_DOWN ensures.
     */
    private fun checkCtrlPoints(i: Int, x: Float, y: Float): Boolean {
        val p = _points[i]
        val act = p._act
        if (act == 'C') {
            if (near(x, y, p._c1.x, p._c1.y)) {
                _draggingType = DRAGGING_C_CTRL1
            } else if (near(x, y, p._c2.x, p._c2.y)) {
                _draggingType = DRAGGING_C_CTRL2
            }
        } else if (act == 'Q') {
            if (near(x, y, p._q.x, p._q.y)) {
                _draggingType = DRAGGING_Q_CTRL
            }
        } else if (act == 'L') {
            if (near(x, y, p._c1.x, p._c1.y)) {
                p._act = 'C'
                _draggingType = DRAGGING_C_CTRL1
                _pendingPEHistoryType = PEHistory.TYPE_LC1
            } else if (near(x, y, p._q.x, p._q.y)) {
                p._act = 'Q'
                _draggingType = DRAGGING_Q_CTRL
                _pendingPEHistoryType = PEHistory.TYPE_LQ
            } else if (near(x, y, p._c2.x, p._c2.y)) {
                p._act = 'C'
                _draggingType = DRAGGING_C_CTRL2
                _pendingPEHistoryType = PEHistory.TYPE_LC2
            }
        }
        // Returns true only when a handle was grabbed; that point then becomes the dragged one and
        // the path is rebuilt to show the converted segment.
        if (_draggingType == DRAGGING_C_CTRL1 || _draggingType == DRAGGING_C_CTRL2 || _draggingType == DRAGGING_Q_CTRL) {
            _draggingPoint = i
            _headerPath.createPath(false)
            _view.postInvalidate()
            return true
        }
        return false
    }

    public fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Align mode: the first point hit, searching from the last index, is moved onto
                // the active point's y (H) or x (V) as its own undo batch. Example: active y 100
                // and touched y 130 give dragy -30.
                if (_align != ALIGN_NONE) {
                    if (_activePoint >= 0 && _activePoint < _points.size) {
                        var pi = _points.size - 1
                        while (pi >= 0) {
                            val p = _points[pi]
                            if (near(event.x, event.y, p._d.x, p._d.y)) {
                                if (_align == ALIGN_H) {
                                    val t = _peHistory.getBatchId()
                                    _peHistory.push(t, pi, PEHistory.TYPE_DD)
                                    val dragy = _points[_activePoint]._d.y - p._d.y
                                    dragDest(pi, 0.0f, dragy)
                                    // The last point of a closed path sits on point 0, so point 0
                                    // is moved by the same amount to keep the loop closed.
                                    if (_svgPath._closed && pi == _points.size - 1) {
                                        _peHistory.push(t, 0, PEHistory.TYPE_DD)
                                        dragDest(0, 0.0f, dragy)
                                    }
                                    _headerPath.createPath(false)
                                    _view.postInvalidate()
                                    return
                                } else if (_align == ALIGN_V) {
                                    val t2 = _peHistory.getBatchId()
                                    _peHistory.push(t2, pi, PEHistory.TYPE_DD)
                                    val dragx = _points[_activePoint]._d.x - p._d.x
                                    dragDest(pi, dragx, 0.0f)
                                    if (_svgPath._closed && pi == _points.size - 1) {
                                        _peHistory.push(t2, 0, PEHistory.TYPE_DD)
                                        dragDest(0, dragx, 0.0f)
                                    }
                                    _headerPath.createPath(false)
                                    _view.postInvalidate()
                                }
                                return
                            }
                            pi--
                        }
                    }
                    return
                }
                _draggingType = DRAGGING_NONE
                _secondPointerDown = false
                val size = _points.size
                // Searching from the highest index lets later points win where hit zones overlap.
                var i = size - 1
                while (i >= 0) {
                    val p2 = _points[i]
                    if (near(event.x, event.y, p2._d.x, p2._d.y)) {
                        _f[0] = p2._d.x
                        _f[1] = p2._d.y
                        // The status line shows the point in document units, so it is mapped
                        // through invertMatrix first.
                        _svg.invertMatrix.mapPoints(_f)
                        _a.showStatus(Util.f2s(_f[0]) + ",  " + Util.f2s(_f[1]), "")
                        _draggingPoint = i
                        _activePoint = i
                        _activePoint2 = getNextPoint(i)
                        // In a closed path the last point coincides with point 0, and
                        // DRAGGING_START makes ACTION_MOVE move both.
                        if (_svgPath._closed && _activePoint == _points.size - 1) {
                            _draggingType = DRAGGING_START
                        } else {
                            _draggingType = DRAGGING_DEST
                        }
                        break
                    } else {
                        i--
                    }
                }
                _pendingPEHistoryType = 0
                // Only when no point was hit are handles tested, first those of the active point
                // and, if none was grabbed, those of the next point; && evaluation order decides
                // which checkCtrlPoints calls run.
                if (_draggingType == DRAGGING_NONE && _activePoint >= 0 && _activePoint <= _points.size - 1 && !checkCtrlPoints(
                        _activePoint,
                        event.x,
                        event.y
                    ) && _activePoint2 >= 0 && _activePoint2 <= _points.size - 1
                ) {
                    checkCtrlPoints(_activePoint2, event.x, event.y)
                }
                _lastDownTime = System.currentTimeMillis()
                // A new gesture starts without a batch; ACTION_MOVE or a delete prompt fetches one
                // when needed.
                _thisBatchId = 0
                _ruler_dock = _a._ruler_dock
                _ruler_step = (_a.findViewById(R.id.ruler) as VRuler)._step
                // Refreshes the document-to-view matrix, so snapped positions can be mapped back
                // to view pixels during this gesture.
                _svg.invertMatrix.invert(_matrix_d_2_s)
            }
            MotionEvent.ACTION_UP -> {
                if (_secondPointerDown) {
                    return
                }
                if (_align != ALIGN_NONE) {
                    return
                }
                // A tap on empty space starts the path or appends a point to it.
                if (_draggingType == DRAGGING_NONE && !_isGridUnit) {
                    _activePoint = -1
                    _activePoint2 = -1
                    _f[0] = event.x
                    _f[1] = event.y
                    // Snapping rounds to the nearest step in document units. Example: step 10
                    // turns 23 into floor(28/10)*10 = 20 and 25 into 30; the result is mapped back
                    // to view pixels.
                    if (_ruler_dock) {
                        _svg.invertMatrix.mapPoints(_f)
                        _f[0] = floor((_f[0] + (_ruler_step * 0.5f)) / _ruler_step) * _ruler_step
                        _f[1] = floor((_f[1] + (_ruler_step * 0.5f)) / _ruler_step) * _ruler_step
                        _matrix_d_2_s.mapPoints(_f)
                    }
                    // The first tap creates the starting M point; later taps append L points, and
                    // a closed path ignores taps.
                    if (_points.isEmpty()) {
                        _peHistory.push(_peHistory.getBatchId(), 0, PEHistory.TYPE_NM)
                        _points.add(SVGPathPoint.m(_f[0], _f[1]))
                        _activePoint = 0
                    } else if (!_svgPath._closed) {
                        _activePoint = _points.size
                        _peHistory.push(_peHistory.getBatchId(), _activePoint, PEHistory.TYPE_NL)
                        addPoint(_f[0], _f[1], _activePoint)
                        // A new path enters the document only with its second point, so a single
                        // tap leaves no element behind.
                        if (_activePoint == 1 && !_pathCreated) {
                            addToDoc()
                        }
                    }
                    _view.postInvalidate()
                    return
                }
                // After a point drag at most one prompt opens, checked in order: close, delete
                // next, delete this point, split. Each action runs later in the dialog callback.
                if (_draggingType == DRAGGING_DEST && !_isGridUnit) {
                    var handled = false
                    // Only the last point of an open subpath can close it; the loop finds the
                    // nearest preceding M, the start of that subpath.
                    if (!_svgPath._closed && _draggingPoint == _points.size - 1 && _points[_draggingPoint]._act != 'M') {
                        var i2 = _draggingPoint - 1
                        while (i2 >= 0) {
                            if (_points[i2]._act == 'M') {
                                break
                            }
                            i2--
                        }
                        if (i2 >= 0 && near(_points[i2]._d.x, _points[i2]._d.y, event.x, event.y)) {
                            Util.showAlert(_a, R.string.v_path_close, R.string.app_yes, { dragToClose(i2) }, R.string.app_no, {})
                            handled = true
                        }
                    }
                    if (!handled && _draggingPoint < _points.size - 1 && near(
                            _points[_draggingPoint + 1]._d.x,
                            _points[_draggingPoint + 1]._d.y,
                            event.x,
                            event.y
                        )
                    ) {
                        Util.showAlert(_a, R.string.v_path_delete, R.string.app_yes, { dragDeleteNext() }, R.string.app_no, {})
                        handled = true
                    }
                    if (!handled && _draggingPoint > 0 && near(_points[_draggingPoint - 1]._d.x, _points[_draggingPoint - 1]._d.y, event.x, event.y)) {
                        Util.showAlert(_a, R.string.v_path_delete, R.string.app_yes, { dragDeletePrev(_draggingPoint) }, R.string.app_no, {})
                    } else if (!handled && _draggingPoint > 0 && System.currentTimeMillis() - _lastUpTime < 500) {
                        Util.showAlert(_a, R.string.v_path_split, R.string.app_yes, { dblClickSplit(_draggingPoint) }, R.string.app_no, {})
                    }
                    _lastUpTime = System.currentTimeMillis()
                }
                _draggingType = DRAGGING_NONE
                _view.postInvalidate()
                return
            }
            MotionEvent.ACTION_MOVE -> {
                // Avoid a lot of history items to be created, only create one batch.
                if (_draggingType == DRAGGING_NONE) {
                    return
                }
                if (_align != ALIGN_NONE) {
                    return
                }
                // Within DRAG_WAIT_TIME after the press no move is applied and no history batch is
                // started.
                if (System.currentTimeMillis() - _lastDownTime < DRAG_WAIT_TIME) {
                    return
                }
                // History is written once per gesture, on the first accepted move, before anything
                // changes.
                if (_thisBatchId == 0) {
                    _thisBatchId = _peHistory.getBatchId()
                    var historyType = 0
                    if (_draggingType == DRAGGING_DEST || _draggingType == DRAGGING_START) {
                        historyType = PEHistory.TYPE_DD
                    } else if (_draggingType == DRAGGING_C_CTRL1) {
                        historyType = PEHistory.TYPE_C1
                    } else if (_draggingType == DRAGGING_C_CTRL2) {
                        historyType = PEHistory.TYPE_C2
                    } else if (_draggingType == DRAGGING_Q_CTRL) {
                        historyType = PEHistory.TYPE_QQ
                    }
                    if (historyType != 0) {
                        // For viscosity, push history for all points in _Path_.
                        if (_viscosity > 0 && historyType == PEHistory.TYPE_DD) {
                            if (_points.size > 0) {
                                for (i3 in 0 until _points.size) {
                                    _peHistory.push(_thisBatchId, i3, PEHistory.TYPE_DD)
                                }
                            }
                        } else {
                            if (_pendingPEHistoryType != 0) {
                                _peHistory.push(_thisBatchId, _draggingPoint, _pendingPEHistoryType)
                            }
                            _peHistory.push(_thisBatchId, _draggingPoint, historyType)
                            // DRAGGING_START also moves point 0, so its position is saved as well.
                            if (_draggingType == DRAGGING_START) {
                                _peHistory.push(_thisBatchId, 0, historyType)
                            }
                        }
                    }
                }
                val p = _points[_draggingPoint]
                if (_draggingType == DRAGGING_DEST || _draggingType == DRAGGING_START) {
                    _f[0] = event.x
                    _f[1] = event.y
                    // The touch is mapped to document units for snapping and for the status line.
                    _svg.invertMatrix.mapPoints(_f)
                    if (_ruler_dock) {
                        _f[0] = floor((_f[0] + (_ruler_step * 0.5f)) / _ruler_step) * _ruler_step
                        _f[1] = floor((_f[1] + (_ruler_step * 0.5f)) / _ruler_step) * _ruler_step
                    }
                    _a.showStatus(null, "  -->  " + Util.f2s(_f[0]) + ",  " + Util.f2s(_f[1]))
                    // Without snapping the raw touch position is used, avoiding a round trip
                    // through the matrices.
                    if (_ruler_dock) {
                        _matrix_d_2_s.mapPoints(_f)
                    } else {
                        _f[0] = event.x
                        _f[1] = event.y
                    }
                    // The delta is the target minus the current position, so dragDest lands the
                    // point exactly on the finger or snapped position.
                    val dragx2 = _f[0] - p._d.x
                    val dragy2 = _f[1] - p._d.y
                    dragDest(_draggingPoint, dragx2, dragy2)
                    if (_draggingType == DRAGGING_START) {
                        dragDest(0, dragx2, dragy2)
                    }
                    if (_viscosity > 0) {
                        // Integer arithmetic; the loops run while vis is at least 0, so vis + 1
                        // neighbours per side may follow. Example: viscosity 50 and 20 points give
                        // 50*20/200 - 2 = 3, so up to four neighbours each side, moved by 1/2,
                        // 1/4, 1/8 and 1/16 of the drag.
                        var vis = _viscosity * _points.size / 200 - 2
                        LogDog.i("PathEditer", "viscosity=" + _viscosity + ": drag " + vis + " points out of " + _points.size)
                        var prev = getPrevPoint(_draggingPoint)
                        var subdragx = dragx2 / 2f
                        var subdragy = dragy2 / 2f
                        // The backward walk stops at index 0 or -1; it can reach the last index
                        // only by wrapping in a closed path, where point 0 is moved along with it.
                        while (vis >= 0 && prev > 0) {
                            dragDest(prev, subdragx, subdragy)
                            if (prev == _points.size - 1) {
                                dragDest(0, subdragx, subdragy)
                            }
                            vis--
                            prev = getPrevPoint(prev)
                            subdragx /= 2f
                            subdragy /= 2f
                        }
                        vis = _viscosity * _points.size / 200 - 2
                        var next = getNextPoint(_draggingPoint)
                        subdragx = dragx2 / 2f
                        subdragy = dragy2 / 2f
                        while (vis >= 0 && next > 0) {
                            dragDest(next, subdragx, subdragy)
                            if (_svgPath._closed && next == _points.size - 1) {
                                dragDest(0, subdragx, subdragy)
                            }
                            vis--
                            next = getNextPoint(next)
                            subdragx /= 2f
                            subdragy /= 2f
                        }
                    }
                } else if (_draggingType == DRAGGING_C_CTRL1) {
                    // Resetting the stored length makes SMOOTH_YES measure the opposite arm from
                    // its current position on every move.
                    _draggingC1Distance = -1.0f
                    dragCCtrol1(_draggingPoint, event.x, event.y)
                } else if (_draggingType == DRAGGING_C_CTRL2) {
                    _draggingC2Distance = -1.0f
                    dragCCtrol2(_draggingPoint, event.x, event.y)
                } else if (_draggingType == DRAGGING_Q_CTRL) {
                    dragQctrl(_draggingPoint, event.x, event.y)
                }
                _headerPath.createPath(false)
                _view.postInvalidate()
            }
        }
    }

    /**
     * Constants and paints shared by every editor instance.
     */
    companion object {
        const val TAG = "PathEditer"

        /** Millisecond to press before first position response. */
        const val DRAG_WAIT_TIME = 200

        /**
         * The smoothing modes for handle drags: none, keep the opposite arm's length, or mirror it
         * exactly.
         */
        const val SMOOTH_NO = 0
        const val SMOOTH_YES = 1
        const val SMOOTH_EVEN = 2

        /**
         * Values for _align.
         */
        const val ALIGN_NONE = 0
        const val ALIGN_H = 1
        const val ALIGN_V = 2

        const val DRAGGING_NONE = 0

        /** Start point. */
        private const val DRAGGING_START = 1

        /** Non-start points. */
        private const val DRAGGING_DEST = 2
        /**
         * Handle drag types: first and second cubic handles and the quadratic handle.
         */
        private const val DRAGGING_C_CTRL1 = 11
        private const val DRAGGING_C_CTRL2 = 12
        private const val DRAGGING_Q_CTRL = 21
        /**
         * End colours of the point-marker gradient, from the first point to the last.
         */
        private const val DSTART_COLOR = -0xffff78
        private const val DEND_COLOR = -0xff0100

        /**
         * Shared Paint objects; draw() changes the colour of _dPointPaint for each marker, so that
         * colour is not fixed.
         */
        private val _dPointPaint = Paint()
        private val _activePointPaint = Paint()
        private val _activePointPaint2 = Paint()
        val _ctrlPointPaint = Paint()
        val _ctrlArmPaint = Paint()

        /**
         * Outlines for the active point and its predecessor are 5 px strokes; handle markers are
         * filled and their arms are 1 px strokes.
         */
        init {
            _dPointPaint.style = Paint.Style.FILL
            _dPointPaint.color = Color.BLUE
            _dPointPaint.alpha = 255
            _activePointPaint.style = Paint.Style.STROKE
            _activePointPaint.color = Color.RED
            _activePointPaint.alpha = 255
            _activePointPaint.strokeWidth = 5.0f
            _activePointPaint2.style = Paint.Style.STROKE
            _activePointPaint2.color = Color.YELLOW
            _activePointPaint2.alpha = 255
            _activePointPaint2.strokeWidth = 5.0f
            _ctrlPointPaint.style = Paint.Style.FILL
            _ctrlPointPaint.color = Color.CYAN
            _ctrlPointPaint.alpha = 255
            _ctrlArmPaint.color = Color.DKGRAY
            _ctrlArmPaint.alpha = 255
            _ctrlArmPaint.style = Paint.Style.STROKE
            _ctrlArmPaint.strokeWidth = 1.0f
        }
    }

    // The snap matrix from Document space to screen.
    val _matrix_d_2_s = Matrix()
}
