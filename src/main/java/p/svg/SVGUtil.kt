/*
 * Geometry helpers for SVG path segments stored as SVGPathPoint records, where each segment's
 * start point is passed in separately as the previous segment's end. pctPoint interpolates
 * linearly, and the de Casteljau splitters (splitCByPct, splitQByPct) build on it. getFirst and
 * getSecond wrap those splitters, and isClockWise uses getFirst to turn curves into chords. splitC
 * and splitQ sample a curve at evenly spaced parameters and cut it where its tangent comes closest
 * to a reference direction, appending the pieces to a list the caller owns. Other helpers reverse
 * or rotate a path's point list in place, and re-register gradients named by a layer's styles into
 * another document.
 */
package p.svg

import p.common.LogDog
import p.common.MyPointF
import p.common.copyMyPointF
import kotlin.math.abs
import kotlin.math.atan2

object SVGUtil {
    const val TAG: String = "SVGUtil"
    /**
     * When true, trace text goes to LogDog; when false, the same text goes to standard output, so
     * splitC and splitQ always emit it one way or the other.
     */
    var _logIt = true
    const val ANGLE_180 = Math.PI.toFloat()
    const val ANGLE_360 = ANGLE_180 * 2f
    /**
     * Tolerance of π/90 radians, i.e. 2 degrees, used by splitC and splitQ to decide that a
     * tangent lines up with the reference direction.
     */
    const val TOLERANCE = ANGLE_180 / 90f

    /**
     * Linear interpolation returning a new point: a1=(0,0), a2=(10,4), pct=0.25 gives (2.5,1); pct
     * 0 gives a1, pct 1 gives a2, and values outside 0..1 extrapolate.
     */
    fun pctPoint(a1: MyPointF, a2: MyPointF, pct: Float): MyPointF {
        return MyPointF(a1.x + (a2.x - a1.x) * pct, a1.y + (a2.y - a1.y) * pct)
    }

    /**
     * Writes the left piece's c1, c2 and end into first, and the right piece's c1 and c2 into
     * second; second._d is never written, so callers preset it to c._d.
     */
    fun splitCByPct(
        d0: MyPointF,
        c: SVGPathPoint,
        pct: Float,
        first: SVGPathPoint,
        second: SVGPathPoint
    ) {
        //p0_c1
        val p0_c1 = pctPoint(d0, c._c1, pct)
        //p0 = c1 + (c2 - c1) * pct
        val p1_c1 = pctPoint(c._c1, c._c2, pct)
        //p1 = c2 + (next - c2) * pct
        val p2_c2 = pctPoint(c._c2, c._d, pct)
        //p0_c2 = p0_c1 + (p1_c1 - p0_c1) * pct
        val p0_c2 = pctPoint(p0_c1, p1_c1, pct)
        // Third level: the two points on the sub-curve edges; d between them is the curve point at
        // pct, the end of first and the start of second.
        val p1_c2 = pctPoint(p1_c1, p2_c2, pct)
        val d = pctPoint(p0_c2, p1_c2, pct)

        copyMyPointF(p0_c1, first._c1)
        copyMyPointF(p0_c2, first._c2)
        copyMyPointF(d, first._d)

        copyMyPointF(p1_c2, second._c1)
        copyMyPointF(p2_c2, second._c2)
    }

    /**
     * Quadratic counterpart of splitCByPct: p0_d is the curve point at pct, and second keeps the
     * _d its caller preset.
     */
    fun splitQByPct(
        d0: MyPointF,
        q: SVGPathPoint,
        pct: Float,
        first: SVGPathPoint,
        second: SVGPathPoint
    ) {
        val p0_q = pctPoint(d0, q._q, pct)
        val p1_q = pctPoint(q._q, q._d, pct)
        val p0_d = pctPoint(p0_q, p1_q, pct)
        copyMyPointF(p0_q, first._q)
        copyMyPointF(p0_d, first._d)

        copyMyPointF(p1_q, second._q)
    }

