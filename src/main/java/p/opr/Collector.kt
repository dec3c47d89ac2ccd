/*
 * Turns a stream of integer points into SVG path segments collected in _done. The first point ever
 * becomes a move, and later points gather into a working run until an axis reverses direction or a
 * long horizontal or vertical stretch ends. At that point the run is flushed. A flush emits a line
 * when no point strays 2 or more from the chord between the run's ends. Otherwise it splits the
 * run at the farthest point or emits a cubic curve whose control points follow the averaged
 * tangents at both ends. Callers feed addPoint, call flush once to emit the last run, and call
 * reset before starting over.
 */
package p.opr

import android.util.Log
import p.common.MyPoint
import p.common.MyPointF
import p.svg.SVGPathPoint
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

class Collector(private val _log : Boolean) {

    private lateinit var _lastP : MyPoint
    /**
     * reset() assigns a new list rather than clearing this one, so a list a caller fetched earlier
     * keeps its contents.
     */
    var _done = arrayListOf<SVGPathPoint>()
    private val _working = arrayListOf<MyPoint>()
    /**
     * Each axis stays DIR_UNKNOWN until the run's second point and DIR_STAY until the first move
     * on that axis, and is then fixed until a reversal ends the run.
     */
    private var _xdir = DIR_UNKNOWN
    private var _ydir = DIR_UNKNOWN
    private var _hvCount = 0 // # of same x/y movements,  Horizontal/Vertical

    fun reset() {
        _done = arrayListOf();
        clearWorking()
    }

    private fun clearWorking() {
        _working.clear()
        _xdir = DIR_UNKNOWN
        _ydir = DIR_UNKNOWN
        _hvCount = 0
    }

    fun addPoint(x : Int, y : Int) {
        if (_log) Log.i(TAG, "c.addPoint($x, $y)")
        else println("c.addPoint($x, $y)")

        val p = MyPoint(x, y)
        // 작업집합이 비여있으면 p를 추가하고 작업집합을 append한다.
        if (_working.isEmpty()) {
            // Only the very first point ever becomes a move; after an explicit flush, the next run
            // starts without one and its segment is drawn from wherever the pen last ended.
            if (_done.isEmpty()) _done.add(SVGPathPoint.m(x.toFloat(), y.toFloat()))
            _lastP = p
            _working.add(p)
            return
        }

        val xDir = if (p.x > _lastP.x) DIR_PLUS else
            if (p.x == _lastP.x) DIR_STAY else DIR_MINUS
        val yDir = if (p.y > _lastP.y) DIR_PLUS else
            if (p.y == _lastP.y) DIR_STAY else DIR_MINUS
        _lastP = p
        _working.add(p)

        //1. 정확히 직선상에 놓인 경우들을 찾는다.
        if (_xdir == DIR_UNKNOWN) {
            _xdir = xDir
            _ydir = yDir
            _hvCount = 1
            return
        }

        if (_xdir == xDir && _ydir == yDir && (_xdir == DIR_STAY || _ydir == DIR_STAY)) {
            if (_hvCount > 0) _hvCount ++
        }
        else if (_hvCount > 20) {
            // 작업점들을 flush한다.
            val temp = _working.removeLast()
            // Reached when a step breaks a straight stretch of 21 or more identical moves: the run
            // up to the previous point is flushed, and the new point, held in temp, opens the next
            // run with cleared directions.
            flush()
            _working.add(temp)
            return
        }
        // An axis still at DIR_STAY adopts the first real move on it; once set, a move the
        // opposite way, e.g. DIR_PLUS then DIR_MINUS, is a pivot.
        if (_xdir == DIR_STAY) _xdir = xDir
        else if (xDir != DIR_STAY) {
            if (xDir != _xdir) {
                if (_log) Log.i(TAG, "pivot: $x, $y")
                else println("pivot: $x, $y")
                // The pivot is taken off, the run up to the point before it is flushed, and the
                // pivot (_lastP) becomes the first point of the next run.
                _working.removeLast()
                flush()
                _working.add(_lastP)
                return
            }
        }
        if (_ydir == DIR_STAY) _ydir = yDir
        else if (yDir != DIR_STAY) {
            if (yDir != _ydir) {
                if (_log) Log.i(TAG, "pivot: $x, $y")
                else println("pivot: $x, $y")
                _working.removeLast()
                flush()
                _working.add(_lastP)
                return
            }
        }
    }

