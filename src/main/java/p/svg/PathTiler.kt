/*
 * Cuts the cake along the knife into closed tiles, each made of a knife run between two
 * neighbouring matches and closed by the cake run between their _cIndex values. Pairs starting at
 * an odd index (1-2, 3-4, ...) and the wrap from the last match back to the first take the knife
 * style. Pairs starting at an even index (0-1, 2-3, ...) and an extra center tile on pair 0-1 take
 * the cake style. When _clockWiseSame holds, the cake run is reversed through a scratch path and
 * appended without its first point, except in the center tile, which reverses only when
 * _clockWiseSame is false.
 */
package p.svg

import p.common.LogDog

class PathTiler (cake : SVGPath, knifeIn : SVGPath, debug : Boolean, log : Boolean)
  : PathOpBase(cake, knifeIn, debug, log)
{

  fun tile():ArrayList<SVGPath> {
    // With no matches the cake itself is the only tile; otherwise at least two matches are needed,
    // since the center tile reads index 1.
    if(_matchesInKnife.size==0) {
      val r = ArrayList<SVGPath>()
      r.add(_cake)
      return r
    }
    val r = ArrayList<SVGPath>()
    var pIn : SVGPath
    var i0:Int
    var iK0:Int
    var iK1:Int
    var temp:SVGPath

    // tiles with knife style
    var i=1; while(i<_matchesInKnife.size-1) { // start at second intersect
      pIn = SVGPath(_cake._parent)
      pIn._style = _knife._style
      i0  = i+1 // next
      iK0 = _matchesInKnife[i]._cIndex
      iK1 = _matchesInKnife[i0]._cIndex
      addKnifePart(i,i0, pIn._points)
      if(_clockWiseSame) {
        temp = SVGPath(null)
        addCakePart(iK0, iK1, temp._points)
        SVGUtil.reversePath(temp)
        temp._points.removeFirst()
        pIn._points.addAll(temp._points)
      } else {
        addCakePart(iK1, iK0, pIn._points)
      }
      pIn._closed = true
      r.add(pIn)
      i+=2
    }

    // last knife part back to the first intersect
    pIn = SVGPath(_cake._parent)
    pIn._style = _knife._style
    i=_matchesInKnife.size-1 // last
    iK0 = _matchesInKnife[i]._cIndex
    iK1 = _matchesInKnife[0]._cIndex
    addKnifePart(i,0, pIn._points)
    if(_clockWiseSame) {
      temp = SVGPath(null)
      addCakePart(iK0, iK1, temp._points)
      SVGUtil.reversePath(temp)
      temp._points.removeFirst()
      pIn._points.addAll(temp._points)
    } else {
      addCakePart2(iK1, iK0, pIn._points)
    }
    pIn._closed = true
    r.add(pIn)

    // tiles with cake style
    i=0; while(i<_matchesInKnife.size-1) { // start at first intersect
      pIn = SVGPath(_cake._parent)
      pIn._style = _cake._style
      i0 = i+1 // next

      if(_debug) println("Loop $i : add knife part $i -> $i0")
      if(_log) LogDog.i(TAG, "Loop $i : add knife part $i -> $i0")

      addKnifePart(i,i0, pIn._points)

      iK0 = _matchesInKnife[i]._cIndex
      iK1 = _matchesInKnife[i0]._cIndex

      if(_clockWiseSame) {
        if(_debug) println("add cake part $iK0 -> $iK1 then reverse")
        if(_log) LogDog.i(TAG, "add cake part $iK0 -> $iK1 then reverse")

        temp = SVGPath(null)
        addCakePart2(iK0, iK1, temp._points)
        SVGUtil.reversePath(temp)
        temp._points.removeFirst()
        pIn._points.addAll(temp._points)
      } else {
        addCakePart2(iK1, iK0, pIn._points)
      }
      pIn._closed = true
      r.add(pIn)
      i+=2
    }


    // center part
    pIn = SVGPath(_cake._parent)
    pIn._style = _cake._style

    if(_debug) println("Center part")
    if(_log) LogDog.i(TAG, "Center part")

    addKnifePart(0,1, pIn._points)

    iK0 = _matchesInKnife[0]._cIndex
    iK1 = _matchesInKnife[1]._cIndex

    if(_clockWiseSame) {
      addCakePart2(iK1, iK0, pIn._points)
    } else {
      if(_debug) println("will reverse cake part $iK0 -> $iK1")
      temp = SVGPath(null)
      addCakePart2(iK0, iK1, temp._points)
      SVGUtil.reversePath(temp)
      temp._points.removeFirst()
      pIn._points.addAll(temp._points)
    }
    pIn._closed = true
    r.add(pIn)

    return r
  }

  companion object {
    const val TAG ="PathTiler"
  }
}