    /**
     * Samples the cubic at pct = j/density for j in 1 until density and compares each tangent
     * direction with bench, treating opposite directions as equal. While the gap shrinks, it
     * remembers the split at that pct. Once the tangent has been outside TOLERANCE, then within
     * it, and the gap stops shrinking, it appends the remembered left piece and recurses on the
     * right piece with density - j. Otherwise c is appended whole.
     */
    fun splitC(d0: MyPointF, c: SVGPathPoint, bench: Float, density: Int, result: ArrayList<SVGPathPoint>) {
        if (_logIt) LogDog.i(TAG, "splitC: (" + d0.x + ", " + d0.y
                + "), (" + c._c1.x + ", " + c._c1.y
                + "), (" + c._c2.x + ", " + c._c2.y
                + "), (" + c._d.x + ", " + c._d.y
                + "), " + bench + ", " + density) else {
            val infoStr = ("splitC: (" + d0.x + ", " + d0.y
                    + "), (" + c._c1.x + ", " + c._c1.y
                    + "), (" + c._c2.x + ", " + c._c2.y
                    + "), (" + c._d.x + ", " + c._d.y
                    + "), " + bench + ", " + density)
            println(infoStr)
        }

        // Fewer than 10 samples keeps the curve whole; this also ends the recursion, because each
        // level lowers density by j.
        if (density < 10) {
            result.add(c)
            return
        }

        var minDiff: Float
        // The first control leg d0 to c1 is the curve's tangent at pct 0.
        val lastAngle: Float = atan2(c._c1.y - d0.y, c._c1.x - d0.x)
        run {
            val diff = lastAngle - bench
            minDiff = Math.abs(diff)
        }

        // Adding or subtracting π makes a tangent opposite to bench count as aligned: bench 0 and
        // angle 3.1 give about 0.04 here instead of 3.1.
        run {
            val diff = lastAngle - bench + ANGLE_180
            if (minDiff > Math.abs(diff)) {
                minDiff = Math.abs(diff)
            }
        }

        run {
            val diff = lastAngle - bench - ANGLE_180
            if (minDiff > Math.abs(diff)) {
                minDiff = Math.abs(diff)
            }
        }

        // True when the start tangent already lies within 2 degrees of bench; otherwise that start
        // sample counts as one point outside.
        var prevRight: Boolean = minDiff < TOLERANCE
        // counts the points outside the tolerance
        var rightCount = if (prevRight) 0 else 1

        // rightVal receives the left piece of the latest improving split; rightRemaining starts as
        // a copy of c, so its end stays c._d and only its controls are overwritten.
        val rightVal = SVGPathPoint.c(0f, 0f, 0f, 0f, 0f, 0f)
        val rightRemaining = SVGPathPoint.c(c._c1.x, c._c1.y, c._c2.x, c._c2.y, c._d.x, c._d.y)

        for (j in 1 until density) {
            val pct = j.toFloat() / density
            /**
            pct percentage
            return
                Pn = P0 + (P1 - P0) * pct, where P0 ~ P1 is the base segment

            de Casteljau's algorithm: recursively divide a cubic bezier into two parts
                P0 = d0
                P1 = c1
                P2 = c2
                P3 = d of c

                P0_P1 = P0 + (P1 - P0) * pct
                P1_P2 = P1 + (P2 - P1) * pct
                P2_P3 = P2 + (P3 - P2) * pct

                P0_P1_P2 = P0_P1 + (P1_P2 - P0_P1) * pct
                P1_P2_P3 = P1_P2 + (P2_P3 - P1_P2) * pct

                P0_P1_P2_P3 = P0_P1_P2 + (P1_P2_P3 - P0_P1_P2) * pct
            */
            val p0_c1 = pctPoint(d0, c._c1, pct)
            val c1_c2 = pctPoint(c._c1, c._c2, pct)
            val c2_d = pctPoint(c._c2, c._d, pct)
            val c1_c2_p0 = pctPoint(p0_c1, c1_c2, pct)
            val c1_c2_p2 = pctPoint(c1_c2, c2_d, pct)
            // The segment between the two second-level points is tangent to the curve at pct, so
            // its angle is the tangent direction there.
            val angle = atan2(c1_c2_p2.y - c1_c2_p0.y, c1_c2_p2.x - c1_c2_p0.x)
            var diff = abs(angle - bench)
            if (diff > abs(angle - bench + ANGLE_180)) {
                diff = abs(angle - bench + ANGLE_180)
            }
            if (diff > abs(angle - bench - ANGLE_180)) {
                diff = abs(angle - bench - ANGLE_180)
            }
            val skip = diff < TOLERANCE
            val c1_c2_d = pctPoint(c1_c2_p0, c1_c2_p2, pct)
            // Gap still shrinking: record this pct as the candidate cut, with the left piece
            // ending on the curve point c1_c2_d.
            if (diff < minDiff) {
                copyMyPointF(p0_c1, rightVal._c1)
                copyMyPointF(c1_c2_p0, rightVal._c2)
                copyMyPointF(c1_c2_d, rightVal._d)

                copyMyPointF(c1_c2_p2, rightRemaining._c1)
                copyMyPointF(c2_d, rightRemaining._c2)
            } else if (prevRight && rightCount > 0) {
                // Reached when the gap stopped shrinking right after a within-tolerance sample and
                // at least one sample was outside it; rightVal holds the last improving split.
                if (_logIt) LogDog.i(TAG, "flush at $j, outPoints:$rightCount") else {
                    val infoStr = "flush at $j, outPoints:$rightCount"
                    println(infoStr)
                }
                result.add(rightVal)
                // The remainder starts at the cut point; with density 40 and a flush at j=12 it is
                // scanned with 28 samples.
                splitC(rightVal._d, rightRemaining, bench, density - j, result)
                return
            }
            prevRight = skip
            if (!skip) {
                rightCount++
            }
            // Each sample is compared with the previous one, not with the best so far, so the cut
            // lands at a local minimum of the gap.
            minDiff = diff
        }
        // No qualifying local minimum was found, so the curve is kept unsplit.
        result.add(c)
    }

