/*
 * Base for table descriptors: each subclass fills in a table name, a column-to-type-code map and
 * optional groups of index columns.
 */
package p.common

open class TableDef {
    companion object {
        val _ID = "_id"
        val TYPE_INT = 1
        val TYPE_TEXT = 2
        val TYPE_DATETIME = 3
        val TYPE_REAL = 4
    }

    lateinit var _T: String
    lateinit var _COLUMN_MAP: Map<String, Int>
    var _OTHER_INDEXES: Array<Array<String>>? = null
    var _UNIQUE_INDEXES: Array<Array<String>>? = null
}
