/*
 * Converts an SVG elliptical arc from (x0, y0) to (x1, y1), with its radii and large-arc and sweep
 * flags, into cubic Bézier 'C' points. calculateArcStep finds the centre, the start angle and the
 * signed sweep in degrees; createCStep then walks that sweep in steps of at most 90 degrees and
 * emits one 'C' point per step. No rotation angle is taken, so the ellipse axes stay parallel to x
 * and y.
 */
package p.svg

import p.common.MyPointF
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Convert an svg path 'A' to svg path 'C'
 */

class SVGArc(_x0: Float, _y0: Float, _x1: Float, _y1: Float,
             _rx: Float, _ry: Float, _large: Boolean, _clock : Boolean, ) {

  private val _x0: Float
  private val _y0: Float
  private val _x1: Float
  private val _y1: Float
  private val _rx: Float
  private val _ry: Float
  private val _large: Boolean
  private val _clock: Boolean

  init {
    this._x0 = _x0
    this._y0 = _y0
    this._x1 = _x1
    this._y1 = _y1
    this._rx = _rx
    this._ry = _ry
    this._large = _large
    this._clock = _clock
  }

  fun createCStep() : ArrayList<SVGPathPoint> {
    val r: ArrayList<SVGPathPoint> = ArrayList<SVGPathPoint>()
    val step = calculateArcStep(_x0, _y0, _x1, _y1, _rx, _ry, _large, _clock)
    var d0 = step._startDegree
    val dL = d0 + step._sweepDegree
    var dX: Float
    var px: Float
    var py: Float
    var h: Float
    var c0: MyPointF
    var c1: MyPointF
    var ex: Float
    var ey: Float
    // dS is the signed step: for a start of 0 and a sweep of 200 the steps run 0 to 90, 90 to 180
    // and 180 to 200, giving three points, while a zero sweep gives dS = 90 and an empty list.
    val dS = if (dL < d0) -90f else 90f
    dX = d0 + dS
    if ((dX - dL) * dS > 0) { // limit at end
      dX = dL
    }
    while ((dL - d0) * dS > 0) {
      // line d0 to dX
      px = step._ox + _rx * Math.cos(d2a(d0).toDouble())
          .toFloat() // start point
      py = step._oy + _ry * Math.sin(d2a(d0).toDouble()).toFloat()
      // h scales the 0.55 quarter-circle handle length linearly with the step size, e.g. 0.55 for
      // 90 degrees and about 0.122 for 20; for a negative step h is negative, which turns the
      // handles to follow the falling angle.
      h = (dX - d0) * 0.55f / 90
      c0 = MyPointF()
      // Moves from the start along the derivative of (rx cos t, ry sin t), which is (-rx sin t, ry
      // cos t); c1 below moves back from the end along the same tangent.
      c0.x = px - _rx * h * Math.sin(d2a(d0).toDouble())
          .toFloat() // first control point
      c0.y = py + _ry * h * Math.cos(d2a(d0).toDouble())
          .toFloat() // first control point
      ex = step._ox + _rx * Math.cos(d2a(dX).toDouble()).toFloat() // end point
      ey = step._oy + _ry * Math.sin(d2a(dX).toDouble()).toFloat()
      c1 = MyPointF()
      c1.x = ex + _rx * h * Math.sin(d2a(dX).toDouble())
          .toFloat() // incoming direction
      c1.y = ey - _ry * h * Math.cos(d2a(dX).toDouble())
          .toFloat() // incoming direction
      val point: SVGPathPoint = SVGPathPoint.c(c0.x, c0.y, c1.x, c1.y, ex, ey)
      r.add(point)

      // next
      d0 = dX
      dX += dS
      if ((dX - dL) * dS > 0) { // limit at end
        dX = dL
      }
    }
    return r
  }

  /**
   * Centre (_ox, _oy), then the start angle and the signed sweep, both in degrees.
   */
  private class ArcStep(val _ox: Float, val _oy: Float, val _startDegree: Float, val _sweepDegree: Float)

  companion object {
    fun a2d(angle: Double): Float {
      return (angle * 180 / Math.PI).toFloat()
    }

    fun d2a(degree: Float): Float {
      return (degree / 180 * Math.PI).toFloat()
    }
  }

  private fun calculateArcStep(x0: Float, y0: Float, x1: Float, y1: Float,
                               rx: Float, ry: Float, large: Boolean, clock: Boolean): ArcStep {
    if (rx == ry) { // circle
      return calculateCircleStep(x0, y0, x1, y1, rx, large, clock)
    }
    // ovum just scale one factor
    val efactor = ry / rx
    val cs: ArcStep = calculateCircleStep(x0, y0, x0 + (x1 - x0) * efactor, y1, ry, large, clock)
    return ArcStep(x0 + (cs._ox - x0) / efactor, cs._oy, cs._startDegree, cs._sweepDegree)
  }

  private fun calculateCircleStep(x0: Float, y0: Float, x1: Float, y1: Float,
                                  r: Float, large: Boolean, clock: Boolean): ArcStep {
    // d is half the chord length, the distance from the start to the chord midpoint.
    val d: Double = sqrt((((x1 + x0) / 2 - x0) * ((x1 + x0) / 2 - x0) +
        ((y1 + y0) / 2 - y0) * ((y1 + y0) / 2 - y0)).toDouble())
    // aW is the angle at the start between the chord and the radius to the centre; a chord at
    // least as long as the diameter gives 0, putting the centre on the chord line at distance r.
    val aW = if (d >= r) {
      0.0
    } else {
      acos(d / r.toDouble())
    }
    // aI is the chord's angle from the x axis, from 0 to pi/2; a horizontal chord or coincident
    // end points give 0, which also avoids dividing by a zero d.
    val aI = if (abs((x1 + x0) / 2 - x0) >= d) {
      0.0
    } else {
      acos(abs((x1 + x0) / 2 - x0) / d.toDouble())
    }
    // For (0, 0) to (2, 0) with r = 2: d = 1, aW = 60 degrees and aI = 0, so this branch gives a =
    // 60 degrees, centre (1, -1.732), start 120 and sweep 300, ending at 60 degrees, which is (2,
    // 0).
    if (clock && large) { // positive sweep always
      val sweep: Float = 180 + a2d(2 * aW.toDouble())
      if (x0 < x1) {
        if (y1 <= y0) {
          val a = aI + aW
          return ArcStep(x0 + (r * cos(a)).toFloat(), y0 - (r * sin(a)).toFloat(),
              180 - a2d(a), sweep)
        }
        val a = aI - aW
        return ArcStep(x0 + r * cos(a).toFloat(), y0 + r * sin(a).toFloat(),
            a2d(a) - 180, sweep)
      } else {
        if (y0 <= y1) {
          val a = aI + aW
          return ArcStep(x0 - r * cos(a).toFloat(), y0 + r * sin(a).toFloat(),
              -a2d(a), sweep)
        }
        val a = aI - aW
        return ArcStep(x0 - r * cos(a).toFloat(), y0 - r * sin(a).toFloat(), a2d(a), sweep)
      }
    } else if (!clock && !large) { // sweep never positive
      val sweep: Float = -180 + a2d(2 * aW.toDouble())
      if (x0 < x1) {
        if (y1 <= y0) {
          val a = aI + aW
          return ArcStep(x0 + (r * cos(a)).toFloat(), y0 - (r * sin(a)).toFloat(),
              180 - a2d(a), sweep)
        }
        val a = aI - aW
        return ArcStep(x0 + r * cos(a).toFloat(), y0 + r * sin(a).toFloat(),
            a2d(a) - 180, sweep)
      } else {
        if (y0 <= y1) {
          val a = aI + aW
          return ArcStep(x0 - r * cos(a).toFloat(), y0 + r * sin(a).toFloat(),
              -a2d(a), sweep)
        }
        val a = aI - aW
        return ArcStep(x0 - r * cos(a).toFloat(), y0 - r * sin(a).toFloat(), a2d(a), sweep)
      }
    } else if (clock && !large) { // sweep never negative
      val sweep: Float = 180 - a2d(2 * aW.toDouble())
      if (x0 < x1) {
        if (y1 <= y0) {
          val a = aI - aW
          return ArcStep(x0 + (r * cos(a)).toFloat(), y0 - (r * sin(a)).toFloat(),
              180 - a2d(a), sweep)
        }
        val a = aI + aW
        return ArcStep(x0 + r * cos(a).toFloat(), y0 + r * sin(a).toFloat(),
            a2d(a) - 180, sweep)
      } else {
        if (y0 <= y1) {
          val a = aI + aW
          return ArcStep(x1 + r * cos(a).toFloat(), y1 - r * sin(a).toFloat(),
              -a2d(aI - aW), sweep)
        } else {
          val a = aI + aW
          return ArcStep(x0 - r * cos(a).toFloat(), y0 - r * sin(a).toFloat(),
              a2d(a), sweep)
        }
      }
    } else { // !clock && large   negative sweep always
      val sweep: Float = -180 - a2d(2 * aW.toDouble())
      if (x0 < x1) {
        if (y1 <= y0) {
          val a = aI - aW
          return ArcStep(x0 + (r * cos(a)).toFloat(), y0 - (r * sin(a)).toFloat(),
              180 - a2d(a), sweep)
        }
        val a = aI + aW
        return ArcStep(x0 + r * cos(a).toFloat(), y0 + r * sin(a).toFloat(),
            a2d(a) - 180, sweep)
      } else {
        if (y0 <= y1) {
          val a: Double = aI + aW
          return ArcStep(x1 + r * cos(a).toFloat(), y1 - r * sin(a).toFloat(),
              -a2d(aI - aW), sweep)
        } else {
          val a = aI + aW
          return ArcStep(x0 - r * cos(a).toFloat(), y0 - r * sin(a).toFloat(), a2d(a), sweep)
        }
      }
    }
  }
}
