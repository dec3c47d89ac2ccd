/*
 * Cuts an SVG path (the cake) with a second path (the knife) and supplies the pieces needed to
 * stitch the resulting shapes together. The constructor copies the knife, asks PathIndexer3 where
 * the knife meets the cake, rotates or trims the knife so its traced start lies outside the cake,
 * then orders the same MatchPoint objects a second time by position along the cake and decides
 * whether both paths run the same way round. Subclasses then call createPart1, createPart2,
 * addCakePart, addKnifePart and addCakePart2, which all read a position as a segment index plus a
 * fraction, where segment k runs from point k-1 to point k. Because the shared match objects carry
 * both a knife order index (_kIndex) and a cake order index (_cIndex), tracing code can hop
 * between the two lists.
 */
package p.svg

import android.graphics.Path
import p.common.LogDog
import p.common.MyPointF

/**
 * Every constructor argument is kept as given except knifeIn, whose points are copied into _knife;
 * the only change made to the cake here is building its Android Path when it is missing.
 */
open class PathOpBase(_cake: SVGPath, knifeIn: SVGPath, _debug: Boolean, _log: Boolean) {
    companion object {
        const val TAG = "PathOpBase"
    }

    @JvmField protected var _startInside = false //points to rect(kx, ky, +1, +1) should be outside
    @JvmField protected val _cake = _cake
    @JvmField protected val _debug = _debug
    @JvmField protected val _log = _log

    /**
     * Working copy of knifeIn; shift() may insert points into it and rotate it, while the caller's
     * knife list stays untouched.
     */
    @JvmField protected val _knife = SVGPath(null)
    /**
     * These alias the point lists held by _knife and _cake rather than copying them, so points
     * inserted through _kpoints in shift() are seen by every later segment lookup.
     */
    private val _kpoints = _knife._points
    private val _cpoints = _cake._points

    /**
     * Built from the cake in init, where it finds the knife/cake matches, and exposed to
     * subclasses through get_cakeIndexer.
     */
    private val _cakeIndexer: PathIndexer3
    /**
     * Matches in order along the knife; prepare() arranges the list so the traced knife starts
     * outside the cake, and consecutive entries (0,1), (2,3) are handled as pairs by
     * sortPairByCake and shift.
     */
    @JvmField protected val _matchesInKnife = ArrayList<PathIndexer3.MatchPoint>() //knife points, not clockwise
    /**
     * The same MatchPoint objects sorted by cake position _cake1 + _cake2; each match's slot here
     * is written back into its _cIndex.
     */
    private val _matchesInCake = ArrayList<PathIndexer3.MatchPoint>()

    /**
     * True when stepping from one knife match to the next also steps forward in cake order;
     * addCakePart2 uses it to choose which way to walk the knife.
     */
    @JvmField protected val _clockWiseSame: Boolean

    init {
        // Each knife point is copied into a fresh point, so splitting or rotating _knife in
        // shift() cannot change knifeIn.
        for (p in knifeIn._points) {
            val np = SVGPathPoint.m(0f, 0f)
            np.copy(p)
            _kpoints.add(np)
        }
        _knife._style = knifeIn._style
        _knife._closed = knifeIn._closed

        //prepare
        _cakeIndexer = PathIndexer3(_cake, _debug, _log)
        // prepare() must run after this and before sortMatchesByCake(): it can drop matches from
        // an open knife, and dropped matches must not reach _matchesInCake.
        _cakeIndexer.findMatchPoints(_knife, _matchesInKnife)
        // Debug output goes to stdout and _log output to LogDog; neither branch changes any state.
        if (_debug) {
            println("before rotate: matches:" + _matchesInKnife.size)
            println("knife: " + _knife.dString())
            println("matches: " + _matchesInKnife.size)
            for (m in _matchesInKnife) {
                println(m)
            }
        }
        if(_log) {
            LogDog.i(TAG, "before rotate cake: " + _cake!!.dString())
            LogDog.i(TAG, "knife: " + _knife.dString())
            LogDog.i(TAG, "matches:" + _matchesInKnife.size)
            for (m in _matchesInKnife) {
                LogDog.i(TAG, m.toString())
            }
        }

        prepare() //move or rotate the knife to make the start of knife outside the cake
        sortMatchesByCake() //sort matches

        //find if clockwise same
        if(_matchesInKnife.size - 1 > 2) {
            // With at least four matches (size - 1 > 2), direction comes from the cake order of
            // the first two knife matches: increasing means same, index 0 counts as a wrap except
            // for the steps (last, 0) and (0, 1). With four matches, cIndex 1 then 2 gives true, 0
            // then 3 gives false, 3 then 0 gives true.
            val c1 = _matchesInKnife[0]._cIndex
            val c2 = _matchesInKnife[1]._cIndex
            var cs = if(c2 > c1) true else false
            if(c2 == 0 || c1 == 0) {
                cs = false
            }
            if(c1 == _matchesInKnife.size -1 && c2 == 0) {
                cs = true
            }
            if(c1 == 0 && c2 == 1) {
                cs = true
            }
            _clockWiseSame = cs
        }
        else {
            // With three or fewer matches, falls back to comparing the winding of the whole cake
            // and knife.
            _clockWiseSame = SVGUtil.isClockWise(_cake) == SVGUtil.isClockWise(_knife)
        }
    }

