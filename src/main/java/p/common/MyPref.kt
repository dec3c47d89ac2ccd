/*
 * Wraps one private SharedPreferences file named "App" behind typed getPref and setPref overloads,
 * picked by the type of the default or value. myInit must run before any get or set. After
 * myClose, every call throws, because each accessor dereferences the stored handle with !!.
 */
package p.common

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

object MyPref {
    private var sp_: SharedPreferences? = null

    fun myInit(a: Application) {
        sp_ = a.getSharedPreferences("App", Context.MODE_PRIVATE)
    }

    fun myClose() {
        sp_ = null
    }

    fun getPref(key: String, def: Long): Long {
        return sp_!!.getLong(key, def)
    }

    fun getPref(key: String, def: String): String {
        // The !! relies on getString returning the non-null default when the key is absent.
        return sp_!!.getString(key, def)!!
    }

    fun getPref(key: String, def: Int): Int {
        return sp_!!.getInt(key, def)
    }

    fun getPref(key: String, def: Boolean): Boolean {
        return sp_!!.getBoolean(key, def)
    }

    fun setPref(key: String, value: String) {
        val e = sp_!!.edit()
        e.putString(key, value)
        // apply updates the in-memory values at once and writes to disk asynchronously, so a read
        // right after already sees the new value.
        e.apply()
    }

    fun setPref(key: String, value: Int) {
        val e = sp_!!.edit()
        e.putInt(key, value)
        e.apply()
    }

    fun setPref(key: String, value: Long) {
        val e = sp_!!.edit()
        e.putLong(key, value)
        e.apply()
    }

    fun setPref(key: String, value: Boolean) {
        val e = sp_!!.edit()
        e.putBoolean(key, value)
        e.apply()
    }

}
