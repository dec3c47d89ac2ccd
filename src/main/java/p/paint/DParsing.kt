/*
 * Progress dialog for SVG parsing that cannot be cancelled by back or by an outside touch, and
 * whose OK starts disabled. The caller shows it with display, feeds counters through setProgress
 * as parsing goes on, then calls enableOk so the user can close it.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import p.svg.SVGParser

/**
 *  Show progress of parsing
 */
class DParsing(private val _activity: Activity): Dialog(_activity){

    init {
        setContentView(R.layout.d_parsing)
        findViewById<Button>(R.id.btn_ok).setEnabled(false)
        findViewById<Button>(R.id.btn_ok).setOnClickListener { dismiss() }
        // With cancelling blocked and OK disabled, it closes only after the caller calls enableOk
        // or dismisses it directly.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun display() {
        show()

        val dm = _activity.getResources().getDisplayMetrics()
        if (window != null)
            window!!.setLayout(7*dm.widthPixels/8, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // call this repeatedly with updated progress
    fun setProgress(p: SVGParser.ParsingProgress) {
        findViewById<TextView>(R.id.tv_total).setText(p._total.toString())
        findViewById<TextView>(R.id.tv_lg).setText(p._lg.toString())
        findViewById<TextView>(R.id.tv_rg).setText(p._rg.toString())
        findViewById<TextView>(R.id.tv_grp).setText(p._grp.toString())
        findViewById<TextView>(R.id.tv_shape).setText(p._shapes.toString())
        findViewById<TextView>(R.id.tv_path).setText(p._path.toString())
        findViewById<TextView>(R.id.tv_images).setText(p._images.toString())
        findViewById<TextView>(R.id.tv_txt).setText(p._txt.toString())
        findViewById<TextView>(R.id.tv_grpdel).setText(p._grpDel.toString())
        findViewById<TextView>(R.id.tv_arcs).setText(p._arcs.toString())
        // The error text is replaced only when an error is present, so a later progress without an
        // error leaves the earlier message shown.
        if (p._error!=null)
            findViewById<TextView>(R.id.tv_error).setText(p._error)
    }

    fun enableOk() {
        findViewById<Button>(R.id.btn_ok).setEnabled(true)
    }
}
