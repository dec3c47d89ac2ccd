/*
 * Keeps one SQLiteOpenHelper for the whole process, builds its schema from an array of TableDef,
 * and offers small query helpers on top of it. myinit must run before sql, query or any getter,
 * since they all dereference the helper with !!. On create and on every version upgrade each table
 * gets a CREATE TABLE; if that fails, the code assumes the table exists and adds any missing
 * columns with ALTER TABLE, then creates the indexes. The getters read one column from the first
 * matching row and fall back to -1 or null.
 */
package p.common

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

object DB {
    private val TAG = "DB"
    /**
     * Null before myinit and after myclose; calling sql, query or a getter in that state throws a
     * NullPointerException.
     */
    private var _implementation : Imple? = null

    /**
     * Only the first call takes effect: later calls with another name, version or table list are
     * ignored until myclose clears the helper. Reading readableDatabase opens the file now, so
     * onCreate or onUpgrade runs here rather than on the first query.
     */
    fun myinit(app: Application, dbName: String, dbVersion: Int, tables : Array<TableDef>) {
        if (_implementation != null) {
            return
        }

        _implementation = Imple(app, dbName, dbVersion, tables)
        //Force init
        _implementation!!.readableDatabase
    }

    fun sql() : SQLiteDatabase {
        return _implementation!!.writableDatabase
    }

    fun myclose() {
        LogDog.i(TAG, "Closing database")
        _implementation?.close()
        _implementation = null
    }

    /**
     * Selects the id column first, then every key of _COLUMN_MAP in the map's key order, so cursor
     * column 0 is always the row id. The where text is raw SQL with no bound arguments, and the
     * caller must close the cursor.
     */
    fun query(db: SQLiteDatabase, t: TableDef, where: String?, orderBy: String? = null) : Cursor {
        return db.query(t._T, arrayOf(TableDef._ID, *t._COLUMN_MAP.keys.toTypedArray()), where, null, null, null, orderBy)
    }

    fun query(t: TableDef, where: String?, orderBy: String? = null) : Cursor {
        return query(_implementation!!.readableDatabase, t, where, orderBy)
    }

    /**
     * Returns column 0 of the first matching row, or -1 when no row matches, so a stored -1 and
     * "no row" look the same to the caller.
     */
    fun getIntMinus1(t : TableDef, column : String, where : String) : Int {
        var r = -1
        val cursor = _implementation!!.readableDatabase.query(t._T, arrayOf(column),where,null,null,null,null)
        if (cursor.moveToNext()) {
            r = cursor.getInt(0)
        }
        cursor.close()
        return r
    }

    fun getIntMinus1(t : TableDef, column : String, id : Long) : Int {
        // Turns an id into a where clause, e.g. id 42 gives TableDef._ID followed by "=42".
        return getIntMinus1(t, column, TableDef._ID + "=" + id)
    }

    /**
     * Same lookup as getIntMinus1 but reads a Long, with -1L when no row matches.
     */
    fun getLongMinus1(t : TableDef, column : String, where : String) : Long {
        var r = -1L
        val cursor = _implementation!!.readableDatabase.query(t._T, arrayOf(column),where,null,null,null,null)
        if (cursor.moveToNext()) {
            r = cursor.getLong(0)
        }
        cursor.close()
        return r
    }

    fun getLongMinus1(t : TableDef, column : String, id : Long) : Long {
        return getLongMinus1(t, column, TableDef._ID + "=" + id)
    }

    /**
     * Returns null both when no row matches and when the stored value is SQL NULL; a null where
     * reads the first row of the table.
     */
    fun getString(t : TableDef, column : String, where : String?) : String? {
        var r : String? = null
        val cursor = _implementation!!.readableDatabase.query(t._T, arrayOf(column),where,null,null,null,null)
        if (cursor.moveToNext()) {
            r = cursor.getString(0)
        }
        cursor.close()
        return r
    }

    fun getString(t : TableDef, column : String, id : Long) : String? {
        return getString(t, column, TableDef._ID + "=" + id)
    }

