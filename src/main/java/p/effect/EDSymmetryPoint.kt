/*
 * Previews and applies point symmetry to the current selection in a full-screen dialog. The
 * selected elements are gathered into a group inside a scratch document sized like the drawing.
 * display hands both to the preview view, whose symmetry handler holds the new objects for the
 * chosen count. accept moves those objects into the drawing as one history batch and copies
 * gradients across.
 */
package p.effect

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import p.paint.ADraw
import p.paint.R
import p.preview.VSvgPreview
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGUtil
import p.vsvg.VSvg

class EDSymmetryPoint(private val _a: ADraw) : Dialog(_a) {

    private val _svgTemp = SVGDoc()
    private val _groupTemp = SVGGroup(_svgTemp.currentLayer)
    /**
     * Copy count, kept at 2 or more by the minus button; each change is passed to the preview's
     * handler.
     */
    private var _count = 2

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_symmetry_point)

        for (entry in _a._selection._selections.entries) {
            val e = entry.key
            _groupTemp._elements.add(e)
        }
        _svgTemp.setSize(_a._svg.width, _a._svg.height)
        _svgTemp._elements.add(_groupTemp)

        findViewById<ImageView>(R.id.iv_minus).setOnClickListener {
            if (_count > 2) {
                _count--
                findViewById<TextView>(R.id.tv_count).text = "$_count"
                // The ?. skips the update while the preview has no handler yet.
                findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryPoint?.setCount(_count)
            }
        }
        findViewById<ImageView>(R.id.iv_plus).setOnClickListener {
            _count++
            findViewById<TextView>(R.id.tv_count).text = "$_count"
            findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryPoint?.setCount(_count)
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_accept).setOnClickListener { accept() }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        window?.setLayout(metrics.widthPixels, metrics.heightPixels)
        // Posted so the preview is set up in a later main-thread message, after show has returned.
        Handler(Looper.getMainLooper()).post {
            findViewById<VSvgPreview>(R.id.vssvg2).setSvg(_svgTemp)
            findViewById<VSvgPreview>(R.id.vssvg2).startSymmetryPoint(_a._svg, _groupTemp)
        }
    }

    private fun accept() {
        val batchId = _a._history.batchId
        // !! throws if the preview has no handler, so accept relies on display's posted start
        // having run.
        val handler = findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryPoint!!
        for (e in handler.newObjects) {
            // Each new object is recorded as 'N' in the same batch, then appended to the drawing
            // and given the current layer as parent.
            _a._history.push(batchId, 'N', e)
            _a._svg._elements.add(e)
            e._parent = _a._svg.currentLayer
        }
        // Gradients are copied from the scratch document into the drawing together with the new
        // objects.
        SVGUtil.copyGradients(_svgTemp, _a._svg)
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
}
