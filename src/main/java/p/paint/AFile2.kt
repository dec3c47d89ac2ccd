/*
 * Acts as the app's home screen, with three tabs: starting a new drawing, listing saved drawings,
 * and controlling a local HTTP server whose use is limited by an expiry time. Most actions end by
 * starting ADraw with one of three inputs: a pixel size, a saved drawing ID, or a document URI.
 * The cursor field is shared state: requery and the rename and delete actions replace it, and
 * AdpSvg reads rows from it. Other state is kept between calls: clickedSvgId links a row's popup
 * menu to later rename or delete work, and checkPermission keeps callbacks until the permission
 * result arrives.
 */
package p.paint

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import java.io.File
import java.util.Locale

import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.TableDef
import p.common.Util
import p.data.TblCloudSVG
import p.data.TblMyBroadcast
import p.data.TblMyLedger
import p.data.TblMySVG
import p.net.ACloud2
import p.net.AMe
import p.net.ATemplate
import p.net.DMaterial
import p.net.DNewOld
import p.www.DConnectPurchase
import p.www.PHttpServer

class AFile2 : AppCompatActivity() {
    companion object {
        const val TAG                        = "AFile2"
        /**
         * Extra key read from the picker result in onActivityResult and forwarded to ADraw as
         * ARG_NAME; when the extra is absent the forwarded value is null.
         */
        const val ARG_REQUEST_SVGNAME        = "REQUEST_SVGNAME"
        /**
         * Request code shared by openFile and openPhoto, so onActivityResult handles both pickers'
         * results the same way.
         */
        const val AFILE2_REQUEST_FILE        = 601
        /**
         * Passed to ACloud2 as ARG_REQUEST_ID; onActivityResult here acts only on
         * AFILE2_REQUEST_FILE.
         */
        const val AFILE2_REQUEST_CLOUD       = 602
        /**
         * Highest broadcast ID already shown; broadcastCallback only displays rows with a larger
         * ID.
         */
        const val PREF_LAST_BROADCAST  = "PREF_LAST_BROADCAST"
        /**
         * Server expiry in epoch milliseconds. 0 means the server was never started, a negative
         * value hides the expiry notice and never blocks a start, and a positive value is the
         * deadline checked before each start.
         */
        const val PREF_HTTP_EXPIRE     = "PREF_HTTP_EXPIRE"
    
        /**
         * Centimetres to inches factor: 10 cm × 0.3937 = 3.937 in.
         */
        const val INCH_PER_CM = 0.3937f
    }
    
    /**
     * Saved drawings with _status=0, newest first. AdpSvg reads rows from it directly, so it must
     * be set before the adapter is built, and each replacement must close the previous cursor and
     * notify the adapter.
     */
    private var cursor: Cursor? = null
    /**
     * ID of the drawing whose popup menu was opened last. ivMenuClicker sets it, and popupListener
     * and renameListener read it later, so a rename applies to whichever row's menu was opened
     * most recently.
     */
    private var clickedSvgId: Long = 0
    
    /**
     * Permission and callbacks from the latest checkPermission call wait here until
     * onRequestPermissionsResult runs; a newer call overwrites a pending one.
     */
    private var permission: String? = null
    private var okCallback: (() -> Unit)? = null
    private var failCallback: (() -> Unit)? = null
    /**
     * Counts taps on the login label; the thirteenth tap clears the stored login and ledger and
     * restarts the count.
     */
    private var tvLoginCount = 0
    
    private val viewModel = AFile2ViewModel()
    
    /**
     * Language code applied in attachBaseContext; onResume compares it with the current preference
     * to detect a change made elsewhere.
     */
    private var startInLang = ""
//==================================================================================================
    override fun attachBaseContext(newBase: Context?) {
        // An empty preference leaves the system language untouched.
        startInLang = MyPref.getPref("PREF_LANGUAGE", "")

        if (startInLang == "") {
            super.attachBaseContext(newBase)
            return
        }
        val locale = Locale(startInLang)
        
        // Default locale and configuration override are set before the base context is attached,
        // so resources loaded by this activity use the chosen language.
        if(newBase != null) {
            Locale.setDefault(locale)
            newBase.resources.configuration.setLocale(locale)
            applyOverrideConfiguration(newBase.resources.configuration)
        }
        
        super.attachBaseContext(newBase)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.a_file2)
        
