/*
 * A custom Android View that draws an SVGDoc through a pan/zoom matrix and sends touch input to
 * one active tool at a time. Each start method clears every tool helper, sets _mode, builds the
 * matching helper and requests a redraw. onDraw and onTouchEvent then switch on _mode to reach
 * that helper. Pinch scaling and two-finger dragging come before any tool: they stop the current
 * tool's drag state and consume the event. setADraw must run before tools or touch are used,
 * because it supplies the document, history and ruler and hands the same matrix to the document.
 */
package p.vsvg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

import androidx.core.view.drawToBitmap

import java.util.ArrayList

import p.common.LogDog
import p.paint.ADraw
import p.paint.History
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGPath

// 大图编辑用View
class VSvg : View
{
    companion object
    {
        const val TAG = "VSvg"  // LOG
        // Stroke paint for the rubber-band selection rectangle. It is used after canvas.restore(),
        // so it draws in view coordinates, not document coordinates.
        private val _tempPaint = Paint().apply {
            this.style = Paint.Style.STROKE
            this.color = Color.DKGRAY
            this.alpha = 255
            this.strokeWidth = 2f
        }

        // ----------------------
        const val MODE_SELECT = 10
        // Mode ids are compared by value in the when blocks below, so each must stay unique.
        const val MODE_PATH = 20
        const val MODE_HANDWRITE = 30
        const val MODE_SPOUT = 40
        const val MODE_CLIP = 50
        const val MODE_GRID_VERTEX = 60

        // Each shape mode draws through its own helper and shows the selection frame only while no
        // move, resize or rotate is in progress.
        const val MODE_LINE = 110
        const val MODE_RECT = 120
        const val MODE_CIRCLE = 130
        const val MODE_ROUND_RECT = 140
        const val MODE_ELLIPSE = 150
        const val MODE_POLYGON = 160
        const val MODE_STAR = 170
        const val MODE_WAVE = 180

        // One-shot mode: the next ACTION_UP samples a pixel, calls _colorAbsorber once and
        // switches back to MODE_SELECT.
        const val MODE_COLOR_ABSORB = 210
    }

    val _selection = VSvgSelection(this)  // 图形选取框(选矩时维护)
    val _scaleListener = VSvgScaleListener(this)
    // Every touch event is fed to this detector first, and _scaleListener._scaling is read right
    // after it.
    private val _scaleDetector = ScaleGestureDetector(context, _scaleListener)
    // The live transform from document to view. It is shared by reference with the SVGDoc through
    // setVsvg and with the selection drawing, and two-finger panning post-translates it in place.
    private val _matrix = Matrix()
    private var _mode = MODE_SELECT // 模式
    val _touchHandler = VSvgTouchHandler(this, _selection)
    // Stays null until setADraw runs; onDraw returns early while it is null.
    private var _svg: SVGDoc? = null    // TODO: View中不需要存SVG？
    // After any start method, at most one of these helper fields is non-null, because clearMode
    // nulls them all first.
    var _pathEditer: VSvgPathEditer? = null // 路径编辑用
    var _handWriter: VSvgHandWriter? = null // 手写笔画处理用
    var _spouter: VSvgSpouter? = null
    var _clipper: VSvgClipper? = null
    var _liner: VSvgLiner? = null
    var _recter: VSvgRecter? = null
    var _circler: VSvgCircler? = null
    var _roundrecter: VSvgRoundRecter? = null
    var _ellipser: VSvgEllipser? = null
    var _polygoner: VSvgPolygoner? = null
    var _starer: VSvgStarer? = null

    var _gridEditer: VSvgGridEditer? = null // 网格编辑用
    var _waver: VSvgWaver? = null

    private var _ruler: VRuler? = null   // 标尺
    // Accessing this before setADraw throws; startPathEditor, startGridEditer and startSpouter all
    // read it.
    private lateinit var _history: History
    // Used only to log changes of the scaling state.
    private var _lastScaling = false

