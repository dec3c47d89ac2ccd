package p.paint

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import p.common.DB
import p.data.TblColor
import p.data.TblMySVG
import p.menu.MIo
import p.net.AMe
import p.preview.DGradient2
import p.svg.SVGPath
import p.vsvg.VSvg
import stubs.host.AppHost
import stubs.server.CloudServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColourJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = CloudServer.start()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** From the launcher: New, A5 portrait, into the drawing. */
    private fun openDraw(): ADraw {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.tv_a5_portrait).performClick()
        val a = Robolectric.buildActivity(ADraw::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        return a
    }

    private fun dlg(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun ADraw.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    private fun touch(v: View, x0: Float, y0: Float, x1: Float, y1: Float, hold: Long = 0) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0))
        if (hold > 0) Thread.sleep(hold)
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0))
        idle()
    }

    /** Draw menu, rectangle, drag on the canvas; the new rectangle is left selected. */
    private fun rect(a: ADraw): SVGPath {
        a.click(R.id.tools_draw)
        dlg().click(R.id.draw2_rect)
        touch(a.findViewById(R.id.vsvg), 100f, 300f, 400f, 600f, 300)
        return a._svg._elements.last() as SVGPath
    }

    /** The drawing as exported (doc units = pixels): the colour at a doc point. */
    private fun pixel(a: ADraw, x: Float, y: Float): Int {
        val bmp = Bitmap.createBitmap(a._svg.width.toInt(), a._svg.height.toInt(), Bitmap.Config.ARGB_8888)
        a._svg.drawBitmapCanvas(Canvas(bmp), true)
        return bmp.getPixel(x.toInt(), y.toInt())
    }
    private fun near(c: Int, d: Int) = assertTrue(Integer.toHexString(d),
        listOf(16, 8, 0).all { Math.abs((c shr it and 255) - (d shr it and 255)) < 24 })
    private fun centre(r: SVGPath) = r.boundsUnmapped().let { floatArrayOf(it.centerX(), it.centerY()) }
    private fun pixel(a: ADraw, p: FloatArray) = pixel(a, p[0], p[1])

    /** Input/output menu, Save: the SVG file written. */
    private fun save(a: ADraw): String {
        a.click(R.id.tools_inout)
        ShadowDialog.getShownDialogs().filterIsInstance<MIo>().last().click(R.id.save_save)
        return File(TblMySVG.svgFile(a._viewModel._svgId)).readText()
    }

    private fun colourRows(): List<String> {
        val c = DB.query(TblColor, null, null)
        val l = ArrayList<String>()
        while (c.moveToNext()) l.add(c.getString(c.getColumnIndex("_name")))
        c.close()
        return l
    }

    @Test
    fun colourPicker() {
        val a = openDraw()
        // Nothing selected: the stroke button opens the picker.
        a.click(R.id.tools_stroke)
        val d = dlg() as DColor3
        val sample = d.findViewById<p.colorpicker.TVColor>(R.id.tv_sample)
        assertEquals("#FF000000", sample.text.toString())
        d.click(R.id.tv_stroke2_ff0000)
        assertEquals("FFFF0000", d.findViewById<EditText>(R.id.et_argb).text.toString())
        // Hue bar at a third: green, at the square's full saturation and value.
        val bar = d.findViewById<View>(R.id.bar)
        touch(bar, bar.width / 3f, 5f, bar.width / 3f, 5f)
        assertEquals("#FF00FF00", sample.text.toString())
        idle()
        // The whole value shows on one line within the sample box.
        sample.layout.run { assertTrue(getLineEnd(0) == 9 && getLineWidth(0) <= sample.width - sample.totalPaddingLeft - sample.totalPaddingRight) }
        // Square: left edge half way down is a grey.
        val sq = d.findViewById<View>(R.id.square)
        touch(sq, 0f, sq.height / 2f, 0f, sq.height / 2f)
        assertEquals("#FF808080", sample.text.toString())
        // Hex entry: a bad hex is refused and the editor stays; a good one sets the colour.
        d.click(R.id.iv_argb_edit)
        val e = dlg() as DArgbEdit
        e.findViewById<EditText>(R.id.et_argb).setText("12XY")
        e.click(R.id.btn_ok)
        assertTrue(e.isShowing)
        assertTrue(ShadowToast.getTextOfLatestToast() != null)
        e.findViewById<EditText>(R.id.et_argb).setText("C00000FF")
        e.click(R.id.btn_ok)
        assertTrue(!e.isShowing)
        assertEquals("#C00000FF", sample.text.toString())
        // Add to library: a row in the colour table.
        d.click(R.id.iv_add_lib)
        assertTrue(colourRows().contains("C00000FF"))
        d.click(R.id.btn_ok)
        assertEquals(0xC00000FF.toInt(), a._strokeColor)
        assertEquals(0xFF0000FF.toInt(), (a.findViewById<View>(R.id.v_stroke).background as ColorDrawable).color)
        // Fill: the green swatch.
        a.click(R.id.tools_fill)
        dlg().click(R.id.tv_stroke2_00ff00)
        dlg().click(R.id.btn_ok)
        assertEquals(0xFF00FF00.toInt(), a._fillColor)
        // New shape takes both colours.
        val r = rect(a)
        assertEquals(0xC00000FF.toInt(), r._style!!._strokeColor)
        assertEquals(0xFF00FF00.toInt(), r._style!!._fillColor)
        assertEquals(0xFF00FF00.toInt(), pixel(a, centre(r)))
        // With the rectangle selected the fill button opens the fill menu; its palette recolours it.
        a.click(R.id.tools_fill)
        dlg().click(R.id.iv_color_palette)
        dlg().click(R.id.tv_stroke2_ff8000)
        dlg().click(R.id.btn_ok)
        assertEquals(0xFFFF8000.toInt(), r._style!!._fillColor)
        assertEquals(0xFFFF8000.toInt(), pixel(a, centre(r)))
        val svg = save(a)
        assertTrue(svg, svg.contains("fill:#FF8000;") && svg.contains("stroke:#0000FF;"))
    }

    /** The library dialog: a hex typed and added, then the new row picked. */
    private fun libraryPick(hex: String) {
        val d = dlg() as DSelectColor
        d.findViewById<EditText>(R.id.et_hex).setText(hex)
        d.click(R.id.btn_add)
        val row = rows(d.findViewById(R.id.rv)).first { it.findViewById<TextView>(R.id.tv_name).text.toString() == hex }
        row.findViewById<View>(R.id.tv_sample).performClick(); idle()
        assertTrue(!d.isShowing)
    }

    /** The library's rows once laid out. */
    private fun rows(rv: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun marked(d: Dialog, id: Int) = d.findViewById<TextView>(id).compoundDrawablesRelative[0] != null

    @Test
    fun strokeMenu() {
        val a = openDraw()
        val r = rect(a)
        val st = r._style!!
        val b = r.boundsUnmapped()
        a.click(R.id.tools_stroke)
        assertTrue(marked(dlg(), R.id.stroke_color))
        // Palette, then a width that shows the colour on the left edge.
        dlg().click(R.id.iv_palette)
        dlg().click(R.id.tv_stroke2_ff0000)
        dlg().click(R.id.btn_ok)
        a.click(R.id.tools_stroke)
        dlg().click(R.id.stroke_line)
        dlg().findViewById<EditText>(R.id.et_width).setText("8")
        dlg().click(R.id.iv_ok)
        assertEquals(8f, st._strokeWidth)
        near(0xFFFF0000.toInt(), pixel(a, b.left, b.centerY()))
        // Library.
        a.click(R.id.tools_stroke)
        dlg().click(R.id.iv_library)
        libraryPick("FF0000A0")
        assertEquals(0xFF0000A0.toInt(), st._strokeColor)
        near(0xFF0000A0.toInt(), pixel(a, b.left, b.centerY()))
        // Linear then radial gradient, each registered in the drawing.
        a.click(R.id.tools_stroke)
        dlg().click(R.id.stroke_lg)
        dlg().click(R.id.iv_ok)
        assertTrue(a._svg._namedLinearGradients.containsKey(st._strokePaintName))
        a.click(R.id.tools_stroke)
        assertTrue(marked(dlg(), R.id.stroke_lg))
        dlg().click(R.id.stroke_rg)
        dlg().click(R.id.iv_ok)
        assertTrue(a._svg._namedRadialGradients.containsKey(st._strokePaintName))
        // Copy from fill: the solid grey fill.
        a.click(R.id.tools_stroke)
        assertTrue(marked(dlg(), R.id.stroke_rg))
        dlg().click(R.id.stroke_from_fill)
        assertEquals(null, st._strokePaintName)
        assertEquals(a._fillColor, st._strokeColor)
        // Line style: loaded from the shape, then join, cap, opacity, dash and arrows.
        val corner = pixel(a, b.left - 6, b.top)
        a.click(R.id.tools_stroke)
        dlg().click(R.id.stroke_line)
        val d = dlg() as DStrokeLine
        assertEquals("8.0", d.findViewById<EditText>(R.id.et_width).text.toString())
        d.findViewById<RadioGroup>(R.id.rg_join).check(R.id.rb_join_round)
        d.findViewById<RadioGroup>(R.id.rg_cap).check(R.id.rb_cap_square)
        d.findViewById<SeekBar>(R.id.sb_opacity).progress = 50
        d.findViewById<Spinner>(R.id.spinner_dash).setSelection(4)
        d.findViewById<Spinner>(R.id.spinner_arrow_style).setSelection(1)
        d.findViewById<EditText>(R.id.et_arrow_size).setText("20")
        for (id in listOf(R.id.cb_arrow_start, R.id.cb_arrow_middle, R.id.cb_arrow_last)) d.findViewById<CheckBox>(id).isChecked = true
        d.click(R.id.iv_ok)
        assertEquals(listOf("round", Paint.Cap.SQUARE, 0.5f, listOf(5f, 5f)), listOf(st._strokeJoin, st._strokeCap, st._strokeOpacity, st._strokeDash))
        assertTrue(st._paintStroke!!.pathEffect != null)
        assertEquals(2, r._arrows!!._shape)
        // The start arrow's tip reaches past the corner, where the canvas was white.
        assertEquals(Color.WHITE, corner)
        assertTrue(pixel(a, b.left - 6, b.top) != Color.WHITE)
        val svg = save(a)
        assertTrue(svg, svg.contains("stroke:#CCCCCC;stroke-width:8;stroke-opacity:0.5;stroke-linecap:square;stroke-linejoin:round;stroke-miterlimit:4;stroke-dasharray:5,5;"))
        assertTrue(svg, svg.contains("psvg:arrow_shape=\"2\" psvg:arrow_size=\"20.0\" psvg:arrow_start=\"true\" psvg:arrow_middle=\"true\" psvg:arrow_last=\"true\""))
        assertEquals(5, svg.split("psvg_type=\"arrow\"").size - 1)
    }

    @Test
    fun fillMenu() {
        val a = openDraw()
        // A line has no fill: the fill menu marks no solid colour for it.
        a.click(R.id.tools_draw)
        dlg().click(R.id.draw2_line)
        touch(a.findViewById(R.id.vsvg), 100f, 200f, 400f, 200f, 300)
        a.click(R.id.tools_fill)
        assertTrue(!marked(dlg(), R.id.fill_color))
        dlg().dismiss()
        val r = rect(a)
        val st = r._style!!
        val b = r.boundsUnmapped()
        a.click(R.id.tools_fill)
        assertTrue(marked(dlg(), R.id.fill_color))
        dlg().click(R.id.iv_color_library)
        libraryPick("FF3366CC")
        assertEquals(0xFF3366CC.toInt(), pixel(a, centre(r)))
        // Linear gradient (black to white, left top to right bottom), then radial.
        a.click(R.id.tools_fill)
        dlg().click(R.id.fill_lg)
        dlg().click(R.id.iv_ok)
        val lg = a._svg._namedLinearGradients[st._fillPaintName]!!
        assertTrue(Color.red(pixel(a, b.left + 2, b.top + 2)) < 40 && Color.red(pixel(a, b.right - 2, b.bottom - 2)) > 215)
        a.click(R.id.tools_fill)
        assertTrue(marked(dlg(), R.id.fill_lg))
        dlg().click(R.id.fill_rg)
        dlg().click(R.id.iv_ok)
        assertTrue(a._svg._namedRadialGradients.containsKey(st._fillPaintName))
        assertTrue(Color.red(pixel(a, centre(r))) < 40)
        // Copy from stroke: solid black.
        a.click(R.id.tools_fill)
        assertTrue(marked(dlg(), R.id.fill_rg))
        dlg().click(R.id.fill_from_stroke)
        assertEquals(null, st._fillPaintName)
        assertEquals(Color.BLACK, pixel(a, centre(r)))
        // Opacity: the menu shows the shape's, OK sets 40.
        a.click(R.id.tools_fill)
        assertEquals("100", dlg().findViewById<TextView>(R.id.tv_opacity).text.toString())
        dlg().findViewById<SeekBar>(R.id.sb_opacity).progress = 40
        dlg().click(R.id.iv_ok)
        assertEquals(0.4f, st._fillOpacity)
        near(0xFF999999.toInt(), pixel(a, centre(r)))
        val svg = save(a)
        assertTrue(svg, svg.contains("fill:#000000;fill-opacity:0.4;") && !svg.contains(lg._name!!))
    }

    @Test
    fun gradientEditor() {
        val a = openDraw()
        val r = rect(a)
        val st = r._style!!
        a.click(R.id.tools_fill)
        dlg().click(R.id.fill_lg)
        val g = dlg() as DGradient2
        // Stops added at the middle and at three quarters of the track; a double tap removes the
        // second; the middle one is coloured red from its box.
        val stops = g.findViewById<VStops>(R.id.vstops)
        val y = stops.height - 3f
        for (f in listOf(0.5f, 0.75f)) touch(stops, stops.width * f, y, stops.width * f, y)
        assertEquals(4, stops._colors.size)
        Thread.sleep(250)
        repeat(2) { touch(stops, stops.width * 0.75f, y, stops.width * 0.75f, y) }
        assertEquals(3, stops._colors.size)
        touch(stops, stops.width / 2f, 10f, stops.width / 2f, 10f)
        dlg().click(R.id.tv_stroke2_ff0000)
        dlg().click(R.id.btn_ok)
        assertEquals(listOf(Color.BLACK, Color.RED, Color.WHITE), stops._colors)
        // Handles: left to right, then the end handle dragged on the preview; tile mode reflect.
        g.click(R.id.ib_00_w0)
        val b = r.boundsUnmapped()
        val m = Matrix()
        g._vb.vpreview.svg!!.invertMatrix.invert(m)
        val end = floatArrayOf(b.right, b.centerY())
        m.mapPoints(end)
        touch(g._vb.vpreview, end[0], end[1], end[0] - 40f, end[1], 10)
        g.click(R.id.rb_reflect)
        g.click(R.id.iv_ok)
        val lg = a._svg._namedLinearGradients[st._fillPaintName]!!
        assertEquals(Shader.TileMode.MIRROR, lg._tile)
        assertEquals(b.left, lg._x1, 0.01f)
        assertEquals(b.centerY(), lg._y2, 0.01f)
        assertTrue(lg._x2 < b.right - 5)
        assertEquals(listOf(0f, 0.5f, 1f), lg._positions)
        near(0xFFFF0000.toInt(), pixel(a, (lg._x1 + lg._x2) / 2, b.centerY()))
        val name = st._fillPaintName
        // Reopened, it loads the gradient; a change then Cancel leaves the drawing as it was.
        a.click(R.id.tools_fill)
        dlg().click(R.id.fill_lg)
        val g2 = dlg() as DGradient2
        assertEquals(3, g2._vb.vstops._colors.size)
        assertTrue(g2.findViewById<RadioButton>(R.id.rb_reflect).isChecked)
        g2.click(R.id.ib_00_0h)
        assertTrue(st._fillPaintName != name)
        g2.click(R.id.iv_cancel)
        assertEquals(name, r._style!!._fillPaintName)
        near(0xFFFF0000.toInt(), pixel(a, (lg._x1 + lg._x2) / 2, b.centerY()))
        val svg = save(a)
        assertTrue(svg, svg.contains("fill:url(#$name)") && svg.contains("<linearGradient"))
    }

    @Test
    fun colourLibrary() {
        val a = openDraw()
        val r = rect(a)
        // Rows added from the picker and from the library itself are kept in the colour table.
        a.click(R.id.tools_fill)
        dlg().click(R.id.iv_color_palette)
        dlg().click(R.id.tv_stroke2_a00050)
        dlg().click(R.id.iv_add_lib)
        dlg().click(R.id.btn_ok)
        a.click(R.id.tools_fill)
        dlg().click(R.id.iv_color_library)
        val d = dlg() as DSelectColor
        val rv = d.findViewById<RecyclerView>(R.id.rv)
        d.findViewById<EditText>(R.id.et_hex).setText("FF00A0A0")
        assertEquals(0xFF00A0A0.toInt(), ((d.findViewById<View>(R.id.et_hex).parent as View).findViewById<View>(R.id.tv_sample).background as ColorDrawable).color)
        d.click(R.id.btn_add)
        assertEquals(listOf("FFA00050", "FF00A0A0"), colourRows())
        // Delete the first, pick the other.
        rows(rv)[0].findViewById<View>(R.id.iv_delete).performClick(); idle()
        assertEquals(listOf("FF00A0A0"), colourRows())
        val left = rows(rv)
        assertEquals(1, left.size)
        left[0].findViewById<View>(R.id.tv_name).performClick(); idle()
        assertEquals(0xFF00A0A0.toInt(), r._style!!._fillColor)
        // From the account screen: the same table.
        p.common.MyPref.setPref("Uname", "colour_user")
        val home = AppHost.launch()
        home.findViewById<View>(R.id.iv_login).performClick()
        val me = Robolectric.buildActivity(AMe::class.java, shadowOf(home).nextStartedActivity).setup().get()
        AppHost.settle(1000)
        me.findViewById<View>(R.id.tv_color_edit).performClick(); idle()
        val d2 = dlg() as DSelectColor
        d2.findViewById<EditText>(R.id.et_hex).setText("80FF0000")
        d2.click(R.id.btn_add)
        assertEquals(listOf("FF00A0A0", "80FF0000"), colourRows())
        val rows2 = rows(d2.findViewById(R.id.rv))
        assertEquals(2, rows2.size)
        rows2[1].findViewById<View>(R.id.tv_sample).performClick(); idle()
        assertTrue(!d2.isShowing)
    }
}
