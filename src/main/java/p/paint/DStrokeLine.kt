/*
 * Provides a dialog for editing the stroke of the selected drawing elements: width, opacity, join,
 * cap, dash pattern and path arrows. When it is built, it fills its controls from the style of the
 * one selected element, if exactly one non-root element is selected. On OK, it copies the control
 * values into stroke fields on `draw` and writes them into every selected element's style. Before
 * changing each element it pushes a history entry under one shared batch id, and it recurses into
 * groups that have no style of their own. It then asks the `VSvg` view to redraw.
 */
package p.paint

import android.app.Dialog
import android.database.DataSetObserver
import android.graphics.Paint.Cap
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath
import p.vsvg.VSvg

class DStrokeLine(private val draw: ADraw) : Dialog(draw) {

    /**
     * Drawable ids of the dash patterns, in spinner order; a spinner position indexes straight
     * into this array. Index 0 (`stroke_dash_1`) means a solid line. The order must stay in step
     * with the `setSelection` numbers in `init` and with `addStrokeDashesFromRscId`.
     */
    private val dashes = arrayOf(R.drawable.stroke_dash_1, R.drawable.stroke_dash_1_5, R.drawable.stroke_dash_2_2, R.drawable.stroke_dash_2_5,
            R.drawable.stroke_dash_5_5, R.drawable.stroke_dash_5_10,
            R.drawable.stroke_dash_10_5, R.drawable.stroke_dash_10_10,
            R.drawable.stroke_dash_15_5, R.drawable.stroke_dash_15_10_1_10, R.drawable.stroke_dash_15_10_5_10, R.drawable.stroke_dash_20_10_5_10 )

