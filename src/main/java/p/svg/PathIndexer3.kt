/*
 * Finds where a knife path passes within tolerance of a cake path. Construction samples every cake
 * segment and builds two grid indexes, the second offset by half a cell. Each index maps a cell
 * key to the sample-step ranges of the segments crossing that cell. findMatchPoints samples each
 * knife segment, looks every sample up in both grids, and records one MatchPoint per unbroken run
 * of hits, refined to the run's closest sample.
 */
package p.svg

import kotlin.math.hypot
import kotlin.math.max
import p.common.MyPointF

class PathIndexer3( cake: SVGPath,private val _debug: Boolean, private val _log: Boolean) {
    private val _cakePoints = cake._points
    private val _index1 = HashMap<Int,ArrayList<Range>>()
    private val _index2 = HashMap<Int,ArrayList<Range>>()

    companion object {
        const val TOLERANCE = 5.0f

        const val PRECISION = 0.1f

        const val BOTTOMLINE = 500

        const val INDEX_BLOCK_SIZE = 10

    }
    /**
     * One segment's presence in one cell. _p is the index of the segment's end point, and
     * _low/_high are the first and last steps inside the cell. _total is the segment's step count,
     * so step/_total gives the fraction.
     */
    private data class Range(val _p:Int,val _low:Int, var _high:Int,val _total:Int)

    private val _half_block = INDEX_BLOCK_SIZE/2

    /**
     * Key for 10-unit cells, e.g. (123.4, 56.7) gives 12*1000 + 5 = 12005.
     */
    private val _hash1: (Float,Float) -> Int = {x,y -> x.toInt()/INDEX_BLOCK_SIZE*1000 + y.toInt()/INDEX_BLOCK_SIZE}

    /**
     * Same cells shifted by half a block: (123.4, 56.7) gives 12*10000 + 6 = 120006. A point near
     * a border in one grid therefore sits mid-cell in the other.
     */
    private val _hash2: (Float,Float) -> Int = {x,y ->
        (x.toInt()+_half_block)/INDEX_BLOCK_SIZE*10000 + (y.toInt()+_half_block)/INDEX_BLOCK_SIZE
    }

    init {
        cake.normalize()
        makeIndex(_index1,_hash1)
        makeIndex(_index2,_hash2)
    }

    private fun makeIndex(index: HashMap<Int,ArrayList<Range>>, indexer: (Float,Float) -> Int) {
        val size = _cakePoints.size

        for (p in 1 until size) {
            val cakeP = _cakePoints.get(p-1)._d
            val cakeP2 = _cakePoints.get(p)
            val distance =
                hypot((cakeP.x-cakeP2._d.x).toDouble(),(cakeP.y-cakeP2._d.y).toDouble()).toFloat()
            // At least 500 samples per segment, more for long ones spaced 0.1 apart; a 30-unit
            // segment gets 500. Step i = steps is never taken, so a vertex is sampled only as step
            // 0 of the following segment.
            val steps = max( (distance / PRECISION).toInt(), BOTTOMLINE)

                for (i in 0 until steps) {
                    val key = if (i>0) {
                        val point = SVGUtil.getFirst(cakeP, cakeP2, i.toFloat() / steps)
                        indexer(point._d.x,point._d.y)
                    }
                    else {
                        indexer(cakeP.x,cakeP.y)
                    }
                    if (index.contains(key)) {
                        val values = index.get(key)!!
                        var found = false
                        for (range in values) {
                            // Steps arrive in rising order, so an existing range for this segment
                            // only needs its upper bound raised.
                            if (range._p == p) {
                                if (i > range._high) {
                                  range._high = i
                                }
                                found = true
                            }
                        }
                        if (!found) {
                            values.add(Range(p, i, i, steps))
                        }
                    } else {
                        val value = ArrayList<Range>()
                        value.add(Range(p, i, i, steps))
                        index.put(key,value)
                    }
                }
        }
    }

