/*
 * Dialog that resizes the whole drawing of an ADraw, either by a percentage or by an absolute
 * width and height with optional keep-ratio. The drawing's size when the dialog is built (_w0,
 * _h0) is the base for every ratio. Run first applies the keep-ratio sync for the field that last
 * had focus, then calls runClicked. That method records each changed element in _history under one
 * batch id, sets the new document size, and appends a scale matrix to every element in every layer
 * (recursively) and to the document clip path. It then rebinds and redraws the VSvg view. The
 * percent and absolute checkboxes behave as a radio pair.
 */
package p.effect

import android.app.Dialog
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import p.common.Util
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGPathOp
import p.svg.SVGText
import p.vsvg.VSvg

class EDScale(private val _a: ADraw) : Dialog(_a) {
  /**
   * The id of the last size field that gained focus. Run uses it to apply that field's keep-ratio
   * sync itself.
   */
  private var _focusId: Int = 0
  private val _w0: Float
  private val _h0: Float
  /**
   * Re-entrancy guard: setting isChecked inside one checkbox listener fires the other checkbox's
   * listener, and this flag makes those nested calls do nothing.
   */
  private var _cb_skip: Boolean = false

  init {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.ed_scale)

    _w0 = _a._svg.width
    _h0 = _a._svg.height

    findViewById<EditText>(R.id.et_width).setText(Util.f2s(_w0))
    findViewById<EditText>(R.id.et_height).setText(Util.f2s(_h0))


    findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
    findViewById<Button>(R.id.btn_run).setOnClickListener {
      // apply the field that still has focus before running
      if (_focusId == R.id.et_width) {
        // Passing false runs the lose-focus branch, which syncs the other dimension from this
        // field.
        _et_width_losefocus(findViewById<EditText>(R.id.et_width), false)
      } else if (_focusId == R.id.et_height) {
        _et_height_losefocus(findViewById<EditText>(R.id.et_height), false)
      }

      if (runClicked())
        dismiss()
    }
    findViewById<CheckBox>(R.id.cb_percent)
        .setOnCheckedChangeListener { cb, ischeck ->
          if (!_cb_skip) {
            _cb_skip = true
            // This box is forced back to checked even when the user unchecks it, so one mode is
            // always on.
            findViewById<CheckBox>(R.id.cb_percent).isChecked = true
            findViewById<EditText>(R.id.et_percent).isEnabled=true

            findViewById<CheckBox>(R.id.cb_absolute).isChecked = false
            findViewById<EditText>(R.id.et_width).isEnabled=false
            findViewById<EditText>(R.id.et_height).isEnabled=false
            findViewById<CheckBox>(R.id.cb_keepratio).isEnabled=false
            _cb_skip = false
          }
        }
    findViewById<CheckBox>(R.id.cb_absolute)
        .setOnCheckedChangeListener { cb, ischeck ->
          if (!_cb_skip) {
            _cb_skip = true
            findViewById<CheckBox>(R.id.cb_percent).isChecked = false
            findViewById<EditText>(R.id.et_percent).isEnabled=false

            findViewById<CheckBox>(R.id.cb_absolute).isChecked = true
            findViewById<EditText>(R.id.et_width).isEnabled=true
            findViewById<EditText>(R.id.et_height).isEnabled=true
            findViewById<CheckBox>(R.id.cb_keepratio).isEnabled=true
            _cb_skip = false
          }
        }

