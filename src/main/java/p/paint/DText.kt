/*
 * Shows a dialog that either edits an existing SVGText or creates a new one, from a text, a size,
 * bold and italic flags and a font chosen from one of several font lists. The init block attaches
 * one shared listener to the source checkboxes; that listener refills the spinner adapter, so the
 * same list order backs both the spinner and the lookup that preselects an edited element's font.
 * display() must run after construction: it shows the window and stores the screen centre in
 * drawing coordinates for new text. okClicked reads the controls and records every change in
 * _a._history before or after applying it.
 */
package p.paint

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import p.common.Util
import p.net.ADlFont
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGText
import p.vsvg.VSvg

//*********************************************************************
// Insert text.
//*********************************************************************
class DText(private val _a: ADraw, //main activity
                              private val _editingText: SVGText?, //in case of edit
                              private val _textOnPath: SVGPath? //in case of text-on-path
) : Dialog(_a) {
    /**
     * Re-entry guard: the source listener itself checks and unchecks boxes, which fires the
     * listener again; while this is true those nested calls return at once.
     */
    private var _skipCB = false
    /**
     * Screen centre mapped into drawing coordinates by display(); both stay 0 until display() runs
     * and are used only for new text that is not on a path.
     */
    private var _x = 0f
    private var _y = 0f //where to draw
    /**
     * Holds the font family names of the current source; spinner positions index straight into it.
     */
    private val _adapter = ArrayAdapter<String>(_a, android.R.layout.simple_spinner_item) //available fonts
    /**
     * Id of the checked source checkbox, kept so the listener can uncheck it when another source
     * is picked.
     */
    private var _source: Int = R.id.cb_source_app
    /**
     * Runs on both checking and unchecking, so the boxes act as radio buttons: unchecking the
     * current box sets button.id equal to _source, and the when block checks that box again and
     * refills the list.
     */
    private val _cbSourceChecker = CompoundButton.OnCheckedChangeListener { button: CompoundButton, _: Boolean ->
        if (_skipCB) {
            return@OnCheckedChangeListener
        }
        _skipCB = true
        (findViewById<View>(_source) as CheckBox).isChecked = false
        _source = button.id
        _adapter.clear()
        when (_source) {
            R.id.cb_source_app -> {
                (findViewById<View>(R.id.cb_source_app) as CheckBox).isChecked = true
                _adapter.addAll(MyFonts._builtInFonts)
            }
            R.id.cb_source_device -> {
                (findViewById<View>(R.id.cb_source_device) as CheckBox).isChecked = true
                _adapter.addAll(MyFonts._deviceFonts)
            }
            R.id.cb_download_english -> {
                (findViewById<View>(R.id.cb_download_english) as CheckBox).isChecked = true
                _adapter.addAll(MyFonts.getDlFonts("en"))
            }
            R.id.cb_download_chinese -> {
                (findViewById<View>(R.id.cb_download_chinese) as CheckBox).isChecked = true
                // The Chinese list is "ch" followed by "zh"; the init lookup concatenates them in
                // the same order so an index found there matches the adapter.
                _adapter.addAll(MyFonts.getDlFonts("ch"))
                _adapter.addAll(MyFonts.getDlFonts("zh"))
            }
            R.id.cb_download_japanese -> {
                (findViewById<View>(R.id.cb_download_japanese) as CheckBox).isChecked = true
                _adapter.addAll(MyFonts.getDlFonts("jp"))
            }
            R.id.cb_source_import -> {
                (findViewById<View>(R.id.cb_source_import) as CheckBox).isChecked = true
                _adapter.addAll(MyFonts.getDlFonts("unknown"))
            }
        }
        // No fonts for this source: prompt with an alert and leave the preview untouched.
        if (_adapter.isEmpty) {
            Util.showAlert(_a, R.string.d_text_fonts_download_msg,
                    android.R.string.ok, { },
                    android.R.string.cancel, null)
        } else {
            showSample()
        }
        _skipCB = false
        // Tell the spinner that the adapter was cleared and refilled.
        _adapter.notifyDataSetChanged()
    }
    /**
     * Packs the two checkboxes into 0..3 (none 0, bold 1, italic 2, both 3), the same values as
     * Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC that init compares against.
     */
    private val fontStyle: Int
        get() {
            return if ((findViewById<View>(R.id.cb_bold) as CheckBox).isChecked) {
                if ((findViewById<View>(R.id.cb_italic) as CheckBox).isChecked) 3 else 1
            } else {
                if ((findViewById<View>(R.id.cb_italic) as CheckBox).isChecked) 2 else 0
            }
        }

    private fun showSample() {
        // An empty adapter has no font to preview.
        if (_adapter.isEmpty) {
            return
        }
        // Any failure while loading the typeface is swallowed, leaving the previous preview in
        // place.
        try {
            (findViewById<View>(R.id.tv_sample) as TextView).setTypeface(
                    MyFonts.getTypeface(_adapter.getItem((findViewById<View>(R.id.sp_font) as Spinner).selectedItemPosition), fontStyle))
            // Blank input previews a fixed placeholder instead of empty text.
            val s = (findViewById<View>(R.id.et_text) as EditText).text.toString()
            (findViewById<View>(R.id.tv_sample) as TextView).text = if (s.isBlank()) "Sample text" else s
        } catch (ex: Exception) {
        }
    }

    fun display() {
        // Show first so the dialog window exists before its layout is set.
        show()

        //place to screen center
        val dm = _a.resources.displayMetrics
        val width = dm.widthPixels
        val window = window
        // Dialog width is 7/8 of the screen, with height following the content.
        window?.setLayout(width * 7 / 8, WindowManager.LayoutParams.WRAP_CONTENT)
        val p = floatArrayOf(width / 2f, dm.heightPixels / 2f)
        // The inverse view matrix maps the screen centre into drawing space; on a 1080x1920 screen
        // the point (540, 960) is mapped before being stored.
        _a._svg.invertMatrix.mapPoints(p)
        _x = p[0]
        _y = p[1]
    }

    /**
     * Any exception in this method, including the ones it throws itself, becomes a toast and
     * leaves the dialog open.
     */
    private fun okClicked() {
        try {
            //check input
            val txt = (findViewById<View>(R.id.et_text) as EditText).text.toString()
            // Blank text closes the dialog without changing anything.
            if (txt.isBlank()) {
                dismiss()
                return
            }
            if (_adapter.isEmpty) {
                throw Exception(_a.getString(R.string.d_text_no_font))
            }
            // A size that is not an integer throws NumberFormatException here, before any element
            // is touched.
            val size = (findViewById<View>(R.id.et_size) as EditText).text.toString().toInt()

            //record
            val fontStyle = fontStyle
            if (_editingText != null) {
                // The element is pushed to history under type 'T' before its fields change.
                _a._history.push(_a._history.batchId, 'T', _editingText)
                _editingText._fontSize = size
                _editingText._text = txt
                _editingText._fontStyle = fontStyle
                _editingText._fontFamily = _adapter.getItem((findViewById<View>(R.id.sp_font) as Spinner).selectedItemPosition)
                // Paints are rebuilt after the font fields change so drawing uses the new values.
                _editingText.createBothPaints(_a._svg)
                (_a.findViewById<View>(R.id.vsvg) as VSvg).postInvalidate()
            } else {

                //text-on-path option
                val textOnPath = if ((findViewById<View>(R.id.cb_text_on_path) as CheckBox).isChecked) _textOnPath else null

                //add text
                val t = SVGText(_a._svg.currentLayer, false, textOnPath)
                // Text bound to a path gets (0, 0); otherwise it is placed at the stored screen
                // centre.
                t._x = if (textOnPath == null) _x else 0f
                t._y = if (textOnPath == null) _y else 0f
                t._fontSize = size
                t._text = txt
                t._fontStyle = fontStyle
                t._style!!._strokeWidth = _a._strokeWidth
                // The stroke colour's alpha byte is split off as opacity: 0x80FF0000 gives colour
                // 0xFF0000 and opacity 128/255, about 0.502.
                t._style!!._strokeColor = _a._strokeColor and 0x00ffffff
                t._style!!._strokeOpacity = (_a._strokeColor shr 24 and 0xff) / 255f
                t._style!!._fillColor = _a._fillColor
                t._style!!._fillOpacity = _a._fillOpacity
                t._fontFamily = _adapter.getItem((findViewById<View>(R.id.sp_font) as Spinner).selectedItemPosition)
                t.createBothPaints(_a._svg)
                // A fresh name is required because the element is registered in both the element
                // list and the name map.
                t._name = _a._svg.getNewElementName("text")
                _a._svg._elements.add(t)
                _a._svg._namedElements.put(t._name!!, t)

                //inspector
                val selected = ArrayList<SVGElement>()
                // Selecting the new element shows it in the inspector.
                selected.add(t)
                (_a.findViewById<View>(R.id.vsvg) as VSvg).setSelection(selected)

                //history
                val batch = _a._history.batchId
                _a._history.push(batch, 'N', t)
                if (textOnPath != null) {
                    _a._history.push(batch, 'D', textOnPath)
                    // The path is recorded as 'D' before being taken out of its parent's element
                    // list.
                    textOnPath._parent!!._elements.remove(textOnPath)
                }
            }
            dismiss()
        } catch (ex: Exception) {
            Util.showToast(PApp._instance!!, ex.message)
        }
    }

    companion object {
        const val TAG = "DText"
    }

    /**
     * The source listeners are attached before any checkbox is set, so checking a source below
     * fills the adapter at once.
     */
    init {
        setContentView(R.layout.d_text)
        (findViewById<View>(R.id.btn_cancel) as Button).setOnClickListener { dismiss() }
        (findViewById<View>(R.id.btn_ok) as Button).setOnClickListener { okClicked() }
        _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById<View>(R.id.cb_source_app) as CheckBox).setOnCheckedChangeListener(_cbSourceChecker)
        (findViewById<View>(R.id.cb_source_device) as CheckBox).setOnCheckedChangeListener(_cbSourceChecker)
        (findViewById<View>(R.id.cb_download_english) as CheckBox).setOnCheckedChangeListener(_cbSourceChecker)
        (findViewById<View>(R.id.cb_download_chinese) as CheckBox).setOnCheckedChangeListener(_cbSourceChecker)
        (findViewById<View>(R.id.cb_download_japanese) as CheckBox).setOnCheckedChangeListener(_cbSourceChecker)
        (findViewById<View>(R.id.cb_source_import) as CheckBox).setOnCheckedChangeListener(_cbSourceChecker)

        //populate controls from the text
        var index = -1
        // Sources are searched in the order app, English, Chinese, Japanese, device; the first
        // match checks its box, and index is the font's position within that source's list.
        if (_editingText != null) {
            (findViewById<View>(R.id.et_text) as EditText).setText(_editingText._text)
            (findViewById<View>(R.id.et_size) as EditText).setText(String.format("%s", _editingText._fontSize))
            (findViewById<View>(R.id.cb_bold) as CheckBox).setChecked(_editingText._fontStyle == Typeface.BOLD_ITALIC ||
                    _editingText._fontStyle == Typeface.BOLD)
            (findViewById<View>(R.id.cb_italic) as CheckBox).setChecked(_editingText._fontStyle == Typeface.BOLD_ITALIC ||
                    _editingText._fontStyle == Typeface.ITALIC)

            //check correct checkbox
            index = MyFonts._builtInFonts.indexOf(_editingText._fontFamily)
            if (index >= 0) {
                (findViewById<View>(R.id.cb_source_app) as CheckBox).isChecked = true
            } else {
                index = MyFonts.getDlFonts("en").indexOf(_editingText._fontFamily)
                if (index >= 0) {
                    (findViewById<View>(R.id.cb_download_english) as CheckBox).isChecked = true
                } else {
                    index = (MyFonts.getDlFonts("ch") + MyFonts.getDlFonts("zh")).indexOf(_editingText._fontFamily)
                    if (index >= 0) {
                       (findViewById<View>(R.id.cb_download_chinese) as CheckBox).isChecked = true
                    } else {
                        index = MyFonts.getDlFonts("jp").indexOf(_editingText._fontFamily)
                        if (index >= 0) {
                            (findViewById<View>(R.id.cb_download_japanese) as CheckBox).isChecked = true
                        } else {
                            index = MyFonts._deviceFonts.indexOf(_editingText._fontFamily)
                            if (index >= 0) {
                                (findViewById<View>(R.id.cb_source_device) as CheckBox).isChecked = true
                            }
                        }
                    }
                }
            }
        }
        (findViewById<View>(R.id.sp_font) as Spinner).adapter = _adapter
        (findViewById<View>(R.id.sp_font) as Spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Bold and italic stay enabled only for fonts in _androidFonts; for any other font
            // both are cleared and disabled.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                showSample()
                //changing selected font may disable style checkboxes
                if (MyFonts._androidFonts.contains(_adapter.getItem(pos))) {
                    (findViewById<View>(R.id.cb_bold) as CheckBox).isEnabled = true
                    (findViewById<View>(R.id.cb_italic) as CheckBox).isEnabled = true
                } else {
                    (findViewById<View>(R.id.cb_bold) as CheckBox).setChecked(false)
                    (findViewById<View>(R.id.cb_bold) as CheckBox).setEnabled(false)
                    (findViewById<View>(R.id.cb_italic) as CheckBox).setChecked(false)
                    (findViewById<View>(R.id.cb_italic) as CheckBox).setEnabled(false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // A found font is selected at its position; otherwise the app source is checked and its
        // first font selected.
        if (index >= 0) {
            (findViewById<View>(R.id.sp_font) as Spinner).setSelection(index)
        } else {
            //select first app font
            (findViewById<View>(R.id.cb_source_app) as CheckBox).setChecked(true)
            (findViewById<View>(R.id.sp_font) as Spinner).setSelection(0)
        }
        (findViewById<View>(R.id.cb_bold) as CheckBox).setOnCheckedChangeListener { buttonView: CompoundButton, _: Boolean -> showSample() }
        (findViewById<View>(R.id.cb_italic) as CheckBox).setOnCheckedChangeListener { buttonView: CompoundButton, _: Boolean -> showSample() }
        (findViewById<View>(R.id.iv_prev) as ImageView).setOnClickListener {
            // Previous stops at the first font.
            val idx = (findViewById<View>(R.id.sp_font) as Spinner).selectedItemPosition
            if (idx > 0) {
                (findViewById<View>(R.id.sp_font) as Spinner).setSelection(idx - 1)
            }
        }
        (findViewById<View>(R.id.iv_next) as ImageView).setOnClickListener {
            val idx = (findViewById<View>(R.id.sp_font) as Spinner).selectedItemPosition
            // Next stops at the last font.
            if (idx < _adapter.count - 1) {
                (findViewById<View>(R.id.sp_font) as Spinner).setSelection(idx + 1)
            }
        }
        (findViewById<View>(R.id.tv_ofl) as TextView).setOnClickListener { v: View? ->  //show download fonts
            _a.startActivity(Intent(_a, ADlFont::class.java))
        }

        //text-on-path
        if (_textOnPath != null) {
            (findViewById<View>(R.id.cb_text_on_path) as CheckBox).setEnabled(true)
            (findViewById<View>(R.id.cb_text_on_path) as CheckBox).setChecked(true)
        }
    }
}