    /**
     * _score holds the distance, _cake1/_cake2 the cake segment and fraction, _knife1/_knife2 the
     * same for the knife, and _kIndex the run order. _cIndex is left at -1 here.
     */
    data class MatchPoint (var _score: Float, var _cake1: Int, var _cake2: Float,var _knife1: Int, var _knife2: Float, var _kIndex: Int, var _cIndex: Int)


    fun findMatchPoint(toMatch: MyPointF) : MatchPoint? {
        val point1 = findMatchPoint(toMatch,_index1,_hash1)
        val point2 = findMatchPoint(toMatch,_index2,_hash2)

        // take always the best fit
        if (point1 != null) {
            // Lower distance wins. On a tie, or when only the offset grid hits, point2 is
            // returned.
            if (point2 == null || point1._score < point2._score) {
                return point1
            }
        }
        return point2

    }
    private fun findMatchPoint(toMatch: MyPointF, index: HashMap<Int,ArrayList<Range>>, hasher: (Float,Float) -> Int): MatchPoint? {

        val key = hasher(toMatch.x,toMatch.y)

        // Only the cell holding the query point is searched, so cake samples in neighbouring cells
        // are missed by this grid.
        val ranges = if(index.contains(key)) index.get(key)!! else return null


        var ret = MatchPoint(999999.0f,-1,-1.0f,-1,-1.0f,-1,-1)

        for (range in ranges) {
            var i = range._low
            if (i <= range._high) {
                while (true) {
                    val r = i.toFloat() / range._total
                    val p = SVGUtil.getFirst(
                        _cakePoints.get(range._p - 1)._d,
                        _cakePoints.get(range._p),
                        r
                    )

                    val distance = hypot((p._d.x-toMatch.x).toDouble(), (p._d.y-toMatch.y).toDouble()).toFloat()
                    if (distance < ret._score) {
                        ret._score = distance
                        ret._cake2= r
                        ret._cake1 = range._p
                    }


                    if (i  == range._high) {
                        break;
                    }
                    i++

                }
            }
        }

        if (ret._score < TOLERANCE) {
            return ret;
        }
        return null
    }


    private var _knifeIndex = -1

    /**
     * _kIndex numbering restarts at 0 on each call. lastMatch is carried across knife vertices, so
     * a run of hits spanning two knife segments stays one entry.
     */
    fun findMatchPoints(knife: SVGPath, result: ArrayList<MatchPoint>) {

        if (knife._points.size == 0) {
            return
        }

        var lastMatch: MatchPoint? = null


        _knifeIndex = 0

        for (p in 1 until knife._points.size) {
            lastMatch = findMatchPoints(knife, p, result, lastMatch)
        }
    }

    private fun findMatchPoints(knife: SVGPath, p: Int, result: ArrayList<MatchPoint>, lastMatchIn: MatchPoint?): MatchPoint? {

        var lastMatch = lastMatchIn
        val knifeP = knife._points.get(p - 1)._d
        val knifeP2 = knife._points.get(p)
        val distance =
            hypot((knifeP.x - knifeP2._d.x).toDouble(), (knifeP.y - knifeP2._d.y).toDouble()).toFloat()
        val steps = max((distance / PRECISION).toInt(),BOTTOMLINE)

            // Samples only strictly inside the segment. Example: hit, closer hit, miss, hit adds
            // two entries, and the first keeps the closer hit's positions.
            for (i in 1 until steps) {
                val r = i.toFloat() / steps
                val match = findMatchPoint(
                    SVGUtil.getFirst(
                        knifeP,
                        knifeP2,
                        r
                    )._d
                )
                if (match != null) {
                    // first match of a run is recorded, later ones only refine it
                    if (lastMatch == null) {
                        result.add(match)
                        match._knife2 = r
                        match._knife1 = p
                        match._kIndex = _knifeIndex ++
                        lastMatch = match
                    } else if (lastMatch._score > match._score) {
                        lastMatch._score = match._score
                        lastMatch._cake1 = match._cake1
                        lastMatch._cake2 = match._cake2
                        lastMatch._knife2 = r
                        lastMatch._knife1 = p
                    }
                } else {
                    lastMatch = null
                }
            }

        return lastMatch
    }
}
