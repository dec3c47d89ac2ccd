/*
 * A full-screen dialog that bends the current selection and replaces it with the bent result. The
 * selected elements are grouped and moved to the centre of a temporary document twice the group's
 * size, then handed to the preview's bend handler. The V and H buttons choose the bend axis.
 * Accept deletes the originals and adds the handler's resulting elements to the current layer, all
 * under one history batch.
 */
package p.effect

import android.app.Dialog
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Window
import p.paint.ADraw
import p.paint.R
import p.paint.databinding.EdBend2Binding
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.vsvg.VSvg

class EDBend2(private val _a: ADraw) : Dialog(_a) {
    private val _svgTemp = SVGDoc()
    private val _groupTemp = SVGGroup(_svgTemp.currentLayer)
    private val _vb: EdBend2Binding

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        _vb = EdBend2Binding.inflate(layoutInflater)
        this.setContentView(_vb.root)

        for (e in _a._selection._selections) {
            _groupTemp._elements.add(e.key)
        }
        val rect = _groupTemp.boundsUnmapped()
        val m = Matrix()
        // This moves the group's top-left corner to half its size, which centres it in the doubled
        // document. For example, bounds at (10,20) sized 100x50 are moved by (40,5) into a 200x100
        // document.
        m.postTranslate(rect.width() / 2.0f - rect.left, rect.height() / 2.0f - rect.top)
        _groupTemp._matrix = m
        _svgTemp.setSize(rect.width() * 2.0f, rect.height() * 2.0f)

        _vb.btnCancel.setOnClickListener { dismiss() }
        _vb.btnAccept.setOnClickListener { accept() }
        // After setting the axis, the two icons are swapped so only the chosen axis shows as
        // active.
        _vb.ivV.setOnClickListener {
            _vb.vssvg2._handlerBend2?.let {
                it.setAxisV()
            }
            _vb.ivV.setImageResource(R.drawable.ed_symmetry_linear_v)
            _vb.ivH.setImageResource(R.drawable.pathedit_align_off_h)
        }
        _vb.ivH.setOnClickListener {
            _vb.vssvg2._handlerBend2?.let {
                it.setAxisH()
            }
            _vb.ivV.setImageResource(R.drawable.pathedit_align_off_v)
            _vb.ivH.setImageResource(R.drawable.ed_symmetry_linear_h)
        }
    }

    fun display() {
        show()
        val dm = _a.resources.displayMetrics
        window?.setLayout(dm.widthPixels, dm.heightPixels)

        val h = Handler(Looper.getMainLooper())
        // Posted so the preview is attached and shown before the SVG and bend handler are set.
        h.post {
            _vb.vssvg2.setSvg(_svgTemp)
            _vb.vssvg2.startBend2(_groupTemp)
        }
    }

    private fun accept() {
        val time = _a._history.batchId
        // With no bend yet there is nothing to replace the selection with, so it stays.
        val g = _vb.vssvg2._handlerBend2?.resultG()
        if (g == null) {
            // Returning here also leaves the dialog open.
            return
        }
        for (e in _a._selection._selections) {
            val ec = e.key
            _a._history!!.push(time, 'D', ec);
            // Only the drawing's top-level list is changed, so a selected element nested in
            // another group stays in place.
            _a._svg._elements.remove(ec)
        }

        for (e in g._elements) {
            _a._history.push(time, 'N', e)

            // Each result element is reparented to the current layer, yet it is appended to the
            // document's own element list.
            e._parent = _a._svg.currentLayer
            _a._svg._elements.add(e)
        }

        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
}
