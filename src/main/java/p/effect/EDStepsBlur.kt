/*
 * Shows a full-screen dialog that previews a steps-blur effect on a path, and on accept replaces
 * the current selection with a new group holding the preview group's elements. The path itself,
 * not a copy, is put into a group in a private SVGDoc and shifted to the centre of a document
 * twice its size. The controls feed color, step count, size and darkness to the preview's
 * steps-blur handler, which display() starts. accept() records each selected element as deleted
 * and moves every element of the preview group into a new group in the current layer, recording
 * them as new.
 */
package p.effect

import android.app.Dialog
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.SeekBar
import p.paint.ADraw
import p.paint.DColor3
import p.paint.R
import p.paint.databinding.EdStepsBlurBinding
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath
import p.vsvg.VSvg

class EDStepsBlur : Dialog {
    private val drawer: ADraw
    private val path: SVGPath
    private val svgTemp = SVGDoc()
    private val groupTemp: SVGGroup = SVGGroup(svgTemp.currentLayer)
    private val viewBinding: EdStepsBlurBinding

    constructor(drawer: ADraw, path: SVGPath) : super(drawer) {
        this.drawer = drawer
        this.path = path
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewBinding = EdStepsBlurBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        groupTemp._elements.add(path)
        val bound = groupTemp.boundsUnmapped()
        // Shift the path so it sits inside the enlarged preview document
        val matrix = Matrix()
        matrix.postTranslate(
            (bound.width() / 2 - bound.left).toFloat(),
            (bound.height() / 2 - bound.top).toFloat()
        )
        groupTemp._matrix = matrix
        svgTemp.setSize(bound.width() * 2.0f, bound.height() * 2.0f)
        svgTemp._elements.add(groupTemp)
        viewBinding.btnCancel.setOnClickListener {
            dismiss()
        }
        viewBinding.btnAccept.setOnClickListener {
            accept()
        }
        viewBinding.tvCenterColor.setOnClickListener {
            // The picker starts from the handler's current edge color, and the chosen color is
            // both shown on the label and sent to the handler.
            DColor3(
                drawer,
                viewBinding.vssvg2._handlerStepsBlur!!._edgeColor
            ) {
                viewBinding.tvCenterColor.showColor(it)
                viewBinding.vssvg2._handlerStepsBlur!!.setColor(it)
            }.display()
        }
        viewBinding.ivStepsMinus.setOnClickListener(){
            // Requires _handlerStepsBlur to be set, since !! throws otherwise; the step count
            // never drops below 1.
            var count = viewBinding.vssvg2._handlerStepsBlur!!._steps
            if (count > 1) {
                viewBinding.tvSteps.text = (--count).toString()
                viewBinding.vssvg2._handlerStepsBlur!!.setSteps(count)
            }
        }
        viewBinding.ivStepsPlus.setOnClickListener(){
            val count = viewBinding.vssvg2._handlerStepsBlur!!._steps + 1
            viewBinding.tvSteps.text = (count).toString()
            viewBinding.vssvg2._handlerStepsBlur!!.setSteps(count)
        }
        viewBinding.sbSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress is scaled by 1/100, so a progress of 50 sets size 0.5; it is applied
                // only when the thumb is released.
                viewBinding.vssvg2._handlerStepsBlur?.setSize((seekBar.progress).toFloat()/100)
            }
        })
        viewBinding.sbDarkness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewBinding.vssvg2._handlerStepsBlur?.setDarkness((seekBar.progress).toFloat()/100)
            }
        })
    }

    fun display() {
        show()
        val dims = drawer.resources.displayMetrics
        val window = window
        window?.setLayout(dims.widthPixels, dims.heightPixels)
        // Posted, so the preview is set up in a later main-thread message; the edge color is read
        // only after startStepsBlur, in the same block.
        Handler(Looper.getMainLooper()).post {
            viewBinding.vssvg2.setSvg(svgTemp)
            viewBinding.vssvg2.startStepsBlur(groupTemp)
            viewBinding.tvCenterColor.showColor(viewBinding.vssvg2._handlerStepsBlur!!._edgeColor)
        }

    }

    private fun accept() {
        val batch = drawer._history.batchId
        // Each selected element is recorded as deleted, then removed from the drawing's top-level
        // elements.
        for (el in drawer._selection._selections){
            drawer._history.push(batch, 'D', el.key)
            drawer._svg._elements.remove(el.key)
        }
        val group = SVGGroup(drawer._svg.currentLayer)
        var i = 0
        val size: Int = groupTemp._elements.size
        // Guarded because a do-while body would otherwise run once on an empty list, where get(0)
        // would throw.
        if (size > 0) {
            do {
                val element: SVGElement = groupTemp._elements.get(i)
                group._elements.add(element)
                // The parent is reset to the new group, which gets no matrix here, so groupTemp's
                // preview shift is not carried over.
                element._parent = group
                drawer._history.push(batch, 'N', element)
                i++
            } while (i < size)
        }
        drawer._svg._elements.add(group)
        // The group is recorded after its members, and the selection is cleared because the
        // selected elements were removed.
        drawer._history.push(batch, 'G', group)
        drawer._selection.clearSelection()
        drawer.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
}
