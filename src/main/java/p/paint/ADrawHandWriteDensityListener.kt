/*
 * Stores a density percentage, labels it, and turns it into the _handWriter poll interval.
 */
package p.paint

import android.widget.TextView
import p.vsvg.VSvg

internal class ADrawHandWriteDensityListener(private val draw : ADraw) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        draw._handWriteDensity = p1
        draw.findViewById<TextView>(R.id.handwrite_density).text = "$p1%"
        // The mapping is inverted: density 30 gives an interval of 70, and density 100 gives 0.
        draw.findViewById<VSvg>(R.id.vsvg)._handWriter?._pollInterval = 100L - draw._handWriteDensity
    }
}
