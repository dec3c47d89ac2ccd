/*
 * Shows a paged grid dialog of cloud materials read from the local TblCloudSVG table and lets the
 * user pick one. The table is cleared on construction. Choosing a subject or changing page
 * rebuilds the cursor through requery, and an empty page asks the view model to list materials,
 * whose 303 result requeries. Tapping a free item fetches it, and a 304 result hands author and
 * name to the external callback. A paid item opens DCheckout when the stored points allow. Call
 * display after construction to set up the grid.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import p.common.DB
import p.common.MyPref
import p.common.Util
import p.data.TblCloudSVG
import p.paint.PApp
import p.paint.R

/**
 * _extCallback gets the author and material name on a 304 result, and is passed on to DCheckout
 * for paid items.
 */
class DMaterial(private val _a:Activity, private val _extCallback:(name:String, svg:String) -> Unit) :Dialog(_a) {
    companion object {
        const val PREF_LAST_SUBJECT_ID = "PREF_LAST_SUBJECT_ID"
    }

    /**
     * Blocks further taps while a fetch is pending. It is reset by the fetch callback or when the
     * balance check fails.
     */
    private var     _gettingMaterial = false
    private val     _vm:            DMaterialViewModel      = DMaterialViewModel()
    /**
     * Defaults to subject 7 when no preference is stored.
     */
    private var     _subjectId:     Int                     = MyPref.getPref(PREF_LAST_SUBJECT_ID, 7)
    private var     _page:          Int                     = 1
    private var     _cursor:        Cursor                  = DB.query(TblCloudSVG,
            "GenreId=20002 AND Page=$_page",
            "ModifyTime DESC")

    /**
     * Switches to the UI thread before touching views. Code 303 requeries; any other code shows
     * its mapped message, or a generic one when the map has no entry.
     */
    private val _listMaterialCallback   = { code:Int ->
        _a.runOnUiThread {
            when (code) {
                303    -> requery()
                else -> Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
            }
        }
    }