    fun flush() {
        // Needs at least one working point, since it indexes the run from 0 to size-1.
        flushArray(_working, 0, _working.size-1)
        clearWorking()
    }

    private fun flushArray(w : ArrayList<MyPoint>, first : Int, last : Int) {
        if (_log) Log.i(TAG, "flush $first to $last")
        else println("flush $first to $last")
        val p0 = w[last]
        val p1 = w[first]

        var maxDist = -1.0f
        var maxDistIdx = -1
        if (p0.x == p1.x) {
            // 수직인 직선
            for (i in first .. last) {
                val dist = abs(w[i].x - p1.x).toFloat()
                if (dist > maxDist) {
                    maxDist = dist
                    maxDistIdx = i
                }
            }
        }
        else {
            // 정상적인 직선 y = ax + b
            val a = (p0.y - p1.y).toFloat() / (p0.x - p1.x)
            val b = p1.y - p1.x * a
            // Deviation is measured vertically, not perpendicularly: for a chord from (0,0) to
            // (10,5), a = 0.5 and b = 0, and (4,4) scores |4 - 2 - 0| = 2, just enough to rule out
            // a straight line.
            for (i in first .. last) {
                val dist = abs(w[i].y - w[i].x * a - b)
                if (dist > maxDist) {
                    maxDist = dist
                    maxDistIdx = i
                }
            }
        }

        // 만일 maxDist가 2 미만이면 직선으로 처리하고 돌아간다.
        if (maxDist < 2f) {
            if (_log) Log.i(TAG, "straight line: ${p0.x}, ${p0.y}")
            else println("straight line: ${p0.x}, ${p0.y}")
            _done.add(SVGPathPoint.l(p0.x.toFloat(), p0.y.toFloat()))
        }
        else {
            // first ~ maxdist 사이의 선의 tangent의 평균
            var xTan = 0f
            var xTanCount = 0
            // Averages the directions to the farthest point from the up to ten indices
            // maxDistIdx-10 to maxDistIdx-1 that lie after first, then converts radians to
            // degrees.
            var i = maxDistIdx - 10
            while (i < maxDistIdx) {
                if (i > first) {
                    xTan += getAngle(w[i].x, w[i].y, w[maxDistIdx].x, w[maxDistIdx].y)
                    xTanCount++
                }
                i ++
            }
            xTan = xTan * DEGREE_PER_ANGLE / xTanCount

            // maxDist 이후 10개 점까지의 tangent의 평균
            var curveXTan = 0f
            var curveXTanCount = 0
            i = maxDistIdx + 1
            while (i <= maxDistIdx + 10) {
                if (i <= last) {
                    curveXTan += getAngle(w[maxDistIdx].x, w[maxDistIdx].y, w[i].x, w[i].y)
                    curveXTanCount++
                }
                i ++
            }
            curveXTan = curveXTan * DEGREE_PER_ANGLE / curveXTanCount

            // Tangent가 축에 평행하거나 10도 넘게 변하면 Curve를 만들지 않고 나누어 처리한다.
            if (xTan == 0f || xTan == 90f || xTan == 180f || xTan == 270f ||
                curveXTan == 0f || curveXTan == 90f || curveXTan == 180f || curveXTan == 270f ||
                abs(xTan - curveXTan) > 10) {
                // The halves are first..maxDistIdx and maxDistIdx+1..last, and each is fitted
                // again; a one-point range has zero deviation and always ends as a straight line.
                flushArray(w, first, maxDistIdx)
                flushArray(w, maxDistIdx+1, last)
            }
            else {
                // getCCtrl1
                val cCtrl1 = getCCtrl1(w, first, last)
                val cCtrl2 = getCCtrl2(w, first, last)
                if (_log) Log.i(TAG, "curve: (${cCtrl1.x}, ${cCtrl1.y}) (${cCtrl2.x}, ${cCtrl2.y}) -> ${p0.x}, ${p0.y}")
                else println("curve: (${cCtrl1.x}, ${cCtrl1.y}) (${cCtrl2.x}, ${cCtrl2.y}) -> ${p0.x}, ${p0.y}")
                _done.add(
                    SVGPathPoint.c(
                        cCtrl1.x, cCtrl1.y,
                        cCtrl2.x, cCtrl2.y,
                        p0.x.toFloat(), p0.y.toFloat()
                    )
                )
            }
        }
    }