    /**
     * Fixed-size adapter whose item is its own position; observer registration does nothing
     * because the list never changes. The normal and drop-down views are built the same way,
     * reusing `convertView` when the spinner offers one.
     */
    private val adapterDash: SpinnerAdapter = object : SpinnerAdapter {
        override fun getCount(): Int {
            return dashes.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return R.layout.r_stroke_dash
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = convertView ?: draw.layoutInflater.inflate(R.layout.r_stroke_dash, parent, false)
            view.findViewById<ImageView>(R.id.iv_dash).setImageResource(dashes[position])
            return view
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isEmpty(): Boolean {
            return false
        }

        override fun registerDataSetObserver(observer: DataSetObserver?) {
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = convertView ?: draw.layoutInflater.inflate(R.layout.r_stroke_dash, parent, false)
            view.findViewById<ImageView>(R.id.iv_dash).setImageResource(dashes[position])
            return view
        }
    }

    /**
     * Arrow preview drawables in spinner order; position p stands for arrow shape code p + 1. The
     * 11 entries cover positions 0..10, so shape codes 1..11.
     */
    private val arrows = arrayOf(R.drawable.stroke_arrow_line, R.drawable.stroke_arrow_triangle,
            R.drawable.stroke_arrow_acute, R.drawable.stroke_arrow_triangle_thin,
            R.drawable.stroke_arrow_round_half, R.drawable.stroke_arrow_oval_half,
            R.drawable.stroke_arrow_triangle_blunt, R.drawable.stroke_arrow_rhomb,
            R.drawable.stroke_arrow_line_double, R.drawable.stroke_arrow_line_end, R.drawable.stroke_arrow_triangle_end)

    private val adapterArrow: SpinnerAdapter = object : SpinnerAdapter {
        override fun getCount(): Int {
            return arrows.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return R.layout.r_stroke_arrow
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = convertView ?: draw.layoutInflater.inflate(R.layout.r_stroke_arrow, parent, false)
            view.findViewById<ImageView>(R.id.iv_arrow).setImageResource(arrows[position])
            return view
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isEmpty(): Boolean {
            return false
        }

        override fun registerDataSetObserver(observer: DataSetObserver?) {
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = convertView ?: draw.layoutInflater.inflate(R.layout.r_stroke_arrow, parent, false)
            view.findViewById<ImageView>(R.id.iv_arrow).setImageResource(arrows[position])
            return view
        }
    }


    /**
     * The layout must be set before any `findViewById` call below, so the title is removed and the
     * content is set first.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.d_stroke)

        findViewById<Button>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.iv_ok).setOnClickListener {
            okClicked()
        }

        // Mirrors the seek bar into the text label as the user drags; progress is a percentage
        // that `okClicked` divides by 100.
        findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(sb: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_opacity).text = progress.toString()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        findViewById<Spinner>(R.id.spinner_dash).adapter = adapterDash
        findViewById<Spinner>(R.id.spinner_arrow_style).adapter = adapterArrow

        // The controls are prefilled only for a single, non-root selection; otherwise they keep
        // the defaults from the layout.
        val selections = draw._selection._selections
        if( selections.size == 1 && (!draw._selection.selectionIsRoot())) {
            // `selections` is a map whose keys are the selected elements; its single key is the
            // element shown.
            val key : SVGElement? = if (selections.iterator().hasNext()) selections.iterator().next().key else null

            if( key?._style != null) {
                findViewById<EditText>(R.id.et_width).setText(key._style!!._strokeWidth.toString())
                // Opacity is stored as a fraction and shown as a truncated percent, e.g. 0.755 *
                // 100 = 75.5 becomes 75.
                val opacity = (key._style!!._strokeOpacity * 100f).toInt()
                findViewById<SeekBar>(R.id.sb_opacity).progress = opacity
                findViewById<TextView>(R.id.tv_opacity).text = opacity.toString()
                // There is no "arcs" button, so "arcs" shows as round; null or any unknown join
                // shows as miter.
                findViewById<RadioGroup>(R.id.rg_join).check(
                    when (key._style?._strokeJoin) {
                        "arcs" -> R.id.rb_join_round
                        "round" -> R.id.rb_join_round
                        "bevel" -> R.id.rb_join_bevel
                        else -> R.id.rb_join_miter
                    }
                )

                // A null or BUTT cap selects the butt button.
                findViewById<RadioGroup>(R.id.rg_cap).check(
                    when (key._style?._strokeCap) {
                        Cap.ROUND -> R.id.rb_cap_round
                        Cap.SQUARE -> R.id.rb_cap_square
                        else -> R.id.rb_cap_butt
                    }
                )

                // Dash lists are matched by exact float equality against the known patterns, e.g.
                // [10, 5] selects position 6. A null list selects position 0 (solid). A list that
                // matches no pattern leaves the spinner where the layout put it.
                val dashList = key._style!!._strokeDash
                if( dashList == null)findViewById<Spinner>(R.id.spinner_dash).setSelection(0)
                else if( dashList.size == 2 ) {
                    if( dashList[0] == 1f && dashList[1] == 5f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(1)
                    else if( dashList[0] == 2f && dashList[1] == 2f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(2)
                    else if( dashList[0] == 2f && dashList[1] == 5f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(3)
                    else if( dashList[0] == 5f && dashList[1] == 5f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(4)
                    else if( dashList[0] == 5f && dashList[1] == 10f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(5)
                    else if( dashList[0] == 10f && dashList[1] == 5f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(6)
                    else if( dashList[0] == 10f && dashList[1] == 10f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(7)
                    else if( dashList[0] == 15f && dashList[1] == 5f ) findViewById<Spinner>(R.id.spinner_dash).setSelection(8)
                } else if (dashList.size == 4 ){
                    if( dashList[0] == 15f && dashList[1] == 10f && dashList[2] == 1f && dashList[3] == 10f) findViewById<Spinner>(R.id.spinner_dash).setSelection(9)
                    else if( dashList[0] == 15f && dashList[1] == 10f && dashList[2] == 5f && dashList[3] == 10f) findViewById<Spinner>(R.id.spinner_dash).setSelection(10)
                    else if( dashList[0] == 20f && dashList[1] == 10f && dashList[2] == 5f && dashList[3] == 10f) findViewById<Spinner>(R.id.spinner_dash).setSelection(11)

                }
            }
            // Only paths carry arrows. Shape code n in 2..11 maps to spinner position n - 1, and
            // any other code maps to position 0.
            if( key is SVGPath ) {
                val arrow = key._arrows
                if( arrow != null) {
                    findViewById<Spinner>(R.id.spinner_arrow_style).setSelection( when( arrow._shape) {
                        2 -> 1
                        3 -> 2
                        4 -> 3
                        5 -> 4
                        6 -> 5
                        7 -> 6
                        8 -> 7
                        9 -> 8
                        10 -> 9
                        11 -> 10
                        else -> 0
                    })
                    findViewById<EditText>(R.id.et_arrow_size).setText(arrow._size.toString())
                    findViewById<CheckBox>(R.id.cb_arrow_start).isChecked = arrow._start
                    findViewById<CheckBox>(R.id.cb_arrow_middle).isChecked = arrow._middle
                    findViewById<CheckBox>(R.id.cb_arrow_last).isChecked = arrow._last
                }
            }
        }
    }

    /**
     * The width is set after `show()`, and the window is stretched to the full screen width while
     * its height wraps the content.
     */
    fun display() {
        show()
        val metrics: DisplayMetrics  = draw.getResources().getDisplayMetrics()
        this.window?.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads every control into the stroke fields on `draw`, then applies those values to the whole
     * selection. The values stay on `draw` after the dialog closes.
     */
    private fun okClicked() {
        try {
            // Empty or non-numeric text makes `toFloat` throw, and the width falls back to 0.
            draw._strokeWidth = findViewById<EditText>(R.id.et_width).text.toString().toFloat()
        } catch (e: Exception) {
            draw._strokeWidth = 0f
        }

        // The inverse of the join mapping in `init`; an element that had "arcs" is saved back as
        // "round".
        draw._strokeJoin = when(findViewById<RadioGroup>(R.id.rg_join).checkedRadioButtonId) {
            R.id.rb_join_round -> "round"
            R.id.rb_join_bevel -> "bevel"
            else -> "miter"
        }
        draw._strokeCap =  when(findViewById<RadioGroup>(R.id.rg_cap).checkedRadioButtonId) {
            R.id.rb_cap_round -> Cap.ROUND
            R.id.rb_cap_square -> Cap.SQUARE
            R.id.rb_cap_butt -> Cap.BUTT
            else -> Cap.BUTT
        }

        // A percentage turns back into a fraction, e.g. progress 40 gives 0.4.
        draw._strokeOpacity = findViewById<SeekBar>(R.id.sb_opacity).progress / 100f

        // The inverse of the mapping in `init`: position p gives shape code p + 1, and position 0
        // gives 1.
        draw._strokeArrow =   when(findViewById<Spinner>(R.id.spinner_arrow_style).selectedItemPosition) {
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 8
            8 -> 9
            9 -> 10
            10 -> 11
            else -> 1

        }
        try {
            // An unparsable arrow size falls back to 15.
            draw._strokeArrowSize = findViewById<EditText>(R.id.et_arrow_size).text.toString().toFloat()
        } catch (e: Exception) {
            draw._strokeArrowSize = 15f
        }
        draw._strokeArrowStart = findViewById<CheckBox>(R.id.cb_arrow_start).isChecked
        draw._strokeArrowMiddle = findViewById<CheckBox>(R.id.cb_arrow_middle).isChecked
        draw._strokeArrowLast = findViewById<CheckBox>(R.id.cb_arrow_last).isChecked

        // The dash choice is kept on `draw` as a drawable resource id, not as a list of lengths;
        // it is turned into lengths per element below.
        draw._strokeDash = dashes[findViewById<Spinner>(R.id.spinner_dash).selectedItemPosition]

        // One batch id is read once and reused for every push in this pass, including pushes made
        // inside the group recursion.
        val batchId = draw._history.batchId
        val selections = draw._selection._selections

        // Elements with a style are updated directly, and groups without a style are walked into.
        // Other unstyled elements are skipped. A group that has its own style changes only that
        // style, not its children.
        selections.forEach { (key, _) ->
            if( key._style != null) {
                // The history entry is pushed before any style field changes.
                draw._history.push(batchId, 'S',  key)

                key._style!!._strokeWidth = draw._strokeWidth
                key._style!!._strokeJoin = draw._strokeJoin
                key._style!!._strokeCap = draw._strokeCap
                key._style!!._strokeOpacity = draw._strokeOpacity
                // The solid pattern is stored as a null dash list.
                if( draw._strokeDash == R.drawable.stroke_dash_1) key._style!!._strokeDash = null
                else {
                    // Each element gets a new list, so no two elements share the same dash list
                    // instance.
                    key._style!!._strokeDash = ArrayList<Float>()
                    addStrokeDashesFromRscId(draw._strokeDash, key._style!!._strokeDash!!)
                }
                // Called after every stroke field has been written, so it sees the new values.
                key.createStrokePaint1(draw._svg)

                // Arrows are set only on paths; other element types ignore the arrow controls.
                if( key is SVGPath) {
                    key.setArrow(draw._strokeArrow, draw._strokeArrowSize, draw._strokeArrowStart, draw._strokeArrowMiddle, draw._strokeArrowLast)
                }
            } else if(key is SVGGroup) {
                propagateStrokeChange(batchId, key)
            }

        }

        // `postInvalidate` schedules a redraw of the drawing view so the changed strokes appear.
        draw.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
    /**
     * Appends the on/off lengths for a dash drawable, e.g. `stroke_dash_15_10_1_10` adds 15, 10,
     * 1, 10. Any id not listed here, including `stroke_dash_1`, adds nothing and leaves the list
     * empty. The lengths must match the tables used in `init`.
     */
    private fun addStrokeDashesFromRscId(rscId: Int, strokeDash: ArrayList<Float>) {
        when(rscId) {
            R.drawable.stroke_dash_1_5 -> { strokeDash.add(1f); strokeDash.add(5f)}
            R.drawable.stroke_dash_2_2 ->  { strokeDash.add(2f); strokeDash.add(2f)}
            R.drawable.stroke_dash_2_5 ->  { strokeDash.add(2f); strokeDash.add(5f)}
            R.drawable.stroke_dash_5_5 -> { strokeDash.add(5f); strokeDash.add(5f)}
            R.drawable.stroke_dash_5_10 -> { strokeDash.add(5f); strokeDash.add(10f)}
            R.drawable.stroke_dash_10_5 -> { strokeDash.add(10f); strokeDash.add(5f)}
            R.drawable.stroke_dash_10_10 -> { strokeDash.add(10f); strokeDash.add(10f)}
            R.drawable.stroke_dash_15_5 -> { strokeDash.add(15f); strokeDash.add(5f)}
            R.drawable.stroke_dash_15_10_1_10 -> { strokeDash.add(15f); strokeDash.add(10f); strokeDash.add(1f); strokeDash.add(10f)}
            R.drawable.stroke_dash_15_10_5_10 -> { strokeDash.add(15f); strokeDash.add(10f); strokeDash.add(5f); strokeDash.add(10f)}
            R.drawable.stroke_dash_20_10_5_10 -> { strokeDash.add(20f); strokeDash.add(10f); strokeDash.add(5f); strokeDash.add(10f)}
        }
    }

    /**
     * Repeats the per-element update from `okClicked` for each child of a group without a style,
     * pushing each change under the caller's batch id. It recurses through nested unstyled groups
     * to any depth and stops at the first element that has a style.
     */
    private fun propagateStrokeChange(batchId: Int, e: SVGGroup) {
        e._elements.forEach { element ->
            if( element._style != null) {
                draw._history.push(batchId, 'S',  element)

                element._style!!._strokeWidth = draw._strokeWidth
                element._style!!._strokeJoin = draw._strokeJoin
                element._style!!._strokeCap = draw._strokeCap
                element._style!!._strokeOpacity = draw._strokeOpacity
                if( draw._strokeDash == R.drawable.stroke_dash_1) element._style!!._strokeDash = null
                else {
                    element._style!!._strokeDash = ArrayList<Float>()
                    addStrokeDashesFromRscId(draw._strokeDash, element._style!!._strokeDash!!)
                }
                element.createStrokePaint1(draw._svg)
                if( element is SVGPath) {
                    element.setArrow(draw._strokeArrow, draw._strokeArrowSize, draw._strokeArrowStart, draw._strokeArrowMiddle, draw._strokeArrowLast)
                }
            } else {
                // Unstyled children that are not groups are left unchanged.
                if( element is SVGGroup)propagateStrokeChange(batchId, element)
            }

        }

    }

}
