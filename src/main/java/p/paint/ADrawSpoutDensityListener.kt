/*
 * Stores a spout density on ADraw, pushes it to _spouter and labels it.
 */
package p.paint

import android.widget.TextView
import p.vsvg.VSvg

internal class ADrawSpoutDensityListener(private val draw : ADraw) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Zero becomes 1; any other value, negatives included, is kept as given.
        draw._spoutDensity = if (p1 == 0) 1 else p1
        draw.findViewById<VSvg>(R.id.vsvg)._spouter?._density = draw._spoutDensity
        draw.findViewById<TextView>(R.id.spout_density).text = draw._spoutDensity.toString()
    }
}
