/*
 * Lists the template rows of one genre from the local template table and lets the user pick one to
 * draw. On creation the view model fetches the listing in the background, then `requery` on the UI
 * thread opens a cursor, caches its column indices and attaches or refreshes the adapter. The
 * adapter reads that shared cursor directly, so `requery` must run before any row is bound.
 * Tapping a preview opens a checkout dialog whose callback starts `ADraw` with the local SVG file.
 */
package p.net

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import p.common.DB
import p.common.MyPref
import p.data.TblTemplate
import p.paint.ADraw
import p.paint.R
import java.io.File
import java.util.Locale

class ATemplate : AppCompatActivity() {
    companion object {
        const val TAG = "ATemplate"
        const val ARG_GENREID = "ARG_GENREID"
        /**
         * GenreId values used in the query; `GENRE_CARD` is used when the intent has no
         * `ARG_GENREID` extra.
         */
        const val GENRE_POSTER = 6
        const val GENRE_CARD = 7
    }

    /**
     * Column indices filled by `requery` so each bind avoids name lookups; `getColumnIndex` gives
     * -1 for a missing column.
     */
    private var _index_used = 0
    private var _index_author = 0
    private var _index_width = 0
    private var _index_height = 0
    private var _index_kb = 0
    private var _index_svgname = 0
    private var _index_price = 0
    private var _index_viewed = 0
    /**
     * Owned by the activity: `requery` closes it before replacing it, and `onDestroy` closes it.
     */
    private var _cursor: Cursor? = null
    private var _genreId = GENRE_CARD

    /**
     * Passed to `DCheckout`; it turns the local SVG path into a file URI and sends it as the
     * `ARG_URI` string extra, finishing this screen so Back from `ADraw` does not return here.
     */
    private val _callbackCheckout: (author: String, svgname: String) -> Unit = { a: String, s: String ->
        val file = File(TblTemplate.localSvgFile(a, s))
        val svgUri = Uri.fromFile(file)
        val intent = Intent(this@ATemplate, ADraw::class.java)
        intent.putExtra("ARG_URI", svgUri.toString())
        finish()
        startActivity(intent)
    }

    /**
     * The holder stores itself in the image's tag, so author, name and price come from that row's
     * latest bind.
     */
    private val _svgClicker = { v: View ->
        val vh = v.tag as VHTemplate
        DCheckout(this@ATemplate,
            vh._author!!, vh._svgname!!, vh._points, _callbackCheckout).display()
    }

    /**
     * An empty preference keeps the system locale; otherwise a value such as "fr" becomes
     * `Locale("fr")`, set as default and applied as an override before the base context is
     * attached.
     */
    override fun attachBaseContext(newBase: Context?) {
        val lang = MyPref.getPref("PREF_LANGUAGE", "")
        when (lang) {
            "" -> {
                super.attachBaseContext(newBase)
            }
            else -> {
                val locale = Locale(lang)
                if (null != newBase) {
                    Locale.setDefault(locale)
                    newBase.resources.configuration.setLocale(locale)
                    applyOverrideConfiguration(newBase.resources.configuration)
                }
                super.attachBaseContext(newBase)
            }
        }
    }

    private val _viewModel = ATemplateViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_template)
        supportActionBar?.hide()
        _genreId = intent.getIntExtra(ARG_GENREID, GENRE_CARD)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        _genreId = intent.getIntExtra(ARG_GENREID, GENRE_CARD)
        // The callback runs on an IO thread, so the cursor and `RecyclerView` work is posted to
        // the UI thread; the Int result is ignored and `requery` reads whatever the table now
        // holds.
        _viewModel.listTemplate(_genreId) {
            runOnUiThread {
                requery()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _cursor?.close()
    }

    /**
     * Rows of the current genre, newest `ModifyTime` first; for genre 7 the selection is
     * "GenreId=7".
     */
    private fun requery() {
        val selection = "GenreId=${_genreId}"
        val orderBy = "ModifyTime DESC "
        _cursor?.close()
        _cursor = DB.query(TblTemplate, selection, orderBy)
        val c = _cursor!!
        _index_author = c.getColumnIndex("Author")
        _index_svgname = c.getColumnIndex("SvgName")
        _index_price = c.getColumnIndex("Price")
        _index_used = c.getColumnIndex("Used")
        _index_width = c.getColumnIndex("Width")
        _index_height = c.getColumnIndex("Height")
        _index_kb = c.getColumnIndex("KB")
        _index_viewed = c.getColumnIndex("Viewed")
        // The first call creates the adapter; later calls only notify it, since it reads the
        // replaced `_cursor` field itself.
        if (findViewById<RecyclerView>(R.id.rv).adapter == null) {
            findViewById<RecyclerView>(R.id.rv).adapter = AdpTemplate()
        } else {
            findViewById<RecyclerView>(R.id.rv).adapter!!.notifyDataSetChanged()
        }
    }

    inner class AdpTemplate : RecyclerView.Adapter<VHTemplate>() {
        override fun getItemCount(): Int {
            // Valid because the adapter is only created inside `requery`, after `_cursor` is set.
            return _cursor!!.count
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHTemplate {
            val vh = VHTemplate(layoutInflater.inflate(R.layout.r_cloud, parent, false))
            return vh
        }

        override fun onBindViewHolder(vh: VHTemplate, position: Int) {
            // Positions the shared cursor on this row, then copies author, name and price into the
            // holder for the click handler.
            _cursor.let {
                it!!.moveToPosition(position)
                vh._author = it.getString(_index_author)
                vh._svgname = it.getString(_index_svgname)
                vh._points = it.getInt(_index_price)

                vh._tv_svgname.text = vh._svgname
                vh._tv_author.text = vh._author
                vh._tv_used.text = it.getInt(_index_used).toString()
                vh._tv_viewed.text = it.getInt(_index_viewed).toString()
                val width = it.getInt(_index_width)
                val height = it.getInt(_index_height)
                // Width 800 and height 600 show as "800 x 600".
                vh._tv_size.text = "${width} x ${height}"
                vh._tv_used.text = it.getInt(_index_used).toString()
                vh._tv_points.text = vh._points.toString()
                vh._tv_kb.text = it.getInt(_index_kb).toString()

                // Loads the remote JPG preview for this author and name, showing the launcher icon
                // until it arrives.
                Glide.with(this@ATemplate)
                    .load(TblTemplate.remoteJpg(vh._author!!, vh._svgname!!))
                    .placeholder(R.mipmap.ic_launcher)
                    .centerInside()
                    .into(vh._iv_jpg)
            }
        }
    }

    inner class VHTemplate(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val _iv_jpg = itemView.findViewById<ImageView>(R.id.iv_jpg)
        val _tv_svgname = itemView.findViewById<TextView>(R.id.tv_svgname)
        val _tv_points = itemView.findViewById<TextView>(R.id.tv_points)
        val _tv_used = itemView.findViewById<TextView>(R.id.tv_used)
        val _tv_size = itemView.findViewById<TextView>(R.id.tv_size)
        val _tv_author = itemView.findViewById<TextView>(R.id.tv_author)
        val _tv_kb = itemView.findViewById<TextView>(R.id.tv_kb)
        val _tv_viewed = itemView.findViewById<TextView>(R.id.tv_viewed)

        var _author: String? = null
        var _svgname: String? = null
        var _points = 0

        /**
         * The tag lets `_svgClicker` find this holder from the clicked view.
         */
        init {
            _iv_jpg.setOnClickListener(_svgClicker)
            _iv_jpg.tag = this
        }
    }
}