    /**
     * Same sampling and flush rule as splitC, except that a gap equal to TOLERANCE also counts as
     * aligned, and a flush appends both remembered pieces without scanning the remainder again.
     */
    fun splitQ(d0: MyPointF, q: SVGPathPoint, bench: Float, density: Int, result: ArrayList<SVGPathPoint>) {
        if (_logIt) LogDog.i(TAG,
            "splitQ: (" + d0.x + ", " + d0.y
                + "), (" + q._q.x + ", " + q._q.y
                + "), (" + q._d.x + ", " + q._d.y
                + "), " + bench + ", " + density) else {
            val infoStr = ("splitQ: (" + d0.x + ", " + d0.y
                    + "), (" + q._q.x + ", " + q._q.y
                    + "), (" + q._d.x + ", " + q._d.y
                    + "), " + bench + ", " + density)
            println(infoStr)
        }

        if (density < 10) {
            result.add(q)
            return
        }

        var minDiff: Float
        var diff: Float
        val lastAngle: Float = atan2(q._q.y - d0.y, q._q.x - d0.x)
        run {
            diff = lastAngle - bench
            minDiff = abs(diff)
        }

        run {
            diff = lastAngle - bench + ANGLE_180
            if (minDiff > abs(diff)) {
                minDiff = abs(diff)
            }
        }

        run {
            diff = lastAngle - bench - ANGLE_180
            if (minDiff > abs(diff)) {
                minDiff = abs(diff)
            }
        }

        var prevRight = minDiff < TOLERANCE
        // counts the points outside the tolerance
        var rightCount = if (prevRight) 0 else 1

        val rightVal = SVGPathPoint.q(0f, 0f, 0f, 0f)
        val rightRemaining = SVGPathPoint.q(q._q.x, q._q.y, q._d.x, q._d.y)

        for (j in 1 until density) {
            val pct = j.toFloat() / density
            /**
            pct percentage
            return
                Pn = P0 + (P1 - P0) * pct, where P0 ~ P1 is the base segment
                de Casteljau's algorithm on a quadratic bezier:
                    P0 = d0, P1 = q, P2 = d of q
                    P0_P1 = P0 + (P1 - P0) * pct
                    P1_P2 = P1 + (P2 - P1) * pct
            */
            val p0_p1 = pctPoint(d0, q._q, pct)
            val qd = pctPoint(q._q, q._d, pct)
            // For a quadratic, the line between the two first-level points is the tangent at pct.
            val angle = atan2(qd.y - p0_p1.y, qd.x - p0_p1.x)
            var diff = abs(angle - bench)
            if (diff > abs(angle - bench + ANGLE_180)) {
                diff = abs(angle - bench + ANGLE_180)
            }
            if (diff > abs(angle - bench - ANGLE_180)) {
                diff = abs(angle - bench - ANGLE_180)
            }

            val skip = diff <= TOLERANCE

            val p0_d = pctPoint(p0_p1, qd, pct)
            if (diff < minDiff) {
                copyMyPointF(p0_p1, rightVal._q)
                copyMyPointF(p0_d, rightVal._d)

                copyMyPointF(qd, rightRemaining._q)
            } else if (prevRight && rightCount > 0) {
                if (_logIt) LogDog.i(TAG, "flush at $j") else {
                    val infoStr = "flush at $j"
                    println(infoStr)
                }
                result.add(rightVal)
                // rightRemaining's end was preset to q._d, so the two pieces together reproduce q.
                result.add(rightRemaining)
                return
            }
            if (!skip) {
                rightCount++
            }
            prevRight = skip
            minDiff = diff
        }
        result.add(q)
    }

