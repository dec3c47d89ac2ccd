/*
 * Shows a preview while a text element is converted into path outlines, then swaps the text for
 * the result on Accept. Conversion starts in init through the view model, which reports an
 * intermediate document through progress and the final one through finish; both run their work on
 * the UI thread before touching views. finish stores the document and enables Accept, and
 * acceptClicked moves its elements into the drawing, either as one path or inside a new group, at
 * the text's old position.
 */
package p.effect

import android.app.Dialog
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import p.common.LogDog
import p.paint.ADraw
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGText
import p.svg.VSimpleSVG
import p.vsvg.VSvg

/**
 * Converts a text element to paths and lets the user accept the result
 */
class EDFont2Path(private val activity: ADraw, private val txt: SVGText) : Dialog(activity) {
    private var svg: SVGDoc? = null
    private val viewModel = EDFont2PathViewModel()

    /**
     * Shows each partial document as conversion proceeds; runOnUiThread is used because Android
     * views may only be changed on the UI thread.
     */
    private val progress: (SVGDoc) -> Unit = { sv: SVGDoc ->
        activity.runOnUiThread {
            LogDog.i(TAG, "progress callback")
            findViewById<VSimpleSVG>(R.id.vssvg).setSvg(sv)
        }
    }

    private val finish: (SVGDoc) -> Unit = { sv: SVGDoc ->
        activity.runOnUiThread {
            // The final document is kept here for acceptClicked, which reads it with !!.
            svg = sv
            findViewById<VSimpleSVG>(R.id.vssvg).postInvalidate()
            findViewById<TextView>(R.id.tv_converting).setText(R.string.effect_f2p_result)
            findViewById<Button>(R.id.btn_accept).isEnabled = true
            findViewById<Button>(R.id.btn_accept).setBackgroundColor(Color.rgb(0, 0x88, 0))
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_font2path)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener {
            acceptClicked()
        }
        // Conversion begins as soon as the dialog is constructed, before display is called.
        viewModel.convert(txt, progress, finish)
    }

    /**
     * Displays the Effects Dialog preset to the full width of the activity
     */
    fun display() {
        show()
        val displayMetrics = activity.resources.displayMetrics
        // Full screen width, but only as tall as the content needs.
        window?.setLayout(displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Replaces the text element with the converted path or group of paths
     */
    private fun acceptClicked() {
        // save the text element in the history so we can get it back
        val batchId = activity._history.batchId
        // The removed text is pushed with 'D' and the new element with 'N' under the same batch
        // id, so both steps are recorded together.
        activity._history.push(batchId, 'D', txt)
        // The index is taken before removal so the replacement goes back at the same place in the
        // drawing order.
        val position = activity._svg._elements.indexOf(txt)
        activity._svg._elements.remove(txt)

        val selectables = ArrayList<SVGElement>()
        // Text bounds before its matrix is applied; the height shifts the outline up from the
        // text's x and y.
        val f: RectF = txt.boundsUnmapped()
        if (svg!!._elements.size == 1) {
            val element = svg!!._elements[0]
            element._parent = activity._svg.currentLayer
            element._name = activity._svg.getNewElementName("path")
            element._style = txt._style
            activity._svg._namedElements.put(element._name!!, element)
            element._matrix = Matrix(txt._matrix)
            // Because these are pre-operations, a point is scaled by fontSize/600 first, e.g. 0.05
            // for a 30-unit font, then moved to the text's position, then mapped by the copied
            // text matrix.
            element._matrix!!.preTranslate(txt._x, txt._y - f.height())
            element._matrix!!.preScale(txt._fontSize / 600f, txt._fontSize / 600f)
            activity._svg._elements.add(position, element)
            activity._history.push(batchId, 'N', element)
            selectables.add(element)
        } else if (svg!!._elements.size > 1) {
            val group = SVGGroup(activity._svg.currentLayer)
            group._name = activity._svg.getNewElementName("group")
            activity._svg._namedElements.put(group._name!!, group)
            for (element in svg!!._elements) {
                group._elements.add(element)
                element._parent = group
                element._style = txt._style
                element._name = activity._svg.getNewElementName("path")
                activity._svg._namedElements.put(element._name!!, element)
            }
            group._matrix = Matrix(txt._matrix)
            group._matrix!!.preTranslate(txt._x, txt._y - f.height())
            group._matrix!!.preScale(txt._fontSize / 600f, txt._fontSize / 600f)
            activity._svg._elements.add(position, group)
            activity._history.push(batchId, 'N', group)
            selectables.add(group)
        }

        // If the result held no elements, the text is still removed and the selection receives an
        // empty list.
        activity._selection.createSelections(selectables)
        activity.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }

    companion object {
        const val TAG = "F2P"
    }
}
