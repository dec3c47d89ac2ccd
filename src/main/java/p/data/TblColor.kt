/*
 * Describes the TColor table, which holds a single text column, _name.
 */
package p.data

import p.common.TableDef

object TblColor : TableDef() {
    const val _name = "_name"

    init {
        _T = "TColor"
        _COLUMN_MAP = mapOf(_name to TYPE_TEXT)
    }
}
