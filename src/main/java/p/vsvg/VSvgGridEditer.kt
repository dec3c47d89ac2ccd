/*
 * Lets the user reshape one SVGGrid on screen and shade it. The constructor records the grid and
 * each of its cells in History under a single batch, then converts the grid into screen
 * coordinates so that cell points and touch positions share one space. onTouch hit-tests grid
 * vertices on ACTION_DOWN. On ACTION_MOVE it puts the chosen vertex under the finger through
 * dragPoint, spreads a damped share of that offset over the rest of the grid through the drag*Part
 * helpers, and rebuilds every cell path; draw paints the vertex handles. feather builds gradient
 * strips and corner patches around the grid's border, and featherIn recolours the cells by their
 * distance from the centre cell.
 */
package p.vsvg

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import kotlin.math.abs
import p.common.MyPointF
import p.common.Util
import p.paint.History
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGLinearGradient
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGRadialGradient
import p.svg.SVGStyle

/**
 * 矢量图网格编辑
 * 编辑单个网格
 */
class VSvgGridEditer( private val _vsvg : VSvg, val _grid : SVGGrid, private val _history : History ) {
    /**
     * Non-null assertion: constructing the editor for a VSvg whose svg is null throws at once.
     */
    private val _svg = _vsvg.svg!!
    /**
     * Read once, so the constructor's snapshot and every element that feather creates later are
     * pushed under the same history batch id.
     */
    private val _batchId = _history.batchId
    /**
     * Cleared on every normal ACTION_DOWN; while it is true, ACTION_UP returns before resetting
     * the drag indices.
     */
    var _secondPointerDown = false // 用于多点触屏时手指缩放
    /**
     * Grid position of the vertex under the finger, set by the ACTION_DOWN hit test and reset to
     * -1 on ACTION_UP; while row and column are both non-negative, draw hides the handles and
     * ACTION_MOVE drags that vertex.
     */
    var _draggingRow = -1   // 拖动点所在的网格位置
    var _draggingCol = -1   // 拖动点所在的网格位置
    /**
     * Corner index within the cell: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left,
     * matching the neighbour links in dragPoint; point 4 repeats point 0 to close the cell
     * outline.
     */
    var _draggingP = -1     // 拖动点
    /**
     * Edge strips, created by the first feather call and reused afterwards: the top and bottom
     * groups hold one path per column, the left and right groups one path per row, and each path
     * is filled with its own linear gradient.
     */
    private var _featherTop : SVGGroup? = null   // 渐变图形
    private var _featherLeft : SVGGroup? = null
    private var _featherRight : SVGGroup? = null
    private var _featherBottom : SVGGroup? = null
    /**
     * Corner patches that fill the gap where two strips meet at a grid corner; each is one closed
     * path with a radial gradient centred on that corner, also created lazily by feather.
     */
    private var _featherLeftTop : SVGPath? = null
    private var _featherLeftBottom : SVGPath? = null
    private var _featherRightTop : SVGPath? = null
    private var _featherRightBottom : SVGPath? = null
    companion object {
        const val TAG = "GridEditer"
        /**
         * Milliseconds; ACTION_MOVE events that arrive sooner than this after ACTION_DOWN are
         * ignored, so a short tap does not nudge the vertex it hit.
         */
        const val DRAG_WAIT_TIME = 200  // 按下后200ms内的移动不做拖动处理
        /**
         * Shared by all editors: the red 3 px outline drawn around the active vertex.
         */
        private val _activePointPaint = Paint()
        init {
            _activePointPaint.setStyle(Paint.Style.STROKE)
            _activePointPaint.setColor(Color.RED)
            _activePointPaint.setAlpha(255)
            _activePointPaint.setStrokeWidth(3f)
        }
        /**
         * Solid green fill used for every vertex handle.
         */
        private val _endPointPaint = Paint()
        init {
            _endPointPaint.setStyle(Paint.Style.FILL)
            _endPointPaint.setColor(Color.GREEN)
            _endPointPaint.setAlpha(255)
        }
        /**
         * Values for _mode. In H or V mode, ACTION_DOWN snaps the vertices near the touch to the
         * active vertex's y or x respectively, and ACTION_MOVE and ACTION_UP do nothing.
         */
        const val MODE_ALIGN_NONE = 0
        const val MODE_ALIGN_H = 1
        const val MODE_ALIGN_V = 2
    }
    var _mode = MODE_ALIGN_NONE  // 拖动控制点时的锁定模式，水平，垂直或任意
    /**
     * Set on each normal ACTION_DOWN and compared with the clock in ACTION_MOVE against
     * DRAG_WAIT_TIME.
     */
    var _lastDownTime = 0L // 最后点击时间
    /**
     * Last vertex hit on ACTION_DOWN. Unlike the drag indices it survives ACTION_UP, so draw keeps
     * outlining it and alignment mode uses it as the reference point.
     */
    private var _activePointRow = -1    // 正处于激活状态的控制点所在的网格位置,-1时无效
    private var _activePointCol = -1    // 正处于激活状态的控制点所在的网格位置,-1时无效
    private var _activePointP = -1     // 0~3 正处于激活状态的控制点,-1时无效
    /**
     * Damping factor for how far other vertices follow a drag. At 1 the full linear falloff
     * applies; at 0 the spreading branch in ACTION_MOVE is skipped, so only the dragged vertex and
     * its shared copies move. Several helpers multiply by it twice, once along the edge and again
     * across rows or columns, so 0.5 leaves those inner points a quarter share.
     */
    private var _viscosity = 1.0f     // 点法向的粘性，1为普通模式，0为完全不带动周围点
    // 在四周划过渐变模式，此两值为渐变的宽度和颜色
    var _featherRadius = 100f
    /**
     * Colours are ARGB ints, and this default has alpha 0, so the strips fade from _insideColor to
     * fully transparent. _featherRadius is passed to Util.getLeftRightAhead for each strip's outer
     * points, and corner patches use half of it as their gradient radius.
     */
    var _outsideColor = 0x00FFFFFF
    // 填入模式，此值为渐变的颜色
    var _insideColor = 0xFFFF0000.toInt()
    // 中心渐变色
    var _centerColor = 0xFFFFFF00.toInt()

    /**
     * Pushes the grid, then row by row two entries for each cell ('R' then 'S'), into the shared
     * batch before flattenGridToScreen moves any point.
     */
    init {
        _history.push( _batchId, 'R', _grid )
        // These loops run their body before testing the bound, so the rows and columns guards are
        // what keep an empty grid away from getCell.
        if( _grid._rows > 0 ) {
            var r = 0
            while( true ) {
                if( _grid._columns > 0 ) {
                    var c = 0
                    while ( true ) {
                        val cell = _grid.getCell( r, c )
                        _history.push( _batchId, 'R', cell )
                        _history.push( _batchId, 'S', cell )
                        c++
                        if( c >= _grid._columns )
                            break
                    }
                }
                r++
                if( r >= _grid._rows )
                    break
            }
        }

        // draw and onTouch use the cells' point coordinates directly as screen positions, so the
        // grid is flattened into screen space once here, before either of them runs.
        flattenGridToScreen()
    }

    /**
     * Takes a percentage with no clamping: 100 gives 1.0, 40 gives 0.4, and 0 turns the spreading
     * off.
     */
    fun setViscosity( v : Int ) { _viscosity = v / 100f }

    /**
     * 将网格的部件转换到画面坐标系中
     */
    fun flattenGridToScreen() {
        // Builds the screen mapping by applying _fitViewMatrix first and then the view's own
        // matrix (postConcat applies each matrix after what is already there). If the grid already
        // has a matrix, that matrix is applied before both.
        val matrix = Matrix()
        matrix.postConcat( _svg._fitViewMatrix )
        matrix.postConcat( _vsvg.ownMatrix )
        if( _grid._matrix == null ) {
            _grid._matrix = matrix
        } else {
            _grid._matrix!!.postConcat( matrix )
        }
        _grid.createPath()
        // Afterwards the grid keeps a fresh copy of _svg.invertMatrix rather than the shared
        // instance, so a later postConcat here changes only the grid's copy.
        _grid._matrix = Matrix( _svg.invertMatrix )
    }

    /**
     * 绘制网格编辑器的手柄
     */
    fun draw( canvas : Canvas ) {
        // No handles are drawn while a pinch-scale gesture is active or while a vertex is being
        // dragged; they return once ACTION_UP resets the drag indices.
        if( _vsvg._scaleListener._scaling )
            return
        if( _draggingRow >= 0 && _draggingCol >= 0 )
            return
        // 四周的端点
        for( row in 0 until _grid._rows ) {
            // Together these loops visit each grid vertex exactly once: point 0 of every cell,
            // point 1 of each row's last cell, point 3 of each bottom-row cell, and point 2 of the
            // bottom-right cell. A 2x3 grid gives 6 + 2 + 3 + 1 = 12 handles, which equals its
            // (2+1)*(3+1) vertices.
            for ( col in 0 until _grid._columns ) {
                val pp = _grid.getCell(row, col)._points.get(0) as SVGPathPoint
                // Each handle is a 30x30 square centred on the vertex, while near() accepts
                // touches within 30 px on each axis, a hit area twice that size.
                canvas.drawRect( pp._d.x - 15f, pp._d.y - 15f, pp._d.x + 15f, pp._d.y + 15f, _endPointPaint )
            }
            val pp = _grid.getCell( row, _grid._columns - 1 )._points.get(1) as SVGPathPoint
            canvas.drawRect( pp._d.x - 15f, pp._d.y - 15f, pp._d.x + 15f, pp._d.y + 15f, _endPointPaint )
        }
        for ( col in 0 until _grid._columns ) {
            val pp = _grid.getCell( _grid._rows - 1, col )._points.get(3) as SVGPathPoint
            canvas.drawRect( pp._d.x - 15f, pp._d.y - 15f, pp._d.x + 15f, pp._d.y + 15f, _endPointPaint )
        }
        var pp = _grid.getCell( _grid._rows - 1, _grid._columns - 1 )._points.get(2) as SVGPathPoint
        canvas.drawRect( pp._d.x - 15f, pp._d.y - 15f, pp._d.x + 15f, pp._d.y + 15f, _endPointPaint )
        // 激活点
        if( _activePointRow>=0 && _activePointCol>=0 && _activePointP>=0 ) {
            // Drawn after the green handles, so the red outline sits on top of the active vertex's
            // square.
            pp = _grid.getCell( _activePointRow, _activePointCol )._points.get(_activePointP) as SVGPathPoint
            canvas.drawRect( pp._d.x - 15f, pp._d.y - 15f, pp._d.x + 15f, pp._d.y + 15f, _activePointPaint )
        }
    }

