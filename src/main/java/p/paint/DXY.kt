/*
 * A dialog that shows an element's unmapped bounding box as four editable edges. On OK it records
 * history for the element, then translates and scales the element's matrix so the old box lands on
 * the entered edges. Path, grid and path-op elements then rebuild their geometry, and the element
 * is passed to the callback. Three shortcut buttons prefill the fields with the box doubled in
 * width, height or both. Callers construct it and then call display() to show it.
 */
package p.paint

import android.app.Dialog
import android.graphics.Matrix
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import p.common.Util
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGPath
import p.svg.SVGPathOp

class DXY(private val drawer: ADraw, private val element: SVGElement, private val callback: (SVGElement) -> Unit) :
    Dialog(drawer) {
	/**
	 * Taken once at construction. The shortcuts and okClicked all compute from this snapshot, so
	 * repeated shortcut clicks do not compound: with left 10 and right 30, ib_2x always sets right
	 * to 50.
	 */
	private val bound = element.boundsUnmapped()

	init {
		setContentView(R.layout.d_xy)

		findViewById<EditText>(R.id.et_left).setText(Util.f2s(bound.left))
		findViewById<EditText>(R.id.et_top).setText(Util.f2s(bound.top))
		findViewById<EditText>(R.id.et_right).setText(Util.f2s(bound.right))
		findViewById<EditText>(R.id.et_bottom).setText(Util.f2s(bound.bottom))

		findViewById<Button>(R.id.btn_ok).setOnClickListener { okClicked() }
		findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }

		// Extend the right edge by the current width
		findViewById<ImageView>(R.id.ib_2x).setOnClickListener {
			findViewById<EditText>(R.id.et_left).setText(Util.f2s(bound.left))
			findViewById<EditText>(R.id.et_top).setText(Util.f2s(bound.top))
			findViewById<EditText>(R.id.et_right).setText(Util.f2s(bound.right + bound.width()))
			findViewById<EditText>(R.id.et_bottom).setText(Util.f2s(bound.bottom))
		}

		// Extend the bottom edge by the current height
		findViewById<ImageView>(R.id.ib_2y).setOnClickListener {
			findViewById<EditText>(R.id.et_left).setText(Util.f2s(bound.left))
			findViewById<EditText>(R.id.et_top).setText(Util.f2s(bound.top))
			findViewById<EditText>(R.id.et_right).setText(Util.f2s(bound.right))
			findViewById<EditText>(R.id.et_bottom).setText(Util.f2s(bound.bottom + bound.height()))
		}

		// Extend both the right and bottom edges
		findViewById<ImageView>(R.id.ib_2xy).setOnClickListener {
			findViewById<EditText>(R.id.et_left).setText(Util.f2s(bound.left))
			findViewById<EditText>(R.id.et_top).setText(Util.f2s(bound.top))
			findViewById<EditText>(R.id.et_right).setText(Util.f2s(bound.right + bound.width()))
			findViewById<EditText>(R.id.et_bottom).setText(Util.f2s(bound.bottom + bound.height()))
		}

	}

	fun display() {
		show()
		val metrics = drawer.resources.displayMetrics
		// Applied after show(); on a 1080-pixel-wide screen the dialog becomes 945 pixels wide.
		window?.setLayout(metrics.widthPixels * 7 / 8, ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	fun okClicked() {
		try {
			// An empty or non-numeric field throws here, before any history push, so the element
			// is untouched and the dialog stays open with a toast.
			val left = findViewById<EditText>(R.id.et_left).text.toString().toFloat()
			val right = findViewById<EditText>(R.id.et_right).text.toString().toFloat()
			val top = findViewById<EditText>(R.id.et_top).text.toString().toFloat()
			val bottom = findViewById<EditText>(R.id.et_bottom).text.toString().toFloat()

			// Both entries share one batch id read here; the second entry is pushed only when the
			// style has a fill paint name.
			val batchId = drawer._history.batchId

			drawer._history.push(batchId, 'R', element)
			if (element._style?._fillPaintName != null) drawer._history.push(batchId, '1', element)

			// Move to the new top-left corner, then scale around it
			val matrix = element._matrix ?: Matrix()
			matrix.postTranslate(left - bound.left, top - bound.top)
			// The pivot is the new top-left, so that corner stays fixed. With bound
			// (10,20)-(30,30) and input (0,0)-(40,10): translate (-10,-20), then scale x by
			// 40/20=2 and y by 10/10=1. A zero width or height keeps scale 1 instead of dividing
			// by zero.
			matrix.postScale((if (bound.width() == 0F) 1F else (right - left) / bound.width()), (if (bound.height() == 0F) 1F else (bottom - top) / bound.height()), left, top)
			element._matrix = matrix

			if (element is SVGPath) element.createPath(true)
			else if (element is SVGGrid) element.createPath()
			else if (element is SVGPathOp) element.createPath()

			// Dismissed before the callback runs.
			dismiss()
			callback(element)
		} catch (err: Exception) {
			Util.showToast(PApp._instance!!, err.message)
		}
	}

}
