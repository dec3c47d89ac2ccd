/*
 * Shows a full-screen dialog that previews a linear symmetry of the current selection and, on
 * accept, adds the generated copies to the drawing. The selected elements go into a temporary
 * group inside a temporary document the size of the drawing. display() passes both documents to
 * the preview view's symmetry handler. The count and alignment controls then act on that handler.
 * accept() takes the handler's newObjects into the drawing as one history batch.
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

class EDSymmetryLinear(private val _a: ADraw) : Dialog(_a) {
    private val _svgTemp = SVGDoc()
    private val _groupTemp = SVGGroup(_svgTemp.currentLayer)
    /**
     * _count is mirrored in tv_count and sent to the handler; it starts at 1 and the minus button
     * keeps it at 1 or above.
     */
    private var _count = 1

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_symmetry_linear)

        // The selected elements themselves are added to the temporary group; they are not removed
        // from the main drawing.
        for ((element, _) in _a._selection._selections) {
            _groupTemp._elements.add(element)
        }

        // Using the drawing's own size keeps the preview in the same coordinate space as the main
        // document.
        _svgTemp.setSize(_a._svg.width, _a._svg.height)
        _svgTemp._elements.add(_groupTemp)

        findViewById<ImageView>(R.id.iv_align_h).setOnClickListener {
            // These safe calls do nothing until display() has started the symmetry handler.
            findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryLinear?.alignH()
        }
        findViewById<ImageView>(R.id.iv_align_v).setOnClickListener {
            findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryLinear?.alignV()
        }
        findViewById<ImageView>(R.id.iv_minus).setOnClickListener {
            if (_count > 1) {
                _count--
                findViewById<TextView>(R.id.tv_count).text = _count.toString()
                findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryLinear?.setCount(_count)
            }
        }
        findViewById<ImageView>(R.id.iv_plus).setOnClickListener {
            _count++
            findViewById<TextView>(R.id.tv_count).text = _count.toString()
            findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryLinear?.setCount(_count)
        }

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener {
            accept()
        }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        window?.setLayout(metrics.widthPixels, metrics.heightPixels)

        val handler = Handler(Looper.getMainLooper())
        handler.post {
            findViewById<VSvgPreview>(R.id.vssvg2).setSvg(_svgTemp)
            // The preview receives both the main document and the temporary group.
            findViewById<VSvgPreview>(R.id.vssvg2).startSymmetryLinear(_a._svg, _groupTemp)
        }
    }

    private fun accept() {
        val batchId = _a._history.batchId
        // Only the handler's newObjects are added; each one is appended to the main document,
        // given the current layer as parent and recorded as new under one batch id.
        for (element in findViewById<VSvgPreview>(R.id.vssvg2)._handlerSymmetryLinear!!.newObjects) {
            _a._history.push(batchId, 'N', element)
            _a._svg._elements.add(element)
            element._parent = _a._svg.currentLayer
        }

        // Gradients are copied from the temporary document into the main one after the new objects
        // are added.
        SVGUtil.copyGradients(_svgTemp, _a._svg)
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
}
