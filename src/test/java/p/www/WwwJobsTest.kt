/*
 * Tests the launcher's WWW tab web server. Each test starts it with the tab's start button, reads
 * the address shown and keeps only its port on loopback. It then talks to the server through an
 * OkHttp client whose cookie jar keeps the login session across requests. The tests cover the
 * trial's expiry in preferences, a points purchase that lifts it, and the served pages: login
 * form, drawing list, thumbnail, SVG/PNG/JPEG exports and multipart upload into My files. Accounts
 * come from the stub cloud server, started once for the class, and `stop` shuts a still running
 * web server after each test.
 */
package p.www

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.net.ConnectException
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import p.common.DB
import p.common.MyPref
import p.common.Util
import p.data.TblMySVG
import p.net.NAd2point
import p.net.NRegister
import p.paint.AFile2
import p.paint.R
import stubs.host.AppHost
import stubs.server.CloudServer

/** The WWW tab's web server, started from the launcher as a user does and asked by a browser over plain HTTP. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WwwJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()
        const val PW = "password1"
        /**
         * One day in milliseconds, used to check the 15-day trial window.
         */
        const val DAY = 24 * 60 * 60 * 1000L
        /**
         * A 300×200 drawing with a red rectangle over 10..110 by 10..60 and a blue circle of
         * radius 40 at (200,100); the export checks sample (50,30) and (200,100), inside each
         * shape.
         */
        const val SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"300\" height=\"200\">" +
            "<rect x=\"10\" y=\"10\" width=\"100\" height=\"50\" fill=\"#ff0000\"/><circle cx=\"200\" cy=\"100\" r=\"40\" fill=\"#0000ff\"/></svg>"
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /** A browser that keeps the cookies it is given. */
    private val cookies = HashMap<String, Cookie>()
    /**
     * Cookies are stored by name, so a later cookie with the same name replaces the earlier one;
     * every stored cookie is sent with every request, whatever its URL.
     */
    private val browser = OkHttpClient.Builder().cookieJar(object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) = list.forEach { cookies[it.name()] = it }
        override fun loadForRequest(url: HttpUrl) = cookies.values.toList()
    }).build()
    private fun str(id: Int) = app.getString(id)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(v: View) { assertTrue(v.performClick()); idle() }
    /**
     * `nanoTime` gives each test a new user; the registration's return value must be 201.
     */
    private fun signUp(): String = ("web" + System.nanoTime()).also { assertEquals(201, NRegister.register(it, PW, "", "")) }

    /** The launcher, on its WWW tab. */
    private fun www(): AFile2 {
        val home = AppHost.launch() as AFile2
        home.findViewById<TabLayout>(R.id.tab).getTabAt(2)!!.select()
        idle()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layout_www).visibility)
        return home
    }

    /** Start/stop as the user taps it; returns the address shown. */
    private fun toggle(home: AFile2): String {
        click(home.findViewById<Button>(R.id.btn_connect_start))
        return home.findViewById<TextView>(R.id.tv_ip).text.toString()
    }

    /** The port of the address shown, on the loopback address (the browser on this machine). */
    private fun base(shown: String): String {
        assertTrue(shown, Regex("http://[0-9.]*:\\d+").matches(shown))
        return "http://127.0.0.1:" + shown.substringAfterLast(':')
    }

    private fun get(url: String): Response = browser.newCall(Request.Builder().url(url).build()).execute()
    private fun post(url: String, body: RequestBody): Response = browser.newCall(Request.Builder().url(url).post(body).build()).execute()
    /**
     * Both readers assert status 200 and close the response through `use`.
     */
    private fun page(r: Response): String = r.use { assertEquals(200, it.code()); it.body()!!.string() }
    private fun bytes(r: Response): ByteArray = r.use { assertEquals(200, it.code()); it.body()!!.bytes() }
    private fun login(b: String, u: String, p: String) = page(post("$b/login", FormBody.Builder().add("uname", u).add("password", p).build()))

    /** Colours equal within JPEG's loss. */
    private fun near(a: Int, b: Int) = listOf(16, 8, 0).all { Math.abs((a shr it and 255) - (b shr it and 255)) < 24 }

    /** A saved drawing as ADraw leaves it: its row, its SVG and its 200x233 JPEG thumbnail. */
    private fun saved(name: String): Long {
        // Inserts the row directly, then writes the SVG and thumbnail at the paths derived from
        // the new id.
        val id = DB.sql().insertOrThrow(TblMySVG._T, null, ContentValues().apply {
            put("_name", name); put("_status", 0); put("_width", 300); put("_height", 200); put("_modified", System.currentTimeMillis())
        })
        File(TblMySVG.svgFile(id)).writeText(SVG)
        val bmp = Bitmap.createBitmap(200, 233, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        File(TblMySVG.thumbnail(id)).outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return id
    }

    /**
     * Stops a server left running, so the next test starts from a stopped server.
     */
    @After fun stop() { if (PHttpServer.isAlive()) PHttpServer.stopHttp() }

    @Test
    fun startStopBeginsTrialAndRefusesAfterExpiry() {
        val home = www()
        val button = home.findViewById<Button>(R.id.btn_connect_start)
        assertEquals(View.GONE, home.findViewById<View>(R.id.layout_instruction).visibility)
        // No expiry is stored before the first start.
        assertEquals(0L, MyPref.getPref(AFile2.PREF_HTTP_EXPIRE, 0L))
        val before = System.currentTimeMillis()
        val b = base(toggle(home))
        assertTrue(PHttpServer.isAlive())
        assertEquals(str(R.string.a_file2_connect_stop), button.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layout_instruction).visibility)
        val expire = MyPref.getPref(AFile2.PREF_HTTP_EXPIRE, 0L)
        // The first start stores an expiry 15 days ahead, bounded by the times before and after
        // the tap.
        assertTrue(expire >= before + 15 * DAY && expire <= System.currentTimeMillis() + 15 * DAY)
        assertTrue(page(get("$b/")).contains("action=\"/login\""))
        // stop: the port closes; a later start keeps the trial's end
        toggle(home)
        assertFalse(PHttpServer.isAlive())
        assertEquals(str(R.string.a_file2_connect_start), button.text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.layout_instruction).visibility)
        // Once stopped, the port refuses connections.
        assertTrue(runCatching { get("$b/").close() }.exceptionOrNull() is ConnectException)
        toggle(home)
        assertTrue(PHttpServer.isAlive())
        assertEquals(expire, MyPref.getPref(AFile2.PREF_HTTP_EXPIRE, 0L))
        toggle(home)
        home.findViewById<TabLayout>(R.id.tab).getTabAt(0)!!.select()
        // Leaving the tab and coming back shows the stored expiry, formatted by `Util`.
        home.findViewById<TabLayout>(R.id.tab).getTabAt(2)!!.select()
        assertEquals(Util.getDateTimeString(expire), home.findViewById<TextView>(R.id.tv_expire_datetime).text.toString())
        // the trial over: the start is refused with its alert
        MyPref.setPref(AFile2.PREF_HTTP_EXPIRE, System.currentTimeMillis() - 1000)
        toggle(home)
        assertFalse(PHttpServer.isAlive())
        assertEquals(str(R.string.a_file2_connect_start), button.text.toString())
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(str(R.string.a_file2_connect_expired), shadowOf(alert).message.toString())
    }

    @Test
    fun purchaseRefusedWithoutPointsThenLiftsExpiry() {
        signUp()
        // Set before the launcher opens, so the tab shows its expiring layout.
        MyPref.setPref(AFile2.PREF_HTTP_EXPIRE, System.currentTimeMillis() - 1000)
        val home = www()
        val expiring = home.findViewById<View>(R.id.layout_expiring)
        assertEquals(View.VISIBLE, expiring.visibility)
        fun dialog(): Dialog { click(home.findViewById(R.id.btn_connect_purchase)); return ShadowDialog.getLatestDialog() }
        // a new user's 0 points: Accept stays off, nothing is paid, the trial's end stands
        var d = dialog()
        assertEquals("0", d.findViewById<TextView>(R.id.tv_balance).text.toString())
        // With 0 points, Accept is disabled; cancelling leaves the expiry in place, so the start
        // is still refused.
        assertFalse(d.findViewById<Button>(R.id.btn_accept).isEnabled)
        click(d.findViewById(R.id.btn_cancel))
        assertFalse(d.isShowing)
        assertTrue(MyPref.getPref(AFile2.PREF_HTTP_EXPIRE, 0L) > 0)
        toggle(home)
        assertFalse(PHttpServer.isAlive())
        // 10 points from an ad award: the purchase charges them and lifts the expiry
        assertEquals(401, NAd2point.ad2point(10))
        d = dialog()
        assertEquals("10", d.findViewById<TextView>(R.id.tv_balance).text.toString())
        click(d.findViewById(R.id.btn_accept))
        AppHost.settle(1500)
        assertFalse(d.isShowing)
        assertEquals(0, MyPref.getPref("Points", -1))
        // After the purchase the points preference is 0 and the expiry is −1, which lets the
        // server start again.
        assertEquals(-1L, MyPref.getPref(AFile2.PREF_HTTP_EXPIRE, 0L))
        assertEquals(View.GONE, expiring.visibility)
        toggle(home)
        assertTrue(PHttpServer.isAlive())
    }

    @Test
    fun pagesLoginListExportsAndUpload() {
        val u = signUp()
        val id = saved("garden")
        val home = www()
        val b = base(toggle(home))
        // before login every start page is the login form; a wrong password gets it again
        val form = page(get("$b/"))
        // The login page is served byte for byte from the `connect/login.html` asset.
        assertEquals(String(app.assets.open("connect/login.html").readBytes()), form)
        assertTrue(form.contains("name=\"uname\"") && form.contains("name=\"password\""))
        // The favicon and logo are served without logging in.
        assertTrue(bytes(get("$b/favicon.ico")).isNotEmpty())
        assertTrue(bytes(get("$b/paintersvg.png")).let { BitmapFactory.decodeByteArray(it, 0, it.size) } != null)
        // A wrong password and empty credentials both return the login form.
        assertEquals(form, login(b, u, "wrong1234"))
        assertEquals(form, login(b, "", ""))
        assertEquals(form, page(get("$b/")))
        // files and upload need the login too
        assertEquals(form, page(get("$b/$id.svg")))
        assertEquals(form, page(get("$b/upload")))
        // after login: the list with each drawing's thumbnail and links
        val list = login(b, u, PW)
        // The list names the user and holds no unfilled `${` placeholder.
        assertTrue(list, list.contains("User: $u") && !list.contains("\${"))
        assertTrue(list.contains("<img src=\"/thumbnail/$id.jpg\"") && list.contains("name: garden"))
        assertEquals(list, page(get("$b/")))
        // another browser is not logged in by this one's login
        assertEquals(form, page(OkHttpClient().newCall(Request.Builder().url("$b/$id.svg").build()).execute()))
        assertArrayEquals(File(TblMySVG.thumbnail(id)).readBytes(), bytes(get("$b/thumbnail/$id.jpg")))
        assertEquals(SVG, page(get("$b/$id.svg")))
        // Both bitmap exports are rendered at the drawing's 300×200 size and show each shape's
        // colour.
        for (ext in listOf("png", "jpg")) {
            val bmp = bytes(get("$b/$id.$ext")).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            assertEquals(300 to 200, bmp.width to bmp.height)
            assertTrue(near(Color.RED, bmp.getPixel(50, 30)) && near(Color.BLUE, bmp.getPixel(200, 100)))
        }
        // An id with no drawing gets status 400.
        assertEquals(400, get("$b/99999.png").use { it.code() })
        // upload: a new row in My files, with its file and thumbnail
        val up = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"80\"><rect width=\"120\" height=\"80\" fill=\"#0000ff\"/></svg>"
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("svgfile", "sea.svg", RequestBody.create(MediaType.parse("image/svg+xml"), up)).build()
        val after = page(post("$b/upload", body))
        // The newest row with `_status=0`, by descending id, is the upload.
        val newId = DB.query(TblMySVG, "_status=0", "_id DESC").use { it.moveToFirst(); it.getLong(0) }
        assertTrue(newId > id && after.contains("<img src=\"/thumbnail/$newId.jpg\"") && after.contains("size: 120 * 80"))
        assertEquals(up, File(TblMySVG.svgFile(newId)).readText())
        val thumb = File(TblMySVG.thumbnail(newId)).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The uploaded drawing's thumbnail has the drawing's own 120×80 size, unlike the 200×233
        // one made by `saved`.
        assertTrue(thumb.width == 120 && thumb.height == 80 && near(Color.BLUE, thumb.getPixel(60, 40)))
        home.findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        val rv = home.findViewById<RecyclerView>(R.id.rv)
        // Exact measure and layout make the My files recycler bind its first row, which shows the
        // upload under the name "uploaded".
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1200)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("uploaded", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(120, (row.findViewById<ImageView>(R.id.iv_jpg).drawable as BitmapDrawable).bitmap.width)
    }
}
