/*
 * Builds a motion-blur trail behind a path. The group's first path is copied into a series of
 * scaled, translucent clones laid along a line from the group's centre to a draggable square
 * handle, with the original drawn last on top. The handle lives in canvas space, and _matrixS2D
 * (screen-to-document, then the inverse group matrix) turns it into the group's local coordinates
 * when stepBlur rebuilds the group's children. Setters and ACTION_UP/ACTION_CANCEL rebuild, while
 * ACTION_MOVE only moves the handle and repaints, so the trail updates when the finger lifts.
 */
package p.preview

import android.graphics.Canvas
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
 * The group's first element must be an SVGPath with a style, and the preview must hold an svg; all
 * are forced during construction.
 */
class HandlerStepsBlur(private val _group0: SVGGroup, private val _vssvg: VSvgPreview) {
    companion object {
        const val TAG = "HandlerStepsBlur"
    }

    private var _dragging: Boolean = false
    private val _paint0: Paint
    private val _tolerance: Int
    private val _svg: SVGDoc?
    var _size: Float
    var _steps: Int
    /**
     * Total fill opacity shared out across the clones, _darkness / _steps each.
     */
    var _darkness: Float
    private val _matrixS2D: Matrix
    private val _matrixD2S: Matrix
    private val _s0: MyPointF
    private val _s1: MyPointF
    private val _path: SVGPath
    var _edgeColor: Int

    init {
        _paint0 = Paint()
        _tolerance = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)
        _svg = _vssvg.svg
        _size = 0.5f
        _steps = 8
        _darkness = 0.8f

        _paint0.color = VSvgSelection._color
        _paint0.style = Paint.Style.FILL_AND_STROKE
        _paint0.strokeWidth = 1.5f
        _paint0.alpha = 0xFF

        _matrixS2D = Matrix(_vssvg.svg!!.invertMatrix)
        val matrixGrp2Midi = Matrix()
        // With no group matrix the inverse stays identity.
        _group0._matrix?.invert(matrixGrp2Midi)

        _matrixS2D.postConcat(matrixGrp2Midi)
        _matrixD2S = Matrix()
        _matrixS2D.invert(_matrixD2S)

        val bounds = _group0.boundsUnmapped()
        _matrixD2S.mapRect(bounds) // Converted to Canvas Space - "d" -> "s"

        _s0 = MyPointF(bounds.centerX(), bounds.centerY())
        // The handle starts on the fixed anchor _s0 at the group's centre, so the first trail is
        // stacked in place.
        _s1 = MyPointF(_s0.x, _s0.y)

        // Kept in a field because stepBlur clears the group's children and re-adds this path each
        // time.
        _path = _group0._elements[0] as SVGPath

        val style = _path._style!!
        _edgeColor = style._fillColor
        stepBlur()
    }

    fun setColor(color: Int) {
        _edgeColor = color
        stepBlur()
        _vssvg.postInvalidate()
    }

    fun setSteps(steps: Int) {
        _steps = steps
        stepBlur()
        _vssvg.postInvalidate()
    }

    fun setSize(size: Float) {
        _size = size
        stepBlur()
        _vssvg.postInvalidate()
    }

    fun setDarkness(darkness: Float) {
        _darkness = darkness
        stepBlur()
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
                stepBlur()
                _vssvg.postInvalidate()
                _dragging = false
            }
            MotionEvent.ACTION_UP -> {
                stepBlur()
                _vssvg.postInvalidate()
                _dragging = false
            }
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
                _s1.x = event.x
                _s1.y = event.y

                _vssvg.postInvalidate()
            }
        }
    }

    private fun stepBlur() {
        _group0._elements.clear()

        val d = floatArrayOf(_s0.x, _s0.y, _s1.x, _s1.y)
        _matrixS2D.mapPoints(d)

        // Example with the defaults of 8 steps, size 0.5 and darkness 0.8: 16 clones each at
        // opacity 0.1. The scale factor 0.875 compounds, so the first clone is 1 + 0.5 × 0.875 =
        // 1.4375 and the 16th is about 1.059.
        val alphaStep = _darkness / _steps
        var scale = 1.0f
        val scaleStep = 1.0f - 1.0f / _steps

        // Twice _steps clones; clone number count sits count/(2 × _steps) of the way from anchor
        // to handle, so the last one lands on the handle. With _steps of 0 the range is empty and
        // only the original path remains.
        for (count in 1..(_steps * 2)) {
            val tmpPath = _path.duplicate(_svg!!, _svg)
            scale *= scaleStep
            val step = _size * scale + 1

            tmpPath._matrix = Matrix()
            // Translate to origin, scale, then translate back plus an offset: this scales the copy
            // about the anchor point and then slides it along the line.
            tmpPath._matrix!!.postTranslate(-d[0], -d[1])
            tmpPath._matrix!!.postScale(step, step)
            tmpPath._matrix!!.postTranslate(
                d[0] + (d[2] - d[0]) * count / (_steps * 2),
                d[1] + (d[3] - d[1]) * count / (_steps * 2)
            )

            // A fresh style replaces the duplicate's, carrying only the edge colour, the per-clone
            // opacity and no stroke.
            tmpPath._style = SVGStyle()
            val style = tmpPath._style!!
            style._fillColor = _edgeColor
            style._fillOpacity = alphaStep
            style._strokeOpacity = 0f
            tmpPath.createBothPaints(_svg)

            _group0._elements.add(tmpPath)
        }
        // The original is added last so it draws over its trail.
        _group0._elements.add(_path)
    }
}
