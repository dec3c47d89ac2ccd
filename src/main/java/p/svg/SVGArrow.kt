package p.svg

import p.common.MyPointF
import p.common.Util

/**
 * Writes x and y, each followed by a space, and returns the builder for chaining.
 */
fun StringBuilder.appendPoint(p: MyPointF) : StringBuilder {
  append(Util.f2s(p.x))
  append(" ")
  append(Util.f2s(p.y))
  append(" ")
  return this
}
