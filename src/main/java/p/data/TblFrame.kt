/*
 * Describes the TFrame table of Author, SvgName and Price, unique per Author and SvgName. It has
 * the same file name helpers as TblCloudSVG.
 */
package p.data

import p.common.TableDef
import p.paint.PApp

object TblFrame : TableDef() {
    const val Author = "Author"
    const val SvgName = "SvgName"
    const val Price = "Price"

    /**
     * Throws if PApp._instance is null; for example, author a and name b give <cache dir>/a.b.svg.
     */
    fun localSvgFile(author: String, svgName: String): String =
            PApp._instance!!.cacheDir.path + "/" + author + "." + svgName + ".svg"

    fun localJpgFile(author: String, svgName: String): String =
            author + "." + svgName + ".jpg"

    fun remoteJpg(author: String, svgName: String): String =
            "https://images.example/jpg/" + author + "." + svgName + ".jpg"

    init {
        _T = "TFrame"
        _COLUMN_MAP = mapOf(Author to TYPE_TEXT, SvgName to TYPE_TEXT, Price to TYPE_INT)
        _UNIQUE_INDEXES = arrayOf(arrayOf(Author, SvgName))
    }
}