    protected fun get_cake(): SVGPath {
        return _cake
    }

    protected fun get_debug(): Boolean {
        return _debug
    }

    protected fun get_log(): Boolean {
        return _log
    }

    protected fun get_knife(): SVGPath {
        return _knife
    }

    /**
     * Returns the live list, so a subclass that edits it changes the knife this class cuts with.
     */
    protected fun get_kpoints(): ArrayList<SVGPathPoint> {
        return _kpoints
    }

    protected fun get_cpoints(): ArrayList<SVGPathPoint> {
        return _cpoints
    }

    protected fun get_cakeIndexer(): PathIndexer3 {
        return _cakeIndexer
    }

    protected fun get_matchesInKnife(): ArrayList<PathIndexer3.MatchPoint> {
        return _matchesInKnife
    }

    protected fun get_matchesInCake(): ArrayList<PathIndexer3.MatchPoint> {
        return _matchesInCake
    }

    protected fun get_startInside(): Boolean {
        return _startInside
    }

    protected fun set_startInside(v: Boolean) {
        _startInside = v
    }

    protected fun get_clockWiseSame(): Boolean {
        return _clockWiseSame
    }

    /**
     * Insertion sort of _matchesInKnife into _matchesInCake keyed by _cake1 + _cake2, so segment 2
     * at fraction 0.25 sorts as 2.25. A match goes before the first entry with a strictly larger
     * key, so equal keys keep their knife order.
     */
    private fun sortMatchesByCake() {
        for (m in _matchesInKnife) {
            val ad = m._cake1 + m._cake2
            var done = false
            val n = _matchesInCake.size
            if (n > 0) {
                var i = 0
                while (true) {
                    if (_matchesInCake[i]._cake1 + _matchesInCake[i]._cake2 > ad) {
                        _matchesInCake.add(i, m)
                        done = true
                        break
                    }
                    ++i
                    if(i >= n) break;
                }
            }
            if (!done) {
                _matchesInCake.add(m)
            }
        }
        // Each match learns its cake-order position, which addCakePart2 reads back from the knife
        // list.
        val sz = _matchesInCake.size
        if(sz > 0) {
            var i = 0
            while (true) {
                _matchesInCake[i]._cIndex = i
                ++i
                if(i >= sz) break;
            }
        }
    }

    /**
     * Probes whether the knife's first point lies inside the cake and, only if so and there are
     * matches, trims or rotates the knife so tracing starts outside. Nothing changes when the
     * start is outside or when no match exists.
     */
    private fun prepare() {
        //consider an overlapping rect at the starting point in and out of cake
        val kp0 = Path()
        val point0x = _kpoints[0]._d.x
        val point0y = _kpoints[0]._d.y
        // A 2 by 2 square centred on the start point serves as the probe.
        kp0.addRect(
            point0x - 1f, point0y - 1f,
            point0x + 1f, point0y + 1f,
            Path.Direction.CCW
        )
        // The cake's Android Path is built on demand, since Path.op below needs it.
        if (_cake._path == null) {
            _cake.createPath(false)
        }
        //the rect minus the cake is empty when the start point lies inside the cake
        kp0.op(_cake._path!!, Path.Op.DIFFERENCE)
        // Any part of the square outside the cake leaves the difference non-empty, so a start
        // point inside the cake but within one unit of its edge counts as outside.
        _startInside = kp0.isEmpty()
        if (_startInside) {
            if (_matchesInKnife.isEmpty()) {
                return  //no change, no rotation of knife
            }
        }
        else {
            return  //knife start point still outside cake
        }

        //rotate or move knife start point to out matching point to make it outside first
        if (!_knife._closed) {
            // An open knife cannot be rotated, so the first match, where the knife leaves the
            // cake, is dropped; if that leaves an odd count the last is dropped too. Five matches
            // become four; four become three and then two.
            _matchesInKnife.removeFirst()
            if (_matchesInKnife.size % 2 == 1) {
                _matchesInKnife.removeLast()
            }
            // _kIndex is renumbered to the shortened list, since addCakePart2 indexes
            // _matchesInKnife by it.
            for (i in 0 until _matchesInKnife.size) {
                _matchesInKnife[i]._kIndex = i
            }
        }
        else {
            shift() //shift knife, remapping mapping point, set _kIndex, set start point index to 0
        }
        // After trimming or shifting, the knife is treated as starting outside the cake.
        _startInside = false

        if (_debug) {
            println("knife: " + _knife.dString())
            for (m in _matchesInKnife) {
                println(m.toString())
            }
        }
        if(_log) {
            LogDog.i(TAG, "knife: " + _knife.dString())
            for (m in _matchesInKnife) {
                LogDog.i(TAG, m.toString())
            }
        }
    }

