/*
 * Opens the test document through AFile2's external-file picker into ADraw, then drives selection,
 * the edit menu, layers, history, clipboard and settings by dispatching touches at document points
 * and clicking menu items. Assertions read the live model (_svg, _selection, _history), pixels
 * drawn from the canvas view, and the file written by Save, parsed back with SVGParser. s maps
 * document points to canvas pixels for touches and pixel reads, and box gives an element's bounds
 * after its matrix, so most expected values below are in document units. changes wraps an action
 * and requires at least one new undo entry.
 */
package p.menu

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.os.*
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import p.data.TblMySVG
import p.paint.ADraw
import p.paint.AFile2
import p.paint.DParsing
import p.paint.R
import p.svg.*
import p.vsvg.*
import stubs.host.AppHost
import stubs.server.CloudServer

/** Selecting, editing, layers, history and settings in ADraw, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()

        /**
         * A rectangle path from corner l,t to r,b, closed with Z, in the given fill.
         */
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
    /**
     * Looks an element up by its id; a missing id ends the test through !!.
     */
    private fun el(n: String) = a._svg._namedElements[n]!!
    /**
     * The keys of the selection map, as a set so assertions ignore order.
     */
    private fun sel() = a._selection._selections.keys.toSet()
    private fun layer0() = a._svg._layers[0]._elements
    private fun looper() = shadowOf(Looper.getMainLooper())
    private fun idle() = looper().idle()
    private fun str(id: Int, vararg f: Any) = a.getString(id, *f)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun undos() = a._history.undoSize()

    /**
     * The selection colour is set on VSvgSelection itself, not on one view, so the blue chosen in
     * drawingSettings is put back to red after every test.
     */
    @After fun resetSelectionColour() = VSvgSelection.setColor(Color.RED)

    /** AFile2 → "external file" → the picker answers with the file → ADraw opens it. */
    private fun open(svg: String = DOC) {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "in.svg").apply { writeText(svg) }
        home = AppHost.launch() as AFile2
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        home.click(R.id.tv_ext_file)
        val pick = shadowOf(home).nextStartedActivityForResult
        // The external-file entry must ask the system picker with ACTION_OPEN_DOCUMENT.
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
    private fun s(x: Number, y: Number) = floatArrayOf(x.toFloat(), y.toFloat()).also { val m = Matrix(); a._svg.invertMatrix.invert(m); m.mapPoints(it) }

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

    private fun tap(x: Number, y: Number) = touch(s(x, y))
    private fun box(e: SVGElement) = RectF(e.boundsUnmapped()).also { e._matrix?.mapRect(it) }
    /**
     * Each edge within 0.6 of its expected value is replaced by that value, so a failure shows
     * only the edges that are off; 216.9 against 216.67 passes.
     */
    private fun boxIs(e: SVGElement, vararg v: Number) = box(e).let { listOf(it.left, it.top, it.right, it.bottom) }.zip(v.map { it.toFloat() })
        .map { (x, y) -> if (Math.abs(x - y) < 0.6f) y else x }.let { assertEquals(v.map { it.toFloat() }, it) }
    /**
     * At least half opaque and the same RGB as the given colour, so anti-aliased line pixels still
     * count.
     */
    private fun hue(c: Int, of: Int) = Color.alpha(c) >= 0x7f && (c and 0xffffff) == (of and 0xffffff)
    private fun near(exp: Number, act: Float) = assertEquals(exp.toFloat(), act, 0.6f)

    private fun dlg(): Dialog = ShadowDialog.getLatestDialog()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun View.type(id: Int, s: String) = (findViewById<View>(id) as TextView).setText(s)
    /** Clicks a tool of ADraw, then an item of the menu it opens; gives the latest dialog after. */
    private fun menu(tool: Int, item: Int): Dialog {
        a.click(tool)
        dlg().click(item)
        idle()
        return dlg()
    }
    private fun edit(item: Int) = menu(R.id.tools_edit, item)
    private fun select(item: Int) = menu(R.id.tools_select, item)
    private fun pick(vararg pts: Pair<Number, Number>) {
        select(R.id.select_none)
        pts.forEach { tap(it.first, it.second) }
    }
    private fun changes(block: () -> Unit) {
        // Passes only if the undo stack grew, i.e. the action was recorded in history.
        val n = undos(); block(); assertTrue("recorded in history", undos() > n)
    }
    private fun alert(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick(); idle()
    }

    private fun shot(v: View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
    /**
     * Renders the whole canvas and reads the pixel under a document point.
     */
    private fun pixel(x: Number, y: Number) = s(x, y).let { shot(vsvg).getPixel(it[0].toInt(), it[1].toInt()) }

    /** MIo → Save, then the saved file read back. */
    private fun save(): SVGDoc {
        a.click(R.id.tools_inout)
        // A positive answer is given first to any alert still showing after the tool click, so the
        // MIo dialog can be found.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        ShadowDialog.getShownDialogs().last { it is MIo }.findViewById<View>(R.id.save_save).performClick()
        idle()
        return SVGParser.parseFile(a.contentResolver, File(TblMySVG.svgFile(a._viewModel._svgId))) {}!!
    }

    private fun row(d: Dialog, i: Int): View {
        // The idle lets the RecyclerView lay out its holders before one is asked for by position.
        idle()
        return d.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Move to layer: a new layer is added in MLayer, made current, OK. */
    private fun toNewLayer() {
        val m = edit(R.id.edit_move_to_layer)
        m.click(R.id.btn_add)
        // The added layer is at row 1; its pointer makes it the target layer before OK.
        row(m, 1).click(R.id.iv_pointer)
        m.click(R.id.btn_ok)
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
        if (hold) looper().idleFor(Duration.ofMillis(800))
        dt = SystemClock.uptimeMillis() - t
        for (k in 1..10) {
            dt += 16; looper().idleFor(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, x0 + dx * k / 10, y0 + dy * k / 10)
        }
        send(MotionEvent.ACTION_UP, x0 + dx, y0 + dy)
        looper().idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun selectAndTransformByTouch() {
        open()
        val A = el("a"); val B = el("b")
        tap(70, 50); tap(230, 90); assertEquals(setOf(A, B), sel())
        tap(390, 200); assertTrue(sel().isEmpty())
        touch(s(10, 10), s(150, 100), s(270, 150)) // rubber band
        assertEquals(setOf(A, B), sel())
        // Dragging from (70,50) to (100,60) moves both by (30,10): A 20,20,120,80 becomes
        // 50,30,150,90, and B 200,40,260,140 becomes 230,50,290,150.
        changes { touch(s(70, 50), s(70, 50), s(100, 60), hold = 250) } // move both
        boxIs(A, 50, 30, 150, 90); boxIs(B, 230, 50, 290, 150)
        pick(100 to 60)
        // Pulling the bottom-right corner to (250,130) makes A 100 high; keeping its 100:60 ratio
        // gives width 166.67, so right is 50 + 166.67 = 216.67.
        changes { touch(s(150, 90).let { floatArrayOf(it[0] + 2, it[1] + 2) }, s(250, 130)) } // bottom-right handle; ratio kept
        boxIs(A, 50, 30, 216.67f, 130)
        val r = box(A); val c = s(r.centerX(), r.centerY()); val top = s(r.centerX(), r.top)
        // Grabbed 90 pixels above the top centre and pulled to 200 pixels right of the centre: a
        // quarter turn about (133.33,80) makes the box 100 wide and 166.67 high, so 83.33,-3.33 to
        // 183.33,163.33.
        changes { touch(floatArrayOf(top[0], top[1] - 90), floatArrayOf(c[0] + 200, c[1])) } // rotator: a quarter turn
        boxIs(A, 83.33f, -3.33f, 183.33f, 163.33f)
        // MSelect
        select(R.id.select_canvas); assertTrue(a._selection.selectionIsRoot())
        select(R.id.select_all); assertEquals(layer0().toSet(), sel())
        pick(133 to 80); select(R.id.select_inverse); assertEquals(layer0().toSet() - A, sel())
        // In single mode the second tap replaces the first, so only c remains; multi mode then
        // adds b.
        select(R.id.tv_select_single); pick(260 to 100, 110 to 230); assertEquals(setOf(el("c")), sel())
        select(R.id.tv_select_multi); tap(260, 100); assertEquals(setOf(el("c"), B), sel())
        // A locked element leaves the selection and can be selected neither by a tap nor by Select
        // all.
        pick(133 to 80); select(R.id.select_lock); assertTrue(A._locked && sel().isEmpty())
        tap(133, 80); assertTrue(sel().isEmpty())
        select(R.id.select_all); assertFalse(A in sel())
        select(R.id.select_unlock); assertFalse(A._locked)
        // (133,120) lies inside the rotated A, which reaches down to 163.33.
        assertEquals(str(R.string.tool_select_unlocked), toast()); assertEquals(Color.RED, pixel(133, 120))
        val saved = save()._namedElements["a"]!!
        box(A).let { boxIs(saved, it.left, it.top, it.right, it.bottom) }
    }

    @Test
    fun editOneElement() {
        open()
        val A = el("a"); val T = el("t"); val L = layer0()
        pick(70 to 50)
        // A is 100 x 60 on a 400 x 400 page: the far corner puts it at 300,340, the centre at
        // 150,170.
        for ((id, r) in listOf(
            R.id.edit_position_00 to listOf(0f, 0f, 100f, 60f), R.id.edit_position_xy to listOf(300f, 340f, 400f, 400f),
            R.id.edit_position_0y to listOf(0f, 340f, 100f, 400f), R.id.edit_position_x0 to listOf(300f, 0f, 400f, 60f),
            R.id.edit_position_center to listOf(150f, 170f, 250f, 230f))) {
            changes { edit(id) }
            boxIs(A, r[0], r[1], r[2], r[3])
        }
        val xy = edit(R.id.edit_position_more)
        listOf(R.id.et_left to "20", R.id.et_top to "20", R.id.et_right to "120", R.id.et_bottom to "180")
            .forEach { xy.type(it.first, it.second) }
        changes { xy.click(R.id.btn_ok) }
        boxIs(A, 20, 20, 120, 180)
        changes { edit(R.id.edit_rotate_90) }
        // A quarter turn of the 100 x 160 box about its centre (70,100) gives 160 x 100, so -10,50
        // to 150,150; the 270 turn after it restores the box.
        boxIs(A, -10, 50, 150, 150)
        edit(R.id.edit_rotate_270)
        boxIs(A, 20, 20, 120, 180)
        edit(R.id.edit_rotate_45)
        // Turned 45 degrees, a 100 x 160 box is (100 + 160) / sqrt 2 = 183.85 wide.
        near(183.85f, box(A).width())
        edit(R.id.edit_rotate_315)
        boxIs(A, 20, 20, 120, 180)
        val rot = edit(R.id.edit_rotate_more)
        rot.type(R.id.et_degree, "90")
        changes { rot.click(R.id.btn_ok) }
        boxIs(A, -10, 50, 150, 150)
        // flip, z-order, duplicate, delete on the triangle
        pick(310 to 60); assertTrue(T.contains(305f, 100f) && !T.contains(375f, 100f))
        changes { edit(R.id.edit_flip_h) }; assertTrue(!T.contains(305f, 100f) && T.contains(375f, 100f))
        changes { edit(R.id.edit_flip_v) }; assertTrue(T.contains(330f, 115f) && !T.contains(370f, 45f))
        changes { edit(R.id.edit_zorder_top) }; assertEquals(L.size - 1, L.indexOf(T))
        edit(R.id.edit_zorder_0); assertEquals(0, L.indexOf(T))
        edit(R.id.edit_zorder_plus); assertEquals(1, L.indexOf(T))
        edit(R.id.edit_zorder_minus); assertEquals(0, L.indexOf(T))
        changes { edit(R.id.edit_copy) }
        val copy = sel().single(); assertTrue(copy !== T && copy in L)
        // The copy is shifted by the triangle's own 80 x 80 size: 300,40,380,120 becomes
        // 380,120,460,200.
        boxIs(copy, 380, 120, 460, 200)
        changes { edit(R.id.edit_delete1) }; assertFalse(copy in L)
        // a grid cell is not deleted on its own
        val grid = el("grid") as SVGGrid
        // The first tap selects the grid and the second, on the same spot, selects cell 0,0 inside
        // it.
        pick(40 to 340); tap(40, 340); assertSame(grid.getCell(0, 0), sel().single())
        edit(R.id.edit_delete1); assertEquals(str(R.string.tool_edit_delete_grid_alert), toast())
        // Delete shows a toast instead and both cells remain.
        assertEquals(2, grid._elements.size)
        val g = el("g"); pick(240 to 240)
        changes { edit(R.id.edit_ungroup) }; assertFalse(g in L); assertEquals(setOf(el("g1"), el("g2")), sel())
        assertTrue(L.containsAll(sel()))
        val chain = el("chain") as SVGPath; pick(320 to 320)
        // After splitting, the first sub-path has no _next and each part is a separate selected
        // path in the layer.
        changes { edit(R.id.edit_split_path) }; assertNull(chain._next); assertEquals(2, sel().size)
        assertTrue(L.containsAll(sel()))
        val B = el("b"); pick(230 to 90)
        toNewLayer(); assertSame(a._svg._layers[1], B._parent); assertTrue(B in a._svg._layers[1]._elements && B !in L)
        // (330,115) is inside the flipped triangle, which stays in layer 0 and is still drawn in
        // orange.
        assertEquals(0xFFFF8000.toInt(), pixel(330, 115))
        val sv = save()
        assertTrue(sv._layers[1]._elements.any { it._name == "b" }); assertNull(sv._namedElements["g"])
        assertTrue(sv._namedElements["t"]!!.contains(330f, 115f)); assertEquals(L.size, sv._layers[0]._elements.size)
    }

    @Test
    fun editSeveralElements() {
        open()
        val L = layer0(); val T = el("t"); val chain = el("chain")
        pick(310 to 60, 320 to 320)
        // Delete with two selected removes both the triangle and the two-part chain.
        changes { edit(R.id.edit_delete2) }; assertFalse(T in L || chain in L)
        val A = el("a"); val B = el("b"); val C = el("c")
        pick(70 to 50, 230 to 90, 110 to 230)
        changes { edit(R.id.edit_space_h) }
        near(110, box(C).left)
        changes { edit(R.id.edit_space_v) }
        near(110, box(B).top)
        // Each operation must leave the chosen measure equal on all three boxes; the boxes carry
        // over from one operation to the next.
        for (op in listOf<Pair<Int, (RectF) -> Float>>(R.id.edit_align_left to { it.left }, R.id.edit_align_right to { it.right },
                R.id.edit_align_top to { it.top }, R.id.edit_align_bottom to { it.bottom },
                R.id.edit_align_center_h to { it.centerX() }, R.id.edit_align_center_v to { it.centerY() },
                R.id.edit_size_h to { it.width() }, R.id.edit_size_v to { it.height() })) {
            changes { edit(op.first) }
            val v = listOf(A, B, C).map { op.second(box(it)) }
            v.forEach { near(v[0], it) }
        }
        near(100, box(B).width()); near(100, box(A).height())
        changes { edit(R.id.edit_group) }
        // Grouping keeps the layer order a, b, c and puts the group in the layer in place of its
        // members.
        val group = sel().single() as SVGGroup; assertEquals(listOf(A, B, C), group._elements)
        assertTrue(group in L && A !in L)
        val r = box(C); assertEquals(Color.BLUE, pixel(r.centerX(), r.centerY()))
        pick(240 to 240, 40 to 340)
        // The group g and the grid move together to the new layer.
        toNewLayer(); assertEquals(setOf(el("g"), el("grid")), a._svg._layers[1]._elements.toSet())
        val sv = save()
        assertEquals(listOf("a", "b", "c"), (sv._layers[0]._elements.single() as SVGGroup)._elements.map { it._name })
        assertEquals(setOf("g", "grid"), sv._layers[1]._elements.map { it._name }.toSet())
    }

    @Test
    fun pathOperations() {
        // Pair i sits in its own column 150 units wide: p from x(i) to x(i)+80, q 40 units right
        // and down of it.
        val x = { i: Int -> 10 + 150 * i }
        // squares closed by their own last point, as the rectangle tool draws them; pair 5 is closed by Z only
        fun sq5(id: String, l: Int, t: Int, r: Int, b: Int, fill: String) = sq(id, l, t, r, b, fill).replace(" Z", " L $l,$t Z")
        open("""<svg xmlns="http://www.w3.org/2000/svg" width="910" height="140">""" + (0..4).joinToString("") {
            sq5("p$it", x(it), 10, x(it) + 80, 90, "#ff0000") + sq5("q$it", x(it) + 40, 50, x(it) + 120, 130, "#0000ff")
        } + sq("p5", x(5), 10, x(5) + 80, 90, "#ff0000") + sq("q5", x(5) + 40, 50, x(5) + 120, 130, "#0000ff") + "</svg>")
        val L = layer0(); val n = L.size
        fun pair(i: Int, op: Int): Pair<SVGPath, SVGPath> {
            val p = el("p$i") as SVGPath; val q = el("q$i") as SVGPath
            select(R.id.select_none)
            // A rubber band from above-left of p to below-right of q selects exactly the pair.
            touch(s(x(i) - 5, 5), s(x(i) + 60, 70), s(x(i) + 125, 135)); assertEquals(setOf(p, q), sel())
            // Every operation removes q from the layer, and whatever it leaves selected must be in
            // the layer.
            changes { edit(op) }; assertFalse(q in L); assertTrue(L.containsAll(sel()))
            return p to q
        }
        // the operation fails on the Z-closed pair: a toast, nothing changed
        select(R.id.select_none)
        touch(s(x(5) - 5, 5), s(x(5) + 60, 70), s(x(5) + 125, 135))
        // On the Z-closed pair the union reports an error whose toast holds "out of bounds", and
        // the layer keeps its size.
        edit(R.id.edit_pathop_union); assertTrue(toast().contains("out of bounds")); assertEquals(n, L.size)
        fun inside(i: Int, dx: Float, y: Float) = sel().any { (it as SVGPath).contains(x(i) + dx, y) }
        pair(0, R.id.edit_pathop_union)
        // The union covers p alone, the overlap and q alone, but not the empty corner at
        // x(0)+110,20.
        assertTrue(inside(0, 10f, 20f) && inside(0, 60f, 70f) && inside(0, 110f, 120f) && !inside(0, 110f, 20f))
        assertNotEquals(Color.WHITE, pixel(x(0) + 110, 120))
        pair(1, R.id.edit_pathop_intersect)
        // The intersection is the overlap: 40..80 across by 50..90.
        boxIs(sel().single(), x(1) + 40, 50, x(1) + 80, 90)
        // The difference keeps p outside q, and the result takes p2's place in the layer.
        pair(2, R.id.edit_pathop_diff); assertTrue(inside(2, 10f, 20f) && !inside(2, 60f, 70f) && !inside(2, 110f, 120f))
        assertFalse(el("p2") in L)
        pair(3, R.id.edit_pathop_tile)
        // Tiling leaves at least two pieces covering p alone, the overlap and q alone.
        assertTrue(sel().size >= 2 && inside(3, 10f, 20f) && inside(3, 60f, 70f) && inside(3, 110f, 120f))
        // Concatenation links q after p through _next and leaves only p selected.
        val (p, q) = pair(4, R.id.edit_concat); assertSame(q, p._next); assertEquals(setOf(p), sel())
        val sv = save()
        assertEquals(L.size, sv._layers[0]._elements.size); assertNotNull((sv._namedElements["p4"] as SVGPath)._next)
    }

    @Test
    fun inspectElement() {
        open()
        val A = el("a") as SVGPath
        pick(70 to 50)
        val d = menu(R.id.tools_hint, R.id.help_inspect)
        assertEquals("SVGPath", d.findViewById<TextView>(R.id.tv_inspect_class).text.toString())
        assertEquals("a", d.findViewById<EditText>(R.id.et_inspect_name).text.toString())
        assertEquals("1.0", d.findViewById<TextView>(R.id.tv_inspect_opacity).text.toString())
        d.type(R.id.et_inspect_name, "b")
        // "b" already names another element, so a message alert appears, the name stays "a" and
        // the dialog stays open.
        d.click(R.id.btn_ok); idle()
        assertEquals(str(R.string.d_inspect_duplicate_name, "b"),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()); assertEquals("a", A._name)
        assertTrue(d.isShowing)
        d.type(R.id.et_inspect_name, "a2")
        d.type(R.id.et_inspect_path, "M 20,20 L 120,20 L 20,120 Z")
        d.type(R.id.et_inspect_style, "fill:#0000ff")
        // OK opens a confirmation, and its positive button applies the new name, path and style.
        changes { d.click(R.id.btn_ok); idle(); alert(DialogInterface.BUTTON_POSITIVE) }
        assertSame(A, a._svg._namedElements["a2"]); assertNull(a._svg._namedElements["a"])
        // The new triangle holds points with x + y <= 140: (30,100) is inside, (110,70) is not.
        assertEquals(Color.BLUE, pixel(30, 100))
        val sv = save()._namedElements["a2"] as SVGPath
        assertTrue(sv.contains(30f, 100f) && !sv.contains(110f, 70f))
        assertTrue(sv._style!!.styleString().lowercase().contains("0000ff"))
    }

    @Test
    fun layers() {
        open()
        val S = a._svg; val L1 = S._layers[0]
        // Clicking btn_add in the layer menu adds one layer, and the click inside changes adds
        // another, so three exist.
        val m = menu(R.id.tools_layer, R.id.btn_add)
        changes { m.click(R.id.btn_add) }
        val L3 = S._layers[2]
        row(m, 1).click(R.id.iv_edit)
        row(m, 1).type(R.id.et_name, "top")
        // The second edit click ends renaming and keeps the typed name.
        row(m, 1).click(R.id.iv_edit)
        val top = S._layers[1]; assertEquals("top", top._name)
        // Making top current points _svg._elements at that layer's element list.
        row(m, 1).click(R.id.iv_pointer); assertEquals(1, S._layer_current); assertSame(top._elements, S._elements)
        row(m, 1).click(R.id.cb_visible); assertTrue(top._visible)
        // Clearing the current layer's visibility is refused with a toast, and the layer stays
        // visible.
        assertEquals(str(R.string.m_layer_current_invisible), toast())
        row(m, 0).click(R.id.cb_visible); assertFalse(L1._visible)
        row(m, 0).findViewById<SeekBar>(R.id.sb_opacity).progress = 50; assertEquals(0.5f, L1._opacity)
        // Opacity 50 on the first layer gives 0.5, which its element a inherits.
        assertEquals(0.5f, el("a")._opacityInherited)
        val rv = m.findViewById<RecyclerView>(R.id.rv)
        changes { rowGesture(rv, row(m, 2), 0f, (row(m, 0).top - row(m, 2).top) - 10f, true) } // drag the last to the top
        // Dragging the last row above the first gives L3, L1, top; the current index follows top
        // to 2.
        assertEquals(listOf(L3, L1, top), S._layers.toList()); assertEquals(2, S._layer_current)
        changes { rowGesture(rv, row(m, 0), rv.width * 0.8f, 0f, false) } // swipe away
        // Swiping away L3 leaves two layers and moves the current index down to 1.
        assertEquals(listOf(L1, top), S._layers.toList()); assertEquals(1, S._layer_current)
        rowGesture(rv, row(m, 1), rv.width * 0.8f, 0f, false) // the current layer stays
        assertEquals(listOf(L1, top), S._layers.toList())
        // With L1 hidden, A's area draws white.
        m.click(R.id.btn_ok); idle(); assertEquals(Color.WHITE, pixel(70, 50)) // hidden
        a.click(R.id.tools_layer)
        val m2 = dlg()
        row(m2, 0).click(R.id.cb_visible)
        m2.click(R.id.btn_ok); idle(); assertTrue(L1._visible); assertNotEquals(Color.WHITE, pixel(70, 50))
        val sv = save()
        assertEquals(listOf(L1._name, "top"), sv._layers.map { it._name })
        assertEquals(0.5f, sv._layers[0]._opacity, 0.01f)
    }

    @Test
    fun undoRedo() {
        open()
        val S = a._svg
        // A structural fingerprint: name, matrix, and the path data or, for groups, the children's
        // fingerprints in order.
        fun sig(e: SVGElement): String = "${e._name}:${e.matrixString()}:" +
            if (e is SVGPath) e.dString() else if (e is SVGGroup) e._elements.joinToString(",", "[", "]") { sig(it) } else ""
        fun sig() = S._layers.joinToString("|") { sig(it) }
        val s0 = sig()
        // Eight recorded actions follow: the move, z-order, copy, delete, group, ungroup, split
        // and the new layer.
        pick(70 to 50); touch(s(70, 50), s(70, 50), s(100, 60), hold = 250) // region
        edit(R.id.edit_zorder_top)
        edit(R.id.edit_copy)
        pick(230 to 60); edit(R.id.edit_delete1)
        pick(110 to 230, 310 to 60); edit(R.id.edit_group)
        pick(240 to 240); edit(R.id.edit_ungroup)
        pick(320 to 320); edit(R.id.edit_split_path)
        menu(R.id.tools_layer, R.id.btn_add).click(R.id.btn_ok)
        val s1 = sig(); val n = undos(); assertEquals(2, S._layers.size)
        a.click(R.id.tools_history)
        val h = dlg()
        fun label(id: Int) = h.findViewById<TextView>(id).text.toString()
        assertEquals("$n", label(R.id.tv_undo_count))
        assertEquals(str(R.string.history_new), label(R.id.tv_undo_action))
        assertEquals("0", label(R.id.tv_redo_count))
        // One undo takes away the added layer and fills the redo side with one step.
        h.click(R.id.history_undo); assertEquals(1, S._layers.size); assertEquals("1", label(R.id.tv_redo_count))
        assertEquals(str(R.string.history_delete), label(R.id.tv_redo_action))
        assertEquals(str(R.string.history_pathnext), label(R.id.tv_undo_action))
        // Seven more undos empty the stack and give the document back exactly as opened.
        repeat(7) { h.click(R.id.history_undo) }; assertEquals(s0, sig()); assertEquals("0", label(R.id.tv_undo_count))
        assertEquals(str(R.string.history_none), label(R.id.tv_undo_action))
        repeat(8) { h.click(R.id.history_redo) }; assertEquals(s1, sig())
        assertEquals("${undos()}", label(R.id.tv_undo_count)); assertEquals("0", label(R.id.tv_redo_count))
        // (200,120) is inside the copy of A, shifted by its 100 x 60 size from 50,30,150,90 to
        // 150,90,250,150, and b, which drew there before, is deleted.
        h.click(R.id.btn_close); assertEquals(Color.RED, pixel(200, 120))
        val sv = save()
        // Neither g, ungrouped, nor b, deleted, is saved.
        assertEquals(2, sv._layers.size); assertNull(sv._namedElements["g"] ?: sv._namedElements["b"])
    }

    @Test
    fun copyPasteBetweenDrawings() {
        open()
        val A = el("a") as SVGPath; val B = el("b") as SVGPath
        pick(70 to 50, 230 to 90)
        // The toast reports how many elements went to the clipboard.
        edit(R.id.clipboard_copy); assertEquals(str(R.string.tool_edit_clipboard_copied, 2), toast())
        a.onBackPressed()
        // The negative answer leaves without saving, and the activity must finish.
        alert(DialogInterface.BUTTON_NEGATIVE) // leave without saving
        assertTrue(a.isFinishing)
        home.click(R.id.tv_a5_portrait)
        start(shadowOf(home).nextStartedActivity)
        val d2 = a._svg; assertTrue(d2._elements.isEmpty())
        // Pasting into the empty A5 drawing must give the two paths with identical path data.
        changes { menu(R.id.tools_draw, R.id.clipboard_paste).click(R.id.btn_ok); idle() }
        assertEquals(listOf(A.dString(), B.dString()).sorted(), d2._elements.map { (it as SVGPath).dString() }.sorted())
        assertEquals(Color.RED, pixel(70, 50))
        val m = menu(R.id.tools_draw, R.id.clipboard_paste)
        m.click(R.id.rb_paste_0)
        m.click(R.id.btn_ok); idle()
        // The second paste with rb_paste_0 adds elements 2 and 3, whose joint box must start at
        // 0,0.
        val r = RectF(box(d2._elements[2])).apply { union(box(d2._elements[3])) }
        near(0, r.left); near(0, r.top); assertEquals(4, save()._layers[0]._elements.size)
    }

    @Test
    fun drawingSettings() {
        open()
        val A = el("a"); val ruler = a.findViewById<VRuler>(R.id.ruler)
        // The menu click itself clears keep ratio, checked after OK through _keepRatio.
        val d = menu(R.id.tools_settings, R.id.cb_keepratio) // keep ratio off
        listOf(R.id.cb_ruler, R.id.cb_ruler_dock, R.id.tv_ruler_red, R.id.tv_blue).forEach { d.click(it) }
        d.findViewById<Spinner>(R.id.spinner_ruler_step).setSelection(6) // 50
        d.findViewById<SeekBar>(R.id.sb_touch_tolerance).progress = 10
        d.click(R.id.btn_ok); idle(); assertFalse(vsvg._touchHandler._keepRatio)
        assertEquals(View.VISIBLE, ruler.visibility); assertTrue(a._ruler_dock); assertEquals(50, ruler._step)
        // ruler lines every 50 units, in red
        val rb = shot(ruler)
        // Ruler lines fall every 50 units, so the pixel at x 50 (give or take one pixel) must be
        // red.
        val p = s(50, 210); assertTrue((-1..1).any { hue(rb.getPixel(p[0].toInt() + it, p[1].toInt()), Color.RED) })
        // selection frame in blue
        pick(70 to 50)
        val bmp = shot(vsvg)
        // The selection frame runs along A's left edge at x 20 and must be drawn in blue.
        val f = s(20, 50); assertTrue((-1..1).any { hue(bmp.getPixel(f[0].toInt() + it, f[1].toInt()), Color.BLUE) })
        // tolerance 10: 30 px off the corner misses the handle
        val corner = s(120, 80).let { floatArrayOf(it[0] + 30, it[1] + 30) }
        // With tolerance 10 the touch 30 pixels off the corner misses the handle, and A keeps
        // 20,20,120,80.
        touch(corner, s(173, 113))
        boxIs(A, 20, 20, 120, 80)
        val d2 = menu(R.id.tools_settings, R.id.cb_ruler) // ruler off
        d2.findViewById<SeekBar>(R.id.sb_touch_tolerance).progress = 60
        d2.click(R.id.btn_ok); idle(); assertEquals(View.INVISIBLE, ruler.visibility)
        pick(70 to 50)
        changes { touch(corner, s(173, 113)) } // free ratio, docked to the 50 grid
        // Tolerance 60 catches the handle; with free ratio and 50-unit docking, the drag to
        // (173,113) puts the corner at 150,100.
        boxIs(A, 20, 20, 150, 100)
        boxIs(save()._namedElements["a"]!!, 20, 20, 150, 100)
    }
}
