/*
 * Checks in one Robolectric test that starting the app through AppHost gives a PApp application
 * and an AFile2 launcher activity, that the launcher's three tabs each show exactly one of three
 * views, and that the database holds a table for each of eleven table objects. A stub cloud server
 * is started once before the class runs.
 */
package p.paint

import android.view.View
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import p.common.DB
import p.data.TblCloudSVG
import p.data.TblColor
import p.data.TblDependency
import p.data.TblDlFont
import p.data.TblFrame
import p.data.TblMyBroadcast
import p.data.TblMyGiab
import p.data.TblMyLedger
import p.data.TblMyPublish
import p.data.TblMySVG
import p.data.TblTemplate
import stubs.host.AppHost
import stubs.server.CloudServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()
    }

    @Test
    fun launcherStartsAsAFile2WithItsTabsAndPAppMadeItsTables() {
        val activity = AppHost.launch()
        assertTrue(RuntimeEnvironment.getApplication() is PApp)
        assertEquals(PApp::class.java, PApp._instance!!.javaClass)
        assertEquals(AFile2::class.java, activity.javaClass)

        val tabs = activity.findViewById<TabLayout>(R.id.tab)
        assertEquals(listOf("New", "My files", "WWW"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Re-reads visibility on each call and gives, in tab order, whether the New, My files and
        // WWW views are VISIBLE.
        val shown = { listOf(R.id.layout_new, R.id.rv, R.id.layout_www).map { activity.findViewById<View>(it).visibility == View.VISIBLE } }
        tabs.getTabAt(1)!!.select(); AppHost.settle(200)
        assertEquals(listOf(false, true, false), shown())
        tabs.getTabAt(2)!!.select(); AppHost.settle(200)
        assertEquals(listOf(false, false, true), shown())
        tabs.getTabAt(0)!!.select(); AppHost.settle(200)
        assertEquals(listOf(true, false, false), shown())

        val names = mutableSetOf<String>()
        // Collects every table name from sqlite_master; use closes the cursor even if reading
        // throws.
        DB.sql().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", arrayOf("table")).use { c ->
            while (c.moveToNext()) names.add(c.getString(0))
        }
        val tables = listOf(TblMySVG, TblCloudSVG, TblMyPublish, TblDependency, TblMyLedger, TblTemplate,
            TblMyBroadcast, TblMyGiab, TblFrame, TblDlFont, TblColor).map { it._T }
        // Guards against two table objects sharing one name, which would let containsAll pass with
        // fewer than eleven distinct tables.
        assertEquals(11, tables.toSet().size)
        // Extra tables in names are allowed; only these eleven must be present.
        assertTrue("tables ${names} lack some of $tables", names.containsAll(tables))
    }
}