        supportActionBar?.hide()
    
        // Allows about 300 px per column after a 50 px margin, using integer division: a 1080 px
        // wide screen gives (1080 - 50) / 300 = 3 columns.
        val displayMetrics = resources.displayMetrics
        val wpx = displayMetrics.widthPixels
        val span = (wpx - (50)) / 300
        findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this, span)
        
        // Presets multiply ISO A-series sizes in inches by the selected DPI. For example, A4
        // portrait at 300 DPI is 8.2677 × 300 ≈ 2480 by 11.69289 × 300 ≈ 3508 pixels; landscape
        // swaps width and height.
        findViewById<TextView>(R.id.tv_a5_portrait).setOnClickListener{
            val dpi = getDpi()
            createWithSize(5.8267603f*dpi, 8.2677f*dpi)
        }
    
        findViewById<TextView>(R.id.tv_a5_landscape).setOnClickListener{
            val dpi = getDpi()
            createWithSize(8.2677f*dpi, 5.8267603f*dpi)
        }
        
        findViewById<TextView>(R.id.tv_a4_portrait).setOnClickListener{
            val dpi = getDpi()
            createWithSize(8.2677f*dpi, 11.69289f*dpi)
        }
    
        findViewById<TextView>(R.id.tv_a4_landscape).setOnClickListener{
            val dpi = getDpi()
            createWithSize(11.69289f*dpi, 8.2677f*dpi)
        }
        
        findViewById<TextView>(R.id.tv_a3_portrait).setOnClickListener{
            val dpi = getDpi()
            createWithSize(11.69289f*dpi, 16.5354f*dpi)
        }
    
        findViewById<TextView>(R.id.tv_a3_landscape).setOnClickListener{
            val dpi = getDpi()
            createWithSize(16.5354f*dpi, 11.69289f*dpi)
        }
    
        // DNew2 receives createWithSize as its callback, so a custom size reaches ADraw by the
        // same path as the presets.
        findViewById<TextView>(R.id.tv_other).setOnClickListener {
            DNew2(this, ::createWithSize).display()
        }
    
        findViewById<TextView>(R.id.tv_new_material).setOnClickListener {
            // Material canvas is a fixed 512 × 512 and does not depend on the DPI choice.
            createWithSize(512f, 512f)
        }
        
        findViewById<TextView>(R.id.tv_card).setOnClickListener {
            // Card and poster both open ATemplate and differ only in the ARG_GENREID value passed.
            val intent = Intent(this, ATemplate::class.java)
            val genreId = 7
            intent.putExtra("ARG_GENREID", genreId)
            startActivity(intent)
        }
        
        findViewById<TextView>(R.id.tv_poster).setOnClickListener {
            val intent = Intent(this, ATemplate::class.java)
            val genreId = 6
            intent.putExtra("ARG_GENREID", genreId)
            startActivity(intent)
        }
        
        findViewById<TextView>(R.id.tv_cloud).setOnClickListener {
            val intent = Intent(this, ACloud2::class.java)
            intent.putExtra("ARG_REQUEST_ID", AFILE2_REQUEST_CLOUD)
            startActivity(intent)
        }
        
        findViewById<TextView>(R.id.tv_cloud_material).setOnClickListener {
            // DMaterial reports the chosen author and name; the matching local file from
            // TblCloudSVG.localSvgFile is opened in ADraw as a file URI.
            DMaterial(this) { author, svgName ->
                val uri = Uri.fromFile(File(TblCloudSVG.localSvgFile(author, svgName)))
                val intent = Intent(this, ADraw::class.java)
                intent.putExtra("ARG_URI",   uri.toString())
                startActivity(intent)
            }.display()
        }
        
        findViewById<TextView>(R.id.tv_ext_file).setOnClickListener {
            // Each import route asks for storage read permission first. The picker opens once
            // permission is granted, either at once or after the permission dialog. A refusal does
            // nothing, because no fail callback is given.
            checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                { openFile() },
                null)
        }
        
        findViewById<TextView>(R.id.tv_ext_media).setOnClickListener {
            checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                { openMedia() },
                null)
        }
   
        findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                { openPhoto() },
                null)
        }
    
        findViewById<TextView>(R.id.tv_album).setOnClickListener {
            checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                { openAlbum() },
                null)
        }
        
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 shows the new-drawing options, tab 1 the saved drawings and tab 2 the
                // server panel; after each selection exactly one of the three is visible.
                when(tab.position) {
                    0 -> {
                        findViewById<ScrollView>(R.id.layout_new).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.layout_www).visibility = View.INVISIBLE
                    }
                    
                    1 -> {
                        findViewById<ScrollView>(R.id.layout_new).visibility = View.INVISIBLE
                        // Requerying before the list is shown makes drawings saved while another
                        // tab was open appear.
                        requery()
                        findViewById<RecyclerView>(R.id.rv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_www).visibility = View.INVISIBLE
                    }
                    
                    2 -> {
                        findViewById<ScrollView>(R.id.layout_new).visibility = View.INVISIBLE
                        findViewById<RecyclerView>(R.id.rv).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.layout_www).visibility = View.VISIBLE
    
                        // The panel is rebuilt from the live server state each time the tab is
                        // chosen, because the server may have been started or stopped earlier.
                        if(PHttpServer.isAlive()) {
                            findViewById<Button>(R.id.btn_connect_start).text = getString(R.string.a_file2_connect_stop)
                            findViewById<TextView>(R.id.tv_ip).text = "http://" + PHttpServer._ip + ":51808"
                            findViewById<LinearLayout>(R.id.layout_instruction).visibility = View.VISIBLE
                        }
                        else {
                            findViewById<Button>(R.id.btn_connect_start).text = getString(R.string.a_file2_connect_start)
                            findViewById<LinearLayout>(R.id.layout_instruction).visibility = View.GONE
                        }
    
                        // A negative expiry hides the notice; zero shows it without a date because
                        // the window has not begun; a positive value shows the deadline.
                        var expire = MyPref.getPref(PREF_HTTP_EXPIRE, 0L)
                        if(expire < 0){
                            findViewById<LinearLayout>(R.id.layout_expiring).visibility = View.GONE
                        }
                        else if(expire == 0L){
                            findViewById<LinearLayout>(R.id.layout_expiring).visibility = View.VISIBLE
                        }
                        else {
                            findViewById<LinearLayout>(R.id.layout_expiring).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_expire_datetime).text = Util.getDateTimeString(expire)
                        }
                    }
                }
            }
        
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    
        findViewById<Button>(R.id.btn_connect_start).setOnClickListener {
            // A running server is stopped; otherwise the expiry is checked before starting.
            if(PHttpServer.isAlive()){
                PHttpServer.stopHttp()
            }
            else {
                var expire = MyPref.getPref(PREF_HTTP_EXPIRE, 0L)
                val now = System.currentTimeMillis()
                
                // The first start opens a 15 day window: 15 × 24 × 60 × 60 × 1000 = 1,296,000,000
                // ms is added to now and saved, so later starts reuse that deadline.
                if(expire == 0L){
                    val days15 = 15*24*60*60*1000L
                    expire = now + days15
                    MyPref.setPref(PREF_HTTP_EXPIRE, expire)
                }
                
                // Only a positive deadline in the past blocks the start; a negative expiry always
                // passes, and a zero one was replaced just above.
                if(expire > 0 && expire < now){
                    Util.showAlert(this,
                        R.string.a_file2_connect_expired,
                        android.R.string.ok,
                        {},
                        android.R.string.cancel,
                        null)
                }
                else {
                    PHttpServer.startHttp()
                }
            }
            
            // The UI is refreshed from isAlive after the action rather than from the branch taken,
            // so a start that was refused or failed leaves the start label shown.
            if(PHttpServer.isAlive()) {
                findViewById<Button>(R.id.btn_connect_start).text = getString(R.string.a_file2_connect_stop)
                findViewById<LinearLayout>(R.id.layout_instruction).visibility = View.VISIBLE
                // When _ip equals "error" it is shown as is instead of being built into a URL.
                findViewById<TextView>(R.id.tv_ip).text = if(PHttpServer._ip == "error") PHttpServer._ip else "http://" + PHttpServer._ip + ":51808"
            }
            else {
                findViewById<Button>(R.id.btn_connect_start).text = getString(R.string.a_file2_connect_start)
                findViewById<LinearLayout>(R.id.layout_instruction).visibility = View.GONE
            }
        }
        
        findViewById<Button>(R.id.btn_test).setOnClickListener {
            
            // Opens localhost on the server's port in whatever app handles web URLs.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://localhost:51808")
            startActivity(intent)
        }
    
        findViewById<Button>(R.id.btn_connect_purchase).setOnClickListener {
            // After the purchase dialog reports back, the expiry notice is hidden only if the
            // stored expiry has become negative.
            DConnectPurchase(this) {
                val expire = MyPref.getPref(PREF_HTTP_EXPIRE, 0L)
                if(expire < 0) findViewById<LinearLayout>(R.id.layout_expiring).visibility = View.GONE
            }.display()
        }
        
        findViewById<ImageView>(R.id.iv_login).setOnClickListener {
            // With no stored user name, the login dialog opens with loginListener as its callback;
            // otherwise the account screen opens.
            if (MyPref.getPref("Uname", "") == "") {
                val ndlg = DNewOld(this, loginListener)
                ndlg.show()
            } else {
                val intent = Intent(this, AMe::class.java)
                startActivity(intent)
            }
        }
        
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            tvLoginCount++
            if (tvLoginCount == 13) {
                MyPref.setPref("Uname", "")
                MyPref.setPref("Points", 0)
                tvLoginCount = 0
                DB.sql().delete(TblMyLedger._T, null, null)
            }
        }
        
        findViewById<TextView>(R.id.tv_usermanual).setOnClickListener {
            startActivity(Intent(this, AUserManual::class.java))
        }
        
        findViewById<TextView>(R.id.tv_tips).setOnClickListener {
            DTips(this).display()
        }
        
        findViewById<TextView>(R.id.tv_faqs).setOnClickListener {
            startActivity(Intent(this, AFaq::class.java))
        }
        
        findViewById<TextView>(R.id.tv_rateme).setOnClickListener {
            val packName = PApp._instance!!.packageName
            // A market: URI goes to an installed store app; when no app handles it,
            // ActivityNotFoundException falls back to the store's web page.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packName"))
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packName"))
                startActivity(intent)
            }
        }
        
        // Runs at start so a user who logged in earlier sees the name and icon without opening the
        // dialog.
        loginListener()
        // Both view model calls report back through the callbacks defined below;
        // checkVersionCallback moves its own work onto the UI thread.
        viewModel.refreshBroadCasts(broadcastCallback)
        viewModel.checkVersion(checkVersionCallback)
        
        // The tips dialog opens on every creation, including the restart after a language change.
        DTips(this).display()
    }
    
    /**
     * Opens the store listing for this package, or a web page if no app handles market: URIs, then
     * finishes this activity either way.
     */
    fun mandatoryUpgrade(){
        val packName = PApp._instance!!.packageName
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packName"))
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"))
            startActivity(intent)
        }
        finish()
    }
    
    /**
     * The result code is ignored; the decision compares the major version from resources with
     * PREF_SERVER_VERSION. For example, app 3 and server 4 shows the prompt, while server 0 or 3
     * shows nothing. Cancel dismisses the prompt without upgrading.
     */
    private val checkVersionCallback = fun(_: Int) {
        runOnUiThread {
            val thisVersion = getString(R.string.app_version_major).toInt()
            val serverVersion: Int = MyPref.getPref("PREF_SERVER_VERSION", 0)
            if(serverVersion > 0 && serverVersion > thisVersion) {
                Util.showAlert(this, R.string.app_version_upgrade,
                    android.R.string.ok,
                    {
                        mandatoryUpgrade()
                    },
                    android.R.string.cancel,
                    null)
            }
        }
    }
    
    private val broadcastCallback = fun(code: Int) {
        // Only code 303 reads new broadcasts; any other code is logged and nothing is shown.
        if(code == 303) {
            var lastBroadCastId = MyPref.getPref(PREF_LAST_BROADCAST, 0L)
            // Rows are sorted by ID, so the saved marker climbs to the highest ID shown. For
            // example, marker 5 with rows 6 and 7 shows both messages in one alert and stores 7,
            // so they are not shown again.
            val cursor = DB.query(TblMyBroadcast, "ID > $lastBroadCastId", "ID")
            LogDog.i(TAG,"new broadcasts > $lastBroadCastId : ${cursor.count}")
            
            if(cursor.count > 0) {
                var ci_msg = cursor.getColumnIndex("Message")
                var ci_id = cursor.getColumnIndex("ID")
                val strbld = StringBuilder()
                while(cursor.moveToNext()) {
                    strbld.append(cursor.getString(ci_msg)).append("\n\n")
                    val id = cursor.getLong(ci_id)
                    if (id > lastBroadCastId) {
                        MyPref.setPref(PREF_LAST_BROADCAST, id)
                        lastBroadCastId = id
                    }
                }
                // The marker was saved before the alert is posted, so the messages count as shown
                // even if the alert is dismissed unread.
                runOnUiThread {
                    Util.showAlert(this, strbld.toString(),
                        getString(android.R.string.ok),
                        {},
                        "",
                        null)
                }
            }
            // The cursor is closed whether or not it held rows.
            cursor.close()
        }
        else {
            LogDog.e(TAG, "broadcast return code $code")
        }
    }
    
    /**
     * Width and height go to ADraw in pixels as floats, with no SVG ID or URI.
     */
    private fun createWithSize(w: Float, h: Float) {
        val intent = Intent(this, ADraw::class.java)
        intent.putExtra("ARG_HEIGHT", h)
        intent.putExtra("ARG_WIDTH", w)
        startActivity(intent)
    }
    
    private fun getDpi(): Int {
        // Any selection other than the two listed buttons falls back to 96 DPI.
        val rb = findViewById<RadioGroup>(R.id.rg_dpi).checkedRadioButtonId
        return when(rb) {
            R.id.rb_200dpi -> 200
            R.id.rb_300dpi -> 300
            else -> 96
        }
    }
    
    /**
     * Updates the header only when a user name exists; it does not reset the header after the name
     * is cleared.
     */
    private val loginListener = fun() {
        if (MyPref.getPref("Uname", "") != "") {
            findViewById<ImageView>(R.id.iv_login).setImageResource(R.drawable.file_login)
            findViewById<TextView>(R.id.tv_login).text = MyPref.getPref("Uname", "")
        }
    }
    
    
