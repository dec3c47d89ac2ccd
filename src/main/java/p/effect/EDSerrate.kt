/*
 * Shows a full-screen dialog that previews a serrate effect on a copy of one path, and on accept
 * writes the copy's points back into that path. The constructor duplicates the path into a private
 * SVGDoc and shifts it, through a group, into an enlarged document. It also wires the buttons,
 * seek bar, checkbox and radio group to the preview view's serrate handler. display() shows the
 * dialog and hands the document, the original path and the copy to the preview.
 */
package p.effect

import android.app.Dialog
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.SeekBar
import p.paint.ADraw
import p.paint.R
import p.paint.databinding.EdSerrateBinding
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGroup
import p.svg.SVGPath
import p.vsvg.VSvg

class EDSerrate : Dialog {
    private val drawer: ADraw
    private val path0: SVGPath
    private val svgTemp = SVGDoc()
    private val groupTemp: SVGGroup = SVGGroup(svgTemp.currentLayer)
    private val pathCopy: SVGPath
    private val viewBinding: EdSerrateBinding

    constructor(drawer: ADraw, path: SVGPath) : super(drawer){
        this.drawer = drawer
        this.path0 = path
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewBinding = EdSerrateBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Effect edits go to this copy in svgTemp, and the style is assigned from the original
        // after duplicating.
        pathCopy = path.duplicate(drawer._svg, svgTemp) as SVGPath
        pathCopy._style = path._style
        val pathBound = path.boundsUnmapped()
        // Shift the copy so it sits inside the enlarged preview document
        val matrix = Matrix()
        // Example: bounds left 100 and width 200 give a shift of 50 - 100 = -50, so the path spans
        // 50..250 in the 300-wide document set below. The shift sits on groupTemp's matrix, not in
        // pathCopy's points.
        matrix.postTranslate(
            (pathBound.width() / 4 - pathBound.left).toFloat(),
            (pathBound.height() / 4 - pathBound.top).toFloat())
        groupTemp._matrix = matrix
        groupTemp._elements.add(pathCopy)
        svgTemp.setSize(pathBound.width() * 1.5f, pathBound.height() * 1.5f)
        svgTemp._elements.add(groupTemp)
        viewBinding.btnCancel.setOnClickListener(){
            dismiss()
        }
        viewBinding.btnAccept.setOnClickListener(){
            accept()
        }
        viewBinding.ivMinus.setOnClickListener(){
            // With no handler, count is 0, so the size never goes below 0 and nothing changes.
            var count = viewBinding.vssvg2._handlerSerrate?.size ?:0
            if (count>0) {
                viewBinding.tvSize.text = (--count).toString()
                viewBinding.vssvg2._handlerSerrate?.size = count
            }
        }
        viewBinding.ivPlus.setOnClickListener(){
            val count = (viewBinding.vssvg2._handlerSerrate?.size ?:0) + 1
            viewBinding.tvSize.text = (count ).toString()
            viewBinding.vssvg2._handlerSerrate?.size = count
        }
        viewBinding.sbDensity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Density is applied once, when the thumb is released, not on every progress
                // change.
                viewBinding.vssvg2._handlerSerrate?.setDensity((seekBar.progress))
            }
        })
        viewBinding.cbRandom.setOnCheckedChangeListener(){_, _ ->
            viewBinding.vssvg2._handlerSerrate?.toggleRandomize()
        }
        viewBinding.rgSharpness.setOnCheckedChangeListener(){_, _ ->
            viewBinding.vssvg2._handlerSerrate?.setSharp(viewBinding.rbSharp.isChecked)
        }

    }


    fun display() {
        show()
        val dims = drawer.resources.displayMetrics
        val window = window
        window?.setLayout(dims.widthPixels, dims.heightPixels)
        // Posted, so the preview setup runs in a later main-thread message, after show() and
        // setLayout() have returned.
        Handler(Looper.getMainLooper()).post{
            viewBinding.vssvg2.setSvg(svgTemp)
            viewBinding.vssvg2.startSerrate(path0, pathCopy)
        }
    }

    private fun accept(){
        dismiss()
        val batch = drawer._history.batchId
        drawer._history.push(batch, 'R', path0 as SVGElement)
        path0._points.clear()
        val size = pathCopy._points.size
        if (size>0){
            var i = 0
            // The size check is needed because a do-while body runs once even on an empty list,
            // where get(0) would throw.
            do {
                path0._points.add(pathCopy._points.get(i))
                i++
            } while (i<size)
        }
        // Rebuild path0's geometry from its new points, then redraw the main canvas.
        path0.createPath(false)
        drawer.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }
}
