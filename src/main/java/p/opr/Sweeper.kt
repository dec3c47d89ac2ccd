/*
 * Traces the outer boundary of a region of similar colour in a bitmap and turns it into a closed,
 * filled SVG path registered on an `SVGDoc`. `sweep` walks from a start pixel through each
 * boundary pixel's eight neighbours. `check` both tests a neighbour and moves the cursor
 * `_x`/`_y`, and `record` notes each visited pixel in `_pointMap` and keeps the pixels with
 * extreme x and y together with their colours. Every visited pixel goes into the raw path, while
 * the main path receives the `Collector`'s `_done` points after a flush. `setupPath` then picks a
 * solid fill or a two-stop linear gradient from the colours at those extremes.
 */
package p.opr

import android.graphics.Bitmap
import p.common.LogDog
import p.svg.SVGDoc
import p.svg.SVGLinearGradient
import p.svg.SVGPath
import p.svg.SVGPathPoint

class Sweeper(private val _bmp: Bitmap?) {

    /**
     * -1 marks a missing bitmap. `sweep` and `check` dereference `_bmp` with `!!`, so they need a
     * non-null bitmap.
     */
    private val _w: Int = if (_bmp != null) _bmp!!.width else -1
    private val _h: Int = if (_bmp != null) _bmp!!.height else -1

    private lateinit var _path: SVGPath
    val path: SVGPath
        get() = _path

    val rawPath: SVGPath
        get() = _rawPath

    /**
     * Bounds start 100 pixels outside the image, so the first recorded pixel replaces each of
     * them. `reset` restores the same values.
     */
    private var _minX = _w + 100
    private var _minY = _h + 100
    private var _maxX = -100
    private var _maxY = -100

    /**
     * Channels of the pixel that set each bound. A pixel only replaces them when it strictly
     * extends the bound, so on ties the first pixel reached is kept.
     */
    private var _minXColorR = 0
    private var _minYColorR = 0
    private var _maxXColorR = 0
    private var _maxYColorR = 0
    private var _minXColorG = 0
    private var _minYColorG = 0
    private var _maxXColorG = 0
    private var _maxYColorG = 0
    private var _minXColorB = 0
    private var _minYColorB = 0
    private var _maxXColorB = 0
    private var _maxYColorB = 0
    private var _minXColorA = 0
    private var _minYColorA = 0
    private var _maxXColorA = 0
    private var _maxYColorA = 0

    /**
     * Colour of the start pixel. `setupPath` uses it as both fill and stroke when no gradient is
     * chosen.
     */
    private var _color = 0 // For sweeping

    /**
     * Set at the start of `sweep` to alias `_path._points` and `_rawPath._points`, so adding to
     * these lists edits the paths directly.
     */
    private lateinit var _points: ArrayList<SVGPathPoint>
    private lateinit var _rawPath: SVGPath
    private lateinit var _rawPathPoints: ArrayList<SVGPathPoint>

    /**
     * Clears per-sweep bounds, colours and visited points. The cursor is not touched because
     * `sweep` sets it right after.
     */
    private fun reset() {
        _color = 0

        _minX = _w + 100
        _minY = _h + 100
        _maxX = -100
        _maxY = -100

        _minXColorR = 0
        _minYColorR = 0
        _maxXColorR = 0
        _maxYColorR = 0
        _minXColorG = 0
        _minYColorG = 0
        _maxXColorG = 0
        _maxYColorG = 0
        _minXColorB = 0
        _minYColorB = 0
        _maxXColorB = 0
        _maxYColorB = 0
        _minXColorA = 0
        _minYColorA = 0
        _maxXColorA = 0
        _maxYColorA = 0

        _pointMap.clear()
    }

    private var _x = -1
    private var _y = -1

