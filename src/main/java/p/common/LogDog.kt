/*
 * Writes log lines to logcat and/or a file appended under the app's files directory, and acts as
 * the default uncaught-exception handler that writes a crash report into that file. myinit must
 * run first because it sets the lateinit PATH and file name that getWriter needs. Logcat output is
 * on only when the build fingerprint contains "generic", and file output stays off until
 * fileMode(true). myinit also installs this object as the crash handler and keeps the previous
 * one, which myclose restores after closing the writer.
 */
package p.common

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter

object LogDog: Thread.UncaughtExceptionHandler {
    const val TAG : String = "Log"
    /**
     * i only filters when this array is non-empty, and with it empty every tag passes; e never
     * checks it.
     */
    private val _tags = arrayOf<String>()

    fun i(tag : String, message : String?) {
        if (_tags.isNotEmpty() && !_tags.contains(tag)) {
            return
        }

        // Logcat skips a null message, but the file line still gets the text "null" from string
        // concatenation.
        if (_adb && message != null) {
            android.util.Log.i(tag,message)
        }

        if (_file) {
            getWriter()?.println(Util.getDateTimeString(System.currentTimeMillis()) + " i:" + tag + ":" + message)
            getWriter()?.flush()
        }
    }

    fun e(tag : String, message : String?) {
        if (_adb && message != null) {
            Log.e(tag,message)
        }

        if (_file) {
            getWriter()?.println(Util.getDateTimeString(System.currentTimeMillis()) + " e:" + tag + ":" + message)
            getWriter()?.flush()
        }
    }


    private var _adb = false
    private var _file = false

    /**
     * Opened once and reused. Returns null when the file cannot be opened, and callers then skip
     * file output.
     */
    @Synchronized
    fun getWriter() : PrintWriter? {
        // Once open, the writer is returned as is; a failed open is retried on the next call.
        if (_writer != null) {
            return _writer
        }

        val dir = File(PATH)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val f = File(PATH + "/" + _fileName)
        try {
            _writer = PrintWriter(BufferedWriter(FileWriter(f, true)))
        } catch (e: IOException) {
            _writer = null
        }
        return _writer
    }

    private var _writer : PrintWriter? = null

    lateinit var PATH : String
    private lateinit var _packageName : String
    private lateinit var _fileName : String
    private var _packageManager : PackageManager? = null

    /**
     * Runs on the crashing thread. The report is written even when file mode is off, because dump
     * calls getWriter directly.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {

        object : Thread() {
            override fun run() {
                Looper.prepare()
            }
        }.start()

        // Read before dump, because dump calls myclose, which sets _defaultHandler to null.
        val previousHandler = _defaultHandler

        try {
            dump(ex)
        } catch (e: Exception) {
            Log.e(TAG,"Failed to dump because " + e.message)
            e.printStackTrace()
        }

        // A previous handler decides how the process ends; without one, the code waits 3 s and
        // then kills its own process.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread,ex)
        } else {
            try {
                Thread.sleep(3000L)
            } catch (e: InterruptedException) {
            }

            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    @Throws(IOException::class, PackageManager.NameNotFoundException::class)
    private fun dump(ex: Throwable) {

        val p = getWriter() ?: return

        val currentTimeMillis: Long = System.currentTimeMillis()
        p.println(currentTimeMillis)
        // A NameNotFoundException here is caught in uncaughtException, so the report stops after
        // the timestamp line.
        val packageInfo =
            _packageManager!!.getPackageInfo(_packageName, PackageManager.GET_ACTIVITIES)
        p.print("App Version: ")
        p.print(packageInfo.versionName)
        p.print('_')
        p.print("OS Version: ")
        p.print(Build.VERSION.RELEASE)
        p.print("_")
        p.println(Build.VERSION.SDK_INT)
        p.print("Vendor: ")
        p.println(Build.MANUFACTURER)
        p.print("Model: ")
        p.println(Build.MODEL)
        p.print("AppVersion:$_version")
        p.println()
        ex.printStackTrace(p)
        p.flush()

        // Closes the writer so the buffered report is on disk before the rename.
        myclose()

        val oldFile = File(PATH + "/" + _fileName)
        // The live file <package>.txt becomes <package>.txt.<millis>.txt, and the next getWriter
        // call starts a new file under the old name.
        val newFile = File(PATH + "/" + _fileName + "." + currentTimeMillis + ".txt")
        oldFile.renameTo(newFile)
    }

    private var _defaultHandler : Thread.UncaughtExceptionHandler? = null
    private var _version : String = ""

    fun myinit(a : Application, version : String) {

        PATH = a.filesDir.path + "/log"
        _packageName = a.packageName
        _fileName = "$_packageName.txt"
        _packageManager = a.packageManager
        _version = version

        _adb = Build.FINGERPRINT.contains("generic")

        fileMode(false)

        _defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun fileMode(file : Boolean) {
        _file = file
    }

    /**
     * Also removes this object as the crash handler; the writer opens again lazily if logging
     * continues.
     */
    fun myclose() {
        if (_writer != null) {
            _writer!!.close()
        }
        _writer = null

        Thread.setDefaultUncaughtExceptionHandler(_defaultHandler)
        _defaultHandler = null
        _packageManager = null
    }
}
