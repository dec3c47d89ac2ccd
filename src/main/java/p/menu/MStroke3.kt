/*
 * Shows a stroke menu dialog anchored at the canvas's top-left. For a single non-root selection,
 * it marks whichever stroke kind is in use: linear gradient, radial gradient or plain color. Each
 * entry dismisses this dialog and then either opens a follow-up dialog or, for copy-from-fill,
 * rewrites the stroke of every selected element from its fill. Styleless groups are handled by
 * recursing into their children.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import p.paint.ADraw
import p.paint.DColor3
import p.paint.DSelectColor
import p.paint.DStrokeLine
import p.paint.R
import p.preview.DGradient2
import p.svg.SVGGroup
import p.vsvg.VSvg

class MStroke3(private val _a: ADraw) : Dialog(_a) {
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_stroke3)

        // gradient icons
        if (_a._selection._selections.size == 1 && _a._selection.selectionIsRoot() == false) {
            for (ent in _a._selection._selections.entries) {
                val elt = ent.key
                // A named paint is tested against linear gradients first, so linear wins if both
                // lookups match. A name found in neither gets no marker.
                if (elt._style?._strokePaintName != null) {
                    if (_a._svg.getNamedLinearGradient(elt._style!!._strokePaintName!!) != null) {
                        findViewById<TextView>(R.id.stroke_lg).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.h, 0, 0, 0)

                    } else if (
                        _a._svg.getNamedRadialGradient(elt._style!!._strokePaintName!!) != null
                    ) {
                        findViewById<TextView>(R.id.stroke_rg).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.h, 0, 0, 0)

                    }
                } else if (elt._style != null && elt._style!!._strokeOpacity > 0) {
                    findViewById<TextView>(R.id.stroke_color).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.h, 0, 0, 0)

                }
            }
        }


        // Each handler dismisses before opening the next dialog, so only one menu is showing at a
        // time.
        val paletteClicked = fun(_v: View) {
            dismiss()
            // Hands over the current stroke color and the shared stroke callback.
            DColor3(_a, _a._strokeColor, _a._strokeColorCallback).display()
        }

        val libraryClicked = fun(_v: View) {
            dismiss()
            DSelectColor(_a, _a._strokeColorCallback).display()
        }

        findViewById<ImageView>(R.id.iv_palette).setOnClickListener(paletteClicked)

        findViewById<ImageView>(R.id.iv_library).setOnClickListener(libraryClicked)

        // stroke gradients
        findViewById<TextView>(R.id.stroke_lg).setOnClickListener {
            dismiss()
            DGradient2(_a, true, true).display()
        }

        findViewById<TextView>(R.id.stroke_rg).setOnClickListener {
            dismiss()
            DGradient2(_a, true, false).display()
        }

        // copy fill to stroke for the selection
        findViewById<TextView>(R.id.stroke_from_fill).setOnClickListener {
            dismiss()
            copyFromFill()
        }

        findViewById<TextView>(R.id.stroke_line).setOnClickListener {
            dismiss()
            DStrokeLine(_a).display()
        }
    }

    fun display() {
        val lp = this.window!!.attributes
        lp.gravity = Gravity.TOP + Gravity.LEFT
        lp.x = 0
        lp.y = (_a.findViewById<VSvg>(R.id.vsvg).getY().toInt())
        show()
    }

    // copy fill to stroke
    private fun copyFromFill() {
        for (ent in _a._selection._selections.entries) {
            val elt = ent.key
            if (null != elt._style) {
                // Copies the paint name, color and opacity together, so a gradient fill reference
                // becomes the stroke's reference too.
                elt._style!!._strokePaintName = elt._style!!._fillPaintName
                elt._style!!._strokeColor = elt._style!!._fillColor
                elt._style!!._strokeOpacity = elt._style!!._fillOpacity
                // Must run after the three assignments so the stroke paint is rebuilt from the
                // copied values.
                elt.createStrokePaint1(_a._svg)
            } else if (elt is SVGGroup) {
                propagateCopyFromFill(elt)
            }
        }
        // Requests one redraw after every element has been updated.
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }

    /**
     * Applies the same per-element rules to each child and recurses through nested styleless
     * groups to any depth.
     */
    private fun propagateCopyFromFill(g: SVGGroup) {
        for (elt in g._elements) {
            if (null != elt._style) {
                elt._style!!._strokePaintName = elt._style!!._fillPaintName
                elt._style!!._strokeColor = elt._style!!._fillColor
                elt._style!!._strokeOpacity = elt._style!!._fillOpacity
                elt.createStrokePaint1(_a._svg)
            } else if (elt is SVGGroup) {
                propagateCopyFromFill(elt)
            }
        }
    }
}
