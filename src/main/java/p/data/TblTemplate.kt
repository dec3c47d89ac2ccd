/*
 * Defines the schema of the template table and builds the file names for a template's local SVG,
 * local JPG and remote JPG. The schema is a name, ten typed columns, a unique index and one other
 * index. The column names are public constants so callers can use them in queries.
 */
package p.data

import p.common.TableDef
import p.paint.PApp

object TblTemplate : TableDef() {
    const val Author = "Author"
    const val SvgName = "SvgName"
    const val Price = "Price"
    const val Used = "Used"
    const val Width = "Width"
    const val Height = "Height"
    const val KB = "KB"
    const val Viewed = "Viewed"
    const val GenreId = "GenreId"
    const val ModifyTime = "ModifyTime"

    init {
        _T = "TTemplate"
        _COLUMN_MAP = mapOf(
            Pair(Author, TableDef.TYPE_TEXT),
            Pair(SvgName, TableDef.TYPE_TEXT),
            Pair(Price, TableDef.TYPE_INT),
            Pair(Used, TableDef.TYPE_INT),
            Pair(Width, TableDef.TYPE_INT),
            Pair(Height, TableDef.TYPE_INT),
            Pair(KB, TableDef.TYPE_INT),
            Pair(Viewed, TableDef.TYPE_INT),
            Pair(GenreId, TableDef.TYPE_INT),
            Pair(ModifyTime, TableDef.TYPE_DATETIME),
        )
        // A template is identified by its Author and SvgName pair, the same two values the
        // file-name helpers below join together.
        _UNIQUE_INDEXES = arrayOf(
            arrayOf(Author, SvgName)
        )
        _OTHER_INDEXES = arrayOf(
            arrayOf(GenreId)
        )
    }

    /**
     * Builds an absolute path under the app cache directory. For example, author "a" and svgName
     * "b" give cacheDir/a.b.svg. It needs PApp._instance to be set already, or the !! throws.
     */
    fun localSvgFile(author: String, svgName: String) =
        PApp._instance!!.cacheDir.path + "/" + author + "." + svgName + ".svg"

    /**
     * Unlike localSvgFile, this returns only a bare file name with no directory.
     */
    fun localJpgFile(author: String, svgName: String) =
        author + "." + svgName + ".jpg"

    /**
     * Uses the same author.svgName pattern as the local names, so a downloaded preview can be
     * matched to its local JPG name.
     */
    fun remoteJpg(author: String, svgName: String) =
        "https://www.templates.example/jpg/" + author + "." + svgName + ".jpg"
}
