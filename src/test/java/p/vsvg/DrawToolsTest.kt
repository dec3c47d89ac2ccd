/*
 * Drives the drawing screen under Robolectric. Each test opens a fresh A5 portrait drawing from
 * the launcher, picks tools through their menu dialogs and feeds synthetic touch sequences to the
 * canvas view. It then checks the element tree, the editor objects the view holds, labels, toasts,
 * rendered pixels and the SVG text that Save writes. Every helper click or touch ends by idling
 * the main looper, so dialogs, toasts and posted work have settled before the next step. Dialogs
 * are reached as the latest one shown, so each helper assumes the dialog it wants was the last
 * opened.
 */
package p.vsvg

import android.app.AlertDialog
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.drawToBitmap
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
import p.data.TblMySVG
import p.menu.MIo
import p.paint.ADraw
import p.paint.R
import p.net.NRegister
import p.net.NSvgPublisher
import p.paint.MyFonts
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGPath
import p.svg.SVGText
import stubs.host.AppHost
import stubs.server.CloudServer

/**
 * Native graphics mode makes `drawToBitmap` render real pixels, which the colour assertions in
 * `pixel` depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawToolsTest {
    companion object {
        /**
         * The stub cloud server starts once for the whole class, before any test;
         * `materialAndPaste` registers a user and publishes to it.
         */
        @BeforeClass
        @JvmStatic
        fun server() = CloudServer.start()
    }

    /**
     * Runs every task queued on the paused main looper; without it a click's posted work, a new
     * dialog or a toast would not yet exist when asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** From the launcher: A5 portrait, into the drawing. */
    private fun openDraw(): ADraw {
        val home = AppHost.launch()
        home.findViewById<View>(R.id.tv_a5_portrait).performClick()
        // Robolectric does not start activities itself, so the intent the tile click recorded is
        // taken from the launcher's shadow and used to build the drawing activity;
        // `setup().visible()` runs its lifecycle and attaches its window so views are laid out.
        val a = Robolectric.buildActivity(ADraw::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        idle()
        return a
    }

    private fun dlg(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun ADraw.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun ADraw.vsvg() = findViewById<VSvg>(R.id.vsvg)
    /**
     * Opens the draw menu, then clicks the tool in whichever dialog that click showed last.
     */
    private fun ADraw.tool(id: Int) { click(R.id.tools_draw); dlg().click(id) }

    /** A touch on the canvas: down, a wait, moves (a gap between them), a hold, up. */
    private fun drag(v: View, vararg p: Float, wait: Long = 0, gap: Long = 0, hold: Long = 250) {
        // All events share down time `t`; moves are stamped `t + i` (2, 4, …) and the up `t + 50`,
        // so real elapsed time comes only from the sleeps. For example, `drag(v, 60f, 200f, 200f,
        // 300f, 300f, 420f)` sends a down at (60,200), moves to (200,300) and (300,420), then an
        // up at (300,420).
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0))
        if (wait > 0) Thread.sleep(wait)
        // Coordinates come in x,y pairs from index 2 on; with a single pair no move is sent and
        // the up repeats the down point.
        for (i in 2 until p.size step 2) {
            if (gap > 0) Thread.sleep(gap)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, p[i], p[i + 1], 0))
        }
        if (hold > 0) Thread.sleep(hold)
        // The up is sent at the last pair after the hold, which defaults to 250 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[p.size - 2], p[p.size - 1], 0))
        idle()
    }
    /**
     * Down and up at one point with no wait, gap or hold.
     */
    private fun tap(v: View, x: Float, y: Float) = drag(v, x, y, hold = 0)

    /** The seek-bar dialog: a value, OK. */
    private fun seek(value: Int) {
        val d = dlg()
        // Sets the seek bar's progress directly rather than by touch, then confirms with OK.
        d.findViewById<SeekBar>(R.id.sb).progress = value
        d.click(R.id.btn_ok)
    }
    /**
     * Casts the latest dialog, so it fails if the last dialog shown is not an `AlertDialog`.
     */
    private fun yes() { (dlg() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle() }
    private fun text(d: Dialog, id: Int, s: String) = d.findViewById<EditText>(id).setText(s)

    /** Input/output menu (behind its first-time notice), Save: the SVG file written. */
    private fun save(a: ADraw): String {
        a.click(R.id.tools_inout)
        // The menu click can also show a first-time notice, so the latest dialog may not be the
        // menu; the shown dialogs are filtered to `MIo` and the last one is used.
        ShadowDialog.getShownDialogs().filterIsInstance<MIo>().last().click(R.id.save_save)
        // Reads back the file written for this drawing's id, so assertions see exactly what Save
        // produced.
        return File(TblMySVG.svgFile(a._viewModel._svgId)).readText()
    }

    /**
     * Only the document's top level is looked at; strokes grouped inside an element are reached
     * through that element.
     */
    private fun last(a: ADraw) = a._svg._elements.last()

    /** Draw menu, rectangle, a drag; the new rectangle is left selected. */
    private fun rect(a: ADraw, x0: Float = 100f, y0: Float = 300f, x1: Float = 400f, y1: Float = 600f): SVGPath {
        a.tool(R.id.draw2_rect)
        drag(a.vsvg(), x0, y0, x1, y1)
        return last(a) as SVGPath
    }

    /**
     * Renders the whole view into a new bitmap on each call.
     */
    private fun pixel(a: ADraw, x: Int, y: Int): Int = a.vsvg().drawToBitmap().getPixel(x, y)

    @Test
    fun shapes() {
        val a = openDraw()
        val v = a.vsvg()
        val counts = ArrayList<Int>()
        // The same three-point drag is used for five tools; the line keeps 2 points and rectangle,
        // square, circle and ellipse keep 5 each.
        for (id in listOf(R.id.draw2_line, R.id.draw2_rect, R.id.draw2_square, R.id.draw2_circle, R.id.draw2_ellipse)) {
            a.tool(id)
            drag(v, 60f, 200f, 200f, 300f, 300f, 420f)
            counts.add((last(a) as SVGPath)._points.size)
        }
        assertEquals(listOf(2, 5, 5, 5, 5), counts)
        // Vertex count: under 3 refused with a toast, 7 reaches polygon, star, wave and the label.
        a.tool(R.id.draw2_polygon)
        a.click(R.id.geometry_vertexes)
        // A value of 2 is refused, and the polygon keeps its earlier count of 5.
        seek(2)
        assertEquals(a.getString(R.string.geometry_vertexes_lt3), ShadowToast.getTextOfLatestToast())
        assertEquals(5, v._polygoner!!._points)
        a.click(R.id.geometry_vertexes)
        seek(7)
        assertEquals(7, v._polygoner!!._points)
        assertEquals("7", a.findViewById<TextView>(R.id.tv_geometry_vertexes).text.toString())
        drag(v, 300f, 500f, 400f, 600f)
        // Seven vertices give an 8-point path.
        assertEquals(8, (last(a) as SVGPath)._points.size)
        a.tool(R.id.draw2_star)
        assertEquals(7, v._starer!!._points)
        // Drawn from centre (300,500) with radius 100, which gives the 15-point star asserted
        // next.
        drag(v, 300f, 500f, 300f, 600f)
        val star = last(a) as SVGPath
        assertEquals(15, star._points.size)
        // Inner-radius handle (right of the centre at half the radius) dragged outwards.
        val inner = star._points[1]._d.x
        // With radius 100 the inner handle sits at (350,500); this drag moves it 30 to the right.
        drag(v, 350f, 500f, 380f, 500f)
        assertTrue(star._points[1]._d.x != inner)
        a.tool(R.id.draw2_wave)
        assertEquals(7, v._waver!!._waveCount)
        drag(v, 50f, 700f, 600f, 700f)
        val wave = last(a) as SVGPath
        assertEquals(8, wave._points.size)
        // a long press with no move adds no empty wave, and the canvas still draws
        drag(v, 300f, 300f)
        pixel(a, 0, 0)
        assertTrue(last(a) === wave)
        // Rounded rectangle; its left-top corner handle drags the radius.
        a.tool(R.id.draw2_round_rect)
        drag(v, 100f, 100f, 500f, 400f)
        val rr = last(a) as SVGPath
        val r0 = rr._points[0]._d.x
        // Starts 60 units inside the left-top corner (100,100) and drags further in, which must
        // enlarge the first point's x.
        drag(v, 160f, 160f, 200f, 200f)
        assertTrue(rr._points[0]._d.x > r0)
        a.click(R.id.geometry_finish)
        assertEquals(VSvg.MODE_SELECT, v.getMode())
        // (450,150) lies inside the rounded rectangle (100..500, 100..400) and clear of every
        // earlier shape.
        assertEquals(0xFFCCCCCC.toInt(), pixel(a, 450, 150))
        val svg = save(a)
        // Nine paths: five from the loop, plus polygon, star, wave and rounded rectangle.
        assertEquals(9, Regex("<path").findAll(svg).count())
        assertTrue(svg.contains("id=\"${wave._name}\""))
    }

    @Test
    fun freehand() {
        val a = openDraw()
        val v = a.vsvg()
        a.tool(R.id.draw2_handdraw)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.toolbar_handwrite).visibility)
        a.click(R.id.handwrite_density)
        // A density of 90 must give a 10 ms poll interval and the label "90%".
        seek(90)
        assertEquals(10L, v._handWriter!!._pollInterval)
        assertEquals("90%", a.findViewById<TextView>(R.id.handwrite_density).text.toString())
        // The segment pen has no soft width: a toast.
        a.click(R.id.tv_handwrite_softwidth)
        assertEquals(a.getString(R.string.handwrite_softwidth_hard), ShadowToast.getTextOfLatestToast())
        // Entry 0 keeps the starting pen; entry i is chosen from the pen dialog and must set
        // `_penType` to i + 1.
        val pens = listOf(0, R.id.tv_soft, R.id.tv_fur, R.id.tv_colorsoft, R.id.tv_colorfur, R.id.tv_closepen)
        for ((i, pen) in pens.withIndex()) {
            if (pen != 0) {
                a.click(R.id.tv_handwrite_pen)
                dlg().click(pen)
                assertEquals(i + 1, v._handWriter!!._penType)
            }
            // Soft width can be set only once the soft pen is chosen; 12 goes straight to the
            // writer.
            if (pen == R.id.tv_soft) {
                a.click(R.id.tv_handwrite_softwidth)
                seek(12)
                assertEquals(12, v._handWriter!!._softwidth)
            }
            val y = 150f + i * 100
            // Each pen draws a five-point zigzag on its own row (y = 150, 250, … 650), with 15 ms
            // between moves and no hold.
            drag(v, 100f, y, 150f, y + 20, 200f, y, 250f, y + 20, 300f, y, gap = 15, hold = 0)
        }
        // All six strokes land in one group, which is the document's last element.
        val group = last(a) as SVGGroup
        assertEquals(6, group._elements.size)
        a.click(R.id.handwrite_undo)
        assertEquals(5, group._elements.size)
        a.click(R.id.handwrite_finish)
        assertEquals(VSvg.MODE_SELECT, v.getMode())
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.toolbar_handwrite).visibility)
        // After finishing, every stroke left is a path with more than two points.
        assertTrue(group._elements.all { it is SVGPath && it._points.size > 2 })
        val svg = save(a)
        // Only paths after the first `<g` are counted, which gives the group's five strokes.
        assertEquals(5, Regex("<path").findAll(svg.substringAfter("<g")).count())
    }

    @Test
    fun pathEditor() {
        val a = openDraw()
        val v = a.vsvg()
        // Sub-paths: two rectangles joined, then edited: next and previous.
        val r1 = rect(a, 100f, 600f, 200f, 700f)
        rect(a, 300f, 600f, 400f, 700f)
        a.click(R.id.geometry_finish)
        a.click(R.id.tools_select); dlg().click(R.id.select_all)
        // With both rectangles selected, concat links the second to the first as `_next`.
        a.click(R.id.tools_edit); dlg().click(R.id.edit_concat)
        assertTrue(r1._next != null)
        a.click(R.id.tools_select); dlg().click(R.id.select_none)
        // After clearing the selection, a tap inside the first rectangle selects it for the path
        // editor.
        tap(v, 150f, 650f)
        a.click(R.id.tools_edit); dlg().click(R.id.edit_path)
        val pe1 = v._pathEditer!!
        assertTrue(pe1._svgPath === r1)
        a.click(R.id.tv_pathedit_next); assertTrue(pe1._svgPath === r1._next)
        a.click(R.id.tv_pathedit_prev); assertTrue(pe1._svgPath === r1)
        a.click(R.id.pathedit_finish)
        // A new path: taps add points; the second puts the path into the document.
        a.tool(R.id.draw2_path)
        assertEquals(VSvg.MODE_PATH, v.getMode())
        val pe = v._pathEditer!!
        for ((x, y) in listOf(100f to 200f, 300f to 200f, 300f to 400f, 100f to 400f)) tap(v, x, y)
        val path = pe._svgPath
        assertTrue(a._svg._elements.contains(path))
        assertEquals(4, path._points.size)
        // Drag point 2, undo it.
        drag(v, 300f, 400f, 350f, 450f, wait = 250)
        assertEquals(350f, path._points[2]._d.x, 0.5f)
        a.click(R.id.tv_pathedit_undo)
        assertEquals(300f, path._points[2]._d.x, 0.5f)
        // Two quick taps on point 2 ask to split the segment before it.
        fun tapPoint(x: Float, y: Float) { Thread.sleep(600); tap(v, x, y) }
        tapPoint(300f, 400f)
        tap(v, 300f, 400f)
        yes()
        // The split adds a point between (300,200) and (300,400), at y 300, so the points become
        // (100,200), (300,200), (300,300), (300,400), (100,400).
        assertEquals(5, path._points.size)
        assertEquals(300f, path._points[2]._d.y, 0.5f)
        // Align horizontally: the tapped point takes the active point's y (point 2, y 300).
        a.click(R.id.tv_pathedit_align)
        dlg().click(R.id.pathedit_align_h)
        tap(v, 100f, 400f)
        // (100,400) is index 4 after the split, and it takes y 300.
        assertEquals(300f, path._points[4]._d.y, 0.5f)
        a.click(R.id.tv_pathedit_align)
        dlg().click(R.id.pathedit_align_off)
        // Operations on the active point 3.
        tapPoint(300f, 400f)
        fun op(id: Int) { a.click(R.id.tv_pathedit_operations); dlg().click(id) }
        op(R.id.pathedit_2_q); assertEquals('Q', path._points[3]._act)
        op(R.id.pathedit_2_c); assertEquals('C', path._points[3]._act)
        op(R.id.pathedit_2_l); assertEquals('L', path._points[3]._act)
        // Insert adds a point, 5 to 6; the delete after it brings the count back to 5.
        op(R.id.pathedit_insert); assertEquals(6, path._points.size)
        op(R.id.pathedit_delete); assertEquals(5, path._points.size)
        // Reversing moves the first point (100,200) to index 4; undo restores it to index 0.
        op(R.id.pathedit_reverse); assertEquals(200f, path._points[4]._d.y, 0.5f)
        a.click(R.id.tv_pathedit_undo)
        assertEquals(200f, path._points[0]._d.y, 0.5f)
        tapPoint(300f, 300f)
        // Point 2 (300,300) is active; cutting before it leaves it, (300,400) and (100,300), and
        // the new first point becomes a move.
        op(R.id.pathedit_cutbefore); assertEquals(3, path._points.size)
        assertEquals('M', path._points[0]._act)
        tapPoint(300f, 400f)
        // (300,400) is now index 1, and cutting after it leaves two points.
        op(R.id.pathedit_cutafter); assertEquals(2, path._points.size)
        // Options reach the editor.
        a.click(R.id.tv_pathedit_options)
        dlg().findViewById<SeekBar>(R.id.sb_viscosity).progress = 60
        // The options dialog's viscosity of 60 and even smoothing must reach the editor's fields.
        dlg().findViewById<android.widget.RadioButton>(R.id.rb_smooth_even).isChecked = true
        dlg().click(R.id.btn_ok)
        assertEquals(60, pe._viscosity)
        assertEquals(VSvgPathEditer.SMOOTH_EVEN, pe._smooth)
        // Symmetry: 3 folds of the open 2-point line close it into a triangle.
        op(R.id.pathedit_symmetryn)
        val sym = dlg()
        sym.click(R.id.iv_view)
        sym.click(R.id.btn_accept)
        assertTrue(path._closed)
        assertEquals(4, path._points.size)
        // A second symmetry on the now closed path is refused with a toast.
        op(R.id.pathedit_symmetryn)
        assertEquals(a.getString(R.string.pathedit_symmetry_closed), ShadowToast.getTextOfLatestToast())
        a.click(R.id.pathedit_finish)
        assertEquals(VSvg.MODE_SELECT, v.getMode())
        assertTrue(a._selection._selections.containsKey(path))
        val svg = save(a)
        assertTrue(svg.contains("id=\"${path._name}\""))
        // Text from the first rectangle's id to the next `/>` must hold two `M` commands, one for
        // each joined sub-path.
        assertEquals(2, Regex("M").findAll(svg.substringAfter("id=\"${r1._name}\"").substringBefore("/>")).count())
        // A new path: its last point deleted, a convert on what is left, then its only point deleted.
        a.tool(R.id.draw2_path)
        tap(v, 500f, 900f); tap(v, 600f, 900f)
        val two = v._pathEditer!!._svgPath
        op(R.id.pathedit_delete)
        // The convert on the lone remaining point leaves its act as `M`.
        op(R.id.pathedit_2_q)
        assertEquals(listOf('M'), two._points.map { it._act })
        op(R.id.pathedit_delete)
        assertEquals(0, two._points.size)
    }

    @Test
    fun grid() {
        val a = openDraw()
        val v = a.vsvg()
        a.tool(R.id.draw2_grid)
        val d = dlg()
        // A non-numeric row count keeps the dialog open and shows a toast.
        text(d, R.id.et_rows, "x")
        d.click(R.id.btn_ok)
        assertTrue(d.isShowing)
        assertTrue(ShadowToast.getTextOfLatestToast() != null)
        text(d, R.id.et_rows, "4")
        d.click(R.id.btn_ok)
        val grid = last(a) as SVGGrid
        // With rows set to 4, the grid holds 16 cells.
        assertEquals(16, grid._elements.size)
        a.click(R.id.tools_edit); dlg().click(R.id.edit_grid_vertex)
        val ge = v._gridEditer!!
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.toolbar_gridedit).visibility)
        // Reads the first point of a cell as an (x, y) pair.
        fun pt(r: Int, c: Int) = grid.getCell(r, c)._points[0]._d.let { it.x to it.y }
        // Viscosity 0: an inner vertex moves alone; 100: its neighbours follow.
        a.click(R.id.tv_gridedit_viscosity); seek(0)
        assertEquals("0%", a.findViewById<TextView>(R.id.tv_gridedit_viscosity).text.toString())
        val n0 = pt(1, 1)
        var (x, y) = pt(2, 2)
        // Drags cell (2,2)'s first point by (20,20) after a 250 ms wait; at viscosity 0 it moves
        // 20 in x while cell (1,1) is unchanged.
        drag(v, x, y, x + 20, y + 20, wait = 250)
        assertEquals(x + 20, pt(2, 2).first, 0.5f)
        assertEquals(n0, pt(1, 1))
        a.click(R.id.tv_gridedit_viscosity); seek(100)
        x = pt(2, 2).first; y = pt(2, 2).second
        // Repeats the drag from the new position at viscosity 100, which must now move cell (1,1)
        // as well.
        drag(v, x, y, x + 20, y + 20, wait = 250)
        assertTrue(n0 != pt(1, 1))
        // Feather: eight shapes round the grid; feather in: the centre cell takes the centre colour.
        val before = a._svg._elements.size
        a.click(R.id.tv_gridedit_feather); dlg().click(R.id.btn_ok)
        assertEquals(before + 8, a._svg._elements.size)
        a.click(R.id.tv_gridedit_feather_in); dlg().click(R.id.btn_ok)
        // The centre cell's fill equals the editor's centre colour with its alpha byte masked off.
        assertEquals(ge._centerColor and 0xFFFFFF, grid.getCell(2, 2)._style!!._fillColor)
        a.click(R.id.gridedit_finish)
        assertTrue(a._selection._selections.containsKey(grid))
        val svg = save(a)
        // One `row=` attribute is written for each of the 16 cells.
        assertEquals(16, Regex("row=").findAll(svg).count())
    }

    @Test
    fun text() {
        val a = openDraw()
        val v = a.vsvg()
        val n = a._svg._elements.size
        a.tool(R.id.draw2_text)
        // OK with no text entered adds no element.
        dlg().click(R.id.btn_ok)
        assertEquals(n, a._svg._elements.size)
        a.tool(R.id.draw2_text)
        val d = dlg()
        text(d, R.id.et_text, "Hello")
        text(d, R.id.et_size, "40")
        d.findViewById<android.widget.Spinner>(R.id.sp_font).setSelection(MyFonts._builtInFonts.indexOf("serif"))
        // Idles so the spinner's selection reaches the dialog before OK.
        idle()
        d.findViewById<android.widget.CheckBox>(R.id.cb_bold).isChecked = true
        d.click(R.id.btn_ok)
        val t = last(a) as SVGText
        assertEquals("Hello", t._text)
        assertEquals("serif", t._fontFamily)
        assertEquals(android.graphics.Typeface.BOLD, t._fontStyle)
        assertEquals(40, t._fontSize)
        val centre = floatArrayOf(t._x, t._y)
        // Inverting `invertMatrix` maps the text's document position back to screen coordinates; x
        // must fall within 1 px of the screen's centre.
        android.graphics.Matrix().also { a._svg.invertMatrix.invert(it) }.mapPoints(centre)
        assertEquals(a.resources.displayMetrics.widthPixels / 2f, centre[0], 1f)
        // Text on a selected path: the path goes into the text.
        a.tool(R.id.draw2_line)
        drag(v, 100f, 600f, 500f, 650f)
        val line = last(a) as SVGPath
        // The line drawn just before is still selected, so it becomes the text's path.
        a.tool(R.id.draw2_text_on_path)
        text(dlg(), R.id.et_text, "On a line")
        dlg().click(R.id.btn_ok)
        val t2 = last(a) as SVGText
        assertTrue(t2._textOnPath === line)
        // The line leaves the document's elements; the saved file keeps it inside `<defs>` so
        // `textPath` can refer to it.
        assertTrue(!a._svg._elements.contains(line))
        val svg = save(a)
        assertTrue(svg.contains("font-family=\"serif\" font-size=\"40\" font-style=\"bold\""))
        assertTrue(svg.contains("<textPath xlink:href=\"#${line._name}\">On a line"))
        assertTrue(svg.substringBefore("</defs>").contains("id=\"${line._name}\""))
    }

    @Test
    fun spout() {
        val a = openDraw()
        val v = a.vsvg()
        // The rectangle is left selected and is used as the shape being sprayed.
        val r = rect(a)
        a.click(R.id.tools_edit); dlg().click(R.id.edit_spout)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.toolbar_spout).visibility)
        // Density 3; a frequency of 50 must give a 20 ms interval.
        a.click(R.id.spout_density); seek(3)
        a.click(R.id.spout_frequency); seek(50)
        assertEquals(3, v._spouter!!._density)
        assertEquals(20L, v._spouter!!._interval)
        // Each click turns one option off, from its starting on state.
        a.click(R.id.tv_spout_resize); a.click(R.id.tv_spout_rotate)
        assertTrue(!v._spouter!!._resize && !v._spouter!!._rotate)
        // A four-point horizontal drag with 30 ms between moves yields a group of 9 copies.
        drag(v, 100f, 700f, 200f, 700f, 300f, 700f, 400f, 700f, gap = 30, hold = 0)
        val g = last(a) as SVGGroup
        assertEquals(9, g._elements.size)
        // Neither resized nor rotated: each copy keeps the rectangle's size.
        val w = r.boundsUnmapped().width()
        // Each copy's bounds are mapped through its own matrix when it has one; the width must
        // stay within 0.5 of the rectangle's.
        assertTrue(g._elements.all { val b = it.boundsUnmapped(); it._matrix?.mapRect(b); Math.abs(b.width() - w) < 0.5f })
        a.click(R.id.spout_finish)
        assertEquals(VSvg.MODE_SELECT, v.getMode())
        assertEquals(9, Regex("id=\"spout").findAll(save(a)).count())
    }

    @Test
    fun clipAndCrop() {
        val a = openDraw()
        val v = a.vsvg()
        val r = rect(a)
        a.click(R.id.tools_effect); dlg().click(R.id.effect_clippath)
        assertEquals(VSvg.MODE_CLIP, v.getMode())
        // Looks up the ids `clippath_1` to `clippath_9` by name; each shape button must be visible
        // and is clicked in turn.
        val shapes = (1..9).map { a.resources.getIdentifier("clippath_$it", "id", a.packageName) }
        for (id in shapes) { assertEquals(View.VISIBLE, a.findViewById<View>(id).visibility); a.click(id) }
        a.click(R.id.clippath_finish)
        assertTrue(r._clipPathName != null)
        assertTrue(save(a).contains("<clipPath id=\"${r._clipPathName}\""))
        // Clip path delete removes it.
        a.click(R.id.tools_select); dlg().click(R.id.select_all)
        a.click(R.id.tools_effect); dlg().click(R.id.effect_clippath)
        // With all elements selected, delete clears the rectangle's clip name.
        a.click(R.id.clippath_delete)
        assertEquals(null, r._clipPathName)
        // Nothing selected: the clip tool is refused; edit crop crops the canvas.
        a.click(R.id.tools_effect); dlg().click(R.id.effect_clippath)
        assertEquals(a.getString(R.string.tools_no_selection), ShadowToast.getTextOfLatestToast())
        a.click(R.id.tools_edit); dlg().click(R.id.edit_crop)
        assertEquals(VSvg.MODE_CLIP, v.getMode())
        // Finishing a crop must shrink the canvas width to between 0 and 300, exclusive.
        a.click(R.id.clippath_finish)
        val w = a._svg.width
        assertTrue(w > 0 && w < 300)
        val svg = save(a)
        assertTrue(svg.contains("<svg") && svg.contains("clip-path=\"url(#${a._svg._clipPathName})\""))
        // The saved width is the new width as formatted by `Util.f2s`.
        assertTrue(svg.contains("width=\"${p.common.Util.f2s(w)}\""))
    }

    @Test
    fun eyedropper() {
        val a = openDraw()
        val v = a.vsvg()
        rect(a)
        a.click(R.id.geometry_finish)
        a.click(R.id.tools_select); dlg().click(R.id.select_color_absorb)
        assertEquals(VSvg.MODE_COLOR_ABSORB, v.getMode())
        // (250,450) is inside the rectangle (100..400, 300..600); the colour read there becomes
        // the stroke colour, is shown as hex and returns the view to select mode.
        tap(v, 250f, 450f)
        assertEquals(0xFFCCCCCC.toInt(), a._strokeColor)
        assertEquals("FFCCCCCC", a.findViewById<TextView>(R.id.tv_status2).text.toString())
        assertEquals(a.getString(R.string.tool_select_color_absorbed), a.findViewById<TextView>(R.id.tv_status1).text.toString())
        assertEquals(VSvg.MODE_SELECT, v.getMode())
        // The next shape takes the absorbed stroke.
        val r = rect(a, 450f, 100f, 600f, 200f)
        // A shape drawn after absorbing uses that stroke colour.
        assertEquals(0xFFCCCCCC.toInt(), r._style!!._strokeColor)
        // a finger lifted outside the canvas takes the colour at its edge
        a.click(R.id.geometry_finish)
        a.click(R.id.tools_select); dlg().click(R.id.select_color_absorb)
        // The finger is lifted at x −20, outside the view, and the view still returns to select
        // mode.
        drag(v, 250f, 450f, -20f, 450f, hold = 0)
        assertEquals(VSvg.MODE_SELECT, v.getMode())
    }

    @Test
    fun materialAndPaste() {
        // A material for the run: a drawing saved, a user registered, the drawing published as a material.
        val m = openDraw()
        rect(m)
        save(m)
        // A time-based name keeps each run's material distinct on the shared server.
        val name = "leaf" + System.currentTimeMillis()
        assertEquals(201, NRegister.register("u$name", "secret123", "u@example.com", ""))
        // The saved drawing is published as a material under that name.
        assertEquals(301, NSvgPublisher(m._viewModel._svgId, name, 0, "leaf", 7, 20002, 559, 794).publish())
        val a = openDraw()
        a.tool(R.id.draw2_material)
        // Waits for the material list, which comes from the stub server.
        AppHost.settle(2000)
        val rv = dlg().findViewById<RecyclerView>(R.id.rv)
        // Measuring with zero specs and laying out at 700×1000 makes the recycler bind its rows,
        // so they can be searched by name.
        rv.measure(0, 0); rv.layout(0, 0, 700, 1000)
        val item = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_material_name).text == name }
        item.findViewById<View>(R.id.iv).performClick()
        AppHost.settle(2000)
        val mat = last(a) as SVGPath
        assertTrue(a._selection._selections.containsKey(mat))
        // The material is the rectangle drawn at (100,300)–(400,600), so (250,450) shows its
        // colour.
        assertEquals(0xFFCCCCCC.toInt(), pixel(a, 250, 450))
        // Copy it, paste at the original place and at the origin.
        a.click(R.id.tools_edit); dlg().click(R.id.clipboard_copy)
        // Pasting with the dialog's default keeps the copy's bounds the same as the source's.
        a.tool(R.id.clipboard_paste); dlg().click(R.id.btn_ok)
        val p1 = last(a)
        assertEquals(mat.boundsUnmapped(), p1.boundsUnmapped())
        a.tool(R.id.clipboard_paste)
        // The origin option puts the copy's mapped left-top corner at (0,0).
        dlg().findViewById<android.widget.RadioButton>(R.id.rb_paste_0).isChecked = true
        dlg().click(R.id.btn_ok)
        val p2 = last(a)
        val b = p2.boundsUnmapped().also { p2._matrix?.mapRect(it) }
        assertEquals(0f, b.left, 0.5f)
        assertEquals(0f, b.top, 0.5f)
        // Three paths: the material and its two pasted copies.
        assertEquals(3, Regex("<path").findAll(save(a)).count())
    }
}
