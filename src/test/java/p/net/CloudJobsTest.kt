/*
 * Robolectric tests that drive the app's cloud account, publishing, store, materials and font
 * features from the launcher, talking to a local server started once for the whole class. Users
 * and drawings are created directly through the network helpers (NRegister, NSvgPublisher,
 * NAd2point), and each outcome is then checked through the activities and dialogs a user would
 * tap, and through MyPref and DB. The helpers at the top make up one tapping vocabulary: click
 * asserts that a listener ran, idle advances the main looper, settle waits on server replies, and
 * next or start bring up the activity an earlier tap asked for. Server data outlives each test, so
 * every test builds its names from uname to keep its rows apart. FontDocs serves one fixed file
 * under one display name for the font-import steps.
 */
package p.net

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import p.common.DB
import p.common.MyPref
import p.data.TblCloudSVG
import p.data.TblDependency
import p.data.TblDlFont
import p.data.TblMyLedger
import p.data.TblMyPublish
import p.data.TblMySVG
import p.menu.MIo
import p.paint.ADraw
import p.paint.AFile2
import p.paint.DImport
import p.paint.DText
import p.paint.R
import p.svg.SVGGroup
import p.svg.SVGParser
import stubs.host.AppHost
import stubs.server.CloudServer

/** A document provider as the picker hands back: its uris end in an id, and the file's name is its display name. */
class FontDocs : ContentProvider() {
    /**
     * Static so the test can set it before the provider is registered. It must hold a file before
     * any uri is opened.
     */
    companion object { var file: File? = null }
    /**
     * Ignores the uri, projection and selection and always answers with a single row. The import
     * therefore names the copy fonts/Docs.ttf, not after the "42" at the end of the uri.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("Docs.ttf")) }
    /**
     * Every uri, in any mode, opens the same file read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun onCreate() = true
    /**
     * The remaining operations do nothing and return null or 0, so the provider can only be read.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** Cloud account and store jobs, each from the launcher as a user does, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CloudJobsTest {
    companion object {
        /**
         * Runs once before any test. Accounts and publishes made by one test stay on the server
         * for the tests that follow.
         */
        @BeforeClass @JvmStatic fun server() = CloudServer.start()
        /**
         * Every account is created with this password. Failing attempts use "password0" or
         * "password2" instead.
         */
        const val PW = "password1"
        /**
         * A 300×200 drawing with exactly two elements, a rect and a circle. This is why an opened
         * purchase shows 2 elements and an imported one becomes a group of 2.
         */
        const val SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"300\" height=\"200\">" +
            "<rect x=\"10\" y=\"10\" width=\"100\" height=\"50\" fill=\"#ff0000\"/><circle cx=\"200\" cy=\"100\" r=\"40\"/></svg>"
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Makes a name unique across tests on the shared server, e.g. "u" followed by the current
     * nanoTime.
     */
    private fun uname(p: String) = p + System.nanoTime()
    private fun str(id: Int) = app.getString(id)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * The newest shown dialog of type T. dialog() instead returns whatever opened last, which may
     * be some other dialog.
     */
    private inline fun <reified T : Dialog> shown() = ShadowDialog.getShownDialogs().filterIsInstance<T>().last()
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    private fun alertText() = shadowOf(alert()).message.toString()
    /**
     * Fails the test when the view has no click listener, because performClick then returns false.
     */
    private fun click(v: View) = assertTrue(v.performClick())
    private fun click(d: Dialog, id: Int) = click(d.findViewById<View>(id))
    private fun click(a: Activity, id: Int) = click(a.findViewById<View>(id))
    /**
     * Click, then wait for any server round trip the click started.
     */
    private fun go(d: Dialog, id: Int) { click(d, id); settle() }
    private fun go(a: Activity, id: Int) { click(a, id); settle() }
    private fun type(d: Dialog, id: Int, s: String) = d.findViewById<EditText>(id).setText(s)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Advances the main looper clock by ms, running the delayed work that falls due. This is
     * enough for steps that make no network call.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Gives AppHost.settle 1500 ms. The helpers use it after any tap that waits on the server.
     */
    private fun settle() = AppHost.settle(1500)
    /**
     * Grants storage read first so the launcher's file access is allowed. The cast requires
     * AppHost.launch to start AFile2.
     */
    private fun home(): AFile2 {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        return AppHost.launch() as AFile2
    }
    /**
     * Robolectric only records started intents, so the test builds the activity itself from the
     * intent. The assertion first proves that the intent targets the expected class.
     */
    private fun <T : Activity> start(intent: Intent, cls: Class<T>): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }
    /**
     * Consumes the oldest intent recorded on from, so calls must follow the order in which
     * activities were started.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>) = start(shadowOf(from).nextStartedActivity, cls)
    /**
     * Code 201 means registered. Later steps rely on the new account being the signed-in one: in
     * publishTheOpenDrawing the publish menu stops refusing right after this call.
     */
    private fun signUp(u: String) = assertEquals(201, NRegister.register(u, PW, "", ""))
    /**
     * With a user signed in, the login icon opens AMe instead of the sign-in dialog.
     */
    private fun me(home: AFile2): AMe { click(home, R.id.iv_login); return next(home, AMe::class.java) }
    /**
     * The 100 ms idle lets the tab's selection handler load its list.
     */
    private fun tab(a: Activity, i: Int) { a.findViewById<TabLayout>(R.id.tab).getTabAt(i)!!.select(); idle(100) }
    /** The bound rows of a list, laid out on a tall screen. */
    private fun rows(rv: RecyclerView): List<View> {
        // Measures and lays the list out at 720×4000 so its adapter binds rows. Only rows that fit
        // within those 4000 px become children and are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
    private fun texts(rv: RecyclerView, id: Int) = rows(rv).map { it.text(id) }
    /**
     * Throws NoSuchElementException when no laid-out row shows the text.
     */
    private fun row(rv: RecyclerView, id: Int, text: String) = rows(rv).first { it.text(id) == text }
    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.rv)
    /**
     * Only the first layer is read, which is where the tests' drawings keep their elements.
     */
    private fun elements(draw: ADraw) = draw._svg._layers[0]._elements

    /** Data made for the run: a drawing and its one-colour thumbnail written as ADraw does, published by the signed-in user. */
    private fun publish(name: String, price: Int, tags: String, subject: Int, genre: Int, color: Int = Color.RED): Int {
        // Every publish reuses slot 1 of TblMySVG, overwriting the drawing and thumbnail of the
        // previous call, so publishes must run one after another.
        File(TblMySVG.svgFile(1)).writeText(SVG)
        // A single colour lets searchGetBuyOpenAndImport recognise the thumbnail by its centre
        // pixel.
        val bmp = Bitmap.createBitmap(200, 233, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // JPEG is lossy, so the colour read back is only near the one written.
        File(TblMySVG.thumbnail(1)).outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // 300 and 200 repeat the SVG's width and height. Callers expect code 301 on success.
        return NSvgPublisher(1, name, price, tags, subject, genre, 300, 200).publish()
    }

    /** A picker started by `from` answers with a file. */
    private fun pick(from: Activity, f: File) =
        shadowOf(from).receiveResult(shadowOf(from).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
    /**
     * Opens the in/out tools menu dialog MIo and taps item in it.
     */
    private fun menu(draw: ADraw, item: Int) { click(draw, R.id.tools_inout); click(shown<MIo>(), item); idle(100) }
    /** DCloudPublish: to its last page, the fields, Publish. */
    private fun publishDialog(name: String, points: String, tags: String): DCloudPublish {
        // Two OK taps, each followed by a 1000 ms idle, page forward to the fields. The final OK
        // waits on the upload, and the dialog is returned so the caller can see whether it stayed
        // open.
        val d = shown<DCloudPublish>()
        repeat(2) { click(d, R.id.btn_ok); idle(1000) }
        type(d, R.id.et_svgname, name); type(d, R.id.et_points, points); type(d, R.id.et_description, tags)
        go(d, R.id.btn_ok)
        return d
    }
    /** DCheckout on a list row: the preview and commission answer, then Get. */
    private fun checkout(rv: RecyclerView, name: String, get: Boolean = true): DCheckout {
        // Tapping a row's thumbnail opens DCheckout. settle lets the preview load, and the
        // assertion checks that the preview view is visible.
        click(row(rv, R.id.tv_svgname, name).findViewById<View>(R.id.iv_jpg))
        settle()
        val d = dialog() as DCheckout
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.vsimplesvg).visibility)
        // With get false, the caller can inspect the commission and the Get button before anything
        // is bought.
        if (get) go(d, R.id.btn_get)
        return d
    }

    @Test
    fun registerAndSignIn() {
        val home = home()
        val u = uname("u")
        click(home, R.id.iv_login)
        click(dialog(), R.id.btn_new)
        val on = dialog() as DSignOn
        // Each step taps Next and idles 1000 ms. A rejected field shows a toast and keeps the user
        // on the same form.
        val step = { click(on, R.id.btn_next); idle(1000) }
        step()
        // A two-letter name is refused as too short.
        type(on, R.id.et_uname, "ab"); step()
        assertEquals(str(R.string.d_login2_uname_too_short), toast())
        type(on, R.id.et_uname, u); type(on, R.id.et_password1, PW); type(on, R.id.et_password2, "password2"); step()
        assertEquals(str(R.string.d_login2_password_not_match), toast())
        type(on, R.id.et_password2, PW); step()
        type(on, R.id.et_email, "bad"); step()
        assertEquals(str(R.string.d_login2_email_invalid), toast())
        // Once every field passes, settle waits for registration. The dialog then closes, the
        // launcher shows the name and Points starts at 0.
        type(on, R.id.et_email, "me@mail.example"); type(on, R.id.et_wechat, "wx_me"); step()
        settle()
        assertEquals(str(R.string.code_registered), toast())
        assertFalse(on.isShowing)
        assertEquals(u, home.text(R.id.tv_login))
        assertEquals(0, MyPref.getPref("Points", -1))
        // sign out (13 taps on the name), then sign in with a wrong and the right password
        repeat(13) { click(home, R.id.tv_login) }
        // An emptied Uname preference proves the 13 taps signed the user out.
        assertEquals("", MyPref.getPref("Uname", ""))
        click(home, R.id.iv_login)
        click(dialog(), R.id.btn_old)
        val sin = dialog() as DSignIn
        // A wrong password gets the code_authenticate toast. The dialog stays open with Next
        // enabled again, so the user can retry.
        type(sin, R.id.et_uname, u); type(sin, R.id.et_password, "password2"); go(sin, R.id.btn_next)
        assertEquals(str(R.string.code_authenticate), toast())
        assertTrue(sin.isShowing && sin.findViewById<View>(R.id.btn_next).isEnabled)
        type(sin, R.id.et_password, PW); go(sin, R.id.btn_next)
        assertEquals(str(R.string.code_loggedin), toast())
        assertFalse(sin.isShowing)
        assertEquals(u, MyPref.getPref("Uname", ""))
    }

    @Test
    fun accountPointsPreferencesPublishesAndLedger() {
        val u = uname("acc")
        signUp(u)
        // Listed stays published while Gone is withdrawn, so each should appear under a different
        // tab of AMe.
        assertEquals(301, publish("Listed_$u", 0, "", 1, 1))
        assertEquals(301, publish("Gone_$u", 5, "", 1, 1))
        assertEquals(401, NSvgWithdrawer("Gone_$u").withdraw())
        // Credits 3 ad points, the balance the next assertions read.
        assertEquals(401, NAd2point.ad2point(3))
        val home = home()
        var me = me(home)
        assertEquals(u, me.text(R.id.tv_uname))
        assertEquals("3", me.text(R.id.tv_points))
        // Sync pulls the user's publishes and ledger from the server before the tabs are read.
        go(me, R.id.iv_sync)
        tab(me, 2)
        assertEquals(listOf("Listed_$u"), texts(rv(me), R.id.tv_name))
        // Reads AMe's private cursor by reflection so the next step can prove that changing tabs
        // closes it.
        val listed = AMe::class.java.getDeclaredField("_cursor").apply { isAccessible = true }.get(me) as Cursor
        tab(me, 3)
        // the list shown before lets go of its cursor
        assertTrue(listed.isClosed)
        assertEquals(listOf("Gone_$u"), texts(rv(me), R.id.tv_name))
        tab(me, 4)
        // Before sync the ledger list holds a single item, and that first row is dropped when the
        // entries are read below.
        assertEquals(1, rv(me).adapter!!.itemCount)
        go(me, R.id.iv_sync)
        assertEquals(listOf("ad 3"), rows(rv(me)).drop(1).map { it.text(R.id.tv_product) + " " + it.text(R.id.tv_point) })
        // preferences: full screen, off then on, as ADraw applies it
        tab(me, 1)
        // Turning full screen off stores false. ADraw reads the preference when it gains focus.
        me.findViewById<View>(R.id.cb_fullscreen).performClick()
        assertFalse(MyPref.getPref("PREF_FULLSCREEN", true))
        click(home, R.id.tv_a5_portrait)
        val draw = next(home, ADraw::class.java)
        // Robolectric does not deliver window focus, so it is called by hand. With full screen
        // off, the default system-bar behaviour is expected, and swipe-to-show once it is back on.
        draw.onWindowFocusChanged(true)
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, draw.window.insetsController!!.systemBarsBehavior)
        me.findViewById<View>(R.id.cb_fullscreen).performClick()
        draw.onWindowFocusChanged(true)
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, draw.window.insetsController!!.systemBarsBehavior)
        // minimum selection size: a flat line's selection box grows to it
        val sb = me.findViewById<SeekBar>(R.id.sb_selection_size)
        sb.progress = 20
        // Setting progress from code does not end a touch, so the listener is called directly to
        // save the value and update the label.
        shadowOf(sb).onSeekBarChangeListener.onStopTrackingTouch(sb)
        assertEquals("20", me.text(R.id.tv_selection_size))
        // The greedy regex replaces the rect and circle with a flat 100-unit line from (10,50) to
        // (110,50). Its own bounds have zero height.
        val f = File(app.cacheDir, "line.svg").apply { writeText(SVG.replace(Regex("<rect.*</svg>"), "<path d=\"M 10 50 L 110 50\" stroke=\"#000000\"/></svg>")) }
        val box = SVGParser.parseFile(app.contentResolver, f) {}!!._layers[0]._elements[0].boundsUnmapped()
        // With a minimum size of 20, the zero-height box grows to height 40 while the 100 width is
        // left as it is.
        assertEquals(listOf(100f, 40f), listOf(box.width(), box.height()))
        // language: AMe restarts in it
        me.findViewById<View>(R.id.rb_language_japanese).performClick()
        assertEquals("ja", MyPref.getPref(AMe.PREF_LANGUAGE, ""))
        // Choosing Japanese stores "ja" and finishes AMe. The replacement activity started after
        // that runs with the ja locale.
        assertTrue(me.isFinishing)
        me = next(me, AMe::class.java)
        assertEquals("ja", me.resources.configuration.locales[0].language)
    }

    @Test
    fun changePasswordAndContact() {
        val u = uname("pw")
        signUp(u)
        val me = me(home())
        click(me, R.id.iv_change_password)
        val d = dialog() as DChangePassword
        // A wrong current password is refused with a toast, and the dialog stays open.
        type(d, R.id.et_current, "password0"); type(d, R.id.et_new1, "password2"); type(d, R.id.et_new2, "password2")
        click(d, R.id.btn_ok)
        assertEquals(str(R.string.d_change_password_current_wrong), toast())
        type(d, R.id.et_current, PW)
        go(d, R.id.btn_ok)
        assertEquals(str(R.string.code_updated), toast()); assertFalse(d.isShowing)
        // After the change, the old password gets 101 and the new one 202.
        assertEquals(101, NLogin.login(u, PW))
        assertEquals(202, NLogin.login(u, "password2"))
        // Email and WeChat follow the same flow. The old password is refused first, then a bad
        // value with the right password keeps OK enabled, then a good value is saved.
        for ((button, value) in listOf(R.id.iv_change_email to "new@mail.example", R.id.iv_change_wechat to "wx_new")) {
            click(me, button)
            val c = dialog() as DChangeContact
            type(c, R.id.et_password, PW); type(c, R.id.et_contact, value)
            click(c, R.id.btn_ok)
            assertEquals(str(R.string.d_change_password_current_wrong), toast())
            // "bad" is refused as an email, and 129 characters are refused as a WeChat id.
            type(c, R.id.et_password, "password2"); type(c, R.id.et_contact, if (button == R.id.iv_change_email) "bad" else "x".repeat(129))
            click(c, R.id.btn_ok)
            assertTrue(c.findViewById<View>(R.id.btn_ok).isEnabled)
            type(c, R.id.et_contact, value)
            go(c, R.id.btn_ok)
            assertEquals(str(R.string.code_updated), toast())
            assertFalse(c.isShowing)
        }
    }

    @Test
    fun publishTheOpenDrawing() {
        val home = home()
        click(home, R.id.tv_ext_file)
        // The launcher's file button starts a picker, which answers with a fresh copy of SVG.
        // ADraw then opens it.
        pick(home, File(app.cacheDir, "d.svg").apply { writeText(SVG) })
        val draw = next(home, ADraw::class.java)
        menu(draw, R.id.cloud_publish)
        // Publishing while signed out is refused with an alert.
        assertEquals(str(R.string.a_draw_login_before_publish), alertText())
        val u = uname("pub")
        signUp(u)
        menu(draw, R.id.cloud_publish)
        // "bad name" contains a space and is refused. The dialog stays on its last page, so only
        // the name is retyped.
        val d = publishDialog("bad name", "4", "sunny_$u")
        assertEquals(str(R.string.d_publish_svgname_invalid), toast())
        type(d, R.id.et_svgname, "Tree_$u")
        go(d, R.id.btn_ok)
        assertEquals(str(R.string.code_uploaded), toast())
        assertFalse(d.isShowing)
        // in the cloud search by its tag, and in my publishes
        click(home, R.id.tv_cloud)
        val cloud = next(home, ACloud2::class.java)
        cloud.findViewById<EditText>(R.id.et_tag).setText("sunny_$u")
        go(cloud, R.id.ib_search)
        // The unique tag finds only this drawing, shown with its price of 4.
        assertEquals(listOf("Tree_$u 4"), rows(rv(cloud)).map { it.text(R.id.tv_svgname) + " " + it.text(R.id.tv_points) })
        val me = me(home)
        go(me, R.id.iv_sync)
        tab(me, 2)
        assertEquals(listOf("Tree_$u"), texts(rv(me), R.id.tv_name))
        // a linked image is refused
        menu(draw, R.id.cloud_bitmap)
        val png = File(app.cacheDir, "p.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A 40×30 PNG is picked, and DImport is told to link it instead of embedding it.
        pick(draw, png)
        val imp = dialog() as DImport
        imp.findViewById<View>(R.id.rb_link).performClick(); click(imp, R.id.btn_ok)
        menu(draw, R.id.cloud_publish)
        assertTrue(publishDialog("Linked_$u", "0", "").isShowing)
        // A drawing with a linked image cannot be published; the dialog stays open with the
        // hasimagelink toast.
        assertEquals(str(R.string.d_publish_hasimagelink), toast())
    }

    @Test
    fun searchGetBuyOpenAndImport() {
        val a = uname("art")
        signUp(a)
        // Free and Paid share subject 6 and genre 2. Other is in subject 7, so the search below
        // must leave it out.
        assertEquals(301, publish("Free_$a", 0, "sea", 6, 2, Color.RED))
        assertEquals(301, publish("Paid_$a", 3, "sea", 6, 2, Color.BLUE))
        assertEquals(301, publish("Other_$a", 0, "sea", 7, 2))
        val home = home()
        fun search(cloud: ACloud2): RecyclerView {
            cloud.findViewById<Spinner>(R.id.spinner_subject).setSelection(6)
            cloud.findViewById<Spinner>(R.id.spinner_genre).setSelection(2)
            idle(100)
            // The tag field holds the artist's name, which keeps results to this test's publishes.
            cloud.findViewById<EditText>(R.id.et_tag).setText(a)
            go(cloud, R.id.ib_search)
            return rv(cloud)
        }
        click(home, R.id.tv_cloud)
        var cloud = next(home, ACloud2::class.java)
        var rv = search(cloud)
        assertEquals(setOf("Free_$a", "Paid_$a"), texts(rv, R.id.tv_svgname).toSet())
        // Glide shows each published thumbnail
        AppHost.settle(3000)
        for ((name, color) in listOf("Free_$a" to Color.RED, "Paid_$a" to Color.BLUE)) {
            val dr = row(rv, R.id.tv_svgname, name).findViewById<ImageView>(R.id.iv_jpg).drawable
            assertTrue("$name: $dr", dr is BitmapDrawable)
            val px = (dr as BitmapDrawable).bitmap.run { getPixel(width / 2, height / 2) }
            // Each channel divided by 128 and times 255 snaps to 0 or 255, absorbing JPEG error. A
            // red pixel of (250, 3, 1) becomes (255, 0, 0), which is Color.RED.
            assertEquals(color, Color.rgb(Color.red(px) / 128 * 255, Color.green(px) / 128 * 255, Color.blue(px) / 128 * 255))
        }
        // own drawing refused
        checkout(rv, "Paid_$a")
        // A seller cannot check out their own drawing.
        assertEquals(str(R.string.d_checkout_buyer_seller_same), alertText())
        dialog().dismiss()
        // a buyer with no points cannot get the paid one; with ad points he buys it and it opens
        signUp(uname("buy"))
        click(home, R.id.tv_cloud)
        cloud = next(home, ACloud2::class.java)
        rv = search(cloud)
        var d = checkout(rv, "Paid_$a", get = false)
        // The paid drawing costs 3 and shows a commission of 1, and Get stays disabled with 0
        // points.
        assertEquals("1", d.findViewById<TextView>(R.id.tv_commission).text.toString())
        assertFalse(d.findViewById<View>(R.id.btn_get).isEnabled)
        d.dismiss()
        // 4 points cover price 3 plus commission 1, so the balance is 0 after buying.
        assertEquals(401, NAd2point.ad2point(4))
        d = checkout(rv, "Paid_$a")
        assertEquals(str(R.string.code_updated), toast()); assertFalse(d.isShowing)
        assertEquals(0, MyPref.getPref("Points", -1))
        // A successful Get closes the dialog and opens the drawing in ADraw.
        val draw = next(cloud, ADraw::class.java)
        assertEquals(2, elements(draw).size)
        // The new drawing's dependency row names its source as artist, dot, drawing name.
        assertEquals("$a.Paid_$a", DB.getString(TblDependency, "_dependency", "_svg_id=${draw._viewModel._svgId}"))
        // the free one, imported into the open drawing as a group
        menu(draw, R.id.cloud_search)
        // The cloud search from ADraw is started for a result, so it is started by hand and its
        // result is fed back.
        val req = shadowOf(draw).nextStartedActivityForResult.intent
        cloud = start(req, ACloud2::class.java)
        checkout(search(cloud), "Free_$a")
        // Checking out in this mode finishes the search with a result and opens no editor.
        assertTrue(cloud.isFinishing)
        shadowOf(draw).receiveResult(req, shadowOf(cloud).resultCode, shadowOf(cloud).resultIntent)
        settle()
        val g = elements(draw).last()
        // The free drawing arrives as one group holding its two elements, named after its source.
        assertTrue(g is SVGGroup && g._elements.size == 2 && g._name == "$a.Free_$a")
    }

    @Test
    fun templatesAndMaterials() {
        val a = uname("tpl")
        signUp(a)
        assertEquals(301, publish("Card_$a", 0, "", 9, 7))
        assertEquals(301, publish("Poster_$a", 0, "", 9, 6))
        // 101 materials, M000 to M100, in subject 12. Only M100 costs points (2).
        for (i in 0..100) assertEquals(301, publish("M%03d_$a".format(i), if (i == 100) 2 else 0, "", 12, 20002))
        signUp(uname("use"))
        val home = home()
        click(home, R.id.tv_poster)
        var tpl = next(home, ATemplate::class.java)
        // The poster entry lists Poster but not Card. The card entry then opens Card for free.
        assertTrue(texts(rv(tpl), R.id.tv_svgname).let { it.contains("Poster_$a") && !it.contains("Card_$a") })
        click(home, R.id.tv_card)
        tpl = next(home, ATemplate::class.java)
        checkout(rv(tpl), "Card_$a")
        assertEquals(2, elements(next(tpl, ADraw::class.java)).size)
        // materials of a subject: a page of 100, the next page, a paid one refused without points, a free one opened
        click(home, R.id.tv_cloud_material)
        val m = dialog() as DMaterial
        m.findViewById<Spinner>(R.id.spinner_subject).setSelection(12)
        settle()
        val rv = m.findViewById<RecyclerView>(R.id.rv)
        // 101 materials fill a page of 100 and a second page whose first row is M000.
        assertEquals(100, rv.adapter!!.itemCount)
        go(m, R.id.iv_next)
        assertEquals("2", m.findViewById<TextView>(R.id.tv_page).text.toString())
        assertEquals("M000_$a", texts(rv, R.id.tv_material_name).first())
        click(m, R.id.iv_next)
        // Going past the last page only shows a toast.
        assertEquals(str(R.string.material_last), toast())
        click(m, R.id.iv_prev)
        assertEquals(100, rv.adapter!!.itemCount)
        click(row(rv, R.id.tv_material_name, "M100_$a").findViewById<View>(R.id.iv))
        // M100 costs 2 and the user has no points, so it is refused.
        assertEquals(str(R.string.d_checkout_not_enough_balance), toast())
        click(row(rv, R.id.tv_material_name, "M099_$a").findViewById<View>(R.id.iv))
        settle()
        // A free material closes the dialog and opens the drawing with both elements.
        assertFalse(m.isShowing)
        assertEquals(2, elements(next(home, ADraw::class.java)).size)
    }

    @Test
    fun updatePriceAndWithdraw() {
        val u = uname("own")
        signUp(u)
        assertEquals(301, publish("Own_$u", 5, "", 3, 4))
        assertEquals(301, publish("Old_$u", 5, "", 3, 4))
        val me = me(home())
        go(me, R.id.iv_sync)
        tab(me, 2)
        // ShadowPopupMenu does not dispatch taps, so the listener is called with the chosen item
        // directly.
        fun menu(name: String, item: Int) {
            click(row(rv(me), R.id.tv_name, name).findViewById<View>(R.id.iv_menu))
            val pop = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(pop).onMenuItemClickListener.onMenuItemClick(pop.menu.findItem(item))
        }
        menu("Own_$u", R.id.mnu_update_price)
        val d = dialog() as DUpdatePrice
        assertEquals("5", d.findViewById<TextView>(R.id.tv_current).text.toString())
        type(d, R.id.et_price, "8")
        go(d, R.id.btn_ok)
        assertFalse(d.isShowing)
        // The row shows the new price, formatted with the a_cloud_points string.
        assertEquals(app.getString(R.string.a_cloud_points, 8), row(rv(me), R.id.tv_name, "Own_$u").text(R.id.tv_point))
        menu("Old_$u", R.id.mnu_withdraw)
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("Own_$u"), texts(rv(me), R.id.tv_name))
        // Withdrawing marks the local publish row "W" and drops it from the list.
        assertEquals("W", DB.getString(TblMyPublish, "Status", "SvgName='Old_$u'"))
        assertEquals(303, NSvgSearcher.search(3, 4, -1, u))
        // A fresh cloud search finds only Own, at price 8, so both the withdrawal and the new
        // price reached the server.
        assertEquals("Own_$u 8", DB.query(TblCloudSVG, null).use { assertEquals(1, it.count); it.moveToFirst(); it.getString(it.getColumnIndex("SvgName")) + " " + it.getInt(it.getColumnIndex("Price")) })
    }

    @Test
    fun buyPointsWithNoStore() {
        signUp(uname("store"))
        val me = me(home())
        AppHost.settle(3000)
        // Without a billing store the check fails, and the buy buttons are not shown as visible.
        assertEquals(str(R.string.a_me_check_failed), me.text(R.id.tv_google_pay_checking))
        assertTrue(me.findViewById<View>(R.id.tv_google_p10).visibility != View.VISIBLE)
        // Tapping them anyway changes nothing: the balance stays 0 and the fetched ledger is
        // empty.
        click(me, R.id.tv_google_p10); click(me, R.id.tv_google_p100)
        AppHost.settle(500)
        assertEquals("0", me.text(R.id.tv_points))
        assertEquals(303, NLedgerFetcher.fetch())
        assertEquals(0, DB.query(TblMyLedger, null).use { it.count })
    }

    @Test
    fun rewardedAdCreditsThroughTheServer() {
        signUp(uname("ad"))
        val me = me(home())
        val btn = me.findViewById<TextView>(R.id.btn_view_ad)
        // The first tap only loads an ad and disables the button until the load ends 100 ms later.
        click(btn)
        assertFalse(btn.isEnabled)
        idle(100)
        assertTrue(btn.isEnabled)
        assertEquals(str(R.string.a_me_view_ad_btn), btn.text.toString())
        // The second tap shows the loaded ad. The server credits 1 point and logs it as "ad 1" in
        // the ledger.
        click(btn)
        settle()
        assertEquals(str(R.string.code_updated), toast())
        assertEquals("1", me.text(R.id.tv_points))
        assertEquals(303, NLedgerFetcher.fetch())
        assertEquals("ad 1", DB.query(TblMyLedger, null).use { it.moveToFirst(); it.getString(it.getColumnIndex("Product")) + " " + it.getInt(it.getColumnIndex("Point")) })
        // the shown ad is gone: the next tap loads another, which credits again
        click(btn)
        assertFalse(btn.isEnabled)
        idle(100)
        click(btn)
        settle()
        assertEquals("2", me.text(R.id.tv_points))
    }

    @Test
    fun fontsBuyDownloadLicenceImportAndDText() {
        signUp(uname("font"))
        val home = home()
        val me = me(home)
        click(me, R.id.tv_dlfont)
        val dl = next(me, ADlFont::class.java)
        // Dismisses the alert that opening ADlFont shows.
        alert().dismiss()
        val rv = rv(dl)
        // the list by language (this machine's fonts are Latin ones)
        val face = texts(rv, R.id.tv_typeface).first()
        dl.findViewById<TabLayout>(R.id.tab_language).getTabAt(2)!!.select()
        // The first font of tab 0 is missing from tab 2, so the tabs filter by language.
        assertFalse(texts(rv, R.id.tv_typeface).contains(face))
        dl.findViewById<TabLayout>(R.id.tab_language).getTabAt(0)!!.select()
        // Size and price come from the local font table, which gives -1 when a value is missing.
        // points > 0 makes the purchase need a balance.
        val size = DB.getIntMinus1(TblDlFont, "_size", "_typeface='$face'")
        val points = DB.getIntMinus1(TblDlFont, "_point", "_typeface='$face'")
        assertTrue(points > 0)
        AppHost.settle(3000)
        val r = row(rv, R.id.tv_typeface, face)
        assertEquals("$points", r.text(R.id.tv_points_row))
        // Glide's preview (a wide picture of the font), not the square placeholder
        assertTrue(((r.findViewById<ImageView>(R.id.iv_preview).drawable as BitmapDrawable).bitmap).run { width > 3 * height })
        // licence
        click(r.findViewById<View>(R.id.tv_license))
        settle()
        assertTrue((dialog() as DOfl).findViewById<EditText>(R.id.et_ofl).text.isNotBlank())
        dialog().dismiss()
        // selected: refused with no points, then paid with ad points and downloaded
        r.findViewById<View>(R.id.cb_download).performClick()
        // Ticking a font shows the total price of the selection.
        assertEquals("$points", dl.text(R.id.tv_points))
        click(dl, R.id.btn_get)
        assertEquals(str(R.string.d_checkout_not_enough_balance), alertText())
        // Credits exactly the price, so the balance ends at 0 after the download.
        assertEquals(401, NAd2point.ad2point(points))
        go(dl, R.id.btn_get)
        assertEquals(str(R.string.a_dlfont_end), toast())
        assertEquals(0, MyPref.getPref("Points", -1))
        val font = File(app.filesDir, "fonts/$face")
        // The downloaded file must match the recorded size, and the font is marked as downloaded.
        assertEquals(size.toLong(), font.length())
        assertEquals(1, DB.getIntMinus1(TblDlFont, "_downloaded", "_typeface='$face'"))
        // import a local font file from AMe
        click(me, R.id.tv_import_font)
        // A file import keeps the picked file's own name.
        pick(me, File(app.cacheDir, "MyFont.ttf").apply { writeBytes(font.readBytes()) })
        assertEquals(str(R.string.a_me_imported_font) + "MyFont.ttf", toast())
        assertEquals(size.toLong(), File(app.filesDir, "fonts/MyFont.ttf").length())
        FontDocs.file = font
        Robolectric.setupContentProvider(FontDocs::class.java, "p.test.docs")
        click(me, R.id.tv_import_font)
        // A content uri ending in an id is named from its display name, Docs.ttf.
        shadowOf(me).receiveResult(shadowOf(me).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://p.test.docs/document/42")))
        assertEquals(str(R.string.a_me_imported_font) + "Docs.ttf", toast())
        assertEquals(size.toLong(), File(app.filesDir, "fonts/Docs.ttf").length())
        // DText offers both
        click(home, R.id.tv_a5_portrait)
        val draw = next(home, ADraw::class.java)
        click(draw, R.id.tools_draw)
        click(dialog(), R.id.draw2_text)
        val t = dialog() as DText
        // Ticks a font-source checkbox in DText and returns the names its font spinner then
        // offers.
        fun offered(cb: Int): List<String> {
            t.findViewById<View>(cb).performClick()
            val ad = t.findViewById<Spinner>(R.id.sp_font).adapter
            return (0 until ad.count).map { ad.getItem(it).toString() }
        }
        assertEquals(listOf(face), offered(R.id.cb_download_english))
        // The import source lists both imported files, in this order.
        assertEquals(listOf("Docs.ttf", "MyFont.ttf"), offered(R.id.cb_source_import))
    }
}
