package p.opr

/**
 * One segment of a row in Segments: its left and right edge x, -1 while an edge is not yet found.
 */
class MyPair(var left : Int, var right : Int)