    findViewById<EditText>(R.id.et_width)
        .setOnFocusChangeListener { v, hasFocus ->
          _et_width_losefocus(v, hasFocus)
        }
    findViewById<EditText>(R.id.et_height)
        .setOnFocusChangeListener { v, hasFocus ->
          _et_height_losefocus(v, hasFocus)
        }
  }

  fun display() {
    show()

    val outMetrics = _a.getResources().getDisplayMetrics()
    getWindow()?.setLayout(outMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  /**
   * Under keep-ratio, height = _h0 / _w0 * width. With _w0 = 200, _h0 = 100 and a typed width of
   * 300, height becomes 150. If the width doesn't parse, a toast shows the exception message and
   * height stays as it was.
   */
  private val _et_width_losefocus = { v: View, hasFocus: Boolean ->
    if (hasFocus) {
      _focusId = R.id.et_width
    } else {
      if (findViewById<CheckBox>(R.id.cb_keepratio).isChecked) {
        try {
          val w = findViewById<EditText>(R.id.et_width).getText().toString().toFloat()
          val h = _h0 / _w0 * w
          findViewById<EditText>(R.id.et_height).setText(Util.f2s(h))
        } catch (e: Exception) {
          Util.showToast(PApp._instance!!, e.message)
        }
      }
    }
  }
  /**
   * Mirror of the width handler: width = _w0 / _h0 * height.
   */
  private val _et_height_losefocus = { v: View, hasFocus: Boolean ->
    if (hasFocus) {
      _focusId = R.id.et_height
    } else {
      if (findViewById<CheckBox>(R.id.cb_keepratio).isChecked) {
        try {
          val h = findViewById<EditText>(R.id.et_height).getText().toString().toFloat()
          val w = _w0 / _h0 * h
          findViewById<EditText>(R.id.et_width).setText(Util.f2s(w))
        } catch (e: Exception) {
          Util.showToast(PApp._instance!!, e.message)
        }
      }
    }
  }

  /**
   * Returns true only when the whole resize was applied. Any exception, such as an unparsable
   * field, shows a toast and returns false, so Run keeps the dialog open. Percent mode uses one
   * ratio for both axes (50 gives 0.5). Absolute mode uses separate ratios, so the aspect changes
   * unless keep-ratio kept the fields in step.
   */
  private fun runClicked(): Boolean {
    try {
      val ratioX: Float
      val ratioY: Float
      val w: Float
      val h: Float
      if (findViewById<CheckBox>(R.id.cb_percent).isChecked) {
        ratioX = findViewById<EditText>(R.id.et_percent).getText().toString().toFloat() / 100f
        w = _w0 * ratioX
        h = _h0 * ratioX
        ratioY = ratioX
      } else {
        w = findViewById<EditText>(R.id.et_width).getText().toString().toFloat()
        ratioX = w / _w0

        h = findViewById<EditText>(R.id.et_height).getText().toString().toFloat()
        ratioY = h / _h0
      }

      // we make a backup, push matrix for all elements to them.
      val batchId = _a._history.batchId
      _a._history.push(batchId, '0', _a._svg.currentLayer)

      // The new size is the current width and height times the ratios, not _w0 and _h0 directly.
      _a._svg.setSize(_a._svg.width * ratioX, _a._svg.height * ratioY)

      // iterate all paths, modify their matrix to resize all element
      val matrix = Matrix()
      // postScale scales about the origin, so element positions move as well as their sizes.
      matrix.postScale(ratioX, ratioY)

      for (layer in _a._svg._layers)
        for (elem in layer._elements) {
          rescale(batchId, elem, matrix)
        }

      _a.findViewById<VSvg>(R.id.vsvg).setADraw(_a)

      // handle clip
      if (_a._svg._clipPath != null) {
        _a._history.push(batchId, 'R', _a._svg._clipPath!!)

        // The scale is appended after any existing clip matrix, or after identity. The clip path's
        // state was pushed to history just before this change.
        val cm = _a._svg._clipPath!!._matrix ?: Matrix()
        cm.postConcat(matrix)
        _a._svg._clipPath!!._matrix = cm
        _a._svg._clipPath!!.createPath(true)
      }

      _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()

      Util.showAlert(_a, _a.getString(R.string.effect_rescale_done,
          w.toInt(),
          h.toInt()),
          _a.getString(android.R.string.ok),
          { },
          _a.getString(android.R.string.cancel), null)


      return true
    } catch (e: Exception) {
      Util.showToast(PApp._instance!!, e.message)
    }
    return false
  }

  /**
   * Pushes e to history before changing it, then post-concatenates m0, so the scale applies after
   * e's own transform. A translation of 10 with a ratio of 2 becomes 20.
   */
  private fun rescale(batchId: Int, e: SVGElement, m0: Matrix) {
    _a._history.push(batchId, 'R', e)

    var m = e._matrix
    if (m == null)
      m = Matrix()

    m.postConcat(m0)

    // apply to element
    e._matrix = m

    // handle clip
    if (e._clipPath != null) {
      // push clip path backup (all are in one nUndo)
      _a._history.push(batchId, 'R', e._clipPath!!)

      // The clip path is given the same Matrix instance as the element.
      e._clipPath!!._matrix = m
      e._clipPath!!.createPath(true)
    }

    if (e is SVGPath) {
      e.createPath(true)
    } else if (e is SVGGrid) {
      e.createPath()
    } else if (e is SVGPathOp) {
      e.createPath()
    } else if (e is SVGText) {
      // Children receive m, the parent's combined matrix, not m0, so the parent's whole transform
      // is appended to each child.
      for (e2 in e._elements)
        rescale(batchId, e2, m)
    } else if (e is SVGGroup) {
      for (e2 in e._elements)
        rescale(batchId, e2, m)

      // Once the group's transform has been pushed into its children, the group's own matrix is
      // cleared.
      e._matrix = null
    }
  }
}
