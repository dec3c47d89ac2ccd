/*
 * Opens a full-screen dialog that previews one path through the preview view's to-circle handler.
 * The path is wrapped in a group inside a scratch document sized like the drawing. display posts
 * setSvg and startToCircle to the main thread. The step and zoom buttons then read and update that
 * handler, and each asserts that the handler is non-null.
 */
package p.effect

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Window
import p.paint.ADraw
import p.paint.databinding.EdToCircleBinding
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGPath

class EDToCircle(private val _a: ADraw, private val _path: SVGPath) : Dialog(_a) {

    private val _svgTemp = SVGDoc()
    private val _groupTemp = SVGGroup(_svgTemp.currentLayer)
    
    /**
     * View binding for the dialog layout, set once in init before any listener can run.
     */
    private val _vb: EdToCircleBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _vb = EdToCircleBinding.inflate(layoutInflater)
        setContentView(_vb.root)

        _groupTemp._elements.add(_path)
        _svgTemp.setSize(_a._svg.width, _a._svg.height)
        _svgTemp._elements.add(_groupTemp)

        _vb.btnCancel.setOnClickListener {
            dismiss()
        }
        _vb.btnAccept.setOnClickListener {
            accept()
        }
        _vb.ivStepsMinus.setOnClickListener {
            // Steps never go below 1; the label and the handler both get the new value, derived
            // from the handler's current count.
            val h = _vb.vssvg2._handlerToCircle!!
            if (h._steps > 1) {
                val steps = h._steps - 1
                _vb.tvSteps.text = "$steps"
                val h2 = _vb.vssvg2._handlerToCircle!!
                h2.setSteps(steps)
            }
        }

        _vb.ivStepsPlus.setOnClickListener {
            val h = _vb.vssvg2._handlerToCircle!!
            val steps = h._steps + 1
            _vb.tvSteps.text = "$steps"
            val h2 = _vb.vssvg2._handlerToCircle!!
            h2.setSteps(steps)
        }
        
        _vb.ivZoomIn.setOnClickListener {
            // Scales the preview matrix by 2 about the view's center, has the handler recompute
            // from it, then redraws; zoom out uses 0.5, so one click of each restores the scale.
            _vb.vssvg2._matrix.postScale(2f, 2f, _vb.vssvg2.width / 2f, _vb.vssvg2.height / 2f)
            val h2 = _vb.vssvg2._handlerToCircle!!
            h2.recalculateMatrix()
            _vb.vssvg2.postInvalidate()
        }
        
        _vb.ivZoomOut.setOnClickListener {
            _vb.vssvg2._matrix.postScale(0.5f, 0.5f, _vb.vssvg2.width / 2f, _vb.vssvg2.height / 2f)
            val h2 = _vb.vssvg2._handlerToCircle!!
            h2.recalculateMatrix()
            _vb.vssvg2.postInvalidate()
        }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        window?.setLayout(metrics.widthPixels, metrics.heightPixels)
        // Posted so the preview is set up in a later main-thread message, after show has returned.
        Handler(Looper.getMainLooper()).post {
            _vb.vssvg2.setSvg(_svgTemp)
            _vb.vssvg2.startToCircle(_groupTemp)
        }
    }

    private fun accept() {
        
    }
}
