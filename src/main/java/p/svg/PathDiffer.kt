/*
 * Subtracts the knife path from the cake. When _startInside is set, the knife is given the
 * opposite winding to the cake and appended to the cake's _next chain as an extra subpath, and the
 * cake alone is returned. With no crossings, the cake is returned unchanged. Otherwise each pair
 * of crossings yields one closed piece: the knife run between them, followed by the cake run
 * between their _cIndex values.
 */
package p.svg

import p.common.LogDog

class PathDiffer(cake: SVGPath, knifeIn: SVGPath, debug: Boolean, log: Boolean) : PathOpBase( cake,  knifeIn,  debug,  log) {

    fun diff() : ArrayList<SVGPath> {
        // Mutates both inputs: _knife may be reversed in place and becomes the tail of the cake's
        // subpath chain.
        if (_startInside) {
            if (SVGUtil.isClockWise(_cake) == SVGUtil.isClockWise(_knife)) {
                SVGUtil.reversePath(_knife)
            }
            var last = _cake
            while (last._next != null) {
                last = last._next!!
            }
            last._next = _knife

            val ret = ArrayList<SVGPath>()
            ret.add(_cake)
            return ret
        }


        if (_matchesInKnife.size == 0) {
            val ret = ArrayList<SVGPath>()
            ret.add(_cake)
            return ret
        }

        val ret = ArrayList<SVGPath>()


        // Pairs crossings as (0,1), (2,3) and so on. With five crossings the loop runs for i = 0
        // and 2, and the fifth stays unpaired.
        for (i in 0 until _matchesInKnife.size - 1 step 2) {
            val pathKnife = SVGPath(_cake._parent)
            pathKnife._style = _cake._style
            if (_debug) {
                println("Loop $i : add knife part $i -> ${i + 1}")
            }
            if (_log) {
                LogDog.i("PathTiler","Loop $i : add knife part $i -> ${i + 1}")
            }
            addKnifePart(i, i + 1, pathKnife._points)
            val cake1 = _matchesInKnife.get(i)._cIndex
            val cake2 = _matchesInKnife.get(i + 1)._cIndex
            if (_clockWiseSame) {
                if (_debug) {
                    println("add cake part $cake1 -> $cake2 then reverse")
                }
                if (_log) {
                    LogDog.i("PathTiler","add cake part $cake1 -> $cake2 then reverse")
                }
                val revPath = SVGPath(null)
                addCakePart2(cake1, cake2, revPath._points)
                SVGUtil.reversePath(revPath)

                revPath._points.removeFirst()

                pathKnife._points.addAll(revPath._points)
            } else {
                addCakePart2(cake2, cake1, pathKnife._points)
            }
            pathKnife._closed = true

            ret.add(pathKnife)
        }
        return ret
    }

    companion object {
        const val TAG = "PathDiffer"
    }
}
