/*
 * Describes the TDependency table, which links an integer _svg_id to text _dependency entries and
 * is indexed on _svg_id.
 */
package p.data

import p.common.TableDef

object TblDependency : TableDef() {
    const val _svg_id = "_svg_id"
    const val _dependency = "_dependency"

    init {
        _T = "TDependency"
        _COLUMN_MAP = mapOf(_svg_id to TYPE_INT, _dependency to TYPE_TEXT)
        _OTHER_INDEXES = arrayOf(arrayOf(_svg_id))
    }
}
