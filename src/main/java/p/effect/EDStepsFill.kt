/*
 * Shows a full-screen dialog that previews a steps-fill effect on one path and, on accept, swaps
 * the current selection in the drawing for the result. The path is placed in a temporary group
 * inside a temporary document, shifted so its bounds start at the origin. The document is then
 * sized to those bounds. display() hands that document to the preview view, whose steps-fill
 * handler then takes the colour, step and range controls. accept() moves the temporary group's
 * contents into the drawing as one history batch.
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
import p.paint.databinding.EdStepsFillBinding
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGPath
import p.vsvg.VSvg

class EDStepsFill(private val _a: ADraw, private val _path: SVGPath) : Dialog(_a) {
    /**
     * The preview draws this temporary document, which holds only _groupTemp, not the main
     * drawing.
     */
    private val _svgTemp = SVGDoc()
    private val _groupTemp = SVGGroup(_svgTemp.currentLayer)
    private val _vb: EdStepsFillBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _vb = EdStepsFillBinding.inflate(layoutInflater)
        setContentView(_vb.root)

        // Move the path to the origin of the temporary document
        _groupTemp._elements.add(_path)
        // Translating by the negated top-left of the unmapped bounds puts the path's corner at
        // (0,0); for example, bounds at left 40, top 25 give a shift of (-40, -25).
        val bounds = _groupTemp.boundsUnmapped()
        val matrix = Matrix()
        matrix.postTranslate(-bounds.left, -bounds.top)
        _groupTemp._matrix = matrix

        // Sizing the document to the bounds' width and height makes the shifted path fill it
        // exactly.
        _svgTemp.setSize(bounds.width(), bounds.height())
        _svgTemp._elements.add(_groupTemp)

        _vb.btnCancel.setOnClickListener {
            dismiss()
        }
        _vb.btnAccept.setOnClickListener {
            accept()
        }

        _vb.tvCenterColor.setOnClickListener {
            // _handlerStepsFill is set up by the startStepsFill call posted in display(), and
            // these listeners dereference it with !!, so they depend on that call having run.
            val dialog = DColor3(_a, _vb.vssvg2._handlerStepsFill!!._centerColor) { cvalue ->
                _vb.tvCenterColor.showColor(cvalue)
                _vb.vssvg2._handlerStepsFill!!.setCenterColor(cvalue)
            }
            dialog.display()
        }
        _vb.ivStepsMinus.setOnClickListener {
            var steps = _vb.vssvg2._handlerStepsFill!!._steps
            // This button never takes the step count below 1; at 1 a press does nothing.
            if (steps > 1) {
                steps--
                _vb.tvSteps.setText(steps.toString())
                _vb.vssvg2._handlerStepsFill!!.setSteps(steps)
            }
        }
        _vb.ivStepsPlus.setOnClickListener {
            var steps = _vb.vssvg2._handlerStepsFill!!._steps + 1
            _vb.tvSteps.setText(steps.toString())
            _vb.vssvg2._handlerStepsFill!!.setSteps(steps)
        }
        _vb.sbRange.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { }
            override fun onStartTrackingTouch(seekBar: SeekBar?) { }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress is scaled to a fraction, so a bar at 50 sends 0.5; it is sent only when
                // the touch ends, not during the drag.
                _vb.vssvg2._handlerStepsFill?.setCenterRange(seekBar.progress / 100f)
            }
        })
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        window?.setLayout(metrics.widthPixels, metrics.heightPixels)

        val handler = Handler(Looper.getMainLooper())
        // The posted block runs on a later pass of the main loop, after show() has returned.
        handler.post {
            _vb.vssvg2.setSvg(_svgTemp)
            _vb.vssvg2.startStepsFill(_groupTemp)
        }
    }

    private fun accept() {
        val batchId = _a._history.batchId
        // Every selected element is recorded as deleted under the same batch id before it is
        // removed, so the whole accept forms one history batch.
        for ((element, _) in _a._selection._selections) {
            _a._history.push(batchId, 'D', element)
            _a._svg._elements.remove(element)
        }

        val group = SVGGroup( _a._svg.currentLayer)
        // Whatever _groupTemp holds at this point moves into a fresh group in the current layer,
        // each element getting the new parent and an 'N' record.
        for (i in 0 until _groupTemp._elements.size) {
            val element = _groupTemp._elements[i]
            group._elements.add(element)
            element._parent = group

            _a._history.push(batchId, 'N', element)
        }
        _a._svg._elements.add(group)

        // The group itself is recorded with 'G' only after all of its members.
        _a._history.push(batchId, 'G', group)
        _a._selection.clearSelection()
        _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()

        dismiss()
    }
}
