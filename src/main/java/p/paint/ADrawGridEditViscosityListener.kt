/*
 * Records a viscosity value on ADraw, shows it with a % suffix and passes the stored value on to
 * _gridEditer.
 */
package p.paint

import android.widget.TextView
import p.vsvg.VSvg

internal class ADrawGridEditViscosityListener(private val draw : ADraw) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        draw._gridEditViscosity = p1
        draw.findViewById<TextView>(R.id.tv_gridedit_viscosity).text = "${draw._gridEditViscosity}%"
        draw.findViewById<VSvg>(R.id.vsvg)._gridEditer?.setViscosity(draw._gridEditViscosity)
    }
}
