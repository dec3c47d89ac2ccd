package p.menu

import android.app.Dialog
import android.view.Window
import p.paint.ADraw
import p.paint.Clipboard
import p.paint.R
import p.paint.databinding.DPastePositionBinding
import p.vsvg.VSvg

/**
 * The Class DPasteTo.
 */
class DPasteTo
/**
 * Instantiates a new d paste to.
 *
 * @param draw the draw
 */
(
        /**
         * The draw.
         */
        private val draw: ADraw) : Dialog(draw) {

    init {
	
    	// The title feature must be requested before setContentView, or the framework throws.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE)
	    val binding = DPastePositionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnOk.setOnClickListener {
            dismiss()
            // The checked state of rbPasteFrom is passed as the paste mode, then the canvas view
            // is asked to redraw on its next frame.
            Clipboard.pasteTo(draw._svg, draw._history, binding.rbPasteFrom.isChecked)
            draw.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }
    }
}
