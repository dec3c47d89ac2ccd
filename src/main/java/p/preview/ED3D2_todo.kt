/*
 * Shows a full-screen dialog previewing the drawing's selected elements on their own. The
 * constructor gathers them into one group inside a temporary document of the drawing's size.
 * display() then shows the dialog, centres and scales that group in the preview view, and passes
 * it to the view's start2D.
 */
package p.preview

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.Button
import kotlin.math.min
import p.paint.ADraw
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGGroup

class ED3D2_todo(private val _a: ADraw) : Dialog(_a) {
    private val _svgTemp: SVGDoc = SVGDoc()
    private val _groupTemp: SVGGroup

    init {
        _groupTemp = SVGGroup(_svgTemp.currentLayer)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_3d2_todo)
        // Copy the selected elements of the drawing into a temporary group
        for(e in _a._svg._elements){
            if( _a._selection._selections.containsKey(e)){
                _groupTemp._elements.add(e)
            }
        }
        _svgTemp.setSize(_a._svg.width, _a._svg.height)
        _svgTemp._elements.add(_groupTemp)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { v: View? -> dismiss() }
        findViewById<Button>(R.id.btn_accept).setOnClickListener { v: View? -> accept() }
    }

    fun display() {
        show()
        val screenSize = _a.resources.displayMetrics
        val w = window
        w?.setLayout(screenSize.widthPixels, screenSize.heightPixels)
        // Posted so it runs after display() returns, giving the preview view a chance to be laid
        // out before its width and height are read.
        Handler(Looper.getMainLooper()).post {
            val vssvg = findViewById<VSvgPreview>(R.id.vpreview)
            vssvg.setSvg(_svgTemp)
            // The group's raw bounds are pushed through the document's fit-view matrix, so the
            // rect is in view pixels.
            val rect = _groupTemp.boundsUnmapped()
            val mtx = _svgTemp._fitViewMatrix
            mtx!!.mapRect(rect)
            // Moves the group's centre onto the view centre: a view 1000 wide and a rect centred
            // at x 300 shifts x by 200.
            vssvg._matrix.postTranslate(
                findViewById<VSvgPreview>(R.id.vpreview).width / 2f - rect.centerX(),
                findViewById<VSvgPreview>(R.id.vpreview).height / 2f - rect.centerY()
            )
            // Takes the smaller ratio so the group fills half the view on its tighter axis: a
            // 200x100 rect in a 1000x800 view gives 2.5 and 4, so 2.5.
            val scl = min(
                findViewById<VSvgPreview>(R.id.vpreview).width / rect.width() / 2f,
                findViewById<VSvgPreview>(R.id.vpreview).height / rect.height() / 2f
            )
            // Scaling about the view centre keeps the group centred after the translation above.
            vssvg._matrix.postScale(
                scl,
                scl,
                findViewById<VSvgPreview>(R.id.vpreview).width / 2f,
                findViewById<VSvgPreview>(R.id.vpreview).height / 2f
            )
            vssvg.start2D(_groupTemp)
        }
    }

    private fun accept() {}

    companion object {
        const val TAG = "ED3D2"
    }
}
