/*
 * Dialog that collects a center and an edge color, each changed through a DColor3 picker opened
 * from its swatch, and passes both to the callback when OK is pressed; cancel closes it without
 * calling the callback.
 */
package p.paint

import android.app.Dialog
import android.graphics.Color
import android.view.ViewGroup
import android.widget.Button
import p.colorpicker.TVColor

class DGridFeatherIn(_a: ADraw, center: Int, edge:Int, private val _callback: (Int,Int) -> Unit):Dialog(_a) {

    private val _a = _a

    private var _center = Color.YELLOW
    private var _edge = Color.RED

    init {
        setContentView(R.layout.d_grid_feather_in)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }

        // Used both to show the starting color and as the picker's callback, so the stored value
        // and its swatch stay in step.
        val cc1 = fun(c:Int) {_center=c; findViewById<TVColor>(R.id.tv_center).showColor(_center)}
        cc1(center)
        findViewById<TVColor>(R.id.tv_center).setOnClickListener { DColor3(_a, _center, cc1).display() }

        val cc2 = fun(c:Int) {_edge=c; findViewById<TVColor>(R.id.tv_inside).showColor(_edge)}
        cc2(edge)
        findViewById<TVColor>(R.id.tv_inside).setOnClickListener { DColor3(_a, _edge, cc2).display() }

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
            _callback(_center, _edge)
        }
    }

    fun display() {
        show()
        val dm = _a.resources.displayMetrics
        if (window != null) {
            window!!.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
