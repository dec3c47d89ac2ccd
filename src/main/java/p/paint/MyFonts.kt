/*
 * Resolves font names to Typefaces by trying, in order, the platform family names, a .ttf file in
 * /system/fonts, and files in the app's fonts directory (bare name, .ttf, then .otf). If none of
 * these match, it falls back to Typeface.DEFAULT. validateFont walks the same order and reports
 * whether any step matched. The initializer builds sorted lists of the built-in families and
 * system font names, and registers this object as MyFontsInterface._instance. For that reason the
 * object must be touched before code reads that field.
 */
package p.paint

import android.annotation.SuppressLint
import android.graphics.Typeface
import java.io.File
import p.common.DB
import p.data.TblDlFont
import p.svg.MyFontsInterface

@SuppressLint("SdCardPath")
object MyFonts : MyFontsInterface {

	val _androidFonts = setOf("casual", "cursive", "monospace", "sans-serif", "serif", "serif-monospace")

	val _builtInFonts = java.util.ArrayList<String>()

	val _deviceFonts = java.util.ArrayList<String>()

	init {
		_builtInFonts.addAll(_androidFonts)
		_builtInFonts.sortWith { o1, o2 -> o1.compareTo(o2) }

		// Only .ttf files are listed. The set removes duplicates, and the extension is stripped,
		// so "Foo.ttf" becomes "Foo".
		val dir = File("/system/fonts")
		val set = HashSet<String>()
		if (dir.exists()) {
			@Suppress("NullableProblems")
			dir.listFiles().forEach {
				val name = it.name
				if (name.endsWith(".ttf")) {
					val x = name.substring(0, name.length - 4)
					set.add(x)
				}
			}
		}
		_deviceFonts.addAll(set)
		_deviceFonts.sortWith { o1, o2 -> o1.compareTo(o2) }

		MyFontsInterface._instance = MyFonts
	}

	fun getDlFonts(lang: String): ArrayList<String> {
		val list = ArrayList<String>()
		// Single quotes are doubled so the value can sit inside the SQL literal: "a'b" becomes
		// "a''b".
		val safeLang = lang.replace("'", "''")
		val cursor = DB.query(TblDlFont, "_lang='$safeLang' AND _downloaded = 1", "_typeface")
		val idx = cursor.getColumnIndex("_typeface")
		while (cursor.moveToNext()) list.add(cursor.getString(idx))
		cursor.close()
		return list
	}

	override fun getTypeface(name: String?, style: Int): Typeface {
		if (_androidFonts.contains(name)) return Typeface.create(name, style)

		var path = "/system/fonts/$name.ttf"
		if (File(path).exists()) return Typeface.createFromFile(path)

		val app = PApp._instance!!
		// The bare name is tried first so that a stored name already carrying its extension
		// matches.
		path = "${app.filesDir.path}/fonts/$name"
		if (File(path).exists()) return Typeface.createFromFile(path)
		path = "${app.filesDir.path}/fonts/$name.ttf"
		if (File(path).exists()) return Typeface.createFromFile(path)
		path = "${app.filesDir.path}/fonts/$name.otf"
		if (File(path).exists()) return Typeface.createFromFile(path)

		return Typeface.DEFAULT
	}

	override fun validateFont(name: String, style: Int): Boolean {
		if (_androidFonts.contains(name)) return true

		var path = "/system/fonts/$name.ttf"
		if (File(path).exists()) return true

		val app = PApp._instance!!
		path = "${app.filesDir.path}/fonts/$name"
		if (File(path).exists()) return true
		path = "${app.filesDir.path}/fonts/$name.ttf"
		if (File(path).exists()) return true
		path = "${app.filesDir.path}/fonts/$name.otf"
		return File(path).exists()
	}

}
