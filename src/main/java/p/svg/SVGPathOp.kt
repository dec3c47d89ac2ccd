/*
 * Combines the child paths and nested ops of a group into one Android Path by union, intersection
 * or difference, and can also trace that result back into a single closed SVGPath. createPath
 * seeds an empty Path with the first child and applies the op to each later child, so every
 * child's own _path must be built first; flatten first pushes this node's matrix down into the
 * children. concrete samples each child's outline at DENSITY steps per line, quadratic or cubic,
 * and keeps runs of samples that lie near the result's edge as PathSegment objects. mergeSegments
 * then chains those runs end to end, and _seg, _segments and _returnPath are shared state that
 * concrete resets at its start.
 */
package p.svg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import java.io.IOException
import java.io.PrintWriter
import kotlin.math.hypot
import p.common.LogDog
import p.common.MyPointF
import p.common.copyMyPointF

class SVGPathOp(parent: SVGGroup?) : SVGGroup(parent) {
    init {
        // A style is guaranteed here because draw returns early when _style is null.
        if (_style == null) _style = SVGStyle()
    }

    companion object {
        const val OP_ATTRIBUTE_NAME = "op"
        const val OP_UNION = 'U'
        const val OP_INTERSECT = 'X'
        const val OP_DIFF = 'D'
        /**
         * Number of sample steps concrete takes along each line, and the starting step count for
         * each curve; every sample costs one Path.op against _path.
         */
        const val DENSITY = 1000
    }
    val TAG = "PathOp"

    /**
     * One of the OP_ constants; any other char makes createPath leave _path as an empty Path, and
     * concrete treats it like intersect and difference.
     */
    var _op: Char = OP_UNION
    /**
     * Combined result in this node's local coordinates; null until createPath runs, while draw,
     * bounds and hit tests dereference it.
     */
    var _path: Path? = null
        private set

    override fun duplicate(srcDoc: SVGDoc, dstDoc: SVGDoc): SVGElement {
        val e = super.duplicate(srcDoc, dstDoc)
        (e as SVGPathOp).apply {
            _op = this@SVGPathOp._op
            // Rebuilds the copy's combined path from the children that super.duplicate gave the
            // copy.
            createPath()
        }
        return e
    }

    fun loadPathOp(parser: SVGParser) {
        val count = parser._xml.attributeCount
        if (count > 0) {
            var i = 0
            do {
                if (parser._xml.getAttributeName(i) == OP_ATTRIBUTE_NAME) {
                    // Only the first character of the value is kept, and if the attribute appears
                    // more than once the last one wins.
                    _op = parser._xml.getAttributeValue(i)[0]
                }
                ++i
            } while (i < count)
        }
        loadCommonXmlAttributes(parser._xml, parser._svg)
    }

    /**
     * Moves this node's transform into its direct path and op children so the result can be
     * combined in one coordinate space; children of any other type keep their matrices unchanged.
     */
    override fun flatten() {
        if (_matrix == null) return
        for (e in _elements) {
            if (e is SVGPath) {
                e.apply {
                    // Inside apply, _matrix is the child's own; a child without one gets an
                    // identity, so postConcat leaves it holding just this node's matrix.
                    val m = _matrix ?: Matrix()
                    m.postConcat(this@SVGPathOp._matrix)
                    _matrix = m
                    createPath(true)
                }
            }
            else if (e is SVGPathOp) {
                e.apply {
                    val m = _matrix ?: Matrix()
                    m.postConcat(this@SVGPathOp._matrix)
                    _matrix = m
                    // A nested op's createPath sees its new matrix and flattens it into its own
                    // children in turn.
                    createPath()
                }
            }
        }
        // Cleared because the transform now lives in the children, and draw would otherwise apply
        // it a second time.
        _matrix = null
    }

