/*
 * Describes the MyBroadcast table: the BroadCastId constant names an integer column called ID,
 * which is unique per row, next to a text Message.
 */
package p.data

import p.common.TableDef

object TblMyBroadcast : TableDef() {
    const val BroadCastId = "ID"
    const val Message = "Message"
    const val Expire = "Expire"

    init {
        _T = "MyBroadcast"
        _COLUMN_MAP = mapOf(BroadCastId to TYPE_INT, Message to TYPE_TEXT)
        _UNIQUE_INDEXES = arrayOf(
                arrayOf(BroadCastId)
        )
    }
}
