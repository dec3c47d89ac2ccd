/*
 * Turns single-finger touch events into edits of an SVG document: rubber-band or tap selection,
 * dragging the selection, resizing it from a corner handle, and rotating it about its centre.
 * onTouchSelect picks a mode on ACTION_DOWN from the hit area that VSvgSelection.checkTapInfo
 * reports. ACTION_MOVE applies small changes step by step, and ACTION_UP rebuilds the edited paths
 * and refreshes the selection. The mode flags are tested in the order resizing, moving,
 * waiting-to-move, rotating, selecting. Before each drag edit starts, the start transforms are
 * pushed into _history under one batch id. _svg, _a and _history are lateinit and must be set
 * before the first touch.
 */
package p.vsvg

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import p.common.LogDog
import p.common.MyPointF
import p.common.Util
import p.paint.ADraw
import p.paint.History
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGPath
import p.svg.SVGPathOp
import p.svg.SVGPathPoint
import kotlin.math.floor

/**
 * Holds the state of one gesture between DOWN and UP. The fields are plain mutable state, so
 * events must arrive in order on one thread.
 */
class VSvgTouchHandler {
    /**
     * Supplies the screen/document matrices and the hit-testing used by selection.
     */
    lateinit var _svg: SVGDoc
    private val _vsvg: VSvg
    private val _selection: VSvgSelection
    /**
     * Shows the two-part status text, finds the ruler view and supplies the ruler-dock flag.
     */
    lateinit var _a: ADraw