    /**
     * Stores `ir` under the packed position, then widens any bound that x or y passes and captures
     * that pixel's channels. For example, with `_minX` = 10, pixel (8, 20) with colour 0x80FF0000
     * sets `_minX` = 8, A = 0x80, R = 0xFF, G = 0, B = 0.
     */
    private fun record(x: Int, y: Int, color: Int, ir: Int) {
        // x is shifted into the bits above 16 and y fills the low 16 bits, e.g. (3, 5) becomes
        // 0x30005.
        _pointMap[(x shl 16) or y] = ir
        if (x < _minX) {
            _minX = x
            _minXColorR = (color shr 16) and 0xff
            _minXColorG = (color shr 8) and 0xff
            _minXColorB = color and 0xff
            _minXColorA = (color shr 24) and 0xff
        }
        if (x > _maxX) {
            _maxX = x
            _maxXColorR = (color shr 16) and 0xff
            _maxXColorG = (color shr 8) and 0xff
            _maxXColorB = color and 0xff
            _maxXColorA = (color shr 24) and 0xff
        }
        if (y < _minY) {
            _minY = y
            _minYColorR = (color shr 16) and 0xff
            _minYColorG = (color shr 8) and 0xff
            _minYColorB = color and 0xff
            _minYColorA = (color shr 24) and 0xff
        }
        if (y > _maxY) {
            _maxY = y
            _maxYColorR = (color shr 16) and 0xff
            _maxYColorG = (color shr 8) and 0xff
            _maxYColorB = color and 0xff
            _maxYColorA = (color shr 24) and 0xff
        }
    }

    /**
     * Accepts a neighbour only if it is inside the bitmap, not similar to the background, inside
     * `range` when one is given, and similar to `color`. The bounds tests come first, so
     * out-of-range coordinates never reach `getPixel`. On success it moves the cursor to (x, y) as
     * a side effect, which is how `sweep` advances.
     */
    private fun check(x: Int, y: Int, color: Int, backgroundColor: Int, range: Range?): Boolean {
        if (x < 0) {
            return false
        }
        if (y < 0) {
            return false
        }
        if (x >= _w) {
            return false
        }
        if (y >= _h) {
            return false
        }
        val color2 = _bmp!!.getPixel(x, y)
        if (OPR.similar(color2, backgroundColor)) {
            return false
        }

        if (range != null && !range.inRange(x, y)) {
            return false
        }

        if (!OPR.similar(color2, color)) {
            return false
        }

        _x = x
        _y = y
        return true
    }

    /**
     * Shared by every `sweep` call. `sweep` calls `reset` on it after copying its `_done` points.
     */
    private val _collector = Collector(true)

