/*
 * Shows a small canvas-edit menu whose only wired entry, crop, switches the drawing screen into
 * clipping mode. The crop handler clears the selection, starts clipping on the canvas view, then
 * shows the clip-path toolbar and one main toolbar, and hides clip-path buttons 2 to 9. display()
 * must be used instead of a plain show(), because it anchors the dialog to the top-left corner at
 * the canvas view's vertical offset before showing it.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import p.paint.ADraw
import p.paint.R
import p.vsvg.VSvg

/**
 * Class MEditCanvas.
 *
 */

class MEditCanvas
/**
 * Instantiates a new module for canvas editing.
 *
 * @param draw the draw
 */
(
        /**
         * The draw.
         */
        private val draw: ADraw) : Dialog(draw) {
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_edit_canvas)

        findViewById<TextView>(R.id.edit_crop).setOnClickListener {
            dismiss()

            // The selection is cleared before clipping starts, so the clip begins with nothing
            // selected.
            draw._selection.clearSelection()
            draw.findViewById<VSvg>(R.id.vsvg).startClip(draw)

            draw.findViewById<LinearLayout>(R.id.toolbar_clippath).visibility = View.VISIBLE

            // Only INVISIBLE counts here: a horizontal toolbar that is GONE or already VISIBLE
            // goes to the else branch, and the vertical toolbar is shown instead.
            if (draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility == View.INVISIBLE) {
                draw.findViewById<HorizontalScrollView>(R.id.toolbar_main_hsv).visibility = View.VISIBLE
            } else {
                draw.findViewById<ScrollView>(R.id.toolbar_main_sv).visibility = View.VISIBLE
            }
            draw.findViewById<ImageView>(R.id.clippath_2).visibility = View.GONE
            draw.findViewById<ImageView>(R.id.clippath_3).visibility = View.GONE
            draw.findViewById<ImageView>(R.id.clippath_4).visibility = View.GONE
            draw.findViewById<ImageView>(R.id.clippath_5).visibility = View.GONE
            draw.findViewById<ImageView>(R.id.clippath_6).visibility = View.GONE
            draw.findViewById<ImageView>(R.id.clippath_7).visibility = View.GONE;
            draw.findViewById<ImageView>(R.id.clippath_8).visibility = View.GONE
            draw.findViewById<ImageView>(R.id.clippath_9).visibility = View.GONE
        }
    }

    /**
     * Display.
     */
    fun display() {
        // The attributes are changed in place before show(), so the dialog opens at this position.
        val wmlp = window!!.attributes

        wmlp.gravity = Gravity.TOP or Gravity.LEFT
        wmlp.x = 0
        // The canvas view's y is a float offset in its parent and is truncated, for example 120.7
        // becomes 120, so the menu's top lines up with the canvas.
        wmlp.y = draw.findViewById<VSvg>(R.id.vsvg).y.toInt()

        show()
    }
}
