/*
 * Shows a title-less popup of path-editing commands that act on the path editor held by the canvas
 * view. Each button first dismisses the popup, then looks up the VSvg view in the activity and
 * passes the command to its _pathEditer. When no editor is set, the ?. call skips the command.
 * Reverse and n-fold symmetry are handled here; the other buttons call one editor method each.
 * Construct the popup, then call display to place and show it.
 */
package p.menu

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import p.common.Util
import p.effect.EDSymmetryN
import p.paint.ADraw
import p.paint.PApp
import p.paint.R
import p.svg.SVGUtil
import p.vsvg.VSvg
import p.paint.PEHistory

/**
 * _x is the horizontal window offset used by display; the vertical offset always comes from the
 * canvas view.
 */
class MPathEditOperations(private val _a: ADraw, private val _x: Int) : Dialog(_a) {

    /**
     * The title feature must be requested before setContentView, because Android rejects window
     * features once content is set.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.m_pathedit_operations)
        findViewById<TextView>(R.id.pathedit_cutbefore).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.cutBefore()
        }
        findViewById<TextView>(R.id.pathedit_cutafter).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.cutAfter()
        }
        findViewById<TextView>(R.id.pathedit_reverse).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.run {
                val path = _svgPath
                // The history entry is pushed before the path is changed, so it is recorded ahead
                // of the reversal.
                _peHistory.push(_peHistory.getBatchId(), 0, PEHistory.TYPE_REVERSE)
                SVGUtil.reversePath(path)
                // The path's point data is rebuilt after the reversal, and the view is redrawn
                // from the UI thread's queue.
                path.createPath(false)
                _a.findViewById<VSvg>(R.id.vsvg).postInvalidate()
            }
        }
        findViewById<TextView>(R.id.pathedit_symmetryn).setOnClickListener {
            dismiss()
            // Only open paths with at least two points reach EDSymmetryN. A closed path or a
            // shorter one gets a toast explaining why, and a missing editor does nothing.
            val path = _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?._svgPath
            if (null != path) {
                if (path._closed)
                    Util.showToast(PApp._instance!!, R.string.pathedit_symmetry_closed)
                else if (path._points.size < 2)
                    Util.showToast(PApp._instance!!, R.string.pathedit_symmetry_le2)
                else
                    EDSymmetryN(_a, path).display()
            }
        }
        findViewById<TextView>(R.id.pathedit_insert).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.dblClickSplit(-1)
        }
        findViewById<TextView>(R.id.pathedit_delete).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.dragDeletePrev(-1)
        }
        findViewById<ImageView>(R.id.pathedit_2_l).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.convert2l()
        }
        findViewById<ImageView>(R.id.pathedit_2_q).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.convert2q()
        }
        findViewById<ImageView>(R.id.pathedit_2_c).setOnClickListener {
            dismiss()
            _a.findViewById<VSvg>(R.id.vsvg)._pathEditer?.convert2c()
        }
    }

    /**
     * LEFT|TOP gravity makes x and y offsets from the screen's top-left corner, so the popup opens
     * at _x and level with the top of the canvas view.
     */
    fun display() {
        with (window!!.attributes) {
            gravity = Gravity.LEFT or Gravity.TOP
            x = _x
            y = _a.findViewById<VSvg>(R.id.vsvg).y.toInt()
        }
        show()
    }
}