    /*
     * Traces the outline of the area starting at (startX, startY) and builds a closed SVGPath from it.
     */
    fun sweep(svg: SVGDoc, startX: Int, startY: Int, range: Range?, bgColor: Int) {
        // New paths are made on each call. The lateinit `path` and `rawPath` throw
        // `UninitializedPropertyAccessException` if read before the first `sweep`.
        _path = SVGPath(null)
        _rawPath = SVGPath(null)
        _path._name = svg.getNewElementName("path")

        LogDog.i("Sweeper", "sweep from $startX, $startY for path ${_path._name}")

        reset()
        // The start colour is kept only for the solid fill. Neighbours are compared with the
        // current pixel's colour instead, so a gradual colour change can be followed along the
        // edge.
        _color = _bmp!!.getPixel(startX, startY)
        _points = _path._points
        _rawPathPoints = _rawPath._points

        _x = startX
        _y = startY
        // Direction codes run clockwise from the upper-left neighbour: 1 up-left, 2 up, 3
        // up-right, 4 right, 5 down-right, 6 down, 7 down-left, 8 left, with y growing downward.
        // The first search starts to the right.
        var it = 4
        // The walk ends on returning to the start pixel, on a dead end, or on a revisited pixel.
        // There is no step limit.
        do {
            var found = false
            val thisColor = _bmp!!.getPixel(_x, _y)
            _collector.addPoint(_x, _y)
            // The raw path keeps every visited pixel in order as a line-to. Its first point
            // becomes the move-to after the loop.
            _rawPathPoints.add(SVGPathPoint.l(_x.toFloat(), _y.toFloat()))
            // The stored index is `_points.size - 1` at this moment, because the main path's
            // points are only appended after the loop.
            record(_x, _y, thisColor, _points.size - 1)
            // Search the eight neighbours clockwise, starting at the current direction
            var i = it
            while (!found) {
                when (i) {
                    1 -> found = check(_x - 1, _y - 1, thisColor, bgColor, range)
                    2 -> found = check(_x, _y - 1, thisColor, bgColor, range)
                    3 -> found = check(_x + 1, _y - 1, thisColor, bgColor, range)
                    4 -> found = check(_x + 1, _y, thisColor, bgColor, range)
                    5 -> found = check(_x + 1, _y + 1, thisColor, bgColor, range)
                    6 -> found = check(_x, _y + 1, thisColor, bgColor, range)
                    7 -> found = check(_x - 1, _y + 1, thisColor, bgColor, range)
                    8 -> found = check(_x - 1, _y, thisColor, bgColor, range)
                }

                if (found) {
                    // `check` has already moved the cursor, so this looks up the neighbour just
                    // accepted.
                    if (_pointMap.containsKey((_x shl 16) or _y)) {
                        var pir = _pointMap[(_x shl 16) or _y]!!
                        if (pir > 0) {
                            LogDog.i("Sweeper", "Duplicate point $_x, $_y at $pir -> return sub loop path")
                            // NOTE: Return it as subloop path.
                            while (pir > 0) {
                                // Removes entries `pir-1` down to 0, i.e. the first `pir` points,
                                // then finishes the path from what remains. This return skips the
                                // `Collector` flush and the raw path's closing steps below.
                                pir--
                                _points.removeAt(pir)
                            }
                            setupPath(svg, _path)
                            return
                        }
                    }

                    // Change direction
                    when (i) {
                        // The next search starts counter-clockwise of the move just made. After 1
                        // or 8 it starts at 7, after 4 or 5 at 3, after 6 or 7 at 5, and after 2
                        // or 3 at 1.
                        1, 8 -> it = 7
                        4, 5 -> it = 3
                        6, 7 -> it = 5
                        else -> it = 1
                    }
                    break
                }

                // Wraps 8 back to 1. The inner loop stops when it comes back round to the start
                // direction, after all eight neighbours have been tried once.
                i++
                if (i >= 9) {
                    i = 1
                }

                if (i == it) {
                    break
                }
            }

            // No accepted neighbour ends the walk early. The path is still closed and set up from
            // the points gathered so far.
            if (!found) {
                LogDog.e("Sweeper", "can not find next point at $_x, $_y, direction $it")
                break
            }
        } while (_x != startX || _y != startY)

        _collector.addPoint(startX, startY) // NOTE must add one more point to close path.
        // The main path only gets points once the `Collector` is flushed. `reset` then prepares it
        // for the next sweep.
        _collector.flush()
        _points.addAll(_collector._done)
        _collector.reset()

        // Turns the first recorded line-to into a move-to before the raw path is built.
        _rawPathPoints[0]._act = 'M'
        _rawPath._closed = true
        _rawPath.createPath(false)

        setupPath(svg, _path)
    }

