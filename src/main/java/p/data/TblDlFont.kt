/*
 * Describes the _fonts table of typefaces with language, size, point and license columns. The
 * unique index allows only one row per _typeface.
 */
package p.data

import p.common.TableDef

object TblDlFont : TableDef() {
    const val STATUS_NONE = 0
    const val STATUS_DOWNLOADED = 1
    const val STATUS_DOWNLOAD_FAILED = -1
    const val STATUS_DOWNLOADING = 101

    const val _lang = "_lang"
    const val _size = "_size"
    const val _typeface = "_typeface"
    /**
     * _downloaded is an integer column, which matches the integer type of the STATUS_ codes above.
     */
    const val _downloaded = "_downloaded"
    const val _point = "_point"
    const val _license = "_license"

    init {
        _T = "_fonts"
        _COLUMN_MAP = mapOf(_lang to TYPE_TEXT, _size to TYPE_INT,
                _typeface to TYPE_TEXT, _downloaded to TYPE_INT, _point to TYPE_INT,
                _license to TYPE_TEXT)
        _UNIQUE_INDEXES = arrayOf(arrayOf(_typeface))
    }
}
