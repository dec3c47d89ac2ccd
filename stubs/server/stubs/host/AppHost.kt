// The host's part of the README's start command (Robolectric stands in for the device): with the cloud
// server replacement running, it starts the app as Android does, through the manifest's launcher activity
// with PApp as the application, prints the text of the visible views and writes a PNG of the window.
// It is not a test: `mvn test` leaves it out, the start command names it.
package stubs.host

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.CloudServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = CloudServer.start()

        /** Starts the manifest's launcher activity as a device does and lets its start work finish. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle()
            return activity
        }

        /** Runs the main looper until the app's background requests have answered. */
        fun settle(millis: Long = 3000) {
            val end = System.nanoTime() + millis * 1_000_000
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }

        fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
            if (!v.isShown) return out
            if (v is TextView && v.text.isNotBlank()) out.add("${v.javaClass.simpleName}: ${v.text}")
            if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
            return out
        }

        fun png(v: View, file: File) {
            val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bmp))
            file.parentFile.mkdirs()
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun start() {
        val activity = launch()
        val out = File(System.getProperty("user.dir"), "target/screen")
        println("== ${activity.javaClass.name}: ${activity.title}")
        texts(activity.window.decorView).forEach { println("  $it") }
        png(activity.window.decorView, File(out, "activity.png"))
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEachIndexed { i, d: Dialog ->
            println("== dialog ${i + 1}")
            texts(d.window!!.decorView).forEach { println("  $it") }
            png(d.window!!.decorView, File(out, "dialog${i + 1}.png"))
        }
        println("== pictures in $out")
    }
}