    // 两指移画布
    var _twoFingersMoving = false
        // True from ACTION_POINTER_DOWN until ACTION_POINTER_UP; while it is true, moves pan the
        // canvas instead of reaching the tool.
        private set
    // Last seen position of pointer index 1, so that each move applies only the delta since the
    // previous one.
    private var _finger1x = 0f
    private var _finger1y = 0f

    // 吸色回调
    var _colorAbsorber: ((color:Int)->Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // -------------------------------
    // public funcs
    // -------------------------------

    val svg: SVGDoc? get() = _svg
    fun getMode(): Int { return _mode }
    // Returns the live instance, not a copy, so changing it moves the drawn document.
    val ownMatrix: Matrix get() = _matrix

    // 设置ADraw画布(ADraw一定不为null)
    fun setADraw(a: ADraw) {
        // _svg must be assigned before it is copied into the touch handler with !!; a null a._svg
        // throws here.
        this._ruler = a.findViewById(R.id.ruler)
        this._svg = a._svg
        this._history = a._history
        this._touchHandler._a = a
        this._touchHandler._svg = this._svg!!
        this._touchHandler._history = this._history
        // Width and height are 0 if this runs before layout; onLayout sends them again once they
        // are known.
        this._svg!!.setVsvg(this.width.toFloat(), this.height.toFloat(), this._matrix)
    }

    // 布局时触发
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout can happen before setADraw, so the document update uses a safe call and is
        // skipped then; after that, every layout sends the current size and matrix again.
        LogDog.i(TAG, "onLayout: ${width}, ${height}")

        // 通知SVGDoc画布尺寸和矩阵
        this._svg?.setVsvg(this.width.toFloat(), this.height.toFloat(), this._matrix)
    }

    // 清空：各种Mode
    private fun clearMode() {
        // Leaves _mode, the selection and _colorAbsorber alone; each caller sets those itself.
        this._pathEditer = null
        this._handWriter = null
        this._spouter = null
        this._clipper = null
        this._liner = null
        this._recter = null
        this._circler = null
        this._roundrecter = null
        this._ellipser = null
        this._polygoner = null
        this._starer = null
        this._gridEditer = null
        this._waver = null
    }

    // 准备去吸色
    // Note: 吸色结束后, 要回到选择模式
    fun startColorAbsorb(colorAbsorber: (color:Int)->Unit) {
        clearMode()
        this._mode = MODE_COLOR_ABSORB // 吸色模式
        this._colorAbsorber = colorAbsorber
        // Any existing selection frame is dropped so it does not stay drawn while picking a color.
        this._selection.clearSelection()
        this.postInvalidate()
    }

    // 进入选择模式
    fun startSelectMode() {
        clearMode()
        this._mode = MODE_SELECT
        this._selection.clearSelection()    // (重要)清空选择
        this.postInvalidate()
    }

    // 设为路径编辑模式
    // @path: 编辑对象
    // @a: ADraw
    fun startPathEditor(path: SVGPath?, a: ADraw) {
        clearMode()
        // Needs setADraw to have run, for _svg and _history; path may be null and is passed
        // through unchanged.
        this._pathEditer = VSvgPathEditer(this, this._svg!!, path, this._history, a)
        this._mode = MODE_PATH
        this._selection.clearSelection()    // (重要)清空
        this.postInvalidate()
    }

    // 设为网格编辑模式
    fun startGridEditer(grid: SVGGrid) {
        clearMode()
        this._mode = MODE_GRID_VERTEX
        this._selection.clearSelection()    // (重要)清空
        this._gridEditer = VSvgGridEditer(this, grid, this._history)
        this.postInvalidate()
    }

    // 设为手写模式
    fun startHandWriter(a: ADraw) {
        clearMode()
        this._mode = MODE_HANDWRITE
        this._selection.clearSelection()    // (重要)清空
        this._handWriter = VSvgHandWriter(a, this)
        this.postInvalidate()
    }

    // 设为喷溅模式
    fun startSpouter(e: SVGElement) {
        // Unlike the other start methods, this keeps the selection and does not request a redraw;
        // onDraw has no MODE_SPOUT branch, so no overlay is drawn in this mode.
        clearMode()
        this._mode = MODE_SPOUT
        // selection不需要清空
        this._spouter = VSvgSpouter(this, e, this._history) // 用于喷溅图形
    }

