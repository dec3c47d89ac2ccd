/*
 * Opens the help options: inspecting an element, the user manual, tips, and the FAQ. Each entry
 * dismisses the menu first, then opens either a dialog or a new activity started from the draw
 * activity. display() places the menu at the top-right corner, level with the canvas view.
 */
package p.menu

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import p.paint.ADraw
import p.paint.AFaq
import p.paint.AUserManual
import p.paint.DInspect
import p.paint.DTips
import p.paint.R
import p.svg.SVGElement
import p.vsvg.VSvg

/**
 * Dialog to select the kind of help to obtain.
 *
 */

class MHelp
/**
 * Instantiates a new menu for help.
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
        setContentView(R.layout.m_help)

        findViewById<TextView>(R.id.help_inspect).setOnClickListener {
            dismiss()

            // Only the first selected item is inspected
            var e: SVGElement? = null
            // The loop exits after its first entry. With an empty selection, e stays null and
            // nothing opens.
            for (entry in draw._selection._selections.entries) {
                e = entry.key
                break
            }

            if (e != null) DInspect(draw, e).display()
        }

        findViewById<TextView>(R.id.help_manual).setOnClickListener {
            dismiss()
            draw.startActivity(Intent(draw, AUserManual::class.java))
        }

        findViewById<TextView>(R.id.help_tips).setOnClickListener {
            dismiss()
            DTips(draw).display()
        }

        findViewById<TextView>(R.id.help_faq).setOnClickListener {
            dismiss()
            draw.startActivity(Intent(draw, AFaq::class.java))
        }
    }

    /**
     * Display the menu.
     */
    fun display() {
        val wmlp = window!!.attributes

        // Unlike the other menus, this one is anchored to the right, so an x of 0 places it
        // against the right edge.
        wmlp.gravity = Gravity.TOP or Gravity.RIGHT
        wmlp.x = 0
        wmlp.y = draw.findViewById<VSvg>(R.id.vsvg).y.toInt()

        show()
    }
}
