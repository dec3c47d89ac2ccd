/*
 * Lets the user pick a handwriting pen and applies the choice to both the drawing screen and the
 * canvas's handwriter. Each option calls setPen, which records the pen number on the draw, updates
 * the pen label's text and top drawable on the main screen, and toggles the fill control. For the
 * two fur pens, setPen also resets the soft width. It then forwards the pen number to the canvas
 * handwriter, if there is one, and dismisses the menu. display() anchors the menu at the top-left
 * corner, level with the canvas view.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import p.paint.ADraw
import p.paint.R
import p.vsvg.VSvg

/**
 * Displays a menu for changing handwriting pen.
 *
 */
class MHandWritePen
/**
 * Instantiates a new m hand write pen.
 *
 * @param draw the draw
 */
(
        /**
         * The draw.
         */
        private val draw: ADraw) : Dialog(draw) {
    /**
     * Instantiates a new m hand write pen.
     */
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_handwrite_pen)

        // Pen types: 1 segment, 2 soft, 3 fur, 4 color soft, 5 color fur, 6 close pen
        findViewById<TextView>(R.id.tv_segment).setOnClickListener { setPen(1) }
        findViewById<TextView>(R.id.tv_soft).setOnClickListener { setPen(2) }
        findViewById<TextView>(R.id.tv_fur).setOnClickListener { setPen(3) }
        findViewById<TextView>(R.id.tv_colorsoft).setOnClickListener { setPen(4) }
        findViewById<TextView>(R.id.tv_colorfur).setOnClickListener { setPen(5) }
        findViewById<TextView>(R.id.tv_closepen).setOnClickListener { setPen(6) }
    }

    /**
     * Display.
     */
    fun display() {
        // The attributes are set before show(), so the menu opens below the canvas's top offset
        // instead of centred.
        val wmlp = window!!.attributes

        wmlp.gravity = Gravity.TOP or Gravity.LEFT
        wmlp.x = 0
        wmlp.y = draw.findViewById<VSvg>(R.id.vsvg).y.toInt()

        show()
    }

    /**
     * Sets the pen.
     *
     * @param pen the new pen
     */
    fun setPen(pen: Int) {
        // The number is stored before the when, so a value outside 1 to 6 is still recorded and
        // forwarded, but changes nothing on screen.
        draw._handWritePen = pen
        when (pen) {
            1 -> {
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setText(R.string.handwrite_segment)
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.handwrite_segment, 0, 0)
                // The fill control is hidden for pens 1 and 6 and shown for pens 2 to 5.
                draw.findViewById<View>(R.id.handwrite_fill).visibility = View.INVISIBLE
            }

            2 -> {
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setText(R.string.handwrite_soft)
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.handwrite_soft, 0, 0)
                draw.findViewById<View>(R.id.handwrite_fill).visibility = View.VISIBLE
            }

            3 -> {
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setText(R.string.handwrite_fur)
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.handwrite_fur, 0, 0)
                // Only pens 3 and 5 reset the soft width to 20; pens 2 and 4 keep whatever width
                // was set before.
                draw._softwidth = 20
                // If the canvas has no handwriter yet, only the draw's value and the label are
                // updated, and the width is kept on the draw.
                draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._softwidth = draw._softwidth
                draw.findViewById<TextView>(R.id.tv_handwrite_softwidth).text = draw._softwidth.toString()
                draw.findViewById<View>(R.id.handwrite_fill).visibility = View.VISIBLE
            }

            4 -> {
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setText(R.string.handwrite_colorsoft)
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.handwrite_colorsoft, 0, 0)
                draw.findViewById<View>(R.id.handwrite_fill).visibility = View.VISIBLE
            }

            5 -> {
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setText(R.string.handwrite_colorfur)
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.handwrite_colorfur, 0, 0)
                draw._softwidth = 20
                draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._softwidth = draw._softwidth
                draw.findViewById<TextView>(R.id.tv_handwrite_softwidth).text = draw._softwidth.toString()
                draw.findViewById<View>(R.id.handwrite_fill).visibility = View.VISIBLE
            }

            6 -> {
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setText(R.string.handwrite_closepen)
                draw.findViewById<TextView>(R.id.tv_handwrite_pen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.handwrite_closepen, 0, 0)
                draw.findViewById<View>(R.id.handwrite_fill).visibility = View.INVISIBLE
            }
        }
        // This runs after the when for every pen value, and is skipped silently when no handwriter
        // exists.
        draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._penType = pen
        // setPen is public and always ends by dismissing, so calling it from elsewhere also closes
        // this menu.
        dismiss()
    }
}