    /**
     * Registers in dest the linear and radial gradients named by fill or stroke paints in src's
     * current layer, and rewrites those style names in place to the names dest returns. One
     * visitedNames map spans the whole walk, so a gradient used by several elements is registered
     * once.
     */
    fun copyGradients(src: SVGDoc, dest: SVGDoc) {
        /* <pre>
         *  visitedNames contains the new name keyed by the old name
         *  each element got its own gradient, and its name is in fill or stroke
         *  these names shall be mapped for the destination SVGDoc
        </pre> */
        val visitedNames = HashMap<String, String>()
        val g: SVGGroup = src.currentLayer
        copyGradients(src, g, dest, visitedNames)
    }

    private fun copyGradients(
        src: SVGDoc, g: SVGGroup,
        dest: SVGDoc, visitedNames: HashMap<String, String>
    ) {
        // Elements with a style have their paint names mapped; groups are descended into only when
        // they have no style, and they share the same map.
        for (elm: SVGElement in g._elements) {
            if (elm._style != null) {
                val strokeName = elm._style!!._strokePaintName
                if (strokeName != null) {
                    // Linear gradients are looked up first; a name found in neither src map is
                    // left unchanged.
                    val lgSrc: SVGLinearGradient? = src._namedLinearGradients[strokeName]
                    if (lgSrc != null) {
                        elm._style!!._strokePaintName = newLGName(dest, lgSrc, visitedNames)
                    } else {
                        val rgSrc: SVGRadialGradient? = src._namedRadialGradients[strokeName]
                        if (rgSrc != null) {
                            elm._style!!._strokePaintName = newRGName(dest, rgSrc, visitedNames)
                        }
                    }
                }
                val n = elm._style!!._fillPaintName
                if (n != null) {
                    val lgSrc: SVGLinearGradient? = src._namedLinearGradients[n]
                    if (lgSrc != null) {
                        elm._style!!._fillPaintName = newLGName(dest, lgSrc, visitedNames)
                        LogDog.i(
                            TAG,
                            "name set to " + elm._style!!._fillPaintName
                        )
                    } else {
                        val rgSrc: SVGRadialGradient? = src._namedRadialGradients[n]
                        if (rgSrc != null) {
                            elm._style!!._fillPaintName = newRGName(dest, rgSrc, visitedNames)
                        }
                    }
                }
            } else if (elm is SVGGroup) {
                copyGradients(src, elm, dest, visitedNames)
            }
        }
    }

