/*
 * A dialog that finds drawing elements up to a pixel size the user enters and deletes them on
 * accept. Run hands the size to EDConciseViewModel together with the drawing, a target document
 * and the shared _elements list. The callback then refreshes the target preview, shows the count
 * of _elements and re-enables the Run button. Accept deletes every element in _elements from its
 * parent under one history batch.
 */
package p.effect

import android.app.Dialog
import android.graphics.Color
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.VSimpleSVG
import p.vsvg.VSvg

// 精简指定尺寸以下杂图：处理前，提示功能存在风险
class EDConcise(private val _a: ADraw) : Dialog(_a) {
    companion object {
        const val TAG = "EDConcise"
    }

    private val _targetSvg = SVGDoc()
    /**
     * This list is shared with the view model. The callback counts it and accept deletes from it,
     * so it has to be filled before accept matters.
     */
    private val _elements = ArrayList<SVGElement>()
    private val _viewModel = EDConciseViewModel(_a._svg, _targetSvg, _elements)
    /**
     * runOnUiThread lets the view model call this from any thread, because the views are only
     * touched on the UI thread.
     */
    private val _callback = {
        _a.runOnUiThread {
            findViewById<VSimpleSVG>(R.id.vssvg).postInvalidate()
            findViewById<TextView>(R.id.tv_count).setText(_elements.size.toString())

            findViewById<Button>(R.id.btn_run).setText(R.string.effect_run)
            findViewById<Button>(R.id.btn_run).isEnabled = true
            findViewById<Button>(R.id.btn_run).setBackgroundColor(Color.GREEN)
        }
    }

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.ed_concise)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_run).setOnClickListener {
            // Empty or non-numeric input starts no run.
            val maxPixels = findViewById<EditText>(R.id.et_pixels).text.toString().toFloatOrNull()
                ?: return@setOnClickListener

            // Run stays disabled and grey until the callback runs, which stops a second run from
            // starting while one is in progress.
            findViewById<Button>(R.id.btn_run).setText(R.string.effect_running)
            findViewById<Button>(R.id.btn_run).isEnabled = false
            findViewById<Button>(R.id.btn_run).setBackgroundColor(Color.LTGRAY)

            _viewModel.concise(
                maxPixels, _callback
            )
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener { accept() }

        // The target document copies the drawing's size so its preview shows elements in the same
        // places.
        _targetSvg.setSize(_a._svg.width, _a._svg.height)
        findViewById<VSimpleSVG>(R.id.vssvg).setSvg(_targetSvg)
    }

    fun display() {
        show()
        val dm = _a.resources.displayMetrics
        window?.setLayout(dm.widthPixels, ListPopupWindow.WRAP_CONTENT)

        // The risk warning appears every time the dialog is displayed, before any run.
        Util.showAlert(
            _a,
            R.string.effect_risky,
            android.R.string.ok,
            {},
            android.R.string.cancel,
            null
        )
    }

    private fun accept() {
        val time = _a._history.batchId
        // 1.删除
        for (e in _elements) {
            _a._history!!.push(time, 'D', e)

            // Each element is removed from its own parent, so nested elements are deleted too.
            // Every listed element must have a parent, or the !! throws.
            val p = e._parent!!
            p._elements.remove(e)
        }
        dismiss()
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }
}
