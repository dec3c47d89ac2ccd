/*
 * Draws simple shapes on an 80x80 bitmap, saves it as a PNG in a temporary folder and traces it
 * with OPR in exact mode. It then checks the SVG paths that come back: how many there are, their
 * fill colour, their bounds and, for a shape with a hole, which way the hole winds. Antialiasing
 * is off, so every edge pixel is wholly one colour and the bounds can be compared exactly.
 */
package p.opr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import p.svg.SVGDoc
import p.svg.SVGPath
import p.svg.SVGUtil
import stubs.server.CloudServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TracerTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()
    }

    /**
     * Each test gets a new folder that is removed afterwards, so the shape.png written by trace is
     * never shared between tests.
     */
    @get:Rule val tmp = TemporaryFolder()

    /** Traces an 80x80 picture drawn on [bg] by [draw], as the app's OPR does from a picture's uri. */
    private fun trace(bg: Int, draw: Canvas.() -> Unit): Pair<SVGDoc, Int> {
        // ARGB_8888 keeps an alpha channel, so a transparent background stays transparent in the
        // saved picture.
        val bmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply { drawColor(bg); draw() }
        val png = File(tmp.root, "shape.png")
        // PNG keeps each pixel's exact colour and alpha, which the fill colour and hole checks
        // depend on.
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Counts the progress callbacks OPR makes while tracing.
        var progressed = 0
        val doc = OPR(RuntimeEnvironment.getApplication().contentResolver, Uri.fromFile(png), OPR.MODE_EXACT)
            .opr { progressed++ }!!
        return doc to progressed
    }

    private fun paint(c: Int) = Paint().apply { color = c; isAntiAlias = false }

    @Test
    fun filledShapeOnWhiteIsTracedIntoAPath() {
        // a white picture with a blue rectangle over pixels x 20..59, y 20..49
        val (doc, progressed) = trace(Color.WHITE) { drawRect(20f, 20f, 60f, 50f, paint(Color.BLUE)) }

        // The document takes the picture's pixel size.
        assertEquals(80f, doc.width); assertEquals(80f, doc.height)
        assertEquals(1, doc._elements.size)
        // For this one-shape picture the progress callback runs exactly once.
        assertEquals(1, progressed)
        val path = doc._elements[0] as SVGPath
        assertTrue(path._closed)
        assertEquals(Color.BLUE, path._style!!._fillColor)
        // The fill is a plain colour, so no gradient name is set.
        assertEquals(null, path._style!!._fillPaintName)
        val b = RectF().also { path._path!!.computeBounds(it, true) }
        // drawRect up to 60 and 50 fills pixels only up to 59 and 49, and the traced outline ends
        // on those last pixels, so the bounds are 20..59 by 20..49.
        assertEquals(RectF(20f, 20f, 59f, 49f), b)
    }

    @Test
    fun ringOnTransparentIsTracedWithItsHoleCutOut() {
        // a transparent picture with a red ring: pixels 10..69 filled, 30..49 left transparent
        val (doc, _) = trace(Color.TRANSPARENT) {
            drawRect(10f, 10f, 70f, 70f, paint(Color.RED))
            // CLEAR erases the inner square back to transparent pixels, leaving a red band 20
            // pixels wide on each side (10..29 and 50..69).
            drawRect(30f, 30f, 50f, 50f, paint(Color.TRANSPARENT).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) })
        }
        assertEquals(1, doc._elements.size)
        val ring = doc._elements[0] as SVGPath
        assertEquals(Color.RED, ring._style!!._fillColor)
        // The hole is not a separate element; it is chained to the ring through _next.
        val hole = ring._next!!
        val b = RectF().also { hole._path!!.computeBounds(it, true) }
        assertEquals(RectF(30f, 30f, 49f, 49f), b)
        // the hole winds against the outline, so the ring's fill leaves it out
        assertTrue(SVGUtil.isClockWise(ring) != SVGUtil.isClockWise(hole))
        // x 15 lies in the red band, x 40 in the cleared square.
        assertTrue(ring.contains(15f, 40f))
        assertTrue(!ring.contains(40f, 40f))
    }
}
