package p.svg

class PathUnion(cake: SVGPath, knifeIn: SVGPath, debug: Boolean, log: Boolean)
  : PathOpBase(cake, knifeIn, debug, log) {

  fun union(): SVGPath {
    // Starting inside, or having no intersections, leaves the cake itself as the result.
    if(_startInside || _matchesInKnife.size==0) {
      return _cake
    }
    val r = SVGPath(_cake._parent)
    r._style = _cake._style
    // build union path:
    // start with last matching knife part, then alternate
    // matches, cakes and knife
    // until the end and get path closed
    var iK0 = _matchesInKnife.size-1 // start at last
    var iK1 : Int
    var iC0 : Int
    var iC1 : Int
    addKnifePart(iK0, 0, r._points)
    iK0 = 0
    while(iK0<_matchesInKnife.size-1) {
      iC0 = _matchesInKnife[iK0]._cIndex
      iK1 = iK0+1
      if(iK1>=_matchesInKnife.size) {
        iK1 = 0
      }
      iC1 = _matchesInKnife[iK1]._cIndex
      if(_clockWiseSame) {
        addCakePart(iC0, iC1, r._points)
      } else { // need to reverse
        val temp = SVGPath(null)
        addCakePart(iC1, iC0, temp._points)
        SVGUtil.reversePath(temp)
        temp._points.removeFirst()
        r._points.addAll(temp._points)
      }
      if(iK1<_matchesInKnife.size-1) {
        addKnifePart(iK1, iK1+1, r._points)
        iK0 = iK1+1
      } else {
        iK0 = iK1
      }
    }
    r._closed = true
    return r
  }

  companion object {
    const val TAG = "PathUnion"
  }
}