    //user prepare knife to make (knife1 - 1, knife2) being outside
    //or (knife1, knife2) being inside
    private fun shift() {
        // Looks for the first pair (0,1), (2,3) whose two matches lie on different knife segments;
        // the segment k1 of that pair's first match is where the closed knife gets rotated. Index
        // i + 1 is read for every i, so the list is expected to hold whole pairs.
        val n = _matchesInKnife.size
        var k1 = -1
        var k2 = 0f
        for (i in 0 until n step 2) {
            if (_matchesInKnife[i]._knife1 !=
                _matchesInKnife[i + 1]._knife1
            ) {
                k1 = _matchesInKnife[i]._knife1
                break
            }
        }
        // Every pair shares one segment, so no existing point separates them; segment k1 of match
        // 0 is split at k2, the mean of the first pair's fractions, giving a point between those
        // two matches.
        if (k1 < 0) {
            k1 = _matchesInKnife[0]._knife1
            k2 = 0.5f * (_matchesInKnife[0]._knife2 + _matchesInKnife[1]._knife2)
            if (_debug) {
                println("create new start point at position $k1 . $k2")
            }
            if(_log) {
                LogDog.i(TAG, "create new start point at position $k1 . $k2")
            }
            //need to insert a new point at k1 with k2, let knife matching p1 -> matching p2 be on the same curve
            val newp1 = SVGUtil.getFirst(
                _kpoints[k1 - 1]._d,
                _kpoints[k1],
                k2
            )
            val newp2 = SVGUtil.getSecond(
                _kpoints[k1 - 1]._d,
                _kpoints[k1],
                k2
            )
            // Segment k1 is replaced by its two pieces: newp1 becomes point k1 and newp2 point k1
            // + 1, so every later segment index grows by one.
            _kpoints.removeAt(k1)
            _kpoints.add(k1, newp2)
            _kpoints.add(k1, newp1)
            // Fractions are rescaled onto the new pieces. With matches at 0.2 and 0.6, k2 = 0.4:
            // match 0 stays on the first piece at 0.2 / 0.4 = 0.5, and match 1 moves to segment k1
            // + 1 at (0.6 - 0.4) / 0.6 ≈ 0.33.
            _matchesInKnife[0]._knife2 = _matchesInKnife[0]._knife2 / k2 //new point in the middle of matching point
            for (i in 1 until _matchesInKnife.size) {
                //remap matching point
                if (_matchesInKnife[i]._knife1 == k1) {
                    _matchesInKnife[i]._knife1 = k1 + 1
                    _matchesInKnife[i]
                        ._knife2 = (_matchesInKnife[i]._knife2 - k2) / (1f - k2)
                } else if (_matchesInKnife[i]._knife1 > k1) {
                    _matchesInKnife[i]._knife1 = _matchesInKnife[i]._knife1 + 1
                }
            }
            if(_debug) {
                println("after insert new point:")
                for(m in _matchesInKnife) {
                    println(m.toString())
                }
            }
        }

        //shift knife by k1
        if(_debug) {
            println("shift knife by $k1")
        }
        if(_log) {
            LogDog.i(TAG, "shift knife by $k1")
        }
        // shiftPath moves the knife start by k1 points and the match segment indices follow; an
        // index that drops to 0 or below wraps by size - 1. With 9 points and k1 = 3, segment 3
        // becomes 8 and segment 5 becomes 2.
        SVGUtil.shiftPath(_knife, k1)
        var cmp = 0
        for (m in _matchesInKnife) {
            m._knife1 = m._knife1 - k1
            if (m._knife1 <= 0) {
                m._knife1 = m._knife1 + _kpoints.size - 1
                ++cmp
            }
        }
        if(_debug) {
            println("matches to rotate: $cmp")
        }
        // The cmp wrapped matches sat at the front of the knife order, so they are moved one by
        // one to the end to keep the list in order along the rotated knife.
        if (cmp > 0) {
            var i = 0
            do {
                ++i
                _matchesInKnife.add(_matchesInKnife.removeFirst())
            } while (i < cmp)
        }
        //also reset _kIndex at this time
        val sz = _matchesInKnife.size
        if(sz > 0) {
            var i = 0
            while (true) {
                _matchesInKnife[i]._kIndex = i
                ++i
                if(i >= sz) break;
            }
        }
    }

    //returns pairs of (match index, smaller cake position of the pair), sorted by cake position
    protected fun sortPairByCake(): ArrayList<Pair<Int, Float>> {
        // Each pair (im, im + 1) is keyed by the smaller of its two cake positions and
        // insertion-sorted. Pairs with positions (3.5, 1.2) and (0.4, 2.0) return [(2, 0.4), (0,
        // 1.2)]. With an odd count the last match is never paired.
        val ret = ArrayList<Pair<Int, Float>>()
        //number of matches must be even
        var im = 0
        while (im < _matchesInKnife.size - 1) { //add in order
            var si = _matchesInKnife[im]._cake1 + _matchesInKnife[im]._cake2
            val si_1 = _matchesInKnife[im + 1]._cake1 + _matchesInKnife[im + 1]._cake2
            if (!(si < si_1)) {
                si = si_1
            }
            var done = false
            val n = ret.size
            if (n > 0) {
                var i = 0
                while (true) {
                    // Strict > puts a pair with an equal key after the earlier ones, so ties keep
                    // knife order.
                    if (ret[i].second > si) {
                        ret.add(i, Pair(im, si))
                        done = true
                        break
                    }
                    ++i
                    if(i >= n) break;
                }
            }
            if (!done) {
                ret.add(Pair(im, si))
            }
            im += 2
        }
        return ret
    }

