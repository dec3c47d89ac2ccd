/*
 * Lets the user pick a subject and genre from two spinners, type a tag and run a cloud search,
 * then lists the local TblCloudSVG rows in a RecyclerView. A search runs through ACloud2ViewModel
 * on an IO coroutine, and its status code comes back through _searchCallback. That callback shows
 * a toast on the UI thread and, only for code 303, reopens the cursor and creates or refreshes the
 * adapter. The adapter and the cached column indices all read the one shared _cursor, newest
 * ModifyTime first. Tapping a thumbnail opens DCheckout, whose callback either opens ADraw on the
 * local SVG file (request 602) or returns that file to the caller (request 501).
 */
package p.net

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.io.File
import java.util.Locale

import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import p.data.TblCloudSVG
import p.paint.ADraw
import p.paint.PApp
import p.paint.R

class ACloud2 : AppCompatActivity() {
    companion object {
        const val TAG = "ACloud2"
        /**
         * Intent extra key for the request id; onCreate reads the same literal, and the value
         * decides what _checkoutCallback does.
         */
        const val ARG_REQUEST_ID = "ARG_REQUEST_ID"
    }

    /**
     * Stays 0 when the extra is absent, and then a checkout neither opens ADraw nor returns a
     * result.
     */
    private var _requestId = 0
    private var _subjectId = 0
    private var _genreId = 0

