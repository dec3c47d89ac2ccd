/*
 * Joins the knife run between the first two matches with the cake run between their _cIndex values
 * into one closed, cake-styled path, or returns _cake itself when no match exists.
 */
package p.svg

import p.common.LogDog

class PathIntersecter (cake : SVGPath, knifeIn : SVGPath, debug : Boolean, log : Boolean)
  : PathOpBase(cake, knifeIn, debug, log)
{

  fun intersect():SVGPath {
    if(_matchesInKnife.size==0) {
      return _cake
    }
    val path = SVGPath(_cake._parent)
    path._style = _cake._style

    if(_debug) println("Center part")
    if(_log) LogDog.i(TAG, "Center part")

    addKnifePart(0,1,path._points)

    // A non-empty match list needs at least two entries, since index 1 is read.
    val cakeIndex0 = _matchesInKnife[0]._cIndex
    val cakeIndex1 = _matchesInKnife[1]._cIndex

    if(_clockWiseSame) {
      addCakePart2(cakeIndex1, cakeIndex0, path._points)
    } else {
      if(_debug) println("will reverse cake part $cakeIndex0 -> $cakeIndex1")
      val temp = SVGPath(null)
      addCakePart2(cakeIndex0, cakeIndex1, temp._points)
      SVGUtil.reversePath(temp)
      temp._points.removeFirst()
      path._points.addAll(temp._points)
    }
    path._closed = true
    return path
  }

  companion object {
    const val TAG = "PathIntersecter"
  }
}
