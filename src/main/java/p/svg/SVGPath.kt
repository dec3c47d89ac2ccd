/*
 * Parses SVG path data and the circle, ellipse, rect and line shapes into a list of control
 * points, builds an Android Path from them, draws it, writes it back as SVG and hit-tests it.
 * loadDString splits a d-string into tokens with splitDString, then loadD walks the tokens while
 * tracking the current point; every further move command starts a new SVGPath linked through
 * _next. createPath turns the points into _path, and can first call flatten, which bakes _matrix
 * into the points and gradient coordinates and then clears it. dString and save emit the points
 * again and follow the _next chain recursively. Each shape loader fills _points directly and ends
 * with createPath(true), so draw, contains and the bounds methods have a Path to work on.
 */
package p.svg

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import java.io.PrintWriter
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * A drawable path element. Its geometry lives in _points, and any further sub-paths hang off
 * _next, each with its own points and Path.
 */
class SVGPath(parent: SVGGroup?) : SVGElement(parent) {
    companion object {
        /**
         * Preference key read by boundsUnmapped; it defaults to 0, which leaves the bounds
         * unchanged.
         */
        const val PREF_MIN_SELECTION_SIZE = "PREF_MIN_SELECTION_SIZE"
        const val TAG = "SVGPath"

        /**
         * Parses one number token. splitDString has already turned 'e' into 'E', so the split on
         * 'E' sees every exponent. "2E3" gives 2 * 10^3 = 2000, "1.5E" gives 1.5 because the
         * exponent is empty, and any parse failure, including an empty string, yields 0.
         */
        private fun convertFloat(s: String): Float {
            try {
                val intE = s.indexOf('E')
                if (intE >= 0) {
                    val s1 = s.substring(0, intE).toFloat()
                    val s2 = s.substring(intE + 1)
                    if (s2.isEmpty()) return s1
                    return s1 * 10.0F.pow(s2.toInt())
                } else
                {
                    return s.toFloat()
                }
            } catch (e: Exception) {
                return 0.0f
            }
        }

        /**
         * Turns a d-string into number tokens and command letters, which loadD then walks by
         * index. Spaces and commas only end a number. For "M10-5.5.5z" the result is M, 10, -5.5,
         * .5, z: the minus starts a new number, and a second '.' splits "-5.5.5" into two numbers.
         */
        private fun splitDString(av: String): ArrayList<String> {
            val list = ArrayList<String>()
            var num = false
            var s = ""
            for (i in av.indices) {
                // 'E' and 'e' count as number characters, so they never become command letters.
                if (('0' <= av[i] && av[i] <= '9') || av[i] == '.' || av[i] == 'E' || av[i] == 'e') {
                    // A number token is flushed when a digit follows a non-number character, or
                    // when a second '.' appears in the same token.
                    if (!num || (av[i] == '.' && s.contains('.'))) {
                        if (s.isNotEmpty()) {
                            list.add(s)
                            s = ""
                        }
                    }
                    s += if (av[i] == 'e') 'E' else av[i]
                    num = true
                } else if (av[i] == '-') {
                    // A minus sign starts a new number unless the token ends in 'E', so the
                    // exponent of "1E-5" stays in one token.
                    if (s.isNotEmpty() && !s.endsWith('E')) {
                        list.add(s)
                        s = ""
                    }
                    num = true
                    s += av[i]
                } else {
                    // Any other character ends the pending number; only letters are kept as
                    // tokens.
                    if (num) {
                        if (s.isNotEmpty()) {
                            list.add(s)
                            s = ""
                        }
                    }
                    if (isDAction(av[i])) {
                        list.add(av[i].toString())
                        s = ""
                    }
                    num = false
                }
            }
            // The last number is flushed only if the string ended inside a number.
            if (num && s.isNotEmpty()) list.add(s)
            return list
        }

        /**
         * Any ASCII letter counts as a command. loadD also uses this test to know where a
         * command's number run stops.
         */
        private fun isDAction(c: Char): Boolean {
            return ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')
        }
    }

    /**
     * Each entry is one command: _act holds the letter, _d the end point, and _c1/_c2 or _q the
     * control points, depending on that letter.
     */
    val _points = ArrayList<SVGPathPoint>() // control points
    /**
     * Built by createPath and null until then. draw skips the element while it is null, and
     * contains and the bounds methods dereference it.
     */
    var _path: Path? = null
    /**
     * -1 means unset. save writes row and col only when both are at least 0.
     */
    var _row = -1
    var _col = -1
    /**
     * Counts arc commands seen by loadD, not the cubic pieces they turn into.
     */
    var _arcs = 0
    var _closed = false
    /**
     * Next sub-path, created by loadD at each further move. Building, flattening, duplicating and
     * writing all follow this chain.
     */
    var _next: SVGPath? = null
    var _arrows: SVGArrow? = null

