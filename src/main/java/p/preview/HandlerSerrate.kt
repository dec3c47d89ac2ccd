/*
 * Builds a serrated outline by refilling _path1 from _path0, with zigzag or wavy teeth alternating
 * on both sides of each segment. Every setter stores its value and rebuilds at once through
 * serrate(), which also invalidates the preview; the constructor runs the first build.
 */
package p.preview

import android.graphics.Paint
import kotlin.math.abs
import kotlin.random.Random
import p.common.MyPointF
import p.common.Util
import p.svg.SVGPath
import p.svg.SVGPathPoint
import p.svg.SVGUtil
import p.vsvg.VSvgSelection

class HandlerSerrate(private val _path0: SVGPath, private val _path1: SVGPath, private val _vssvg: VSvgPreview) {

    private var _randomize: Boolean = false
    private val _paint0: Paint = Paint()
    private var _size = 10
    /**
     * _path0Size is divided by this to get the minimum spacing between teeth.
     */
    private var _density = 50 // 1/50 = 2%
    private var _sharp = true
    private val _path0Size: Float

    init {
        _paint0.color = VSvgSelection._color
        _paint0.style = Paint.Style.FILL_AND_STROKE
        _paint0.strokeWidth = 1.5f
        _paint0.alpha = 255

        val f0 = _path0.boundsUnmapped()
        // Half of the larger side of _path0's bounds; e.g. 200 by 100 gives 100, so with the
        // default density of 50 teeth are at least 2 units apart on one axis.
        _path0Size = (if (f0.width() < f0.height()) f0.height() else f0.width()) / 2

        serrate()
    }

    var size: Int
        get() = _size
        set(p) {
            _size = p
            serrate()
        }

    fun setDensity(p: Int) {
        _density = p
        serrate()
    }

    fun toggleRandomize() {
        _randomize = !_randomize
        serrate()
    }

    fun setSharp(p: Boolean) {
        _sharp = p
        serrate()
    }

    // rebuilds _path1 as a serrated copy of _path0
    private fun serrate() {
        // _path0 must have at least one point, since the first is copied as the start of _path1.
        _path1._points.clear()
        var pp = SVGPathPoint.m(0f, 0f)
        pp.copy(_path0._points[0])
        _path1._points.add(pp)

        var p0: MyPointF = pp._d
        val r = Random
        val lenOffset = _path0Size / _density
        var steps = 0 // counts serrations, used to alternate sides

        for (i in 1 until _path0._points.size) {
            val p = _path0._points[i]

            // Samples 99 interior positions from pp to p, at 1% to 99%; a sample within lenOffset
            // of the last tooth base p0 on both axes is skipped.
            for (k in 1..99) {
                // step this per % get point
                val kf = k / 100.0f
                val p1: MyPointF = SVGUtil.getFirst(pp._d, p, kf)._d

                if (abs(p1.x - p0.x) <= lenOffset && abs(p1.y - p0.y) <= lenOffset) // just skip this point
                    continue

                var serrateSize = _size
                if (_randomize)
                    // Random.nextInt(_size) yields 0 to _size - 1 and throws when _size is not
                    // positive.
                    serrateSize = r.nextInt(_size)

                // get perpendicular bisector offset by serrateSize from line
                steps++
                val stepFlipped = (if (steps % 2 == 1) 1 else 0) // flip every other step. push pull

                // get bisector point for current offset
                val pn: MyPointF = Util.getPerpendicularBisector(p0, p1, serrateSize.toFloat(), stepFlipped == 1)  // from p0, to p1
                // A sharp tooth is a line to the offset tip; a curved one is a quadratic using the
                // tip as control and ending on the sample.
                if (_sharp)
                    _path1._points.add(SVGPathPoint.l(pn.x, pn.y))
                else // curve
                    _path1._points.add(SVGPathPoint.q(pn.x, pn.y, p1.x, p1.y))

                p0 = p1
            }

            // Each segment ends on _path0's own vertex: a straight line in sharp mode, otherwise
            // one more alternating curved tooth.
            if (_sharp)
                _path1._points.add(SVGPathPoint.l(p._d.x, p._d.y))
            else {
                var serrateSize = _size
                if (_randomize)
                    serrateSize = r.nextInt(_size)

                steps++
                val stepFlipped = (if (steps % 2 == 1) 1 else 0)
                val pn: MyPointF = Util.getPerpendicularBisector(p0, p._d, serrateSize.toFloat(), stepFlipped == 1)
                _path1._points.add(SVGPathPoint.q(pn.x, pn.y, p._d.x, p._d.y))
            }

            // pp advances to the original vertex, so the next segment is sampled between _path0's
            // points, not between teeth.
            pp = p
        }

        _path1._closed = _path0._closed
        _path1.createPath(false) // from _points
        _vssvg.postInvalidate()
    }

    companion object {
        const val TAG = "HandlerSerrate"
    }
}
