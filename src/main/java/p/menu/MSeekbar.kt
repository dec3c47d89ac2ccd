/*
 * Provides a reusable integer picker: a seek bar with a numeric label, minus and plus buttons, and
 * an OK button that hands the value to the caller's callback. The label is updated by hand after
 * touch drags and button steps, because the seek bar does not update it. Nothing is reported
 * unless OK is pressed. display sizes the popup and anchors it to the top-right before showing it.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import p.paint.ADraw
import p.paint.R
import p.vsvg.VSvg

/**
 * isPercentage only controls whether the percent sign beside the number is visible; the value
 * itself is never scaled.
 */
class MSeekbar(private val _a: ADraw, initValue: Int, isPercentage: Boolean, private val _callback: (value: Int) -> Unit) : Dialog(_a) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.m_seekbar)

        // initValue is not clamped here, but SeekBar keeps progress within 0..max while the label
        // shows initValue as given.
        findViewById<SeekBar>(R.id.sb).progress = initValue
        if (!isPercentage)
            // INVISIBLE rather than GONE keeps the sign's space, so the layout stays the same in
            // both modes.
            findViewById<TextView>(R.id.tv_percentage).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_progress).text = initValue.toString()
        findViewById<SeekBar>(R.id.sb).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                findViewById<TextView>(R.id.tv_progress).text =
                    findViewById<SeekBar>(R.id.sb).progress.toString()
            }
        })
        // Minus and plus step by one within 0..max. For example, at progress 0 a minus tap changes
        // nothing and the label stays 0.
        findViewById<ImageView>(R.id.iv_minus).setOnClickListener {
            if (findViewById<SeekBar>(R.id.sb).progress > 0) {
                findViewById<SeekBar>(R.id.sb).progress = findViewById<SeekBar>(R.id.sb).progress - 1
                // Setting progress in code does not fire onStopTrackingTouch, so the label is
                // updated here directly.
                findViewById<TextView>(R.id.tv_progress).text = findViewById<SeekBar>(R.id.sb).progress.toString()
            }
        }
        findViewById<ImageView>(R.id.iv_plus).setOnClickListener {
            if (findViewById<SeekBar>(R.id.sb).progress < findViewById<SeekBar>(R.id.sb).max) {
                findViewById<SeekBar>(R.id.sb).progress = findViewById<SeekBar>(R.id.sb).progress + 1
                findViewById<TextView>(R.id.tv_progress).text = findViewById<SeekBar>(R.id.sb).progress.toString()
            }
        }
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The callback runs before dismiss, with the value the bar currently shows.
            _callback(findViewById<SeekBar>(R.id.sb).progress)
            dismiss()
        }
    }

    fun display() {
        // The popup is 6/7 of the screen width in integer pixels; a 1080 px screen gives 6480 / 7
        // = 925.
        val width = _a.resources.displayMetrics.widthPixels
        window?.setLayout(width * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT)
        with (window!!.attributes) {
            gravity = Gravity.TOP or Gravity.RIGHT
            y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()
        }
        show()
    }
}