    /**
     * Averages the directions between w[start] and its neighbours from 5 before to 10 after it,
     * using any index inside w, even outside start..end. It then steps 40% of the chord length
     * from w[start] along that mean angle. E.g. for a chord from (0,0) to (30,40), length 50, d is
     * 20, and a mean angle of 0 gives (20, 0).
     */
    fun getCCtrl1(w : ArrayList<MyPoint>, start : Int, end : Int) : MyPointF {
        val p0 = w[end]
        val p1 = w[start]
        var tang = 0f
        var count = 0
        for (i in -5..10) {
            val nIndex = start + i
            if (nIndex < 0 || nIndex >= w.size) continue
            if (i > 0) {
                tang += getAngle(w[start].x, w[start].y, w[nIndex].x, w[nIndex].y)
                count++
            }
            else if (i < 0) {
                tang += getAngle(w[nIndex].x, w[nIndex].y, w[start].x, w[start].y)
                count++
            }
        }

        val dist = hypot((p0.x - p1.x).toDouble(), (p0.y - p1.y).toDouble()).toFloat()
        val d = dist * 0.4f
        val tangD = tang / count
        val offx = d * cos(tangD)
        val offy = d * sin(tangD)

        return MyPointF(p1.x + offx.toFloat(), p1.y + offy.toFloat())
    }

    /**
     * The mirror case uses neighbours from 10 before to 5 after w[end] and steps 40% of the chord
     * back from w[end] against the mean angle. E.g. end (30,40), d = 20 and a mean of π/2 give
     * about (30, 20).
     */
    fun getCCtrl2(w : ArrayList<MyPoint>, start : Int, end : Int) : MyPointF {
        val p0 = w[end]
        val p1 = w[start]
        var tang = 0f
        var count = 0
        for (i in -10..5) {
            val nIndex = end + i
            if (nIndex < 0 || nIndex >= w.size) continue
            if (i > 0) {
                tang += getAngle(w[end].x, w[end].y, w[nIndex].x, w[nIndex].y)
                count++
            }
            else if (i < 0) {
                println("${w[nIndex].x}, ${w[nIndex].y}  ->  ${w[end].x}, ${w[end].y}")
                tang += getAngle(w[nIndex].x, w[nIndex].y, w[end].x, w[end].y)
                count++
            }
        }

        val dist = hypot((p0.x - p1.x).toDouble(), (p0.y - p1.y).toDouble()).toFloat()
        val d = dist * 0.4f
        val tangD = tang / count
        val offx = d * cos(tangD)
        val offy = d * sin(tangD)

        return MyPointF(p0.x - offx.toFloat(), p0.y - offy.toFloat())
    }


    companion object {
        const val TAG = "Collector"
        const val DEGREE_PER_ANGLE = 57.295776f

        const val DIR_PLUS = 1
        const val DIR_MINUS = -1
        const val DIR_STAY = 0
        const val DIR_UNKNOWN = 99

        const val ANGLE_90 = 3.1415927f / 2
        const val ANGLE_180 = 3.1415927f
        const val ANGLE_270 = 3.1415927f / 2 * 3
        const val ANGLE_360 = 3.1415927f * 2

        /**
         * Returns the direction from (x0,y0) to (x1,y1) in radians within [0, 2π), with y as
         * given. E.g. (0,0) to (1,-1) gives atan(-1) + 2π = 7π/4. Identical points fall into the
         * vertical case and give 3π/2.
         */
        fun getAngle(x0 : Int, y0 : Int, x1 : Int, y1 : Int) : Float {
            var angle = 0f
            // 수직인 경우
            if (x0 == x1) {
                if (y1 > y0) angle = ANGLE_90
                else angle = ANGLE_270
            }
            // 수평인 경우
            else if (y1 == y0) {
                if (x1 > x0) angle = 0f
                else angle = ANGLE_180
            }
            else {
                angle = atan(((y1-y0).toFloat() / (x1-x0))).toFloat()
                if (x1 > x0) {
                    if (y1 < y0)
                        angle += ANGLE_360
                }
                else angle += ANGLE_180
            }
            return angle
        }
    }
}