    /**
     * Gives a new path a style with full stroke opacity when the base element has left _style
     * null. flatten relies on _style being non-null.
     */
    init {
        if (_style == null) {
            _style = SVGStyle()
            _style!!._strokeOpacity = 1.0f
        }
    }

    /**
     * Copies each control point into a fresh point object, so editing the copy leaves the source
     * untouched. It also duplicates the _next chain recursively and rebuilds the arrows with the
     * same settings. The final createPath(true) flattens any matrix the copy carries and rebuilds
     * its Path.
     */
    override fun duplicate(srcDoc: SVGDoc, dstDoc: SVGDoc): SVGElement {
        val newPath = super.duplicate(srcDoc, dstDoc) as SVGPath

        newPath._row = _row
        newPath._col = _col
        for (pt in _points) {
            val newPoint = SVGPathPoint.m(0.0f, 0.0f)
            newPoint.copy(pt)
            newPath._points.add(newPoint)
        }
        newPath._closed = _closed
        if (_next != null) {
            newPath._next = _next?.duplicate(srcDoc, dstDoc) as SVGPath
        }
        _arrows?.apply {
            val newArrow = SVGArrow(newPath, this._shape, this._size, this._start, this._middle, this._last)
            newPath._arrows = newArrow
            newArrow.createPaint()
        }
        newPath.createPath(true)

        return newPath
    }

    /**
     * Each point from index 1 on is rewritten using the point before it; the first point is never
     * changed. For S with a previous end of (10,10) and a previous c2 of (6,8), c1 becomes
     * (2*10-6, 2*8-8) = (14,8), the mirror image of c2 through the shared end point.
     */
    public fun normalize() {
        // replaces H, V, T and S points with the equivalent L, Q and C points
        val count = _points.size
        if (1 < count) {
            var i = 1
            do {
                val pt = _points[i]
                val lastPt = _points[i - 1]
                when (pt._act) {
                    'H' -> {
                        pt._d.y = lastPt._d.y
                        pt._act = 'L'
                    }
                    'V' -> {
                        pt._d.x = lastPt._d.x
                        pt._act = 'L'
                    }
                    'T' -> {
                        pt._q.x = 2 * lastPt._d.x - lastPt._q.x
                        pt._q.y = 2 * lastPt._d.y - lastPt._q.y
                        pt._act = 'Q'
                    }
                    'S' -> {
                        pt._c1.x = 2 * lastPt._d.x - lastPt._c2.x
                        pt._c1.y = 2 * lastPt._d.y - lastPt._c2.y
                        pt._act = 'C'
                    }
                }
                i += 1
            } while (i < count)
        }
    }

