/*
 * Stores a spout frequency, derives _spouter's interval from it and labels it.
 */
package p.paint

import android.widget.TextView
import p.vsvg.VSvg

internal class ADrawSpoutFrequencyListener(private val draw : ADraw) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Zero becomes 1, which keeps the divisor on the next line nonzero; 4 then gives an
        // interval of 1000/4 = 250.
        draw._spoutFrequency = if (p1 == 0) 1 else p1
        draw.findViewById<VSvg>(R.id.vsvg)._spouter?._interval = 1000L / draw._spoutFrequency
        draw.findViewById<TextView>(R.id.spout_frequency).text = draw._spoutFrequency.toString()
    }
}
