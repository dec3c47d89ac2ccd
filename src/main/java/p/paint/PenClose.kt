/*
 * Joins successive pen strokes into one path, and closes it into a loop once its end comes back
 * near its beginning. calcSteps samples each point into positions kept in _steps0, in the same
 * order as _path0._points. addPath adopts the first path; each later path is either spliced onto
 * _path0 where the two come within TOLERANCE, or it replaces _path0. After an adopt or a merge,
 * checkClose looks for a near pair between the first and last thirds of the path. If it finds one,
 * it trims both ends, marks the path closed and clears the state.
 */
package p.paint

import p.common.LogDog
import p.common.MyPointF
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGUtil
import kotlin.math.hypot

class PenClose {

    companion object {
        const val TAG = "PenConnect"
        const val TOLERANCE = 5f
    }

    /**
     * Null until the first addPath and again after a close. _steps0 must be rebuilt whenever these
     * points change.
     */
    private var _path0: SVGPath? = null
    private val _steps0 = ArrayList<ArrayList<SVGPathPoint>>()

    // returns true when path1 was merged into the current path
    fun addPath(path1: SVGPath): Boolean {
        // path1 is adopted and false is returned, even if checkClose closes it at once.
        if (_path0 == null) {
            LogDog.i(TAG, "new path0")
            _path0 = path1
            calcSteps(path1, _steps0)
            checkClose()
            return false
        }

        // checkClose runs only after a merge, not when path1 replaces _path0.
        if (checkIntersect(path1)) {
            checkClose()
            return true
        }
        return false
    }

    private fun checkClose() {
        var i = 0
        // Start candidates come from the first third of the points and end candidates from the
        // last third. For example, 9 points give i 0..2 and j 6..8; with fewer than 3 points
        // nothing is checked.
        val steps = _path0!!._points.size / 3
        var minDistance = 99999f
        var minI = -1
        var minIStep = -1
        var minJ = -1
        var minJStep = -1
        while (i < steps) {
            val steps0 = _steps0[i]
            var nextDistance = 99999f
            for (k in 0 until steps0.size) {
                val p = steps0[k]
                val total = _path0!!._points.size
                for (j in total * 2 / 3 until total) {
                    val steps1 = _steps0[j]
                    for (l in 0 until steps1.size) {
                        val q = steps1[l]
                        val distance = hypot(p._d.x - q._d.x, p._d.y - q._d.y)
                        if (distance < minDistance) {
                            minDistance = distance
                            minI = i
                            minIStep = k
                            minJ = j
                            minJStep = l
                        } else if (distance < nextDistance) {
                            nextDistance = distance
                        }
                    }
                }
            }
            // Stops once the best non-record distance for this point is more than twice the
            // minimum, for example a minimum of 2 and a next best of 5.
            if (nextDistance > minDistance * 2) { // faster to break than check everything
                break
            }

            i++
        }
        LogDog.i(TAG, "minDistance=$minDistance, i=$minI . $minIStep, j=$minJ")
        if (minDistance < TOLERANCE) {
            LogDog.i(TAG, "closing $minJ, total=${_path0!!._points.size}")
            // The tail is cut first so that minJ still indexes the original list; the matching
            // sample then takes the place of point minJ.
            i = _path0!!._points.size - 1
            while (i >= minJ) {
                _path0!!._points.removeAt(i--)
            }
            _path0!!._points.add(_steps0[minJ][minJStep])
            // Points 0..minI are dropped and their sample becomes a move, so the loop starts and
            // ends on the two meeting samples.
            for (ii in 0..minI) {
                _path0!!._points.removeAt(0)
            }
            _path0!!._points.add(0, _steps0[minI][minIStep])
            _path0!!._points[0]._act = 'M'
            _path0!!._closed = true
            _path0!!.createPath(false)
            _path0 = null
            _steps0.clear()
        }
    }

    private fun checkIntersect(path1: SVGPath): Boolean {
        val steps1 = ArrayList<ArrayList<SVGPathPoint>>()
        calcSteps(path1, steps1)
        // Scans _path0 backward from its last point against every sample of path1, with the same
        // early stop as checkClose.
        var i = _steps0.size - 1
        var minI = -1
        var minJ = -1
        var minK = -1
        var minDistance = 99999f
        while (i >= 0) {
            val steps0 = _steps0[i]
            var nextDistance = 9999f
            for (k in 0 until steps0.size) {
                val p = steps0[k]
                for (j in 0 until steps1.size) {
                    val stepsJ = steps1[j]
                    for (l in 0 until stepsJ.size) {
                        val q = stepsJ[l]
                        val distance = hypot(p._d.x - q._d.x, p._d.y - q._d.y)
                        if (distance < minDistance) {
                            minDistance = distance
                            minI = i
                            minJ = j
                            minK = k
                        } else if (distance < nextDistance) {
                            nextDistance = distance
                        }
                    }
                }
            }

            if (nextDistance > minDistance * 2) { // faster to break than check everything
                break
            }
            i--
        }
        // _path0 is cut at point minI, which its closest sample replaces. path1 loses points
        // 0..minJ, so its next point is drawn from that sample.
        if (minDistance < TOLERANCE) {
            LogDog.i(TAG, "merging")
            i = _path0!!._points.size - 1
            while (i >= minI) {
                _path0!!._points.removeAt(i--)
            }
            _path0!!._points.add(_steps0[minI][minK])
            for (ii in 0..minJ) {
                path1._points.removeAt(0)
            }
            _path0!!._points.addAll(path1._points)
            calcSteps(_path0!!, _steps0)
            _path0!!.createPath(false)
        } else {
            LogDog.i(TAG, "replace path0 with new path")
            _path0 = path1

            calcSteps(_path0!!, _steps0)
            return false
        }

        return true
    }

    /**
     * Builds one list per point, so steps[n] matches _points[n]. An 'M' gives itself, a 'Q' gives
     * 100 samples at fractions 0.00 to 0.99 from the previous destination (starting at (0,0)), and
     * any other action gives an empty list.
     */
    private fun calcSteps(path: SVGPath, steps: ArrayList<ArrayList<SVGPathPoint>>) {
        steps.clear()
        val previousPoint = MyPointF()
        val temp = SVGPathPoint.q(0f, 0f, 0f, 0f)
        for (p in path._points) {
            val list = ArrayList<SVGPathPoint>()
            if (p._act == 'M') {
                list.add(p)
            } else if (p._act == 'Q') {
                for (i in 0 until 100) {
                    val point = SVGPathPoint.q(0f, 0f, 0f, 0f)
                    SVGUtil.splitQByPct(
                        previousPoint, p, i / 100f,
                        point, temp
                    )
                    list.add(point)
                }
            }
            previousPoint.x = p._d.x
            previousPoint.y = p._d.y
            steps.add(list)
        }
    }

}
