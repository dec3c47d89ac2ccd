/*
 * Sharpens a bitmap in place with one of two kernels: a five-point cross or a nine-point 3x3
 * square. Both methods walk the interior rows top to bottom. Two one-row bitmaps hold unmodified
 * copies of the row above and the current row, because `_bmp` is overwritten as it goes. The row
 * below is still unmodified, so it is read straight from `_bmp`. Per-pixel colour arithmetic lives
 * in the companion functions `cross` and `square`.
 */
package p.opr

import android.graphics.Bitmap

/**
 * `_bmp` is written with `setPixel`, so it must be mutable. Width and height are read once here,
 * so the bitmap must keep its size between construction and the sharpen calls.
 */
class Sharpener(val _bmp: Bitmap) {
    val _w = _bmp.width
    val _h = _bmp.height

    /**
     * Leaves the outer one-pixel border untouched. Needs a height of at least 2, since row 1 is
     * copied before the loop.
     */
    fun sharpen5() {
        val h0 = 0
        // `h0v` holds the original row y-1 and `h1v` the original row y. Both are single-row
        // bitmaps, so every access uses row index `h0` (0).
        var h0v = Bitmap.createBitmap(_w, 1, Bitmap.Config.ARGB_8888)
        var h1v = Bitmap.createBitmap(_w, 1, Bitmap.Config.ARGB_8888)
        for (x in 0 until _w) {
            h0v.setPixel(x, h0, _bmp.getPixel(x, 0))
            h1v.setPixel(x, h0, _bmp.getPixel(x, 1))
        }
        for (y in 1 until _h - 1) {
            for (x in 1 until _w - 1) {
                val top = h0v.getPixel(x, h0)
                val left = h1v.getPixel(x - 1, h0)
                val center = h1v.getPixel(x, h0)
                val right = h1v.getPixel(x + 1, h0)
                // Row y+1 has not been written yet, so `_bmp` still holds its original pixels.
                val bottom = _bmp.getPixel(x, y + 1)
                val color = cross(top, left, center, right, bottom)
                _bmp.setPixel(x, y, color)
            }
            // Copies original row y+1 into the stale buffer before the next pass overwrites it.
            // The swap then leaves `h0v` holding row y and `h1v` holding row y+1 for the next y.
            for (x in 0 until _w) {
                h0v.setPixel(x, h0, _bmp.getPixel(x, y + 1))
            }
            val h = h0v
            h0v = h1v
            h1v = h
        }
    }

    /**
     * Same row buffering as `sharpen5`, but reads all eight neighbours. The top three come from
     * `h0v`, the middle three from `h1v`, and the bottom three from `_bmp` row y+1, which is still
     * unmodified.
     */
    fun sharpen9() {
        val h0 = 0
        var h0v = Bitmap.createBitmap(_w, 1, Bitmap.Config.ARGB_8888)
        var h1v = Bitmap.createBitmap(_w, 1, Bitmap.Config.ARGB_8888)
        for (x in 0 until _w) {
            h0v.setPixel(x, h0, _bmp.getPixel(x, 0))
            h1v.setPixel(x, h0, _bmp.getPixel(x, 1))
        }
        for (y in 1 until _h - 1) {
            for (x in 1 until _w - 1) {
                val topleft = h0v.getPixel(x - 1, h0)
                val top = h0v.getPixel(x, h0)
                val topright = h0v.getPixel(x + 1, h0)
                val left = h1v.getPixel(x - 1, h0)
                val center = h1v.getPixel(x, h0)
                val right = h1v.getPixel(x + 1, h0)
                val bottomleft = _bmp.getPixel(x - 1, y + 1)
                val bottom = _bmp.getPixel(x, y + 1)
                val bottomright = _bmp.getPixel(x + 1, y + 1)
                val color = square(topleft, top, topright, left, center, right, bottomleft, bottom, bottomright)
                _bmp.setPixel(x, y, color)
            }
            for (x in 0 until _w) {
                h0v.setPixel(x, h0, _bmp.getPixel(x, y + 1))
            }
            val h = h0v
            h0v = h1v
            h1v = h
        }
    }

