/*
 * Runs each drawing effect end to end under Robolectric, with CloudServer started once for the
 * class. Every test builds a Drawing, which opens an SVG through the home screen's file picker,
 * then selects shapes, opens an effect from the tools menu, moves a control and checks that the
 * preview's pixels change. Drawing.accept then checks that the canvas redraws, that the saved file
 * holds the expected markup, and that one undo brings back the text captured before. The refusals
 * and cancel tests check the opposite case: a refused or cancelled effect leaves the document
 * text, and in cancel also the undo count, as they were.
 */
package p.effect

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.GZIPOutputStream
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import p.data.TblMySVG
import p.net.MyNetwork
import p.paint.ADraw
import p.paint.R
import p.preview.VSvgPreview
import p.vsvg.VSvg
import stubs.host.AppHost
import stubs.server.CloudServer

/**
 * A 400 x 300 document head: each test appends its shapes and closes it with </svg>.
 */
private const val HEAD = """<svg xmlns="http://www.w3.org/2000/svg" width="400" height="300">"""
/**
 * Red fill and blue stroke over the box 100..200 by 100..180; the expected strings in several
 * tests come from these corners.
 */
private const val RECT = """<path id="r1" d="M 100 100 L 200 100 L 200 180 L 100 180 Z" style="fill:#ff0000;stroke:#0000ff;stroke-width:2"/>"""
/**
 * The only text element in these documents, so it is what font2path has to turn into paths.
 */
private const val TEXT = """<text id="t1" x="100" y="150" font-family="sans-serif" font-size="40" style="fill:#000000">Hi</text>"""
/**
 * Two by two white cells of 50 units, the shape fillGrid works on.
 */
private const val GRID = """<grid rows="2" columns="2" id="g1"><path d="M 0 0 L 50 0 L 50 50 L 0 50 Z" style="fill:#ffffff;stroke:#000000"/>""" +
    """<path d="M 50 0 L 100 0 L 100 50 L 50 50 Z" style="fill:#ffffff;stroke:#000000"/><path d="M 0 50 L 50 50 L 50 100 L 0 100 Z" style="fill:#ffffff;stroke:#000000"/>""" +
    """<path d="M 50 50 L 100 50 L 100 100 L 50 100 Z" style="fill:#ffffff;stroke:#000000"/></grid>"""

/** A drawing opened from the home screen as a user does: pick an SVG file, then select, apply, save, undo. */
private class Drawing(svg: String) {
    /**
     * The editor activity; tests read its _svg, _history and _viewModel directly rather than
     * through the screen.
     */
    val a: ADraw

