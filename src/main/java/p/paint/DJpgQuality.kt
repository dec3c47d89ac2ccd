/*
 * Dialog for choosing a JPEG quality with a seek bar, echoing the current value in a text view and
 * passing the bar's progress to the listener when OK is pressed.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

/**
 * Select quality for jpg
 */
class DJpgQuality(private val _activity: Activity, private val _listener:(quality:Int)->Unit) : Dialog(_activity){

    /* Seekbar listener, print out progress when changed */
    private  val _sbQualityListener = object: SeekBar.OnSeekBarChangeListener {

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        // Runs on user drags and on programmatic changes alike, since fromUser is ignored.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            findViewById<TextView>(R.id.tv_quality).setText("" + progress)
        }
    }

    init {
        setContentView(R.layout.d_jpg_quality)
        findViewById<SeekBar>(R.id.sb_quanlity).setOnSeekBarChangeListener(_sbQualityListener)
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The raw progress is passed on without scaling, so its range is whatever the layout
            // gives the seek bar.
            val quality = findViewById<SeekBar>(R.id.sb_quanlity).progress
            _listener(quality)
            dismiss()
        }

    }

    fun display() {
        show()
        val dm = _activity.resources.displayMetrics
        if (window != null)
            window!!.setLayout(7 * dm.widthPixels / 8, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
