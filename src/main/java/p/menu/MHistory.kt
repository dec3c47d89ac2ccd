/*
 * Shows a title-less dialog for stepping through the drawing activity's shared _history, with
 * labels for each stack's size and last action. Each button checks that its stack is non-empty,
 * applies the step, asks the VSvg canvas to redraw and then calls refresh so the labels match the
 * new state.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import p.paint.ADraw
import p.paint.R
import p.paint.databinding.MHistoryBinding
import p.vsvg.VSvg

class MHistory(private val _a: ADraw) : Dialog(_a) {
    private val _vb: MHistoryBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        _vb = MHistoryBinding.inflate(layoutInflater)
        setContentView(_vb.root)

        //- handlers
        _vb.historyUndo.setOnClickListener {
            // An undo on an empty stack is ignored, and the canvas is switched to select mode
            // before the step is applied.
            if (_a._history.undoSize() > 0) {
                _a.findViewById<VSvg>(R.id.vsvg).startSelectMode()
                _a._history.undo()
                _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()

                refresh()
            }
        }
        _vb.historyRedo.setOnClickListener {
            if (_a._history.redoSize() > 0) {
                _a._history.redo()
                _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()

                refresh()
            }
        }

        _vb.btnClose.setOnClickListener { dismiss() }

        refresh() // initial refresh
    }

    fun display() {
        //- attribution
        val wl = window!!.attributes
        // Pins the dialog to the top-left corner, offset down to the canvas view's y position.
        wl.gravity = Gravity.TOP or Gravity.LEFT
        wl.x = 0
        wl.y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()

        //- show
        show()
    }

    /**
     * Reads both sizes and last-action texts fresh from _history, so it is called at setup and
     * after each applied step.
     */
    private fun refresh() {
        _vb.tvUndoCount.text = _a._history.undoSize().toString()
        _vb.tvUndoAction.setText(_a._history.lastUndoActionString())
        _vb.tvRedoCount.text = _a._history.redoSize().toString()
        _vb.tvRedoAction.setText(_a._history.lastRedoActionString())
    }
}
