/*
 * Describes the TMySvg table of SVG records, indexed on _modified and on _name, and maps a row id
 * to files in the app's private files directory. The thumbnail and svgFile paths sit directly in
 * that directory. The three share helpers create an images subdirectory when it is missing and
 * return a path inside it. Every helper throws if PApp._instance is null.
 */
package p.data

import java.io.File

import p.common.TableDef
import p.paint.PApp

object TblMySVG : TableDef() {
    const val _name = "_name"
    const val _width = "_width"
    const val _height = "_height"
    const val _status = "_status"
    /**
     * These are values for the integer _status column: 0 means saved and 11 means draft.
     */
    const val STATUS_SAVED = 0
    const val STATUS_DRAFT = 11
    const val _modified = "_modified"

    fun thumbnail(svgId: Long): String =
        PApp._instance!!.filesDir.path + "/" + svgId + ".jpg"

    fun svgFile(svgId: Long): String =
        PApp._instance!!.filesDir.path + "/" + svgId + ".svg"

    fun jpgFile2share(svgId: Long): String {
        val sdir = PApp._instance!!.filesDir.path + "/images"
        File(sdir).apply {
            if(!this.exists()) {
                // mkdir creates only the last path level, which is enough because the files
                // directory already exists.
                this.mkdir()
            }
        }

        // For example, id 42 gives <files dir>/images/42.jpg.
        return sdir + "/" + svgId + ".jpg"
    }

    fun pngFile2share(svgId: Long): String {
        val sdir = PApp._instance!!.filesDir.path + "/images"
        File(sdir).apply {
            if(!this.exists()) {
                this.mkdir()
            }
        }

        return sdir + "/" + svgId + ".png"
    }

    fun svgFile2share(svgId: Long): String {
        val sdir = PApp._instance!!.filesDir.path + "/images"
        File(sdir).apply {
            if(!this.exists()) {
                this.mkdir()
            }
        }

        return sdir + "/" + svgId + ".svg"
    }

    init {
        _T = "TMySvg"
        _COLUMN_MAP = mapOf(_name to TYPE_TEXT, _modified to TYPE_DATETIME, _status to TYPE_INT,
                _width to TYPE_INT, _height to TYPE_INT)
        _OTHER_INDEXES = arrayOf(arrayOf(_modified), arrayOf(_name))
    }
}
