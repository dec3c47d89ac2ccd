/*
 * Lists saved colors from a database table, letting the user add a hex entry, delete a row, or
 * pick a row's color for the callback. One cursor field backs the adapter, and each insert or
 * delete swaps in a fresh query and notifies the whole data set changed. The cursor is closed in
 * onStop and requeried in onStart, so reopening the dialog shows current rows.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import p.common.DB
import p.common.TableDef
import p.common.Util
import p.data.TblColor
import p.paint.databinding.DSelectColorBinding

class DSelectColor(
    private val _a: Activity,
    private val _callback: ((Int) -> Unit)?) : Dialog(_a) {

    /**
     * AdpColor reads column indices from this cursor once, so every replacement query must use the
     * same table and columns.
     */
    private var _cursor: Cursor = DB.query(TblColor, null, null)
    private val _vb = DSelectColorBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(_vb.root)

        _vb.rv.adapter = AdpColor()
        _vb.rv.layoutManager = LinearLayoutManager(_a)
        _vb.etHex.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val hex = _vb.etHex.text.toString()
                // The preview updates only for exactly eight characters, e.g. "FF00FF00" previews
                // opaque green; other lengths or unparsable text leave the sample unchanged.
                if (hex.length != 8) return
                try {
                    _vb.tvSample.setBackgroundColor(Color.parseColor("#${hex}"))
                } catch (e: Exception) {
                }
            }
        })
        _vb.btnAdd.setOnClickListener {
            val cv = ContentValues()
            // The text is stored without the hex check, so a saved row can hold a name that later
            // fails to parse; a failed insert shows the database error.
            cv.put("_name", _vb.etHex.text.toString())
            try {
                DB.sql().insertOrThrow(TblColor._T, null, cv)
                // Inside also, _cursor still holds the old cursor, so the old one is closed just
                // before the new one replaces it.
                _cursor = DB.query(TblColor, null, null).also { _cursor.close() }
                _vb.rv.adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                Util.showToast(PApp._instance!!, e.message)
            }
        }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        window?.setLayout(width * 6 / 7, height * 4 / 7)
    }

    override fun onStart() {
        super.onStart()
        if (_cursor.isClosed) {
            _cursor = DB.query(TblColor, null, null)
            _vb.rv.adapter?.notifyDataSetChanged()
        }
    }

    override fun onStop() {
        super.onStop()
        _cursor.close()
    }

    private val _rowClicker = fun(v: View) {
        // Rows whose name did not parse carry a null tag, so tapping them does nothing and the
        // dialog stays open.
        val rgb = v.tag as? Int ?: return
        _callback?.invoke(rgb)
        dismiss()
    }
    private val _deleteClicker = fun(v: View) {
        // The tag is the row id set in onBindViewHolder and is placed directly into the where
        // clause.
        val id = v.tag as Long
        DB.sql().delete(TblColor._T, "${TableDef._ID}=${id}", null)
        _cursor = DB.query(TblColor, null, null).also { _cursor.close() }
        _vb.rv.adapter?.notifyDataSetChanged()
    }

    inner class VHColor(v: View) : RecyclerView.ViewHolder(v) {
        val _tv_name: TextView = v.findViewById(R.id.tv_name)
        val _tv_sample: TextView = v.findViewById(R.id.tv_sample)
        val _iv_delete: ImageView = v.findViewById(R.id.iv_delete)
        init {
            _tv_name.setOnClickListener { _rowClicker(it) }
            _tv_sample.setOnClickListener { _rowClicker(it) }
            _iv_delete.setOnClickListener { _deleteClicker(it) }
        }
    }

    inner class AdpColor : RecyclerView.Adapter<VHColor>() {
        private val _index_id = _cursor.getColumnIndex(TableDef._ID)
        private val _index_name = _cursor.getColumnIndex("_name")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHColor {
            val view = layoutInflater.inflate(R.layout.r_color, parent, false)
            return VHColor(view)
        }

        override fun onBindViewHolder(holder: VHColor, position: Int) {
            // Binding moves the shared cursor to the adapter position, so positions and count
            // follow the current cursor.
            _cursor.moveToPosition(position)
            val name = _cursor.getString(_index_name)
            holder._tv_name.text = name
            holder._iv_delete.tag = _cursor.getLong(_index_id)
            try {
                // Only rows whose name parses get a color tag.
                val color = Color.parseColor("#${name}")
                holder._tv_sample.setBackgroundColor(color)
                holder._tv_sample.tag = color
                holder._tv_name.tag = color
            } catch (e: Exception) {
                holder._tv_sample.tag = null
                holder._tv_name.tag = null
            }
        }

        override fun getItemCount(): Int = _cursor.count
    }

}