    /**
     * Maps every point through _matrix and then drops the matrix, so the coordinates are stored
     * already transformed. H, V, S and T become L, C and Q, because a mapped horizontal or
     * vertical segment need not stay axis-aligned, and a mapped reflection needs its control point
     * written out. The method returns at once when there is no matrix.
     */
    override fun flatten() {
        _matrix ?: return
        val lastPt = SVGPathPoint.m(0.0f, 0.0f)
        val pair = FloatArray(2) // x,y
        val quad = FloatArray(4) // x,y,x,y
        val six = FloatArray(6) // x,y,x,y,x,y
        val count = _points.size
        if (count > 0) {
            var i = 0
            do {
                val pt = _points[i]
                when (pt._act) {
                    'M',
                    'L' -> {
                        pair[0] = pt._d.x
                        pair[1] = pt._d.y
                        _matrix!!.mapPoints(pair)
                        // lastPt is copied before the mapped values are written back, so it holds
                        // the previous point in unmapped coordinates. The S and T reflections
                        // below are therefore built in the original space and mapped together with
                        // the point.
                        lastPt.copy(pt)
                        pt._d.x = pair[0]
                        pt._d.y = pair[1]
                    }
                    'H' -> {
                        pair[0] = pt._d.x
                        // The y of an H point comes from the previous point's unmapped y.
                        pair[1] = lastPt._d.y
                        _matrix!!.mapPoints(pair)
                        lastPt.copy(pt)
                        pt._d.x = pair[0]
                        pt._d.y = pair[1]
                        pt._act = 'L'
                    }
                    'V' -> {
                        pair[0] = lastPt._d.x
                        pair[1] = pt._d.y
                        _matrix!!.mapPoints(pair)
                        lastPt.copy(pt)
                        pt._d.x = pair[0]
                        pt._d.y = pair[1]
                        pt._act = 'L'
                    }
                    'C' -> {
                        six[0] = pt._d.x
                        six[1] = pt._d.y
                        six[2] = pt._c1.x
                        six[3] = pt._c1.y
                        six[4] = pt._c2.x
                        six[5] = pt._c2.y
                        _matrix!!.mapPoints(six)
                        lastPt.copy(pt)
                        pt._d.x = six[0]
                        pt._d.y = six[1]
                        pt._c1.x = six[2]
                        pt._c1.y = six[3]
                        pt._c2.x = six[4]
                        pt._c2.y = six[5]
                    }
                    'S' -> {
                        // The reflected first control point is computed before mapping, then
                        // mapped with the rest and stored as an explicit c1, so the point can
                        // become a plain C.
                        val x1 = 2 * lastPt._d.x - lastPt._c2.x
                        val y1 = 2 * lastPt._d.y - lastPt._c2.y
                        six[0] = pt._d.x
                        six[1] = pt._d.y
                        six[2] = x1
                        six[3] = y1
                        six[4] = pt._c2.x
                        six[5] = pt._c2.y
                        _matrix!!.mapPoints(six)
                        lastPt.copy(pt)
                        pt._d.x = six[0]
                        pt._d.y = six[1]
                        pt._c1.x = six[2]
                        pt._c1.y = six[3]
                        pt._c2.x = six[4]
                        pt._c2.y = six[5]
                        pt._act = 'C'
                    }
                    'Q' -> {
                        quad[0] = pt._d.x
                        quad[1] = pt._d.y
                        quad[2] = pt._q.x
                        quad[3] = pt._q.y
                        _matrix!!.mapPoints(quad)
                        lastPt.copy(pt)
                        pt._d.x = quad[0]
                        pt._d.y = quad[1]
                        pt._q.x = quad[2]
                        pt._q.y = quad[3]
                    }
                    'T' -> {
                        val x1 = 2 * lastPt._d.x - lastPt._q.x
                        val y1 = 2 * lastPt._d.y - lastPt._q.y
                        quad[0] = pt._d.x
                        quad[1] = pt._d.y
                        quad[2] = x1
                        quad[3] = y1
                        _matrix!!.mapPoints(quad)
                        // The unmapped reflected control is stored before lastPt.copy, so a
                        // following T reflects off this point's control and not a stale one.
                        pt._q.x = x1
                        pt._q.y = y1
                        lastPt.copy(pt)
                        pt._d.x = quad[0]
                        pt._d.y = quad[1]
                        pt._q.x = quad[2]
                        pt._q.y = quad[3]
                        pt._act = 'Q'
                    }
                }

                i += 1
            } while (i < count)
        }

        // A named gradient used by this path is looked up on the document reached by climbing to
        // the root group. Gradients are changed only when that root is an SVGLayer. Their
        // coordinates are mapped in place on the document's gradient object, and the paint is then
        // rebuilt.
        _style!!.let {

            if (it._fillPaintName != null) {
                var group: SVGGroup = _parent!!
                while (group._parent != null) {
                    group = group._parent!!
                }
                if (group is SVGLayer) {
                    val doc = group.doc
                    val lgp = doc.getNamedLinearGradient(it._fillPaintName!!)
                    if (lgp != null) {
                        val pts = floatArrayOf(lgp._x1, lgp._y1, lgp._x2, lgp._y2)

                        _matrix!!.mapPoints(pts)

                        lgp._x1 = pts[0]; lgp._y1 = pts[1]; lgp._x2 = pts[2]; lgp._y2 = pts[3]
                    } else {
                        val rgp = doc.getNamedRadialGradient(it._fillPaintName!!)
                        if (rgp != null) {
                            // The radius is carried as the point one radius below the centre.
                            // After mapping, its distance from the mapped centre is the new
                            // radius; with a uniform scale of 2, a radius of 5 becomes 10.
                            val pts = floatArrayOf(rgp._cx, rgp._cy, rgp._cx, rgp._cy + rgp._cr)

                            _matrix!!.mapPoints(pts)

                            rgp._cx = pts[0]; rgp._cy = pts[1]
                            rgp._cr = sqrt((pts[2] - pts[0]) * (pts[2] - pts[0]) + (pts[3] - pts[1]) * (pts[3] - pts[1]))
                        }
                    }
                    // The fill paint is rebuilt so it picks up the moved gradient coordinates.
                    it.createFillPaint(doc, this._opacityInherited)
                }
            }
            if (it._strokePaintName != null) {
                var group: SVGGroup = _parent!!
                while (group._parent != null) {
                    group = group._parent!!
                }
                if (group is SVGLayer) {
                    val doc = group.doc
                    val lgp = doc.getNamedLinearGradient(it._strokePaintName!!)
                    if (lgp != null) {
                        val pts = floatArrayOf(lgp._x1, lgp._y1, lgp._x2, lgp._y2)

                        _matrix!!.mapPoints(pts)

                        lgp._x1 = pts[0]; lgp._y1 = pts[1]; lgp._x2 = pts[2]; lgp._y2 = pts[3]
                    } else {
                        val rgp = doc.getNamedRadialGradient(it._strokePaintName!!)
                        if (rgp != null) {
                            val pts = floatArrayOf(rgp._cx, rgp._cy, rgp._cx, rgp._cy + rgp._cr)

                            _matrix!!.mapPoints(pts)

                            rgp._cx = pts[0]; rgp._cy = pts[1]
                            rgp._cr = sqrt((pts[2] - pts[0]) * (pts[2] - pts[0]) + (pts[3] - pts[1]) * (pts[3] - pts[1]))
                        }
                    }
                    it.createStrokePaint(doc, this._opacityInherited)
                }
            }
        }
        // The next sub-path takes the same matrix and is flattened before this path's matrix is
        // cleared.
        val n = _next
        if (n != null) {
            n._matrix = this._matrix
            n.flatten()
        }
        if (_arrows != null) {
            _matrix!!.getValues(FloatArray(9))
        }
        _matrix = null // the points are mapped now, so the matrix is no longer needed
    }

