/*
 * Finds every view binding class compiled into p.paint.databinding by listing the directory that
 * holds AFile2Binding.class. It then calls each class's static inflate(LayoutInflater) by
 * reflection and collects one line per failure. The expected count of 97 catches a binding being
 * added or dropped. Joining the failures into one string makes a failing assertion show all of
 * them at once.
 */
package p.paint.databinding

import android.view.LayoutInflater
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.host.AppHost
import stubs.server.CloudServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindingsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = CloudServer.start()
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        // the themed context of the started launcher
        val inflater = LayoutInflater.from(AppHost.launch())
        // every binding class compiled into p.paint.databinding
        val dir = File(javaClass.classLoader!!.getResource("p/paint/databinding/AFile2Binding.class")!!.toURI()).parentFile
        // Only file names ending in Binding.class count; sorting keeps the failure lines in a
        // fixed order.
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        assertEquals(97, names.size)
        val failures = names.mapNotNull { name ->
            try {
                val cls = Class.forName("p.paint.databinding.$name")
                val b = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as androidx.viewbinding.ViewBinding
                if (b.root == null) "$name: no root" else null
            } catch (e: Throwable) {
                // Reflection wraps whatever inflate throws in InvocationTargetException, so the
                // inner cause is reported instead.
                val cause = if (e is java.lang.reflect.InvocationTargetException) e.targetException else e
                "$name: $cause"
            }
        }
        assertEquals("bindings that fail to inflate", "", failures.joinToString("\n"))
    }
}