    fun createPath() {
        if (_matrix != null) flatten()
        _path = Path()
        when (_op) {
            OP_UNION -> {
                for (e in _elements) {
                    if (e is SVGPath) {
                        // Union with the empty starting Path simply adds the first child, so no
                        // seeding step is needed in this branch.
                        _path!!.op(e._path!!, Path.Op.UNION)
                    }
                    else if (e is SVGPathOp) {
                        _path!!.op(e._path!!, Path.Op.UNION)
                    }
                }
            }

            OP_INTERSECT -> {
                // The first child seeds the result by union, since intersecting with the empty
                // starting Path would always leave it empty; children A, B, C give (A ∩ B) ∩ C.
                var union = true
                for (e in _elements) {
                    if (e is SVGPath) {
                        if (union) {
                            _path!!.op(e._path!!, Path.Op.UNION)
                            union = false
                        } else {
                            _path!!.op(e._path!!, Path.Op.INTERSECT)
                        }
                    }
                    else if (e is SVGPathOp) {
                        if (union) {
                            _path!!.op(e._path!!, Path.Op.UNION)
                            union = false
                        } else {
                            _path!!.op(e._path!!, Path.Op.INTERSECT)
                        }
                    }
                }
            }
            OP_DIFF -> {
                // Same seeding as intersect; later children are subtracted, so children A, B, C
                // give (A − B) − C and their order matters.
                var union = true
                for (e in _elements) {
                    if (e is SVGPath) {
                        if (union) {
                            _path!!.op(e._path!!, Path.Op.UNION)
                            union = false
                        } else {
                            _path!!.op(e._path!!, Path.Op.DIFFERENCE)
                        }
                    }
                    else if (e is SVGPathOp) {
                        if (union) {
                            _path!!.op(e._path!!, Path.Op.UNION)
                            union = false
                        } else {
                            _path!!.op(e._path!!, Path.Op.DIFFERENCE)
                        }
                    }
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        if (_style == null) return
        // The matrix is applied only for this call; save and restore keep it off the canvas for
        // later drawing.
        if (_matrix != null) {
            canvas.save()
            canvas.concat(_matrix)
        }
        // The stroke is drawn on top of the fill.
        if (_style!!._paintFill != null) canvas.drawPath(_path!!, _style!!._paintFill!!)
        if (_style!!._paintStroke != null) canvas.drawPath(_path!!, _style!!._paintStroke!!)
        if (_matrix != null) canvas.restore()
    }

    override fun boundsUnmapped(): RectF {
        val rect = RectF()
        _path!!.computeBounds(rect, true)
        return rect
    }

    override fun contains(x: Float, y: Float): Boolean {
        // The test runs in local coordinates, where _path lives, by undoing this node's matrix.
        val pt = invertMapPoint(x, y)
        val box = Path()
        // A 2 by 2 box minus the path is empty only when the whole box lies inside the shape, so
        // points within 1 unit of the edge count as outside.
        box.addRect(pt[0] - 1f, pt[1] - 1f, pt[0] + 1f, pt[1] + 1f, Path.Direction.CCW)
        box.op(this._path!!, Path.Op.DIFFERENCE)
        return box.isEmpty
    }

    override fun within(rect: RectF): Boolean {
        // A copy is mapped so the caller's rect is left unchanged.
        val mapped = RectF(rect)
        if (_matrix != null) {
            val m = Matrix()
            _matrix!!.invert(m)
            // Under rotation mapRect gives the axis-aligned box around the mapped rect, so the
            // test is made against that larger box.
            m.mapRect(mapped)
        }
        val bounds = boundsUnmapped()
        return mapped.contains(bounds)
    }

    @Throws(IOException::class)
    override fun save(writer: PrintWriter) {
        // Writes the op char back in the form loadPathOp reads, then id, matrix and style, with
        // each child's own markup nested before the closing tag.
        writer.print("<op $OP_ATTRIBUTE_NAME=\"$_op\"")
        if (!_name.isNullOrBlank())
            writer.print(" id=\"$_name\"")
        saveMatrix(writer)
        saveStyle(writer)
        writer.println(">")
        for (e in _elements) {
            e.save(writer)
        }
        writer.println("</op>")
    }

    /**
     * True when a 2 by 2 box centred on dot lies wholly inside _path; for union, concrete drops
     * such samples and keeps those near the edge.
     */
    private fun dotIsIn(dot: MyPointF): Boolean {
        val box = Path()
        box.addRect(dot.x - 1f, dot.y - 1f, dot.x + 1f, dot.y + 1f, Path.Direction.CCW)
        box.op(_path!!, Path.Op.DIFFERENCE)
        return box.isEmpty
    }

    /**
     * Walks a cubic from prevP by splitting it at growing fractions, with sc the piece from
     * srcStart to the split point and dc the rest. When a kept sample opens a segment, srcStart
     * and ec are reset to the remainder and the count is rescaled so the step stays the same size:
     * opening at i = 300 of 1000 leaves loopMax 700, and 1/700 of the remaining 0.7 is again
     * 0.001. A dropped sample closes the segment and stores sc as one curve.
     */
    private fun processC(prevP: MyPointF, c: SVGPathPoint) {
        val sc = SVGPathPoint.c(0f, 0f, 0f, 0f, 0f, 0f)
        val dc = SVGPathPoint.c(c._c1.x, c._c1.y, c._c2.x, c._c2.y, c._d.x, c._d.y)
        // ec is the working copy that is split each step; only its control points move when the
        // remainder is taken over.
        val ec = SVGPathPoint.c(c._c1.x, c._c1.y, c._c2.x, c._c2.y, c._d.x, c._d.y)
        val srcStart = MyPointF(prevP.x, prevP.y)

        var i = 1
        var loopMax = SVGPathOp.DENSITY
        var isIn = true
        do {
            val pct = i.toFloat() / loopMax
            SVGUtil.splitCByPct(srcStart, ec, pct, sc, dc)
            // Union keeps samples not fully inside the result; intersect and difference keep
            // samples not fully outside it.
            if (_op == OP_UNION)
                isIn = dotIsIn(sc._d)
            else
                isIn = dotIsOut(sc._d)
            if (isIn) {
                if (_seg != null) {
                    val nc = SVGPathPoint.c(0f, 0f, 0f, 0f, 0f, 0f)
                    nc.copy(sc)
                    _seg!!._points.add(nc)
                    copyMyPointF(sc._d, _seg!!._end)
                    LogDog.i(TAG, "end segment C ${_seg!!._id}: ${_seg!!._start} -> ${_seg!!._end}")
                    _segments.add(_seg!!)
                    _seg = null
                }
            } else {
                if (_seg == null) {
                    _seg = PathSegment()
                    _seg!!._id = _segments.size
                    copyMyPointF(sc._d, _seg!!._start)
                    copyMyPointF(sc._d, srcStart)
                    copyMyPointF(dc._c1, ec._c1)
                    copyMyPointF(dc._c2, ec._c2)
                    // i is set to 0 and then incremented, so the next sample is the first step
                    // along the rescaled remainder.
                    loopMax -= i
                    i = 0
                }
            }
            ++i
        } while (i < loopMax)
        // If the curve ends while a segment is open, the last split piece is stored and the
        // segment stays open into the next command.
        if (!isIn) _seg!!._points.add(sc)
    }

    /**
     * Same walk as processC for a quadratic, with a single control point carried into the
     * remainder.
     */
    private fun processQ(prevP: MyPointF, q: SVGPathPoint) {
        val sc = SVGPathPoint.q(0f, 0f, 0f, 0f)
        val dc = SVGPathPoint.q(q._q.x, q._q.y, q._d.x, q._d.y)
        val ec = SVGPathPoint.q(q._q.x, q._q.y, q._d.x, q._d.y)
        val srcStart = MyPointF(prevP.x, prevP.y)
        var isIn = true

        var i = 1
        var loopMax = SVGPathOp.DENSITY
        do {
            val pct = i.toFloat() / loopMax
            SVGUtil.splitQByPct(srcStart, ec, pct, sc, dc)
            if (_op == OP_UNION)
                isIn = dotIsIn(sc._d)
            else
                isIn = dotIsOut(sc._d)
            if (isIn) {
                if (_seg != null) {
                    val nc = SVGPathPoint.q(0f, 0f, 0f, 0f)
                    nc.copy(sc)
                    _seg!!._points.add(nc)
                    copyMyPointF(sc._d, _seg!!._end)
                    LogDog.i(TAG, "end segment Q ${_seg!!._id}: ${_seg!!._start} -> ${_seg!!._end}")
                    _segments.add(_seg!!)
                    _seg = null
                }
            } else {
                if (_seg == null) {
                    _seg = PathSegment()
                    _seg!!._id = _segments.size
                    copyMyPointF(sc._d, _seg!!._start)
                    copyMyPointF(sc._d, srcStart)
                    copyMyPointF(dc._q, ec._q)
                    loopMax -= i
                    i = 0
                }
            }
            ++i
        } while (i < loopMax)
        if (!isIn) _seg!!._points.add(sc)
    }

    /**
     * Segment being built while sampling; non-null means the latest sample was kept.
     */
    private var _seg: PathSegment? = null
    /**
     * Finished segments in the order they were closed; mergeSegments removes them as it chains
     * them.
     */
    private val _segments = ArrayList<PathSegment>()
    /**
     * One SVGPath reused as the result, so each concrete call rebuilds and returns the same
     * object.
     */
    private val _returnPath = SVGPath(_parent)
    private val _returnPoints = _returnPath._points

    /**
     * Returns null when a nested op fails or the segments cannot be chained into one loop; nested
     * ops are concreted recursively and their result is sampled like a plain path.
     */
    fun concrete(): SVGPath? {
        if (_path == null) createPath()
        _seg = null
        _segments.clear()
        _returnPoints.clear()

        for (e in _elements) {
            val ep = if (e is SVGPathOp) {
                e.concrete()
            } else {
                e as SVGPath
            }

            if (ep == null)
                return null

            // The switch below acts only on M, L, C and Q; any other command is passed over,
            // though pp still advances to it.
            ep.normalize()
            LogDog.i(TAG, "processing path " + ep.dString())

            // pp starts at the origin, so a path that does not begin with M is sampled from (0,
            // 0).
            var pp = SVGPathPoint.m(0f, 0f)       // previous path point

            for (p in ep._points) {
                when (p._act) {
                    'M' -> {
                        // A move ends any open segment at the previous point, so runs on either
                        // side of a pen-up are never merged into one.
                        if (_seg != null) {
                            copyMyPointF(pp._d, _seg!!._end)
                            _segments.add(_seg!!)
                            _seg = null
                        }
                        val isIn = if (_op == OP_UNION)
                            dotIsIn(p._d)
                        else
                            dotIsOut(p._d)

                        // A kept move point opens a new segment starting exactly there.
                        if (!isIn) {
                            _seg = PathSegment()
                            _seg!!._id = _segments.size
                            copyMyPointF(p._d, _seg!!._start)
                        }
                    }
                    'L' -> {
                        var isIn = false
                        for (i in 1..SVGPathOp.DENSITY) {
                            val lp = SVGUtil.pctPoint(pp._d, p._d, i.toFloat() / SVGPathOp.DENSITY)
                            isIn = if (_op == OP_UNION)
                                dotIsIn(lp)
                            else
                                dotIsOut(lp)

                            if (isIn) {
                                if (_seg != null) {
                                    // Only the closing sample is stored, as a line from the
                                    // segment start; the samples in between lie on that same
                                    // straight line.
                                    _seg!!._points.add(SVGPathPoint.l(lp.x, lp.y))
                                    copyMyPointF(lp, _seg!!._end)
                                    LogDog.i(TAG, "end segment ${p._act} ${_seg!!._id}: ${_seg!!._start} -> ${_seg!!._end}")
                                    _segments.add(_seg!!)
                                    _seg = null
                                }
                            } else {
                                if (_seg == null) {
                                    _seg = PathSegment()
                                    _seg!!._id = _segments.size
                                    copyMyPointF(lp, _seg!!._start)
                                }
                            }

                        }
                        // The line ends inside an open segment, so it is carried to the line's end
                        // point and left open for the next command.
                        if (!isIn) _seg!!._points.add(SVGPathPoint.l(p._d.x, p._d.y))
                    }
                    'C' -> processC(pp._d, p)
                    'Q' -> processQ(pp._d, p)
                }
                pp = p
            }
            // A segment still open when the child path ends is closed at its last point.
            if (_seg != null) {
                copyMyPointF(pp._d, _seg!!._end)
                LogDog.i(TAG, "completed segment ${pp._act} ${_seg!!._id}: ${_seg!!._start} -> ${_seg!!._end}")
                _segments.add(_seg!!)
                _seg = null
            }
        }

        return mergeSegments()
    }

    /**
     * Chains segments greedily: it begins with the first one found, then repeatedly appends the
     * remaining segment with an endpoint nearest the current position, reversing it when its end
     * is nearer. Returns null when nothing was collected or when segments remain after the chain
     * stops.
     */
    private fun mergeSegments(): SVGPath? {
        var pos: MyPointF
        var isIn = false
        var dist = 999999f
        var segPos: Int

        var seg = if (_segments.isNotEmpty()) {
            _segments[0].also {
                _segments.removeAt(0)
            }
        } else null

        if (seg != null) {
            _returnPoints += SVGPathPoint.m(seg._start.x, seg._start.y)
            _returnPoints.addAll(seg._points)
            pos = seg._end
            LogDog.i(TAG, "mergeSegment from ${seg._id}")

            for (p in seg._points) {
                LogDog.i(TAG, "${p._act}: ${p._q} -> ${p._d}")
            }

        } else return null

        while(_segments.isNotEmpty()) {
            dist = 999999f
            segPos = -1

            for (i in _segments.indices) {
                val seg = _segments[i]
                // The start is tested first with a strict comparison, so a segment whose start and
                // end are equally near is appended in forward order.
                var d = hypot((seg._start.x - pos.x).toDouble(), (seg._start.y - pos.y).toDouble()).toFloat()
                if (d < dist) {
                    isIn = false
                    dist = d
                    segPos = i
                }
                d = hypot((seg._end.x - pos.x).toDouble(), (seg._end.y - pos.y).toDouble()).toFloat()
                if (d < dist) {
                    isIn = true
                    dist = d
                    segPos = i
                }
            }
            // Gaps up to 20 units are bridged, since the next appended command simply starts from
            // pos; a wider gap ends the chain.
            if (dist > 20f) {
                LogDog.e(TAG, "no continuous segment at " + pos)
                break
            }
            val ss = _segments[segPos]
            if (isIn) {
                LogDog.i(TAG, "found segment " + segPos + ", reverse order")
                // Each command is redirected to the previous endpoint, or to the start for the
                // first: start S with points L a, L b becomes L a, L S, and a cubic also swaps its
                // two control points.
                for (i in ss._points.size - 1 downTo 0) {
                    val p = ss._points[i]
                    LogDog.i(TAG, "${p._act}: ${p._q} -> ${p._d}")
                    val x = if (i > 0)
                        ss._points[i - 1]._d.x
                    else
                        ss._start.x
                    val y = if (i > 0)
                        ss._points[i - 1]._d.y
                    else
                        ss._start.y

                    if (p._act == 'L')
                        _returnPoints.add(SVGPathPoint.l(x, y))
                    else if (p._act == 'Q')
                        _returnPoints.add(SVGPathPoint.q(p._q.x, p._q.y, x, y))
                    else if (p._act == 'C')
                        _returnPoints.add(SVGPathPoint.c(p._c2.x, p._c2.y, p._c1.x, p._c1.y, x, y))
                }
                // After a reversal the chain continues from the segment's start.
                pos = ss._start
                _segments.removeAt(segPos)
            } else {
                LogDog.i(TAG, "found segment " + segPos + ", same order")
                _returnPoints.addAll(ss._points)
                pos = ss._end
                _segments.removeAt(segPos)
            }
        }
        // Leftover segments could not be reached within the gap limit, so no single closed path
        // can hold them and null is returned.
        if (_segments.isNotEmpty()) {
            LogDog.i(TAG, "There is residual segments, a ring is found, concrete failed")
            return null
        }
        // Marked closed before its Path is rebuilt from the chained points.
        _returnPath._closed = true
        _returnPath.createPath(false)
        return _returnPath
    }

    /**
     * True when a 2 by 2 box around dot misses _path entirely; for intersect and difference,
     * concrete drops such samples.
     */
    private fun dotIsOut(dot: MyPointF): Boolean {
        val box = Path()
        box.addRect(dot.x - 1f, dot.y - 1f, dot.x + 1f, dot.y + 1f, Path.Direction.CCW)
        box.op(this._path!!, Path.Op.INTERSECT)
        return box.isEmpty
    }

    /**
     * A run of kept samples: _start is where it opened, _points are the commands drawn from there,
     * and _end is the point that closed it; _id, its index in _segments at opening, appears only
     * in log messages.
     */
    private class PathSegment {
        var _id: Int = 0
        val _start: MyPointF = MyPointF()
        val _end: MyPointF = MyPointF()
        val _points: ArrayList<SVGPathPoint> = ArrayList()
    }

}