    private val _viewModel = ACloud2ViewModel()
    private val _spinnerGenreListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Position 8 is sent as id 1001 and every other position passes through, so position 3
            // gives 3 and position 8 gives 1001.
            _genreId = if (position == 8) 1001 else position
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            _genreId = 0
        }
    }
    private val _spinnerSubjectListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position 13 maps to 1001. Every other position passes through unchanged.
            _subjectId = if (position == 13) 1001 else position
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            _subjectId = 0
        }
    }

    /**
     * Opened while the activity is constructed, before onCreate, so the column indices below can
     * be read from it; requery swaps it and onDestroy closes whichever one is current.
     */
    private var _cursor: Cursor = DB.query(TblCloudSVG, null, "ModifyTime DESC ")

    /**
     * Invoked from the view model's IO coroutine, so the toast and any requery are posted to the
     * UI thread; a code missing from MyNetwork.code_Message shows R.string.code_unknown.
     */
    private val _searchCallback: (code: Int) -> Unit = { code ->
        runOnUiThread {
            Util.showToast(
                PApp._instance!!,
                MyNetwork.code_Message[code] ?: R.string.code_unknown
            )
            // Only 303 reloads the list; every other code just shows its message.
            if (code == 303) {
                requery()
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val language: String? = MyPref.getPref("PREF_LANGUAGE", "")
        // An empty saved language leaves the system locale untouched.
        if (language == "") {
            super.attachBaseContext(newBase)
            return
        }

        val locale = Locale(language)

        // Sets the default locale and overrides this activity's configuration so its resources
        // load in the saved language.
        if (newBase != null) {
            Locale.setDefault(locale)
            newBase.getResources().getConfiguration().setLocale(locale)
            applyOverrideConfiguration(newBase.getResources().getConfiguration())
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.a_cloud2)

        supportActionBar?.hide()
        // Same key as ARG_REQUEST_ID; a missing extra yields 0.
        _requestId = intent.getIntExtra("ARG_REQUEST_ID", 0)

        ArrayAdapter.createFromResource(
            this,
            R.array.genre,
            android.R.layout.simple_spinner_item
        )
            .also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<Spinner>(R.id.spinner_genre).adapter = adapter
            }
        findViewById<Spinner>(R.id.spinner_genre).onItemSelectedListener = _spinnerGenreListener

        ArrayAdapter.createFromResource(
            this,
            R.array.subject,
            android.R.layout.simple_spinner_item
        )
            .also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<Spinner>(R.id.spinner_subject).adapter = adapter
            }
        findViewById<Spinner>(R.id.spinner_subject).onItemSelectedListener = _spinnerSubjectListener;

        findViewById<ImageButton>(R.id.ib_search).setOnClickListener {
            _viewModel.search(
                _subjectId,
                _genreId,
                findViewById<EditText>(R.id.et_tag).text.toString(),
                _searchCallback
            )
        }

        // No adapter is set here; the list stays empty until a search reports 303 and requery
        // attaches AdpCloudSvg.
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // Runs a first search at once; the spinners report their selections only after layout, so
        // both ids are normally still 0 here.
        _viewModel.search(_subjectId, _genreId, findViewById<EditText>(R.id.et_tag).text.toString(), _searchCallback)
    }

    override fun onDestroy() {
        _cursor.close()
        super.onDestroy()
    }

    private fun requery() {
        // The new cursor is opened before the old one is closed, so _cursor never refers to a
        // closed cursor the adapter could read.
        val oldCursor = _cursor
        _cursor = DB.query(TblCloudSVG, null, "ModifyTime DESC ")
        oldCursor.close()
        // The first 303 attaches the adapter; later ones only make it rebind from the new cursor.
        if (findViewById<RecyclerView>(R.id.rv).adapter == null) {
            findViewById<RecyclerView>(R.id.rv).adapter = AdpCloudSvg()
        } else {
            findViewById<RecyclerView>(R.id.rv).adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Indices are read once from the first cursor and reused after every requery, which holds
     * because requery runs the identical query on the same table.
     */
    private val _index_author: Int = _cursor.getColumnIndex("Author")
    private val _index_svgname: Int =
        _cursor.getColumnIndex("SvgName")
    private val _index_price: Int =
        _cursor.getColumnIndex("Price")
    private val _index_used: Int =
        _cursor.getColumnIndex("Used")
    private val _index_width: Int =
        _cursor.getColumnIndex("Width")
    private val _index_height: Int =
        _cursor.getColumnIndex("Height")
    private val _index_kb: Int =
        _cursor.getColumnIndex("KB")
    private val _index_viewed: Int =
        _cursor.getColumnIndex("Viewed")

    /**
     * Receives the author and SVG name confirmed in DCheckout.
     */
    private val _checkoutCallback: (String, String) -> Unit = { author, svgname ->
        LogDog.i(TAG, "checkoutCallback")
        if (_requestId == 602) {
            val uri = Uri.fromFile(File(TblCloudSVG.localSvgFile(author, svgname)))
            val intent = Intent(this, ADraw::class.java)
            intent.putExtra("ARG_URI", uri.toString()) //data 未传值
            // single quotes are doubled so the names stay inside the SQL literals
            if (DB.getIntMinus1(
                    TblCloudSVG,
                    "Price",
                    "Author='${author.replace("'", "''")}' AND SvgName='${svgname.replace("'", "''")}'"
                ) > 0
            ) {
                intent.putExtra("ARG_DEPENDENCY", "$author.$svgname")
            }
            // This activity is finished before ADraw starts, so going back from ADraw does not
            // return here.
            finish()
            startActivity(intent)
        } else if (_requestId == 501) {
            val intent = Intent()
            intent.data = Uri.fromFile(File(TblCloudSVG.localSvgFile(author, svgname)))
            intent.putExtra("Author", author)
            intent.putExtra("SvgName", svgname)
            // The request id itself is the result code, with the file URI as data and both names
            // as extras.
            setResult(_requestId, intent)
            finish()
        }
    }

    /**
     * Each thumbnail's tag is its view holder, set in VHCloudSvg's init, which carries the row
     * values last bound to it.
     */
    private val _svgClicker = { v: View ->
        val vh = v.tag as VHCloudSvg
        DCheckout(this, vh._author!!, vh._svgname!!, vh._points, _checkoutCallback).display()
    }

    inner class VHCloudSvg(view: View) : RecyclerView.ViewHolder(view) {
        val _iv_jpg: ImageView = view.findViewById(R.id.iv_jpg)
        val _tv_svgname: TextView = view.findViewById(R.id.tv_svgname)
        val _tv_points: TextView = view.findViewById(R.id.tv_points)
        val _tv_used: TextView = view.findViewById(R.id.tv_used)
        val _tv_size: TextView = view.findViewById(R.id.tv_size)
        val _tv_author: TextView = view.findViewById(R.id.tv_author)
        /**
         * Null until onBindViewHolder fills them; _svgClicker asserts both are non-null.
         */
        var _svgname: String? = null
        var _points: Int = 0
        var _author: String? = null
        val _tv_kb: TextView = view.findViewById(R.id.tv_kb)
        val _tv_viewed: TextView = view.findViewById(R.id.tv_viewed)

        init {
            _iv_jpg.setOnClickListener(_svgClicker)
            _iv_jpg.tag = this
        }
    }

    inner class AdpCloudSvg : RecyclerView.Adapter<VHCloudSvg>() {
        /**
         * Reads the current cursor, so the count follows each requery.
         */
        override fun getItemCount(): Int = _cursor.count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCloudSvg {
            val v: View = layoutInflater.inflate(R.layout.r_cloud, parent, false)
            return VHCloudSvg(v)
        }

        override fun onBindViewHolder(holder: VHCloudSvg, position: Int) {
            // The shared cursor is repositioned for every bind; position 0 is the row with the
            // latest ModifyTime.
            _cursor.moveToPosition(position)
            holder._author = _cursor.getString(_index_author)
            holder._svgname = _cursor.getString(_index_svgname)
            holder._points = _cursor.getInt(_index_price)
            holder._tv_svgname.text = holder._svgname
            holder._tv_author.text = holder._author
            holder._tv_used.text = _cursor.getInt(_index_used).toString()
            holder._tv_viewed.text = _cursor.getInt(_index_viewed).toString()
            val width = _cursor.getInt(_index_width)
            val height = _cursor.getInt(_index_height)
            holder._tv_size.text = "${width} x ${height}"
            holder._tv_used.text = _cursor.getInt(_index_used).toString()
            holder._tv_points.text = holder._points.toString()
            holder._tv_kb.text = _cursor.getInt(_index_kb).toString()

            // Loads the remote JPG for this author and name, showing the launcher icon until it
            // arrives.
            Glide.with(this@ACloud2)
                .load(TblCloudSVG.remoteJpg(holder._author!!, holder._svgname!!))
                .placeholder(R.mipmap.ic_launcher)
                .centerInside()
                .into(holder._iv_jpg)
        }
    }
}
