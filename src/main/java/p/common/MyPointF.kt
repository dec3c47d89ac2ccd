package p.common

/**
 * Mutable, but equals and hashCode follow x and y.
 */
data class MyPointF(var x : Float = 0f, var y : Float = 0f)
