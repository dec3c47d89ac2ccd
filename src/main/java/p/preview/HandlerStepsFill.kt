/*
 * Fakes a gradient fill by stacking shrinking, progressively recoloured copies of a group's first
 * path on top of the original. The copies step from the path's own fill colour, read once at
 * construction, to _centerColor, and shrink toward _centerRange. Their centres travel from the
 * group's centre to a draggable handle, which moves the highlight off-centre. Setters and touch
 * release rebuild the group through stepFill, while dragging only repositions the handle on screen
 * until the finger lifts.
 */
package p.preview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import kotlin.math.abs
import p.common.MyPointF
import p.common.MyPref
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGStyle
import p.vsvg.VSvgSelection

/**
 * Needs the preview's svg and a first child that is an SVGPath with a style; all are forced in
 * init.
 */
class HandlerStepsFill(private val _group0: SVGGroup, private val _vssvg: VSvgPreview) {
    companion object {
        const val TAG = "HandlerStepsFill"
    }

    private var _dragging: Boolean = false
    private val _paint0: Paint
    private val _tolerance: Int
    private val _svg: SVGDoc?
    var _centerColor: Int
    var _centerRange: Float
    var _steps: Int
    private val _matrixS2D: Matrix
    private val _matrixD2S: Matrix
    private val _s0: MyPointF
    private val _s1: MyPointF
    private val _path: SVGPath
    /**
     * Fill colour of the path at construction; the copies step away from it, and stepColor drops
     * its alpha.
     */
    private val _edgeColor: Int

    init {
        _paint0 = Paint()
        _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
        _svg = _vssvg.svg
        _centerColor = Color.WHITE
        _centerRange = 0.5f
        _steps = 8

        _paint0.color = VSvgSelection._color
        _paint0.style = Paint.Style.FILL_AND_STROKE
        _paint0.strokeWidth = 1.5f
        _paint0.alpha = 0xFF

        // Canvas to group-local: screen-to-document followed by the inverse of the group's own
        // matrix.
        _matrixS2D = Matrix(_vssvg.svg!!.invertMatrix)
        val matrixGrp2Midi = Matrix()
        _group0._matrix?.invert(matrixGrp2Midi)

        _matrixS2D.postConcat(matrixGrp2Midi)
        _matrixD2S = Matrix()
        _matrixS2D.invert(_matrixD2S)

        val bounds = _group0.boundsUnmapped()
        _matrixD2S.mapRect(bounds) // Converted to Canvas Space - "d" -> "s"

        _s0 = MyPointF(bounds.centerX(), bounds.centerY())
        _s1 = MyPointF(_s0.x, _s0.y)

        _path = _group0._elements[0] as SVGPath

        val style = _path._style!!
        _edgeColor = style._fillColor
        stepFill()
    }

    fun setCenterColor(color: Int) {
        _centerColor = color
        stepFill()
        _vssvg.postInvalidate()
    }

    fun setSteps(steps: Int) {
        _steps = steps
        stepFill()
        _vssvg.postInvalidate()
    }

    fun setCenterRange(range: Float) {
        _centerRange = range
        stepFill()
        _vssvg.postInvalidate()
    }

    fun draw(canvas: Canvas) {
        canvas.drawLine(_s0.x, _s0.y, _s1.x, _s1.y, _paint0)
        canvas.drawRect(_s1.x - 15, _s1.y - 15, _s1.x + 15, _s1.y + 15, _paint0)
    }

    private fun near(x1: Float, y1: Float, x2: Float, y2: Float): Boolean =
        abs(x1 - x2) < _tolerance && abs(y1 - y2) < _tolerance

    fun onTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_CANCEL -> {
                stepFill()
                _vssvg.postInvalidate()
                _dragging = false
            }
            MotionEvent.ACTION_UP -> {
                stepFill()
                _vssvg.postInvalidate()
                _dragging = false
            }
            // Only a touch within tolerance of the handle square starts a drag; the anchor itself
            // cannot be moved.
            MotionEvent.ACTION_DOWN -> {
                if (near(event.x, event.y, _s1.x, _s1.y)) {
                    _dragging = true
                    return
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (!_dragging) {
                    return
                }
                // A move repaints only the handle; the copies are rebuilt on release.
                _s1.x = event.x
                _s1.y = event.y

                _vssvg.postInvalidate()
            }
        }
    }

    private fun stepFill() {
        _group0._elements.clear()
        // The original goes first so every copy paints over it.
        _group0._elements.add(_path)

        val d = floatArrayOf(_s0.x, _s0.y, _s1.x, _s1.y)
        _matrixS2D.mapPoints(d)

        for (count in 1.._steps) {
            val tmpPath = _path.duplicate(_svg!!, _svg)
            // Linear shrink: with 8 steps and range 0.5, copy 1 is 0.9375 and copy 8 is exactly
            // 0.5.
            val scale = 1.0f - (1.0f - _centerRange) / _steps * count

            tmpPath._matrix = Matrix()
            tmpPath._matrix!!.postTranslate(-d[0], -d[1])
            tmpPath._matrix!!.postScale(scale, scale)
            // The offset is count/_steps of the way from anchor to handle, so the smallest copy
            // centres on the handle.
            tmpPath._matrix!!.postTranslate(
                d[0] + (d[2] - d[0]) * count / _steps,
                d[1] + (d[3] - d[1]) * count / _steps
            )

            tmpPath._style = SVGStyle()
            val style1 = tmpPath._style!!
            style1._fillColor = stepColor(count)
            style1._strokeOpacity = 0f

            val style2 = tmpPath._style!!
            // The copies are fully opaque, so each hides the one beneath where they overlap and
            // the colour bands stay solid.
            style2._fillOpacity = 1f
            tmpPath.createBothPaints(_svg)

            _group0._elements.add(tmpPath)
        }
    }

    /**
     * Integer per-channel interpolation, truncated by the division. From edge 0xFFFF0000 to white
     * over 8 steps, step 4 gives green and blue 255 × 4 / 8 = 127, so 0xFFFF7F7F. Step _steps
     * returns the centre colour with full alpha.
     */
    private fun stepColor(step: Int): Int {
        val sR = (_edgeColor shr 16) and 0xff
        val sG = (_edgeColor shr 8) and 0xff
        val sB = (_edgeColor) and 0xff

        var diff = ((_centerColor shr 16) and 0xff) - sR
        val dR = sR + diff * step / _steps
        diff = ((_centerColor shr 8) and 0xff) - sG
        val dG = sG + diff * step / _steps
        diff = (_centerColor and 0xff) - sB
        val dB = sB + diff * step / _steps

        return 0xff shl 24 or (dR shl 16) or (dG shl 8) or dB
    }
}
