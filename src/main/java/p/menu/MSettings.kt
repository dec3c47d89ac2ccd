/*
 * Shows a settings dialog for the drawing screen and copies the current values into its controls
 * when it is built. These values are the keep-ratio flag, the ruler's visibility, dock, step and
 * color, the selector color and the touch tolerance. Color swatch clicks only update two pending
 * fields and their previews. OK closes the dialog and writes the checkboxes, spinner and pending
 * colors back to the activity, its views and VSvgSelection. The touch tolerance is the exception:
 * it is saved to preferences on every seek bar move.
 */
package p.menu

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import p.colorpicker.TVColor
import p.common.MyPref
import p.paint.ADraw
import p.paint.R
import p.vsvg.VRuler
import p.vsvg.VSvg
import p.vsvg.VSvgSelection

class MSettings(private val _a: ADraw) : Dialog(_a) {
    /**
     * Pending selector color, seeded from the current global value and applied only by okClicked.
     */
    private var _selector_color = VSvgSelection._color
    /**
     * Each swatch's background must be a ColorDrawable or null; any other drawable type makes the
     * cast throw. A null background falls back to the constant.
     */
    private val _selectorColorClicker =  { v: View ->
        val colorDrawable: ColorDrawable? = v.background as ColorDrawable?
        _selector_color = (colorDrawable?.getColor() ?: -0x10000)
        findViewById<TVColor>(R.id.tv_selector_color).showColor(_selector_color)
    }
    /**
     * Read once at construction; if the ruler view is absent the constant is used instead.
     */
    private var _ruler_color = (_a.findViewById<VRuler?>(R.id.ruler)?.color ?: -0xff0001)
    private val _rulerColorClicker = { v: View ->
        val colorDrawable = v.background as ColorDrawable?
        _ruler_color = (colorDrawable?.getColor() ?: -0xff0001)
        findViewById<TVColor>(R.id.tv_ruler_color).showColor(_ruler_color)
    }

    init {
        // Android requires window features to be requested before the content view is set, so this
        // call must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_settings)

        // checked boxes
        findViewById<CheckBox>(R.id.cb_keepratio).isChecked = _a.findViewById<VSvg>(R.id.vsvg)._touchHandler._keepRatio
        findViewById<CheckBox>(R.id.cb_ruler).isChecked = (_a.findViewById<VRuler>(R.id.ruler).visibility == View.VISIBLE)
        findViewById<CheckBox>(R.id.cb_ruler_dock).isChecked = _a._ruler_dock

        findViewById<TVColor>(R.id.tv_selector_color).showColor(_selector_color)

        // Falls back to 50 when the preference has never been stored.
        val pref = MyPref.getPref("PREF_TOUCH_TOLERANCE", 50)

        findViewById<TextView>(R.id.tv_touch_sensitivity).text = "$pref"

        // Progress is set before the listener is attached below, so this initial value does not
        // trigger a redundant preference write.
        findViewById<SeekBar>(R.id.sb_touch_tolerance).progress = pref

        // define spinner content
        val adapter = ArrayAdapter.createFromResource(_a,
            R.array.ruler_steps, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinner_ruler_step).adapter = adapter

        // Finds the current step by its text; for example, a step of 10 selects the entry "10".
        findViewById<Spinner>(R.id.spinner_ruler_step).setSelection(
            adapter.getPosition("" + _a.findViewById<VRuler>(R.id.ruler)._step))


        // register colors for selector
        findViewById<TextView>(R.id.tv_black).setOnClickListener(_selectorColorClicker)
        findViewById<TextView>(R.id.tv_white).setOnClickListener(_selectorColorClicker)
        findViewById<TextView>(R.id.tv_red).setOnClickListener(_selectorColorClicker)
        findViewById<TextView>(R.id.tv_green).setOnClickListener(_selectorColorClicker)
        findViewById<TextView>(R.id.tv_blue).setOnClickListener(_selectorColorClicker)
        findViewById<TextView>(R.id.tv_yellow).setOnClickListener(_selectorColorClicker)
        findViewById<TextView>(R.id.tv_cyan).setOnClickListener(_selectorColorClicker)
        findViewById<TextView>(R.id.tv_magenta).setOnClickListener(_selectorColorClicker)


        // The ruler swatches update only the pending ruler color, never the selector color.
        findViewById<TextView>(R.id.tv_ruler_blue).setOnClickListener(_rulerColorClicker)
        findViewById<TextView>(R.id.tv_ruler_cyan).setOnClickListener(_rulerColorClicker)
        findViewById<TextView>(R.id.tv_ruler_gray1).setOnClickListener(_rulerColorClicker)
        findViewById<TextView>(R.id.tv_ruler_gray2).setOnClickListener(_rulerColorClicker)
        findViewById<TextView>(R.id.tv_ruler_green).setOnClickListener(_rulerColorClicker)
        findViewById<TextView>(R.id.tv_ruler_magenta).setOnClickListener(_rulerColorClicker)
        findViewById<TextView>(R.id.tv_ruler_red).setOnClickListener(_rulerColorClicker)
        findViewById<TextView>(R.id.tv_ruler_yellow).setOnClickListener(_rulerColorClicker)
        findViewById<TVColor>(R.id.tv_ruler_color).showColor(_ruler_color)


        // Unlike the other settings, the tolerance is persisted immediately, so it survives even
        // if the dialog is closed without OK.
        findViewById<SeekBar>(R.id.sb_touch_tolerance).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    findViewById<TextView>(R.id.tv_touch_sensitivity).text = "" + progress
                    MyPref.setPref("PREF_TOUCH_TOLERANCE", progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            } )

        findViewById<Button>(R.id.btn_ok).setOnClickListener { okClicked()  }
    }

    fun display() {
        // Edits the window's own attributes object before show(), pinning the dialog to the
        // top-right and aligning its top with the canvas view's y.
        val lp: WindowManager.LayoutParams = this.window!!.attributes
        lp.gravity = Gravity.TOP + Gravity.RIGHT
        lp.y = (_a.findViewById<VSvg>(R.id.vsvg).y.toInt())
        show()
    }

    /**
     * The dialog is dismissed first and the settings are then applied. Closing it any other way
     * discards everything except the tolerance.
     */
    fun okClicked() {
        dismiss()

        _a.findViewById<VSvg>(R.id.vsvg)._touchHandler._keepRatio = findViewById<CheckBox>(R.id.cb_keepratio).isChecked

        val ruler_step_str = _a.resources.getStringArray(R.array.ruler_steps)

        // The selected index is mapped back to the array entry and parsed, so every ruler_steps
        // entry must be an integer string or toInt throws.
        _a.findViewById<VRuler>(R.id.ruler)._step = (ruler_step_str[findViewById<Spinner>(R.id.spinner_ruler_step).selectedItemPosition]).toInt()

        // INVISIBLE hides the ruler while keeping its layout space.
        _a.findViewById<VRuler>(R.id.ruler).visibility = if (findViewById<CheckBox>(R.id.cb_ruler).isChecked) View.VISIBLE else View.INVISIBLE

        _a._ruler_dock = findViewById<CheckBox>(R.id.cb_ruler_dock).isChecked

        _a.findViewById<VRuler>(R.id.ruler).color(_ruler_color)

        // selector color
        VSvgSelection.setColor(_selector_color)
    }
}