    init {
        val home = AppHost.launch()
        // System.nanoTime in the name gives every Drawing its own input file in the shared cache
        // directory.
        val f = File(home.cacheDir, "in${System.nanoTime()}.svg")
        f.writeText(svg)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        home.findViewById<View>(R.id.tv_ext_file).performClick()
        // The picker intent the click started; answering it with RESULT_OK and the file's Uri
        // plays the user's choice, after which home starts ADraw.
        val pick = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        // setup() takes the activity through create, start and resume, so its views exist before
        // await looks for dialogs.
        a = Robolectric.buildActivity(ADraw::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Loading answers on other threads, so the OK button is polled until enabled instead of
        // clicked at once.
        await { view<View>(R.id.btn_ok).isEnabled }
        click(R.id.btn_ok)
    }

    /** Lets the app work until [ok] holds (background work answers on other threads). */
    fun await(ok: () -> Boolean) {
        // At most 300 checks with AppHost.settle(100) between them, then the test fails with
        // "timed out".
        repeat(300) { if (ok()) return; AppHost.settle(100) }
        throw AssertionError("timed out")
    }

    /**
     * Writes the live document through _svg.saveFile to doc.svg and reads it back; this string is
     * the baseline that accept compares against after undo.
     */
    fun text(): String = File(a.cacheDir, "doc.svg").also { a._svg.saveFile(it, "t") }.readText()
    /** The newest showing dialog that holds view [id]. */
    fun dialog(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
    /**
     * Searches showing dialogs only, never the activity, so the id must belong to an open dialog.
     */
    fun <T : View> view(id: Int): T = dialog(id).findViewById(id)
    /**
     * The settle lets work posted by the click run before the next step or assertion.
     */
    fun click(id: Int) { view<View>(id).performClick(); AppHost.settle(300) }
    /**
     * Opens a toolbar menu from the activity, then clicks the item inside the menu's dialog.
     */
    fun tool(id: Int, item: Int) { a.findViewById<View>(id).performClick(); click(item) }
    fun selectAll() = tool(R.id.tools_select, R.id.select_all)
    /**
     * The longer settle gives the effect dialog time to build its preview before the test reads
     * it.
     */
    fun effect(id: Int) { tool(R.id.tools_effect, id); AppHost.settle(700) }
    /**
     * Draws the view into a new ARGB_8888 bitmap of its size and copies the pixels out row by row,
     * with the view width as stride.
     */
    fun pixels(v: View): IntArray {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        return IntArray(v.width * v.height).also { b.getPixels(it, 0, v.width, 0, 0, v.width, v.height) }
    }
    /**
     * Tests compare only these hashes, so two renders count as the same when their pixel arrays
     * hash alike.
     */
    fun shot(v: View) = pixels(v).contentHashCode()
    fun canvas() = shot(a.findViewById<VSvg>(R.id.vsvg))
    /**
     * Most effect dialogs show vssvg2; threeD, fillGrid and frame pass vssvg, perspective passes
     * vsvgpreview.
     */
    fun preview(id: Int = R.id.vssvg2) = shot(view<View>(id))
    /** The preview's document frame on screen. */
    fun frame(id: Int = R.id.vssvg2): RectF {
        // The document rectangle mapped through the preview's _fitViewMatrix into view pixels, so
        // drags can aim at parts of the drawing.
        val doc = view<VSvgPreview>(id).svg!!
        return RectF(0f, 0f, doc.width, doc.height).also { doc._fitViewMatrix!!.mapRect(it) }
    }
    fun drag(id: Int, x0: Float, y0: Float, x1: Float, y1: Float) {
        val v = view<View>(id)
        val t = SystemClock.uptimeMillis()
        // Action codes 0, 2 and 1 are MotionEvent DOWN, MOVE and UP: down at the start, a move to
        // the midpoint and one to the end, then up there, all stamped with the same time.
        for ((act, x, y) in listOf(Triple(0, x0, y0), Triple(2, (x0 + x1) / 2, (y0 + y1) / 2), Triple(2, x1, y1), Triple(1, x1, y1)))
            MotionEvent.obtain(t, t, act, x, y, 0).also { v.dispatchTouchEvent(it) }.recycle()
        AppHost.settle(200)
    }
    /** Saves through the menu and returns the file written. */
    fun save(): String {
        // The saved file is found through TblMySVG by the drawing's id, so this reads what Save
        // wrote, not doc.svg.
        tool(R.id.tools_inout, R.id.save_save)
        return File(TblMySVG.svgFile(a._viewModel._svgId)).readText()
    }
    fun undo() = tool(R.id.tools_history, R.id.history_undo)
    /** Clicks frame after frame in the list until [name] is the one shown. */
    fun pickFrame(name: String) {
        // The adapter is polled because the list is filled after the activity asks the server for
        // frames.
        val rv = view<RecyclerView>(R.id.rv)
        await { rv.adapter != null }
        // Each position is scrolled into view first so findViewHolderForAdapterPosition has a
        // holder to return; tv_svgname after the click decides whether the right frame is shown.
        for (i in 0 until rv.adapter!!.itemCount - 1) {
            rv.scrollToPosition(i)
            AppHost.settle(100)
            rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv).performClick()
            AppHost.settle(1000)
            if (view<TextView>(R.id.tv_svgname).text == name) return
        }
        throw AssertionError("no frame $name")
    }

    /**
     * Accepts the open effect: the canvas shows a change, Save keeps [kept], and one undo brings
     * back [before] (the whole effect is one history batch).
     */
    fun accept(before: String, vararg kept: String, id: Int = R.id.btn_accept, drawn: Boolean = true): String {
        // The shot is taken before the click so a redraw can be detected; drawn = false skips that
        // check for effects whose result looks the same on the canvas.
        val shot = canvas()
        click(id)
        if (drawn) assertNotEquals(shot, canvas())
        val saved = save()
        for (k in kept) assertTrue("$k in $saved", saved.contains(k))
        // One undo must give back the exact text: an effect recorded as several history steps
        // would leave part of it in place and fail here.
        undo()
        assertEquals(before, text())
        return saved
    }
}

/** Publishes a one-bar frame drawing (GenreId 20001) to the server as user "framer". */
private fun publishFrame(name: String, price: Int) {
    // Blocking execute on the app's MyNetwork.httpClient; the whole reply body is returned as a
    // string.
    fun post(path: String, body: RequestBody) = MyNetwork.httpClient!!.newCall(Request.Builder()
        .url("https://www.vectorapp.example$path").addHeader("USER_AGENT", "PainterSVG").post(body).build()).execute().body()!!.string()
    // The register reply is not checked, so calling publishFrame again in a later test, with the
    // same user, still goes on to publish.
    post("/register", FormBody.Builder().add("Uname", "framer").add("Password", "framer123").build())
    val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="200" height="20"><path d="M 0 0 L 200 0 L 200 20 Z" style="fill:#00aa00"/></svg>"""
    // The drawing is sent gzipped as an .svgz part, next to a blank 20 x 2 JPEG.
    val gz = ByteArrayOutputStream().also { b -> GZIPOutputStream(b).use { it.write(svg.toByteArray()) } }.toByteArray()
    val jpg = ByteArrayOutputStream().also { Bitmap.createBitmap(20, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("SvgFile", "f.svgz", RequestBody.create(null, gz)).addFormDataPart("JpgFile", "f.jpg", RequestBody.create(null, jpg))
    // Width and Height match the 200 x 20 of the SVG above; Price is what refusals raises to 5 for
    // a paid frame.
    for ((k, v) in listOf("Uname" to "framer", "Password" to "framer123", "SvgName" to name, "Price" to "$price", "Tags" to "",
            "SubjectId" to "0", "GenreId" to "20001", "Width" to "200", "Height" to "20")) form.addFormDataPart(k, v)
    val r = post("/publish", form.build())
    // Either code in the reply passes; the reply itself is the failure message.
    assertTrue(r, r.contains("301") || r.contains("106"))
}

/**
 * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, which every shot and
 * pixels comparison depends on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EffectsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = CloudServer.start()
    }

    @Test
    fun blackWhite() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.a.findViewById<View>(R.id.tools_effect).performClick()
        // Black-and-white runs on the menu click itself, so accept is handed the menu item as the
        // button; the red fill and blue stroke must be saved as the two greys given.
        d.accept(before, "fill:#4C4C4C", "stroke:#1D1D1D", id = R.id.effect_blackwhite)
    }

    @Test
    fun scale() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        // With cb_absolute set and width 200 typed, the 400 x 300 page keeps its ratio: 300 * 200
        // / 400 = 150, the height expected in the saved file.
        d.effect(R.id.effect_scale)
        d.click(R.id.cb_absolute)
        d.view<EditText>(R.id.et_width).apply { requestFocus(); setText("200") }
        d.accept(before, "width=\"200\" height=\"150\"", id = R.id.btn_run)
    }

    @Test
    fun font2path() {
        val d = Drawing("$HEAD$TEXT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_font2path)
        // The accept button is polled because the text is converted in the background.
        d.await { d.view<View>(R.id.btn_accept).isEnabled }
        // More than one distinct pixel value proves the preview drew something rather than an
        // empty page.
        assertTrue(d.pixels(d.view(R.id.vssvg)).distinct().size > 1)
        assertFalse(d.accept(before, "<path").contains("<text"))
    }

    @Test
    fun threeD() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_3d)
        val shot = d.preview(R.id.vssvg)
        // Depth 30 and direction item 4; the settle lets the preview rebuild before it is hashed
        // again.
        d.view<SeekBar>(R.id.sb_depth).progress = 30
        d.view<Spinner>(R.id.spinner_dir).setSelection(4)
        AppHost.settle(500)
        assertNotEquals(shot, d.preview(R.id.vssvg))
        d.accept(before, "<g")
    }

    @Test
    fun perspective() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_2d_perspective)
        val shot = d.preview(R.id.vsvgpreview)
        // The expected saved points 125,180 and 175,180 put the bottom corners at half of the
        // 100-wide edge about its centre x 150.
        d.click(R.id.ib_top_bottom)
        assertNotEquals(shot, d.preview(R.id.vsvgpreview))
        d.accept(before, "175,180 125,180")
    }

    @Test
    fun concise() {
        // This triangle lies wholly inside the rectangle drawn after it (120..150 within 100..200
        // by 100..180), so nothing of it shows.
        val hidden = """<path id="small" d="M 120 120 L 150 120 L 150 150 Z" style="fill:#00ff00"/>"""
        val d = Drawing("$HEAD$hidden$RECT</svg>")
        val before = d.text()
        d.effect(R.id.effect_concise)
        // an empty pixel count starts no run
        d.view<EditText>(R.id.et_pixels).setText("")
        d.click(R.id.btn_run)
        // Still enabled, since the empty count started no run; a run disables the button until it
        // finishes.
        assertTrue(d.view<View>(R.id.btn_run).isEnabled)
        d.view<EditText>(R.id.et_pixels).setText("1")
        d.click(R.id.btn_run)
        d.await { d.view<View>(R.id.btn_run).isEnabled }
        // One element found to remove; accept uses drawn = false because taking away a covered
        // path leaves the canvas pixels unchanged.
        assertEquals("1", d.view<TextView>(R.id.tv_count).text.toString())
        assertFalse(d.accept(before, "id=\"r1\"", drawn = false).contains("small"))
    }

    @Test
    fun cut() {
        // A vertical line at x 150 that crosses the rectangle from above to below.
        val knife = """<path id="k" d="M 150 50 L 150 250" style="fill:none;stroke:#000000"/>"""
        val d = Drawing("$HEAD$RECT$knife</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_cut)
        val shot = d.preview()
        d.view<CheckBox>(R.id.cb_load_knife).isChecked = true
        d.click(R.id.btn_cut)
        assertNotEquals(shot, d.preview())
        val saved = d.accept(before)
        // Exactly two paths must be saved after the cut.
        assertEquals(saved, 2, Regex("<path").findAll(saved).count())
    }

    @Test
    fun skew() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_skew)
        val shot = d.preview()
        val f = d.frame()
        // A 60-pixel horizontal drag at three quarters of the frame's height; the top edge 100,100
        // 200,100 must be saved unchanged and the next coordinate must begin with 2.
        d.drag(R.id.vssvg2, f.centerX(), f.top + f.height() * 0.75f, f.centerX() + 60, f.top + f.height() * 0.75f)
        assertNotEquals(shot, d.preview())
        d.accept(before, "M 100,100 200,100 2")
    }

    @Test
    fun symmetryLinear() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_symmetry_linear)
        val shot = d.preview()
        d.click(R.id.iv_plus)
        // The plus button raises the count from its start to 2, and three paths are saved.
        assertEquals("2", d.view<TextView>(R.id.tv_count).text.toString())
        assertNotEquals(shot, d.preview())
        val saved = d.accept(before)
        assertEquals(saved, 3, Regex("<path").findAll(saved).count())
    }

    @Test
    fun symmetryPoint() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_symmetry_point)
        val shot = d.preview()
        d.click(R.id.iv_plus)
        assertNotEquals(shot, d.preview())
        val saved = d.accept(before)
        assertEquals(saved, 3, Regex("<path").findAll(saved).count())
    }

    @Test
    fun bend() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.a.findViewById<View>(R.id.tools_effect).performClick()
        d.view<View>(R.id.effect_bend2).performClick()
        // Accept before the preview has its bend leaves the shapes and the dialog as they were
        d.view<View>(R.id.btn_accept).performClick()
        AppHost.settle(700)
        assertEquals(before, d.text())
        val shot = d.preview()
        val f = d.frame()
        // An 80-pixel drag to the right from the frame's centre; the saved path must hold a
        // quadratic segment " Q ".
        d.drag(R.id.vssvg2, f.centerX(), f.centerY(), f.centerX() + 80, f.centerY())
        assertNotEquals(shot, d.preview())
        assertTrue(d.accept(before).contains(" Q "))
    }

    @Test
    fun stepsFill() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_steps_fill)
        // 8 is the starting step count before iv_steps_plus raises it.
        assertEquals("8", d.view<TextView>(R.id.tv_steps).text.toString())
        val shot = d.preview()
        d.click(R.id.iv_steps_plus)
        assertNotEquals(shot, d.preview())
        val saved = d.accept(before, "<g")
        assertTrue(saved, Regex("<path").findAll(saved).count() > 2)
    }

    @Test
    fun stepsBlur() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_steps_blur)
        assertEquals("8", d.view<TextView>(R.id.tv_steps).text.toString())
        // The edge colour's swatch shows its whole #AARRGGBB on one line within the 56dp box.
        val swatch = d.view<TextView>(R.id.tv_center_color)
        // Nine characters: "#" and the eight hex digits of AARRGGBB.
        assertEquals(9, swatch.text.length)
        // getLineEnd(0) == 9 means every character is on the first line, and the line's width must
        // fit inside the padding of the swatch.
        swatch.layout.run { assertTrue(getLineEnd(0) == 9 && getLineWidth(0) <= swatch.width - swatch.totalPaddingLeft - swatch.totalPaddingRight) }
        val shot = d.preview()
        d.click(R.id.iv_steps_plus)
        assertNotEquals(shot, d.preview())
        val saved = d.accept(before, "<g")
        assertTrue(saved, Regex("<path").findAll(saved).count() > 2)
    }

    @Test
    fun serrate() {
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_serrate)
        // 10 is the starting tooth size; the saved d attribute must then hold more comma-separated
        // parts than the rectangle's four corners need.
        assertEquals("10", d.view<TextView>(R.id.tv_size).text.toString())
        val shot = d.preview()
        d.click(R.id.iv_plus)
        assertNotEquals(shot, d.preview())
        val saved = d.accept(before)
        assertTrue(saved, saved.substringAfter(" d=").substringBefore("style").split(",").size > 5)
    }

    @Test
    fun fillGrid() {
        val d = Drawing("$HEAD$GRID</svg>")
        val before = d.text()
        d.selectAll()
        d.effect(R.id.effect_fillgrid)
        val shot = d.preview(R.id.vssvg)
        d.click(R.id.btn_run)
        assertNotEquals(shot, d.preview(R.id.vssvg))
        // The saved file must hold all four fill colours listed after Run fills the grid.
        d.accept(before, "fill:#CCCCCC", "fill:#00FF00", "fill:#80FF80", "fill:#005000")
    }

    @Test
    fun frame() {
        val d = Drawing("$HEAD$RECT</svg>")
        // A free frame (price 0), so choosing it needs no points.
        publishFrame("bar0", 0)
        val before = d.text()
        d.effect(R.id.effect_frame)
        // Accept waits for a chosen frame.
        assertFalse(d.view<View>(R.id.btn_accept).isEnabled)
        d.pickFrame("bar0")
        d.await { d.view<View>(R.id.btn_accept).isEnabled }
        val shot = d.preview(R.id.vssvg)
        d.click(R.id.rb_assemble_1)
        // Polled, because the chosen layout redraws the preview after background work.
        d.await { shot != d.preview(R.id.vssvg) }
        val saved = d.accept(before)
        // Four clip-path attributes must be saved.
        assertEquals(saved, 4, Regex("clip-path=").findAll(saved).count())
    }

    /** Effects that need a selection or a kind of element say so and change nothing; a paid frame needs points. */
    @Test
    fun refusals() {
        // Before any selection the three path effects must all refuse with the same message; after
        // selectAll, font2path and fillGrid refuse because the document has no text and no grid.
        val d = Drawing("$HEAD$RECT</svg>")
        val before = d.text()
        fun refused(effect: Int, message: Int) {
            d.effect(effect)
            // The refusal is read from the newest dialog's text views and must hold the expected
            // string.
            val alert = ShadowDialog.getLatestDialog()
            assertTrue(AppHost.texts(alert.window!!.decorView).toString().contains(d.a.getString(message)))
            alert.dismiss()
            assertEquals(before, d.text())
        }
        for (e in listOf(R.id.effect_steps_fill, R.id.effect_steps_blur, R.id.effect_serrate))
            refused(e, R.string.effect_steps_fill_select_path_first)
        d.selectAll()
        refused(R.id.effect_font2path, R.string.effect_f2p_select_text_first)
        refused(R.id.effect_fillgrid, R.string.effect_fillgrid_select)
        // A frame that costs 5: once tv_commission reads 1, the balance must read 0 and accept
        // must stay disabled.
        publishFrame("bar5", 5)
        d.effect(R.id.effect_frame)
        d.pickFrame("bar5")
        d.await { d.view<TextView>(R.id.tv_commission).text.toString() == "1" }
        AppHost.settle(1000)
        assertEquals("0", d.view<TextView>(R.id.tv_balance).text.toString())
        assertFalse(d.view<View>(R.id.btn_accept).isEnabled)
    }

    /** Cancel after playing with the controls leaves the drawing and its history as they were. */
    @Test
    fun cancel() {
        // Rectangle, text and grid together, so every effect in the list has something it can work
        // on; the baseline text is taken after selectAll.
        val d = Drawing("$HEAD$RECT$TEXT$GRID</svg>")
        d.selectAll()
        val before = d.text()
        val undos = d.a._history.undoSize()
        for ((effect, control) in listOf(R.id.effect_scale to R.id.cb_absolute, R.id.effect_font2path to 0,
                R.id.effect_fillgrid to R.id.btn_run, R.id.effect_frame to 0, R.id.effect_3d to R.id.ib_move_down,
                R.id.effect_2d_perspective to R.id.ib_bottom_top, R.id.effect_concise to R.id.btn_run, R.id.effect_cut to 0,
                R.id.effect_skew to 0, R.id.effect_symmetry_linear to R.id.iv_plus, R.id.effect_symmetry_point to R.id.iv_plus,
                R.id.effect_bend2 to R.id.iv_h, R.id.effect_steps_fill to R.id.iv_steps_plus, R.id.effect_steps_blur to R.id.iv_steps_plus,
                R.id.effect_serrate to R.id.iv_plus)) {
            d.effect(effect)
            // Any alert an effect opens is dismissed first, so btn_cancel is looked up in the
            // effect's own dialog.
            for (dlg in ShadowDialog.getShownDialogs()) if (dlg is android.app.AlertDialog) dlg.dismiss()
            // A control id of 0 means the effect is cancelled without touching anything.
            if (control != 0) d.click(control)
            d.click(R.id.btn_cancel)
            // The resource entry name labels the failure with the effect that changed the text.
            assertEquals(d.a.resources.getResourceEntryName(effect), before, d.text())
            assertEquals(undos, d.a._history.undoSize())
        }
    }
}
