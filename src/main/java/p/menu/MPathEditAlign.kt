/*
 * Pops up a three-choice menu that sets the alignment mode for editing. Each choice dismisses the
 * menu, gives the canvas's path editor and grid editor matching constants for none, horizontal or
 * vertical, and sets the matching top icon on tv. The editors are reached through ?., so an absent
 * editor is skipped while the icon still changes. display() opens the menu at the top-left,
 * aligned with the top of the canvas.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import p.paint.ADraw
import p.paint.R
import p.vsvg.VSvg
import p.vsvg.VSvgGridEditer
import p.vsvg.VSvgPathEditer

class MPathEditAlign(private val _a: ADraw, private val tv: TextView) : Dialog(_a) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_pathedit_align)
        findViewById<TextView>(R.id.pathedit_align_off).setOnClickListener {
            dismiss()
            // Both editors get the same choice, so path and grid editing stay in the same
            // alignment mode.
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._align =VSvgPathEditer.ALIGN_NONE
            _a.findViewById<VSvg>(R.id.vsvg)._gridEditer?._mode = VSvgGridEditer.MODE_ALIGN_NONE
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pathedit_align_off, 0, 0)
        }
        findViewById<TextView>(R.id.pathedit_align_h).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._align = VSvgPathEditer.ALIGN_H
            _a.findViewById<VSvg>(R.id.vsvg)._gridEditer?._mode = VSvgGridEditer.MODE_ALIGN_H
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pathedit_align_h, 0, 0)
        }
        findViewById<TextView>(R.id.pathedit_align_v).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._align =VSvgPathEditer.ALIGN_V
            _a.findViewById<VSvg>(R.id.vsvg)._gridEditer?._mode = VSvgGridEditer.MODE_ALIGN_V
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pathedit_align_v, 0, 0)
        }
    }

    /**
     * Same placement as the layer menu, but anchored to the left edge.
     */
    fun display() {
        val wlp = window!!.attributes
        wlp.gravity = Gravity.TOP or Gravity.LEFT
        wlp.x = 0
        wlp.y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()
        show()
    }
}
