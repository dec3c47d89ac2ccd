/*
 * Splits the cake path into pieces along knife crossings held by the base class. cut() walks the
 * sorted pairs from last to first. Each step cuts the current remainder between crossing m1 and
 * m1+1, keeps the cut-off part and carries the remainder into the next step. The final remainder
 * is added last.
 */
package p.svg

import p.common.LogDog

class PathCutter4(cake: SVGPath, knifeIn: SVGPath, debug: Boolean, log: Boolean): PathOpBase(cake,knifeIn,debug,log) {
     fun cut() : ArrayList<SVGPath> {

        val pairs =  sortPairByCake()

         _used.clear()

        val ret = ArrayList<SVGPath>()

        var cake =_cake

        for (i in pairs.size -1 downTo 0) {
            val m1 = pairs[i].first
            val m2 = pairs[i].second
            if (_debug) {
                println("cut $m1, ${m1+1}, cuttingOrderValue=${m2}")
            }
            if (_log) {
                LogDog.i(TAG,"cut $m1, ${m1+1}, cuttingOrderValue=${m2}")
            }
            cake.let {
                val (old, newP) = cut(it,m1, m1+1)
                ret.add(newP)
                cake = old
            }

        }
        ret.add(cake)


        return ret
    }

    private val _used = HashSet<Int>()
    /**
     * Orders the two crossings by segment index plus fraction, which ranks them along the cake
     * because fractions stay below one. It then remaps every unused crossing onto part1, the
     * returned remainder, so later cuts index into it.
     */
    private fun cut( cake: SVGPath, m1: Int, m2: Int): Pair<SVGPath, SVGPath> {
        _used.add(m1)
        _used.add(m2)
        var match1 = _matchesInKnife.get(m1)
        var match2 = _matchesInKnife.get(m2)

        // start always the left

        if (match2._cake1 + match2._cake2 < match1._cake1+match1._cake2) {
            val swap  = match1
            match1 = match2
            match2 = swap
        }

        val part2 = createPart2(cake,match1,match2)
        val part1 = createPart1(cake,match1,match2)

        // Change in point count caused by the cut, added to the segment index of each unused
        // crossing lying past match2.
        val shift = part1._points.size-cake._points.size

        for (i in 0 until _matchesInKnife.size) {
            if (!_used.contains(i)) {
                val toFix = _matchesInKnife.get(i)
                if (toFix._cake1 == match1._cake1 && toFix._cake2 < match1._cake2) {
                    // rescale the position within the shortened segment
                    toFix._cake2 = toFix._cake2/match1._cake2
                } else if (toFix._cake1 == match2._cake1 && toFix._cake2 > match2._cake2) {
                    // Example: with match2 at 0.4, a crossing at 0.7 on that segment becomes
                    // (0.7-0.4)/0.6 = 0.5 of the remaining piece.
                    toFix._cake2 = (toFix._cake2 - match2._cake2)/(1.0f-match2._cake2)

                    toFix._cake1 = toFix._cake1 + shift

                } else if (toFix._cake1 > match2._cake1){
                    toFix._cake1 = toFix._cake1 + shift
                }
            }

        }

        return Pair(part1,part2)
    }

    companion object {
        const val TAG = "PathCutter4"
    }
}
