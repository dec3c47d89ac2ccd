package p.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Hue bar: hues 0..360 from left to right. A touch picks the hue under the finger, reports it to
 * the listener and moves the marker there.
 */
class VColorBar : View {
    private val _paint = Paint()
    private val _markerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var _hue = 0f
    private var _listener: ((Float) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        _markerPaint.style = Paint.Style.STROKE
    }

    fun setListener(listener: (Float) -> Unit) {
        _listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Red, yellow, green, cyan, blue, magenta and red again, at hues 0, 60, ... 360.
        val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f % 360f, 1f, 1f)) }
        _paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), _paint)

        // The marker: a white frame inside a black one, so it shows on every hue.
        val density = resources.displayMetrics.density
        val x = _hue / 360f * width
        val half = 3 * density
        _markerPaint.strokeWidth = 2 * density
        _markerPaint.color = Color.BLACK
        canvas.drawRect(x - half, density, x + half, height - density, _markerPaint)
        _markerPaint.strokeWidth = density
        _markerPaint.color = Color.WHITE
        canvas.drawRect(x - half, density, x + half, height - density, _markerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                if (width == 0) return true
                parent?.requestDisallowInterceptTouchEvent(true)
                _hue = (event.x / width).coerceIn(0f, 1f) * 360f
                invalidate()
                _listener?.invoke(_hue)
            }
        }
        return true
    }
}
