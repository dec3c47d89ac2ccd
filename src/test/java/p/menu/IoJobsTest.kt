/*
 * Drives ADraw's save, share and import jobs end to end under Robolectric, starting each time from
 * the AFile2 launcher and opening a generated SVG through a faked document picker. The helpers
 * home, open, until and menu build the user's path; sig and count then compare the in-memory
 * drawing with files parsed back from disk, and deps, addDep and status read or seed database rows
 * directly. Each test depends on work posted to the main looper, so clicks are followed by idle()
 * or until() before anything is asserted.
 */
package p.menu

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.provider.OpenableColumns
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import p.common.DB
import p.data.TblDependency
import p.data.TblMySVG
import p.paint.ADraw
import p.paint.AFile2
import p.paint.ALocal
import p.paint.DImport
import p.paint.DJpgQuality
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGGroup
import p.svg.SVGImage
import p.svg.SVGParser
import stubs.host.AppHost

/** Save, share and import from ADraw's MIo menu, each reached from the launcher as a user does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IoJobsTest {
    /**
     * The stub cloud server is started once for the whole class, before any test method runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = stubs.server.CloudServer.start()
    }

    /** Stands in for the document picker's provider: it tells the picked file's type (its bytes are registered with the resolver). */
    class Picker : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every picked Uri reports PNG, so the imported image is expected to come out as
         * SVGImage.MIME_PNG.
         */
        override fun getType(uri: Uri) = "image/png"
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** FileProvider keeps its roots in a static cache; each Robolectric test has a new files dir. */
    @Before
    fun freshProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs everything queued on the main looper now; clicks that post their work show no effect
     * until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A drawing made for the run: a red rect, a gradient circle and a group of two; the top left corner is left empty. */
    private fun drawing(w: Int, h: Int, name: String) = """<?xml version="1.0" encoding="UTF-8"?>
<svg xmlns="http://www.w3.org/2000/svg" width="$w" height="$h" viewBox="0 0 $w $h">
<defs><linearGradient id="lg1" x1="0" y1="0" x2="1" y2="0"><stop offset="0" style="stop-color:#00ff00"/><stop offset="1" style="stop-color:#0000ff"/></linearGradient></defs>
<rect id="${name}r" x="100" y="100" width="200" height="150" fill="#ff0000"/>
<circle id="${name}c" cx="300" cy="250" r="40" fill="url(#lg1)"/>
<g id="${name}g"><path id="${name}p" d="M 20 280 L 90 280 L 50 200 Z" fill="#00ff00"/><rect id="${name}s" x="330" y="20" width="50" height="40" fill="#0000ff"/></g>
</svg>"""

    private fun home(): AFile2 {
        // The read permission is granted before launch so AFile2 already holds it when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        return AppHost.launch() as AFile2
    }

    /** AFile2 → "open a drawing file" → document picker answers with the made file → ADraw. */
    private fun open(home: AFile2, w: Int, h: Int, name: String): ADraw {
        // The generated drawing is written to the cache dir and its file Uri becomes the picker's
        // answer.
        val file = File(app.cacheDir, "$name.svg").apply { writeText(drawing(w, h, name)) }
        home.findViewById<View>(R.id.tv_ext_file).performClick()
        // Taking the started-for-result intent consumes it, so each open() sees only its own
        // picker request.
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // Delivering RESULT_OK with the file Uri makes AFile2 start ADraw with a plain
        // startActivity, which the next line picks up and builds.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val draw = Robolectric.buildActivity(ADraw::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // runCatching turns any exception thrown while the drawing is still loading into false;
        // the generated drawing counts 5 (rect 1, circle 1, group 1 plus its 2 children).
        until { runCatching { count(draw._svg) == 5 }.getOrDefault(false) }
        return draw
    }

    /** Runs the main looper until the background parse has answered (at most 10 s). */
    private fun until(done: () -> Boolean) {
        // Loops in 100 ms settle steps until done() holds or 10 000 ms have passed; the final
        // assertTrue turns a timeout into a test failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) AppHost.settle(100)
        assertTrue(done())
    }

    /** ADraw's in/out tool → MIo → the item. */
    private fun menu(draw: ADraw, item: Int) {
        draw.findViewById<View>(R.id.tools_inout).performClick()
        // Dialogs from earlier menu() calls stay in the shown list, so the most recent MIo is the
        // one just opened.
        ShadowDialog.getShownDialogs().filterIsInstance<MIo>().last().findViewById<View>(item).performClick()
        idle()
    }

    /**
     * Builds a nested signature per element (simple class name, _name, fill colour/opacity, with
     * groups bracketed recursively), so two trees compare equal without sharing objects.
     */
    private fun sig(g: SVGGroup): String = g._elements.joinToString(",", "[", "]") {
        it.javaClass.simpleName + ":" + it._name + ":" + it._style?._fillColor + "/" + it._style?._fillOpacity + (if (it is SVGGroup) sig(it) else "")
    }
    /**
     * Prefixes the size, e.g. "400x300[...]", so a round trip that changes width or height also
     * fails.
     */
    private fun sig(d: SVGDoc) = "${d.width}x${d.height}" + d._layers.joinToString { sig(it) }
    /**
     * Counts every element including groups themselves: the generated drawing gives 1 + 1 + (1 +
     * 2) = 5.
     */
    private fun count(g: SVGGroup): Int = g._elements.sumOf { 1 + if (it is SVGGroup) count(it) else 0 }
    private fun count(d: SVGDoc) = d._layers.sumOf { count(it) }
    /**
     * The empty lambda is the progress callback; !! fails the test if the file cannot be parsed.
     */
    private fun parse(f: File) = SVGParser.parseFile(app.contentResolver, f) {}!!
    private fun deps(id: Long): List<String> {
        // Reads the _dependency values of every TblDependency row whose _svg_id matches, in cursor
        // order.
        val c = DB.query(TblDependency, "_svg_id=$id")
        val r = mutableListOf<String>()
        while (c.moveToNext()) r.add(c.getString(c.getColumnIndex("_dependency")))
        c.close()
        return r
    }
    /**
     * Seeds a dependency row straight into the table, bypassing the app, so copying can be checked
     * later.
     */
    private fun addDep(id: Long, dep: String) =
        DB.sql().insert(TblDependency._T, null, ContentValues().apply { put("_svg_id", id); put("_dependency", dep) })
    private fun status(id: Long) = DB.getIntMinus1(TblMySVG, "_status", id)
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    private fun alertText(d: AlertDialog) = shadowOf(d).message.toString()

    @Test
    fun saveSaveAsAndBack() {
        val home = home()
        val draw = open(home, 400, 300, "a")
        val id = draw._viewModel._svgId
        // A freshly opened drawing has status 11; after Save it reads 0.
        assertEquals(11, status(id))
        menu(draw, R.id.save_save)
        assertEquals(app.getString(R.string.a_draw_saved_svg) + id, ShadowToast.getTextOfLatestToast())
        val svg = File(TblMySVG.svgFile(id))
        assertEquals(File(app.filesDir, "$id.svg"), svg)
        assertEquals(sig(draw._svg), sig(parse(svg)))
        val thumb = File(TblMySVG.thumbnail(id))
        // The thumbnail starts with the JPEG start marker 0xFF 0xD8 and must also decode to a
        // non-empty bitmap.
        assertEquals(0xFF.toByte(), thumb.readBytes()[0]); assertEquals(0xD8.toByte(), thumb.readBytes()[1])
        assertTrue(decode(thumb).width > 0)
        assertEquals(0, status(id))
        // listed in My files
        home.findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        idle()
        val rv = home.findViewById<RecyclerView>(R.id.rv)
        assertEquals(1, rv.adapter!!.itemCount)
        // Measuring and laying out the list makes it bind child views; without this getChildAt(0)
        // has nothing to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1200)
        assertEquals(DB.getString(TblMySVG, "_name", id), rv.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("400 x 300", rv.getChildAt(0).findViewById<TextView>(R.id.tv_size).text.toString())

        // Save as: a new entry, with the dependencies copied
        addDep(id, "ann.leaf")
        menu(draw, R.id.save_as)
        // Save as moves the view model onto the new row, so _svgId changes while the first row
        // keeps its data and dependency.
        val id2 = draw._viewModel._svgId
        assertNotEquals(id, id2)
        assertEquals(0, status(id2))
        // A Save as entry is named with its own id as text.
        assertEquals(id2.toString(), DB.getString(TblMySVG, "_name", id2))
        assertEquals(sig(draw._svg), sig(parse(File(TblMySVG.svgFile(id2)))))
        assertEquals(listOf("ann.leaf"), deps(id2))
        assertEquals(listOf("ann.leaf"), deps(id))

        // saved: back closes at once; a new unsaved drawing asks, and Yes saves it
        draw.onBackPressed()
        assertTrue(draw.isFinishing)
        val draw2 = open(home, 400, 300, "b")
        // Counting shown alerts first proves the back press opens exactly one new dialog.
        val before = ShadowAlertDialog.getShownDialogs().size
        draw2.onBackPressed()
        assertEquals(before + 1, ShadowAlertDialog.getShownDialogs().size)
        val ask = alert()
        assertEquals(app.getString(R.string.a_draw_ask_save), alertText(ask))
        assertFalse(draw2.isFinishing)
        // Positive (Yes) saves the drawing, then finishes the activity, which the status 0 and
        // round-trip checks confirm.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(draw2.isFinishing)
        assertEquals(0, status(draw2._viewModel._svgId))
        assertEquals(sig(draw2._svg), sig(parse(File(TblMySVG.svgFile(draw2._viewModel._svgId)))))
    }

    /** The chooser started last: its SEND intent, checked, and the shared file read back through the provider. */
    private fun shared(draw: ADraw, type: String): Uri {
        val chooser = shadowOf(draw).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real SEND intent in EXTRA_INTENT; type, read-grant flag and
        // stream Uri are checked on that inner intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(type, send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("p.svg.fileprovider", uri.authority)
        return uri
    }
    /** The provider resolves the Uri to its file (name and size); the file is under files/images. */
    private fun file(uri: Uri): File {
        // Querying the provider with no projection yields OpenableColumns; the display name
        // locates the file under files/images and the size column must equal its length.
        val c = app.contentResolver.query(uri, null, null, null, null)!!
        assertTrue(c.moveToFirst())
        val f = File(app.filesDir, "images/" + c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
        assertEquals(f.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)))
        c.close()
        return f
    }
    private fun bitmap(uri: Uri): Bitmap = decode(file(uri))
    /**
     * use closes the stream once decoding ends, even on failure.
     */
    private fun decode(f: File): Bitmap = f.inputStream().use { BitmapFactory.decodeStream(it) }

    @Test
    fun shareJpgPngSvg() {
        val home = home()
        // At 1000 x 800 no size warning appears; the 400 x 300 drawing below does get one.
        val draw = open(home, 1000, 800, "a")
        val id = draw._viewModel._svgId
        val images = File(app.filesDir, "images")

        menu(draw, R.id.save_share_jpg)
        val dq = ShadowDialog.getLatestDialog() as DJpgQuality
        // Quality 60 is set on the seek bar before OK starts the share.
        dq.findViewById<SeekBar>(R.id.sb_quanlity).progress = 60
        dq.findViewById<View>(R.id.btn_ok).performClick()
        var uri = shared(draw, "image/jpeg")
        assertEquals(File(images, "$id.jpg"), file(uri))
        var bmp = bitmap(uri)
        assertEquals(1000, bmp.width); assertEquals(800, bmp.height)
        // The empty top-left corner comes out near white in the JPEG, while (150,150) lies inside
        // the red rect (x 100..300, y 100..250).
        assertTrue(near(Color.WHITE, bmp.getPixel(10, 10)))
        assertTrue(near(Color.RED, bmp.getPixel(150, 150)))
        // The length is kept as a number because the quality 5 export is written to the same
        // id.jpg and overwrites this file.
        val size60 = file(uri).length()
        menu(draw, R.id.save_share_jpg)
        (ShadowDialog.getLatestDialog() as DJpgQuality).apply { findViewById<SeekBar>(R.id.sb_quanlity).progress = 5 }
            .findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(file(shared(draw, "image/jpeg")).length() < size60)

        menu(draw, R.id.save_share_png)
        uri = shared(draw, "image/png")
        assertEquals(File(images, "$id.png"), file(uri))
        bmp = bitmap(uri)
        assertEquals(1000, bmp.width)
        // PNG keeps transparency and is lossless, so the empty corner has alpha 0 and the rect
        // pixel is exactly red.
        assertEquals(0, Color.alpha(bmp.getPixel(10, 10)))
        assertEquals(Color.RED, bmp.getPixel(150, 150))

        menu(draw, R.id.save_share_svg)
        uri = shared(draw, "image/svg+xml")
        assertEquals(File(images, "$id.svg"), file(uri))
        // The shared SVG must parse back to the same signature as the drawing in memory.
        assertEquals(sig(draw._svg), sig(parse(file(uri))))

        // a small drawing warns first: Stop shares nothing, Continue goes on to the quality dialog
        val small = open(home, 400, 300, "s")
        menu(small, R.id.save_share_png)
        var warn = alert()
        assertEquals(app.getString(R.string.e_export_quality, 400, 300), alertText(warn))
        // Negative (Stop) cancels: no chooser is started and no id.png is written.
        warn.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // peekNextStartedActivity does not consume the intent, and ?. allows for no activity at
        // all.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(small).peekNextStartedActivity()?.action)
        assertFalse(File(images, "${small._viewModel._svgId}.png").exists())
        menu(small, R.id.save_share_jpg)
        warn = alert()
        assertEquals(app.getString(R.string.e_export_quality, 400, 300), alertText(warn))
        // Positive (Continue) leads to the quality dialog, accepted at its default; the export
        // keeps the drawing's width of 400.
        warn.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as DJpgQuality).findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(400, bitmap(shared(small, "image/jpeg")).width)
    }

    /**
     * JPEG is lossy, so each RGB channel may differ by less than 12, e.g. RED against (245, 6, 3)
     * passes; b must be fully opaque.
     */
    private fun near(a: Int, b: Int) = Math.abs(Color.red(a) - Color.red(b)) < 12 &&
        Math.abs(Color.green(a) - Color.green(b)) < 12 && Math.abs(Color.blue(a) - Color.blue(b)) < 12 && Color.alpha(b) == 255

    @Test
    fun importLocalDrawingAsGroup() {
        val home = home()
        val src = open(home, 400, 300, "a")
        // The source is saved first so ALocal lists exactly one drawing; its dependency is added
        // afterwards, straight into the database.
        menu(src, R.id.save_save)
        val srcId = src._viewModel._svgId
        addDep(srcId, "ann.leaf")
        val srcSig = sig(src._svg._layers[0])

        val draw = open(home, 600, 500, "b")
        menu(draw, R.id.cloud_local)
        val pick = shadowOf(draw).nextStartedActivityForResult
        assertEquals(ADraw.ADRAW_REQUEST_LOCAL, pick.requestCode)
        // ALocal is built from ADraw's request intent; tapping the item's thumbnail picks it and
        // finishes the activity.
        val local = Robolectric.buildActivity(ALocal::class.java, pick.intent).setup().get()
        val rv = local.findViewById<RecyclerView>(R.id.rv)
        assertEquals(1, rv.adapter!!.itemCount)
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1200)
        rv.getChildAt(0).findViewById<View>(R.id.iv_jpg).performClick()
        assertTrue(local.isFinishing)
        // ALocal's result code and intent are handed to ADraw by hand, under the original request
        // intent.
        shadowOf(draw).receiveResult(pick.intent, shadowOf(local).resultCode, shadowOf(local).resultIntent)
        // The import completes later; one selected element signals it is done.
        until { draw._selection._selections.size == 1 }
        val top = draw._svg._elements
        // The imported layer arrives as a single new group at the end of the top level, matching
        // the source layer's signature.
        val g = top.last() as SVGGroup
        assertEquals(srcSig, sig(g))
        assertEquals(setOf(g), draw._selection._selections.keys)
        assertEquals(listOf("ann.leaf"), deps(draw._viewModel._svgId))
        // 5 original + the new group 1 + its 5 copied elements = 11.
        assertEquals(11, count(draw._svg))
    }

    @Test
    fun importPictureLinkOrEmbed() {
        val home = home()
        val draw = open(home, 400, 300, "a")
        // A 50 x 40 magenta bitmap, PNG-encoded, is the picked picture; the imported image must
        // keep that size.
        val bmp = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        val png = java.io.ByteArrayOutputStream().apply { bmp.compress(Bitmap.CompressFormat.PNG, 100, this) }.toByteArray()
        val picUri = Uri.parse("content://picker.docs/document/pic.png")
        // The Uri's authority matches the registered Picker, and the shadow resolver serves the
        // PNG bytes for it.
        Robolectric.setupContentProvider(Picker::class.java, "picker.docs")
        shadowOf(app.contentResolver).registerInputStreamSupplier(picUri) { png.inputStream() }

        // Same path twice: once choosing link, once embed, checking each image's mode, size, MIME
        // and selection.
        for ((radio, mode) in listOf(R.id.rb_link to SVGImage.MODE_LINK, R.id.rb_embed to SVGImage.MODE_EMBED)) {
            menu(draw, R.id.cloud_bitmap)
            val pick = shadowOf(draw).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
            assertEquals(listOf("image/jpeg", "image/png"), pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
            shadowOf(draw).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picUri))
            val dlg = ShadowDialog.getLatestDialog() as DImport
            dlg.findViewById<RadioButton>(radio).isChecked = true
            dlg.findViewById<View>(R.id.btn_ok).performClick()
            idle()
            val image = draw._svg._elements.last() as SVGImage
            assertEquals(mode, image._mode)
            assertEquals(50f, image._w); assertEquals(40f, image._h)
            assertEquals(SVGImage.MIME_PNG, image._mime)
            assertEquals(setOf(image), draw._selection._selections.keys)
        }
        // 3 original top-level elements plus the 2 imported images.
        assertEquals(5, draw._svg._elements.size)

        menu(draw, R.id.save_save)
        val text = File(TblMySVG.svgFile(draw._viewModel._svgId)).readText()
        // Linked mode stores the picker Uri as xlink:href, embedded mode a base64 PNG data URI;
        // both parse back at 50 x 40.
        assertTrue(text.contains("xlink:href=\"$picUri\""))
        assertTrue(text.contains("xlink:href=\"data:image/png;base64,"))
        val images = parse(File(TblMySVG.svgFile(draw._viewModel._svgId)))._elements.filterIsInstance<SVGImage>()
        assertEquals(listOf(50f to 40f, 50f to 40f), images.map { it._w to it._h })
    }
}
