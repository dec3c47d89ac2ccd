/*
 * Shows the signed-in user's account screen, with tab positions 0 to 4 for profile, preferences,
 * own published SVGs, other SVGs and a points ledger. Selecting a tab calls switchTab, which
 * toggles the profile layout, the preference layout and one shared RecyclerView. The list tabs
 * re-query the database into a shared cursor and install a fresh adapter that reads it through
 * cached column indexes. Google Play purchases are stored in TblMyGiab with _state 1 and sent to
 * the server; a 401 reply marks them 2, and a successful sign-in resends any rows still at 1. The
 * screen also loads and shows rewarded ads for points, imports font files, and stores preferences
 * such as language, which takes effect by restarting the activity.
 */
package p.net

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.tabs.TabLayout

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import p.data.TblCloudSVG
import p.data.TblDlFont
import p.data.TblMyGiab
import p.data.TblMyLedger
import p.data.TblMyPublish
import p.paint.DSelectColor
import p.paint.PApp
import p.paint.R

/**
 * Property initializers run when the activity object is constructed, before attachBaseContext and
 * onCreate. Values read from preferences here are fixed for the life of this instance.
 */
class AMe : AppCompatActivity(){
    val _viewModel = AMeViewModel()
    /**
     * Read once at construction, so a later change to the stored "Uname" is only seen after the
     * activity is recreated. It is used both for sign-in and for building the remote JPG URLs in
     * the published grid.
     */
    private val _uname : String = MyPref.getPref("Uname","")

    companion object {
        const val TAG = "AMe"
        // Compared with SkuDetails.sku in onProductUpdate to decide which price view receives the
        // details as its tag.
        const val PRODUCT_P10 = "paintersvg_point_10"
        const val PRODUCT_P100 = "paintersvg_point_100"
        // Matched in onActivityResult to recognise the document picker started by the import-font
        // button.
        const val REQUEST_TTF = 601
        // An empty stored value means no override, and the system locale is used.
        const val PREF_LANGUAGE = "PREF_LANGUAGE"
    }

    /**
     * This runs before onCreate, so the chosen locale is in place before setContentView loads any
     * strings. A language change therefore needs the activity to be restarted, which the
     * radio-group listener does.
     */
    override fun attachBaseContext(newBase: Context?) {
        val lang = MyPref.getPref(PREF_LANGUAGE,"")
        if(lang == "") super.attachBaseContext(newBase)
        else {
            val locale = Locale(lang)
            // With a null base context the locale is not applied, and only the superclass call
            // runs.
            if (newBase != null) {
                Locale.setDefault(locale)
                val conf = newBase.resources.configuration
                conf.setLocale(locale)
                applyOverrideConfiguration(conf)
            }
            super.attachBaseContext(newBase)
        }
    }

    private val _loginViewModel = DSignInViewModel()
    /**
     * Receives the result code of the sign-in started by the sync button. Each code is shown as a
     * toast through MyNetwork.code_Message, falling back to code_unknown. Only 202 triggers the
     * refresh and the resend below.
     */
    private val _loginListener = { httpcode:Int->
        runOnUiThread {
            Util.showToast(
                PApp._instance!! as Application,
                MyNetwork.code_Message[httpcode] ?: R.string.code_unknown)
            if (httpcode == 202) {
                switchTab(findViewById<TabLayout>(R.id.tab).selectedTabPosition)
                //here we resend any paid giab which has not been uploaded
                val cur = DB.query(TblMyGiab,"_state=1")
                // The column indexes are resolved once before the loop, and the cursor is closed
                // after it.
                val ofi = cur.getColumnIndex("_orderId")
                val pdi = cur.getColumnIndex("_product")
                val rai = cur.getColumnIndex("_rawData")
                val sii = cur.getColumnIndex("_signature")
                val sti = cur.getColumnIndex("_state")
                while(cur.moveToNext()){
                    _viewModel.sendGiab(
                        cur.getString(ofi),
                        cur.getString(pdi),
                        cur.getString(rai),
                        cur.getString(sii),
                        cur.getInt(sti),
                        _giabCallback
                    )
                }

                cur.close()
            }
        }
    }

