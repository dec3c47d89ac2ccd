/*
 * Edits two path-editor settings, viscosity and smoothing mode, in a title-less popup. The
 * controls are loaded from the current editor when the popup is built. Changes are written back
 * only when OK is pressed, so closing the popup any other way discards them. If the canvas has no
 * path editor, the controls show defaults and OK writes nothing.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import p.paint.ADraw
import p.paint.R
import p.vsvg.VSvg

class MPathEditOptions(private val _a: ADraw) : Dialog(_a) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.m_pathedit_options)
        findViewById<TextView>(R.id.tv_viscosity).text = _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._viscosity.toString()
        findViewById<SeekBar>(R.id.sb_viscosity).progress = _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._viscosity ?: 0
        // _smooth is coded 1 for yes and 2 for even; 0, any other value, or a missing editor
        // selects the no button.
        findViewById<RadioGroup>(R.id.rg_smooth).check(
            when (_a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._smooth) {
                1 -> R.id.rb_smooth_yes
                2 -> R.id.rb_smooth_even
                else -> R.id.rb_smooth_no
            }
        )
        findViewById<SeekBar>(R.id.sb_viscosity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The label is refreshed only when the finger lifts, not during the drag, so it can
            // lag the thumb while sliding.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                findViewById<TextView>(R.id.tv_viscosity).text =
                    findViewById<SeekBar>(R.id.sb_viscosity).progress.toString()
            }

        })
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._viscosity =
                findViewById<SeekBar>(R.id.sb_viscosity).progress
            // This maps the radio button back to the same codes used when loading: yes gives 1,
            // even gives 2, anything else gives 0.
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._smooth =
                when (findViewById<RadioGroup>(R.id.rg_smooth).checkedRadioButtonId) {
                    R.id.rb_smooth_yes -> 1
                    R.id.rb_smooth_even -> 2
                    else -> 0
                }
        }
    }

    /**
     * x is the caller's horizontal offset from the left edge, and y lines up with the top of the
     * canvas view.
     */
    fun display(x: Int) {
        with (window!!.attributes) {
            gravity = Gravity.LEFT or Gravity.TOP
            this.x = x
            y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()
        }
        show()
    }
}