    // 开始蒙版编辑
    fun startClip(a: ADraw) {
        // The selection is kept on purpose: in clip mode, onDraw draws only the selected elements
        // when there are any.
        clearMode()
        this._mode = MODE_CLIP
        this._clipper = VSvgClipper(this, a)
        this.postInvalidate()
    }

    // 画直线
    fun startLiner(a: ADraw) {
        clearMode()
        this._mode = MODE_LINE
        this._liner = VSvgLiner(a)
        this.postInvalidate()
    }

    // 画矩形
    fun startRecter(a: ADraw) {
        clearMode()
        this._mode = MODE_RECT
        this._recter = VSvgRecter(a, false)
        this.postInvalidate()
    }

    // 画正方形
    fun startSquarer(a: ADraw) {
        clearMode()
        this._mode = MODE_RECT
        // Differs from startRecter only by passing true; both use MODE_RECT, so drawing and touch
        // dispatch treat them the same.
        this._recter = VSvgRecter(a, true)
        this.postInvalidate()
    }

    // 画圆
    fun startCircler(a: ADraw) {
        clearMode()
        this._mode = MODE_CIRCLE
        this._circler = VSvgCircler(a)
        this.postInvalidate()
    }

    // 画圆角矩形
    fun startRoundRecter(a: ADraw) {
        clearMode()
        this._mode = MODE_ROUND_RECT
        this._roundrecter = VSvgRoundRecter(a)
        this.postInvalidate()
    }

    // 画椭圆
    fun startEllipser(a: ADraw) {
        clearMode()
        this._mode = MODE_ELLIPSE
        this._ellipser = VSvgEllipser(a)
        this.postInvalidate()
    }

    // 画多边形
    fun startPolygoner(a: ADraw) {
        clearMode()
        this._mode = MODE_POLYGON
        this._polygoner = VSvgPolygoner(a)
        this.postInvalidate()
    }

    // 画星形
    fun startStarer(a: ADraw) {
        clearMode()
        this._mode = MODE_STAR
        this._starer = VSvgStarer(a)
        this.postInvalidate()
    }

    // 画波浪线
    fun startWaver(a: ADraw) {
        clearMode()
        this._mode = MODE_WAVE
        this._waver = VSvgWaver(a)
        this.postInvalidate()
    }

    // 设定选择对象
    fun setSelection(elements: ArrayList<SVGElement>) {
        // Does not call clearMode, so helpers from the previous mode stay assigned but are no
        // longer reached, because dispatch goes by _mode.
        this._mode = MODE_SELECT // 跳到选择模式
        this._selection.createSelections(elements)
        this.postInvalidate()
    }

    // (重要)画面绘制
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (this._svg == null) return   // 未加载时

        // Filled before the matrix is applied, so the background covers the whole view whatever
        // the pan or zoom.
        canvas.drawColor(Color.LTGRAY)  // 背景色
        canvas.save()
        // Only the document is drawn under the matrix; after restore, the overlays draw in view
        // coordinates and selection.draw receives the matrix to map with.
        canvas.concat(this._matrix) // 画布全体的移动量, 缩放比例
        // clip模式时, 只画选中的元素
        if (_mode == MODE_CLIP && !this._selection._selections.isEmpty()) {
            // With an empty selection, clip mode falls through and draws the whole document.
            this._svg!!.draw(canvas, this._selection._selections)
        }
        else {
            this._svg!!.draw(canvas, null)
        }
        canvas.restore()


