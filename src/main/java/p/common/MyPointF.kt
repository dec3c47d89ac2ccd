package p.common

/**
 * Mutable, but equals and hashCode follow x and y.
 */
data class MyPointF(var x : Float = 0f, var y : Float = 0f)

/**
 * Copies src's coordinates into dst, so dst stays the same object.
 */
fun copyMyPointF(src : MyPointF, dst : MyPointF) {
    dst.x = src.x
    dst.y = src.y
}
