/*
 * Checks what the stub cloud server returns when the app's N* network classes register, sign in,
 * publish, search and pay. It also checks the user name and points those calls leave in MyPref and
 * the rows they leave in TblCloudSVG. CloudServer is started once for the class and keeps its
 * accounts between tests, so every user name gets a System.nanoTime suffix to stay unique.
 */
package p.net

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import p.common.DB
import p.common.MyPref
import p.data.TblCloudSVG
import p.data.TblMySVG
import stubs.server.CloudServer

/** The server replacement's rules, reached through the app's own N* classes as its view models call them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerRulesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()
        const val PW = "password1"
    }

    /**
     * Appends System.nanoTime, so each call gives a new account name even when tests share the
     * running server.
     */
    private fun uname(p: String) = p + System.nanoTime()

    /** Writes a drawing and its thumbnail as ADraw does, then publishes it. */
    private fun publish(svgId: Long, name: String, price: Int, tags: String): Int {
        // The drawing is 300 by 200, the same width and height passed to NSvgPublisher below.
        File(TblMySVG.svgFile(svgId)).writeText("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"300\" height=\"200\"><rect width=\"30\" height=\"20\"/></svg>")
        val bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        File(TblMySVG.thumbnail(svgId)).outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return NSvgPublisher(svgId, name, price, tags, 2, 3, 300, 200).publish()
    }

    /**
     * Counts the TblCloudSVG rows for this author and drawing name, which is how the test sees
     * what the last search brought back.
     */
    private fun found(author: String, name: String) =
        DB.query(TblCloudSVG, "Author='$author' AND SvgName='$name'").use { it.count }

    @Test
    fun registerSignInWrongPasswordAndDuplicateName() {
        val u = uname("reg")
        assertEquals(201, NRegister.register(u, PW, "me@mail.example", "wx1"))
        // Registering stores the name locally and starts the account at 0 points.
        assertEquals(u, MyPref.getPref("Uname", ""))
        assertEquals(0, MyPref.getPref("Points", -1))
        // Uname is cleared so the next check shows that login itself writes the name back.
        MyPref.setPref("Uname", "")
        assertEquals(202, NLogin.login(u, PW))
        assertEquals(u, MyPref.getPref("Uname", ""))
        // A wrong password and an unknown user both give 101.
        assertEquals(101, NLogin.login(u, "password2"))
        assertEquals(101, NLogin.login(uname("nobody"), PW))
        assertEquals(102, NRegister.register(u, "password9", "", ""))
        // A name ending in '!' is refused with 103.
        assertEquals(103, NRegister.register(uname("x") + "!", PW, "", ""))
    }

    @Test
    fun publishSearchAndPayMovesPriceAndCommission() {
        val author = uname("auth")
        val name = "cat_$author"
        assertEquals(201, NRegister.register(author, PW, "", ""))
        assertEquals(301, publish(1, name, 10, "kitten,pet"))
        // Publishing the same name again, even at a new price, gives 106.
        assertEquals(106, publish(1, name, 3, ""))
        assertEquals(303, NSvgSearcher.search(2, 3, -1, "kitt"))
        assertEquals(1, found(author, name))
        // Searching with 5 and 0, instead of the 2 and 3 given to the publisher, leaves no row for
        // this drawing.
        assertEquals(303, NSvgSearcher.search(5, 0, -1, ""))
        assertEquals(0, found(author, name))

        val buyer = uname("buyer")
        assertEquals(201, NRegister.register(buyer, PW, "", ""))
        // Price 10 gives a commission of 1, so the buyer needs 11 points; topping up to 10 still
        // leaves the payment refused with 108.
        val commission = NCommission.queryCommission(10)
        assertEquals(1, commission)
        assertEquals(108, NSvgPayer(author, name).pay())
        assertEquals(401, NAd2point.ad2point(10 + commission - 1))
        assertEquals(108, NSvgPayer(author, name).pay())
        assertEquals(10, MyPref.getPref("Points", -1))
        // With 15 points the payment of 11 goes through, leaving 15 - 11 = 4.
        assertEquals(401, NAd2point.ad2point(5))
        assertEquals(401, NSvgPayer(author, name).pay())
        assertEquals(4, MyPref.getPref("Points", -1))
        // An unknown drawing name gives 107.
        assertEquals(107, NSvgPayer(author, "none").pay())

        assertEquals(202, NLogin.login(author, PW))
        // The author receives the price, 10, without the commission.
        assertEquals(10, MyPref.getPref("Points", -1))
        // The author paying for their own drawing gives 103.
        assertEquals(103, NSvgPayer(author, name).pay())
    }
}