    /**
     * Reply to the ledger sync. On 303 the current tab is redrawn through switchTab, which for
     * position 4 re-queries TblMyLedger so newly fetched rows appear.
     */
    private val _fetchLedgerListener = { httpcode:Int->
        runOnUiThread {
            Util.showToast(
                PApp._instance!!,
                MyNetwork.code_Message[httpcode] ?: R.string.code_unknown)
            if (httpcode == 303)
                switchTab( findViewById<TabLayout>(R.id.tab).selectedTabPosition )
        }
    }

    private val _tabSelector = object: TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab) {}
        override fun onTabUnselected(tab: TabLayout.Tab) {}

        // Only selection is handled. Tapping the tab that is already selected does not refresh it;
        // the sync icon does that.
        override fun onTabSelected(tab: TabLayout.Tab) {
            switchTab(tab.position)
        }
    }

    /**
     * Set by _menuClicker from the tapped view's tag before the popup is shown. The popup actions
     * and their confirmation dialog read it afterwards.
     */
    var _clickedSvgName = ""
    /**
     * Shared reply for price updates and withdrawals. Code 401 re-queries the Status='U' list so
     * the changed row is redrawn. Any other code is only shown as a message.
     */
    val _updateListener = { mode: Int->
        runOnUiThread {
            if( mode == 401) {
                requeryPublished("=")
            }else
                Util.showToast(PApp._instance!!
                    ,MyNetwork.code_Message[mode] ?: R.string.code_unknown);
        }
    }
    /**
     * Returns true for every item, so the click counts as handled even for ids not listed in the
     * when.
     */
    private val _popupListener = PopupMenu.OnMenuItemClickListener { item: MenuItem ->
        when(item.itemId){
            R.id.mnu_update_price ->
                DUpdatePrice(this, _clickedSvgName,_updateListener).display()
            // The withdrawal is sent only after the user confirms. Choosing No does nothing.
            R.id.mnu_withdraw -> {
                Util.showAlert(this
                    ,getString(R.string.a_me_withdraw_q,_clickedSvgName)
                    ,getString(R.string.app_yes),{
                        _viewModel.withdraw(_clickedSvgName,_updateListener)
                    }
                    ,getString(R.string.app_no),{}
                )
            }
        }
        true
    }
    /**
     * The tag is the SVG name written in AdpMyPublish.onBindViewHolder, so one listener serves
     * every row.
     */
    private val _menuClicker = View.OnClickListener{
        _clickedSvgName = it.tag as String
        val pop = PopupMenu(this,it)
        menuInflater.inflate(R.menu.mnu_mypublish,pop.menu)
        pop.setOnMenuItemClickListener(_popupListener)
        pop.show()
    }

    /**
     * _adLoaded switches the ad button between loading and showing. It becomes true in onAdLoaded
     * and false again when the shown ad is dismissed.
     */
    var _adLoaded = false
    var mRewardedAd : RewardedAd?  = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_me)
        supportActionBar?.hide()

        findViewById<TextView>(R.id.tv_uname).setText(_uname)
        // Points are read from preferences, not from the server. The same refresh is repeated on
        // resume, on purchase updates, after a giab reply and after an ad reward.
        findViewById<TextView>(R.id.tv_points).setText(MyPref.getPref("Points", 0).toString())

        findViewById<ImageView>(R.id.iv_sync).setOnClickListener {
            // On the ledger tab the button fetches the ledger. On any other tab it signs in again
            // with the stored password, and a 202 reply redraws the tab and resends pending
            // purchases.
            if( findViewById<TabLayout>(R.id.tab).selectedTabPosition == 4 ) { //ledger to sync
                _viewModel.fetchLedger(_fetchLedgerListener)
            }else{
                _loginViewModel.signin(_uname, MyPref.getPref("Password", ""), _loginListener)
            }
        }

        //region ----- TabLayout
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(_tabSelector)
        //endregion

        //region ----- change p10/p100 and google prices
        _billingManager = BillingManager(this, _billingListener)

        // Both price views share one handler. Each view's tag holds its SkuDetails only after
        // onProductUpdate has run for that product.
        findViewById<TextView>(R.id.tv_google_p10).setOnClickListener(_tv_google_p_clicker)
        findViewById<TextView>(R.id.tv_google_p100).setOnClickListener(_tv_google_p_clicker)
        //endregion

        //region ----- change password / contact
        findViewById<ImageButton>(R.id.iv_change_password).setOnClickListener {
            DChangePassword(this).display()
        }
        findViewById<ImageButton>(R.id.iv_change_email).setOnClickListener {
            DChangeContact(this,"Email").display()
        }
        findViewById<ImageButton>(R.id.iv_change_wechat).setOnClickListener {
            DChangeContact(this,"Wechat").display()
        }
        //endregion

        //region ----- dl from AFont
        findViewById<TextView>(R.id.tv_dlfont).setOnClickListener {
            startActivity(Intent(this@AMe,ADlFont::class.java))
        }
        //endregion


        findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL))
        // Adding both a horizontal and a vertical divider draws lines between the cells of the
        // grid used by the published tabs.
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))

        // When the preference has never been set, it defaults to true.
        findViewById<CheckBox>(R.id.cb_fullscreen).setChecked(MyPref.getPref("PREF_FULLSCREEN",true))
        findViewById<CheckBox>(R.id.cb_fullscreen).setOnCheckedChangeListener { b, isChecked ->
            MyPref.setPref("PREF_FULLSCREEN",isChecked)
        }
        val cl = MyPref.getPref(PREF_LANGUAGE,"")
        // The stored code picks the button. Any value other than the four listed codes, including
        // the empty string, selects the system option.
        findViewById<RadioGroup>(R.id.rg_language).check(
            when(cl){
                "en" -> R.id.rb_language_english
                "ru" -> R.id.rb_language_russian
                "zh" -> R.id.rb_language_chinese
                "ja" -> R.id.rb_language_japanese
                else -> R.id.rb_language_system
            }
        )
        // This listener is attached after check() above, so restoring the saved choice does not
        // itself trigger a save and restart.
        findViewById<RadioGroup>(R.id.rg_language).setOnCheckedChangeListener { radioGroup, id ->
            MyPref.setPref(PREF_LANGUAGE,
                when(id){
                    R.id.rb_language_english -> "en"
                    R.id.rb_language_russian -> "ru"
                    R.id.rb_language_chinese -> "zh"
                    R.id.rb_language_japanese -> "ja"
                    else -> ""
                })
            // Finishing and relaunching with the same intent creates a new activity, whose
            // attachBaseContext applies the newly stored language.
            with( intent){
                finish()
                startActivity(this)
            }
        }

        // Defaults to 0 when unset. The same value seeds both the label and the seek bar.
        val selsz = MyPref.getPref("PREF_MIN_SELECTION_SIZE", 0)
        findViewById<TextView>(R.id.tv_selection_size).setText(selsz.toString())
        findViewById<SeekBar>(R.id.sb_selection_size).setProgress(selsz)
        // The label follows the bar while it is dragged, but the preference is written only when
        // the drag ends.
        findViewById<SeekBar>(R.id.sb_selection_size).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(selectionSize: SeekBar?, p1: Int, p2: Boolean) {
                findViewById<TextView>(R.id.tv_selection_size).setText(p1.toString())
            }
            override fun onStartTrackingTouch(p0: SeekBar?) {}
            override fun onStopTrackingTouch(selectionSize: SeekBar) {
                MyPref.setPref("PREF_MIN_SELECTION_SIZE", selectionSize.getProgress())
            }

        })


        findViewById<Button>(R.id.btn_view_ad).setOnClickListener {
            // A tap with no ad loaded loads one. Once _adLoaded is set, the next tap shows it.
            if(_adLoaded) viewAd()
            else loadAd()
        }

        // The picker accepts any MIME type. The file name's extension is checked after a file is
        // chosen.
        findViewById<TextView>(R.id.tv_import_font).setOnClickListener{
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
            }
            startActivityForResult(intent, REQUEST_TTF)
        }
        findViewById<TextView>(R.id.tv_color_edit).setOnClickListener{
            DSelectColor(this,null).display()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, for example when the picker is cancelled, ends handling before the
        // request code is checked.
        data ?: return
        if (requestCode == REQUEST_TTF  ) {
            //null: the user backed without selecting file
            data.data?.also { uri ->
                // A document provider's uri may end in an id: the file's name is its display name.
                val full = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment!!
                val onlyname = full.substring(full.lastIndexOf("/") + 1) //from b/myfont.ttf, get myfont.ttf (or myfont.otf)
                // If the provider returns no stream, the method returns without any message.
                val instr = contentResolver.openInputStream(uri) ?: return
                try{
                    // Only these exact suffixes pass: "a.ttf" and "a.TTF" are accepted, but
                    // "a.Ttf" reaches the throw below and its message is shown as a toast.
                    if(onlyname.endsWith(".ttf") || onlyname.endsWith(".otf") || onlyname.endsWith(".TTF") || onlyname.endsWith(".OTF")){
                        val outdir = File(PApp._instance!!.filesDir.path + "/fonts")
                        if( !outdir.exists() ) outdir.mkdir()
                        // The copy is named after the picked file, so importing a file with the
                        // same name writes over the earlier copy.
                        val outfile = File(PApp._instance!!.filesDir.path + "/fonts/" + onlyname)
                        val out = FileOutputStream(outfile)
                        // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends
                        // the loop.
                        val b = ByteArray(1024)
                        var read = instr.read(b)
                        while(read > 0){  //copy function
                            out.write(b,0,read)
                            read = instr.read(b)
                        }
                        out.close()
                        // If this call throws, the catch below shows its message and no database
                        // row is written for the font.
                        Typeface.createFromFile(outfile) //load the copied file as a font
                        // The imported font is recorded with the downloaded status, with "unknown"
                        // language and zero point and size values.
                        val cv = ContentValues()
                        cv.put("_typeface", onlyname)
                        cv.put("_lang", "unknown")
                        cv.put("_point", 0)
                        cv.put("_size", 0)
                        cv.put("_downloaded", TblDlFont.STATUS_DOWNLOADED)
                        // If the insert throws, for example because a row for this name already
                        // exists, the row whose _typeface matches is updated instead.
                        try {
                            DB.sql().insertOrThrow(TblDlFont._T, null, cv)
                        }catch (e:Exception){
                            DB.sql().update(TblDlFont._T, cv,"_typeface=?",arrayOf(onlyname))
                        }
                        Util.showToast(PApp._instance!!,getString(R.string.a_me_imported_font) + onlyname)
                    }else
                        throw Exception("Only ttf and otf files are supported")
                }catch (e: Exception){
                    Util.showToast(PApp._instance!!, e.message)
                }finally{
                    // The input stream is closed on every path once it has been opened, including
                    // after the extension check fails.
                    instr.close()
                }
            }
        }
    }

    /**
     * Shows the loaded ad. The earned amount is sent through _viewModel.ad2point, and on 401 the
     * points label is re-read from preferences. With no ad loaded, only a toast is shown.
     */
    private fun viewAd(){
        mRewardedAd ?.let { ad ->
            ad.show(this, OnUserEarnedRewardListener { rewardItem: RewardItem ->
                val rewardAmount = rewardItem.getAmount()
                LogDog.i(TAG, "User earned the reward.")
                _viewModel.ad2point(rewardAmount){
                    runOnUiThread { Util.showToast(PApp._instance!!,
                        MyNetwork.code_Message[it] ?: R.string.code_unknown )
                        if(it == 401) findViewById<TextView>(R.id.tv_points).setText(MyPref.getPref("Points", 0).toString())
                    }
                }
            }
            )
        } ?: run {
            Util.showToast(PApp._instance!!,"Ad is not available")
        }
    }
    /**
     * The button is greyed and disabled while loading. The load request is made inside the
     * initialize callback, so it runs only after the ads SDK has finished initializing.
     */
    private fun loadAd(){
        findViewById<Button>(R.id.btn_view_ad).setEnabled(false)
        findViewById<Button>(R.id.btn_view_ad).setTextColor(Color.LTGRAY)
        MobileAds.initialize(this) {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",adRequest,object: RewardedAdLoadCallback(){
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd
                    mRewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            LogDog.i(TAG, "Ad was dismissed.")
                            // A rewarded ad can be shown only once, so the reference is dropped
                            // after it is dismissed, and the next tap loads a new one.
                            mRewardedAd = null
                            _adLoaded = false
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                            // Called when fullscreen content failed to show.
                            Util.showToast(PApp._instance!!,"Failed to show ad")
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    }
                    // Re-enabling the button in red, with _adLoaded set, makes the next tap call
                    // viewAd instead of loading again.
                    findViewById<Button>(R.id.btn_view_ad).setEnabled(true)
                    findViewById<Button>(R.id.btn_view_ad).setText(R.string.a_me_view_ad_btn)
                    findViewById<Button>(R.id.btn_view_ad).setTextColor(Color.RED)
                    _adLoaded = true
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Util.showToast(PApp._instance!!,"Unable to load ad: " + adError.getMessage())
                    mRewardedAd = null
                }
            })
        }
    }
    //region public my points svg


    private var _billingManager:BillingManager? = null
    /**
     * Callbacks from BillingManager that drive the Google Play section of the profile tab: status
     * text, price views, the points label and the recording of consumed purchases.
     */
    private val _billingListener = object: BillingListener{
        override fun onBillingClientSetupFinished() {
            findViewById<TextView>(R.id.tv_google_pay_checking).setText(R.string.a_me_checking_product)
        }

        override fun onFailed() {
            findViewById<TextView>(R.id.tv_google_pay_checking).setText(R.string.a_me_check_failed)
        }

        // Hides the checking text and attaches the details to the matching price view, which also
        // makes that view visible. Unknown product ids are only logged.
        override fun onProductUpdate(sku: SkuDetails) {
            findViewById<TextView>(R.id.tv_google_pay_checking).visibility = View.INVISIBLE
            if (sku.sku == PRODUCT_P10) {
                findViewById<TextView>(R.id.tv_google_p10).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_google_p10).tag = sku
            } else if (sku.sku == PRODUCT_P100) {
                findViewById<TextView>(R.id.tv_google_p100).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_google_p100).tag = sku
            } else LogDog.i("AMe","Got unknown product ${sku.sku}")
        }

        override fun onPurchasesUpdated() {
            findViewById<TextView>(R.id.tv_points).setText(MyPref.getPref( "Points", 0).toString())
        }

        // Stores the consumed purchase with _state 1 before sending it. If the upload fails, the
        // row stays at 1 and is retried after the next sign-in that returns 202.
        override fun onConsumed(purchase: Purchase) {
            val cv = ContentValues()
            cv.put("_orderId",purchase.orderId)
            cv.put("_product",purchase.skus[0])
            cv.put("_rawData",purchase.originalJson)
            cv.put("_signature",purchase.signature)
            cv.put("_pstate",purchase.purchaseState)
            cv.put("_state",1) //1:just paid, 2:update to svgServer accepted
            // insertOrThrow throws if the row cannot be inserted, for example when this order was
            // stored before. In that case the stored _state is read, and the order is resent only
            // while it is still 1.
            try {
                DB.sql().insertOrThrow(TblMyGiab._T, null, cv)
                _viewModel.sendGiab(purchase.orderId,purchase.skus[0],purchase.originalJson,purchase.signature, purchase.purchaseState, _giabCallback)
            }catch(e:Exception){
                LogDog.e(TAG,"Failed insert Giab because ${e.message}")
                if(DB.getIntMinus1(TblMyGiab, "_state", "_orderId='${purchase.orderId}'" ) == 1){
                    LogDog.i(TAG,"Giab is new, resend to svgServer")
                    _viewModel.sendGiab(purchase.orderId,purchase.skus[0],purchase.originalJson,purchase.signature, DB.getIntMinus1(TblMyGiab, "_state", "_orderId='${purchase.orderId}'" ), _giabCallback)
                }
            }
        }

    }
    /**
     * Reply for each giab upload. The points label is refreshed whatever the code. Only 401 sets
     * the order's _state to 2, which stops the resends from sign-in and from onConsumed.
     */
    private val _giabCallback = { orderid: String, httpcode:Int ->
        runOnUiThread {
            Util.showToast(
                PApp._instance!! as Application,
                MyNetwork.code_Message[httpcode] ?: R.string.code_unknown
            )
            findViewById<TextView>(R.id.tv_points).setText(MyPref.getPref("Points", 0).toString())
            if(httpcode== 401 ){
                LogDog.i(TAG,"update DONE for giab order $orderid")
                val cv = ContentValues()
                cv.put("_state",2)
                DB.sql().update(TblMyGiab._T, cv,"_orderId=?",arrayOf(orderid))
            }else{
                LogDog.e(TAG,"svgServer returned $httpcode for giab $orderid")
            }
        }
    }

    /**
     * Starts a purchase only when the tapped view carries SkuDetails and the manager exists.
     * Otherwise the missing piece is logged.
     */
    private val _tv_google_p_clicker: ((View) -> Unit) = { v:View ->
        val sku = v.tag
        if( _billingManager != null && sku is SkuDetails) {
            _billingManager?.startPurchase(sku)
        }else if( _billingManager == null ) LogDog.e(TAG,"_billingManager is null")
        else LogDog.e(TAG,"sku is null")
    }

    /**
     * Copies the JSON of the product 100 details, replaces productId and type, and starts a
     * purchase with the new SkuDetails. It runs only when the billing service is connected and
     * that view already has its details.
     */
    @Throws(JSONException::class)
    private fun sendTestBilling(product: String){
        if(_billingManager!!._serviceConnected && findViewById<TextView>(R.id.tv_google_p100).tag is SkuDetails){
            LogDog.i(TAG,"sendTestBilling " + product )
            val sku = findViewById<TextView>(R.id.tv_google_p100).tag as SkuDetails
            val ja = JSONObject( sku.originalJson )
            ja.put("productId", product)
            ja.put("type", "inapp")
            LogDog.i(TAG,"sendTestBilling " + ja.toString())
            _billingManager?.startPurchase(SkuDetails(ja.toString()))
        }else{
            Util.showToast(PApp._instance!! as Application, "Not ready")
        }
    }

    /**
     * Position 0 refreshes points and shows the profile, and 1 shows the preferences. Positions 2
     * and 3 show Status='U' and Status<>'U' rows in the grid, and 4 shows the ledger list. Any
     * other position changes nothing.
     */
    private fun switchTab( pos:Int ){
        when(pos){
            0 -> {
                findViewById<TextView>(R.id.tv_points).setText(MyPref.getPref("Points", 0).toString())
                findViewById<ConstraintLayout>(R.id.layout_profile).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.layout_preference).setVisibility(View.INVISIBLE)
                findViewById<RecyclerView>(R.id.rv).setVisibility(View.INVISIBLE)
            }
            1 -> {
                findViewById<ConstraintLayout>(R.id.layout_profile).setVisibility(View.INVISIBLE)
                findViewById<RecyclerView>(R.id.rv).setVisibility(View.INVISIBLE)
                findViewById<LinearLayout>(R.id.layout_preference).setVisibility(View.VISIBLE)
            }
            4 -> { //Ledger
                requeryLedger()
                findViewById<ConstraintLayout>(R.id.layout_profile).setVisibility(View.INVISIBLE)
                findViewById<LinearLayout>(R.id.layout_preference).setVisibility(View.INVISIBLE)
                findViewById<RecyclerView>(R.id.rv).setVisibility(View.VISIBLE)
            }
            2 -> { //my svg
                requeryPublished("=")
                findViewById<ConstraintLayout>(R.id.layout_profile).setVisibility(View.INVISIBLE)
                findViewById<LinearLayout>(R.id.layout_preference).setVisibility(View.INVISIBLE)
                findViewById<RecyclerView>(R.id.rv).setVisibility(View.VISIBLE)
            }
            3 -> { //supported
                requeryPublished("<>")
                findViewById<ConstraintLayout>(R.id.layout_profile).setVisibility(View.INVISIBLE)
                findViewById<LinearLayout>(R.id.layout_preference).setVisibility(View.INVISIBLE)
                findViewById<RecyclerView>(R.id.rv).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Points are refreshed from preferences. Purchases are re-queried only when the billing
     * service is already connected.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tv_points).setText(MyPref.getPref( "Points", 0).toString())
        if( _billingManager != null && _billingManager!!._serviceConnected )
            _billingManager?.queryPurchases()
    }
    //endregion

    //region common to all tabs

    override fun onDestroy() {
        // Releases the shared cursor and the billing manager when the activity ends.
        super.onDestroy()
        _cursor?.close()
        _billingManager?.destroy()
    }

    /**
     * One cursor is shared by both adapters. Each requery closes the previous cursor and
     * recomputes only its own column indexes, so an adapter is valid only together with the cursor
     * from its own requery.
     */
    private var _cursor: Cursor? = null
    private var _index_used = 0
    private var _index_svgname = 0
    private var _index_price = 0
    private var _index_status = 0

    private var _index_transactionid = 0
    private var _index_paytime = 0
    private var _index_point = 0
    private var _index_residual = 0
    private var _index_product = 0
    private var _count = 0

    //endregion

    //region my ledger tab

    private fun requeryLedger(){
        // The ledger is a single-column list, unlike the grid used for published SVGs.
        findViewById<RecyclerView>(R.id.rv).setLayoutManager(LinearLayoutManager(this)) //this is a linear list
        _cursor?.close()
        // An empty where clause selects all ledger rows, with the most recent PayTime first.
        _cursor = DB.query(TblMyLedger,"", "PayTime DESC ")
        _index_transactionid = _cursor!!.getColumnIndex("TransactionId")
        _index_paytime = _cursor!!.getColumnIndex("PayTime")
        _index_point = _cursor!!.getColumnIndex("Point")
        _index_residual = _cursor!!.getColumnIndex("Residual")
        _index_product = _cursor!!.getColumnIndex("Product")

        findViewById<RecyclerView>(R.id.rv).setAdapter(AdpLedger())
    }
    inner class VHLedger(view: View): RecyclerView.ViewHolder(view){
        val _tv_datetime : TextView = view.findViewById<TextView>(R.id.tv_paytime)
        val _tv_point : TextView = view.findViewById<TextView>(R.id.tv_point)
        val _tv_residual : TextView = view.findViewById<TextView>(R.id.tv_residual)
        val _tv_product : TextView = view.findViewById<TextView>(R.id.tv_product)
    }
    /**
     * Item 0 is a header and item p shows cursor row p-1. For example, 3 ledger rows give 4 items,
     * and position 1 binds row 0.
     */
    inner class AdpLedger: RecyclerView.Adapter<VHLedger>(){
        override fun getItemCount(): Int {
            return (if(_cursor == null) 0 else _cursor!!.getCount()) + 1 //added 1 for adding header
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHLedger {
            val v = layoutInflater.inflate(R.layout.r_ledger, parent, false)
            return VHLedger(v)
        }

        override fun onBindViewHolder(holder: VHLedger, position: Int) {
            // The header row is never bound, so it keeps the text from the r_ledger layout.
            if(position > 0) {
                _cursor!!.moveToPosition(position - 1)
                // PayTime is read as a long and formatted by Util.getDateTimeString.
                holder._tv_datetime.setText(Util.getDateTimeString(_cursor!!.getLong(_index_paytime)))
                holder._tv_point.setText(_cursor!!.getInt(_index_point).toString())
                holder._tv_residual.setText(_cursor!!.getInt(_index_residual).toString())
                holder._tv_product.setText(_cursor!!.getString(_index_product))
            }
        }

        /**
         * Both types inflate the same layout. The separate type keeps the unbound header holder
         * from being reused for a data row, and a data holder from being reused as the header.
         */
        override fun getItemViewType(position: Int): Int {
            return if( position == 0) 1 //this is for header
            else 2 //this is for a variable item
        }
    }
    //endregion

    //region my cloud svg control

    private fun requeryPublished( op:String ){
        val dm: DisplayMetrics = resources.displayMetrics
        // Each column is given about 300 pixels after a 50-pixel margin. For example, a 1080-pixel
        // width gives (1080-50)/300 = 3 columns, and 1440 gives 4.
        val span = (dm.widthPixels - 50) / 300
        findViewById<RecyclerView>(R.id.rv).setLayoutManager(GridLayoutManager(this, span ))

        _cursor?.close()
        // The operator is spliced into the where clause: "=" gives Status='U' (own published) and
        // "<>" gives Status<>'U'.
        _cursor = DB.query(TblMyPublish,"Status" + op + "'U'",null)
        _index_used = _cursor!!.getColumnIndex("Used")
        _index_svgname = _cursor!!.getColumnIndex("SvgName")
        _index_price = _cursor!!.getColumnIndex("Price")
        _index_status = _cursor!!.getColumnIndex("Status")

        findViewById<RecyclerView>(R.id.rv).setAdapter(AdpMyPublish())
    }
    /**
     * The menu listener is attached once per holder. Only the tag, set on each bind, tells it
     * which SVG was tapped.
     */
    inner class VHMyPublish(view: View): RecyclerView.ViewHolder(view){
        val _iv_jpg : ImageView = view.findViewById(R.id.iv_jpg)
        val _tv_name : TextView = view.findViewById<TextView>(R.id.tv_name)
        val _tv_points : TextView = view.findViewById<TextView>(R.id.tv_point)
        val _tv_used : TextView = view.findViewById<TextView>(R.id.tv_used)
        val _iv_menu = view.findViewById<ImageView>(R.id.iv_menu)
        init{
            _iv_menu.setOnClickListener(_menuClicker)
        }
    }
    inner class AdpMyPublish: RecyclerView.Adapter<VHMyPublish>(){
        override fun getItemCount(): Int {
            return if(_cursor == null) 0 else _cursor!!.getCount()
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHMyPublish {
            val v = layoutInflater.inflate(R.layout.r_mypublish, parent, false)
            return VHMyPublish(v)
        }

        override fun onBindViewHolder(holder: VHMyPublish, position: Int) {
            _cursor!!.moveToPosition(position)

            val svgname = _cursor!!.getString(_index_svgname)
            holder._tv_name.setText(svgname)
            holder._iv_menu.tag = svgname

            // The image URL is built from the signed-in user's name and the row's SVG name. Glide
            // shows the launcher icon until it loads.
            val finalurl = TblCloudSVG.remoteJpg(_uname, svgname)
            Glide.with(this@AMe)
                .load(finalurl)
                .placeholder(R.mipmap.ic_launcher)
                .centerInside()
                .into(holder._iv_jpg)

            // A price of 0 shows the free label. Any other value is formatted into the points
            // string.
            if(_cursor!!.getInt(_index_price)==0)
                holder._tv_points.setText(R.string.a_cloud_free)
            else
                holder._tv_points.setText( getString(R.string.a_cloud_points, _cursor!!.getInt(_index_price)) )

            holder._tv_used.setText(_cursor!!.getInt(_index_used).toString())

            // The menu is visible only on Status "U" rows, so price updates and withdrawals are
            // offered only in the own-published list.
            holder._iv_menu.visibility = if( _cursor!!.getString(_index_status) == "U") View.VISIBLE else View.INVISIBLE
        }
    }
    //endregion

}
