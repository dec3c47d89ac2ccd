/*
 * Drives the home screen, AFile2, through Robolectric. It covers new drawings at paper sizes, the
 * My files list and its row menu, opening external files and photos from a picker, the media
 * library, the help pages, server broadcasts, the login reset and pictures shared from other apps.
 * Before each test two fresh Store providers, under the media and docs authorities, stand in for
 * MediaStore and a document picker. put writes a file to the cache, lists it in one of them and
 * registers its bytes with the resolver. Each click that starts an activity is followed by next,
 * which builds that activity from the started intent and waits for its loading, because
 * Robolectric records started activities without creating them.
 */
package p.paint

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import p.common.DB
import p.data.TblMyLedger
import p.data.TblMySVG
import p.svg.SVGImage
import stubs.host.AppHost
import stubs.server.CloudServer

/**
 * Native graphics mode lets the real Bitmap code produce the thumbnails and PNG bytes these tests
 * measure.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()

        /**
         * A 300 by 200 drawing whose two shapes carry ids r1 and c1, so a test can tell this
         * content survived opening and saving by looking those ids up.
         */
        const val SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"300\" height=\"200\">" +
            "<rect id=\"r1\" x=\"10\" y=\"10\" width=\"100\" height=\"50\" fill=\"#ff0000\"/>" +
            "<circle id=\"c1\" cx=\"200\" cy=\"100\" r=\"40\" fill=\"#0000ff\"/></svg>"
    }

    /** Lists files as MediaStore and a document picker do: rows (name, size, title, mime type, file path). Their
     *  bytes are served by ShadowContentResolver (put), as a provider's ParcelFileDescriptor fails to close on Java 17. */
    class Store : ContentProvider() {
        private lateinit var db: SQLiteDatabase
        override fun onCreate(): Boolean {
            // A null path gives an in-memory database, so each provider instance starts with an
            // empty file table.
            db = SQLiteDatabase.create(null)
            // The columns are the ones put fills: display name, size, title, mime type and the
            // file path in _data.
            db.execSQL("CREATE TABLE f(_id INTEGER PRIMARY KEY, _display_name TEXT, _size INTEGER, title TEXT, mime_type TEXT, _data TEXT)")
            return true
        }
        override fun query(uri: Uri, p: Array<String>?, sel: String?, args: Array<String>?, order: String?): Cursor {
            val id = uri.lastPathSegment?.toLongOrNull()
            return if (id != null) db.query("f", p, "_id=$id", null, null, null, null)
            else db.query("f", p, sel, args, null, null, order)
        }
        /**
         * Returns the table Uri with the new row id appended, which put hands back as the file's
         * content Uri.
         */
        override fun insert(uri: Uri, cv: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("f", null, cv))
        /**
         * The type comes from the stored mime_type of the row the Uri names.
         */
        override fun getType(uri: Uri): String = query(uri, arrayOf("mime_type"), null, null, null).use { it.moveToFirst(); it.getString(0) }
        /**
         * Rows are never changed or removed; both calls report 0 rows affected.
         */
        override fun update(uri: Uri, cv: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Two separate instances are registered, so files listed under docs do not show in the media
     * library and the other way round.
     */
    @Before fun setUp() {
        Robolectric.setupContentProvider(Store::class.java, "media")
        Robolectric.setupContentProvider(Store::class.java, "docs")
        // Granted so any storage permission check in the app passes during these tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Writes a file and lists it under [table] (a MediaStore or picker Uri); returns its content Uri. */
    private fun put(table: Uri, name: String, mime: String, bytes: ByteArray): Uri {
        // The file lives in the app cache; its path goes into _data and its bytes are what the
        // resolver serves.
        val f = File(app.cacheDir, name).apply { writeBytes(bytes) }
        val uri = app.contentResolver.insert(table, ContentValues().apply {
            // The title is the name up to its first dot, so cat.png gets the title cat.
            put("_display_name", name); put("_size", bytes.size); put("title", name.substringBefore('.'))
            put("mime_type", mime); put("_data", f.path)
        })!!
        // Opening an input stream on the new Uri then returns the file's bytes.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { f.inputStream() }
        return uri
    }

    /**
     * A blank bitmap of the asked size; the tests only check the width and height read back from
     * it.
     */
    private fun png(w: Int, h: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * The cast fails the test if the launcher does not open AFile2.
     */
    private fun home() = AppHost.launch() as AFile2

    /**
     * performClick returns true only when a click listener ran, so a button with no handler fails
     * here.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    /** Starts the activity the last click started, as Android does, and lets its loading finish. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // Fails if the last click started a different activity than the one expected.
        assertEquals(cls.name, intent.component!!.className)
        // settle gives the new activity 1.5 seconds of looper time to finish loading its drawing
        // or list.
        return Robolectric.buildActivity(cls, intent).setup().get().also { AppHost.settle(1500) }
    }

    private fun latest(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun yes() {
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted to the main thread before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The picker's answer: a content Uri to the file, fed back to AFile2 as its activity result. */
    private fun pick(home: AFile2, button: Int, uri: Uri): ADraw {
        click(home, button)
        val asked = shadowOf(home).nextStartedActivityForResult
        // The buttons must ask for the file with ACTION_OPEN_DOCUMENT; the result below answers
        // that same intent.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.action)
        // The picker's reply is modelled as RESULT_OK with the chosen file's Uri as the data.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
        return next(home, ADraw::class.java)
    }

    /** Opens an external SVG from home and saves it with Back → Yes; returns the row id. */
    private fun saved(home: AFile2, name: String): Long {
        // Each call lists a new docs row, so several saves in one test open different files.
        val draw = pick(home, R.id.tv_ext_file, put(Uri.parse("content://docs/f"), name, "image/svg+xml", SVG.toByteArray()))
        // Back asks whether to save; yes accepts, and the drawing activity must then finish.
        draw.onBackPressed()
        yes()
        assertTrue(draw.isFinishing)
        // The saved drawing's row id in TblMySVG.
        return draw._viewModel._svgId
    }

    private fun myFiles(home: AFile2): RecyclerView {
        val tab = home.findViewById<TabLayout>(R.id.tab)
        // Tab index 1 shows the saved drawings.
        tab.getTabAt(1)!!.select()
        val rv = home.findViewById<RecyclerView>(R.id.rv)
        // A RecyclerView binds no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition would give null without this 720 by 1200 layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1200)
        return rv
    }

    /**
     * Counts TblMySVG rows matching the where clause.
     */
    private fun rows(where: String) = DB.query(TblMySVG, where).use { it.count }

    @Test fun newDrawingAtPaperSizesOtherAndMaterial() {
        val home = home()
        // Expected pixel sizes at the default resolution; each landscape size is its portrait size
        // swapped.
        val papers = mapOf(R.id.tv_a5_portrait to (559 to 794), R.id.tv_a5_landscape to (794 to 559),
            R.id.tv_a4_portrait to (794 to 1123), R.id.tv_a4_landscape to (1123 to 794),
            R.id.tv_a3_portrait to (1123 to 1587), R.id.tv_a3_landscape to (1587 to 1123))
        for ((id, size) in papers) {
            click(home, id)
            // Reading the started intent also removes it from the queue, so the next pass sees
            // only its own click.
            val i = shadowOf(home).nextStartedActivity
            // The sizes travel as float extras and are rounded before comparing.
            assertEquals(size, i.getFloatExtra("ARG_WIDTH", 0f).roundToInt() to i.getFloatExtra("ARG_HEIGHT", 0f).roundToInt())
        }
        home.findViewById<RadioButton>(R.id.rb_300dpi).performClick()
        click(home, R.id.tv_a4_portrait)
        // Counted before any drawing is opened, so the later checks only see rows added by this
        // test.
        val drafts = rows("_status=11")
        var draw = next(home, ADraw::class.java)
        // With 300dpi chosen, A4 portrait becomes 2480 by 3508.
        assertEquals(2480 to 3508, draw._svg.width.roundToInt() to draw._svg.height.roundToInt())
        assertTrue(draw._svg._elements.isEmpty())
        assertEquals(drafts + 1, rows("_status=11"))
        // Other: a bad size is refused with the dialog kept open; a good one opens the canvas
        click(home, R.id.tv_other)
        val dlg = ShadowDialog.getLatestDialog() as DNew2
        dlg.findViewById<EditText>(R.id.et_width).setText("640")
        dlg.findViewById<EditText>(R.id.et_height).setText("tall")
        dlg.findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(dlg.isShowing)
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // A refused size starts no activity.
        assertEquals(null, shadowOf(home).nextStartedActivity)
        dlg.findViewById<EditText>(R.id.et_height).setText("480")
        dlg.findViewById<Button>(R.id.btn_ok).performClick()
        assertFalse(dlg.isShowing)
        draw = next(home, ADraw::class.java)
        assertEquals(640f to 480f, draw._svg.width to draw._svg.height)
        click(home, R.id.tv_new_material)
        draw = next(home, ADraw::class.java)
        assertEquals(512f to 512f, draw._svg.width to draw._svg.height)
        // The three drawings opened since drafts was read each added one row with _status 11.
        assertEquals(drafts + 3, rows("_status=11"))
    }

    @Test fun myFilesListsThumbnailsNewestFirstAndOpens() {
        val home = home()
        val first = saved(home, "one.svg")
        // The short wait keeps the two saves from getting the same time, so the newest-first order
        // is decided.
        Thread.sleep(5)
        val second = saved(home, "two.svg")
        val rv = myFiles(home)
        assertEquals(2, rv.adapter!!.itemCount)
        val top = rv.findViewHolderForAdapterPosition(0)!!.itemView
        val jpg = top.findViewById<ImageView>(R.id.iv_jpg)
        // The thumbnail's tag carries the row id, which ties the top row to the second save.
        assertEquals(second, jpg.tag)
        // The row shows the drawing's id as its name.
        assertEquals(second.toString(), top.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("300 x 200", top.findViewById<TextView>(R.id.tv_size).text)
        // The 300 by 200 drawing is scaled to a width of 200, and 200 * 200 / 300 = 133.3 gives a
        // height of 133.
        assertEquals(200 to 133, (jpg.drawable as BitmapDrawable).bitmap.run { width to height })
        assertEquals(first, rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_jpg).tag)
        jpg.performClick()
        val draw = next(home, ADraw::class.java)
        assertEquals(second, draw._viewModel._svgId)
        // Intersecting with the two ids checks both survived the save and reopen, while other
        // named elements are allowed.
        assertEquals(setOf("r1", "c1"), draw._svg._namedElements.keys.intersect(setOf("r1", "c1")))
        assertEquals(300f, draw._svg.width)
    }

    @Test fun deleteAndRenameFromTheRowMenu() {
        val home = home()
        val id = saved(home, "pic.svg")
        var rv = myFiles(home)
        // Opens the top row's popup and calls its item listener directly, as Robolectric shows no
        // real menu to tap.
        fun menu(item: Int) {
            rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_menu).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        }
        menu(R.id.mnu_rename)
        val dlg = ShadowDialog.getLatestDialog() as DRename
        // Each bad name keeps the dialog open and shows its own message: "ab" breaks the length
        // rule, "my pic" the character rule.
        for ((bad, why) in listOf("ab" to R.string.e_name_size, "my pic" to R.string.e_name_bad_char)) {
            dlg.findViewById<EditText>(R.id.et_name).setText(bad)
            dlg.findViewById<Button>(R.id.btn_ok).performClick()
            assertTrue(dlg.isShowing)
            assertEquals(app.getString(why), ShadowToast.getTextOfLatestToast())
        }
        dlg.findViewById<EditText>(R.id.et_name).setText("My_pic2")
        dlg.findViewById<Button>(R.id.btn_ok).performClick()
        assertFalse(dlg.isShowing)
        // The new name is written to the _name column of the drawing's row.
        assertEquals("My_pic2", DB.getString(TblMySVG, "_name", id))
        // Laid out again so the rebound row shows the new name.
        rv = myFiles(home)
        assertEquals("My_pic2", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_name).text)
        // Both files exist before the delete, so the next check proves the delete removed them.
        assertTrue(File(TblMySVG.svgFile(id)).exists() && File(TblMySVG.thumbnail(id)).exists())
        menu(R.id.mnu_delete)
        assertFalse(File(TblMySVG.svgFile(id)).exists() || File(TblMySVG.thumbnail(id)).exists())
        // The adapter obtained before the delete already reports no rows.
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test fun openExternalSvgAndPhoto() {
        val home = home()
        var draw = pick(home, R.id.tv_ext_file, put(Uri.parse("content://docs/f"), "ext.svg", "image/svg+xml", SVG.toByteArray()))
        // A DParsing dialog was shown while the external SVG was read.
        assertTrue(ShadowDialog.getShownDialogs().any { it is DParsing })
        assertTrue(draw._svg._namedElements.keys.containsAll(listOf("r1", "c1")))
        assertEquals(300f to 200f, draw._svg.width to draw._svg.height)
        draw = pick(home, R.id.tv_photo, put(Uri.parse("content://docs/f"), "photo.png", "image/png", png(320, 240)))
        assertEquals(320f to 240f, draw._svg.width to draw._svg.height)
        // A photo opens as a drawing of its own pixel size holding one image element, which is
        // locked.
        val img = draw._svg._elements.single() as SVGImage
        assertTrue(img._locked)
        assertEquals(app.getString(R.string.a_draw_jpgpng_locked), shadowOf(latest()).message)
    }

    @Test fun mediaLibraryListsAndOpens() {
        val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        put(media, "b_leaf.svg", "image/svg+xml", SVG.toByteArray())
        // Replacing "300" changes only the width attribute, so this file opens 330 wide and can be
        // told apart from b_leaf.svg.
        put(media, "a_sun.svg", "image/svg+xml", SVG.replace("300", "330").toByteArray())
        put(media, "cat.png", "image/png", png(64, 48))
        val home = home()
        click(home, R.id.tv_ext_media)
        val lib = next(home, AMedia::class.java)
        val rv = lib.findViewById<RecyclerView>(R.id.rv)
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1200)
        // Only the two SVG files are listed; cat.png is left out.
        assertEquals(2, rv.adapter!!.itemCount)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // a_sun.svg comes first although it was put second.
        assertEquals("a_sun.svg", row.findViewById<TextView>(R.id.tv_design_name).text)
        row.performClick()
        // Picking a row closes the library and starts the drawing from it.
        assertTrue(lib.isFinishing)
        val draw = next(lib, ADraw::class.java)
        // A width of 330 shows the picked row's file was the one opened.
        assertEquals(330f, draw._svg.width)
        assertTrue(draw._svg._namedElements.containsKey("r1"))
        click(home, R.id.tv_album)
        val photos = next(home, AMedia::class.java).findViewById<RecyclerView>(R.id.rv)
        // The album lists the one PNG.
        assertEquals(1, photos.adapter!!.itemCount)
    }

    @Test fun helpManualTipsFaqAndRateMe() {
        val home = home()
        click(home, R.id.tv_usermanual)
        val manual = next(home, AUserManual::class.java)
        assertEquals("file:///android_asset/document.html", shadowOf(manual.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // With the language set to ja the manual loads from the jp folder.
        p.common.MyPref.setPref("PREF_LANGUAGE", "ja")
        try {
            click(home, R.id.tv_usermanual)
            val jp = next(home, AUserManual::class.java)
            assertEquals("file:///android_asset/jp/document.html", shadowOf(jp.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        } finally {
            // The language and default locale are put back even if the check fails, so later tests
            // run in English.
            p.common.MyPref.setPref("PREF_LANGUAGE", ""); java.util.Locale.setDefault(java.util.Locale.US)
        }
        // tips: the start shows one; Next moves on, and the next dialog goes on from there
        val start = ShadowDialog.getShownDialogs().last { it is DTips }
        fun url(d: android.app.Dialog) = shadowOf(d.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertEquals("file:///android_asset/tips62.html", url(start))
        start.findViewById<Button>(R.id.btn_next).performClick()
        // After tips62 comes tips1, and the tips button then opens a dialog that goes on with
        // tips2.
        assertEquals("file:///android_asset/tips1.html", url(start))
        click(home, R.id.tv_tips)
        assertEquals("file:///android_asset/tips2.html", url(ShadowDialog.getLatestDialog()))
        click(home, R.id.tv_faqs)
        val faq = next(home, AFaq::class.java)
        val rv = faq.findViewById<RecyclerView>(R.id.rv)
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1200)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        val answer = row.findViewById<TextView>(R.id.tv_a)
        // Each answer stays hidden until its question is tapped.
        assertEquals(View.GONE, answer.visibility)
        row.findViewById<View>(R.id.tv_q).performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals(faq.resources.getStringArray(R.array.faq_a)[0], answer.text)
        // rate me: the store link; with no store app, the web page
        click(home, R.id.tv_rateme)
        // The first attempt uses the market Uri.
        assertEquals("market://details?id=${app.packageName}", shadowOf(home).nextStartedActivity.dataString)
        val web = "https://play.google.com/store/apps/details?id=${app.packageName}"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // From here starting an activity that nothing resolves throws, so the market link fails
        // and only the web page, which the fake browser resolves, can open.
        shadowOf(app).checkActivities(true)
        click(home, R.id.tv_rateme)
        assertEquals(web, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test fun broadcastsShownOnceAndUpgradeAlert() {
        // A nanoTime suffix keeps this message apart from broadcasts left on the server by other
        // tests.
        val msg = "Hello painters ${System.nanoTime()}"
        CloudServer.broadcast(msg)
        fun alerts() = ShadowDialog.getShownDialogs().filter { it is AlertDialog && it.isShowing }
            .map { shadowOf(it as AlertDialog).message.toString() }
        home()
        assertTrue(alerts().any { msg in it })
        // The first alert is dismissed; a second launch must not show the same broadcast again.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        home()
        assertTrue(alerts().none { msg in it })
        CloudServer.setVersion(4)
        try {
            val home = home()
            // With the server at 4 the upgrade alert is the only alert showing.
            assertEquals(listOf(app.getString(R.string.app_version_upgrade)), alerts())
            yes()
            assertEquals("market://details?id=${app.packageName}", shadowOf(home).nextStartedActivity.dataString)
            // Accepting opens the store page and closes the home screen.
            assertTrue(home.isFinishing)
        } finally {
            // Setting the server back to 3 keeps the upgrade alert out of other tests.
            CloudServer.setVersion(3)
        }
    }

    @Test fun thirteenTapsOnLoginResetUser() {
        p.common.MyPref.setPref("Uname", "ann")
        p.common.MyPref.setPref("Points", 50)
        // A ledger row is added so the reset can be seen emptying the ledger table.
        DB.sql().insertOrThrow(TblMyLedger._T, null, ContentValues().apply { put("TransactionId", 7); put("Point", 50) })
        val home = home()
        val login = home.findViewById<TextView>(R.id.tv_login)
        assertEquals("ann", login.text)
        // Twelve taps change nothing; the thirteenth clears the user name, sets the points to 0
        // and deletes every ledger row.
        repeat(12) { login.performClick() }
        assertEquals("ann", p.common.MyPref.getPref("Uname", ""))
        login.performClick()
        assertEquals("", p.common.MyPref.getPref("Uname", ""))
        assertEquals(0, p.common.MyPref.getPref("Points", -1))
        assertEquals(0, DB.query(TblMyLedger, null).use { it.count })
    }

    @Test fun sharedPictureOpensInDraw() {
        val uri = put(Uri.parse("content://docs/f"), "shared.png", "image/png", png(200, 150))
        home()
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
        // Resolving the share intent through the package manager checks that the app declares
        // ADraw as the target for shared PNG pictures.
        val target = app.packageManager.resolveActivity(send, 0)!!.activityInfo
        assertEquals(ADraw::class.java.name, target.name)
        // The activity is built straight from the share intent, as Android would start it, with no
        // home screen click.
        val draw = Robolectric.buildActivity(ADraw::class.java, send.setClassName(app, target.name)).setup().get()
        AppHost.settle(1500)
        assertEquals(200f to 150f, draw._svg.width to draw._svg.height)
        // A shared picture opens like a photo, as one locked image at its own pixel size.
        assertTrue((draw._svg._elements.single() as SVGImage)._locked)
    }
}
