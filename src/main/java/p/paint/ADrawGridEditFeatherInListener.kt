/*
 * Forwards both integers to the VSvg's _gridEditer.featherIn; nothing happens when _gridEditer is
 * null.
 */
package p.paint

import p.vsvg.VSvg

internal class ADrawGridEditFeatherInListener(private val draw : ADraw) : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        draw.findViewById<VSvg>(R.id.vsvg)._gridEditer?.featherIn(p1, p2)
    }
}