    private fun newLGName(
        dest: SVGDoc, lg: SVGLinearGradient,
        visitedNames: HashMap<String, String>
    ): String {
        // Returns the dest name already assigned to this old name; otherwise it registers lg in
        // dest and remembers the name dest gives back.
        val oldName = lg._name
        if (visitedNames.containsKey(oldName)) {
            return visitedNames[lg._name]!!
        }
        val oldName1 = lg._name
        val n = dest.register(lg)
        LogDog.i(TAG, "new LG name $n")
        visitedNames[oldName1!!] = n
        return n
    }

    /**
     * Same mapping as newLGName, for radial gradients, using the same map.
     */
    private fun newRGName(
        dest: SVGDoc, rg: SVGRadialGradient,
        visitedNames: HashMap<String, String>
    ): String {
        val oldName = rg._name
        if (visitedNames.containsKey(oldName)) {
            return visitedNames[rg._name]!!
        }
        val oldName1 = rg._name
        val n = dest.register(rg)
        visitedNames[oldName1!!] = n
        return n
    }

    /**
     * Sums (x2 - x1) * (y1 + y2) over consecutive end points, which is the trapezoid form of twice
     * the signed area. With y pointing down, as on an Android canvas, a negative sum means
     * clockwise on screen. The square (0,0),(1,0),(1,1),(0,1),(0,0) gives 0+0-2+0 = -2, so the
     * result is true.
     */
    fun isClockWise(path: SVGPath): Boolean {
        var nature: Float = 0.0f
        path.normalize()
        val points: ArrayList<SVGPathPoint> = path._points
        var i: Int = 1
        val itemCount: Int = points.size
        // Only listed neighbours are paired, so the edge back to the start counts only if the path
        // ends with a point there.
        while (i < itemCount) {
            val prevP: MyPointF = points[i - 1]._d
            val thisP: SVGPathPoint = points[i]
            if (thisP._act == 'C' || thisP._act == 'S') {
                // C and S segments become two chords through the point getFirst returns as _d at
                // 0.5.
                val second = getFirst(prevP, thisP, 0.5f)
                nature = nature + (second._d.x - prevP.x) * (prevP.y + second._d.y) +
                        (thisP._d.x - second._d.x) * (second._d.y + thisP._d.y)
            } else {
                nature += (thisP._d.x - prevP.x) * (prevP.y + thisP._d.y)
            }
            i++
        }

        return nature < 0
    }

    /**
     * Rebuilds the list in reverse drawing order: a MoveTo at the old last end point, then each
     * segment walked backwards to its predecessor's end point. Quadratic controls are kept and
     * cubic controls swap order; kinds other than L, Q and C add no point. The same list object is
     * cleared and refilled.
     */
    fun reversePath(path: SVGPath) {
        val pointList: ArrayList<SVGPathPoint> = path._points
        if (pointList.isEmpty()) {
            return
        }

        path.normalize()
        val i: Int = pointList.size - 1
        var p: SVGPathPoint = pointList[i]

        val reversePoints = ArrayList<SVGPathPoint>()
        reversePoints.add(SVGPathPoint.m(p._d.x, p._d.y))
        // p is the later segment and prev supplies the end point it now runs to; index 0's own
        // command serves only as a target.
        for (j in i - 1 downTo 0) {
            val prev: SVGPathPoint = pointList[j]
            if (p._act == 'L') {
                reversePoints.add(SVGPathPoint.l(prev._d.x, prev._d.y))
            } else if (p._act == 'Q') {
                reversePoints.add(
                    SVGPathPoint.q(
                        p._q.x, p._q.y,
                        prev._d.x, prev._d.y
                    )
                )
            } else if (p._act == 'C') {
                reversePoints.add(
                    SVGPathPoint.c(
                        p._c2.x, p._c2.y,
                        p._c1.x, p._c1.y,
                        prev._d.x, prev._d.y
                    )
                )
            }
            p = prev
        }

        pointList.clear()
        pointList.addAll(reversePoints)
    }

