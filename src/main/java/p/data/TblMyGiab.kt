/*
 * Describes the TblMyGiab table, which stores order id, product, raw data and signature as text
 * plus two integer state columns, with one row per _orderId.
 */
package p.data

import p.common.TableDef

object TblMyGiab : TableDef() {
    const val STATE_NEW = 1
    const val STATE_DONE = 2

    const val _orderId = "_orderId"
    const val _product = "_product"
    const val _rawData = "_rawData"
    const val _signature = "_signature"

    const val _pstate = "_pstate"
    /**
     * The Kotlin name _mystate differs from the stored column name, _state.
     */
    const val _mystate = "_state"

    init {
        _T = "TblMyGiab"
        _COLUMN_MAP = mapOf(_orderId to TYPE_TEXT, _product to TYPE_TEXT, _rawData to TYPE_TEXT
                , _signature to TYPE_TEXT, _pstate to TYPE_INT, _mystate to TYPE_INT)
        _UNIQUE_INDEXES = arrayOf(arrayOf(_orderId))
    }
}
