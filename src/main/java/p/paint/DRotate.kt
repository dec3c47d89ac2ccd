/*
 * Rotates an SVG element by a typed angle about one of five anchor points of its unmapped bounds.
 * Undo history is recorded first, then the element's path is rebuilt and the element goes to the
 * callback. The five checkboxes act as a radio group through one shared listener, with the center
 * box as the initial selection.
 */
package p.paint

import android.app.Dialog
import android.graphics.Matrix
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import p.common.Util
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGPath
import p.svg.SVGPathOp

class DRotate(
    private val _a: ADraw,
    private val _e: SVGElement,
    private val _callback: (SVGElement) -> Unit,
) : Dialog(_a) {

    private var _cb_checked: CompoundButton? = null
    /**
     * Unchecking the previous box inside the listener fires the listener again; this flag makes
     * that nested call return at once.
     */
    private var _workingOnCb = false
    private val _cb_checker = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (_workingOnCb) return@OnCheckedChangeListener
        _workingOnCb = true
        _cb_checked?.isChecked = false
        buttonView.isChecked = true
        _cb_checked = buttonView
        _workingOnCb = false
    }

    init {
        setContentView(R.layout.d_rotate)
        _cb_checked = findViewById(R.id.cb_center)
        findViewById<CheckBox>(R.id.cb_left_top).setOnCheckedChangeListener(_cb_checker)
        findViewById<CheckBox>(R.id.cb_left_bottom).setOnCheckedChangeListener(_cb_checker)
        findViewById<CheckBox>(R.id.cb_center).setOnCheckedChangeListener(_cb_checker)
        findViewById<CheckBox>(R.id.cb_right_bottom).setOnCheckedChangeListener(_cb_checker)
        findViewById<CheckBox>(R.id.cb_right_top).setOnCheckedChangeListener(_cb_checker)
        findViewById<Button>(R.id.btn_ok).setOnClickListener { okClicked() }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        window?.setLayout(metrics.widthPixels * 7 / 8, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun okClicked() {
        try {
            val rect = _e.boundsUnmapped()
            // Matched by reference against the boxes, with the right-bottom box falling to else;
            // bounds of left 0, top 0, right 10 and bottom 20 give a center pivot of (5, 10).
            val (x, y) = when (_cb_checked) {
                findViewById<CheckBox>(R.id.cb_left_top) -> Pair(rect.left, rect.top)
                findViewById<CheckBox>(R.id.cb_left_bottom) -> Pair(rect.left, rect.bottom)
                findViewById<CheckBox>(R.id.cb_center) -> Pair(
                    (rect.left + rect.right) / 2f,
                    (rect.top + rect.bottom) / 2f
                )
                findViewById<CheckBox>(R.id.cb_right_top) -> Pair(rect.right, rect.top)
                else -> Pair(rect.right, rect.bottom)
            }
            // A blank or non-numeric entry throws here, before any history is pushed, so only the
            // toast appears and the element is unchanged.
            val degree = findViewById<EditText>(R.id.et_degree).text.toString().toFloat()

            val batchId = _a._history.batchId
            // Both entries share one batch id and are pushed before the matrix changes; the second
            // is pushed only when the style names a fill paint.
            _a._history.push(batchId, 'R', _e)
            if (_e._style?._fillPaintName != null) {
                _a._history.push(batchId, '1', _e)
            }
            val matrix = _e._matrix ?: Matrix()
            // postRotate applies the rotation after any existing transform; an element with no
            // matrix starts from identity.
            matrix.postRotate(degree, x, y)
            _e._matrix = matrix
            when (_e) { // update path
                is SVGPath -> _e.createPath(true)
                is SVGGrid -> _e.createPath()
                is SVGPathOp -> _e.createPath()
            }
            dismiss()
            _callback(_e)
        } catch (e: Exception) {
            Util.showToast(PApp._instance!!, e.message)
        }
    }

}