    companion object {
        /**
         * Per channel, including alpha, computes 5·center minus the four neighbours, clamped to
         * 0..255. A flat area is unchanged: 5·c − 4·c = c. For example, a centre red of 200 with
         * neighbours at 180 gives 1000 − 720 = 280, clamped to 255.
         */
        fun cross(top: Int, left: Int, center: Int, right: Int, bottom: Int): Int {
            var color = 0
            var a = (((center shr 24) and 0xFF) * 5) - (((top shr 24) and 0xFF) + ((left shr 24) and 0xFF) + ((right shr 24) and 0xFF) + ((bottom shr 24) and 0xFF))
            // The raw value can run from −1020 to 1275, so the clamp is needed before repacking
            // into 8 bits.
            a = if (a < 0) 0 else if (a > 0xFF) 0xFF else a
            var r = (((center shr 16) and 0xFF) * 5) - (((top shr 16) and 0xFF) + ((left shr 16) and 0xFF) + ((right shr 16) and 0xFF) + ((bottom shr 16) and 0xFF))
            r = if (r < 0) 0 else if (r > 0xFF) 0xFF else r
            var g = (((center shr 8) and 0xFF) * 5) - (((top shr 8) and 0xFF) + ((left shr 8) and 0xFF) + ((right shr 8) and 0xFF) + ((bottom shr 8) and 0xFF))
            g = if (g < 0) 0 else if (g > 0xFF) 0xFF else g
            var b = ((center and 0xFF) * 5) - (((top) and 0xFF) + ((left) and 0xFF) + ((right) and 0xFF) + ((bottom) and 0xFF))
            b = if (b < 0) 0 else if (b > 0xFF) 0xFF else b
            color = (a shl 24) or (r shl 16) or (g shl 8) or b
            return color
        }

        /**
         * The 3x3 version: per channel, 9·center minus the eight neighbours, clamped to 0..255.
         * Uniform areas again keep their value. For example, a centre of 100 with neighbours at
         * 120 gives 900 − 960 = −60, clamped to 0.
         */
        fun square(topLeft: Int, topMid: Int, topRight: Int, midLeft: Int, center: Int, midRight: Int, bottomLeft: Int, bottomMid: Int, bottomRight: Int): Int {
            var color = 0
            var a = (((center shr 24) and 0xFF) * 9) - (((topLeft shr 24) and 0xFF) + ((topMid shr 24) and 0xFF) + ((topRight shr 24) and 0xFF) + ((midLeft shr 24) and 0xFF) + ((midRight shr 24) and 0xFF) + ((bottomLeft shr 24) and 0xFF) + ((bottomMid shr 24) and 0xFF) + ((bottomRight shr 24) and 0xFF))
            a = if (a < 0) 0 else if (a > 0xFF) 0xFF else a
            var r = (((center shr 16) and 0xFF) * 9) - (((topLeft shr 16) and 0xFF) + ((topMid shr 16) and 0xFF) + ((topRight shr 16) and 0xFF) + ((midLeft shr 16) and 0xFF) + ((midRight shr 16) and 0xFF) + ((bottomLeft shr 16) and 0xFF) + ((bottomMid shr 16) and 0xFF) + ((bottomRight shr 16) and 0xFF))
            r = if (r < 0) 0 else if (r > 0xFF) 0xFF else r
            var g = (((center shr 8) and 0xFF) * 9) - (((topLeft shr 8) and 0xFF) + ((topMid shr 8) and 0xFF) + ((topRight shr 8) and 0xFF) + ((midLeft shr 8) and 0xFF) + ((midRight shr 8) and 0xFF) + ((bottomLeft shr 8) and 0xFF) + ((bottomMid shr 8) and 0xFF) + ((bottomRight shr 8) and 0xFF))
            g = if (g < 0) 0 else if (g > 0xFF) 0xFF else g
            var b = ((center and 0xFF) * 9) - (((topLeft and 0xFF) + (topMid and 0xFF) + (topRight and 0xFF) + (midLeft and 0xFF) + (midRight and 0xFF) + (bottomLeft and 0xFF) + (bottomMid and 0xFF) + (bottomRight and 0xFF)))
            b = if (b < 0) 0 else if (b > 0xFF) 0xFF else b
            color = (a shl 24) or (r shl 16) or (g shl 8) or b
            return color
        }
    }
}
