/*
 * Describes the MyLedger table: an integer TransactionId, unique per row, with a PayTime datetime,
 * integer Point and Residual, and a text Product.
 */
package p.data

import p.common.TableDef

object TblMyLedger : TableDef() {
    const val TransactionId = "TransactionId"
    const val PayTime = "PayTime"
    const val Point = "Point"
    const val Residual = "Residual"
    const val Product = "Product"

    init {
        _T = "MyLedger"
        _COLUMN_MAP = mapOf(TransactionId to TYPE_INT, PayTime to TYPE_DATETIME, Point to TYPE_INT,
                Residual to TYPE_INT, Product to TYPE_TEXT)
        _UNIQUE_INDEXES = arrayOf(arrayOf(TransactionId))
    }
}