    /**
     * shift the points of a polygon to make the [shiftTo]th as the first
     *
     * @param path
     * @param shiftTo at least 1, as the first point starts with 'M'
     */
    fun shiftPath(path: SVGPath, shiftTo: Int) {
        // For M0 L1 L2 L3 with shiftTo 2: L1 and L2 are appended, an M at p2 is built, three
        // entries are removed and the M is inserted, giving M(p2) L3 L1 L2. This retraces the same
        // outline when the last point coincides with the first; shiftTo must be below the point
        // count.
        val points: ArrayList<SVGPathPoint> = path._points

        // step 1, copy shiftTo points to the end
        for (i in 1..shiftTo) {
            val p = SVGPathPoint.m(0f, 0f)
            p.copy(points[i])
            points.add(p)
        }
        // step 2, put a MoveTo point at shiftTo
        val moveTo = SVGPathPoint.m(
            points[shiftTo]._d.x,
            points[shiftTo]._d.y
        )

        // Must come after the moveTo read, because after these removals index shiftTo no longer
        // holds the old point.
        for (i in 0..shiftTo) {
            points.removeAt(0)
        }

        points.add(0, moveTo)
    }

    /**
     * new sub(0~percent)
     *
     * @param prevP    starting point
     * @param thisP    to be split
     * @param percent percentage
     * @return SVGPathPoint
     */
    fun getFirst(prevP: MyPointF, thisP: SVGPathPoint, percent: Float): SVGPathPoint {
        // Zero length: a LineTo at the start point represents an empty piece.
        if (percent == 0f) {
            return SVGPathPoint.l(prevP.x, prevP.y)
        }
        if (thisP._act == 'C') {
            val c1 = SVGPathPoint.c(0f, 0f, 0f, 0f, 0f, 0f)
            // c2 gets its end point preset because splitCByPct never writes second._d; only c1 is
            // returned.
            val c2 = SVGPathPoint.c(0f, 0f, 0f, 0f, thisP._d.x, thisP._d.y)
            SVGUtil.splitCByPct(prevP, thisP, percent, c1, c2)
            return c1
        } else if (thisP._act == 'Q') {
            val q1 = SVGPathPoint.q(0f, 0f, 0f, 0f)
            val q2 = SVGPathPoint.q(0f, 0f, thisP._d.x, thisP._d.y)
            SVGUtil.splitQByPct(prevP, thisP, percent, q1, q2)
            return q1
        } else {
            // Any other kind is treated as a straight line and cut at percent along it.
            val p = pctPoint(prevP, thisP._d, percent)
            return SVGPathPoint.l(p.x, p.y)
        }
    }

    /**
     * new sub(percent~1)
     *
     * @param prevP    Starting point
     * @param thisP    to be split
     * @param percent pct
     * @return SVGPathPoint
     */
    fun getSecond(prevP: MyPointF, thisP: SVGPathPoint, percent: Float): SVGPathPoint {
        // Returns thisP itself, so changes to the result affect the path's own point.
        if (percent == 0f) {
            return thisP
        }
        val first: SVGPathPoint
        val second: SVGPathPoint
        if (thisP._act == 'C') {
            first = SVGPathPoint.c(0f, 0f, 0f, 0f, 0f, 0f)
            second = SVGPathPoint.c(0f, 0f, 0f, 0f, thisP._d.x, thisP._d.y)
            SVGUtil.splitCByPct(prevP, thisP, percent, first, second)
        } else if (thisP._act == 'Q') {
            first = SVGPathPoint.q(0f, 0f, 0f, 0f)
            second = SVGPathPoint.q(0f, 0f, thisP._d.x, thisP._d.y)
            SVGUtil.splitQByPct(prevP, thisP, percent, first, second)
        } else {
            // A straight remainder is a LineTo to the same end point; its start comes from the
            // preceding point.
            second = SVGPathPoint.l(thisP._d.x, thisP._d.y)
        }
        return second
    }
}
