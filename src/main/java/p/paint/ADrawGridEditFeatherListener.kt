/*
 * Relays all four arguments unchanged to the VSvg's _gridEditer.feather; nothing happens when
 * _gridEditer is null.
 */
package p.paint

import p.vsvg.VSvg

internal class ADrawGridEditFeatherListener(private val draw : ADraw) : (Float, Int, Int, Boolean) -> Unit {
    override fun invoke(p1: Float, p2: Int, p3: Int, p4: Boolean) {
        draw.findViewById<VSvg>(R.id.vsvg)._gridEditer?.feather(p1, p2, p3, p4)
    }
}
