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
 * Saturation/value square for one hue: saturation grows from left to right, value from bottom to
 * top. A touch, or a new hue, reports the opaque colour under the marker to the listener.
 * requestLocate moves the marker (and the hue) to a given colour without reporting.
 */
class VColorSquare : View {
    private val _satPaint = Paint()
    private val _valPaint = Paint()
    private val _markerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var _hue = 0f
    private var _sat = 1f
    private var _val = 1f
    private var _listener: ((Int) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        _markerPaint.style = Paint.Style.STROKE
    }

    fun setListener(listener: (Int) -> Unit) {
        _listener = listener
    }

    fun setHue(hue: Float) {
        _hue = hue
        updateSatShader()
        invalidate()
        _listener?.invoke(getColor())
    }

    /**
     * A grey has no hue (nor has black a saturation): the square keeps its hue for it (and its
     * saturation for black).
     */
    fun requestLocate(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        if (hsv[1] > 0f && hsv[2] > 0f) {
            _hue = hsv[0]
            updateSatShader()
        }
        if (hsv[2] > 0f) _sat = hsv[1]
        _val = hsv[2]
        invalidate()
    }

    private fun getColor(): Int {
        return Color.HSVToColor(floatArrayOf(_hue, _sat, _val))
    }

    private fun updateSatShader() {
        _satPaint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f,
            Color.WHITE, Color.HSVToColor(floatArrayOf(_hue, 1f, 1f)), Shader.TileMode.CLAMP)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateSatShader()
        _valPaint.shader = LinearGradient(0f, 0f, 0f, h.toFloat(),
            Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // White to the pure hue across, then darkened toward black downward: the HSV colour of
        // each point.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), _satPaint)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), _valPaint)

        val density = resources.displayMetrics.density
        val x = _sat * width
        val y = (1f - _val) * height
        _markerPaint.strokeWidth = 2 * density
        _markerPaint.color = Color.BLACK
        canvas.drawCircle(x, y, 7 * density, _markerPaint)
        _markerPaint.color = Color.WHITE
        canvas.drawCircle(x, y, 5 * density, _markerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                if (width == 0 || height == 0) return true
                parent?.requestDisallowInterceptTouchEvent(true)
                _sat = (event.x / width).coerceIn(0f, 1f)
                _val = 1f - (event.y / height).coerceIn(0f, 1f)
                invalidate()
                _listener?.invoke(getColor())
            }
        }
        return true
    }
}
