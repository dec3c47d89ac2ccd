/*
 * Shows a full-screen dialog that previews a skew on the selected elements, and on accept applies
 * that skew to each element's own matrix. The constructor gathers the selection into a group
 * inside a private SVGDoc, shifts it to the centre of a document twice its size, and keeps that
 * shift. display() hands the group to the preview's skew handler. accept() reads the handler's
 * matrix, maps it from the preview frame back into the drawing frame, and pushes each element to
 * history before changing it.
 */
package p.effect

import android.app.Dialog
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.Button
import p.paint.ADraw
import p.paint.R
import p.preview.HandlerSkew
import p.preview.VSvgPreview
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGPath
import p.vsvg.VSvg

class EDSkew : Dialog {
    private val drawer: ADraw
    private val svgTemp = SVGDoc()
    private val groupTemp: SVGGroup = SVGGroup(svgTemp.currentLayer)
    private val shift = Matrix()

    constructor(drawer: ADraw) : super(drawer){
        this.drawer = drawer
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ed_skew)
        for (em in (drawer._selection._selections as Map<*, *>).entries){
            groupTemp._elements.add(em.key as SVGElement)
        }
        val pathBound = groupTemp.boundsUnmapped()
        // Shift the selection so it sits inside the enlarged preview document
        val matrix = Matrix()
        // Example: left 10 and width 100 give a shift of 50 - 10 = 40, so the selection spans
        // 50..150 in the 200-wide document.
        matrix.postTranslate(
            (pathBound.width() / 2 - pathBound.left).toFloat(),
            (pathBound.height() / 2 - pathBound.top).toFloat())
        groupTemp._matrix = matrix
        shift.set(matrix)
        svgTemp.setSize(pathBound.width() * 2.0f, pathBound.height() * 2.0f)
        svgTemp._elements.add(groupTemp)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(){
            dismiss()
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener(){
            accept()
        }
    }


    fun display() {
        show()
        val dims = drawer.resources.displayMetrics
        val window = window
        window?.setLayout(dims.widthPixels, dims.heightPixels)
        Handler(Looper.getMainLooper()).post{
            findViewById<VSvgPreview>(R.id.vssvg2).setSvg(svgTemp)
            findViewById<VSvgPreview>(R.id.vssvg2).startSkew(groupTemp as SVGElement)
        }
    }

    private fun accept(){
        // Copied, so the changes below leave the handler's own matrix untouched.
        val skewMatrixD = Matrix((findViewById<VSvgPreview>(R.id.vssvg2)._handlerSkew as HandlerSkew).skewMatrixD)
        // The skew was made in the preview's frame, where the selection is moved by shift: bring
        // it back into the drawing's frame, so the edge held in the preview stays in place.
        val back = Matrix()
        shift.invert(back)
        // The result is back * skew * shift: a drawing point is moved into the preview frame,
        // skewed, then moved back.
        skewMatrixD.preConcat(shift)
        skewMatrixD.postConcat(back)
        val batch = drawer._history.batchId

        for (element in groupTemp._elements){
            drawer._history.push(batch, 'R', element)
            if (element._matrix !=null){
                element._matrix!!.postConcat(skewMatrixD)
            } else {
                // Each element gets its own copy, so later edits to one matrix do not affect the
                // others.
                element._matrix = Matrix(skewMatrixD)
            }
            // Only paths and grids are rebuilt here; other types just get the new matrix.
            when (element) {
                is SVGPath -> {
                    element.createPath(true)
                }
                is SVGGrid -> {
                    element.createPath()
                }
            }
        }
        drawer.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        dismiss()
    }
}
