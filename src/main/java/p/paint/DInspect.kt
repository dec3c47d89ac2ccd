/*
 * Dialog that shows an element's class, name, user class and inherited opacity, and for paths and
 * texts also the path data, style, closed flag and winding direction. On OK, name and user class
 * are applied at once and the document's name index is updated. If the path or style text was
 * edited, a confirmation alert follows, and only its OK rewrites the element through changeAnyway.
 */
package p.paint

import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import p.common.Util
import p.svg.SVGElement
import p.svg.SVGPath
import p.svg.SVGStyle
import p.svg.SVGText
import p.svg.SVGUtil
import p.vsvg.VSvg

/**
 *  Inspect an element's attributes
 */
class DInspect(private val _a: ADraw, private val _element: SVGElement): Dialog(_a){

    init {
        setContentView(R.layout.d_inspect)

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            okClicked()
        }

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {  dismiss() }

        findViewById<TextView>(R.id.tv_inspect_class).setText(_element.javaClass.simpleName)
        findViewById<EditText>(R.id.et_inspect_name).setText(_element._name)
        findViewById<EditText>(R.id.et_inspect_userclass).setText(_element._userClass)
        findViewById<TextView>(R.id.tv_inspect_opacity).setText(_element._opacityInherited.toString())

        // The path and style fields are enabled only for element types that have that data.
        if (_element is SVGPath) {
            findViewById<EditText>(R.id.et_inspect_path).setText(_element.dString())
            findViewById<EditText>(R.id.et_inspect_path).setEnabled(true)
        }

        if (_element is SVGPath || _element is SVGText) {
            findViewById<EditText>(R.id.et_inspect_style).setText(_element._style!!.styleString())
            findViewById<EditText>(R.id.et_inspect_style).setEnabled(true)
        }

        findViewById<TextView>(R.id.tv_inspect_closed).setText(
                if (_element is SVGPath)
                    if (_element._closed) R.string.app_yes
                    else R.string.app_no
                else R.string.d_inspect_na
        )

        findViewById<TextView>(R.id.tv_inspect_direction).setText(
                if (_element is SVGPath)
                    if (SVGUtil.isClockWise(_element)) R.string.d_inspect_direction_cw
                    else R.string.d_inspect_direction_ccw
                else R.string.d_inspect_na
        )
    }

    fun display() {
        show()
        val dm = _a.getResources().getDisplayMetrics()
        if (window != null)
            window!!.setLayout(7 * dm.widthPixels / 8, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Applies name and user class; path or style changes are confirmed first */
    fun okClicked() {

        val name = findViewById<EditText>(R.id.et_inspect_name).text.toString()
        val exist = _a._svg._namedElements.get(name)
        // A name already held by another element is rejected and nothing changes; an empty name or
        // the element's own current name passes.
        if (name.isNotEmpty() && exist!=null && exist!=_element) {
            Util.showAlert(_a, _a.getString(R.string.d_inspect_duplicate_name, name), "ok",{},"",null)
            return
        }

        // The old name's entry is removed before re-adding, so a rename leaves no stale key; an
        // empty new name leaves the element out of the index.
        _element._name?.let {_a._svg._namedElements.remove(it)}
        _element._name = name
        val uclass = findViewById<EditText>(R.id.et_inspect_userclass).text.toString()
        if (uclass.isEmpty())
            _element._userClass = null
        else
            _element._userClass = uclass
        if (name.isNotEmpty())
            _a._svg._namedElements.put(name, _element)

        // Edits are detected by comparing the text with a fresh serialization, so mere
        // reformatting also counts as a change.
        var change = false
        if (_element is SVGPath)
            if (findViewById<EditText>(R.id.et_inspect_path).text.toString() != _element.dString())
                change = true
        if (_element is SVGPath || _element is SVGText)
            if (findViewById<EditText>(R.id.et_inspect_style).text.toString() != _element._style!!.styleString())
                change = true

        if (change)
            // Cancel in the alert only dismisses; the name and user class set above are kept.
            Util.showAlert(_a, R.string.d_inspect_warning,android.R.string.ok, {changeAnyway()}, android.R.string.cancel,{dismiss()})
        else
            dismiss()
    }

    private fun changeAnyway() {
        // Both entries go under one batch id, and each is pushed before its part of the element is
        // overwritten.
        val batchId =_a._history.batchId
        if (_element is SVGPath) {
            _a._history.push(batchId, 'R', _element)
            val code = findViewById<EditText>(R.id.et_inspect_path).text.toString()
            _element.loadDString(code)
            _element.createPath(false)
        }
        if (_element is SVGPath || _element is SVGText) {
            _a._history.push(batchId, 'S', _element)
            val style = findViewById<EditText>(R.id.et_inspect_style).text.toString()
            // A fresh style is parsed from the text, so properties missing from the text are
            // dropped rather than kept from the old style; both paints are then rebuilt from it.
            _element._style = SVGStyle()
            SVGElement.parseStyles(style, _element._style!!, _a._svg)
            _element.createBothPaints(_a._svg)
        }
        // select the changed element
        val save =ArrayList<SVGElement>()
        // Making this element the whole selection and invalidating the canvas view shows the
        // edited result.
        save.add(_element)
        _a._selection.createSelections(save)
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()

        dismiss()
    }
}
