/*
 * Describes the MyPublish table, with one row per SvgName, integer SubjectId, GenreId, Price and
 * Used columns, and a text Status. It also holds code constants grouped by the prefixes GENRE_,
 * SUBJECT_ and STATUS_.
 */
package p.data

import p.common.TableDef

object TblMyPublish : TableDef() {
    /**
     * Genre codes are not contiguous: 1 to 7, then 1001 for unknown, and 20001 and 20002 for frame
     * and material.
     */
    const val GENRE_UNKNOWN = 1001
    const val GENRE_CARTOON = 1
    const val GENRE_SKETCH = 2
    const val GENRE_INK = 3
    const val GENRE_PAPERCUT = 4
    const val GENRE_ART = 5
    const val GENRE_POSTER = 6
    const val GENRE_CARD = 7
    const val GENRE_FRAME = 20001
    const val GENRE_MATERIAL = 20002

    /**
     * SUBJECT_UNKNOWN has the same value, 1001, as GENRE_UNKNOWN; the other subject codes run from
     * 1 to 12.
     */
    const val SUBJECT_UNKNOWN = 1001
    const val SUBJECT_PEOPLE = 1
    const val SUBJECT_ANIMAL = 2
    const val SUBJECT_PLANT = 3
    const val SUBJECT_CONSTRUCTION = 4
    const val SUBJECT_VEHICLE = 5
    const val SUBJECT_NATURE = 6
    const val SUBJECT_DESIGN = 7
    const val SUBJECT_INDOOR = 8
    const val SUBJECT_DECORATION = 9
    const val SUBJECT_FOOD = 10
    const val SUBJECT_TECHNOLOGY = 11
    const val SUBJECT_STATIONERY = 12

    const val SvgName = "SvgName"
    const val Used = "Used"
    const val SubjectId = "SubjectId"
    const val GenreId = "GenreId"
    const val Price = "Price"
    const val Status = "Status"

    /**
     * Status codes are single letters, which fits the TYPE_TEXT Status column.
     */
    const val STATUS_UPLOADED = "U"
    const val STATUS_SCREENING = "S"
    const val STATUS_WITHDRAW = "W"
    const val STATUS_DELISTED = "D"

    init {
        _T = "MyPublish"
        _COLUMN_MAP = mapOf(SvgName to TYPE_TEXT, SubjectId to TYPE_INT, GenreId to TYPE_INT,
                Price to TYPE_INT, Used to TYPE_INT, Status to TYPE_TEXT)
        _UNIQUE_INDEXES = arrayOf(arrayOf(SvgName))
    }
}
