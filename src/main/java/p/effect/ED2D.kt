/*
 * A full-screen dialog for a 2D perspective effect on the current selection. At construction it
 * gathers the selected top-level elements into a group inside a temporary document of the
 * drawing's size. After the dialog is shown, display() centres and scales that group in a
 * VSvgPreview and starts the preview's 2D handler. The direction buttons send direction codes to
 * that handler. Accept appends the handler's result matrix to each selected element's own matrix,
 * records history under one batch id, rebuilds the element's path where needed and redraws the
 * main view.
 */
package p.effect

import android.app.Dialog
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import kotlin.math.min
import p.common.Util
import p.paint.ADraw
import p.paint.R
import p.preview.VSvgPreview
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGText
import p.vsvg.VSvg

class ED2D(private val _a: ADraw) : Dialog(_a) {
    /**
     * This document is only for the preview and is never added to the drawing.
     */
    private val _svgTemp = SVGDoc()
    private val _groupTemp = SVGGroup(_svgTemp.currentLayer)

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.ed_2d)

        // Going through the document list, not the selection map, keeps the group in drawing order
        // and leaves out anything that is not a top-level element. The elements are added by
        // reference.
        for (e in _a._svg._elements) {
            if (_a._selection._selections.containsKey(e)) {
                _groupTemp._elements.add(e)
            }
        }
        // Using the same size as the drawing means the preview's fit matrix maps the group the
        // same way as the main canvas.
        _svgTemp.setSize(_a._svg.width, _a._svg.height)
        _svgTemp._elements.add(_groupTemp)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_accept).setOnClickListener { accept() }
        // Each direction button passes its own code to initDir. While _handler2d is null, the
        // click does nothing.
        findViewById<ImageButton>(R.id.ib_left_right).setOnClickListener {
            findViewById<VSvgPreview>(R.id.vsvgpreview)._handler2d?.let {
                it.initDir(1)
            }
        }
        findViewById<ImageButton>(R.id.ib_right_left).setOnClickListener {
            findViewById<VSvgPreview>(R.id.vsvgpreview)._handler2d?.let {
                it.initDir(3)
            }
        }
        findViewById<ImageButton>(R.id.ib_top_bottom).setOnClickListener {
            findViewById<VSvgPreview>(R.id.vsvgpreview)._handler2d?.let {
                it.initDir(2)
            }
        }
        findViewById<ImageButton>(R.id.ib_bottom_top).setOnClickListener {
            findViewById<VSvgPreview>(R.id.vsvgpreview)._handler2d?.let {
                it.initDir(4)
            }
        }
    }

    fun display() {
        show()
        val dm = _a.resources.displayMetrics
        window?.setLayout(dm.widthPixels, dm.heightPixels)

        // This work is posted to run after show(), so the preview's width and height read below
        // come from the laid-out view and are not zero.
        val h = Handler(Looper.getMainLooper())
        h.post {
            findViewById<VSvgPreview>(R.id.vsvgpreview).setSvg(_svgTemp)
            val rectO = _groupTemp.boundsUnmapped()

            val rect = rectO
            // mapRect turns the group bounds in place into preview coordinates, and the translate
            // and scale below are computed from those.
            _svgTemp._fitViewMatrix!!.mapRect(rect)

            // The translate goes first, so the group's centre sits on the view centre. The scale
            // about that same point then keeps it centred.
            findViewById<VSvgPreview>(R.id.vsvgpreview)._matrix.postTranslate(
                findViewById<VSvgPreview>(R.id.vsvgpreview).width / 2.0f - rect.centerX(),
                findViewById<VSvgPreview>(R.id.vsvgpreview).height / 2.0f - rect.centerY()
            )

            // The ratio makes the group fill half the preview along its tighter axis. For example,
            // a 1000x800 preview and 200x100 bounds give min(2.5, 4) = 2.5, so the group becomes
            // 500x250.
            var ratio = min(
                findViewById<VSvgPreview>(R.id.vsvgpreview).width / rect.width() / 2.0f,
                findViewById<VSvgPreview>(R.id.vsvgpreview).height / rect.height() / 2.0f
            )
            findViewById<VSvgPreview>(R.id.vsvgpreview)._matrix.postScale(
                ratio, ratio,
                findViewById<VSvgPreview>(R.id.vsvgpreview).width / 2.0f,
                findViewById<VSvgPreview>(R.id.vsvgpreview).height / 2.0f
            )

            findViewById<VSvgPreview>(R.id.vsvgpreview).start2D(_groupTemp as SVGElement)

            // The break makes the text warning appear at most once, however many selected elements
            // contain text.
            for (e in _a._selection._selections) {
                if(hasText(e.key)) {
                    Util.showAlert(
                        _a, R.string.effect_2d_perspective_text, android.R.string.ok, {}
                        , android.R.string.cancel, null)
                    break
                }
            }
        }
    }

    /**
     * Recurses through groups, so text nested at any depth counts.
     */
    private fun hasText(e: SVGElement) : Boolean {
        if(e is SVGText) return true
        else if(e is SVGGroup) {
            for(ee in e._elements) {
                if(hasText(ee)) return true
            }
        }
        return false
    }

    private fun accept() {
        val h2d = findViewById<VSvgPreview>(R.id.vsvgpreview)._handler2d

        // With no result matrix yet, nothing changes and the dialog just closes.
        if (h2d?._resultMatrix != null) {
            val time = _a._history.batchId
            for (e in _a._selection._selections) {
                val ec = e.key

                // The old state is pushed before the matrix changes. All elements share one batch
                // id, so the whole effect forms a single history batch.
                _a._history!!.push(time, 'R', ec)

                ec._matrix = if (ec._matrix == null) {
                    Matrix()
                } else {
                    ec._matrix
                }
                // postConcat applies the perspective after any transform the element already had.
                ec._matrix!!.postConcat(findViewById<VSvgPreview>(R.id.vsvgpreview)._handler2d?._resultMatrix)

                when (ec) {
                    is SVGPath -> {
                        ec.createPath(true)
                    }
                    is SVGGrid -> {
                        // 部分拉斜后，在部分网格边变为曲线(非直线)，固需要重新生成路径
                        ec.createPath()
                    }
                    else -> {}
                }
            }

            _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
        }

        dismiss()
    }
}