    /**
     * Runs the same schema builder from onCreate and onUpgrade, so raising the version number only
     * adds tables, columns and indexes; it never drops or changes anything.
     */
    private class Imple(app: Application,
                        dbName: String,
                        version : Int,
                        private val _tables : Array<TableDef>) : SQLiteOpenHelper(app, dbName, null, version) {

        override fun onCreate(db: SQLiteDatabase) {
            createTables(db)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            createTables(db)
        }

        /**
         * Each table becomes "CREATE TABLE <name> ( <id> INTEGER PRIMARY KEY , <col> <type> ... )
         * ". TYPE_INT and TYPE_DATETIME map to INTEGER, TYPE_REAL to REAL, and any other type to
         * TEXT. For example, a map {a: TYPE_INT, b: anything else} appends ", a INTEGER , b TEXT
         * ".
         */
        private fun createTables(db: SQLiteDatabase) {
            val sb = StringBuilder()
            for (t in _tables) {

                // The builder is reused across tables, so it must be emptied before each
                // statement.
                sb.delete(0, sb.length)
                sb.append("CREATE TABLE ", )
                    .append(t._T)
                    .append(" ( ")
                    .append(TableDef._ID)
                    .append(" INTEGER PRIMARY KEY ")
                val keys = t._COLUMN_MAP.keys.toList()
                if (keys.isNotEmpty()) {
                    for (j in keys.indices) {
                        sb.append(", ").append(keys[j]).append(
                            when (t._COLUMN_MAP[keys[j]]) {
                                TableDef.TYPE_INT,
                                TableDef.TYPE_DATETIME -> " INTEGER "

                                TableDef.TYPE_REAL -> " REAL "
                                else -> {
                                    " TEXT "
                                }
                            })
                    }
                }
                sb.append(" ) ")

                // When the table already exists (the usual case in onUpgrade), execSQL throws and
                // the catch adds columns instead. Any other failure also lands here. Columns whose
                // type changed, or that were removed from the map, are left as they are.
                try {
                    db.execSQL(sb.toString())
                } catch (e : Exception) {
                    // The condition 1 = 2 returns no rows, but the cursor still carries the
                    // table's column names, which is all the check below needs.
                    val cursor = db.rawQuery("SELECT * FROM " + t._T + " WHERE 1 = 2", null)
                    for (columnName in keys) {
                        try {
                            cursor.getColumnIndexOrThrow(columnName)
                        } catch (ee : Exception) {
                            //add missing column
                            val type = t._COLUMN_MAP[columnName]
                            val sqliteType = when (type) {
                                TableDef.TYPE_DATETIME,
                                TableDef.TYPE_INT -> {
                                    "INTEGER"
                                }

                                TableDef.TYPE_REAL -> {
                                    "REAL"
                                }

                                else -> {
                                    "TEXT"
                                }
                            }

                            val alterSQL = StringBuilder()
                                .append("ALTER TABLE ")
                                .append(t._T)
                                .append(" ADD ")
                                .append(columnName)
                                .append(" ")
                                .append(sqliteType)

                            LogDog.i(TAG, alterSQL.toString())

                            // If this ALTER fails, the exception is not caught here and leaves
                            // onCreate or onUpgrade.
                            db.execSQL(alterSQL.toString())
                        }
                    }
                    cursor.close()
                }
            }

            // Runs after every table has been created or altered, so the columns named in the
            // indexes exist.
            createIndexes(db)
        }

        /**
         * Names each index from the table name, "_ux_" or "_x_", and its position in the list;
         * e.g. the second unique index of table t is t_ux_1. On upgrade the existing names make
         * CREATE fail, and the error is only logged. An index whose columns changed but whose
         * position stayed the same is not rebuilt.
         */
        private fun createIndexes(db : SQLiteDatabase) {
            val sb = StringBuilder()
            for (t in _tables) {
                if ( t._UNIQUE_INDEXES != null) {

                    // An empty list gives the range 0..-1, so no statement is built.
                    for(i in 0 .. t._UNIQUE_INDEXES!!.size - 1) {
                        val idx = t._UNIQUE_INDEXES!![i]

                        //create index
                        sb.delete(0, sb.length)
                        sb.append("CREATE UNIQUE INDEX ").append(t._T).append("_ux_").append(i).append(" ON ").append(t._T).append("(")

                        for(j in 0 .. idx.size-1) {
                            if (j > 0) {
                                sb.append(", ")
                            }

                            sb.append(idx[j])
                        }

                        sb.append(")")

                        try {
                            db.execSQL(sb.toString())
                        } catch (e : Exception) {
                            LogDog.e(TAG, "Error run sql:" + e.message + ", sql:" + sb)
                        }
                    }
                }

                if (t._OTHER_INDEXES != null) {

                    for(i in 0 .. t._OTHER_INDEXES!!.size -1 ) {
                        val idx = t._OTHER_INDEXES!![i]

                        //create index
                        sb.delete(0, sb.length)
                        sb.append("CREATE INDEX ").append(t._T).append("_x_").append(i).append(" ON ").append(t._T).append("(")

                        for(j in 0 .. idx.size-1) {
                            if (j > 0) {
                                sb.append(", ")
                            }

                            sb.append(idx[j])
                        }

                        sb.append(")")

                        try {
                            db.execSQL(sb.toString())
                        } catch (e : Exception) {
                            LogDog.e(TAG, "Error run sql:" + e.message + ", sql:" + sb)
                        }
                    }
                }
            }
        }
    }
}
