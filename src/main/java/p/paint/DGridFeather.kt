/*
 * Edits a radius, an inside color, an outside color and a fill flag, and returns them through a
 * callback on OK. Each color swatch opens DColor3 seeded with the current value. The pick comes
 * back through the same callback that sets the initial swatch. An unparsable radius makes OK do
 * nothing, leaving the dialog open.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import p.colorpicker.TVColor
import p.common.Util

class DGridFeather(private val _a: Activity, radius: Float, inside: Int, outside: Int, private val _callback: (radius: Float, inside: Int, outside: Int, filled: Boolean) -> Unit): Dialog(_a) {
    /**
     * These are placeholders only, since init replaces both with the constructor's colors before
     * any use.
     */
    private var _outside = 0xffffff
    private var _inside = Color.RED

    private val _outsideCallback = {color: Int ->
        _outside = color
        findViewById<TVColor>(R.id.tv_outside).showColor(_outside)
    }

    private val _insideCallback = {color: Int ->
        _inside = color
        findViewById<TVColor>(R.id.tv_inside).showColor(_inside)
    }

    init {
        setContentView(R.layout.d_grid_feather)
        findViewById<EditText>(R.id.et_radius).setText(Util.f2s(radius))
        // Calling the callbacks here sets the fields and paints both swatches in one step.
        _outsideCallback(outside)
        _insideCallback(inside)

        findViewById<TVColor>(R.id.tv_outside).setOnClickListener {
            DColor3(_a, _outside, _outsideCallback).display()
        }

        findViewById<TVColor>(R.id.tv_inside).setOnClickListener {
            DColor3(_a, _inside, _insideCallback).display()
        }

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // With toFloatOrNull and return@, bad input is silently ignored rather than thrown.
            val radius = findViewById<EditText>(R.id.et_radius).text.toString().toFloatOrNull()
                ?: return@setOnClickListener
            dismiss()
            _callback(
                radius,
                _inside,
                _outside,
                findViewById<CheckBox>(R.id.cb_fill).isChecked)
        }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        window?.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
