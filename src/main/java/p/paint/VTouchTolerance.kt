/*
 * Fills a wedge whose height grows from 20% of the view at the left edge to the full height at the
 * right edge, shaded by a horizontal red-to-green gradient. The path and shader are built together
 * on the first draw from the size at that moment and are reused on every later draw.
 */
package p.paint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class VTouchTolerance : View {
    private var _path: Path? = null
    private val _paint = Paint()

    //*--- custom-constructors -------------------

    constructor(context: Context) : super(context) {
        _paint.setAlpha(255)
        _paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_OVER))
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _paint.setAlpha(255)
        _paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_OVER))
    }

    //*--- override-methods ----------------------

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (_path == null) {
            _path = Path()
            // Corners in order: left edge at 80% height, bottom-left, bottom-right, top-right,
            // then back to the start.
            _path!!.moveTo(0f, height.toFloat()*0.8f)
            _path!!.lineTo(0f, height.toFloat())
            _path!!.lineTo(width.toFloat(), height.toFloat())
            _path!!.lineTo(width.toFloat(), 0f)
            _path!!.lineTo(0f, height.toFloat()*0.8f)

            _path!!.close()
            // The gradient varies only along x, so color shows horizontal position across the
            // wedge.
            val gradient = LinearGradient(0f, 0f, width.toFloat(),0f,
                intArrayOf(Color.RED, Color.GREEN), floatArrayOf(0f,1f), Shader.TileMode.CLAMP)

            _paint.setShader(gradient)
        }
        canvas.drawPath(_path!!, _paint)
    }

}