    /**
     * True while the selection follows the finger; only startMove sets it.
     */
    var _moving = false
    /**
     * Set on DOWN inside a selection; becomes a real move only after MOVE_WAITING_TIME, otherwise
     * the UP is treated as a tap.
     */
    var _moveWaiting = false
    private var _moveDownX = 0.toFloat()
    private var _moveDownY = 0.toFloat()
    /**
     * Milliseconds. A MOVE that arrives sooner than this after DOWN does not start a drag.
     */
    private val MOVE_WAITING_TIME = 200
    /**
     * Last applied pointer position. It is in screen coordinates when the root is selected, and in
     * document coordinates otherwise, because startMove maps it through _invertMatrix.
     */
    private val _moveP0: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat())
    /**
     * Current pointer position, converted the same way as _moveP0 before the delta is taken.
     */
    private val _moveP1: FloatArray = floatArrayOf(0.toFloat(), 0.toFloat())
    private var _moveDownTime = 0L
    /**
     * Element hit on DOWN. A quick tap removes it from the selection.
     */
    private var _movingElement: SVGElement? = null

    var _resizing = false
    /**
     * _resizeX0/Y0 is the fixed corner and _resizeX1/Y1 the dragged corner, in document
     * coordinates. Only the grid-cell branch moves the dragged corner after start.
     */
    private var _resizeX0 = 0.toFloat()
    private var _resizeY0 = 0.toFloat()
    private var _resizeX1 = 0.toFloat()
    private var _resizeY1 = 0.toFloat()
    /**
     * The same two corners in screen coordinates, taken from tapInfo.rect1. The dragged corner is
     * updated on every MOVE.
     */
    private var _resizeScreenX0 = 0.toFloat()
    private var _resizeScreenY0 = 0.toFloat()
    private var _resizeScreenX1 = 0.toFloat()
    private var _resizeScreenY1 = 0.toFloat()
    /**
     * One of the RESIZING_ constants; it picks which cells and edges move in the grid-cell branch.
     */
    private var _resizingCorner = 0
    /**
     * Document-unit size, multiplied by each move's ratio so that it tracks the total scale since
     * DOWN.
     */
    private var _resizingWidth = 0.toFloat()
    private var _resizingHeight = 0.toFloat()
    /**
     * Non-null when the tapped selection is a grid cell. Resizing then moves shared cell corners
     * instead of scaling a matrix.
     */
    private var _resizingGridUnit: SVGPath? = null
    private var _resizingElement: SVGElement? = null

    var _rotating = false
    /**
     * Rotation pivot in the coordinates the element's matrix maps into, which is what postRotate
     * on that matrix needs.
     */
    private var _rotateX0 = 0.toFloat()
    private var _rotateY0 = 0.toFloat()
    /**
     * The same pivot on screen, used with atan2 against the finger position.
     */
    private var _rotateScreenX0 = 0.toFloat()
    private var _rotateScreenY0 = 0.toFloat()
    /**
     * Angle in degrees from the pivot to the last pointer position. Each MOVE rotates by the
     * change from this value.
     */
    private var _rotateAngle0 = 0.toFloat()
    private var _rotatingElement: SVGElement? = null

    /**
     * When true, a corner resize scales both axes by the same ratio.
     */
    var _keepRatio = true
    /**
     * Read on DOWN. For the root, moving pans the view and resizing sets the document size instead
     * of changing a matrix.
     */
    private var _selectionIsRoot = false
    /**
     * Screen-to-document matrix taken on DOWN and used to convert touch points during the gesture.
     */
    private var _invertMatrix: Matrix? = null
    var _selecting = false
    /**
     * Anchored at the DOWN point; right and bottom follow the finger, so it may be inverted.
     */
    private var _selectingRect: RectF? = null
    /**
     * Normalised copy of _selectingRect with left <= right and top <= bottom. It is null outside a
     * rubber-band gesture.
     */
    var _selectingRectSorted: RectF? = null
        private set
    private var _selectDownTime = 0L
    /**
     * Time of the last tap that hit nothing while nothing was selected. A second such tap within
     * 1000 ms uses the extended hit test.
     */
    private var _lastUselessClickTime: Long = 0

    /**
     * Dock flag and grid step, copied from the activity and the ruler when a resize starts.
     */
    var _ruler_dock = false
    var _ruler_step = 10
    /**
     * Document-to-screen matrix: the inverse of _svg.invertMatrix, refreshed only in
     * initRulerDock.
     */
    val _matrix_d_2_s = Matrix()

    constructor(
        _vsvg: VSvg,
        _selection: VSvgSelection
    ) {
        this._vsvg = _vsvg
        this._selection = _selection
    }

    /**
     * Receives the pre-edit state of each element so that a drag can be undone.
     */
    lateinit var _history: History

    /**
     * Records history, converts the tapped handle rectangle into document corners, and picks which
     * corner stays fixed and which one follows the finger.
     */
    private fun startResizing(tapInfo: VSvgSelection.TapInfo) {
        LogDog.i(TAG, "start resizing")
        _resizingElement = tapInfo.element

        // Every push for this gesture shares one batch id.
        val batchID = _history.batchId

        //tapInfo路径的变换参数
        val style = _resizingElement!!._style
        // The root is recorded with tag '0' instead of 'R'. Elements with a fill paint name also
        // get a '1' record.
        if (_selectionIsRoot) {
            _history.push(batchID, '0', _resizingElement!!)
            //记录填充参数
            if (style?._fillPaintName != null) {
                _history.push(batchID, '1', _resizingElement!!)
            }
        } else {
            _history.push(batchID, 'R', _resizingElement!!)
            //记录填充参数
            if (style?._fillPaintName != null) {
                _history.push(batchID, '1', _resizingElement!!)
            }
        }

        //如果tapInfo路径是网格单元，和所有单元格的变换参数
        if (_resizingGridUnit != null) {
            // A cell resize also moves edges of neighbouring cells, so every cell of the parent
            // grid is recorded.
            val cell = _resizingGridUnit!!._parent as SVGGrid
            for (i in 0 until cell._rows) {
                for (j in 0 until cell._columns) {
                    val unit = cell.getCell(i, j)
                    _history.push(batchID, 'R', unit)
                    //记录填充参数
                    if (unit._style?._fillPaintName != null) {
                        _history.push(batchID, '1', unit)
                    }
                }
            }
        }
        // Corners in the order left-top, left-bottom, right-top, right-bottom, at index pairs 0-1,
        // 2-3, 4-5 and 6-7.
        val p = floatArrayOf(
            tapInfo.rect1.left, tapInfo.rect1.top,
            tapInfo.rect1.left, tapInfo.rect1.bottom,
            tapInfo.rect1.right, tapInfo.rect1.top,
            tapInfo.rect1.right, tapInfo.rect1.bottom
        )

        // Converted in place from screen to document coordinates.
        _invertMatrix!!.mapPoints(p)

        // Guarantees a matrix, because the non-root MOVE path calls postScale on it with !!.
        if (_resizingElement!!._matrix == null) _resizingElement!!._matrix = Matrix()

        val r = tapInfo.rect1
        _resizingCorner = RESIZING_NONE

        // the opposite corner stays fixed while the tapped corner is dragged
        when (tapInfo.area) {
            // For each handle, the diagonally opposite corner becomes the fixed one. Left-top
            // tapped means the fixed corner is right-bottom (p[6], p[7]) and the dragged corner is
            // p[0], p[1].
            VSvgSelection.TAP_LEFT_TOP -> {
                _resizeX0 = p[6]
                _resizeY0 = p[7]
                _resizeX1 = p[0]
                _resizeY1 = p[1]
                _resizeScreenX0 = r.right
                _resizeScreenY0 = r.bottom
                _resizeScreenX1 = r.left
                _resizeScreenY1 = r.top
                _resizingCorner = RESIZING_LEFT_TOP
            }
            VSvgSelection.TAP_RIGHT_TOP -> {
                _resizeX0 = p[2]
                _resizeY0 = p[3]
                _resizeX1 = p[4]
                _resizeY1 = p[5]
                _resizeScreenX0 = r.left
                _resizeScreenY0 = r.bottom
                _resizeScreenX1 = r.right
                _resizeScreenY1 = r.top
                _resizingCorner = RESIZING_RIGHT_TOP
            }
            VSvgSelection.TAP_LEFT_BOTTOM -> {
                _resizeX0 = p[4]
                _resizeY0 = p[5]
                _resizeX1 = p[2]
                _resizeY1 = p[3]
                _resizeScreenX0 = r.right
                _resizeScreenY0 = r.top
                _resizeScreenX1 = r.left
                _resizeScreenY1 = r.bottom
                _resizingCorner = RESIZING_LEFT_BOTTOM
            }
            VSvgSelection.TAP_RIGHT_BOTTOM -> {
                _resizeX0 = p[0]
                _resizeY0 = p[1]
                _resizeX1 = p[6]
                _resizeY1 = p[7]
                _resizeScreenX0 = r.left
                _resizeScreenY0 = r.top
                _resizeScreenX1 = r.right
                _resizeScreenY1 = r.bottom
                _resizingCorner = RESIZING_RIGHT_BOTTOM
            }
            else -> {
            }
        }

        _resizing = true
        // Width is right minus left and height is bottom minus top of the mapped corners. Corners
        // mapped to (10,20) and (110,70) give 100 by 50.
        _resizingWidth = p[4] - p[0]
        _resizingHeight = p[3] - p[5]
        // The first status part keeps the start size; MOVE fills in the second part.
        _a.showStatus(
            Util.f2s(_resizingWidth) + ", " + Util.f2s(
                _resizingHeight
            ) + "  -->  ", ""
        )
    }

    /**
     * Starts a drag at the current point, not the DOWN point, so any motion during the wait is
     * dropped.
     */
    private fun startMove(x: Float, y: Float) {
        LogDog.i(TAG, "start moving")
        _moveDownX = x
        _moveDownY = y
        _moveP0[0] = x
        _moveP0[1] = y
        // Root moves pan the view, which has no history entry, and keep _moveP0 in screen
        // coordinates.
        if (!_selection.selectionIsRoot()) {
            val batchID = _history.batchId

            //浏览选择列表中的元素，在编辑历史记录中记录：非根元素的变换参数
            val it = _selection._selections.keys
            val its = it.iterator()
            while (its.hasNext()) {
                val e = its.next()
                _history.push(batchID, 'R', e)
                //记录填充参数
                if (e?._style?._fillPaintName != null) {
                    _history.push(batchID, '1', e)
                }
            }
            // Non-root deltas are taken in document coordinates so that cascadeMove receives
            // document units.
            _invertMatrix!!.mapPoints(_moveP0)
        }

        _moving = true
        _a.showStatus(
            Util.f2s(_moveP0[0]) + ", " + Util.f2s(_moveP0[1]) + "  -->  ", ""
        )
    }

    /**
     * Records history, computes the rotation pivot in both matrix and screen coordinates, and
     * stores the start angle of the finger around it.
     */
    private fun startRotating(tapInfo: VSvgSelection.TapInfo, newX: Float, newY: Float) {
        LogDog.i(TAG, "start rotating")
        _rotatingElement = tapInfo.element
        val batchID = _history.batchId

        _history.push(batchID, 'R', _rotatingElement!!)
        //记录填充参数
        if (_rotatingElement!!._style?._fillPaintName != null) {
            _history.push(batchID, '1', _rotatingElement!!)
        }

        // Centre of rect0, the element's bounds before its own matrix is applied.
        val p = floatArrayOf(
            (tapInfo.rect0.left + tapInfo.rect0.right) / 2,
            (tapInfo.rect0.top + tapInfo.rect0.bottom) / 2
        )

        //如果有变换参数，利用该参数把中心点从文档坐标系变换到上级坐标系
        if (_rotatingElement!!._matrix == null) _rotatingElement!!._matrix = Matrix()
        else _rotatingElement!!._matrix!!.mapPoints(p)
        _rotateX0 = p[0]
        _rotateY0 = p[1]

        //根据内容变换蒙板从文档坐标系变换到屏幕坐标系
        _svg._fitViewMatrix!!.mapPoints(p)
        _vsvg.ownMatrix.mapPoints(p)
        _rotateScreenX0 = p[0]
        _rotateScreenY0 = p[1]

        // atan2 in degrees, range -180 to 180. Screen y grows downward, so a finger right of the
        // pivot gives 0 and one below it gives 90.
        val newR =
            (Math.atan2((newY - _rotateScreenY0).toDouble(), (newX - _rotateScreenX0).toDouble()) * 180 / Math.PI).toFloat()
        _rotateAngle0 = newR

        _rotating = true
        _a.showStatus("degree: 0  --> ", "")
    }

    companion object {
        private const val TAG = "TouchHandler"

        /**
         * Values for _resizingCorner; RESIZING_NONE leaves grid cells unmoved.
         */
        private const val RESIZING_NONE = 0
        private const val RESIZING_LEFT_TOP = 1
        private const val RESIZING_RIGHT_TOP = 2
        private const val RESIZING_RIGHT_BOTTOM = 3
        private const val RESIZING_LEFT_BOTTOM = 4
    }

    /**
     * Must run before the first resize MOVE, because dockPointScreen relies on _matrix_d_2_s and
     * _ruler_step.
     */
    private fun initRulerDock() {
        _ruler_dock = _a._ruler_dock
        _ruler_step = _a.findViewById<VRuler>(R.id.ruler)._step
        _svg.invertMatrix.invert(_matrix_d_2_s)
    }

    /**
     * Scratch buffer shared by dockPointDoc and dockPointScreen. A returned MyPointF copies it, so
     * callers never see later overwrites.
     */
    val _f = floatArrayOf(0f, 0f)

    /**
     * Maps a screen point to the document and, when docking is on, rounds each axis to a multiple
     * of _ruler_step. With step 10, 14.9 gives 10, 15 gives 20 and -16 gives -20.
     */
    private fun dockPointDoc(x: Float, y: Float): MyPointF {
        _f[0] = x
        _f[1] = y
        _svg.invertMatrix.mapPoints(_f)
        if (_ruler_dock) {
            _f[0] = floor((_f[0] + _ruler_step * 0.5f) / _ruler_step) * _ruler_step
            _f[1] = floor((_f[1] + _ruler_step * 0.5f) / _ruler_step) * _ruler_step
        }
        return MyPointF(_f[0], _f[1])
    }

    /**
     * Snaps in document space, then maps back, so the screen-space resize math lands the dragged
     * corner on ruler lines.
     */
    private fun dockPointScreen(x: Float, y: Float): MyPointF {
        val p = dockPointDoc(x, y)
        _f[0] = p.x
        _f[1] = p.y
        _matrix_d_2_s.mapPoints(_f)
        return MyPointF(_f[0], _f[1])
    }

    /**
     * Entry point for the select tool. DOWN chooses the mode, MOVE applies it, UP commits it.
     */
    fun onTouchSelect(event: MotionEvent) {
        // ACTION_MASK strips the pointer index. Other actions, such as cancel or secondary
        // pointers, fall through and change nothing.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                _selecting = false

                _invertMatrix = _svg.invertMatrix //控制蒙板到文档坐标的反变换矩阵

                if (_selection._selections.isNotEmpty()) {
                    _selectionIsRoot = _selection.selectionIsRoot()
                    val gridUnit0 = _selection.selectionIsGridUnit()
                    // Null means the point is outside the current selection and its handles.
                    val td = _selection.checkTapInfo(event.x, event.y, _vsvg.ownMatrix)
                    if (td != null) {
                        //点在enlarge、turn和变换区域
                        val area = td.area
                        // A tap inside a grid cell does not start a move; it falls to the return
                        // below and does nothing.
                        if ((area == VSvgSelection.TAP_INSIDE) && (gridUnit0 == null)) {
                            //点在active区域（根元素或其他元素）
                            _moveWaiting = true  //当前有拖动倾向
                            _movingElement = td.element
                            _moveDownTime = System.currentTimeMillis()
                        } else if ((area == VSvgSelection.TAP_LEFT_BOTTOM)
                            || (area == VSvgSelection.TAP_LEFT_TOP)
                            || (area == VSvgSelection.TAP_RIGHT_BOTTOM)
                            || (area == VSvgSelection.TAP_RIGHT_TOP)
                        ) {
                            //点在enlarge区域
                            _resizingGridUnit = gridUnit0
                            // The resize is set up before initRulerDock; both must finish before
                            // the first MOVE.
                            startResizing(td)
                            initRulerDock()
                        } else if (area == VSvgSelection.TAP_ROTATOR) {
                            // Rotating a grid cell is not supported; the tap is still consumed by
                            // the return.
                            if (gridUnit0 == null) {
                                startRotating(td, event.x, event.y) //点在turn区域
                            }
                        }
                        // A hit on the selection never starts a rubber band.
                        return
                    } else {
                        // A selected grid cell is cleared by tapping outside it; other selections
                        // stay until UP decides.
                        if (gridUnit0 != null) _selection.clearSelection()
                    }
                } else _selectionIsRoot = false //加载文档时第一次点击（其_selections为空）

                //触点不在上次选择框内，开始新选框
                _selectingRect = RectF(event.x, event.y, event.x, event.y)
                // Zero-sized until the first MOVE.
                _selectingRectSorted = RectF(_selectingRect)
                _selectDownTime = System.currentTimeMillis()
                _selecting = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (_resizing) {                             //执行resize或脏矩形resize操作
                    // Snapped to the ruler when docking is on; otherwise this is the raw point
                    // after a round trip through the matrices.
                    val p = dockPointScreen(event.x, event.y) // dock point

                    /* calculate dRatio. */
                    var dRatioX: Float = (p.x - _resizeScreenX0) / (_resizeScreenX1- _resizeScreenX0)
                    // Ratio of the new extent to the previous extent from the fixed corner. Fixed
                    // x 100, previous dragged x 200, finger at 250 gives 1.5. It turns negative
                    // when the finger crosses the fixed corner, which mirrors the element.
                    var dRatioY: Float = (p.y - _resizeScreenY0) / (_resizeScreenY1 - _resizeScreenY0)

                    if (_keepRatio) {
                        /* keep ratio mode */
                        if (dRatioX > dRatioY) {
                            _resizeScreenX1 = _resizeScreenX0 + (_resizeScreenX1 - _resizeScreenX0) * dRatioY
                            _resizeScreenY1 = p.y
                            dRatioX = dRatioY
                        } else {
                            _resizeScreenX1 = p.x
                            _resizeScreenY1 = _resizeScreenY0 + (_resizeScreenY1 - _resizeScreenY0) * dRatioX
                            dRatioY = dRatioX
                        }
                    } else {
                        /* free ratio mode */
                        _resizeScreenX1 = p.x
                        _resizeScreenY1 = p.y
                    }

                    val gridUnit0 = _resizingGridUnit
                    if (gridUnit0 == null) {//如果tapInfo路径不是网格单元
                        // Multiplying by each step's ratio keeps the product equal to the total
                        // scale. For example, 1.5 then 0.8 gives 1.2 times the start size.
                        _resizingWidth *= dRatioX
                        _resizingHeight *= dRatioY
                        _a.showStatus(
                            null,
                            Util.f2s(_resizingWidth) + ", " + Util.f2s(
                                _resizingHeight
                            )
                        )
                        // The scale is appended to the element matrix around the fixed document
                        // corner, so that corner stays put.
                        if (_selectionIsRoot) _svg.setSize(_resizingWidth, _resizingHeight)
                        else _resizingElement!!._matrix!!.postScale(dRatioX, dRatioY, _resizeX0, _resizeY0)
                    } else {
                        // New dragged corner in document coordinates. dx and dy are the shift
                        // since the last MOVE, so each event adds only its increment to the cell
                        // points.
                        val nx1 = _resizeX0 + (_resizeX1 - _resizeX0) * dRatioX
                        val ny1 = _resizeY0 + (_resizeY1 - _resizeY0) * dRatioY
                        val dx = nx1 - _resizeX1
                        val dy = ny1 - _resizeY1
                        LogDog.i(
                            TAG,
                            "Resize grid unit: $dx, $dy, corner $_resizingCorner"
                        )
                        _resizeX1 = nx1
                        _resizeY1 = ny1
                        val cell = gridUnit0._parent as SVGGrid
                        for (i in 0 until cell._rows) {
                            for (j in 0 until cell._columns) {
                                val unit = cell.getCell(i, j)
                                // The edits treat p0 and p4 as top-left, p1 as top-right, p2 as
                                // bottom-right and p3 as bottom-left.
                                val p0 = unit._points[0] as SVGPathPoint
                                val p4 = unit._points[4] as SVGPathPoint
                                val p1 = unit._points[1] as SVGPathPoint
                                val p2 = unit._points[2] as SVGPathPoint
                                val p3 = unit._points[3] as SVGPathPoint
                                when (_resizingCorner) {
                                    RESIZING_LEFT_TOP -> {
                                        // Cells in the tapped row move their top edge, and rows
                                        // above shift whole. The same holds for the tapped
                                        // column's left edge and the columns to its left. Other
                                        // cells are skipped and not rebuilt.
                                        if ((i <= gridUnit0._row) || (j <= gridUnit0._col)) {
                                            if (i == gridUnit0._row) {
                                                p0._d.y += dy
                                                p4._d.y += dy
                                                p1._d.y += dy
                                            } else if (i < gridUnit0._row) {
                                                p0._d.y += dy
                                                p4._d.y += dy
                                                p1._d.y += dy
                                                p2._d.y += dy
                                                p3._d.y += dy
                                            }

                                            if (j == gridUnit0._col) {
                                                p0._d.x += dx
                                                p4._d.x += dx
                                                p3._d.x += dx
                                            } else if (j < gridUnit0._col) {
                                                p0._d.x += dx
                                                p4._d.x += dx
                                                p3._d.x += dx
                                                p2._d.x += dx
                                                p1._d.x += dx
                                            }
                                            // Rebuilds the cell's drawn path from its edited
                                            // points.
                                            unit.createPath(false)
                                        }
                                    }
                                    // Mirror of the left-top case: rows above and the tapped row's
                                    // top edge, with the tapped column's right edge and the
                                    // columns to its right.
                                    RESIZING_RIGHT_TOP -> {
                                        if ((i <= gridUnit0._row) || (j >= gridUnit0._col)) {
                                            if (i == gridUnit0._row) {
                                                p0._d.y += dy
                                                p4._d.y += dy
                                                p1._d.y += dy
                                            } else if (i < gridUnit0._row) {
                                                p0._d.y += dy
                                                p4._d.y += dy
                                                p1._d.y += dy
                                                p3._d.y += dy
                                                p2._d.y += dy
                                            }

                                            if (j == gridUnit0._col) {
                                                p1._d.x += dx
                                                p2._d.x += dx //1, 2
                                            } else if (j > gridUnit0._col) {
                                                p0._d.x += dx
                                                p4._d.x += dx
                                                p1._d.x += dx
                                                p2._d.x += dx
                                                p3._d.x += dx
                                            }
                                            unit.createPath(false)
                                        }
                                    }
                                    // Rows below shift whole, and the tapped row moves its bottom
                                    // edge. The tapped column's right edge moves, and the columns
                                    // to its right shift whole.
                                    RESIZING_RIGHT_BOTTOM -> {
                                        if ((i >= gridUnit0._row) || (j >= gridUnit0._col)) {
                                            if (i == gridUnit0._row) {
                                                p2._d.y += dy
                                                p3._d.y += dy
                                            } else if (i > gridUnit0._row) {
                                                p0._d.y += dy
                                                p4._d.y += dy
                                                p1._d.y += dy
                                                p2._d.y += dy
                                                p3._d.y += dy
                                            }

                                            if (j == gridUnit0._col) {
                                                p1._d.x += dx
                                                p2._d.x += dx
                                            } else if (j > gridUnit0._col) {
                                                p1._d.x += dx
                                                p2._d.x += dx
                                                p0._d.x += dx
                                                p4._d.x += dx
                                                p3._d.x += dx
                                            }
                                            unit.createPath(false)
                                        }
                                    }
                                    // Rows below and the tapped row's bottom edge, with the tapped
                                    // column's left edge and the columns to its left.
                                    RESIZING_LEFT_BOTTOM -> {
                                        if ((i >= gridUnit0._row) || (j <= gridUnit0._col)) {
                                            if (i == gridUnit0._row) {
                                                p2._d.y += dy
                                                p3._d.y += dy
                                            } else if (i > gridUnit0._row) {
                                                p0._d.y += dy
                                                p4._d.y += dy
                                                p1._d.y += dy
                                                p2._d.y += dy
                                                p3._d.y += dy
                                            }

                                            if (j == gridUnit0._col) {
                                                p0._d.x += dx
                                                p4._d.x += dx
                                                p3._d.x += dx
                                            } else if (j < gridUnit0._col) {
                                                p0._d.x += dx
                                                p4._d.x += dx
                                                p2._d.x += dx
                                                p3._d.x += dx
                                                p1._d.x += dx
                                            }
                                            unit.createPath(false)
                                        }
                                    }
                                    else -> unit.createPath(false)
                                }
                            }
                        }
                    }
                    // The early return skips the shared invalidate at the end of the MOVE case.
                    _vsvg.postInvalidate()
                    _a.findViewById<VRuler>(R.id.ruler).postInvalidate()
                    return
                } else if (_moving) {  //执行move操作
                    _moveP1[0] = event.x
                    _moveP1[1] = event.y
                    // Moving the root pans the view by the screen delta. The screen-to-document
                    // inverse must be rebuilt, and the ruler redrawn, because both depend on the
                    // view matrix.
                    if (_selectionIsRoot) {
                        _vsvg.ownMatrix.postTranslate(
                            _moveP1[0] - _moveP0[0],
                            _moveP1[1] - _moveP0[1]
                        )
                        _svg.resetInvertMatrix()
                        _a.findViewById<VRuler>(R.id.ruler).postInvalidate()
                    } else {
                        // _invertMatrix was read on DOWN; cascadeMove gets the document-space
                        // delta.
                        _invertMatrix!!.mapPoints(_moveP1)
                        _selection.cascadeMove(
                            _moveP1[0] - _moveP0[0],
                            _moveP1[1] - _moveP0[1]
                        )
                    }
                    _vsvg.postInvalidate()
                    // P1 becomes P0, so each MOVE applies only the increment since the previous
                    // one.
                    _moveP0[0] = _moveP1[0]
                    _moveP0[1] = _moveP1[1]
                    _a.showStatus(
                        null,
                        Util.f2s(_moveP0[0]) + ", " + Util.f2s(_moveP0[1])
                    )
                } else if (_moveWaiting) {
                    // After 200 ms of holding and moving, the drag begins at this point.
                    if ((System.currentTimeMillis() - _moveDownTime) > MOVE_WAITING_TIME) {
                        _moveWaiting = false
                        startMove(event.x, event.y)
                    }
                } else if (_rotating) {    //执行turn操作
                    // Rotates by the change in angle since the last MOVE. Going from 179 to -179
                    // gives -358, which is the same as +2 degrees.
                    val newR =
                        (Math.atan2(
                            (event.y - _rotateScreenY0).toDouble(),
                            (event.x - _rotateScreenX0).toDouble()
                        ) * 180 / Math.PI).toFloat()
                    _rotatingElement!!._matrix!!.postRotate(
                        newR - _rotateAngle0,
                        _rotateX0,
                        _rotateY0
                    )
                    _vsvg.postInvalidate()
                    _rotateAngle0 = newR
                    // Adding 90 makes the status read 0 when the finger is straight above the
                    // pivot, where atan2 gives -90.
                    _a.showStatus(
                        null,
                        Util.f2s(_rotateAngle0 + 90).toString()
                    )
                } else if (_selecting) {   //执行selection rect操作
                    // The dragged corner follows the finger; the sorted copy is rebuilt from it on
                    // each event.
                    _selectingRect!!.right = event.x
                    _selectingRect!!.bottom = event.y
                    if (_selectingRect!!.left > _selectingRect!!.right) {
                        _selectingRectSorted!!.left = _selectingRect!!.right
                        _selectingRectSorted!!.right = _selectingRect!!.left
                    } else {
                        _selectingRectSorted!!.left = _selectingRect!!.left
                        _selectingRectSorted!!.right = _selectingRect!!.right
                    }
                    if (_selectingRect!!.top > _selectingRect!!.bottom) {
                        _selectingRectSorted!!.top = _selectingRect!!.bottom
                        _selectingRectSorted!!.bottom = _selectingRect!!.top
                    } else {
                        _selectingRectSorted!!.top = _selectingRect!!.top
                        _selectingRectSorted!!.bottom = _selectingRect!!.bottom
                    }
                }
                _vsvg.postInvalidate()
            }

            // Each branch ends its gesture, rebuilds edited paths and refreshes the selection from
            // them.
            MotionEvent.ACTION_UP -> {
                if (_resizing) {
                    _resizing = false

                    when {
                        // A root resize changed the document size, so the root is selected again.
                        _selectionIsRoot -> _selection.selectRoot()
                        _resizingElement is SVGPath -> {
                            (_resizingElement as SVGPath).createPath(true)
                            _selection.addToSelection(_resizingElement!!)
                        }
                        // SVGPath is rebuilt with createPath(true); SVGGrid and SVGPathOp use
                        // their argument-free createPath.
                        _resizingElement is SVGGrid -> {
                            (_resizingElement as SVGGrid).createPath()
                            _selection.addToSelection(_resizingElement!!)
                        }
                        _resizingElement is SVGPathOp -> {
                            (_resizingElement as SVGPathOp).createPath()
                            _selection.addToSelection(_resizingElement!!)
                        }
                    }

                    _resizingElement = null
                    _vsvg.postInvalidate()
                    // Returns before the shared cleanup at the end of the UP case.
                    return
                }

                // Each moved element is rebuilt, and the selection is recreated from the same
                // elements.
                if (_moving) {
                    _moving = false
                    if (!_selectionIsRoot) {
                        val list = ArrayList<SVGElement>()
                        for ((e, _) in _selection._selections) {
                            list.add(e)
                            when (e) {
                                is SVGPath -> e.createPath(true)
                                is SVGGrid -> e.createPath()
                                is SVGPathOp -> e.createPath()
                            }
                        }
                        _selection.createSelections(list)
                    }
                    _movingElement = null
                    _vsvg.postInvalidate()
                } else if (_moveWaiting) {
                    _moveWaiting = false
                    if ((System.currentTimeMillis() - _moveDownTime) < 500) {
                        var found = false
                        // With exactly one selected grid, a tap selects the cell under the finger
                        // instead of the grid.
                        if (_selection._selections.size == 1) {
                            for ((se) in _selection._selections) {
                                if (se is SVGGrid) {
                                    val st = selectGridChild(se, event.x, event.y)
                                    if (st != null) {
                                        val list = ArrayList<SVGElement>()
                                        list.add(st)
                                        _selection.createSelections(list)
                                        found = true
                                    }
                                }
                            }
                        }
                        // Otherwise the tapped element leaves the selection; it was set on DOWN
                        // together with _moveWaiting.
                        if (!found) _selection.deleteFromSelection(_movingElement!!)
                        _vsvg.postInvalidate()
                    }
                    _movingElement = null
                } else if (_rotating) {
                    _rotating = false
                    when {
                        _rotatingElement is SVGPath -> {
                            (_rotatingElement as SVGPath).createPath(true)
                            _selection.addToSelection(_rotatingElement!!)
                        }
                        _rotatingElement is SVGGrid -> {
                            (_rotatingElement as SVGGrid).createPath()
                            _selection.addToSelection(_rotatingElement!!)
                        }
                        _rotatingElement is SVGPathOp -> {
                            (_rotatingElement as SVGPathOp).createPath()
                            _selection.addToSelection(_rotatingElement!!)
                        }
                    }
                    _rotatingElement = null
                    _vsvg.postInvalidate()
                } else if (_selecting) {
                    _selecting = false

                    // Larger than 20 px on either axis counts as a rectangle; anything smaller is
                    // a tap at the rectangle's top-left.
                    when {
                        (_selectingRectSorted!!.width() > 20)
                                || (_selectingRectSorted!!.height() > 20) -> {
                            //it is a rect
                            val list1 =
                                _svg.findWithinScreenRect(_selectingRectSorted!!)
                            _selection.createSelections(list1)
                        }
                        else -> {
                            val list1 = _svg.findAtScreenPoint(
                                _selectingRectSorted!!.left,
                                _selectingRectSorted!!.top, _selection._single
                            )

                            // Empty hit with an empty selection: a first tap only stores its time,
                            // and a second within 1000 ms retries with findAtScreenPointExt. Empty
                            // hit with a selection clears it.
                            if (list1.isEmpty()) {
                                if (_selection._selections.isEmpty()) {
                                    val now = System.currentTimeMillis()
                                    if (now - _lastUselessClickTime < 1000) {
                                        val list2 = _svg.findAtScreenPointExt(
                                            _selectingRectSorted!!.left,
                                            _selectingRectSorted!!.top, _selection._single
                                        )
                                        _selection.createSelections(list2)
                                    } else {
                                        _lastUselessClickTime = now
                                    }
                                } else _selection.clearSelection()
                            } else if (!_selectionIsRoot) {
                                if (_selection._single) _selection.createSelections(list1)
                                else for (e in list1) _selection.addToSelection(e)
                            }
                        }
                    } //click

                    _selectingRect = null
                    _selectingRectSorted = null
                    _vsvg.postInvalidate()

                    // The status shows a count for several elements, bounds for one, or clears
                    // itself for none.
                    if (_selection._selections.size > 1) {
                        _a.showStatus(
                            _a.getString(R.string.a_draw_selections),
                            _selection._selections.size.toString()
                        )
                    } else if (_selection._selections.size == 1) {
                        for ((e, bounds) in _a._selection._selections) {
                            // Stored bounds are mapped through the element's matrix so the status
                            // shows where it is drawn.
                            if (e._matrix != null) {
                                val f = RectF(bounds)
                                e._matrix!!.mapRect(f)
                                _a.showStatus(
                                    Util.f2s(f.left) + ", " + Util.f2s(f.top) + "  -->  ",
                                    Util.f2s(f.right) + ", " + Util.f2s(f.bottom)
                                )
                            } else {
                                _a.showStatus(
                                    Util.f2s(bounds.left) + ", " + Util.f2s(bounds.top) + "  -->  ",
                                    Util.f2s(bounds.right) + ", " + Util.f2s(bounds.bottom)
                                )
                            }
                        }
                    } else _a.showStatus("", "")
                }

                // Ends the gesture's use of the inverse matrix; the next DOWN takes a fresh one.
                _invertMatrix = null
                LogDog.i(TAG, "stop")
            }
        }
    }

    /**
     * Returns the first child of the grid that fully contains the touch point, or null when none
     * does, for example on a shared border.
     */
    private fun selectGridChild(grid: SVGGrid, x: Float, y: Float): SVGPath? {
        // The point goes into document units, the space in which the cell paths are tested.
        val p = floatArrayOf(x, y)
        _svg.invertMatrix.mapPoints(p)
        val path = Path()
        for (element in grid._elements) {
            // Path.op writes its result into path, so the square is rebuilt for each cell.
            path.reset()
            path.addRect(
                p[0] - 1,
                p[1] - 1,
                p[0] + 1,
                p[1] + 1,
                Path.Direction.CCW
            )
            // the small square around the point lies fully inside this cell
            path.op((element as SVGPath)._path!!, Path.Op.DIFFERENCE)
            if (path.isEmpty) return element
        }
        return null
    }
}
