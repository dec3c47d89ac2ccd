/*
 * Applies a vertex count to ADraw and its VSvg; values below 3 only raise a toast and change
 * nothing.
 */
package p.paint

import android.widget.TextView
import p.common.Util
import p.vsvg.VSvg

internal class ADrawGeometryVertexesListener(private val draw : ADraw) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        if (p1 < 3) {
            Util.showToast(PApp._instance!!, R.string.geometry_vertexes_lt3)
        } else {
            draw._polygonPoints = p1
            draw.findViewById<VSvg>(R.id.vsvg)._polygoner?._points = p1
            draw.findViewById<VSvg>(R.id.vsvg)._starer?._points = p1
            // The wave count reuses the vertex value, so choosing 5 also sets _waveCounts and
            // _waveCount to 5.
            draw._waveCounts = p1
            draw.findViewById<VSvg>(R.id.vsvg)._waver?._waveCount = p1
            draw.findViewById<TextView>(R.id.tv_geometry_vertexes).text = p1.toString()
        }
    }
}
