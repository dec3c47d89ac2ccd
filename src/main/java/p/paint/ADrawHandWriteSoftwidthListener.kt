/*
 * Stores the soft width on ADraw, copies it to the VSvg's _handWriter when present, and shows the
 * plain number in its label.
 */
package p.paint

import android.widget.TextView
import p.vsvg.VSvg

internal class ADrawHandWriteSoftwidthListener(private val draw : ADraw) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        draw._softwidth = p1
        draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._softwidth = draw._softwidth
        draw.findViewById<TextView>(R.id.tv_handwrite_softwidth).text = "$p1"
    }
}
