/*
 * Stores one SVG path command as a letter plus up to four points. Because the constructor is
 * private, only the companion factories can create instances. Each factory sets the letter and
 * fills only the points that command uses, leaving the rest as MyPointF creates them. The point
 * fields are val, so copy writes their coordinates in place.
 */
package p.svg

import p.common.MyPointF

class SVGPathPoint private constructor() {
    /**
     * Letters match the SVG path command names.
     */
    var _act: Char = ACTION_M
    val _d = MyPointF()
    val _c1 = MyPointF()
    val _c2 = MyPointF()
    /**
     * Only q fills this point.
     */
    val _q = MyPointF()

    companion object {
        const val ACTION_M = 'M'
        const val ACTION_H = 'H'
        const val ACTION_V = 'V'
        const val ACTION_L = 'L'
        const val ACTION_C = 'C'
        const val ACTION_S = 'S'
        const val ACTION_Q = 'Q'
        const val ACTION_T = 'T'
        const val ACTION_A_unused = 'A'

        fun m(dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_M
            pp._d.x = dx
            pp._d.y = dy
            return pp
        }
        // h and v take and store both coordinates, just as l does; only the letter differs.
        fun h(dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_H
            pp._d.x = dx
            pp._d.y = dy
            return pp
        }
        fun v(dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_V
            pp._d.x = dx
            pp._d.y = dy
            return pp
        }
        fun l(dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_L
            pp._d.x = dx
            pp._d.y = dy
            return pp
        }
        fun c(x1: Float, y1: Float, x2: Float, y2: Float, dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_C
            pp._d.x = dx
            pp._d.y = dy
            pp._c1.x = x1
            pp._c1.y = y1
            pp._c2.x = x2
            pp._c2.y = y2
            return pp
        }
        // Only the second control point is filled here; _c1 is left untouched.
        fun s(x2: Float, y2: Float, dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_S
            pp._d.x = dx
            pp._d.y = dy
            pp._c2.x = x2
            pp._c2.y = y2
            return pp
        }
        fun q(x1: Float, y1: Float, dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_Q
            pp._d.x = dx
            pp._d.y = dy
            pp._q.x = x1
            pp._q.y = y1
            return pp
        }
        fun t(dx: Float, dy: Float): SVGPathPoint {
            val pp = SVGPathPoint()
            pp._act = ACTION_T
            pp._d.x = dx
            pp._d.y = dy
            return pp
        }
    }

    /**
     * Coordinates are copied into this instance's own point objects instead of sharing p's, so
     * later edits to p do not carry over.
     */
    fun copy(p: SVGPathPoint) {
        _act = p._act

        _d.x = p._d.x
        _d.y = p._d.y

        _c1.x = p._c1.x
        _c1.y = p._c1.y

        _c2.x = p._c2.x
        _c2.y = p._c2.y

        _q.x = p._q.x
        _q.y = p._q.y
    }
}