    /**
     * Builds a closed path that follows cake from its first point to match1, crosses along the
     * knife to match2 and runs on the cake to its last point, so the cake stretch between the
     * matches is swapped for the knife stretch. match1._cake1 must be at least 1 because segment
     * match1._cake1 - 1 is read. The knife is walked forward when match1 comes first along it,
     * otherwise backward with each segment reversed; style is copied from cake.
     */
    protected fun createPart1(
        cake: SVGPath, match1: PathIndexer3.MatchPoint, match2: PathIndexer3.MatchPoint
    ): SVGPath {
        val cpoints = cake._points
        val part1 = SVGPath(cake._parent)
        val part1Points = part1._points
        //copy cake first
        var i = 0
        if (match1._cake1 > 0) {
            while (true) {
                val p = SVGPathPoint.m(0f, 0f)
                p.copy(cpoints[i])
                part1Points.add(p)
                ++i;  if(i >= match1._cake1) break;
            }
        }
        //add first line to knife
        var t = SVGUtil.getFirst(
            cpoints[match1._cake1 - 1]._d, cpoints[match1._cake1], match1._cake2
        )
        // The cake segment cut short at match1, so the outline now ends where the knife starts.
        part1Points.add(t)
        //first match comes before second match along the knife
        if (match1._knife1 < match2._knife1 ||
            match1._knife1 == match2._knife1 && match1._knife2 < match2._knife2
        ) {
            //copy intermediate points
            if (match1._knife1 < match2._knife1) {
                // Skipped when both matches share a knife segment; the single piece between them
                // is added after the loop.
                t = SVGUtil.getSecond(
                    _kpoints[match1._knife1 - 1]._d,
                    _kpoints[match1._knife1],
                    match1._knife2
                )
                part1Points.add(t)
            }

            // Whole knife segments strictly between the two match segments are copied unchanged.
            i = match1._knife1 + 1
            if (i < match2._knife1) {
                while (true) {
                    val p = SVGPathPoint.m(0f, 0f)
                    p.copy(_kpoints[i])
                    part1Points.add(p)
                    ++i;  if(i >= match2._knife1) break;
                }
            }

            //add last line to knife
            val prevD = _kpoints[match2._knife1 - 1]._d
            val point = _kpoints[match2._knife1]
            if (match1._knife1 < match2._knife1) {
                t = SVGUtil.getFirst(prevD, point, match2._knife2)
            } else {
                // Same segment: cut at match2, then keep the part of that piece after match1 with
                // a rescaled fraction; match1 at 0.2 and match2 at 0.5 give 0.2 / 0.5 = 0.4.
                t = SVGUtil.getFirst(prevD, point, match2._knife2)
                t = SVGUtil.getSecond(prevD, t, match1._knife2 / match2._knife2)
            }
            part1Points.add(t)
        } else {
            //intermediate point reverse
            if (match2._knife1 < match1._knife1) {
                // Runs from match1 back to the start of its segment.
                part1Points.add(
                    getReverseFirst(
                        _kpoints[match1._knife1 - 1]._d,
                        _kpoints[match1._knife1],
                        match1._knife2
                    )
                )
            }
            //copy intermediate point at cutting path inside out
            i = match1._knife1 - 1
            // Whole segments are walked from high index to low, each reversed by ending it at its
            // previous point: Q keeps its control point, C swaps c1 and c2, and any other action
            // becomes a line.
            if (i > match2._knife1) {
                while (true) {
                    val prevD = _kpoints[i - 1]._d
                    val kpi = _kpoints[i]
                    when (kpi._act) {
                        'Q' -> {
                            //inverse to p1
                            part1Points.add(
                                SVGPathPoint.q(
                                    kpi._q.x, kpi._q.y, prevD.x, prevD.y
                                )
                            )
                        }
                        'C' -> {
                            //inverse to p1
                            part1Points.add(
                                SVGPathPoint.c(
                                    kpi._c2.x, kpi._c2.y,
                                    kpi._c1.x, kpi._c1.y,
                                    prevD.x, prevD.y
                                )
                            )
                        }
                        else -> {
                            part1Points.add(SVGPathPoint.l(prevD.x, prevD.y))
                        }
                    }
                    --i;  if(i <= match2._knife1) break;
                }
            }

            //add curve from match.knife1 to match1, inverse
            val prevD = _kpoints[match2._knife1 - 1]._d
            val point = _kpoints[match2._knife1]
            // Different segments: from the end of match2's segment back to match2. Same segment,
            // with match2 earlier on it: cut at match1, then reverse the part after match2 using
            // match2._knife2 / match1._knife2.
            if (match2._knife1 < match1._knife1) {
                part1Points.add(
                    getReverseSecond(
                        prevD,
                        point,
                        match2._knife2
                    )
                )
            } else {
                t = SVGUtil.getFirst(prevD, point, match1._knife2)
                part1Points.add(
                    getReverseSecond(
                        prevD,
                        t,
                        match2._knife2 / match1._knife2
                    )
                )
            }
        }

        //first point back on cake
        val t2 = SVGUtil.getSecond(
            cpoints[match2._cake1 - 1]._d, cpoints[match2._cake1], match2._cake2
        )
        // The cake resumes with the piece of match2's segment after the match point.
        part1Points.add(t2)

        //add cake path from match2
        var matchIndex: Int
        val cpn = cpoints.size
        // Copies the cake points after match2's segment up to the last one; none when match2 lies
        // on the last segment.
        if (match2._cake1 + 1 < cpn) {
            matchIndex = match2._cake1 + 1
            do {
                val p = SVGPathPoint.m(0f, 0f)
                p.copy(cpoints[matchIndex])
                part1Points.add(p)
                ++matchIndex;  if(matchIndex >= cpn) break;
            } while (true)
        }

        part1._closed = true
        part1._style = cake._style
        return part1
    }

