/*
 * Android View that draws an SVGDoc through a transform matrix it shares with the document.
 * Whenever a document is set or the view is laid out, setVsvg receives the view's size and
 * _matrix, and onDraw concatenates _matrix before the document draws.
 */
package p.svg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View

open class VSimpleSVG : View {
    val _matrix: Matrix = Matrix()

    var _gray: Boolean = true
    protected var _svg: SVGDoc? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // setSvg before the first layout passes a 0 by 0 size, so this call repeats it with real
        // dimensions.
        if (_svg != null) _svg!!.setVsvg(
            this.width.toFloat(),
            this.height.toFloat(),
            _matrix
        )
    }

    fun setSvg(doc: SVGDoc) {
        _svg = doc
        doc.setVsvg(this.width.toFloat(), this.height.toFloat(), _matrix)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (_gray) canvas.drawColor(-0x333334)
        canvas.save()
        canvas.concat(_matrix)
        if (_svg != null) _svg!!.draw(canvas, null)
        canvas.restore()
    }
}
