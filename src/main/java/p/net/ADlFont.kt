/*
 * Lists downloadable fonts for one language from a local database table and lets the user tick
 * fonts, keeping a running total of their point cost. Confirming sends a payment and, once it is
 * accepted, starts the downloads. onCreate asks the view model for the font list, and its callback
 * re-reads the table. The checkbox listener keeps _selected (adapter positions) and _sum_points in
 * step. The Get button checks the point balance, takes the ticked typefaces from the cursor and
 * calls pay. Its callback marks those rows in the database and starts downloading, and progress
 * and end callbacks refresh the list and the button. _cursor is replaced by each requery and read
 * by both the adapter and the button handler.
 */
package p.net

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import p.data.TblDlFont
import p.paint.PApp
import p.paint.R
import p.paint.databinding.ADlfontBinding
import p.paint.databinding.RDlfontBinding

class ADlFont : AppCompatActivity() {

    companion object {
        const val TAG = "ADlFont"
    }

    override fun attachBaseContext(newBase: Context?) {
        // An empty preference keeps the system locale. Any other value becomes the default locale
        // and an override configuration, applied before the base context is attached.
        val lang = MyPref.getPref("PREF_LANGUAGE", "")
        if (lang == "") super.attachBaseContext(newBase)
        else {
            val newLocale = Locale(lang)
            newBase?.let {
                Locale.setDefault(newLocale)
                it.resources.configuration.setLocale(newLocale)
                applyOverrideConfiguration(it.resources.configuration)
            }
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Handles the font list, payment and downloads. Each operation reports back through one of the
     * callback fields below, which may run off the UI thread, so every callback posts its work
     * with runOnUiThread.
     */
    private val _viewModel = ADlFontViewModel()
    private lateinit var _vb: ADlfontBinding

    private val _listFontsCallback: ((Int) -> Unit) = { code ->
        runOnUiThread {
            // Only code 303 leads to a refresh. Any other code shows the message mapped for it in
            // MyNetwork.code_Message, or code_unknown when the code has no entry.
            if (code != 303) {
                Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
            } else {
                requery()
            }
        }
    }

    /**
     * Sum of the _points of all ticked rows. For example, ticking rows worth 30 and 20 gives 50,
     * and unticking the 30 row leaves 20.
     */
    private var _sum_points = 0

    // Typefaces captured from the selection when the payment request is sent
    private val _payTypefaces = ArrayList<String>()

    @SuppressLint("SetTextI18n")
    private val _payCallback: ((Int) -> Unit) = { code ->
        runOnUiThread {
            // Any code other than 401 keeps the selection and re-enables the button, labelled to
            // match whether anything is still ticked.
            if (code != 401) {
                Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
                _vb.btnGet.setText(if (_selected.isEmpty()) R.string.a_dlfont_finish else R.string.a_dlfont_pay_download)
                _vb.btnGet.isEnabled = true
            } else {
                val list = ArrayList<String>()
                _payTypefaces.forEach { typeface ->
                    // Typefaces were taken from the selection when the payment was sent, so
                    // later selection changes do not alter what was paid for.
                    list.add(typeface)
                    // Mark the font as being downloaded
                    DB.sql().execSQL("UPDATE ${TblDlFont._T} SET  _downloaded = 101  WHERE _typeface = ? ", arrayOf<Any>(typeface))
                }
                // The downloads report through _downloadProgress, and _end runs when they finish.
                _viewModel.downloadFonts(list, _downloadProgress, _end)
                // The selection and total are cleared only after the payment is accepted.
                _selected.clear()
                _sum_points = 0
                _vb.tvPoints.text = _sum_points.toString()

            }
        }
    }

    private val _downloadProgress = { code: Int ->
        runOnUiThread {
            // Only progress code 303 triggers a refresh, so rows can show their new status. Other
            // codes are ignored.
            when (code) {
                303 -> {
                    LogDog.i(TAG, "Requery")
                    requery()
                }
                else -> {
                }
            }
        }
    }

    private val _end = {
        runOnUiThread {
            Util.showToast(PApp._instance!!, R.string.a_dlfont_end)
            _vb.btnGet.setText(R.string.a_dlfont_finish)
            _vb.btnGet.isEnabled = true
        }
    }

    private var _language = "en"

    /**
     * Opened when the activity is constructed, before onCreate, with the default language. The
     * column indexes below are read from this first cursor.
     */
    private var _cursor = DB.query(TblDlFont, "_lang='${_language}'", "_typeface")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _vb = ADlfontBinding.inflate(layoutInflater)
        setContentView(_vb.root)

        supportActionBar?.hide()

        _vb.btnCancel.setOnClickListener { finish() }

        _vb.rv.layoutManager = LinearLayoutManager(this)
        _vb.rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The list request runs alongside the first requery, so rows already stored locally show
        // at once and are refreshed when the callback reports 303.
        _viewModel.listFonts(_listFontsCallback)

        requery()

        _vb.btnGet.setOnClickListener {
            if (_selected.isEmpty())
                finish()
            else {
                // The balance is the "Points" preference, defaulting to 0. If it is below the
                // total, only an alert is shown and no payment is sent.
                if (MyPref.getPref("Points", 0) < _sum_points) {
                    Util.showAlert(this, R.string.d_checkout_not_enough_balance, android.R.string.ok, {}, android.R.string.cancel, null)
                } else {
                    _vb.btnGet.setText(R.string.a_dlfont_downloading)
                    _vb.btnGet.isEnabled = false
                    // Positions are turned into typeface names now, while the cursor still matches
                    // the selection. A later requery or tab change then cannot alter what was paid
                    // for.
                    _payTypefaces.clear()
                    _selected.forEach {
                        _cursor.moveToPosition(it)
                        _payTypefaces.add(_cursor.getString(_idx_typeface))
                    }
                    _viewModel.pay(_sum_points, _payCallback)
                }
            }
        }

        _vb.tabLanguage.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @SuppressLint("SetTextI18n")
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions map to language codes, and any unknown position falls back to
                // "en".
                _language = when (tab.position) {
                    0 -> "en"
                    1 -> "ch"
                    2 -> "jp"
                    else -> "en"
                }
                // Selected positions refer to rows of the old cursor, so they and the total must
                // be reset before the cursor is replaced.
                _selected.clear()
                _sum_points = 0
                _vb.tvPoints.text = _sum_points.toString()
                requery()
                _vb.btnGet.setText(R.string.a_dlfont_finish)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        Util.showAlert(this, R.string.a_dlfont_network, android.R.string.ok, {}, android.R.string.cancel, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        _cursor.close()
    }

    /**
     * These indexes are computed once. requery queries the same table, so the same indexes are
     * reused for every new cursor.
     */
    private val _idx_typeface = _cursor.getColumnIndex("_typeface")
    private val _idx_size = _cursor.getColumnIndex("_size")
    private val _idx_status = _cursor.getColumnIndex("_downloaded")
    private val _idx_points = _cursor.getColumnIndex("_point")
    private val _idx_license = _cursor.getColumnIndex("_license")

    private fun requery() {
        // The old cursor is closed before being replaced. The adapter reads _cursor on every bind,
        // so it picks up the new one immediately.
        _cursor.close()
        _cursor = DB.query(TblDlFont, "_lang='${_language}'", "_typeface")
        // The first call creates the adapter, and later calls only tell it that all its data
        // changed.
        if (this._vb.rv.adapter == null)
            this._vb.rv.adapter = AdpFont()
        else
            this._vb.rv.adapter!!.notifyDataSetChanged()
    }

    // Set while a row is bound so that restoring the checkbox state is not taken as a user selection
    private var _skipCBSelect = false

    /**
     * Holds adapter positions within the current cursor, not database ids.
     */
    private val _selected = HashSet<Int>()

    @SuppressLint("SetTextI18n")
    private val _cb_selector = CompoundButton.OnCheckedChangeListener { cb, isChecked ->
        if (!_skipCBSelect) {
            (cb.tag as VHFont).let {
                // The listener finds the row's position and points through the holder stored in
                // the checkbox tag.
                if (isChecked) {
                    _selected += it._position
                    _vb.btnGet.setText(R.string.a_dlfont_pay_download)
                    _sum_points += it._points
                } else {
                    _selected -= it._position
                    _sum_points -= it._points
                    // The button reverts to the finish label only when the last ticked row is
                    // unticked.
                    if (_selected.isEmpty())
                        _vb.btnGet.setText(R.string.a_dlfont_finish)
                }
                _vb.tvPoints.text = _sum_points.toString()
            }
        }
    }

    inner class AdpFont : RecyclerView.Adapter<VHFont>() {
        /**
         * The row count follows whichever cursor is current when the list lays out.
         */
        override fun getItemCount() = _cursor.count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHFont {
            return VHFont(RDlfontBinding.inflate(layoutInflater, parent, false))
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: VHFont, position: Int) {

            // Stored so the shared checkbox listener knows which row was toggled.
            holder._position = position

            _cursor.moveToPosition(position)

            val size = _cursor.getInt(_idx_size)
            // Integer division by 1024, so a size of 5000 shows as "4 k".
            holder.tv_size.text = "${size / 1024} k"

            val typeface = _cursor.getString(_idx_typeface)
            holder.tv_typeface.text = typeface

            holder._points = _cursor.getInt(_idx_points)
            holder.tv_points_row.text = "${holder._points}"

            when (_cursor.getInt(_idx_status)) {

                TblDlFont.STATUS_DOWNLOADING -> {
                    holder.cb_download.visibility = View.GONE
                    holder.iv_downloaded.visibility = View.GONE
                    holder.iv_downloading.visibility = View.VISIBLE
                }
                -1 -> {
                    holder.iv_downloaded.visibility = View.GONE
                    holder.iv_downloading.visibility = View.GONE
                    holder.cb_download.visibility = View.VISIBLE
                    holder._points = 0
                    holder.tv_points_row.text = "0"
                }
                TblDlFont.STATUS_NONE -> {
                    holder.iv_downloaded.visibility = View.GONE
                    holder.iv_downloading.visibility = View.GONE
                    holder.cb_download.visibility = View.VISIBLE
                }
                TblDlFont.STATUS_DOWNLOADED -> {
                    holder.cb_download.visibility = View.GONE
                    holder.iv_downloading.visibility = View.GONE
                    holder.iv_downloaded.visibility = View.VISIBLE
                }
                else -> {
                }
            }

            val iv = "http://www.app-host.example/fonts/$typeface.jpg"
            // The placeholder drawable is shown until the preview image for this typeface loads.
            Glide.with(this@ADlFont).load(iv).placeholder(R.drawable.checkout_downloading).fitCenter().into(holder.iv_preview)

            // Setting isChecked fires the listener. The flag makes it ignore this programmatic
            // change, which restores the tick from _selected without changing the total.
            _skipCBSelect = true
            holder.cb_download.isChecked = _selected.contains(position)
            _skipCBSelect = false

            (_cursor.getString(_idx_license)).let {
                // The license text is also stored as the tag, where the click handler reads it.
                holder.tv_license.text = it
                holder.tv_license.tag = it
            }

        }
    }

    inner class VHFont(vb: RDlfontBinding) : RecyclerView.ViewHolder(vb.root) {
        val tv_typeface: TextView = vb.tvTypeface
        val tv_size: TextView = vb.tvSize
        val cb_download: CheckBox = vb.cbDownload
        val iv_downloaded: ImageView = vb.ivDownloaded
        val iv_downloading: ImageView = vb.ivDownloading
        val iv_preview: ImageView = vb.ivPreview
        val tv_points_row: TextView = vb.tvPointsRow
        val tv_license: TextView = vb.tvLicense
        var _position: Int = 0
        var _points: Int = 0

        /**
         * One listener instance serves all rows, so each checkbox carries its holder as its tag.
         */
        init {
            vb.cbDownload.tag = this
            vb.cbDownload.setOnCheckedChangeListener(_cb_selector)
            vb.tvLicense.setOnClickListener(_licenseClicker)
        }
    }

    private val _licenseClicker = { v: View ->
        (v.tag as String).let {
            // Rows with an empty license ignore the click, and other rows open a DOfl for the
            // license text.
            if (it.isNotEmpty())
                DOfl(this, it).display()
        }
    }
}
