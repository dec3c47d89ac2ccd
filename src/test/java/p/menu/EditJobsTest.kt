package p.menu

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import p.data.TblMySVG
import p.paint.ADraw
import p.paint.AFile2
import p.paint.DParsing
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGGrid
import p.svg.SVGGroup
import p.svg.SVGParser
import p.svg.SVGPath
import p.vsvg.VRuler
import p.vsvg.VSvg
import p.vsvg.VSvgSelection
import stubs.host.AppHost
import stubs.server.CloudServer

/** Issue 9: selecting, editing, layers, history and settings in ADraw, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()

        fun sq(id: String, l: Int, t: Int, r: Int, b: Int, fill: String) =
            """<path id="$id" d="M $l,$t L $r,$t L $r,$b L $l,$b Z" style="fill:$fill"/>"""

        /** a, b, c: rectangles; t: right triangle; g: group; chain: two sub-paths; grid: 1 x 2 cells. */
        val DOC = """<svg xmlns="http://www.w3.org/2000/svg" width="400" height="400">""" +
            sq("a", 20, 20, 120, 80, "#ff0000") + sq("b", 200, 40, 260, 140, "#00ff00") +
            """<path id="t" d="M 300,40 L 380,40 L 300,120 Z" style="fill:#ff8000"/>""" +
            sq("c", 60, 200, 160, 260, "#0000ff") +
            """<g id="g">""" + sq("g1", 220, 220, 260, 260, "#ffff00") + sq("g2", 270, 220, 290, 240, "#00ffff") + "</g>" +
            """<path id="chain" d="M 300,300 L 340,300 L 340,340 L 300,340 Z M 350,350 L 390,350 L 390,390 L 350,390 Z" style="fill:#ff00ff"/>""" +
            """<grid rows="1" columns="2" id="grid"><path row="0" col="0" d="M 20,320 L 60,320 L 60,360 L 20,360 L 20,320" style="fill:#888888"/>""" +
            """<path row="0" col="1" d="M 60,320 L 100,320 L 100,360 L 60,360 L 60,320" style="fill:#444444"/></grid></svg>"""
    }

    private lateinit var home: AFile2
    private lateinit var a: ADraw
    private val vsvg get() = a.findViewById<VSvg>(R.id.vsvg)
    private fun el(n: String) = a._svg._namedElements[n]!!
    private fun sel() = a._selection._selections.keys.toSet()
    private fun layer0() = a._svg._layers[0]._elements
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun undos() = a._history.undoSize()

    @After fun resetSelectionColour() = VSvgSelection.setColor(Color.RED)

    /** AFile2 → "external file" → the picker answers with the file → ADraw opens it. */
    private fun open(svg: String = DOC) {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "in.svg").apply { writeText(svg) }
        home = AppHost.launch() as AFile2
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        home.findViewById<View>(R.id.tv_ext_file).performClick()
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        start(shadowOf(home).nextStartedActivity)
    }

    private fun start(i: Intent) {
        a = Robolectric.buildActivity(ADraw::class.java, i).setup().get()
        AppHost.settle(1000)
        (ShadowDialog.getLatestDialog() as? DParsing)?.findViewById<View>(R.id.btn_ok)?.performClick()
        idle()
    }

    /** Document point to canvas point. */
    private fun s(x: Float, y: Float) = floatArrayOf(x, y).also { val m = Matrix(); a._svg.invertMatrix.invert(m); m.mapPoints(it) }

    /** Down at the first canvas point, moves through the rest, up at the last. */
    private fun touch(vararg pts: FloatArray, hold: Long = 0) {
        val t = SystemClock.uptimeMillis()
        fun send(act: Int, p: FloatArray) =
            MotionEvent.obtain(t, SystemClock.uptimeMillis(), act, p[0], p[1], 0).let { vsvg.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, pts[0])
        if (hold > 0) Thread.sleep(hold)
        pts.drop(1).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, pts.last())
        idle()
    }

    private fun tap(x: Float, y: Float) = touch(s(x, y))
    private fun box(e: SVGElement) = RectF(e.boundsUnmapped()).also { e._matrix?.mapRect(it) }
    private fun boxIs(e: SVGElement, l: Float, t: Float, r: Float, b: Float) =
        assertEquals("$l, $t, $r, $b", box(e).let { listOf(it.left, it.top, it.right, it.bottom) }.zip(listOf(l, t, r, b))
            .map { (x, y) -> if (Math.abs(x - y) < 0.6f) y else x }.joinToString())
    private fun hue(c: Int, of: Int) = Color.alpha(c) >= 0x7f && (c and 0xffffff) == (of and 0xffffff)
    private fun near(exp: Float, act: Float) = assertEquals(exp, act, 0.6f)

    private fun dlg(): Dialog = ShadowDialog.getLatestDialog()
    /** Clicks a tool of ADraw, then an item of the menu it opens; gives the latest dialog after. */
    private fun menu(tool: Int, item: Int): Dialog {
        a.findViewById<View>(tool).performClick()
        dlg().findViewById<View>(item).performClick()
        idle()
        return dlg()
    }
    private fun edit(item: Int) = menu(R.id.tools_edit, item)
    private fun pick(vararg pts: Pair<Float, Float>) {
        menu(R.id.tools_select, R.id.select_none)
        pts.forEach { tap(it.first, it.second) }
    }
    private fun changes(block: () -> Unit) {
        val n = undos(); block(); assertTrue("recorded in history", undos() > n)
    }
    private fun alert(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick(); idle()
    }

    private fun pixel(x: Float, y: Float): Int {
        val bmp = Bitmap.createBitmap(vsvg.width, vsvg.height, Bitmap.Config.ARGB_8888)
        vsvg.draw(Canvas(bmp))
        val p = s(x, y)
        return bmp.getPixel(p[0].toInt(), p[1].toInt())
    }

    /** MIo → Save, then the saved file read back. */
    private fun save(): SVGDoc {
        a.findViewById<View>(R.id.tools_inout).performClick()
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        ShadowDialog.getShownDialogs().last { it is MIo }.findViewById<View>(R.id.save_save).performClick()
        idle()
        return SVGParser.parseFile(a.contentResolver, File(TblMySVG.svgFile(a._viewModel._svgId))) {}!!
    }

    private fun row(d: Dialog, i: Int): View {
        idle()
        return d.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Move to layer: a new layer is added in MLayer, made current, OK. */
    private fun toNewLayer() {
        val m = edit(R.id.edit_move_to_layer)
        m.findViewById<View>(R.id.btn_add).performClick()
        row(m, 1).findViewById<View>(R.id.iv_pointer).performClick()
        m.findViewById<View>(R.id.btn_ok).performClick()
        idle()
    }

    /** A finger on a row of the layer list: held first for a drag, or slid sideways for a swipe. */
    private fun rowGesture(rv: RecyclerView, row: View, dx: Float, dy: Float, hold: Boolean) {
        val t = SystemClock.uptimeMillis()
        val x0 = row.left + row.width / 2f
        val y0 = row.top + row.height / 2f
        var dt = 0L
        fun send(act: Int, x: Float, y: Float) =
            MotionEvent.obtain(t, t + dt, act, x, y, 0).let { rv.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, x0, y0)
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        dt = SystemClock.uptimeMillis() - t
        for (k in 1..10) {
            dt += 16; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, x0 + dx * k / 10, y0 + dy * k / 10)
        }
        send(MotionEvent.ACTION_UP, x0 + dx, y0 + dy)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun selectAndTransformByTouch() {
        open()
        val A = el("a"); val B = el("b")
        tap(70f, 50f); tap(230f, 90f)
        assertEquals(setOf(A, B), sel())
        tap(390f, 200f)
        assertTrue(sel().isEmpty())
        touch(s(10f, 10f), s(150f, 100f), s(270f, 150f)) // rubber band
        assertEquals(setOf(A, B), sel())
        changes { touch(s(70f, 50f), s(70f, 50f), s(100f, 60f), hold = 250) } // move both
        boxIs(A, 50f, 30f, 150f, 90f); boxIs(B, 230f, 50f, 290f, 150f)
        pick(100f to 60f)
        changes { touch(s(150f, 90f).let { floatArrayOf(it[0] + 2, it[1] + 2) }, s(250f, 130f)) } // bottom-right handle; ratio kept
        boxIs(A, 50f, 30f, 216.67f, 130f)
        val r = box(A); val c = s(r.centerX(), r.centerY()); val top = s(r.centerX(), r.top)
        changes { touch(floatArrayOf(top[0], top[1] - 90), floatArrayOf(c[0] + 200, c[1])) } // rotator: a quarter turn
        boxIs(A, 83.33f, -3.33f, 183.33f, 163.33f)
        // MSelect
        menu(R.id.tools_select, R.id.select_canvas)
        assertTrue(a._selection.selectionIsRoot())
        menu(R.id.tools_select, R.id.select_all)
        assertEquals(layer0().toSet(), sel())
        pick(133f to 80f); menu(R.id.tools_select, R.id.select_inverse)
        assertEquals(layer0().toSet() - A, sel())
        menu(R.id.tools_select, R.id.tv_select_single); pick(260f to 100f, 110f to 230f)
        assertEquals(setOf(el("c")), sel())
        menu(R.id.tools_select, R.id.tv_select_multi); tap(260f, 100f)
        assertEquals(setOf(el("c"), B), sel())
        pick(133f to 80f); menu(R.id.tools_select, R.id.select_lock)
        assertTrue(A._locked && sel().isEmpty())
        tap(133f, 80f)
        assertTrue(sel().isEmpty())
        menu(R.id.tools_select, R.id.select_all)
        assertFalse(A in sel())
        menu(R.id.tools_select, R.id.select_unlock)
        assertFalse(A._locked)
        assertEquals(a.getString(R.string.tool_select_unlocked), toast())
        assertEquals(Color.RED, pixel(133f, 120f))
        val saved = save()._namedElements["a"]!!
        box(A).let { boxIs(saved, it.left, it.top, it.right, it.bottom) }
    }

    @Test
    fun editOneElement() {
        open()
        val A = el("a"); val T = el("t"); val L = layer0()
        pick(70f to 50f)
        for ((id, r) in listOf(
            R.id.edit_position_00 to listOf(0f, 0f, 100f, 60f), R.id.edit_position_xy to listOf(300f, 340f, 400f, 400f),
            R.id.edit_position_0y to listOf(0f, 340f, 100f, 400f), R.id.edit_position_x0 to listOf(300f, 0f, 400f, 60f),
            R.id.edit_position_center to listOf(150f, 170f, 250f, 230f))) {
            changes { edit(id) }
            boxIs(A, r[0], r[1], r[2], r[3])
        }
        val xy = edit(R.id.edit_position_more)
        listOf(R.id.et_left to "20", R.id.et_top to "20", R.id.et_right to "120", R.id.et_bottom to "180")
            .forEach { xy.findViewById<EditText>(it.first).setText(it.second) }
        changes { xy.findViewById<View>(R.id.btn_ok).performClick() }
        boxIs(A, 20f, 20f, 120f, 180f)
        changes { edit(R.id.edit_rotate_90) }
        boxIs(A, -10f, 50f, 150f, 150f)
        edit(R.id.edit_rotate_270)
        boxIs(A, 20f, 20f, 120f, 180f)
        edit(R.id.edit_rotate_45)
        near(183.85f, box(A).width())
        edit(R.id.edit_rotate_315)
        boxIs(A, 20f, 20f, 120f, 180f)
        val rot = edit(R.id.edit_rotate_more)
        rot.findViewById<EditText>(R.id.et_degree).setText("90")
        changes { rot.findViewById<View>(R.id.btn_ok).performClick() }
        boxIs(A, -10f, 50f, 150f, 150f)
        // flip, z-order, duplicate, delete on the triangle
        pick(310f to 60f)
        assertTrue(T.contains(305f, 100f) && !T.contains(375f, 100f))
        changes { edit(R.id.edit_flip_h) }
        assertTrue(!T.contains(305f, 100f) && T.contains(375f, 100f))
        changes { edit(R.id.edit_flip_v) }
        assertTrue(T.contains(330f, 115f) && !T.contains(370f, 45f))
        changes { edit(R.id.edit_zorder_top) }
        assertEquals(L.size - 1, L.indexOf(T))
        edit(R.id.edit_zorder_0); assertEquals(0, L.indexOf(T))
        edit(R.id.edit_zorder_plus); assertEquals(1, L.indexOf(T))
        edit(R.id.edit_zorder_minus); assertEquals(0, L.indexOf(T))
        changes { edit(R.id.edit_copy) }
        val copy = sel().single()
        assertTrue(copy !== T && copy in L)
        boxIs(copy, 380f, 120f, 460f, 200f)
        changes { edit(R.id.edit_delete1) }
        assertFalse(copy in L)
        // a grid cell is not deleted on its own
        val grid = el("grid") as SVGGrid
        pick(40f to 340f); tap(40f, 340f)
        assertSame(grid.getCell(0, 0), sel().single())
        edit(R.id.edit_delete1)
        assertEquals(a.getString(R.string.tool_edit_delete_grid_alert), toast())
        assertEquals(2, grid._elements.size)
        val g = el("g"); pick(240f to 240f)
        changes { edit(R.id.edit_ungroup) }
        assertFalse(g in L)
        assertEquals(setOf(el("g1"), el("g2")), sel())
        assertTrue(L.containsAll(sel()))
        val chain = el("chain") as SVGPath; pick(320f to 320f)
        changes { edit(R.id.edit_split_path) }
        assertNull(chain._next)
        assertEquals(2, sel().size)
        assertTrue(L.containsAll(sel()))
        val B = el("b"); pick(230f to 90f)
        toNewLayer()
        assertSame(a._svg._layers[1], B._parent)
        assertTrue(B in a._svg._layers[1]._elements && B !in L)
        assertEquals(0xFFFF8000.toInt(), pixel(330f, 115f))
        val sv = save()
        assertTrue(sv._layers[1]._elements.any { it._name == "b" })
        assertNull(sv._namedElements["g"])
        assertTrue(sv._namedElements["t"]!!.contains(330f, 115f))
        assertEquals(L.size, sv._layers[0]._elements.size)
    }

    @Test
    fun editSeveralElements() {
        open()
        val L = layer0(); val T = el("t"); val chain = el("chain")
        pick(310f to 60f, 320f to 320f)
        changes { edit(R.id.edit_delete2) }
        assertFalse(T in L || chain in L)
        val A = el("a"); val B = el("b"); val C = el("c")
        pick(70f to 50f, 230f to 90f, 110f to 230f)
        changes { edit(R.id.edit_space_h) }
        near(110f, box(C).left)
        changes { edit(R.id.edit_space_v) }
        near(110f, box(B).top)
        for (op in listOf<Pair<Int, (RectF) -> Float>>(R.id.edit_align_left to { it.left }, R.id.edit_align_right to { it.right },
                R.id.edit_align_top to { it.top }, R.id.edit_align_bottom to { it.bottom },
                R.id.edit_align_center_h to { it.centerX() }, R.id.edit_align_center_v to { it.centerY() },
                R.id.edit_size_h to { it.width() }, R.id.edit_size_v to { it.height() })) {
            changes { edit(op.first) }
            val v = listOf(A, B, C).map { op.second(box(it)) }
            v.forEach { near(v[0], it) }
        }
        near(100f, box(B).width()); near(100f, box(A).height())
        changes { edit(R.id.edit_group) }
        val group = sel().single() as SVGGroup
        assertEquals(listOf(A, B, C), group._elements)
        assertTrue(group in L && A !in L)
        val r = box(C)
        assertEquals(Color.BLUE, pixel(r.centerX(), r.centerY()))
        pick(240f to 240f, 40f to 340f)
        toNewLayer()
        assertEquals(setOf(el("g"), el("grid")), a._svg._layers[1]._elements.toSet())
        val sv = save()
        assertEquals(listOf("a", "b", "c"), (sv._layers[0]._elements.single() as SVGGroup)._elements.map { it._name })
        assertEquals(setOf("g", "grid"), sv._layers[1]._elements.map { it._name }.toSet())
    }

    @Test
    fun pathOperations() {
        val x = { i: Int -> 10 + 150 * i }
        // squares closed by their own last point, as the rectangle tool draws them; pair 5 is closed by Z only
        fun sq5(id: String, l: Int, t: Int, r: Int, b: Int, fill: String) = sq(id, l, t, r, b, fill).replace(" Z", " L $l,$t Z")
        open("""<svg xmlns="http://www.w3.org/2000/svg" width="910" height="140">""" + (0..4).joinToString("") {
            sq5("p$it", x(it), 10, x(it) + 80, 90, "#ff0000") + sq5("q$it", x(it) + 40, 50, x(it) + 120, 130, "#0000ff")
        } + sq("p5", x(5), 10, x(5) + 80, 90, "#ff0000") + sq("q5", x(5) + 40, 50, x(5) + 120, 130, "#0000ff") + "</svg>")
        val L = layer0(); val n = L.size
        fun pair(i: Int, op: Int): Pair<SVGPath, SVGPath> {
            val p = el("p$i") as SVGPath; val q = el("q$i") as SVGPath
            menu(R.id.tools_select, R.id.select_none)
            touch(s(x(i) - 5f, 5f), s(x(i) + 60f, 70f), s(x(i) + 125f, 135f))
            assertEquals(setOf(p, q), sel())
            changes { edit(op) }
            assertFalse(q in L)
            assertTrue(L.containsAll(sel()))
            return p to q
        }
        // the operation fails on the Z-closed pair: a toast, nothing changed
        menu(R.id.tools_select, R.id.select_none)
        touch(s(x(5) - 5f, 5f), s(x(5) + 60f, 70f), s(x(5) + 125f, 135f))
        edit(R.id.edit_pathop_union)
        assertTrue(toast().contains("out of bounds"))
        assertEquals(n, L.size)
        println("DBG1 " + toast() + " " + undos() + " " + sel().size)
        ShadowToast.reset(); edit(R.id.edit_pathop_union)
        println("DBG2 " + toast() + " " + undos() + " " + sel().size + " " + L.size)
        fun inside(i: Int, dx: Float, y: Float) = sel().any { (it as SVGPath).contains(x(i) + dx, y) }
        pair(0, R.id.edit_pathop_union)
        assertTrue(inside(0, 10f, 20f) && inside(0, 60f, 70f) && inside(0, 110f, 120f) && !inside(0, 110f, 20f))
        assertNotEquals(Color.WHITE, pixel(x(0) + 110f, 120f))
        pair(1, R.id.edit_pathop_intersect)
        boxIs(sel().single(), x(1) + 40f, 50f, x(1) + 80f, 90f)
        pair(2, R.id.edit_pathop_diff)
        assertTrue(inside(2, 10f, 20f) && !inside(2, 60f, 70f) && !inside(2, 110f, 120f))
        assertFalse(el("p2") in L)
        pair(3, R.id.edit_pathop_tile)
        assertTrue(sel().size >= 2 && inside(3, 10f, 20f) && inside(3, 60f, 70f) && inside(3, 110f, 120f))
        val (p, q) = pair(4, R.id.edit_concat)
        assertSame(q, p._next)
        assertEquals(setOf(p), sel())
        val sv = save()
        assertEquals(L.size, sv._layers[0]._elements.size)
        assertNotNull((sv._namedElements["p4"] as SVGPath)._next)
    }

    @Test
    fun inspectElement() {
        open()
        val A = el("a") as SVGPath
        pick(70f to 50f)
        val d = menu(R.id.tools_hint, R.id.help_inspect)
        assertEquals("SVGPath", d.findViewById<TextView>(R.id.tv_inspect_class).text.toString())
        assertEquals("a", d.findViewById<EditText>(R.id.et_inspect_name).text.toString())
        assertEquals("1.0", d.findViewById<TextView>(R.id.tv_inspect_opacity).text.toString())
        d.findViewById<EditText>(R.id.et_inspect_name).setText("b")
        d.findViewById<View>(R.id.btn_ok).performClick(); idle()
        assertEquals(a.getString(R.string.d_inspect_duplicate_name, "b"),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals("a", A._name)
        assertTrue(d.isShowing)
        d.findViewById<EditText>(R.id.et_inspect_name).setText("a2")
        d.findViewById<EditText>(R.id.et_inspect_path).setText("M 20,20 L 120,20 L 20,120 Z")
        d.findViewById<EditText>(R.id.et_inspect_style).setText("fill:#0000ff")
        changes { d.findViewById<View>(R.id.btn_ok).performClick(); idle(); alert(DialogInterface.BUTTON_POSITIVE) }
        assertSame(A, a._svg._namedElements["a2"])
        assertNull(a._svg._namedElements["a"])
        assertEquals(Color.BLUE, pixel(30f, 100f))
        val sv = save()._namedElements["a2"] as SVGPath
        assertTrue(sv.contains(30f, 100f) && !sv.contains(110f, 70f))
        assertTrue(sv._style!!.styleString().lowercase().contains("0000ff"))
    }

    @Test
    fun layers() {
        open()
        val S = a._svg; val L1 = S._layers[0]
        val m = menu(R.id.tools_layer, R.id.btn_add)
        changes { m.findViewById<View>(R.id.btn_add).performClick() }
        val L3 = S._layers[2]
        row(m, 1).findViewById<View>(R.id.iv_edit).performClick()
        row(m, 1).findViewById<EditText>(R.id.et_name).setText("top")
        row(m, 1).findViewById<View>(R.id.iv_edit).performClick()
        val top = S._layers[1]
        assertEquals("top", top._name)
        row(m, 1).findViewById<View>(R.id.iv_pointer).performClick()
        assertEquals(1, S._layer_current)
        assertSame(top._elements, S._elements)
        row(m, 1).findViewById<CheckBox>(R.id.cb_visible).performClick()
        assertTrue(top._visible)
        assertEquals(a.getString(R.string.m_layer_current_invisible), toast())
        row(m, 0).findViewById<CheckBox>(R.id.cb_visible).performClick()
        assertFalse(L1._visible)
        row(m, 0).findViewById<SeekBar>(R.id.sb_opacity).progress = 50
        assertEquals(0.5f, L1._opacity)
        assertEquals(0.5f, el("a")._opacityInherited)
        val rv = m.findViewById<RecyclerView>(R.id.rv)
        changes { rowGesture(rv, row(m, 2), 0f, (row(m, 0).top - row(m, 2).top) - 10f, true) } // drag the last to the top
        assertEquals(listOf(L3, L1, top), S._layers.toList())
        assertEquals(2, S._layer_current)
        changes { rowGesture(rv, row(m, 0), rv.width * 0.8f, 0f, false) } // swipe away
        assertEquals(listOf(L1, top), S._layers.toList())
        assertEquals(1, S._layer_current)
        m.findViewById<View>(R.id.btn_ok).performClick(); idle()
        assertEquals(Color.WHITE, pixel(70f, 50f)) // hidden
        a.findViewById<View>(R.id.tools_layer).performClick()
        val m2 = dlg()
        row(m2, 0).findViewById<CheckBox>(R.id.cb_visible).performClick()
        m2.findViewById<View>(R.id.btn_ok).performClick(); idle()
        assertTrue(L1._visible)
        assertNotEquals(Color.WHITE, pixel(70f, 50f))
        val sv = save()
        assertEquals(listOf(L1._name, "top"), sv._layers.map { it._name })
        assertEquals(0.5f, sv._layers[0]._opacity, 0.01f)
    }

    @Test
    fun undoRedo() {
        open()
        val S = a._svg
        fun sig(e: SVGElement): String = "${e._name}:${e.matrixString()}:" +
            if (e is SVGPath) e.dString() else if (e is SVGGroup) e._elements.joinToString(",", "[", "]") { sig(it) } else ""
        fun sig() = S._layers.joinToString("|") { sig(it) }
        val s0 = sig()
        pick(70f to 50f); touch(s(70f, 50f), s(70f, 50f), s(100f, 60f), hold = 250) // region
        edit(R.id.edit_zorder_top)
        edit(R.id.edit_copy)
        pick(230f to 60f); edit(R.id.edit_delete1)
        pick(110f to 230f, 310f to 60f); edit(R.id.edit_group)
        pick(240f to 240f); edit(R.id.edit_ungroup)
        pick(320f to 320f); edit(R.id.edit_split_path)
        menu(R.id.tools_layer, R.id.btn_add).findViewById<View>(R.id.btn_ok).performClick()
        val s1 = sig(); val n = undos()
        assertEquals(2, S._layers.size)
        a.findViewById<View>(R.id.tools_history).performClick()
        val h = dlg()
        fun label(id: Int) = h.findViewById<TextView>(id).text.toString()
        assertEquals("$n", label(R.id.tv_undo_count))
        assertEquals(a.getString(R.string.history_new), label(R.id.tv_undo_action))
        assertEquals("0", label(R.id.tv_redo_count))
        h.findViewById<View>(R.id.history_undo).performClick()
        assertEquals(1, S._layers.size)
        assertEquals("1", label(R.id.tv_redo_count))
        assertEquals(a.getString(R.string.history_delete), label(R.id.tv_redo_action))
        assertEquals(a.getString(R.string.history_pathnext), label(R.id.tv_undo_action))
        repeat(7) { h.findViewById<View>(R.id.history_undo).performClick() }
        assertEquals(s0, sig())
        assertEquals("0", label(R.id.tv_undo_count))
        assertEquals(a.getString(R.string.history_none), label(R.id.tv_undo_action))
        repeat(8) { h.findViewById<View>(R.id.history_redo).performClick() }
        assertEquals(s1, sig())
        assertEquals("${undos()}", label(R.id.tv_undo_count))
        assertEquals("0", label(R.id.tv_redo_count))
        h.findViewById<View>(R.id.btn_close).performClick()
        assertEquals(Color.RED, pixel(200f, 120f))
        val sv = save()
        assertEquals(2, sv._layers.size)
        assertNull(sv._namedElements["g"] ?: sv._namedElements["b"])
    }

    @Test
    fun copyPasteBetweenDrawings() {
        open()
        val A = el("a") as SVGPath; val B = el("b") as SVGPath
        pick(70f to 50f, 230f to 90f)
        edit(R.id.clipboard_copy)
        assertEquals(a.getString(R.string.tool_edit_clipboard_copied, 2), toast())
        a.onBackPressed()
        alert(DialogInterface.BUTTON_NEGATIVE) // leave without saving
        assertTrue(a.isFinishing)
        home.findViewById<View>(R.id.tv_a5_portrait).performClick()
        start(shadowOf(home).nextStartedActivity)
        val d2 = a._svg
        assertTrue(d2._elements.isEmpty())
        changes { menu(R.id.tools_draw, R.id.clipboard_paste).findViewById<View>(R.id.btn_ok).performClick(); idle() }
        assertEquals(listOf(A.dString(), B.dString()).sorted(), d2._elements.map { (it as SVGPath).dString() }.sorted())
        assertEquals(Color.RED, pixel(70f, 50f))
        val m = menu(R.id.tools_draw, R.id.clipboard_paste)
        m.findViewById<View>(R.id.rb_paste_0).performClick()
        m.findViewById<View>(R.id.btn_ok).performClick(); idle()
        val r = RectF(box(d2._elements[2])).apply { union(box(d2._elements[3])) }
        near(0f, r.left); near(0f, r.top)
        assertEquals(4, save()._layers[0]._elements.size)
    }

    @Test
    fun drawingSettings() {
        open()
        val A = el("a"); val ruler = a.findViewById<VRuler>(R.id.ruler)
        val d = menu(R.id.tools_settings, R.id.cb_keepratio) // keep ratio off
        listOf(R.id.cb_ruler, R.id.cb_ruler_dock, R.id.tv_ruler_red, R.id.tv_blue).forEach { d.findViewById<View>(it).performClick() }
        d.findViewById<Spinner>(R.id.spinner_ruler_step).setSelection(6) // 50
        d.findViewById<SeekBar>(R.id.sb_touch_tolerance).progress = 10
        d.findViewById<View>(R.id.btn_ok).performClick(); idle()
        assertFalse(vsvg._touchHandler._keepRatio)
        assertEquals(View.VISIBLE, ruler.visibility)
        assertTrue(a._ruler_dock)
        assertEquals(50, ruler._step)
        // ruler lines every 50 units, in red
        val rb = Bitmap.createBitmap(ruler.width, ruler.height, Bitmap.Config.ARGB_8888).also { ruler.draw(Canvas(it)) }
        val p = s(50f, 210f)
        assertTrue((-1..1).any { hue(rb.getPixel(p[0].toInt() + it, p[1].toInt()), Color.RED) })
        // selection frame in blue
        pick(70f to 50f)
        val bmp = Bitmap.createBitmap(vsvg.width, vsvg.height, Bitmap.Config.ARGB_8888).also { vsvg.draw(Canvas(it)) }
        val f = s(20f, 50f)
        assertTrue((-1..1).any { hue(bmp.getPixel(f[0].toInt() + it, f[1].toInt()), Color.BLUE) })
        // tolerance 10: 30 px off the corner misses the handle
        val corner = s(120f, 80f).let { floatArrayOf(it[0] + 30, it[1] + 30) }
        touch(corner, s(173f, 113f))
        boxIs(A, 20f, 20f, 120f, 80f)
        val d2 = menu(R.id.tools_settings, R.id.cb_ruler) // ruler off
        d2.findViewById<SeekBar>(R.id.sb_touch_tolerance).progress = 60
        d2.findViewById<View>(R.id.btn_ok).performClick(); idle()
        assertEquals(View.INVISIBLE, ruler.visibility)
        pick(70f to 50f)
        changes { touch(corner, s(173f, 113f)) } // free ratio, docked to the 50 grid
        boxIs(A, 20f, 20f, 150f, 100f)
        boxIs(save()._namedElements["a"]!!, 20f, 20f, 150f, 100f)
    }
}