    /**
     * Closes `path` and picks its fill from the colours at the four bounds. If leftmost and
     * rightmost differ by more than 30 in any channel, it uses a left-to-right gradient.
     * Otherwise, if topmost and bottommost differ that much, it uses a top-to-bottom gradient, and
     * failing both a solid fill. X is tested first, so when both differ the horizontal gradient
     * wins.
     */
    private fun setupPath(svg: SVGDoc, path: SVGPath) {
        path._points[0]._act = 'M'
        path._closed = true
        path.createPath(false)

        // The path must already carry a style. The stroke stays invisible unless the solid-fill
        // branch turns it on.
        val style = path._style!!
        style._fillOpacity = 1f
        style._strokeOpacity = 0f

        // For example, leftmost red 200 and rightmost red 240 differ by 40, so the outer else
        // builds a horizontal gradient whatever the other channels are.
        if (Math.abs(_minXColorA - _maxXColorA) <= 30
                && Math.abs(_minXColorR - _maxXColorR) <= 30
                && Math.abs(_minXColorG - _maxXColorG) <= 30
                && Math.abs(_minXColorB - _maxXColorB) <= 30) {
            // If x color is similar
            if (Math.abs(_minYColorA - _maxYColorA) <= 30
                    && Math.abs(_minYColorR - _maxYColorR) <= 30
                    && Math.abs(_minYColorG - _maxYColorG) <= 30
                    && Math.abs(_minYColorB - _maxYColorB) <= 30) {
                // NOTE: Both x and y are similar
                style._fillColor = _color
                // A one-pixel stroke in the fill colour, drawn at full opacity.
                style._strokeColor = _color
                style._strokeOpacity = 1f
                style._strokeWidth = 1f
            } else {
                // Y is different 
                val lg = SVGLinearGradient()
                // The gradient runs down the left edge of the unmapped bounds, from the topmost
                // pixel's colour at position 0 to the bottommost's at 1.
                val boundsRF = path.boundsUnmapped()
                lg._x1 = boundsRF.left
                lg._y1 = boundsRF.top
                lg._x2 = boundsRF.left
                lg._y2 = boundsRF.bottom
                lg._colors.clear()
                lg._colors.add(calcColor(_minYColorA, _minYColorR, _minYColorG, _minYColorB))
                lg._colors.add(calcColor(_maxYColorA, _maxYColorR, _maxYColorG, _maxYColorB))
                lg._positions.clear()
                lg._positions.add(0f)
                lg._positions.add(1f)
                // For example, with three gradients already named, the search starts at
                // "lineargradient4" and moves on to 5 if 4 is taken.
                var idx = svg._namedLinearGradients.size + 1
                var name = "lineargradient$idx"
                // Find a name that is not taken yet.
                while (svg._namedLinearGradients.containsKey(name)) {
                    ++idx
                    name = "lineargradient$idx"
                }
                lg._name = name
                svg._namedLinearGradients[name] = lg
                style._fillPaintName = (name)
            }
        } else {
            // X is different
            val lg = SVGLinearGradient()
            // The gradient runs along the top edge of the unmapped bounds, from the leftmost
            // pixel's colour at 0 to the rightmost's at 1.
            val boundsRF = path.boundsUnmapped()
            lg._x1 = boundsRF.left
            lg._y1 = boundsRF.top
            lg._x2 = boundsRF.right
            lg._y2 = boundsRF.top
            lg._colors.clear()
            lg._colors.add(calcColor(_minXColorA, _minXColorR, _minXColorG, _minXColorB))
            lg._colors.add(calcColor(_maxXColorA, _maxXColorR, _maxXColorG, _maxXColorB))
            lg._positions.clear()
            lg._positions.add(0f)
            lg._positions.add(1f)
            var idx = svg._namedLinearGradients.size + 1
            var name = "lineargradient$idx"
            // Find a name that is not taken yet.
            while (svg._namedLinearGradients.containsKey(name)) {
                ++idx
                name = "lineargradient$idx"
            }
            lg._name = name
            svg._namedLinearGradients[name] = lg
            style._fillPaintName = (name)
        }
        // Called after fill, stroke and gradient name are all set, so it sees the final style.
        path.createBothPaints(svg)
    }

    /**
     * Repacks channels into an ARGB int. The values `record` captures are masked to 0..255, so the
     * channels cannot overlap.
     */
    private fun calcColor(a: Int, r: Int, g: Int, b: Int) =
            (a shl 24) or (r shl 16) or (g shl 8) or b

    /**
     * Maps each packed visited position to the index `record` stored for it. It is cleared by
     * `reset` at the start of every `sweep`.
     */
    private val _pointMap = HashMap<Int, Int>()

    companion object {
        const val TAG = "Sweeper"
    }
}
