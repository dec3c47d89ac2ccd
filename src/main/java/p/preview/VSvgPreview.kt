/*
 * Layers interactive editing tools over an SVG view. Each start method stores a mode constant in
 * _mode and creates a tool object for the given element, passing this view so the tool can reach
 * it. After that, onDraw paints the document and then lets the matching tool draw its overlay, and
 * onTouchEvent sends touches to that same tool. Only the tool that matches _mode is called. Tools
 * from earlier modes stay in their fields but are skipped by both dispatchers.
 */
package p.preview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RadioGroup
import p.paint.ADraw
import p.paint.VStops
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.VSimpleSVG
import p.vsvg.VSvgPathEditer

@SuppressLint("DrawAllocation")
class VSvgPreview : VSimpleSVG {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Each field keeps the most recent tool of its kind; calling the same start method again
     * replaces it, and nothing here clears it to null.
     */
    var _handlerSkew: HandlerSkew? = null
    var _handler2d: Handler2D? = null
    var _handler3d: Handler3D? = null
    var _handlerGradient: HandlerGradient? = null
    var _handlerSymmetryLinear: HandlerSymmetryLinear? = null
    var _handlerSymmetryPoint: HandlerSymmetryPoint? = null
    var _handlerBend2: HandlerBend2? = null

    var _handlerStepsFill: HandlerStepsFill? = null
    var _handlerStepsBlur: HandlerStepsBlur? = null
    var _handlerToCircle:HandlerToCircle? = null
    var _handlerSerrate:HandlerSerrate? = null

    var _cutPathEditor: VSvgPathEditer? = null
    /**
     * Requires the base view to already hold a document: the !! on _svg throws
     * NullPointerException when none is loaded. The editor is built with no history object.
     */
    fun startCutPathEditor(path: SVGPath?, a: ADraw) {
        _mode = MODE_CUT
        _cutPathEditor = VSvgPathEditer(
            this,
            _svg!!,
            path,
            _history = null,
            a
        )
    }

    fun startSkew(element: SVGElement) {
        _mode = MODE_SKEW
        _handlerSkew = HandlerSkew(element, this)
    }

    fun start2D(element: SVGElement) {
        _mode = MODE_2D
        _handler2d = Handler2D(element, this)
    }

    fun start3D(element: SVGElement) {
        _mode = MODE_3D
        _handler3d = Handler3D(element, this)
    }

    fun startGradient(
        element: SVGGroup,
        stroke: Boolean,
        linear: Boolean,
        vStops: VStops,
        rgTile: RadioGroup,
        rg_1_n: RadioGroup
    ) {
        _mode = MODE_GRADIENT
        _handlerGradient = HandlerGradient(
            element,
            this,
            stroke,
            linear,
            vStops,
            rgTile,
            rg_1_n
        )
    }

    fun startSymmetryLinear(
        aDrawDoc: SVGDoc,
        element: SVGGroup
    ) {
        _mode = MODE_SYMMETRY_LINEAR
        _handlerSymmetryLinear = HandlerSymmetryLinear(
            aDrawDoc,
            element,
            this
        )
    }

    fun startSymmetryPoint(
        aDrawDoc: SVGDoc,
        element: SVGGroup
    ) {
        _mode = MODE_SYMMETRY_POINT
        _handlerSymmetryPoint = HandlerSymmetryPoint(
            aDrawDoc,
            element,
            this
        )
    }

    fun startBend2(element: SVGGroup) {
        _mode = MODE_BEND2
        _handlerBend2 = HandlerBend2(element, this)
    }

    fun startStepsFill(
        element: SVGGroup
    ) {
        _mode = MODE_STEPS_FILL
        _handlerStepsFill = HandlerStepsFill(
            element,
            this
        )
    }

    fun startStepsBlur(
        element: SVGGroup
    ) {
        _mode = MODE_STEPS_BLUR
        _handlerStepsBlur = HandlerStepsBlur(
            element,
            this
        )
    }

    fun startToCircle(element: SVGGroup) {
        _mode = MODE_TO_CIRCLE
        _handlerToCircle = HandlerToCircle(element,this)
    }
    fun startSerrate(path0:SVGPath,path1:SVGPath) {
        _mode = MODE_SERRATE
        _handlerSerrate = HandlerSerrate(path0,path1,this)
    }


    /**
     * Read-only view of the document held by the base class; it stays null until one is set there.
     */
    val svg: SVGDoc? get() {
        return this._svg
    }

    /**
     * Starts at MODE_NONE, which matches no branch in onDraw or onTouchEvent. Until a start method
     * runs, only the plain document is drawn and touches reach no tool.
     */
    var _mode: Int = MODE_NONE

    override fun onDraw(canvas: Canvas) {
        // The base drawing runs first so the tool overlay lands on top of the rendered document
        // rather than underneath it.
        super.onDraw(canvas)
        // Handlers are called with ?. so a mode whose tool was never created draws nothing instead
        // of failing.
        when (_mode) {
            MODE_CUT -> _cutPathEditor?.draw(canvas)
            MODE_SKEW -> _handlerSkew?.draw(canvas)
            MODE_2D -> _handler2d?.draw(canvas)
            MODE_3D -> _handler3d?.draw(canvas)
            MODE_GRADIENT -> _handlerGradient?.draw(canvas)
            MODE_SYMMETRY_LINEAR -> _handlerSymmetryLinear?.draw(canvas)
            MODE_SYMMETRY_POINT -> _handlerSymmetryPoint?.draw(canvas)
            MODE_BEND2 -> _handlerBend2?.draw(canvas)
            MODE_STEPS_FILL -> _handlerStepsFill?.draw(canvas)
            MODE_STEPS_BLUR -> _handlerStepsBlur?.draw(canvas)
            MODE_TO_CIRCLE -> _handlerToCircle?.draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (_mode) {
            MODE_CUT -> _cutPathEditor?.onTouch(event)
            MODE_SKEW -> _handlerSkew?.onTouch(event)
            MODE_2D -> _handler2d?.onTouch(event)
            MODE_3D -> _handler3d?.onTouch(event)
            MODE_GRADIENT -> _handlerGradient?.onTouch(event)
            MODE_SYMMETRY_LINEAR -> _handlerSymmetryLinear?.onTouch(event)
            MODE_SYMMETRY_POINT -> _handlerSymmetryPoint?.onTouch(event)
            MODE_BEND2 -> _handlerBend2?.onTouch(event)
            MODE_STEPS_FILL -> _handlerStepsFill?.onTouch(event)
            MODE_STEPS_BLUR -> _handlerStepsBlur?.onTouch(event)
            MODE_TO_CIRCLE -> _handlerToCircle?.onTouch(event)
        }
        // Returns true for every event, even with no active tool. Claiming ACTION_DOWN makes
        // Android deliver the later move and up events of the same gesture to this view.
        return true
    }

    /**
     * The modes are told apart only by equality in the when blocks above, so their values just
     * need to be distinct from one another.
     */
    companion object {
        const val MODE_NONE = 1000
        const val MODE_SKEW = 1010
        const val MODE_CUT = 1020
        const val MODE_2D = 1030
        const val MODE_3D = 1040
        const val MODE_GRADIENT = 1050
        const val MODE_SYMMETRY_LINEAR = 1060
        const val MODE_SYMMETRY_POINT = 1070
        const val MODE_BEND2 = 1080
        const val MODE_STEPS_FILL = 1090
        const val MODE_STEPS_BLUR = 1100
        const val MODE_SERRATE = 1300
        const val MODE_TO_CIRCLE = 1200
    }
}
