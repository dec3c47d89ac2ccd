package p.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Direction picker: a direction runs from the centre of the view to a point. The point is in the
 * view's own pixels (ED3D lays it over the preview and reads the same pixels there). A touch moves
 * the point and reports it through _callback; setXY moves it without reporting. Until one of them,
 * only the centre is drawn.
 */
class VCenteredDirection : View {
    var _callback: ((Float, Float) -> Unit)? = null
    private val _paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var _x = 0f
    private var _y = 0f
    private var _hasPoint = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        _paint.style = Paint.Style.STROKE
    }

    fun setXY(x: Float, y: Float) {
        _x = x
        _y = y
        _hasPoint = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        val cx = width / 2f
        val cy = height / 2f

        // Black under white, so the marks show on light and dark drawings alike.
        for ((color, strokeWidth) in arrayOf(Color.BLACK to 3 * density, Color.WHITE to density)) {
            _paint.color = color
            _paint.strokeWidth = strokeWidth
            canvas.drawLine(cx - 6 * density, cy, cx + 6 * density, cy, _paint)
            canvas.drawLine(cx, cy - 6 * density, cx, cy + 6 * density, _paint)
            if (_hasPoint) {
                canvas.drawLine(cx, cy, _x, _y, _paint)
                canvas.drawCircle(_x, _y, 8 * density, _paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                setXY(event.x, event.y)
                _callback?.invoke(_x, _y)
            }
        }
        return true
    }
}