    /**
     * Builds the closed piece bounded by cuttingPath from match1 to match2 and by the knife from
     * match2 back to match1. The outline comes from cuttingPath while the knife always comes from
     * _kpoints; only _closed is set on the result.
     */
    protected fun createPart2(
        cuttingPath: SVGPath, match1: PathIndexer3.MatchPoint, match2: PathIndexer3.MatchPoint
    ): SVGPath {
        val cpoints = cuttingPath._points
        val part2 = SVGPath(cuttingPath._parent)
        val part2Points = part2._points
        //copy from first part of first matching
        val t1 = SVGUtil.getFirst(
            cpoints[match1._cake1 - 1]._d, cpoints[match1._cake1], match1._cake2
        )
        val t2 = SVGUtil.getSecond(
            cpoints[match1._cake1 - 1]._d, cpoints[match1._cake1], match1._cake2
        )
        // Starts with a move to the match1 point, the end of the leading piece t1.
        var p = SVGPathPoint.m(t1._d.x, t1._d.y)
        part2Points.add(p)
        if (match1._cake1 < match2._cake1) { //complicated case
            var j = match1._cake1
            // The trailing piece of match1's segment, the whole segments between, then match2's
            // segment up to its match point.
            part2Points.add(t2)
            if (++j < match2._cake1) {
                var i = j
                do {
                    p = SVGPathPoint.m(0f, 0f)
                    p.copy(cpoints[i])
                    part2Points.add(p)
                    ++i; if(i >= match2._cake1) break;
                } while (true)
            }
            val second = SVGUtil.getFirst(
                cpoints[match2._cake1 - 1]._d, cpoints[match2._cake1], match2._cake2
            )
            part2Points.add(second)
        } else { //simple case, single line
            // Both matches on one segment: t2 starts at match1, so match2's fraction is rescaled
            // onto it; 0.2 and 0.6 give (0.6 - 0.2) / 0.8 = 0.5.
            val second =
                SVGUtil.getFirst(
                    t1._d,
                    t2,
                    (match2._cake2 - match1._cake2) / (1f - match1._cake2)
                )
            part2Points.add(second)
        }

        //now second matching, back along the knife to the first matching
        if (match1._knife1 < match2._knife1 ||
            match1._knife1 == match2._knife1 && match1._knife2 < match2._knife2
        ) {
            if (match1._knife1 < match2._knife1) {
                // From match2 back to the start of its segment; skipped when both matches share a
                // segment.
                val t = getReverseFirst(
                    _kpoints[match2._knife1 - 1]._d,
                    _kpoints[match2._knife1],
                    match2._knife2
                )
                //now starting point
                part2Points.add(t)
            }
            //now from lastMatch going backward
            var i = match2._knife1 - 1
            // Reversed whole segments from match2 back toward match1; here only Q, C and L points
            // add a piece and any other action adds nothing.
            if (i > match1._knife1) {
                while (true) {
                    val prevD = _kpoints[i - 1]._d
                    val kpi = _kpoints[i]
                    when (kpi._act) {
                        'Q' -> {
                            //inverse to p1
                            part2Points.add(
                                SVGPathPoint.q(
                                    kpi._q.x, kpi._q.y, prevD.x, prevD.y
                                )
                            )
                        }
                        'C' -> {
                            //inverse to p1
                            part2Points.add(
                                SVGPathPoint.c(
                                    kpi._c2.x, kpi._c2.y,
                                    kpi._c1.x, kpi._c1.y,
                                    prevD.x, prevD.y
                                )
                            )
                        }
                        'L' -> {
                            //inverse to p1
                            part2Points.add(SVGPathPoint.l(prevD.x, prevD.y))
                        }
                    }
                    --i; if(i <= match1._knife1) break;
                }
            }
            //last point, on the same curve with firstMatch
            val prevD = _kpoints[match1._knife1 - 1]._d
            val point = _kpoints[match1._knife1]
            val first: SVGPathPoint
            if (match1._knife1 < match2._knife1) {
                // The last reversed piece ends at match1; on a shared segment the segment is first
                // cut at match2 and the fraction rescaled as match1._knife2 / match2._knife2.
                first = getReverseSecond(prevD, point, match1._knife2)
            } else {
                val t = SVGUtil.getFirst(prevD, point, match2._knife2)
                first = getReverseSecond(prevD, t, match1._knife2 / match2._knife2)
            }
            part2Points.add(first)
        } else {
            //second matching comes first along the knife, go forward to the first matching
            if (match2._knife1 < match1._knife1) {
                // match2 comes first along the knife, so the knife is followed forward: the rest
                // of match2's segment, whole segments between, then match1's segment up to match1.
                val first = SVGUtil.getSecond(
                    _kpoints[match2._knife1 - 1]._d,
                    _kpoints[match2._knife1],
                    match2._knife2
                )
                part2Points.add(first)
            }
            var i = match2._knife1
            while (++i < match1._knife1) {
                p = SVGPathPoint.m(0f, 0f)
                p.copy(_kpoints[i])
                part2Points.add(p)
            }
            val prevD = _kpoints[match1._knife1 - 1]._d
            val point = _kpoints[match1._knife1]
            val second = SVGUtil.getFirst(prevD, point, match1._knife2)
            // On a shared segment the piece up to match1 is split again at match2._knife2 /
            // match1._knife2, keeping only the part after match2.
            if (match2._knife1 < match1._knife1) {
                part2Points.add(second)
            } else {
                part2Points.add(
                    SVGUtil.getSecond(prevD, second, match2._knife2 / match1._knife2)
                )
            }
        }

        part2._closed = true
        return part2
    }