        // 画面绘制(辅助提示信息)
        when (this._mode) {
            MODE_SELECT -> {
                // The rubber band takes precedence over the frame; the !! assumes
                // _selectingRectSorted is set whenever _selecting is true.
                if (_touchHandler._selecting) {     // touch时画选择范围
                    canvas.drawRect(_touchHandler._selectingRectSorted!!, _tempPaint)
                }
                else if (!this._scaleListener._scaling && !this._twoFingersMoving && !this._touchHandler._moving
                    && !this._touchHandler._resizing && !this._touchHandler._rotating) {  // 非缩放 非移动 非旋转时
                    // The frame is hidden while any zoom, pan, move, resize or rotate gesture is
                    // running.
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_PATH -> {
                this._pathEditer?.draw(canvas)
            }
            MODE_GRID_VERTEX -> {
                this._gridEditer?.draw(canvas)
            }
            MODE_CLIP -> {
                this._clipper?.draw(canvas)
            }
            // 图形绘制模式: 非移动 非缩放 非旋转时画选取框
            MODE_LINE -> {
                // MODE_HANDWRITE, MODE_SPOUT and MODE_COLOR_ABSORB have no branch here, so they
                // draw no overlay.
                this._liner?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_RECT -> {
                this._recter?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_CIRCLE -> {
                this._circler?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_ROUND_RECT -> {
                this._roundrecter?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_ELLIPSE -> {
                this._ellipser?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_POLYGON -> {
                this._polygoner?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_STAR -> {
                this._starer?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
            MODE_WAVE -> {
                this._waver?.draw(canvas)
                if (!this._touchHandler._moving && !this._touchHandler._resizing && !this._touchHandler._rotating) {
                    this._selection.draw(canvas, this._matrix)
                }
            }
        }
    }

    //----------------------------
    // touch handling
    //----------------------------

    // 关闭(所有)模式中的动作
    private fun stopModeAction() {
        // Resets only the drag state of the current mode's helper; _mode and the helper instances
        // stay as they are, so the tool continues with the next gesture.
        when (this._mode) {
            MODE_SELECT -> {
                this._touchHandler._selecting = false   // 选择终止
                this._touchHandler._moving = false  // 移动终止
                this._touchHandler._resizing = false
                this._touchHandler._rotating = false
            }
            MODE_PATH -> {
                this._pathEditer?._draggingType = VSvgPathEditer.DRAGGING_NONE
                // Like the grid branch, this also sets _secondPointerDown on the helper.
                this._pathEditer?._secondPointerDown = true
            }
            MODE_CLIP -> {
                this._clipper?.set_dragging(VSvgClipper.DRAGGING_NONE)
            }
            MODE_GRID_VERTEX -> {
                // -1 for row, column and point clears the grid's drag target.
                this._gridEditer?._draggingRow = -1
                this._gridEditer?._draggingCol = -1
                this._gridEditer?._draggingP = -1
                this._gridEditer?._secondPointerDown = true
            }
            MODE_LINE -> {
                this._liner?._dragging = false
            }
            MODE_RECT -> {
                this._recter?._dragging = false
            }
            MODE_CIRCLE -> {
                this._circler?._dragging = false
            }
            MODE_ROUND_RECT -> {
                // Round rect, star and wave keep an Int drag state where 0 means not dragging; the
                // other shapes use a Boolean.
                this._roundrecter?._dragging = 0
            }
            MODE_ELLIPSE -> {
                this._ellipser?._dragging = false
            }
            MODE_POLYGON -> {
                this._polygoner?._dragging = false
            }
            MODE_STAR -> {
                this._starer?._dragging = 0
            }
            MODE_WAVE -> {
                this._waver?._dragging = 0
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 缩放优先处理
        this._scaleDetector.onTouchEvent(event)
        // Logs only on transitions, so a long pinch produces two log lines rather than one per
        // event.
        if (this._scaleListener._scaling != this._lastScaling) {
            this._lastScaling = this._scaleListener._scaling
            LogDog.i(TAG, "scaling: ${this._lastScaling}")
        }
        var scalingOrTwoMoving = false
        if (this._scaleListener._scaling) {
            this.stopModeAction()   // 缩放模式 <- 随时打断模式动作
            scalingOrTwoMoving = true
        }

        // 两指移动画布
        when (event.actionMasked) {
            // Fires for every extra pointer, so a third finger records pointer index 1 again as
            // the pan origin.
            MotionEvent.ACTION_POINTER_DOWN -> {
                this._twoFingersMoving = true
                this._finger1x = event.getX(1)
                this._finger1y = event.getY(1)
                // The document's inverse matrix is reset here and again after each translate
                // below.
                this._svg!!.resetInvertMatrix()
                this.stopModeAction()   // <- 随时打断模式动作
                scalingOrTwoMoving = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (this._twoFingersMoving) {

                    // 第二指移动量
                    val finger2x = event.getX(1)
                    val finger2y = event.getY(1)
                    // postTranslate applies the delta in view pixels whatever the zoom, e.g.
                    // finger1x=100 and finger2x=130 shift the canvas 30 px right.
                    this._matrix.postTranslate(finger2x-this._finger1x, finger2y-this._finger1y)
                    this._svg!!.resetInvertMatrix()
                    this.postInvalidate()   // 重画
                    this._ruler?.postInvalidate()   // 标尺移动

                    // 记忆
                    this._finger1x = finger2x
                    this._finger1y = finger2y
                    scalingOrTwoMoving = true
                }
            }

            // Any pointer lift ends panning, even if two or more pointers are still down.
            MotionEvent.ACTION_POINTER_UP -> {
                this._twoFingersMoving = false
                when (this._mode) {
                    MODE_PATH -> {
                        // After a pan ends, the path editor, grid editor and hand writer are
                        // refreshed here, since the matrix may have moved during the pan.
                        this._pathEditer?.reloadPath(null)  // 重新加载路径点
                    }
                    MODE_GRID_VERTEX -> {
                        this._gridEditer?.flattenGridToScreen()
                    }
                    MODE_HANDWRITE -> {
                        this._handWriter?.reset()
                    }
                }
                scalingOrTwoMoving = true
            }
        }
        // Scaling events and all pointer-down, pointer-up and panning moves are consumed here and
        // never reach the active tool.
        if (scalingOrTwoMoving) return true

        // 各种模式动作
        when (this._mode) {
            MODE_SELECT -> {
                this._touchHandler.onTouchSelect(event) // 选择 | 移动图形...
            }
            MODE_PATH -> {
                this._pathEditer?.onTouch(event)
            }
            MODE_HANDWRITE -> {
                this._handWriter?.onTouch(event)
            }
            MODE_SPOUT -> {
                this._spouter?.onTouch(event)
            }
            MODE_CLIP -> {
                this._clipper?.onTouch(event)
            }
            MODE_GRID_VERTEX -> {
                this._gridEditer?.onTouch(event)
            }
            MODE_LINE -> {
                this._liner?.onTouch(event)
            }
            MODE_RECT -> {
                this._recter?.onTouch(event)
            }
            MODE_CIRCLE -> {
                this._circler?.onTouch(event)
            }
            MODE_ROUND_RECT -> {
                this._roundrecter?.onTouch(event)
            }
            MODE_ELLIPSE -> {
                this._ellipser?.onTouch(event)
            }
            MODE_POLYGON -> {
                this._polygoner?.onTouch(event)
            }
            MODE_STAR -> {
                this._starer?.onTouch(event)
            }
            MODE_WAVE -> {
                this._waver?.onTouch(event)
            }
            // 吸色
            MODE_COLOR_ABSORB -> {
                // Down and move events are ignored here but still return true, so the view keeps
                // receiving the gesture until the up event.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    // Renders the whole view, background and overlays included, so the sampled
                    // color is what is on screen at that point.
                    val bitmap = this.drawToBitmap()
                    // Clamping keeps the lookup inside the bitmap, e.g. x=-3 becomes 0 and
                    // x=width+5 becomes width-1.
                    val color = bitmap.getPixel(event.x.toInt().coerceIn(0, bitmap.width - 1), event.y.toInt().coerceIn(0, bitmap.height - 1))
                    bitmap.recycle()
                    this._colorAbsorber?.invoke(color)   // 颜色处理
                    // Cleared here because startSelectMode does not reset the callback itself.
                    this._colorAbsorber = null
                    this.startSelectMode()  // 回到选择模式
                }
            }
        }

        // Returning true for every event keeps the whole gesture stream coming to this view.
        return true
    }
}