    /**
     * Builds a new Path from _points on every call. H and V are drawn as straight lines, because
     * loadD stores both coordinates in _d. When the points were not flattened, S and T reflections
     * are computed here. For the first point, last is null and the reflection uses 0 in place of
     * the missing coordinates.
     */
    fun createPath(flatIt: Boolean) {
        if (flatIt && _matrix != null) {
            flatten()
        }
        _path = Path()

        var last: SVGPathPoint? = null
        val count = _points.size
        if (count > 0) {
            var i = 0
            do {
                val c: SVGPathPoint = _points[i]

                val x = c._d.x
                val y = c._d.y
                when (c._act) {
                    'M' -> _path?.moveTo(x, y)
                    'H',
                    'V',
                    'L' -> _path?.lineTo(x, y)
                    'C' -> _path?.cubicTo(c._c1.x, c._c1.y, c._c2.x, c._c2.y, c._d.x, c._d.y)
                    'S' -> {
                        val x1 = 2 * (last?._d?.x ?: 0.0f) - (last?._c2?.x ?: 0.0f)
                        val y1 = 2 * (last?._d?.y ?: 0.0f) - (last?._c2?.y ?: 0.0f)
                        _path?.cubicTo(x1, y1, c._c2.x, c._c2.y, c._d.x, c._d.y)
                    }
                    'Q' -> _path?.quadTo(c._q.x, c._q.y, c._d.x, c._d.y)
                    'T' -> {
                        // With a previous end of (4,2) and a previous q of (2,0), the control is
                        // (2*4-2, 2*2-0) = (6,4). It is written back to c._q so the next T
                        // reflects off it.
                        val x1 = 2 * (last?._d?.x ?: 0.0f) - (last?._q?.x ?: 0.0f)
                        val y1 = 2 * (last?._d?.y ?: 0.0f) - (last?._q?.y ?: 0.0f)
                        c._q.x = x1
                        c._q.y = y1
                        _path?.quadTo(x1, y1, c._d.x, c._d.y)
                    }
                }
                last = c
                i += 1
            } while (i < count)
        }
        // The close applies to this sub-path alone, before any next sub-path is appended.
        if (_closed) _path?.close()

        val n: SVGPath? = _next
        // Chained sub-paths are built without flattening, since the head's flatten has already
        // passed its matrix down the chain when it ran. Each one's Path is then appended to this
        // one.
        if (n != null) {
            n.createPath(false)
            _path!!.addPath(n._path!!)
        }
        // The arrows are rebuilt from the new geometry.
        _arrows?.createPaths()
    }

    /**
     * Rebuilding the stroke paint also refreshes the arrow paint, so the arrows follow the stroke.
     */
    override fun createStrokePaint1(svg: SVGDoc) {
        super.createStrokePaint1(svg)
        _arrows?.createPaint()
    }

    /**
     * Replaces any existing arrows. When start, middle and last are all false, the arrows are
     * removed.
     */
    fun setArrow(shape: Int, size: Float, start: Boolean, middle: Boolean, last: Boolean) {
        _arrows = null
        if (start || middle || last) {
            _arrows = SVGArrow(this, shape, size, start, middle, last)
            _arrows!!.createPaths()
            _arrows!!.createPaint()
        }
    }

    /**
     * Draws nothing unless both the style and the Path exist. Each save for the matrix and for the
     * clip is matched by a restore in reverse order, so the canvas state is the same afterwards.
     */
    override fun draw(canvas: Canvas) {
        val s = _style
        val p = _path
        if (s != null && p != null) {
            _matrix?.let {
                canvas.save()
                canvas.concat(it)
            }
            _clipPath?.let {
                if (it._path != null) {
                    canvas.save()
                    canvas.clipPath(it._path!!)
                    LogDog.i("ClipPath", "Draw with clip path")
                }
            }
            // The fill is drawn before the stroke, so the stroke stays fully visible.
            s._paintFill?.let { canvas.drawPath(p, it) }
            s._paintStroke?.let { canvas.drawPath(p, it) }
            // The arrows are drawn under the same transform and clip as the path.
            _arrows?.draw(canvas)
            _clipPath?.let {
                if (it._path != null) {
                    canvas.restore() // for clip
                }
            }
            _matrix?.let {
                canvas.restore()
            }
        }
    }