    /**
     * Appends the cake outline from the match at cake order c1 to the one at c2, starting with a
     * move to c1's point when points is empty. When c2 is not after c1, equal indices included, it
     * wraps past the last cake point and restarts from point 1, so point 0 is not copied again.
     */
    protected fun addCakePart(c1: Int, c2: Int, points: ArrayList<SVGPathPoint>) {
        if(_debug) {
            println("addCakePart $c1, $c2")
        }
        //matching in cake, k1, k2 should be outside
        val m1 = _matchesInCake[c1]
        val m2 = _matchesInCake[c2]
        if (c1 < c2) {
            if (m1._cake1 == m2._cake1) { //both matches on the same curve segment
                //first one
                val c1Prev = _cpoints[m1._cake1 - 1]._d
                val c1P = _cpoints[m1._cake1]
                if (points.isEmpty()) {
                    val pt = SVGUtil.getFirst(c1Prev, c1P, m1._cake2)
                    points.add(SVGPathPoint.m(pt._d.x, pt._d.y))
                }
                var pt = SVGUtil.getFirst(c1Prev, c1P, m2._cake2)
                // With m1 at 0.3 and m2 at 0.6, the piece up to 0.6 is split at 0.5, keeping the
                // stretch from 0.3 to 0.6.
                val pct = m1._cake2 / m2._cake2
                pt = SVGUtil.getSecond(c1Prev, pt, pct)
                points.add(pt)
            } else {
                //first one
                var c1Prev = _cpoints[m1._cake1 - 1]._d
                var c1P = _cpoints[m1._cake1]
                var pt: SVGPathPoint
                if (points.isEmpty()) {
                    pt = SVGUtil.getFirst(c1Prev, c1P, m1._cake2)
                    points.add(SVGPathPoint.m(pt._d.x, pt._d.y))
                }
                // Trailing piece from m1 to the end of its segment.
                pt = SVGUtil.getSecond(c1Prev, c1P, m1._cake2)
                points.add(pt)

                //in between
                var i = m1._cake1 + 1
                val i_target = m2._cake1
                if (i < i_target) {
                    do {
                        pt = SVGPathPoint.m(0f, 0f)
                        pt.copy(_cpoints[i])
                        points.add(pt)
                        ++i;  if(i >= i_target) break;
                    } while (true)
                }

                //last one, inside matched
                val c2Prev = _cpoints[m2._cake1 - 1]._d
                val c2P = _cpoints[m2._cake1]
                pt = SVGUtil.getFirst(c2Prev, c2P, m2._cake2)
                points.add(pt)
            }
        } else {
            //first one
            var c1Prev = _cpoints[m1._cake1 - 1]._d
            var c1P = _cpoints[m1._cake1]
            var pt: SVGPathPoint
            if (points.isEmpty()) {
                pt = SVGUtil.getFirst(c1Prev, c1P, m1._cake2)
                points.add(SVGPathPoint.m(pt._d.x, pt._d.y))
            }
            pt = SVGUtil.getSecond(c1Prev, c1P, m1._cake2)
            points.add(pt)

            //in between
            var i = m1._cake1 + 1
            val i_target = _cpoints.size
            if (i < i_target) {
                do {
                    pt = SVGPathPoint.m(0f, 0f)
                    pt.copy(_cpoints[i])
                    points.add(pt)
                    ++i;  if(i >= i_target) break;
                } while (true)
            }
            // Wraps to the cake start; index 0 is skipped.
            i = 1
            val n = m2._cake1
            if (i < n) {
                do {
                    pt = SVGPathPoint.m(0f, 0f)
                    pt.copy(_cpoints[i])
                    points.add(pt)
                    ++i;  if(i >= n) break;
                } while (true)
            }

            //last one
            val c2Prev = _cpoints[m2._cake1 - 1]._d
            val c2P = _cpoints[m2._cake1]
            pt = SVGUtil.getFirst(c2Prev, c2P, m2._cake2)
            points.add(pt)
        }
    }

