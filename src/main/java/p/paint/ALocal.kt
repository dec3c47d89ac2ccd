/*
 * Lets the user pick one TblMySVG record from a grid of thumbnails and returns it to the calling
 * activity. A database cursor owned by the activity feeds an inner adapter. requeryLocal swaps in
 * a new cursor and then either creates the adapter or refreshes it, and onDestroy closes the last
 * cursor. Tapping a thumbnail puts the record's file URI and id into a result intent and finishes
 * the activity.
 */
package p.paint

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Locale
import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.TableDef
import p.common.Util
import p.data.TblMySVG

//选中的Uri，通过Intent再告诉Activity
class ALocal : AppCompatActivity() {
    companion object{
        const val TAG="ALocal"
    }

    /**
     * Each requery closes the previous cursor before replacing it.
     */
    private var _cursor:Cursor?=null

    /**
     * An empty PREF_LANGUAGE keeps the system locale. Otherwise the locale is applied before the
     * base context is attached.
     */
    override fun attachBaseContext(newBase: Context?) {
        val language = MyPref.getPref("PREF_LANGUAGE", "")
        if ("" == language) {
            super.attachBaseContext(newBase)
            return
        }

        val locale = Locale(language)
        if (null != newBase) {
            Locale.setDefault(locale)

            val configuration = newBase.resources.configuration
            configuration.setLocale(locale)
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_local)
        if(null!=supportActionBar){
            supportActionBar!!.hide()
        }

        val dm = resources.displayMetrics
        // Each grid column is given about 300 pixels after a 50 pixel margin. For example, a width
        // of 1080 gives (1080-50)/300 = 3 columns.
        val spanCount=(dm.widthPixels-50)/300
        findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this,spanCount)


        requeryLocal()
    }

    override fun onDestroy() {
        _cursor?.close()
        super.onDestroy()
    }

    private fun requeryLocal(){
        _cursor?.close()
        // Selects only rows whose _status is 0, with the most recently modified first.
        _cursor= DB.query(TblMySVG, "_status=0", "_modified DESC ")
        // The cursor must be assigned before AdpSvg is built, because the adapter reads column
        // indices from it when it is constructed.
        if (null == findViewById<RecyclerView>(R.id.rv).adapter) {
            findViewById<RecyclerView>(R.id.rv).adapter = AdpSvg()
        } else {
            findViewById<RecyclerView>(R.id.rv).adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The tag holds the row id set in onBindViewHolder. The file URI is returned as the intent
     * data and the id under TableDef._ID, with result code 502.
     */
    private val _jpgClicker: (View) -> Unit = { view ->
        val id=view.tag as Long
        val intent=Intent()
        val fn= TblMySVG.svgFile(id)
        val uri=Uri.fromFile(File(fn))
        intent.data=uri
        intent.putExtra(TableDef._ID,id)
        setResult(502,intent)
        finish()
    }

    inner class VHSvg(view: View): RecyclerView.ViewHolder(view){
        val _iv_jpg=view.findViewById<ImageView>(R.id.iv_jpg)
        val _tv_name=view.findViewById<TextView>(R.id.tv_name)
        val _tv_datetime=view.findViewById<TextView>(R.id.tv_datetime)
        val _tv_size=view.findViewById<TextView>(R.id.tv_size)
        val _iv_menu=view.findViewById<ImageView>(R.id.iv_menu)
        init{
            _iv_jpg.setOnClickListener(_jpgClicker)
            _iv_menu.visibility=View.INVISIBLE
        }
    }

    inner class AdpSvg:RecyclerView.Adapter<VHSvg>(){
        /**
         * Column indices are read once from the cursor that exists when the adapter is created.
         * Later requeries reuse them, so every query must return the same column layout.
         */
        val _index_id=_cursor!!.getColumnIndex(TableDef._ID)
        val _index_name=_cursor!!.getColumnIndex("_name")
        val _index_modified=_cursor!!.getColumnIndex("_modified")
        val _index_width=_cursor!!.getColumnIndex("_width")
        val _index_height=_cursor!!.getColumnIndex("_height")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHSvg {
            val view=layoutInflater.inflate(R.layout.r_svg2,parent,false)
            return VHSvg(view)
        }

        override fun onBindViewHolder(holder: VHSvg, position: Int) {
            // The shared cursor is moved to the row before any read, since every getter reads the
            // current row.
            _cursor!!.moveToPosition(position)

            val id=_cursor!!.getLong(_index_id)
            holder._iv_menu.tag=id
            holder._iv_jpg.tag=id

            try{
                val fn=TblMySVG.thumbnail(id)
                val uri=Uri.fromFile(File(fn))
                holder._iv_jpg.setImageURI(uri)
            }catch(e:Exception){
                LogDog.e("AFile2", e.message)
                holder._iv_jpg.setImageResource(R.mipmap.ic_launcher)
            }


            holder._tv_name.text=_cursor!!.getString(_index_name)
            val seconds=_cursor!!.getLong(_index_modified)
            holder._tv_datetime.text=Util.getDateString(seconds)
            val width=_cursor!!.getInt(_index_width)
            val height=_cursor!!.getInt(_index_height)
            // The size is shown only when both dimensions are positive. For example, 800 and 600
            // give "800 x 600", while 0 in either leaves the text empty.
            if (width>0 && height>0){
                holder._tv_size.text="$width x $height"
            }else{
                holder._tv_size.text=""
            }
        }

        override fun getItemCount(): Int {
            // Reads the count from whichever cursor is current, so notifyDataSetChanged after a
            // requery picks up the new row count.
            return _cursor!!.count
        }

    }

}
