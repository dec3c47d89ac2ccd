/*
 * Shows a popup of selection commands that act on the activity's _selection and the document in
 * _a._svg. Most commands dismiss the popup, change the selection or the elements' lock flags, then
 * post a redraw of the canvas view. Selection mode is a single flag toggled here, and its current
 * value picks the row icons when the popup is built. Lock and inverse both honour each element's
 * _locked flag.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import p.common.Util
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.svg.SVGElement
import p.vsvg.VSvg

class MSelect(private val _a: ADraw) : Dialog(_a) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.m_select)

        // In multi mode, the single row's start icon becomes a transparent one and the multi row's
        // start icon becomes h; the end icons stay the mode icons.
        if (!_a._selection._single) {
            findViewById<TextView>(R.id.tv_select_single).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.transparent_144, 0,
            R.drawable.select_single, 0)
            findViewById<TextView>(R.id.tv_select_multi).setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.h, 0,
                R.drawable.select_multi, 0)
        }

        findViewById<TextView>(R.id.select_canvas).setOnClickListener {
            dismiss()
            _a._selection.selectRoot()
            _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
            // The status shows the root's extent from 0, 0 to the document's width and height,
            // formatted by Util.f2s.
            _a.showStatus(
                "0, 0  -->  ",
                Util.f2s(_a._svg.width) + ", " + Util.f2s(_a._svg.height)
            )
        }
        findViewById<TextView>(R.id.tv_select_single).setOnClickListener {
            dismiss()
            _a._selection._single = true
        }
        findViewById<TextView>(R.id.tv_select_multi).setOnClickListener {
            dismiss()
            _a._selection._single = false
        }
        findViewById<TextView>(R.id.select_all).setOnClickListener {
            dismiss()
            _a._selection.selectAll()
            _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }
        findViewById<TextView>(R.id.select_none).setOnClickListener {
            dismiss()
            _a._selection.clearSelection()
            _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }
        findViewById<TextView>(R.id.select_inverse).setOnClickListener {
            dismiss()
            // The inverse is built from _svg._elements minus the selected and the locked ones. For
            // example, with A selected and C locked among A, B and C, only B ends up selected.
            val list: MutableList<SVGElement> = ArrayList()
            for (e in _a._svg._elements) {
                if (!_a._selection._selections.containsKey(e) && !e._locked)
                    list.add(e)
            }
            // The list is collected before clearing, since the membership test reads the old
            // selection.
            _a._selection.clearSelection()
            _a._selection.createSelections(list)
            _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }
        findViewById<TextView>(R.id.select_lock).setOnClickListener {
            dismiss()
            // Each selected element is locked before the selection is cleared, because clearing
            // first would leave nothing to lock.
            for (sel in _a._selection._selections)
                sel.key._locked = true
            _a._selection.clearSelection()
            _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }
        findViewById<TextView>(R.id.select_unlock).setOnClickListener {
            dismiss()
            // Unlock walks every layer's elements rather than _svg._elements, and it posts no
            // redraw, only a toast.
            for (layer in _a._svg._layers)
                for (e in layer._elements)
                    e._locked = false
            Util.showToast(PApp._instance!!, R.string.tool_select_unlocked)
        }
        findViewById<TextView>(R.id.select_color_absorb).setOnClickListener {
            dismiss()
            // Absorb mode starts first; the alert's OK action does nothing and its cancel action
            // is null, so neither button calls back into this popup.
            _a.findViewById<VSvg>(R.id.vsvg).startColorAbsorb(_a._colorAbsorberCallback)
            Util.showAlert(_a, R.string.tool_select_color_absorb_msg, android.R.string.ok, {}, android.R.string.cancel, null)
        }
    }

    /**
     * The popup is pinned to the left edge, at the same height as the top of the canvas view.
     */
    fun display() {
        with (window!!.attributes) {
            gravity = Gravity.LEFT or Gravity.TOP
            x = 0
            y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()
        }
        show()
    }
}