    /**
     * Same walk as addCakePart over the knife points and _matchesInKnife; with k2 not after k1 it
     * wraps through the knife's last point and restarts at point 1.
     */
    protected fun addKnifePart(k1: Int, k2: Int, points: ArrayList<SVGPathPoint>) {
        if(_debug) {
            println("addKnifePart $k1, $k2")
        }
        //matching in knife, k1, k2 should be inside
        val m1 = _matchesInKnife[k1]
        val m2 = _matchesInKnife[k2]
        if (k1 < k2) {
            if (m1._knife1 == m2._knife1) { //both matches on the same curve segment
                //first one
                val c1Prev = _kpoints[m1._knife1 - 1]._d
                val c1P = _kpoints[m1._knife1]
                if (points.isEmpty()) {
                    val pt = SVGUtil.getFirst(c1Prev, c1P, m1._knife2)
                    points.add(SVGPathPoint.m(pt._d.x, pt._d.y))
                }
                var pt = SVGUtil.getFirst(c1Prev, c1P, m2._knife2)
                // Rescales m1 onto the piece cut at m2; 0.2 and 0.8 give 0.25.
                val pct = m1._knife2 / m2._knife2
                pt = SVGUtil.getSecond(c1Prev, pt, pct)
                points.add(pt)
            } else {
                //first one
                var c1Prev = _kpoints[m1._knife1 - 1]._d
                var c1P = _kpoints[m1._knife1]
                var pt: SVGPathPoint
                if (points.isEmpty()) {
                    pt = SVGUtil.getFirst(c1Prev, c1P, m1._knife2)
                    points.add(SVGPathPoint.m(pt._d.x, pt._d.y))
                }
                pt = SVGUtil.getSecond(c1Prev, c1P, m1._knife2)
                points.add(pt)

                //in between
                var i = m1._knife1 + 1
                val i_target = m2._knife1 //exclusive
                if (i < i_target) {
                    do {
                        pt = SVGPathPoint.m(0f, 0f)
                        pt.copy(_kpoints[i])
                        points.add(pt)
                        ++i;  if(i >= i_target) break;
                    } while (true)
                }

                //last one, outside matched
                val c2Prev = _kpoints[m2._knife1 - 1]._d
                val c2P = _kpoints[m2._knife1]
                pt = SVGUtil.getFirst(c2Prev, c2P, m2._knife2)
                points.add(pt)
            }
        } else {
            //first one
            var c1Prev = _kpoints[m1._knife1 - 1]._d
            var c1P = _kpoints[m1._knife1]
            var pt: SVGPathPoint
            if (points.isEmpty()) {
                pt = SVGUtil.getFirst(c1Prev, c1P, m1._knife2)
                points.add(SVGPathPoint.m(pt._d.x, pt._d.y))
            }
            pt = SVGUtil.getSecond(c1Prev, c1P, m1._knife2)
            points.add(pt)

            //in between
            var i = m1._knife1 + 1
            val i_target = _kpoints.size
            if (i < i_target) {
                do {
                    pt = SVGPathPoint.m(0f, 0f)
                    pt.copy(_kpoints[i])
                    points.add(pt)
                    ++i;  if(i >= i_target) break;
                } while (true)
            }
            // Wraps to the knife start; index 0 is skipped.
            i = 1
            val n = m2._knife1
            if (i < n) {
                do {
                    pt = SVGPathPoint.m(0f, 0f)
                    pt.copy(_kpoints[i])
                    points.add(pt)
                    ++i;  if(i >= n) break;
                } while (true)
            }

            //last one
            val c2Prev = _kpoints[m2._knife1 - 1]._d
            val c2P = _kpoints[m2._knife1]
            pt = SVGUtil.getFirst(c2Prev, c2P, m2._knife2)
            points.add(pt)
        }
    }