//--AdpSvg------------------------------------------------------------------------------------------
    
    inner class AdpSvg : RecyclerView.Adapter<VHSvg>() {
        /**
         * Column indexes are looked up once from the cursor present when the adapter is built;
         * later cursors come from the same TblMySVG query, so the indexes stay valid.
         */
        val _index_id: Int       = cursor!!.getColumnIndex(TableDef._ID)
        val _index_name: Int     = cursor!!.getColumnIndex("_name")
        val _index_modified: Int = cursor!!.getColumnIndex("_modified")
        val _index_width: Int    = cursor!!.getColumnIndex("_width")
        val _index_height: Int   = cursor!!.getColumnIndex("_height")
        
        override fun onBindViewHolder(holder: VHSvg, position: Int) {
            // Rows are read by position from the shared cursor, so the list changes only when the
            // cursor is replaced and the adapter notified.
            cursor!!.moveToPosition(position)
            val svgId: Long = cursor!!.getLong(_index_id)
            // Both image views carry the drawing ID in their tag so the shared click listeners
            // know which drawing was tapped.
            holder._iv_menu.tag = svgId
            holder._iv_jpg.tag = svgId
            
            try {
                // If loading the thumbnail throws, the launcher icon is shown instead.
                holder._iv_jpg.setImageURI(Uri.fromFile(File(TblMySVG.thumbnail(svgId))))
            }
            catch(e: Exception){
                LogDog.e(TAG, e.message)
                holder._iv_jpg.setImageResource(R.mipmap.ic_launcher)
            }
            
            holder._tv_name.text = cursor!!.getString(_index_name)
            holder._tv_datetime.text = Util.getDateString(cursor!!.getLong(_index_modified))
            val w = cursor!!.getInt(_index_width)
            val h = cursor!!.getInt(_index_height)
            // Size text appears only when both dimensions are positive; otherwise it is cleared,
            // so a recycled holder does not keep another row's size.
            if(w > 0 && h > 0) {
                holder._tv_size.text = "$w x $h"
            }else{
                holder._tv_size.text = ""
            }
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHSvg {
            val view = layoutInflater.inflate(R.layout.r_svg2, parent, false)
            return VHSvg(view)
        }
        
        /**
         * The count follows the current cursor, which requery sets before the list becomes
         * visible.
         */
        override fun getItemCount(): Int = cursor!!.count
    }
    
    /**
     * Listeners are attached once per holder in init; the row's identity comes from the tags set
     * at bind time, not from the holder.
     */
    inner class VHSvg(view: View) : RecyclerView.ViewHolder(view) {
        val _iv_jpg: ImageView     = view.findViewById(R.id.iv_jpg) as ImageView
        val _tv_name: TextView     = view.findViewById(R.id.tv_name) as TextView
        val _tv_datetime: TextView = view.findViewById(R.id.tv_datetime) as TextView
        val _tv_size: TextView     = view.findViewById(R.id.tv_size) as TextView
        val _iv_menu: ImageView    = view.findViewById(R.id.iv_menu) as ImageView
        
        init {
            _iv_jpg.setOnClickListener { ivJpgClicker(it) }
            _iv_menu.setOnClickListener(ivMenuClicker)
        }
    }
    
    /**
     * Opens ADraw on an existing drawing by passing its ID as ARG_SVGID.
     */
    private val ivJpgClicker = fun(view: View) {
        val svgId = view.tag as Long
        val intent = Intent(this, ADraw::class.java)
        intent.putExtra("ARG_SVGID", svgId)
        startActivity(intent)
    }
    
    /**
     * Stores the row's ID before showing the menu, because the menu and rename callbacks run later
     * and rely only on clickedSvgId.
     */
    private val ivMenuClicker = View.OnClickListener { view ->
        clickedSvgId = view.tag as Long
        val popup = PopupMenu(this, view)
        menuInflater.inflate(R.menu.mnu_file, popup.menu)
        popup.setOnMenuItemClickListener(popupListener)
        popup.show()
    }
    
    private val popupListener = PopupMenu.OnMenuItemClickListener {
        when(it.itemId)
        {
            R.id.mnu_delete -> {
                
                // remove svg file
                var file = File(TblMySVG.svgFile(clickedSvgId))
                // Files are deleted only if present, so a missing SVG or thumbnail does not stop
                // the remaining steps.
                if(file.exists()) file.delete()
                
                // remove thumbnail file
                file = File(TblMySVG.thumbnail(clickedSvgId))
                if(file.exists()) file.delete()
                
                // set _status to 11
                val cv = ContentValues()
                // The row is kept but marked _status 11; because the list query keeps only
                // _status=0, the drawing drops out after the requery.
                cv.put("_status", 11)
                DB.sql().update(TblMySVG._T, cv, "${TableDef._ID}=$clickedSvgId", null)
                
                // refresh recyclerview
                cursor?.close()
                // The adapter must already exist here, since the menu is only reachable from a
                // bound row.
                cursor = DB.query(TblMySVG, where, sort)
                val adapter = findViewById<RecyclerView>(R.id.rv).adapter!!
                adapter.notifyDataSetChanged()
            }
            
            R.id.mnu_rename -> {
                // The current name prefills DRename, and renameListener receives the new text.
                val name = DB.getString(TblMySVG, "_name", clickedSvgId)!!
                val dlg = DRename(this, name, renameListener)
                dlg.display()
            }
        }
        // Returning true marks the click as handled for either item.
        true
    }
    
    private val renameListener = fun(name: String) {
        val cv = ContentValues()
        cv.put("_name", name)
        // Only the name column changes; the requery afterwards refreshes the visible row.
        DB.sql().update(TblMySVG._T, cv, "${TableDef._ID}=${clickedSvgId}", null)
    
        // refresh recyclerview
        cursor?.close()
        cursor = DB.query(TblMySVG, where, sort)
        val adapter = findViewById<RecyclerView>(R.id.rv).adapter!!
        adapter.notifyDataSetChanged()
    }
    
//--file handling ----------------------------------------------------------------------------------
    
    fun openFile() {
        // EXTRA_MIME_TYPES narrows the picker to SVG documents; the result returns to
        // onActivityResult under AFILE2_REQUEST_FILE.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "file/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/svg+xml"))
        startActivityForResult(intent, AFILE2_REQUEST_FILE)
    }
    
    fun openPhoto() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "file/*"
        // Uses the same request code as openFile, so a chosen JPEG or PNG is also handed to ADraw
        // as ARG_URI.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        startActivityForResult(intent, AFILE2_REQUEST_FILE)
    }
    
    fun openAlbum() {
        // openAlbum and openMedia differ only in the ARG_MIME value passed to AMedia; neither
        // waits for a result here.
        val intent = Intent(this, AMedia::class.java)
        intent.putExtra("ARG_MIME", 2)
        startActivity(intent)
    }
    
    fun openMedia() {
        val intent = Intent(this, AMedia::class.java)
        intent.putExtra("ARG_MIME", 1)
        startActivity(intent)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // A cancelled picker returns no data and is ignored.
        if(data == null) return
        
        if (requestCode == AFILE2_REQUEST_FILE) {
            val uri = data!!.data
            val requestName = data!!.getStringExtra(ARG_REQUEST_SVGNAME)
    
            // The document URI is passed as a string; ARG_NAME is null when the result has no
            // ARG_REQUEST_SVGNAME extra.
            val intent = Intent(this, ADraw::class.java)
            intent.putExtra("ARG_URI",   "$uri")
            intent.putExtra("ARG_NAME",  requestName)
            startActivity(intent)
        }
    }
    
    //--requery-------------------------------------------------------------------------------------
    private var sort  = "_modified DESC "
    /**
     * Only rows with _status=0 are listed, most recently modified first; deleted rows carry a
     * different status.
     */
    private val where = "_status=0"
    
    private fun requery() {
        // The old cursor is closed before it is replaced. The first call creates the adapter,
        // which needs the new cursor already set for its column indexes.
        cursor?.close()
        cursor = DB.query(TblMySVG, where, sort)
        if(findViewById<RecyclerView>(R.id.rv).adapter == null) {
            findViewById<RecyclerView>(R.id.rv).adapter = AdpSvg()
        }
        else {
            findViewById<RecyclerView>(R.id.rv).adapter!!.notifyDataSetChanged()
        }
    }
    
    override fun onResume() {
        super.onResume()
        
        // If the language preference changed while the activity was away, it restarts with the
        // same intent so attachBaseContext applies the new locale; otherwise the list is
        // refreshed.
        if (startInLang != MyPref.getPref("PREF_LANGUAGE", "")) {
            val _intent = intent
            finish()
            startActivity(_intent)
        } else {
            requery()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Releases whichever cursor the last requery or menu action left open.
        cursor?.close()
    }

    //--permission----------------------------------------------------------------------------------
    private val REQUEST_PERMISSION = 101
    /**
     * If permission is already granted, okCallback runs immediately; otherwise the request is made
     * and the stored callbacks wait for onRequestPermissionsResult.
     */
    fun checkPermission(permission: String, okCallback: () -> Unit, failCallback: (() -> Unit)?) {
        this.permission = permission
        this.okCallback = okCallback
        this.failCallback = failCallback
        
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            this.okCallback?.invoke()
        }
        else {
            // In the rationale case the code only adds a toast; the request is still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Util.showToast(PApp._instance!!, R.string.a_draw_no_permission)
            }
            ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_PERMISSION)
        }
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is read, because a single permission is requested; an empty
            // array counts as denied and runs failCallback if one was given.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.okCallback?.invoke()
            }
            else {
                this.failCallback?.invoke()
            }
        }
    }
}