    /**
     * Hit test against a square, not a circle: the gap on each axis must be under 30. A touch at
     * (100,100) against a vertex at (129,70) gives gaps of 29 and 30, so it misses.
     */
    private fun near( x0 : Float, y0 : Float, x1 : Float, y1 : Float ) : Boolean {
        return abs(x1-x0)<30 && abs(y1-y0)<30
    }

    /**
     * 平移网格的控制点
     */
    private fun dragPoint(
            r : Int,            // 行
            c : Int,            // 列
            pp : Int,           // 点
            dx: Float,
            dy: Float,
            ext: Boolean,        // 是否带动周围的点
            p : Boolean = false // 是否同时生成path
    ) {
        // Moves one copy of a vertex by (dx,dy). A grid vertex is stored separately in up to four
        // cells, plus the closing point 4, so with ext true the same offset is sent to every
        // neighbouring copy through calls with ext false, which stop after one step. Example:
        // moving point 2 of an interior cell (r,c) also moves (r,c+1) point 3, (r+1,c+1) points 0
        // and 4, and (r+1,c) point 1.
        val cell = _grid.getCell( r, c )
        (cell._points.get(pp) as SVGPathPoint)._d.x += dx
        (cell._points.get(pp) as SVGPathPoint)._d.y += dy
        // Only alignPoint asks for an immediate rebuild; the drag path leaves p false, and
        // ACTION_MOVE rebuilds every cell's path once at the end.
        if (p) {
            cell.createPath(false)
        }
        // Base case of the recursion: the copies are moved but never propagate further.
        if( ext == false )
            return
        // 0点与闭合的4点重合，一起移动
        if( pp == 0 ) {
            dragPoint( r, c, 4, dx, dy, false, p )
        } else if ( pp == 4 ) {
            dragPoint( r, c, 0, dx, dy, false, p )
        }
        // 左边
        if( c > 0 ) {
            // This cell's point 0 is the left cell's point 1 and the upper-left cell's point 2;
            // its point 3 is the left cell's point 2 and the lower-left cell's point 1.
            if ( pp == 0 || pp == 4 ) {
                dragPoint( r, c-1, 1, dx, dy, false, p )
                if( r > 0 )
                    dragPoint( r-1, c-1, 2, dx, dy, false, p )
            } else if( pp == 3) {
                dragPoint( r, c-1, 2, dx, dy, false, p )
                if( r < _grid._rows-1 )
                    dragPoint( r+1, c-1, 1, dx, dy, false, p )
            }
        }
        // 右边
        if( c < _grid._columns-1 ) {
            if ( pp == 1 ) {
                dragPoint( r, c+1, 0, dx, dy, false, p )
                dragPoint( r, c+1, 4, dx, dy, false, p )
                if( r > 0 )
                    dragPoint( r-1, c+1, 3, dx, dy, false, p )
            } else if ( pp == 2 ) {
                dragPoint( r, c+1, 3, dx, dy, false, p )
                if( r < _grid._rows-1 ) {
                    dragPoint( r+1, c+1, 0, dx, dy, false, p )
                    dragPoint( r+1, c+1, 4, dx, dy, false, p )
                }
            }
        }
        // 上边
        if( r > 0 ) {
            if ( pp == 0 || pp == 4 ) {
                dragPoint( r-1, c, 3, dx, dy, false, p )
            } else if ( pp == 1 ) {
                dragPoint( r-1, c, 2, dx, dy, false, p )
            }
        }
        // 下边
        if( r < _grid._rows-1 ) {
            if (pp == 2) {
                dragPoint( r+1, c, 1, dx, dy, false, p )
            } else if (pp == 3) {
                dragPoint( r+1, c, 0, dx, dy, false, p )
                dragPoint( r+1, c, 4, dx, dy, false, p )
            }
        }
    }

    /**
     * 从元素的上边开始左部平移
     * 上边在toCol处终止，上边各点的位移从左到右递增，再向下逐行递减
     * @param toCol 插值点在哪一列结束
     * @param dx 拖动点的位移
     * @param dy 同上
     */
    private fun dragLeftPartFromTop( toCol : Int, dx:Float, dy:Float ) {
        // The step per column is dx/toCol scaled by _viscosity, and top-row column i moves i
        // steps, so the shift rises linearly from 0 at column 0 towards the dragged column.
        // Example with toCol 4, dx 40 and viscosity 1: columns 1, 2 and 3 move 10, 20 and 30. With
        // toCol 0 or 1 the loop range is empty, so the division result is never used.
        val dx = dx / toCol * _viscosity
        val dy = dy / toCol * _viscosity
        for( i in 1 .. toCol-1 ) {  // 插值点列是[1..n]
            // 约1行
            val sampleDx = i * dx
            val sampleDy = i * dy
            // Point 0 is moved with ext true, so the left neighbour's point 1 and this cell's
            // closing point follow.
            dragPoint( 0, i, 0, sampleDx, sampleDy, true )
            // 每列
            val sampleDx1 = sampleDx / _grid._rows * _viscosity
            val sampleDy1 = sampleDy / _grid._rows * _viscosity
            if( _grid._rows > 0 ) {
                for( row in 1 until _grid._rows )
                    dragPoint( row, i, 0, sampleDx1*(_grid._rows-row), sampleDy1*(_grid._rows-row), true )
            }
        }
    }