    private val _spinnerSubjectListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Positions 0 to 12 are used directly as the subject id and position 13 maps to 1001.
            // For example, position 5 gives subject 5, and position 0 gives 0, which drops the
            // subject filter.
            _subjectId = if (position == 13) 1001 else position
            MyPref.setPref(PREF_LAST_SUBJECT_ID, _subjectId)
            _page = 1
            findViewById<TextView>(R.id.tv_page).text = _page.toString()
            requery()
            // Only an empty local page triggers a network listing, so pages already stored are not
            // fetched again.
            if (_cursor.count == 0) _vm.listMaterial(_subjectId, _listMaterialCallback)
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Zero disables the SubjectId condition in requery.
            _subjectId = 0
        }
    }

    init {
        setContentView(R.layout.d_material)

        // Clears TblCloudSVG so rows are loaded afresh for this dialog.
        DB.sql().delete(TblCloudSVG._T, "", null)

        ArrayAdapter.createFromResource(_a, R.array.subject, android.R.layout.simple_spinner_item).also {
            it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<Spinner>(R.id.spinner_subject).adapter = it
        }
        findViewById<Spinner>(R.id.spinner_subject).onItemSelectedListener = _spinnerSubjectListener
        // This is the inverse of the mapping in onItemSelected: subject 1001 is position 13.
        findViewById<Spinner>(R.id.spinner_subject).setSelection(if (_subjectId == 1001) 13 else _subjectId)
        findViewById<ImageView>(R.id.iv_prev).setOnClickListener {
            if (_page > 1) {
                _page--
                findViewById<TextView>(R.id.tv_page).text = _page.toString()
                requery()
            } else Util.showToast(PApp._instance!!, R.string.material_first)
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            // A page with fewer than 100 rows counts as the last one. For example, 37 rows blocks
            // Next, while 100 rows allows moving on.
            if (_cursor.count < 100) {
                Util.showToast(PApp._instance!!, R.string.material_last)
            } else {
                _page++
                findViewById<TextView>(R.id.tv_page).text = _page.toString()
                requery()
                if (_cursor.count == 0) _vm.listMaterial(_subjectId, _listMaterialCallback)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes the current cursor; requery has already closed each one it replaced.
        _cursor.close()
    }

    fun display() {
        show()
        
        val displayMetrics  = _a.resources.displayMetrics
        val screenWidth     = displayMetrics.widthPixels
        val screenHeight    = displayMetrics.heightPixels

        // The dialog takes six sevenths of each screen dimension, so 1400x700 pixels gives
        // 1200x600.
        window?.setLayout(screenWidth*6/7, screenHeight*6/7)
        // Columns assume about 250 pixels each after a 50-pixel margin. For example, a width of
        // 1080 gives (1080-50)/250 = 4 with integer division.
        val spanCount       = (screenWidth - 50) / 250
        
        findViewById<RecyclerView>(R.id.rv).layoutManager       = GridLayoutManager(_a, spanCount)
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerItemDecoration(_a, DividerItemDecoration.HORIZONTAL))
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerItemDecoration(_a, DividerItemDecoration.VERTICAL))
        // The adapter reads the column indexes once, at creation. requery queries the same table,
        // so those indexes stay valid.
        findViewById<RecyclerView>(R.id.rv).adapter             = AdpMaterial()
    }

    private fun requery() {
        // For example, page 2 and subject 5 give GenreId=20002 AND Page=2 AND SubjectId=5.
        val whereClause:String     = "GenreId=20002 AND Page=$_page ".let {
            if (_subjectId > 0) "$it AND SubjectId=$_subjectId" else it
        }
        // The new cursor is installed before the old one is closed, so the adapter is never left
        // holding a closed cursor.
        val oldCursor = _cursor
        _cursor = DB.query(TblCloudSVG, whereClause, "ModifyTime DESC")
        oldCursor.close()
        findViewById<RecyclerView>(R.id.rv).adapter?.notifyDataSetChanged()
    }

    /**
     * Releases the tap lock first. Code 304 passes the material on and closes the dialog; any
     * other code shows a message.
     */
    private val _getMaterialCallback   = { author:String, materialName:String, statusCode:Int ->
        _a.runOnUiThread {
            _gettingMaterial = false
            when (statusCode) {
                304    -> {
                    _extCallback(author, materialName)
                    dismiss()
                }
                else -> Util.showToast(PApp._instance!!, MyNetwork.code_Message[statusCode] ?: R.string.code_unknown)
            }
        }
    }

    private val _clicker:   (View) -> Unit = {
        if (!_gettingMaterial) {
            // The holder comes from the image view's tag, which is set in VHMaterial.
            val vh:VHMaterial   = it.tag as VHMaterial
            _gettingMaterial    = true
            if (vh._price == 0) _vm.getMaterial(vh._author, vh._svgName, _getMaterialCallback)
            else {
                val     balance:Int = MyPref.getPref("Points", 0)
                // A balance equal to the price is rejected too, so 50 points cannot buy a 50-point
                // item.
                if (balance <= vh._price) {
                    _gettingMaterial = false
                    Util.showToast(PApp._instance!!, R.string.d_checkout_not_enough_balance)
                } else {
                    // The purchase continues in DCheckout with the same external callback, and
                    // this dialog closes.
                    DCheckout(_a, vh._author, vh._svgName, vh._price, _extCallback).display()
                    dismiss()
                }
            }
        }
    }

    private inner class VHMaterial(view:View):RecyclerView.ViewHolder(view) {
        val _tv_author:      TextView    = view.findViewById(R.id.tv_author)
        val _tv_material_name: TextView  = view.findViewById(R.id.tv_material_name)
        val _iv:             ImageView   = view.findViewById(R.id.iv)
        var _author:         String      = ""
        var _svgName:        String      = ""
        var _price:          Int         = 0
        val _tv_price:       TextView    = view.findViewById(R.id.tv_price)

        init {
            // The tag lets the shared click handler find this holder and its current author, name
            // and price.
            _iv.tag = this
            _iv.setOnClickListener(_clicker)
        }
    }

    private inner class AdpMaterial: RecyclerView.Adapter<VHMaterial>() {
        private val     _index_author   = _cursor.getColumnIndex("Author")
        private val     _index_svgName  = _cursor.getColumnIndex("SvgName")
        private val     _index_price    = _cursor.getColumnIndex("Price")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHMaterial {
            return VHMaterial(_a.layoutInflater.inflate(R.layout.r_material, parent, false))
        }

        override fun onBindViewHolder(holder: VHMaterial, position: Int) {
            // Holder fields are refilled from the row on every bind, so a click sees the values of
            // the item currently shown.
            _cursor.moveToPosition(position)
            holder._author   = _cursor.getString(_index_author)
            holder._svgName  = _cursor.getString(_index_svgName)
            holder._tv_author.text = holder._author
            holder._tv_material_name.text = holder._svgName
            holder._price = _cursor.getInt(_index_price)
            holder._tv_price.text = holder._price.toString()
            // INVISIBLE hides the price of free items but keeps its space in the layout.
            holder._tv_price.visibility = if (holder._price == 0) View.INVISIBLE else View.VISIBLE
            // Loads the remote preview image, showing the launcher icon until it arrives.
            Glide.with(_a)
                    .load(TblCloudSVG.remoteJpg(holder._author, holder._svgName))
                    .placeholder(R.mipmap.ic_launcher)
                    .centerInside()
                    .into(holder._iv)
        }

        override fun getItemCount(): Int {
            // Reads the current cursor, so notifyDataSetChanged after requery resizes the grid.
            return _cursor.count
        }
    }

}