    //percent > 0 && < 1
    private fun getReverseFirst(prevP: MyPointF, thisP: SVGPathPoint, percent: Float): SVGPathPoint {
        // Returns the part of segment prevP to thisP before percent, reversed to run from the
        // split point back to prevP; each point stores its end and control points, with its start
        // given by the point before it.
        return when (thisP._act) {
            'Q' -> {
                // Q: split into p1 and p2, then reuse p1's control point with prevP as the end.
                val p1 = SVGPathPoint.q(0f, 0f, 0f, 0f)
                val p2 = SVGPathPoint.q(
                    0f, 0f,
                    thisP._d.x, thisP._d.y)
                SVGUtil.splitQByPct(prevP, thisP, percent, p1, p2)
                SVGPathPoint.q(
                    p1._q.x, p1._q.y, prevP.x, prevP.y
                )
            }
            'C' -> {
                val p1 = SVGPathPoint.c(0f, 0f, 0f, 0f, 0f, 0f)
                val p2 = SVGPathPoint.c(0f, 0f, 0f, 0f, thisP._d.x, thisP._d.y)
                SVGUtil.splitCByPct(prevP, thisP, percent, p1, p2)
                // C: reversing a cubic swaps its two control points.
                SVGPathPoint.c(
                    p1._c2.x, p1._c2.y,
                    p1._c1.x, p1._c1.y,
                    prevP.x, prevP.y
                )
            }
            else -> {
                // Line: the reversed line just ends at prevP.
                SVGPathPoint.l(prevP.x, prevP.y)
            }
        }
    }

    /**
     * Returns the part of the segment after percent, reversed to run from thisP's end back to the
     * split point p1._d.
     */
    private fun getReverseSecond(
        prevP: MyPointF, thisP: SVGPathPoint, percent: Float
    ): SVGPathPoint {
        return when (thisP._act) {
            'Q' -> {
                val p1 = SVGPathPoint.q(0f, 0f, 0f, 0f)
                val p2 = SVGPathPoint.q(0f, 0f, thisP._d.x, thisP._d.y)
                SVGUtil.splitQByPct(prevP, thisP, percent, p1, p2)
                SVGPathPoint.q(p2._q.x, p2._q.y, p1._d.x, p1._d.y)
            }
            'C' -> {
                val p1 = SVGPathPoint.c(0f, 0f, 0f, 0f, 0f, 0f)
                val p2 = SVGPathPoint.c(0f, 0f, 0f, 0f, thisP._d.x, thisP._d.y)
                SVGUtil.splitCByPct(prevP, thisP, percent, p1, p2)
                SVGPathPoint.c(
                    p2._c2.x, p2._c2.y, p2._c1.x, p2._c1.y, p1._d.x, p1._d.y
                )
            }
            else -> {
                // Line: the split point lies percent of the way from prevP to thisP._d, so 0.25
                // from (0,0) to (8,4) is (2,1).
                val t =
                    SVGUtil.pctPoint(prevP, thisP._d, percent)
                SVGPathPoint.l(t.x, t.y)
            }
        }
    }

    //now clockWise is concerned
    protected fun addCakePart2(cIndex1: Int, cIndex2: Int, points: ArrayList<SVGPathPoint>) {
        // Traces one outline from cake match cIndex1 until cake match cIndex2 is reached: each
        // step adds the cake stretch to the next cake match, then, unless that is the target,
        // follows the knife to a neighbouring knife match and rejoins the cake at its _cIndex.
        // Nothing is added when both indices are equal.
        if (_debug) {
            println("- addCakePart2 $cIndex1 -> $cIndex2")
        }
        if(_log) {
            LogDog.i("PathTiler", "- addCakePart2 $cIndex1 -> $cIndex2")
        }
        var i = cIndex1
        while(i != cIndex2) {
            val n = i + 1
            // Next match in cake order, wrapping from the last to 0.
            var _i = if(n >= _matchesInCake.size) 0 else n
            if (_debug) {
                println("-- add cake part $i -> ${_i}")
            }
            if(_log) {
                LogDog.i("PathTiler", "-- add cake part $i -> ${_i}")
            }
            addCakePart(i, _i, points)
            if(_i != cIndex2) {
                val m = _matchesInCake[_i]
                //now add knife in reverse order
                val ki1 = m._kIndex
                // Same direction: walk the knife forward to the next knife match, wrapping to 0.
                if(_clockWiseSame) {
                    val knife2 = if((ki1 + 1) < _matchesInKnife.size) (ki1 + 1) else 0
                    addKnifePart(ki1, knife2, points)
                    i = knife2
                }
                else {
                    // Opposite direction: the forward knife piece from the previous match to ki1
                    // is built in a scratch path and reversed, so it runs from ki1 to knife2.
                    val knife2 = if((ki1 - 1) >= 0) (ki1 - 1) else (_matchesInKnife.size - 1)
                    val _knifeR = SVGPath(null)
                    addKnifePart(knife2, ki1, _knifeR._points)
                    SVGUtil.reversePath(_knifeR)
                    // The reversed piece's first point is dropped before appending, since points
                    // already ends at the ki1 match point.
                    _knifeR._points.removeFirst()
                    points.addAll(_knifeR._points)
                    i = knife2
                }
                if (_debug) {
                    println("-- add knife part $ki1 -> $i")
                }
                if(_log) {
                    LogDog.i("PathTiler", "-- add knife part $ki1 -> $i")
                }
                // Rejoins the cake at the knife match reached; i is a cake-order index again.
                i = _matchesInKnife[i]._cIndex
            }
            else {
                break
            }
        }
    }
}
