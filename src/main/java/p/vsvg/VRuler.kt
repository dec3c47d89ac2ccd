/*
 * Draws a ruler overlay for an SVGDoc. onDraw maps the document origin, one step and the
 * document's far corner into view pixels. It then walks vertical lines along x and horizontal
 * lines along y. Every fifth line uses the thicker paint and may carry a label in document units.
 * Nothing is drawn until svg() supplies a document, and touches are ignored.
 */
package p.vsvg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import p.svg.SVGDoc

class VRuler : View {
    private var _svg: SVGDoc? = null
    private var _color = Color.CYAN
    private val _paint1 = Paint()
    private val _paint5 = Paint()
    private val _paintText = Paint()
    /**
     * Tick spacing in document units; a major tick falls every 5 * _step units.
     */
    var _step = 10
    private val _matrix = Matrix()

    val color: Int
        get() = _color

    init {
        _paint1.style = Paint.Style.STROKE
        _paint1.color = _color
        _paint1.strokeWidth = 1f
        _paint5.style = Paint.Style.STROKE
        _paint5.color = _color
        _paint5.strokeWidth = 2f
        _paintText.style = Paint.Style.STROKE
        _paintText.color = Color.BLACK
        _paintText.strokeWidth = 2f
        _paintText.textSize = 30f
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    fun svg(doc: SVGDoc) {
        _svg = doc
    }

    /**
     * Only the tick paints change; label text keeps its own black paint.
     */
    fun color(c: Int) {
        _color = c
        _paint1.color = _color
        _paint5.color = _color
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val doc = _svg ?: return
        val f = floatArrayOf(0f, 0f, _step.toFloat(), _step.toFloat(), _svg!!.width.toFloat(), _svg!!.height.toFloat())
        // _matrix becomes the inverse of the document's invertMatrix, so mapPoints below turns
        // document coordinates into view pixels.
        _svg!!.invertMatrix.invert(_matrix)
        _matrix.mapPoints(f)
        val endX = f[4]
        val endY = f[5]
        // Screen pixels per step, taken from the x axis and reused as the spacing for the
        // horizontal lines.
        val ddx = f[2] - f[0]
        var x = f[0]
        var y = f[1]
        val width = width.toFloat()
        val height = height.toFloat()
        // Every fifth tick is a major one and may carry a label
        var startX = x - 100
        var counterX = 0
        var counterLeftX = 0
        // x is advanced before drawing, so no line is drawn at the origin itself.
        while (x < endX) {
            x += ddx
            counterX += _step
            if (++counterLeftX < 5) {
                canvas.drawLine(x, 0f, x, height, _paint1)
            } else {
                counterLeftX = 0
                canvas.drawLine(x, 0f, x, height, _paint5)
                if ((x - startX) > 50) {
                    canvas.drawText(counterX.toString(), x, 30f, _paintText)
                    startX = x
                }
            }
        }
        var startY = y - 100
        var counterY = 0
        var counterLeftY = 0
        while (y < endY) {
            y += ddx
            counterY += _step
            if (++counterLeftY < 5) {
                canvas.drawLine(0f, y, width, y, _paint1)
            } else {
                counterLeftY = 0
                canvas.drawLine(0f, y, width, y, _paint5)
                if ((y - startY) > 50) {
                    canvas.drawText(counterY.toString(), 0f, y, _paintText)
                    startY = y
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false leaves every touch to the views beneath the ruler.
        return false
    }
}
