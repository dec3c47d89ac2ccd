package p.common

/**
 * Integer point, as Collector gathers its samples. Immutable; equals and hashCode follow x and y.
 */
data class MyPoint(val x : Int, val y : Int)
