/*
 * Edits the fill of the current selection: solid colour, gradients, copying from stroke, and fill
 * opacity. When the dialog is built, a single non-root selection is read back into the UI: the row
 * for its fill kind is marked, and its fill opacity is loaded into the seek bar and label. The
 * colour and gradient entries dismiss this menu and open other dialogs, which receive the draw's
 * fill colour callback. The opacity only reaches the elements when OK is pressed: okClicked stores
 * it in draw._fillOpacity and pushes it down the selection recursively, then redraws the canvas.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import p.paint.ADraw
import p.paint.DColor3
import p.paint.DSelectColor
import p.paint.R
import p.preview.DGradient2
import p.svg.SVGElement
import p.svg.SVGGroup
import p.vsvg.VSvg

/**
 * The menu choice of FILL3.
 *
 */

class MFill3
/**
 * Instantiates a new fill menu.
 *
 * @param draw the draw
 */
(
        /**
         * The draw.
         */
        private val draw: ADraw) : Dialog(draw) {
    /**
     * Instantiates a new mfill3.
     */
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_fill3)

        // With several elements selected, or the root selected, no row is marked and the seek bar
        // keeps its layout default.
        if (draw._selection._selections.size == 1 && !draw._selection.selectionIsRoot()) {
            var s = draw._selection._selections.entries.iterator()
            var e: SVGElement? = null

            if (s.hasNext()) {
                e = s.next().key
            }
            if (e != null && e._style != null) {
                // A named paint takes priority. If the name matches neither a linear nor a radial
                // gradient, no row is marked, and the colour row is not tried either.
                if (e._style!!._fillPaintName != null) {
                    if (draw._svg.getNamedLinearGradient(e._style!!._fillPaintName!!) != null) {
                        findViewById<TextView>(R.id.fill_lg).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.h, 0, 0, 0)
                    } else if (draw._svg.getNamedRadialGradient(e._style!!._fillPaintName!!) != null) {
                        findViewById<TextView>(R.id.fill_rg).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.h, 0, 0, 0)
                    }
                } else if (e._style!!._fillOpacity > 0f) {
                    findViewById<TextView>(R.id.fill_color).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.h, 0, 0, 0)
                }

                // The fraction is scaled to a percentage and truncated, for example 0.756 becomes
                // 75.
                val opacity = (e._style!!._fillOpacity * 100f).toInt()

                findViewById<TextView>(R.id.tv_opacity)!!.text = opacity.toString()
                findViewById<SeekBar>(R.id.sb_opacity)!!.progress = opacity
            }
        }

        findViewById<ImageView>(R.id.iv_color_palette)!!.setOnClickListener {
            dismiss()
            // The palette dialog receives the current fill colour as its start value, while the
            // library dialog gets only the callback.
            DColor3(draw, draw._fillColor, draw._fillColorCallback).display()
        }

        findViewById<ImageView>(R.id.iv_color_library)!!.setOnClickListener {
            dismiss()
            DSelectColor(draw, draw._fillColorCallback).display()
        }

        findViewById<TextView>(R.id.fill_lg).setOnClickListener {
            dismiss()
            DGradient2(draw, false, true).display()
        }

        findViewById<TextView>(R.id.fill_rg).setOnClickListener {
            dismiss()
            DGradient2(draw, false, false).display()
        }

        findViewById<TextView>(R.id.fill_from_stroke).setOnClickListener {
            dismiss()
            copyFromStroke()
        }
        // Dragging only mirrors the value into the label; no element changes until OK.
        findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_opacity).text = progress.toString()
            }

            override fun onStartTrackingTouch(sb: SeekBar) {
            }

            override fun onStopTrackingTouch(sb: SeekBar) {
            }
        })

        findViewById<Button>(R.id.iv_ok).setOnClickListener { okClicked() }
    }

    /**
     * Display the menu.
     */
    fun display() {
        val wmlp = window!!.attributes

        wmlp.gravity = Gravity.TOP or Gravity.LEFT
        wmlp.x = 0
        wmlp.y = draw.findViewById<VSvg>(R.id.vsvg).y.toInt()

        show()
    }

    /**
     * Copy from stroke.
     */
    private fun copyFromStroke() {
        // A selected element that has a style is copied directly, even if it is a group. Only
        // groups without a style are descended into.
        var e: SVGElement?

        for (entry in draw._selection._selections.entries) {
            e = entry.key
            if (e._style != null) {
                e._style!!._fillPaintName = e._style!!._strokePaintName
                e._style!!._fillColor = e._style!!._strokeColor
                e._style!!._fillOpacity = e._style!!._strokeOpacity
                // This is called after the three fill fields are overwritten, so it sees the
                // stroke values.
                e.createFillPaint1(draw._svg)
            } else if (e is SVGGroup) {
                propagateCopyFromStroke(e)
            }
        }
        // The canvas is redrawn once, after every selected element has been updated.
        draw.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }

    /**
     * Propagate copy from stroke.
     *
     * @param g the g
     */
    private fun propagateCopyFromStroke(g: SVGGroup) {
        // The same rule applies at every depth: children that have a style are copied, and
        // style-less subgroups recurse.
        for (e2 in g._elements) {
            if (e2._style != null) {
                e2._style!!._fillPaintName = e2._style!!._strokePaintName
                e2._style!!._fillColor = e2._style!!._strokeColor
                e2._style!!._fillOpacity = e2._style!!._strokeOpacity
                e2.createFillPaint1(draw._svg)
            } else if (e2 is SVGGroup) {
                propagateCopyFromStroke(e2)
            }
        }
    }

    /**
     * OK clicked.
     */
    private fun okClicked() {
        dismiss()
        // Progress becomes a fraction, for example 40 becomes 0.4. It is stored before the loop
        // because setOpacityRecursive reads it from draw.
        draw._fillOpacity = ((findViewById<View>(R.id.sb_opacity) as SeekBar).progress.toFloat()) / 100f
        for (entry in draw._selection._selections.entries) {
            setOpacityRecursive(entry.key)
        }
        draw.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }

    /**
     * Sets the opacity recursive.
     *
     * @param e the new opacity recursive
     */
    private fun setOpacityRecursive(e: SVGElement) {
        // Styled elements take the new fill opacity and get their fill paint rebuilt. A group
        // without a style resets its own opacity to 1 and passes its inherited opacity down
        // unchanged, for example 0.5 times 1 gives 0.5 to every child, before recursing.
        if (e._style != null) {
            e._style!!._fillOpacity = draw._fillOpacity
            e.createFillPaint1(draw._svg)
        } else if (e is SVGGroup) {
            e._opacity = 1f
            val o = e._opacityInherited * e._opacity
            for (e2 in e._elements) {
                e2._opacityInherited = o
                setOpacityRecursive(e2)
            }
        }
    }
}
