/*
 * Describes the TCloudSvg table: text Author and SvgName, a ModifyTime datetime and integer
 * counters. It also builds file names from an Author and SvgName pair. The cached SVG goes in the
 * app cache directory, the local JPG name has no directory, and the remote JPG is a URL on one
 * image host.
 */
package p.data

import p.common.TableDef
import p.paint.PApp

object TblCloudSVG : TableDef() {
    const val Author = "Author"
    const val SvgName = "SvgName"
    const val Price = "Price"
    const val Used = "Used"
    const val Width = "Width"
    const val Height = "Height"
    const val KB = "KB"
    const val Viewed = "Viewed"
    const val SubjectId = "SubjectId"
    const val GenreId = "GenreId"
    const val ModifyTime = "ModifyTime"
    const val Page = "Page"

    /**
     * Throws if PApp._instance is still null; for example, author a and name b give <cache
     * dir>/a.b.svg.
     */
    fun localSvgFile(author: String, svgName: String): String =
            PApp._instance!!.cacheDir.path + "/" + author + "." + svgName + ".svg"

    fun localJpgFile(author: String, svgName: String): String =
            author + "." + svgName + ".jpg"

    fun remoteJpg(author: String, svgName: String): String =
            "https://images.example/jpg/" + author + "." + svgName + ".jpg"

    init {
        _T = "TCloudSvg"
        _COLUMN_MAP = mapOf(Author to TYPE_TEXT, SvgName to TYPE_TEXT, Price to TYPE_INT
                , Used to TYPE_INT, Width to TYPE_INT, Height to TYPE_INT
                , KB to TYPE_INT, Viewed to TYPE_INT, SubjectId to TYPE_INT, GenreId to TYPE_INT, ModifyTime to TYPE_DATETIME
                , Page to TYPE_INT)
        // Allows only one row per Author and SvgName pair.
        _UNIQUE_INDEXES = arrayOf(arrayOf(Author, SvgName))
    }
}