    /**
     * 从元素的上部结束右部平移
     * 上边从fromCol处开始，上边各点的位移从左到右递减，再向下逐行递减
     * @param fromCol 插值点在哪一列开始
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     */
    private fun dragRightPartFromTop( fromCol : Int, r_dx:Float, r_dy:Float ) {
        // Mirror of dragLeftPartFromTop. The divisor is columns-fromCol+1 and column c moves
        // columns-c steps, so the shift falls to zero at the right edge, whose vertex is not
        // moved. Example with 4 columns, fromCol 1 and dx 40: columns 1, 2 and 3 move 30, 20 and
        // 10, after the dragged column 0 has moved 40.
        var c = fromCol
        val dx = r_dx / ( _grid._columns - c + 1 ) * _viscosity
        val dy = r_dy / ( _grid._columns - c + 1 ) * _viscosity
        while( c < _grid._columns ) {
            // 约1列
            val sampleDx = dx*( _grid._columns-c )
            val sampleDy = dy*( _grid._columns-c )
            dragPoint( 0, c, 0, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx / _grid._rows * _viscosity
            val sampleDy1 = sampleDy / _grid._rows * _viscosity
            if( _grid._rows > 0 ) {
                for( row in 1 until _grid._rows )
                    dragPoint( row, c, 0, sampleDx1*(_grid._rows-row), sampleDy1*(_grid._rows-row), true )
            }

            c ++
        }
    }

    /**
     * 从元素的下部开始右部平移
     * 下边从startCol处开始，下边各点的位移从左到右递减，再向上逐行递减
     * @param startCol 插值点在哪一列开始
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     * @param untilRow 竖直采样截止的行数
     */
    private fun dragRightPartFromBottom( startCol : Int, r_dx:Float, r_dy:Float, untilRow : Int ) {
        // Moves the bottom edge from startCol rightward, with the same falling shift as
        // dragRightPartFromTop. Point 3 is taken in _draggingRow; both callers run only when the
        // bottom row is dragged, so this is the bottom-edge vertex.
        var c = startCol
        val dx = r_dx / ( _grid._columns - c + 1 ) * _viscosity
        val dy = r_dy / ( _grid._columns - c + 1 ) * _viscosity
        while( c < _grid._columns ) {
            // 约1列
            val sampleDx = dx*( _grid._columns-c )
            val sampleDy = dy*( _grid._columns-c )
            dragPoint( _draggingRow, c, 3, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx / _grid._rows * _viscosity
            val sampleDy1 = sampleDy / _grid._rows * _viscosity
            // Upward falloff: each row gets row/rows of the column's shift, times _viscosity, so
            // rows near the bottom follow most. With 4 rows, rows 1, 2 and 3 take a quarter, a
            // half and three quarters, and row 0 on the top edge stays put.
            for( row in 1 until untilRow )
                dragPoint( row, c, 0, sampleDx1*row, sampleDy1*row, true )

            c ++
        }
    }

    /**
     * 从元素的下部开始左部平移
     * 下边在toCol处结束，下边各点的位移从左到右递增，再向上逐行递减
     * @param toCol 插值点在哪一列结束
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     * @param untilRow 竖直采样截止的行数
     */
    private fun dragLeftPartFromBottom( toCol : Int, r_dx:Float, r_dy:Float, untilRow : Int ) {
        // Left counterpart of dragRightPartFromBottom: bottom-edge column c moves c*dx/toCol,
        // rising towards the dragged column, and every caller reaches it with the bottom row held
        // in _draggingRow.
        val dx = r_dx / toCol * _viscosity
        val dy = r_dy / toCol * _viscosity
        var c = 1
        while( c < toCol ) {
            // 约1列
            val sampleDx = c * dx
            val sampleDy = c * dy
            dragPoint( _draggingRow, c, 3, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx / untilRow * _viscosity
            val sampleDy1 = sampleDy / untilRow * _viscosity
            for( row in 1 until untilRow )
                dragPoint( row, c, 0, sampleDx1*row, sampleDy1*row, true )

            c ++
        }
    }

    /**
     * 从元素的左边开始上部平移
     * 左边在toRow处终止，左边各点的位移从上到下递增，再向右逐列递减
     * @param toRow 插值点在哪一行结束
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     */
    private fun dragUpPartFromLeft( toRow : Int, r_dx:Float, r_dy:Float ) {
        // Moves the left-edge point 0 of rows 1..toRow-1 by i steps of dx/toRow, rising towards
        // the dragged row. Example with toRow 3 and dx 30: rows 1 and 2 move 10 and 20.
        val dx = r_dx/toRow * _viscosity
        val dy = r_dy/toRow * _viscosity
        for( i in 1 .. toRow-1 ) {  // i为插值点
            // 约1行
            val sampleDx = dx*i
            val sampleDy = dy*i
            dragPoint( i, 0, 0, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx/_grid._columns
            val sampleDy1 = sampleDy/_grid._columns
            if (_grid._columns > 0) {
                for( col in 1 until _grid._columns )
                    dragPoint( i, col, 0, sampleDx1*(_grid._columns-col), sampleDy1*(_grid._columns-col), true )
            }
        }
    }

    /**
     * 从元素的左边开始下部平移
     * 左边从fromRow处开始，左边各点的位移从上到下递减，再向右逐列递减
     * @param fromRow 插值点从哪一行开始
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     */
    private fun dragDownPartFromLeft( fromRow : Int, r_dx:Float, r_dy:Float ) {
        // Rows from fromRow down take (rows-row)/(rows-fromRow+1) of the offset, falling towards
        // the bottom. Example with 4 rows, fromRow 2 and dx 30: rows 2 and 3 move 20 and 10, and
        // the bottom-left vertex (point 3 of the last row) is not moved.
        var row = fromRow
        val dx = r_dx / ( _grid._rows - row + 1 ) * _viscosity
        val dy = r_dy / ( _grid._rows - row + 1 ) * _viscosity
        while( row < _grid._rows ) {
            // 约1行
            val sampleDx = dx*(_grid._rows-row)
            val sampleDy = dy*(_grid._rows-row)
            dragPoint( row, 0, 0, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx/_grid._columns
            val sampleDy1 = sampleDy/_grid._columns
            if (_grid._columns > 0) {
                for( col in 1 until _grid._columns )
                    dragPoint( row, col, 0, sampleDx1*(_grid._columns-col), sampleDy1*(_grid._columns-col), true )
            }

            row++
        }
    }

    /**
     * 从元素的右边开始上部平移
     * 右边在toRow处终止，右边各点的位移从上到下递增，再向左逐列递减
     * @param toRow 插值点在哪一行结束
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     * @param untilCol 横向采样截止的列数
     */
    private fun dragUpPartFromRight( toRow : Int, r_dx:Float, r_dy:Float, untilCol : Int ) {
        // Right-edge variant of dragUpPartFromLeft: it moves point 1 of the last column, which is
        // the right-edge vertex, at rows 1..toRow-1.
        val dx = r_dx / toRow * _viscosity
        val dy = r_dy / toRow * _viscosity
        for( i in 1 .. toRow-1 ) {
            // 约1行
            val sampleDx = dx*i
            val sampleDy = dy*i
            dragPoint( i, _grid._columns-1, 1, sampleDx, sampleDy, true )
            // 每列
            val sampleDx1 = sampleDx/_grid._columns
            val sampleDy1 = sampleDy/_grid._columns
            for( col in 1 until untilCol )
                dragPoint( i, col, 0, sampleDx1*col, sampleDy1*col, true )
        }
    }

    /**
     * 从元素的右边开始下部平移
     * 右边从fromRow处开始，右边各点的位移从上到下递减，再向左逐列递减
     * @param fromRow 插值点从哪一行开始
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     * @param untilCol 横向采样截止的列数
     */
    private fun dragDownPartFromRight( fromRow : Int, r_dx:Float, r_dy:Float, untilCol : Int ) {
        // Right-edge variant of dragDownPartFromLeft: it moves point 1 of the last column in each
        // row from fromRow down, with the same leftward col/columns spread.
        var row = fromRow
        val dx = r_dx / ( _grid._rows - row + 1 ) * _viscosity
        val dy = r_dy / ( _grid._rows - row + 1 ) * _viscosity
        while( row < _grid._rows ) {
            // 约1行
            val sampleDx = dx*(_grid._rows-row)
            val sampleDy = dy*(_grid._rows-row)
            dragPoint( row, _grid._columns-1, 1, sampleDx, sampleDy, true )
            // 每列
            val sampleDx1 = sampleDx/_grid._columns
            val sampleDy1 = sampleDy/_grid._columns
            for( col in 1 until untilCol )
                dragPoint( row, col, 0, sampleDx1*col, sampleDy1*col, true )

            row++
        }
    }

    /**
     * 拖动内部点时，带动左上部分
     * @param untilRow 竖直采样截止的行数
     * @param untilCol 横向采样截止的列数
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     */
    private fun dragLeftUpPartFromInside( untilRow : Int, untilCol : Int, r_dx:Float, r_dy:Float ) {
        // An interior drag is split into four quadrants around the dragged vertex (r,c). This
        // helper moves row r's columns 1..c-1 and the block above-left; dragRightUpPartFromInside
        // moves column c above and the block above-right; dragLeftDownPartFromInside moves column
        // c below and the block below-left; dragRightDownPartFromInSide moves row r to the right
        // and the block below-right. Here the shift on row r is i*dx/c, rising towards the dragged
        // column.
        val dx = r_dx / untilCol * _viscosity
        val dy = r_dy / untilCol * _viscosity
        for( i in 1 .. untilCol-1 ) {
            // 约1列
            val sampleDx = dx*i
            val sampleDy = dy*i
            dragPoint( _draggingRow, i, 0, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx / untilRow * _viscosity
            val sampleDy1 = sampleDy / untilRow * _viscosity
            for( row in 1 until untilRow )
                dragPoint( row, i, 0, sampleDx1*row, sampleDy1*row, true )
        }
    }

    /**
     * 拖动内部点时，带动右上部分
     * @param untilRow 竖直采样截止的行数
     * @param fromCol 插值点列从哪一列开始
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     */
    private fun dragRightUpPartFromInside( untilRow : Int, fromCol : Int, r_dx:Float, r_dy:Float ) {
        // Column c above the dragged vertex: row i moves i*dx/r, rising towards it.
        val dx = r_dx / untilRow * _viscosity
        val dy = r_dy / untilRow * _viscosity
        for( i in 1 .. untilRow-1 ) {
            // 约1行
            val sampleDx = dx*i
            val sampleDy = dy*i
            dragPoint( i, _draggingCol, 0, sampleDx, sampleDy, true )
            // 每列
            val sampleDx1 = sampleDx/ (_grid._columns - fromCol + 1)
            val sampleDy1 = sampleDy/ (_grid._columns - fromCol + 1)
            if (_grid._columns > 0) {
                for( col in fromCol until _grid._columns )
                    dragPoint( i, col, 0, sampleDx1*(_grid._columns-col), sampleDy1*(_grid._columns-col), true )
            }
        }
    }

    /**
     * 拖动内部点时，带动左下部分
     * @param fromRow 插值点从哪一行开始
     * @param untilCol 横向采样截止的列数
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     */
    private fun dragLeftDownPartFromInside( fromRow : Int, untilCol : Int, r_dx:Float, r_dy:Float ) {
        // Column c below the dragged vertex: each row moves (rows-row)/(rows-r) of the offset,
        // falling towards the bottom edge, because fromRow is r+1.
        val dx = r_dx / (_grid._rows - fromRow + 1) * _viscosity
        val dy = r_dy / (_grid._rows - fromRow + 1) * _viscosity
        var row = fromRow
        while( row < _grid._rows ) {
            // 约1行
            val sampleDx = dx*(_grid._rows-row)
            val sampleDy = dy*(_grid._rows-row)
            dragPoint( row, _draggingCol, 0, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx / untilCol * _viscosity
            val sampleDy1 = sampleDy / untilCol * _viscosity
            for( col in 1 until untilCol )
                dragPoint( row, col, 0, sampleDx1*col, sampleDy1*col, true )

            row ++
        }
    }

    /**
     * 拖动内部点时，带动右下部分
     * @param fromRow 竖直采样从哪一行开始
     * @param fromCol 插值点列从哪一列开始
     * @param r_dx 拖动点的位移
     * @param r_dy 同上
     */
    private fun dragRightDownPartFromInSide( fromRow : Int, fromCol : Int, r_dx:Float, r_dy:Float ) {
        // Row r right of the dragged vertex: each column moves (columns-col)/(columns-c) of the
        // offset, falling towards the right edge.
        val dx = r_dx / (_grid._columns - fromCol + 1) * _viscosity
        val dy = r_dy / (_grid._columns - fromCol + 1) * _viscosity

        var col = fromCol
        while( col < _grid._columns ) {
            // 约1列
            val sampleDx = dx*( _grid._columns-col )
            val sampleDy = dy*( _grid._columns-col )
            dragPoint( _draggingRow, col, 0, sampleDx, sampleDy, true )
            // 每行
            val sampleDx1 = sampleDx/(_grid._rows - fromRow + 1)
            val sampleDy1 = sampleDy/(_grid._rows - fromRow + 1)
            if (_grid._rows > 0) {
                for( row in fromRow until _grid._rows )
                    dragPoint( row, col, 0, sampleDx1*(_grid._rows-row), sampleDy1*(_grid._rows-row), true )
            }

            col ++
        }
    }

    /**
     * 触屏时，将触点附近的控制点与基准点水平或垂直对齐
     * @param benchP 基准点
     * @param x,y 触点
     * @param row,col 控制点所在网格位置
     * @param pn 控制点所在网格角点
     */
    private fun alignPoint( benchP : MyPointF, x : Float, y : Float, row : Int, col : Int, pn : Int ) {
        // Snaps one grid vertex onto the reference only when the touch is within near() of it;
        // horizontal mode changes only y and vertical mode only x. ext and p are both true, so
        // every shared copy moves and each touched cell's path is rebuilt at once. Example: with
        // reference y 200, a vertex at (50,180) in H mode gets dy 20 and ends at (50,200).
        val pp = _grid.getCell(row, col)._points.get(pn) as SVGPathPoint
        if( near( x, y, pp._d.x, pp._d.y ) ) {
            if( _mode == MODE_ALIGN_H )
                dragPoint( row, col, pn, 0f, benchP.y - pp._d.y, true, true )
            else if( _mode == MODE_ALIGN_V )
                dragPoint( row, col, pn, benchP.x - pp._d.x, 0f, true, true )
        }
    }

    /**
     * 需要在View.OnTouch中调用
     */
    fun onTouch( event : MotionEvent ) {
        // Masking with ACTION_MASK drops the pointer-index bits, so only the three base action
        // codes below are handled, and other actions such as a second pointer going down fall
        // through.
        when( event.getAction().and(MotionEvent.ACTION_MASK) ) {
            MotionEvent.ACTION_DOWN-> {
                // 对齐模式下，按下的点对齐到激活的控制点
                if( _mode != MODE_ALIGN_NONE ) {
                    // Without an active vertex nothing is aligned, but the view is still
                    // invalidated. Every vertex is tried in the same order as in draw, so all
                    // vertices within 30 px of the touch snap, and the active vertex itself, if
                    // near, moves by zero.
                    if( _activePointRow >= 0 && _activePointCol >= 0 && _activePointP >= 0 ) {
                        val pp = (_grid.getCell(_activePointRow, _activePointCol)._points.get(_activePointP) as SVGPathPoint)
                        for( row in 0 until _grid._rows ) {
                            for ( col in 0 until _grid._columns ) {
                                alignPoint( pp._d, event.x, event.y, row, col, 0 )
                            }
                            alignPoint( pp._d, event.x, event.y, row, _grid._columns-1, 1 )
                        }
                        for ( col in 0 until _grid._columns )
                            alignPoint( pp._d, event.x, event.y, _grid._rows-1, col, 3 )
                        alignPoint( pp._d, event.x, event.y, _grid._rows-1, _grid._columns-1, 2 )
                    }
                    // Returns before the hit test, so in alignment mode the active vertex, the
                    // drag indices and the timestamp stay as they were.
                    _vsvg.postInvalidate()
                    return
                }
                // A normal press starts from no drag, so a miss leaves every drag index at -1.
                _secondPointerDown = false
                _draggingRow = -1
                _draggingCol = -1
                _draggingP = -1
                // 找点
                for ( row in 0 until _grid._rows ) {
                    // Hit-test order: each row's point 0 corners from left to right, then that
                    // row's right-edge point 1. The break leaves only the column loop, so the
                    // right-edge check still runs and replaces an earlier hit in that row if it is
                    // also near.
                    for ( col in 0 until _grid._columns ) {
                        val cell = _grid.getCell( row, col )
                        if( near( event.x, event.y, (cell._points.get(0) as SVGPathPoint)._d.x, (cell._points.get(0) as SVGPathPoint)._d.y ) ) {
                            _draggingRow = row
                            _draggingCol = col
                            _draggingP = 0
                            break
                        }
                    }
                    var cell = _grid.getCell( row, _grid._columns - 1 )
                    if( near( event.x, event.y, (cell._points.get(1) as SVGPathPoint)._d.x, (cell._points.get(1) as SVGPathPoint)._d.y ) ) {
                        _draggingRow = row
                        _draggingCol = _grid._columns-1
                        _draggingP = 1
                    }
                    // Stops at the first row with a hit, so upper rows win over lower ones.
                    if( _draggingRow >= 0 && _draggingCol >= 0 )
                        break
                }
                // The bottom edge is searched only when no row matched; this loop has no break, so
                // the right-most near column wins.
                if( _draggingRow < 0 || _draggingCol < 0) {
                    for ( col in 0 until _grid._columns ) {
                        var cell = _grid.getCell( _grid._rows-1, col )
                        if( near( event.x, event.y, (cell._points.get(3) as SVGPathPoint)._d.x, (cell._points.get(3) as SVGPathPoint)._d.y ) ) {
                            _draggingRow = _grid._rows-1
                            _draggingCol = col
                            _draggingP = 3
                        }
                    }
                    // The bottom-right corner is tried last, only when nothing has matched yet.
                    if( _draggingRow < 0 && _draggingCol < 0 ) {
                        var cell = _grid.getCell( _grid._rows-1, _grid._columns-1 )
                        if( near( event.x, event.y, (cell._points.get(2) as SVGPathPoint)._d.x, (cell._points.get(2) as SVGPathPoint)._d.y ) ) {
                            _draggingRow = _grid._rows-1
                            _draggingCol = _grid._columns-1
                            _draggingP = 2
                        }
                    }
                }

                // 记录激活的控制点
                _activePointRow = _draggingRow
                // The active vertex takes the hit's indices, or -1 when nothing was near, so a
                // miss clears the red outline.
                _activePointCol = _draggingCol
                _activePointP = _draggingP

                // Start time for the DRAG_WAIT_TIME check in ACTION_MOVE.
                _lastDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE->{
                // Nothing is dragged when the press missed, when alignment mode is on, or when the
                // press is too recent.
                if( _draggingRow < 0 || _draggingCol < 0 )
                    return
                if( _mode != MODE_ALIGN_NONE ) {
                    return
                }
                if( System.currentTimeMillis() - _lastDownTime < DRAG_WAIT_TIME )
                    return
                if( _draggingRow >= 0 && _draggingCol >= 0 ) {
                    // dx and dy are the finger's absolute position minus the vertex's current
                    // position, so each event puts the vertex right under the finger instead of
                    // adding up event deltas. A vertex at (100,100) with the finger at (112,95)
                    // gives dx 12 and dy -5, and the same offset feeds the spreading below.
                    val pp = _grid.getCell( _draggingRow, _draggingCol )._points.get(_draggingP) as SVGPathPoint
                    val dx = event.getX() - pp._d.x
                    val dy = event.getY() - pp._d.y
                    dragPoint( _draggingRow, _draggingCol, _draggingP, dx, dy, true )

                    // The spreading is chosen by where the dragged vertex lies. Corners are tested
                    // first because they also satisfy the edge tests that follow; for example
                    // (0,0,0) would match the top-edge case. With _viscosity 0 this whole block is
                    // skipped.
                    if( _viscosity > 0f ) {
                        if (_draggingRow==0 && _draggingCol==0 && _draggingP==0) {  // 在左上角上拖，实现带动两边的拖
                            // Top-left corner: the top row falls off to the right, and the loop
                            // below moves the left column's point 0 by (rows-row)/rows, falling
                            // towards the bottom.
                            dragRightPartFromTop( 1, dx, dy )
                            val dx1 = dx / _grid._rows * _viscosity
                            val dy1 = dy / _grid._rows * _viscosity
                            if (_grid._rows > 0) {
                                for (row in 1 until _grid._rows)
                                    dragPoint( row, 0, 0, dx1 * (_grid._rows - row), dy1 * (_grid._rows - row), true )
                            }
                        } else if (_draggingRow==0 && _draggingCol==_grid._columns-1 && _draggingP==1) {     // 在右上角拖，实现带动两边的拖
                            // Top-right corner: the top row rises towards the right, and the right
                            // edge's point 1 below falls off with (rows-row)/rows.
                            dragLeftPartFromTop( _grid._columns, dx, dy )
                            val dx1 = dx / _grid._rows * _viscosity
                            val dy1 = dy / _grid._rows * _viscosity
                            if (_grid._rows > 0) {
                                for (row in 1 until _grid._rows)
                                    dragPoint( row, _draggingCol, 1, dx1*(_grid._rows-row), dy1*(_grid._rows-row), true )
                            }
                        } else if (_draggingRow==_grid._rows-1 && _draggingCol==0 && _draggingP==3) {     // 在左下角拖，实现带动两边的拖
                            // Bottom-left corner: the bottom edge falls off to the right, and the
                            // left column's point 0 rises towards the bottom with row/rows.
                            dragRightPartFromBottom( 1, dx, dy, _grid._rows )
                            val dx1 = dx / _grid._rows * _viscosity
                            val dy1 = dy / _grid._rows * _viscosity
                            for( i in 1 until _grid._rows )
                                dragPoint( i, 0, 0, dx1*i, dy1*i, true )
                        } else if (_draggingRow==_grid._rows-1 && _draggingCol==_grid._columns-1 && _draggingP==2) { // 在右下角拖，实现带动两边的拖
                            // Bottom-right corner: the bottom edge rises towards the right, and
                            // the right edge's point 1 above takes row/rows.
                            dragLeftPartFromBottom( _grid._columns, dx, dy, _grid._rows )
                            val dx1 = dx / _grid._rows * _viscosity
                            val dy1 = dy / _grid._rows * _viscosity
                            if (_grid._rows > 0) {
                                for( row in 1 until _grid._rows )
                                    dragPoint( row, _draggingCol, 1, dx1*row, dy1*row, true )
                            }
                        } else if (_draggingRow==0 && _draggingP==0) {  // 在第一行上拖,实现带动左右两边的拖
                            // Top edge, not a corner: the dragged column below takes
                            // (rows-row)/rows, then the top row is split at the dragged column
                            // into a rising left part and a falling right part. Example with 4
                            // rows, dy 40 and viscosity 1: rows 1, 2 and 3 move 30, 20 and 10.
                            val dx1 = dx/ _grid._rows * _viscosity
                            val dy1 = dy/ _grid._rows * _viscosity
                            if (_grid._rows > 0) {
                                for( row in 1 until _grid._rows )
                                    dragPoint( row, _draggingCol, 0, dx1*(_grid._rows-row), dy1*(_grid._rows-row), true )
                            }

                            dragLeftPartFromTop( _draggingCol, dx, dy )
                            dragRightPartFromTop( _draggingCol+1, dx, dy )
                        } else if ( _draggingRow==_grid._rows-1 && _draggingP==3) {     // 在最下边拖，实现带动左右的拖
                            // Bottom edge: the dragged column above takes row/rows, then the
                            // bottom row is split at the dragged column into left and right parts.
                            val dx1 = dx/ _grid._rows * _viscosity
                            val dy1 = dy/ _grid._rows * _viscosity
                            for( i in 1 until _grid._rows )
                                dragPoint( i, _draggingCol, 0, dx1*i, dy1*i, true )

                            dragLeftPartFromBottom( _draggingCol, dx, dy, _grid._rows )
                            dragRightPartFromBottom( _draggingCol+1, dx, dy, _grid._rows )
                        } else if ( _draggingCol==0 && _draggingP==0 ) {    // 在最左边拖，实现带动上下的拖
                            // Left edge: the dragged row falls off to the right with
                            // (columns-col)/columns, then the left column is split at the dragged
                            // row into upper and lower parts.
                            val dx1 = dx/_grid._columns * _viscosity
                            val dy1 = dy/_grid._columns * _viscosity
                            if (_grid._columns > 0) {
                                for( col in 1 until _grid._columns )
                                    dragPoint( _draggingRow, col, 0, dx1*(_grid._columns-col), dy1*(_grid._columns-col), true )
                            }

                            dragUpPartFromLeft( _draggingRow, dx, dy )
                            dragDownPartFromLeft( _draggingRow+1, dx, dy )
                        } else if ( _draggingCol==_grid._columns-1 && _draggingP==1 ) {    // 在最右边拖，实现带动上下的拖
                            // Right edge: the dragged row's point 0 takes col/columns, rising
                            // towards the right edge, then the right column is split at the
                            // dragged row.
                            val dx1 = dx/_grid._columns * _viscosity
                            val dy1 = dy/_grid._columns * _viscosity
                            if (_grid._columns > 0) {
                                for( col in 1 until _grid._columns )
                                    dragPoint( _draggingRow, col, 0, dx1*col, dy1*col, true )
                            }

                            dragUpPartFromRight( _draggingRow, dx, dy, _grid._columns )
                            dragDownPartFromRight( _draggingRow+1, dx, dy, _grid._columns )
                        } else {   // 拖到中央
                            // 在划分的四部块上做插值
                            // 左上
                            dragLeftUpPartFromInside( _draggingRow, _draggingCol, dx, dy )
                            // 右上
                            dragRightUpPartFromInside( _draggingRow, _draggingCol+1, dx, dy )
                            // 左下
                            dragLeftDownPartFromInside( _draggingRow+1, _draggingCol, dx, dy )
                            // 右下
                            dragRightDownPartFromInSide( _draggingRow+1, _draggingCol+1, dx, dy )
                        }
                    }

                    // 生成path
                    _grid._elements.forEach {
                        (it as SVGPath).createPath(false)
                    }
                }
                _vsvg.postInvalidate()
            }
            MotionEvent.ACTION_UP->{
                // After a second pointer, or in alignment mode, releasing leaves the drag indices
                // untouched.
                if (_secondPointerDown)
                    return
                if( _mode != MODE_ALIGN_NONE ) {
                    return
                }

                // Clearing the drag indices lets draw show the handles again; the active vertex is
                // kept.
                _draggingRow = -1
                _draggingCol = -1
                _draggingP = -1
                _vsvg.postInvalidate()
            }
        }
    }

    /**
     * 渐变运用
     * @param radius 渐变的宽度
     */
    fun feather( radius: Float, inside: Int, outside: Int, fill : Boolean ) {
        // Stores the width and colours, optionally repaints every cell, then builds the edges
        // before the corners, because each corner function reads the first or last path of two
        // strip groups that the edge functions must already have created. A repeat call reuses the
        // strip and corner elements and their gradients and refreshes only points and colours;
        // history entries are pushed only when an element is first created.
        _featherRadius = radius
        _insideColor = inside
        _outsideColor = outside
        // fill paints every cell solid _insideColor at full opacity, clearing any earlier
        // gradient name before createFillPaint1.
        if( fill ) {
            for( row in 0 until _grid._rows ) {
                for ( col in 0 until _grid._columns ) {
                    val cell = _grid.getCell( row, col )
                    cell._style!!._fillOpacity = 1f
                    cell._style!!._fillColor = _insideColor
                    cell._style!!._fillPaintName = null
                    cell.createFillPaint1( _svg )
                }
            }
        }

        featherTop()
        featherLeft()
        featherRight()
        featherBottom()

        featherLeftTop()
        featherRightTop()
        featherLeftBottom()
        featherRightBottom()

        // The groups are flattened and the corner paths built only after every strip's points are
        // final, including the joins that rewrite the previous path's outer point.
        _featherTop!!.flatten()
        _featherLeft!!.flatten()
        _featherRight!!.flatten()
        _featherBottom!!.flatten()

        _featherLeftTop!!.createPath( true )
        _featherRightTop!!.createPath( true )
        _featherLeftBottom!!.createPath( true )
        _featherRightBottom!!.createPath( true )
        _vsvg.postInvalidate()
    }

    private fun featherLeftTop() {
        // Top-left patch. On first use a path is inserted just ahead of the grid in
        // _svg._elements, named, and given a newly registered radial gradient whose name is stored
        // in its fill; later calls fetch that gradient by the stored name. The points are rebuilt
        // on every call.
        val grid = _grid
        var radialGradient : SVGRadialGradient? = null
        if( _featherLeftTop == null ) {
            _featherLeftTop = SVGPath( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            var idx = _svg._elements.indexOf( grid )
            _svg._elements.add(idx, _featherLeftTop!! )
            _featherLeftTop!!._name = _svg.getNewElementName( "path" )
            radialGradient = SVGRadialGradient()
            _featherLeftTop!!._style = SVGStyle().also {
                it._fillPaintName = _svg.register(radialGradient!!)
                it._fillOpacity = 1f
            }
        } else {
            radialGradient = _svg.getNamedRadialGradient( _featherLeftTop!!._style!!._fillPaintName!! )!!
        }
        _featherLeftTop!!._points.clear()
        // 求交点
        var A = (_featherTop!!._elements.get(0) as SVGPath)._points.get(3) as SVGPathPoint
        var B = (_featherTop!!._elements.get(0) as SVGPath)._points.get(2) as SVGPathPoint
        var C = (_featherLeft!!._elements.get(0) as SVGPath)._points.get(2) as SVGPathPoint
        var D = (_featherLeft!!._elements.get(0) as SVGPath)._points.get(3) as SVGPathPoint
        // The crossing of the top strip's outer line (its first path's points 3 and 2) with the
        // left strip's outer line (its first path's points 2 and 3) becomes the patch's far
        // corner.
        val intersection = MyPointF()
        Util.intersect(A._d, B._d, C._d, D._d, intersection)

        // P0 is the first top path's point 0, the grid's top-left vertex; the patch runs P0, A,
        // the crossing, C and back to P0.
        var P0 = (_featherTop!!._elements.get(0) as SVGPath)._points.get(0) as SVGPathPoint
        _featherLeftTop!!._points.add(SVGPathPoint.m( P0._d.x, P0._d.y))
        _featherLeftTop!!._points.add(SVGPathPoint.l( A._d.x, A._d.y))
        _featherLeftTop!!._points.add(SVGPathPoint.l( intersection.x, intersection.y))
        _featherLeftTop!!._points.add(SVGPathPoint.l( C._d.x, C._d.y))
        _featherLeftTop!!._points.add(SVGPathPoint.l( P0._d.x, P0._d.y))
        _featherLeftTop!!._closed = true
        _featherLeftTop!!._matrix = Matrix( _svg.invertMatrix )

        // Radial gradient centred on the grid corner, with a radius of half of _featherRadius,
        // running from _insideColor to _outsideColor; a _featherRadius of 100 gives a radius of
        // 50.
        radialGradient._cx = P0._d.x
        radialGradient._cy = P0._d.y
        radialGradient._cr = this._featherRadius / 2
        radialGradient!!._colors.clear()
        radialGradient!!._colors.add(_insideColor)
        radialGradient!!._colors.add(_outsideColor)
        radialGradient!!._positions.clear()
        radialGradient!!._positions.add(0f)
        radialGradient!!._positions.add(1f)
    }

    private fun featherRightTop() {
        // Top-right patch, built like featherLeftTop but from the last top path and the first
        // right path, centred on the last top path's point 1, the grid's top-right vertex.
        val grid = _grid
        var radialGradient : SVGRadialGradient? = null
        if( _featherRightTop == null ) {
            _featherRightTop = SVGPath( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            var idx = _svg._elements.indexOf( grid )
            _svg._elements.add(idx, _featherRightTop!!)
            _featherRightTop!!._name = _svg.getNewElementName( "path" )
            radialGradient = SVGRadialGradient()
            _featherRightTop!!._style = SVGStyle().also {
                it._fillPaintName = _svg.register(radialGradient!!)
                it._fillOpacity = 1f
            }
        } else {
            radialGradient = _svg.getNamedRadialGradient( _featherRightTop!!._style!!._fillPaintName!! )!!
        }
        _featherRightTop!!._points.clear()

        var A = (_featherTop!!._elements.get(_grid._columns-1) as SVGPath)._points.get(2) as SVGPathPoint
        var B = (_featherTop!!._elements.get(_grid._columns-1) as SVGPath)._points.get(3) as SVGPathPoint
        var C = (_featherRight!!._elements.get(0) as SVGPath)._points.get(3) as SVGPathPoint
        var D = (_featherRight!!._elements.get(0) as SVGPath)._points.get(2) as SVGPathPoint
        val intersection = MyPointF()
        Util.intersect(A._d, B._d, C._d, D._d, intersection)

        var P = (_featherTop!!._elements.get(_grid._columns-1) as SVGPath)._points.get(1) as SVGPathPoint
        _featherRightTop!!._points.add(SVGPathPoint.m( P._d.x, P._d.y))
        _featherRightTop!!._points.add(SVGPathPoint.l( A._d.x, A._d.y))
        _featherRightTop!!._points.add(SVGPathPoint.l( intersection.x, intersection.y))
        _featherRightTop!!._points.add(SVGPathPoint.l( C._d.x, C._d.y))
        _featherRightTop!!._points.add(SVGPathPoint.l( P._d.x, P._d.y))
        _featherRightTop!!._closed = true
        _featherRightTop!!._matrix = Matrix( _svg.invertMatrix )

        radialGradient._cx = P._d.x
        radialGradient._cy = P._d.y
        radialGradient._cr = this._featherRadius / 2
        radialGradient!!._colors.clear()
        radialGradient!!._colors.add(_insideColor)
        radialGradient!!._colors.add(_outsideColor)
        radialGradient!!._positions.clear()
        radialGradient!!._positions.add(0f)
        radialGradient!!._positions.add(1f)
    }

    private fun featherLeftBottom() {
        // Bottom-left patch: uses the first bottom path and the last left path, centred on the
        // first bottom path's point 0, the grid's bottom-left vertex.
        val grid = _grid
        var radialGradient : SVGRadialGradient? = null
        if( _featherLeftBottom == null ) {
            _featherLeftBottom = SVGPath( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            var idx = _svg._elements.indexOf( grid )
            _svg._elements.add(idx, _featherLeftBottom!!)
            _featherLeftBottom!!._name = _svg.getNewElementName( "path" )
            radialGradient = SVGRadialGradient()
            _featherLeftBottom!!._style = SVGStyle().also {
                it._fillPaintName = _svg.register(radialGradient!!)
                it._fillOpacity = 1f
            }
        } else {
            radialGradient = _svg.getNamedRadialGradient( _featherLeftBottom!!._style!!._fillPaintName!! )!!
        }
        _featherLeftBottom!!._points.clear()

        var A = (_featherBottom!!._elements.get(0) as SVGPath)._points.get(3) as SVGPathPoint
        var B = (_featherBottom!!._elements.get(0) as SVGPath)._points.get(2) as SVGPathPoint
        var C = (_featherLeft!!._elements.get(_grid._rows-1) as SVGPath)._points.get(3) as SVGPathPoint
        var D = (_featherLeft!!._elements.get(_grid._rows-1) as SVGPath)._points.get(2) as SVGPathPoint
        val intersection = MyPointF()
        Util.intersect(A._d, B._d, C._d, D._d, intersection)

        var P = (_featherBottom!!._elements.get(0) as SVGPath)._points.get(0) as SVGPathPoint
        _featherLeftBottom!!._points.add(SVGPathPoint.m( P._d.x, P._d.y))
        _featherLeftBottom!!._points.add(SVGPathPoint.l( A._d.x, A._d.y))
        _featherLeftBottom!!._points.add(SVGPathPoint.l( intersection.x, intersection.y))
        _featherLeftBottom!!._points.add(SVGPathPoint.l( C._d.x, C._d.y))
        // 闭环
        _featherLeftBottom!!._points.add(SVGPathPoint.l( P._d.x, P._d.y))
        _featherLeftBottom!!._closed = true
        _featherLeftBottom!!._matrix = Matrix( _svg.invertMatrix )

        radialGradient._cx = P._d.x
        radialGradient._cy = P._d.y
        radialGradient._cr = this._featherRadius / 2
        radialGradient!!._colors.clear()
        radialGradient!!._colors.add(_insideColor)
        radialGradient!!._colors.add(_outsideColor)
        radialGradient!!._positions.clear()
        radialGradient!!._positions.add(0f)
        radialGradient!!._positions.add(1f)
    }

    private fun featherRightBottom() {
        // Bottom-right patch: uses the last bottom path and the last right path, centred on the
        // last bottom path's point 1, the grid's bottom-right vertex.
        val grid = _grid
        var radialGradient : SVGRadialGradient? = null
        if( _featherRightBottom == null ) {
            _featherRightBottom = SVGPath( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            var idx = _svg._elements.indexOf( grid )
            _svg._elements.add(idx, _featherRightBottom!!)
            _featherRightBottom!!._name = _svg.getNewElementName( "path" )
            radialGradient = SVGRadialGradient()
            _featherRightBottom!!._style = SVGStyle().also {
                it._fillPaintName = _svg.register(radialGradient!!)
                it._fillOpacity = 1f
            }
        } else {
            radialGradient = _svg.getNamedRadialGradient( _featherRightBottom!!._style!!._fillPaintName!! )!!
        }
        _featherRightBottom!!._points.clear()

        var A = (_featherBottom!!._elements.get(_grid._columns-1) as SVGPath)._points.get(2) as SVGPathPoint
        var B = (_featherBottom!!._elements.get(_grid._columns-1) as SVGPath)._points.get(3) as SVGPathPoint
        var C = (_featherRight!!._elements.get(_grid._rows-1) as SVGPath)._points.get(2) as SVGPathPoint
        var D = (_featherRight!!._elements.get(_grid._rows-1) as SVGPath)._points.get(3) as SVGPathPoint
        val intersection = MyPointF()
        Util.intersect(A._d, B._d, C._d, D._d, intersection)

        var P = (_featherBottom!!._elements.get(_grid._columns-1) as SVGPath)._points.get(1) as SVGPathPoint
        _featherRightBottom!!._points.add(SVGPathPoint.m( P._d.x, P._d.y))
        _featherRightBottom!!._points.add(SVGPathPoint.l( A._d.x, A._d.y))
        _featherRightBottom!!._points.add(SVGPathPoint.l( intersection.x, intersection.y))
        _featherRightBottom!!._points.add(SVGPathPoint.l( C._d.x, C._d.y))
        // 闭环
        _featherRightBottom!!._points.add(SVGPathPoint.l( P._d.x, P._d.y))
        _featherRightBottom!!._closed = true
        _featherRightBottom!!._matrix = Matrix( _svg.invertMatrix )

        radialGradient._cx = P._d.x
        radialGradient._cy = P._d.y
        radialGradient._cr = this._featherRadius / 2
        radialGradient!!._colors.clear()
        radialGradient!!._colors.add(_insideColor)
        radialGradient!!._colors.add(_outsideColor)
        radialGradient!!._positions.clear()
        radialGradient!!._positions.add(0f)
        radialGradient!!._positions.add(1f)
    }

    private fun featherTop() {
        // Builds one closed quad per top-row cell from the cell's top side A-B plus two outer
        // points that Util.getLeftRightAhead writes into C and D using _featherRadius. C and D are
        // scratch out-parameters reused for every column; SVGPathPoint.l receives their
        // coordinates as floats, so reusing them does not alter earlier points.
        var C = MyPointF()
        var D = MyPointF()
        // On the first call the group is created, logged to history and inserted just ahead of the
        // grid in _svg._elements.
        if( _featherTop == null ) {
            _featherTop = SVGGroup( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            _featherTop!!._name = _svg.getNewElementName( "group" )
            _featherTop!!._opacity = 1f
            val idx = _svg._elements.indexOf( _grid )
            _svg._elements.add(idx, _featherTop!!)
        }
        // The group's matrix is reset to a fresh copy of _svg.invertMatrix on every call.
        _featherTop!!._matrix = Matrix( _svg.invertMatrix )
        if( _grid._columns > 0 ) {
            var prevPath : SVGPath? = null
            var col = 0
            while( true ) {
                val A = (_grid.getCell(0, col)._points.get(0) as SVGPathPoint)._d
                val B = (_grid.getCell(0, col)._points.get(1) as SVGPathPoint)._d
                val radialGradient : SVGLinearGradient
                val path : SVGPath
                // Reuses the column's path when one exists and fetches its gradient by fill name;
                // reuse relies on that path's style naming a registered linear gradient, as the
                // creating branch sets up. Otherwise a child path and a new linear gradient are
                // created and registered.
                if( _featherTop!!._elements.size > col ) {
                    path = _featherTop!!._elements.get(col) as SVGPath
                    radialGradient = _svg.getNamedLinearGradient( path._style!!._fillPaintName!! )!!
                } else {
                    // 未生成子路径
                    path = SVGPath( _featherTop!! ).also {
                        _featherTop!!._elements.add(it)
                        it._name = _svg.getNewElementName( "path" )
                        radialGradient = SVGLinearGradient()
                        it._style = SVGStyle().also {
                            it._fillPaintName = _svg.register(radialGradient)
                            it._fillOpacity = 1f
                        }
                    }
                }

                // Points are A, B, the outer point from the A-to-B call, the outer point from the
                // B-to-A call, and back to A, so point 3 is the outer corner joined to A.
                path._points.clear()
                path._points.add(SVGPathPoint.m( A.x, A.y ))
                path._points.add(SVGPathPoint.l( B.x, B.y ))
                Util.getLeftRightAhead( A, B, this._featherRadius, C, D )
                path._points.add(SVGPathPoint.l( C.x, C.y ))
                Util.getLeftRightAhead( B, A, this._featherRadius, C, D )
                path._points.add(SVGPathPoint.l( D.x, D.y ))
                path._points.add(SVGPathPoint.l( A.x, A.y ))
                path._closed = true

                // The gradient runs from A to point 3, across the strip's width, from _insideColor
                // to _outsideColor; its end is copied as numbers before the join below edits that
                // point.
                radialGradient._x1 = A.x
                radialGradient._y1 = A.y
                radialGradient._x2 = D.x
                radialGradient._y2 = D.y
                radialGradient!!._colors.clear()
                radialGradient!!._colors.add(_insideColor)
                radialGradient!!._colors.add(_outsideColor)
                radialGradient!!._positions.clear()
                radialGradient!!._positions.add(0f)
                radialGradient!!._positions.add(1f)

                // Join step: the previous path's outer line (points 3 to 2) and this path's outer
                // line (points 2 to 3) are intersected, and the previous point 2 and this point 3,
                // both beside the shared grid vertex, move to the crossing, so neighbouring strips
                // meet at one outer corner.
                if( prevPath != null ) {
                    val A = (prevPath._points.get(3) as SVGPathPoint)._d
                    val B = (prevPath._points.get(2) as SVGPathPoint)._d
                    val C = (path._points.get(2) as SVGPathPoint)._d
                    val D = (path._points.get(3) as SVGPathPoint)._d
                    val intersection = MyPointF()
                    Util.intersect(A, B, C, D, intersection)
                    B.x = intersection.x
                    B.y = intersection.y
                    D.x = intersection.x
                    D.y = intersection.y
                }

                // The loop body runs before the bound test; the columns guard above keeps an empty
                // grid out.
                col ++
                if( col >= _grid._columns )
                    break
                prevPath = path
            }
        }
    }

    /**
     * Left strips, one per row, built as in featherTop on the cell's left side, taken from point 3
     * up to point 0.
     */
    private fun featherLeft() {
        var C = MyPointF()
        var D = MyPointF()
        if( _featherLeft == null ) {
            _featherLeft = SVGGroup( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            _featherLeft!!._name = _svg.getNewElementName( "group" )
            _featherLeft!!._opacity = 1f
            val idx = _svg._elements.indexOf( _grid )
            _svg._elements.add(idx, _featherLeft!!)
        }
        _featherLeft!!._matrix = Matrix( _svg.invertMatrix )
        if( _grid._rows > 0 ) {
            var prevPath : SVGPath? = null
            var row = 0
            while( true ) {
                val A = (_grid.getCell(row, 0)._points.get(3) as SVGPathPoint)._d
                val B = (_grid.getCell(row, 0)._points.get(0) as SVGPathPoint)._d
                val radialGradient : SVGLinearGradient
                val path : SVGPath
                if( _featherLeft!!._elements.size > row ) {
                    path = _featherLeft!!._elements.get(row) as SVGPath
                    radialGradient = _svg.getNamedLinearGradient( path._style!!._fillPaintName!! )!!
                } else {
                    // 未生成子路径
                    path = SVGPath(_featherLeft!!).also {
                        _featherLeft!!._elements.add(it)
                        it._name = _svg.getNewElementName( "path" )
                        radialGradient = SVGLinearGradient()
                        it._style = SVGStyle().also {
                            it._fillPaintName = _svg.register(radialGradient)
                            it._fillOpacity = 1f
                        }
                    }
                }

                path._points.clear()
                path._points.add(SVGPathPoint.m( A.x, A.y ))
                path._points.add(SVGPathPoint.l( B.x, B.y ))
                Util.getLeftRightAhead( A, B, this._featherRadius, C, D )
                path._points.add(SVGPathPoint.l( C.x, C.y ))
                Util.getLeftRightAhead( B, A, this._featherRadius, C, D )
                path._points.add(SVGPathPoint.l( D.x, D.y ))
                path._points.add(SVGPathPoint.l( A.x, A.y ))
                path._closed = true

                radialGradient._x1 = A.x
                radialGradient._y1 = A.y
                radialGradient._x2 = D.x
                radialGradient._y2 = D.y
                radialGradient!!._colors.clear()
                radialGradient!!._colors.add(_insideColor)
                radialGradient!!._colors.add(_outsideColor)
                radialGradient!!._positions.clear()
                radialGradient!!._positions.add(0f)
                radialGradient!!._positions.add(1f)

                // Each left path runs from the cell's lower corner to its upper one while the rows
                // advance downward, so the outer points that meet are the previous path's point 3
                // and this path's point 2, the reverse of featherTop.
                if( prevPath != null ) {
                    val A = (prevPath._points.get(3) as SVGPathPoint)._d
                    val B = (prevPath._points.get(2) as SVGPathPoint)._d
                    val C = (path._points.get(2) as SVGPathPoint)._d
                    val D = (path._points.get(3) as SVGPathPoint)._d
                    val intersection = MyPointF()
                    Util.intersect(A, B, C, D, intersection)
                    A.x = intersection.x
                    A.y = intersection.y
                    C.x = intersection.x
                    C.y = intersection.y
                }

                row ++
                if( row >= _grid._rows )
                    break
                prevPath = path
            }
        }
    }

    /**
     * Right strips, one per row, on the last column's right side from point 1 down to point 2;
     * joins move the previous point 2 and this point 3, as in featherTop.
     */
    private fun featherRight() {
        var C = MyPointF()
        var D = MyPointF()
        if( _featherRight == null ) {
            // 未生成
            _featherRight = SVGGroup( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            _featherRight!!._name = _svg.getNewElementName( "group" )
            _featherRight!!._opacity = 1f
            val idx = _svg._elements.indexOf( _grid )
            _svg._elements.add(idx, _featherRight!!)
        }
        _featherRight!!._matrix = Matrix( _svg.invertMatrix )
        var row = 0
        if( _grid._rows > 0 ) {
            var prevPath : SVGPath? = null
            while( true ) {
                val A = (_grid.getCell(row, _grid._columns-1)._points.get(1) as SVGPathPoint)._d
                val B = (_grid.getCell(row, _grid._columns-1)._points.get(2) as SVGPathPoint)._d
                val radialGradient : SVGLinearGradient
                val path : SVGPath
                if( _featherRight!!._elements.size > row ) {
                    path = _featherRight!!._elements.get(row) as SVGPath
                    radialGradient = _svg.getNamedLinearGradient( path._style!!._fillPaintName!! )!!
                } else {
                    // 未生成子路径
                    path = SVGPath(_featherRight!!).also {
                        _featherRight!!._elements.add(it)
                        it._name = _svg.getNewElementName( "path" )
                        radialGradient = SVGLinearGradient()
                        it._style = SVGStyle().also {
                            it._fillPaintName = _svg.register(radialGradient)
                            it._fillOpacity = 1f
                        }
                    }
                }

                path._points.clear()
                path._points.add(SVGPathPoint.m( A.x, A.y ))
                path._points.add(SVGPathPoint.l( B.x, B.y ))
                Util.getLeftRightAhead( A, B, this._featherRadius, C, D )
                path._points.add(SVGPathPoint.l( C.x, C.y ))
                Util.getLeftRightAhead( B, A, this._featherRadius, C, D )
                path._points.add(SVGPathPoint.l( D.x, D.y ))
                path._points.add(SVGPathPoint.l( A.x, A.y ))
                path._closed = true

                radialGradient._x1 = A.x
                radialGradient._y1 = A.y
                radialGradient._x2 = D.x
                radialGradient._y2 = D.y
                radialGradient!!._colors.clear()
                radialGradient!!._colors.add(_insideColor)
                radialGradient!!._colors.add(_outsideColor)
                radialGradient!!._positions.clear()
                radialGradient!!._positions.add(0f)
                radialGradient!!._positions.add(1f)

                if( prevPath != null ) {
                    val A = (prevPath._points.get(3) as SVGPathPoint)._d
                    val B = (prevPath._points.get(2) as SVGPathPoint)._d
                    val C = (path._points.get(2) as SVGPathPoint)._d
                    val D = (path._points.get(3) as SVGPathPoint)._d
                    val intersection = MyPointF()
                    Util.intersect(A, B, C, D, intersection)
                    B.x = intersection.x
                    B.y = intersection.y
                    D.x = intersection.x
                    D.y = intersection.y
                }

                row ++
                if( row >= _grid._rows )
                    break
                prevPath = path
            }
        }
    }

    /**
     * Bottom strips, one per column, on the bottom-row cells' lower side from point 3 to point 2;
     * joins work as in featherTop.
     */
    private fun featherBottom() {
        var C = MyPointF()
        var D = MyPointF()
        if( _featherBottom == null ) {
            // 未生成
            _featherBottom = SVGGroup( _svg.currentLayer ).also {
                _history.push( _batchId, 'N', it )
            }
            _featherBottom!!._name = _svg.getNewElementName( "group" )
            _featherBottom!!._opacity = 1f
            val idx = _svg._elements.indexOf( _grid )
            _svg._elements.add(idx, _featherBottom!!)
        }
        _featherBottom!!._matrix = Matrix( _svg.invertMatrix )

        var col = 0
        if( _grid._columns > 0 ) {
            var prevPath : SVGPath? = null
            while( true ) {
                val A = (_grid.getCell(_grid._rows-1, col)._points.get(3) as SVGPathPoint)._d
                val B = (_grid.getCell(_grid._rows-1, col)._points.get(2) as SVGPathPoint)._d
                val radialGradient : SVGLinearGradient
                val path : SVGPath
                if( _featherBottom!!._elements.size > col ) {
                    path = _featherBottom!!._elements.get(col) as SVGPath
                    radialGradient = _svg.getNamedLinearGradient( path._style!!._fillPaintName!! )!!
                } else {
                    // 未生成子路径
                    path = SVGPath(_featherBottom!!).also {
                        _featherBottom!!._elements.add(it)
                        it._name = _svg.getNewElementName( "path" )
                        radialGradient = SVGLinearGradient()
                        it._style = SVGStyle().also {
                            it._fillPaintName = _svg.register(radialGradient)
                            it._fillOpacity = 1f
                        }
                    }
                }

                path._points.clear()
                path._points.add(SVGPathPoint.m( A.x, A.y ))
                path._points.add(SVGPathPoint.l( B.x, B.y ))
                Util.getLeftRightAhead( A, B, this._featherRadius, C, D )
                // The outer points are stored in the reverse order from featherTop: point 2 comes
                // from the A-to-B call's D and point 3 from the B-to-A call's C. The gradient ends
                // at that point 3, which is again the outer corner joined to A.
                path._points.add(SVGPathPoint.l( D.x, D.y ))
                Util.getLeftRightAhead( B, A, this._featherRadius, C, D )
                path._points.add(SVGPathPoint.l( C.x, C.y ))
                path._points.add(SVGPathPoint.l( A.x, A.y ))
                path._closed = true

                radialGradient._x1 = A.x
                radialGradient._y1 = A.y
                radialGradient._x2 = C.x
                radialGradient._y2 = C.y
                radialGradient!!._colors.clear()
                radialGradient!!._colors.add(_insideColor)
                radialGradient!!._colors.add(_outsideColor)
                radialGradient!!._positions.clear()
                radialGradient!!._positions.add(0f)
                radialGradient!!._positions.add(1f)

                if( prevPath != null ) {
                    val A = (prevPath._points.get(3) as SVGPathPoint)._d
                    val B = (prevPath._points.get(2) as SVGPathPoint)._d
                    val C = (path._points.get(2) as SVGPathPoint)._d
                    val D = (path._points.get(3) as SVGPathPoint)._d
                    val intersection = MyPointF()
                    Util.intersect(A, B, C, D, intersection)
                    B.x = intersection.x
                    B.y = intersection.y
                    D.x = intersection.x
                    D.y = intersection.y
                }

                col ++
                if( col >= _grid._columns )
                    break
                prevPath = path
            }
        }
    }

    /**
     * Colours every cell directly, with no gradient paint, by its distance from the centre cell
     * (rows/2, columns/2). Each per-step channel change is an integer division of the
     * inside-minus-centre difference by the centre column or row, so the grid needs at least two
     * rows and two columns. Because of truncation the edge can fall short of insideColor: a
     * difference of -100 over 3 steps gives -33 per step and ends at -99.
     */
    fun featherIn( centerColor : Int, insideColor : Int ) {
        this._centerColor = centerColor
        this._insideColor = insideColor
        // Channels are unpacked from ARGB: alpha from bits 24-31, red from 16-23, green from 8-15
        // and blue from 0-7.
        val centerColorA = ((centerColor shr 24) and 0xFF)
        val centerColorR = ((centerColor shr 16) and 0xFF)
        val centerColorG = ((centerColor shr 8) and 0xFF)
        val centerColorB = ((centerColor) and 0xFF)
        val centerRow = _grid._rows / 2
        val centerCol = _grid._columns / 2
        val incColA = ((insideColor shr 24) and 0xFF) - centerColorA
        val incColOnCol_dA = incColA / centerCol
        val incColR = ((insideColor shr 16) and 0xFF) - centerColorR
        val incColOnCol_dR = incColR / centerCol
        val incColG = ((insideColor shr 8) and 0xFF) - centerColorG
        val incColOnCol_dG = incColG / centerCol
        val incColB = ((insideColor) and 0xFF) - centerColorB
        val incColOnCol_dB = incColB / centerCol
        val incColOnRow_dA = incColA / centerRow
        val incColOnRow_dR = incColR / centerRow
        val incColOnRow_dG = incColG / centerRow
        val incColOnRow_dB = incColB / centerRow
        // Slopes of the two diagonals in row and column units: row = col*rows/columns runs from
        // the top-left corner, and row = rows - col*rows/columns runs from the bottom-left corner.
        // Together they split the grid into top, left, right and bottom bands.
        val direction1 = 1.0f * _grid._rows / _grid._columns  // 网格对角线的斜率
        val direction2 = -1f * _grid._rows / _grid._columns
        val rows = _grid._rows

        // 以两条对角线把网格分成上下左右四块，各块按到中心的行或列距离渐变
        for( row in 0 until _grid._rows ) {
            for( col in 0 until _grid._columns ) {
                val cell = _grid.getCell( row, col )
                // The paint name is cleared before the plain colour is set, as in the fill branch
                // of feather.
                cell._style!!._fillPaintName = null
                // Top band: the number of row steps from the centre row sets the shade. Example
                // with a 4x4 grid, slopes 1 and -1, and cell (0,2): column 2 is not past the
                // centre and 0 <= 2, so the cell is in the top band, 2 steps from the centre.
                if( ( col<=centerCol && row<=col*direction1 ) || ( col>centerCol && row<col*direction2+rows ) ) {   // 上部
                    val incGradient =  centerRow - row
                    val a = (centerColorA + incColOnRow_dA * incGradient) / 255f
                    val r = centerColorR + incColOnRow_dR * incGradient
                    val g = centerColorG + incColOnRow_dG * incGradient
                    val b = centerColorB + incColOnRow_dB * incGradient
                    // Alpha goes into _fillOpacity as a 0..1 fraction, and _fillColor gets only
                    // the packed RGB channels.
                    cell._style!!._fillOpacity = a
                    cell._style!!._fillColor = (r shl 16) or (g shl 8) or (b)
                } else if( col<=centerCol && row>direction1*col && row<=direction2*col+rows ) {      // 左部
                    // Left band: the shade is set by the number of column steps to the left of the
                    // centre column.
                    val incGradient =  centerCol - col
                    val a = (centerColorA + incColOnCol_dA * incGradient) / 255f
                    val r = centerColorR + incColOnCol_dR * incGradient
                    val g = centerColorG + incColOnCol_dG * incGradient
                    val b = centerColorB + incColOnCol_dB * incGradient
                    cell._style!!._fillOpacity = a
                    cell._style!!._fillColor = (r shl 16) or (g shl 8) or (b)
                } else if ( col>centerCol && row<direction1*col ) {  // 右部
                    // Right band: the shade is set by the number of column steps beyond the centre
                    // column.
                    val incGradient =  col - centerCol
                    val a = (centerColorA + incColOnCol_dA * incGradient) / 255f
                    val r = centerColorR + incColOnCol_dR * incGradient
                    val g = centerColorG + incColOnCol_dG * incGradient
                    val b = centerColorB + incColOnCol_dB * incGradient
                    cell._style!!._fillOpacity = a
                    cell._style!!._fillColor = (r shl 16) or (g shl 8) or (b)
                } else {        // 下部
                    // Every remaining cell is treated as the bottom band, using the number of row
                    // steps below the centre.
                    val incGradient = row - centerRow
                    val a = (centerColorA + incColOnRow_dA * incGradient) / 255f
                    val r = centerColorR + incColOnRow_dR * incGradient
                    val g = centerColorG + incColOnRow_dG * incGradient
                    val b = centerColorB + incColOnRow_dB * incGradient
                    cell._style!!._fillOpacity = a
                    cell._style!!._fillColor = (r shl 16) or (g shl 8) or (b)
                }
                cell.createFillPaint1( _svg )
            }
        }
        this._vsvg.postInvalidate()
    }
}