    fun loadDString(av: String) {
        _points.clear()
        _closed = false
        _arcs = 0
        _next = null // if loaded path again
        loadD(splitDString(av), 0, 0.0f, 0.0f)
    }

    /**
     * xe and ye are the current point that relative values are added to, and xs and ys are the
     * sub-path start that z returns to. One command letter may be followed by several groups of
     * numbers; each group adds one point, until the next letter. After the first pair of a move,
     * the following pairs become lines: "m 10 10 5 0" starting at (0,0) gives M(10,10) and then
     * L(15,10).
     */
    private fun loadD(d: ArrayList<String>, start: Int, x0: Float, y0: Float) {
        var i = start
        var xe = x0
        var ye = y0
        var xs = 0.0f
        var ys = 0.0f
        while (i < d.size) {
            // The remaining tokens go to a new SVGPath, which starts at the current point so a
            // relative m keeps working. The return skips the end-of-path closing check for this
            // sub-path.
            if ((d[i] == "m" || d[i] == "M") && _points.size > 0) {
                // a further move starts the next sub-path
                val nextPath = SVGPath(_parent)
                _next = nextPath
                nextPath.loadD(d, i, xe, ye)
                return
            }
            if (d[i] == "m" || d[i] == "M" || d[i] == "l" || d[i] == "L") {
                var move = d[i] == "m" || d[i] == "M"
                val relative = d[i] == "m" || d[i] == "l"
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    // The check needs both coordinates of the pair to exist; with the tokens m,
                    // 10, 10 and i at 0, index 2 is still in range.
                    if (i + 2 >= d.size) throw Exception("Not enough points for path m/l")
                    var x = convertFloat(d[i + 1])
                    var y = convertFloat(d[i + 2])
                    if (relative) {
                        x += xe
                        y += ye
                    }
                    xe = x
                    ye = y
                    _points.add(if (move) SVGPathPoint.m(xe, ye) else SVGPathPoint.l(xe, ye))
                    if (move) {
                        xs = xe
                        ys = ye
                        move = false
                    }
                    i += 2
                }
            } else if (d[i] == "h" || d[i] == "H") {
                val relative = d[i] == "h"
                // Each number after H or V adds one point. Both coordinates are stored, and the
                // other one is taken from the current point.
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    var x = convertFloat(d[i + 1])
                    if (relative) {
                        x += xe
                    }
                    xe = x
                    _points.add(SVGPathPoint.h(xe, ye))
                    i += 1
                }
            } else if (d[i] == "v" || d[i] == "V") {
                val relative = d[i] == "v"
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    var y = convertFloat(d[i + 1])
                    if (relative) {
                        y += ye
                    }
                    ye = y
                    _points.add(SVGPathPoint.v(xe, ye))
                    i += 1
                }
            } else if (d[i] == "c" || d[i] == "C") {
                val relative = d[i] == "c"
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    if (i + 6 >= d.size) throw Exception("Not enough points for path c")
                    var x1 = convertFloat(d[i + 1])
                    var y1 = convertFloat(d[i + 2])
                    var x2 = convertFloat(d[i + 3])
                    var y2 = convertFloat(d[i + 4])
                    var x = convertFloat(d[i + 5])
                    var y = convertFloat(d[i + 6])
                    if (relative) {
                        x1 += xe; x2 += xe; x += xe
                        y1 += ye; y2 += ye; y += ye
                    }
                    xe = x
                    ye = y
                    _points.add(SVGPathPoint.c(x1, y1, x2, y2, xe, ye))
                    i += 6
                }
            } else if (d[i] == "s" || d[i] == "S") {
                val relative = d[i] == "s"
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    if (i + 4 >= d.size) throw Exception("Not enough points for path s")
                    var x1 = convertFloat(d[i + 1])
                    var y1 = convertFloat(d[i + 2])
                    var x = convertFloat(d[i + 3])
                    var y = convertFloat(d[i + 4])
                    if (relative) {
                        x1 += xe; x += xe
                        y1 += ye; y += ye
                    }
                    xe = x
                    ye = y
                    _points.add(SVGPathPoint.s(x1, y1, xe, ye))
                    i += 4
                }
            } else if (d[i] == "q" || d[i] == "Q") {
                val relative = d[i] == "q"
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    if (i + 4 >= d.size) throw Exception("Not enough points for path q")
                    var x1 = convertFloat(d[i + 1])
                    var y1 = convertFloat(d[i + 2])
                    var x = convertFloat(d[i + 3])
                    var y = convertFloat(d[i + 4])
                    if (relative) {
                        x1 += xe; x += xe
                        y1 += ye; y += ye
                    }
                    xe = x
                    ye = y
                    _points.add(SVGPathPoint.q(x1, y1, xe, ye))
                    i += 4
                }
            } else if (d[i] == "t" || d[i] == "T") {
                val relative = d[i] == "t"
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    var x = convertFloat(d[i + 1])
                    var y = convertFloat(d[i + 2])
                    if (relative) {
                        x += xe
                        y += ye
                    }
                    xe = x
                    ye = y
                    _points.add(SVGPathPoint.t(xe, ye))
                    i += 2
                }
            } else if (d[i] == "a" || d[i] == "A") {
                val relative = d[i] == "a"
                // The arc group is rx, ry, rotation, large-arc flag, sweep flag, x, y. The
                // rotation at i+3 is not read. The arc from the current point is replaced by the
                // points that SVGArc.createCStep returns, and then i advances past the seven
                // values.
                while (i + 1 < d.size && !isDAction(d[i + 1][0])) {
                    val rx = convertFloat(d[i + 1])
                    val ry = convertFloat(d[i + 2])
                    val largeArc = d[i + 4].toInt()
                    val arcSweep = d[i + 5].toInt()
                    var x = convertFloat(d[i + 6])
                    var y = convertFloat(d[i + 7])
                    if (relative) {
                        x += xe
                        y += ye
                    }
                    val arc = SVGArc(xe, ye, x, y, rx, ry, largeArc == 1, arcSweep == 1)
                    _points.addAll(arc.createCStep())
                    xe = x
                    ye = y
                    i += 7
                }
                // Counted once per arc command letter.
                _arcs++

            } else if (d[i] == "z" || d[i] == "Z") {
                // A close moves the current point back to the sub-path start, and the loop
                // continues with the next token.
                if (_points.size == 0) throw Exception("path d.z but empty path")
                // The current point returns to the sub-path start, as z requires, so relative
                // commands after z are measured from there.
                _closed = true
                xe = xs
                ye = ys
            } else {
                LogDog.e("SVGParser", "Unknown path act: ${d[i]}")
            }

            i += 1
        }

        // A path that ends where its last move started is marked closed even without z; "M0 0 L10
        // 0 L0 0" ends closed.
        if (!_closed && _points.size > 0 && xe == xs && ye == ys) _closed = true
    }

    /**
     * Reads the d, row, col and arrow attributes. Each arrow attribute is accepted with either a
     * "psvg:" or a "psvg_" name, and the defaults are shape 1, size 15 and all ends off. The Path
     * is built before setArrow, so the arrows are made from finished geometry.
     */
    fun loadPath(parser: SVGParser) {
        val xml = parser._xml

        loadCommonXmlAttributes(xml, parser._svg)

        var arrowShape = 1
        var arrowSize = 15.0f
        var arrowFrom = false
        var arrowMid = false
        var arrowLast = false

        val countPath = xml.attributeCount
        if (countPath > 0) {
            var i = 0
            do {
                val v = xml.getAttributeValue(i)
                val an = xml.getAttributeName(i)
                if (an != null) {
                    when (an) {
                        "d" -> loadDString(v)
                        "row" -> _row = v.toInt()
                        "col" -> _col = v.toInt()
                        "psvg:arrow_shape", "psvg_arrow_shape" -> arrowShape = v.toInt()
                        "psvg:arrow_size", "psvg_arrow_size" -> arrowSize = v.toFloat()
                        "psvg:arrow_start", "psvg_arrow_start" -> arrowFrom = v == "true"
                        "psvg:arrow_middle", "psvg_arrow_middle" -> arrowMid = v == "true"
                        "psvg:arrow_last", "psvg_arrow_last" -> arrowLast = v == "true"
                    }
                }
                i += 1
            } while (i < countPath)
        }

        createPath(true)
        setArrow(arrowShape, arrowSize, arrowFrom, arrowMid, arrowLast)
    }

    /**
     * Builds the circle from four quarter arcs that each end where the next one starts, running
     * top, right, bottom, left and back to top; in y-down coordinates that is clockwise. With
     * cx=10, cy=10 and r=5, the points are (10,5), (15,10), (10,15), (5,10), (10,5). A missing r
     * leaves the radius at 0.
     */
    fun loadCircle(parser: SVGParser) {
        val xml = parser._xml

        loadCommonXmlAttributes(xml, parser._svg)

        var cx = 0.0f
        var cy = 0.0f
        var rx = 0.0f
        var ry = 0.0f

        val countPath = xml.attributeCount
        if (countPath > 0) {
            var i = 0
            do {
                val v = xml.getAttributeValue(i)
                val an = xml.getAttributeName(i)
                if (an != null) {
                    when (an) {
                        "cx" -> cx = v.toFloat()
                        "cy" -> cy = v.toFloat()
                        "r" -> {
                            rx = v.toFloat()
                            ry = rx
                        }
                    }
                }
                i += 1
            } while (i < countPath)
        }
        _points.add(SVGPathPoint.m(cx, cy - ry))
        var x = cx + rx
        var y = cy
        _points.addAll(SVGArc(cx, cy - ry, x, y, rx, ry, false, true).createCStep())
        x = cx
        y = cy + ry
        _points.addAll(SVGArc(cx + rx, cy, x, y, rx, ry, false, true).createCStep())
        x = cx - rx
        y = cy
        _points.addAll(SVGArc(cx, cy + ry, x, y, rx, ry, false, true).createCStep())
        x = cx
        y = cy - ry
        _points.addAll(SVGArc(cx - rx, cy, x, y, rx, ry, false, true).createCStep())
        _closed = true
        createPath(true)
    }

    /**
     * Uses the same four quarter arcs as loadCircle, but with separate horizontal and vertical
     * radii.
     */
    fun loadEllipse(parser: SVGParser) {
        val xml = parser._xml

        loadCommonXmlAttributes(xml, parser._svg)

        var cx = 0.0f
        var cy = 0.0f
        var rx = 0.0f
        var ry = 0.0f

        val countPath = xml.attributeCount
        if (countPath > 0) {
            var i = 0
            do {
                val v = xml.getAttributeValue(i)
                val an = xml.getAttributeName(i)
                if (an != null) {
                    when (an) {
                        "cx" -> cx = v.toFloat()
                        "cy" -> cy = v.toFloat()
                        "rx" -> rx = v.toFloat()
                        "ry" -> ry = v.toFloat()
                    }
                }
                i += 1
            } while (i < countPath)
        }
        _points.add(SVGPathPoint.m(cx, cy - ry))
        var x = cx + rx
        var y = cy
        _points.addAll(SVGArc(cx, cy - ry, x, y, rx, ry, false, true).createCStep())
        x = cx
        y = cy + ry
        _points.addAll(SVGArc(cx + rx, cy, x, y, rx, ry, false, true).createCStep())
        x = cx - rx
        y = cy
        _points.addAll(SVGArc(cx, cy + ry, x, y, rx, ry, false, true).createCStep())
        x = cx
        y = cy - ry
        _points.addAll(SVGArc(cx - rx, cy, x, y, rx, ry, false, true).createCStep())
        _closed = true
        createPath(true)
    }

    /**
     * Draws the outline with an explicit line back to the first corner and does not set _closed.
     * With x=0, y=0, width 4 and height 3, the points are (0,0), (4,0), (4,3), (0,3), (0,0).
     */
    fun loadRect(parser: SVGParser) {
        val xml = parser._xml

        loadCommonXmlAttributes(xml, parser._svg)

        var x = 0.0f
        var y = 0.0f
        var width = 0.0f
        var height = 0.0f

        val countPath = xml.attributeCount
        if (countPath > 0) {
            var i = 0
            do {
                val v = xml.getAttributeValue(i)
                val an = xml.getAttributeName(i)
                if (an != null) {
                    when (an) {
                        "x" -> x = v.toFloat()
                        "y" -> y = v.toFloat()
                        "width" -> width = v.toFloat()
                        "height" -> height = v.toFloat()
                    }
                }
                i += 1
            } while (i < countPath)
        }
        _points.add(SVGPathPoint.m(x, y))
        _points.add(SVGPathPoint.l(x + width, y))
        _points.add(SVGPathPoint.l(x + width, y + height))
        _points.add(SVGPathPoint.l(x, y + height))
        _points.add(SVGPathPoint.l(x, y))
        createPath(true)
    }

    /**
     * A single M and L pair. Any missing coordinate defaults to 0.
     */
    fun loadLine(parser: SVGParser) {
        val xml = parser._xml

        loadCommonXmlAttributes(xml, parser._svg)

        var x1 = 0.0f
        var y1 = 0.0f
        var x2 = 0.0f
        var y2 = 0.0f

        val countPath = xml.attributeCount
        if (countPath > 0) {
            var i = 0
            do {
                val v = xml.getAttributeValue(i)
                val an = xml.getAttributeName(i)
                if (an != null) {
                    when (an) {
                        "x1" -> x1 = v.toFloat()
                        "y1" -> y1 = v.toFloat()
                        "x2" -> x2 = v.toFloat()
                        "y2" -> y2 = v.toFloat()
                    }
                }
                i += 1
            } while (i < countPath)
        }
        _points.add(SVGPathPoint.m(x1, y1))
        _points.add(SVGPathPoint.l(x2, y2))
        createPath(true)
    }

    /**
     * a holds the previous command. An L after an M or L is written without its letter, because
     * numbers after a move or a line are read back as lines. C, S, Q and T repeat their letter
     * only when the command changes, while M, H and V always write theirs. For M(0,0), L(1,0),
     * L(1,1) the result is " M 0,0 1,0 1,1". The output of each chained sub-path is appended after
     * this one.
     */
    fun dString(): String {
        val dVal = StringBuilder()
        var a = 'M'
        _points.forEach {
            when (it._act) {
                'M' -> dVal.append(" M ${Util.f2s(it._d.x)},${Util.f2s(it._d.y)}")
                'H' -> dVal.append(" H ${Util.f2s(it._d.x)}")
                'V' -> dVal.append(" V ${Util.f2s(it._d.y)}")
                'L' -> {
                    if (a != 'M' && a != 'L') dVal.append(" L")
                    dVal.append(" ${Util.f2s(it._d.x)},${Util.f2s(it._d.y)}")
                }
                'C' -> {
                    if (a != 'C') dVal.append(" C")
                    dVal.append(" ${Util.f2s(it._c1.x)},${Util.f2s(it._c1.y)} ${Util.f2s(it._c2.x)},${Util.f2s(it._c2.y)} ${Util.f2s(it._d.x)},${Util.f2s(it._d.y)}")
                }
                'S' -> {
                    if (a != 'S') dVal.append(" S")
                    dVal.append(" ${Util.f2s(it._c2.x)},${Util.f2s(it._c2.y)} ${Util.f2s(it._d.x)},${Util.f2s(it._d.y)}")
                }
                'Q' -> {
                    if (a != 'Q') dVal.append(" Q")
                    dVal.append(" ${Util.f2s(it._q.x)},${Util.f2s(it._q.y)} ${Util.f2s(it._d.x)},${Util.f2s(it._d.y)}")
                }
                'T' -> {
                    if (a != 'T') dVal.append(" T")
                    dVal.append(" ${Util.f2s(it._d.x)},${Util.f2s(it._d.y)}")
                }
            }
            a = it._act
        }
        if (_closed) dVal.append(" Z")
        val n = _next
        if (n != null) {
            val nextD = n.dString()
            dVal.append(nextD)
        }
        return dVal.toString()
    }

    /**
     * Writes the arrow settings with the "psvg:" names that loadPath reads back. The d attribute
     * is left out when there are no points. The arrows write their own output after the element
     * closes.
     */
    override fun save(writer: PrintWriter) {
        writer.print("<path")
        _name?.let {
            if (!it.isBlank()) writer.print(" id=\"$it\"")
        }
        _arrows?.let {
            writer.print(" psvg:arrow_shape=\"${it._shape}\" psvg:arrow_size=\"${it._size}\"")
            if (it._start) writer.print(" psvg:arrow_start=\"true\"")
            if (it._middle) writer.print(" psvg:arrow_middle=\"true\"")
            if (it._last) writer.print(" psvg:arrow_last=\"true\"")
        }
        if (_row >= 0 && _col >= 0) {
            writer.print(" row=\"$_row\" col=\"$_col\"")
        }
        if (_points.size > 0) {
            writer.print(" d=\"")
            writer.print(dString())
            writer.print("\"")
        }
        saveStyle(writer)
        saveMatrix(writer)
        writer.println("/>")
        _arrows?.save(writer)
    }

    /**
     * First maps the point back into path coordinates and tests it against the widened bounds as a
     * quick rejection. Then it subtracts the path from a 2x2 square around the point; an empty
     * result means the square lies wholly inside the area Path.op treats as filled. A point near
     * an open line that encloses no area leaves the square non-empty, and the method returns
     * false.
     */
    override fun contains(x: Float, y: Float): Boolean {
        val bounds = boundsUnmapped()
        val dxy = invertMapPoint(x,y)
        if (dxy[0] < bounds.left) return false
        if (dxy[0] > bounds.right) return false
        if (dxy[1] < bounds.top) return false
        if (dxy[1] > bounds.bottom) return false

        val r = Path()
        r.addRect(dxy[0]-1.0f,dxy[1]-1.0f,dxy[0]+1.0f,dxy[1]+1.0f, Path.Direction.CCW)
        r.op(_path!!, Path.Op.DIFFERENCE)
        return r.isEmpty
    }

    /**
     * Exact bounds of the Path, with none of the minimum-size widening that boundsUnmapped
     * applies.
     */
    override fun boundsUnmappedReal(): RectF {
        val bounds = RectF()
        _path!!.computeBounds(bounds, true)
        return bounds
    }

    /**
     * Widens any side shorter than the preferred minimum. With a minimum of 10, a width of 4 from
     * left 0 becomes right 10 and left -10, so 20 wide. A minimum of 0 never triggers, because a
     * width is never negative.
     */
    override fun boundsUnmapped(): RectF {
        val bounds = RectF()
        _path!!.computeBounds(bounds, true)
        val prefMin = MyPref.getPref(PREF_MIN_SELECTION_SIZE, 0).toFloat()
        if (bounds.right - bounds.left < prefMin){
            bounds.right = bounds.left + prefMin
            bounds.left -= prefMin
        }
        if (bounds.bottom - bounds.top < prefMin){
            bounds.bottom = bounds.top + prefMin
            bounds.top -= prefMin
        }
        return bounds
    }
}
