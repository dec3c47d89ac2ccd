/*
 * Presents a dialog for picking a frame: either a priced entry from the cached frame table or a
 * file chosen through another activity. The dialog previews the chosen frame as SVG and then
 * inserts four clipped border elements into the drawing. Row clicks and openUri set the current
 * selection. The view model is asked for the SVG, the commission and the payment, and its
 * callbacks switch to the UI thread before touching views. The flags previewOk and
 * checkCommissionOk must both be true before enableGet turns the accept button on.
 */
package p.effect

import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.io.FileInputStream

import p.common.DB
import p.common.LogDog
import p.common.MyPref
import p.common.Util
import p.data.TblCloudSVG
import p.data.TblFrame
import p.net.MyNetwork
import p.paint.ADraw
import p.paint.ALocal
import p.paint.PApp
import p.paint.R
import p.svg.SVGDoc
import p.svg.SVGElement
import p.svg.SVGUtil
import p.svg.VSimpleSVG
import p.vsvg.VSvg

// Dialog to help user choose a frame
// 1. Choose a public frame from the list fetched from server, priced
// 2. Choose a local file from device, opened by uri

class EDFrame(private val draw: ADraw) : Dialog(draw) {
    companion object {
        const val TAG = "EDFrame"
    }
    /**
     * Lists one row per cursor record plus one trailing row for picking a local file, so with 3
     * cached frames there are 4 items and position 3 uses r_frame_local.
     */
    private inner class AdpFrame: RecyclerView.Adapter<VHFrame>() {
        override fun getItemCount(): Int {
            return cursor.count + 1
        }
        override fun getItemViewType(position: Int): Int {
            return if (position < cursor.count) {
                R.layout.r_frame
            } else {
                R.layout.r_frame_local
            }
        }
        /**
         * The view type is the layout resource id itself, so it can be passed straight to the
         * inflater.
         */
        override fun onCreateViewHolder(parent: ViewGroup,
                                        layout: Int): VHFrame {
            val v: View = draw.layoutInflater.inflate(
                layout, parent, false
            )
            return VHFrame(v)
        }
        override fun onBindViewHolder(holder: VHFrame,
                                      position: Int) {
            // The trailing local row has no cursor data to bind.
            if (position >= cursor.count) return
            // Moves the shared cursor to this row before reading it; the column indexes were taken
            // from the first query over the same table.
            cursor.moveToPosition(position)
            holder.author = cursor.getString(idxAuthor)
            holder.svgName = cursor.getString(idxSvg)
            holder.price = cursor.getInt(idxPrice)
            // Loads the remote preview image for this author and SVG name, showing the launcher
            // icon until the image arrives.
            Glide.with(draw).load(
                TblCloudSVG.remoteJpg(holder.author, holder.svgName)
            ).placeholder(R.mipmap.ic_launcher)
                .centerInside()
                .into(holder.iv)
        }
    }
    /**
     * Only the public-frame layout has an iv. The holder keeps the row's values so the click
     * handler can read them back through the view tag.
     */
    private inner class VHFrame(v: View): RecyclerView.ViewHolder(v) {
        val iv = v.findViewById<ImageView>(R.id.iv)
        var author: String = ""
        var svgName: String = ""
        var price: Int = 0
        init {
            if (iv != null) {
                iv.tag = this
                iv.setOnClickListener { ivClicker(it) }
            }
            else {
                // The chosen file is delivered to draw's onActivityResult under
                // ADRAW_REQUEST_LOCAL_FRAME, not to this dialog.
                v.findViewById<View>(R.id.tv_frame_local).setOnClickListener {
                    val alocal = Intent(draw, ALocal::class.java)
                    // start local select activity
                    draw.startActivityForResult(alocal, ADraw.ADRAW_REQUEST_LOCAL_FRAME)
                }
            }
        }
    }
    // from viewModel
    private val fetchSvgCallback: (String, String, Int) -> Unit = { author, svgName, code ->
        if (code == 304) {
            // Only code 304 goes on to build the frame from the stored SVG file. Any other code is
            // shown as a toast, falling back to code_unknown when the code has no message.
            val f = TblFrame.localSvgFile(author, svgName)
            // how many pieces do we need?
            val nsegment = when (findViewById<RadioGroup>(R.id.rg_assemble).checkedRadioButtonId) {
                R.id.rb_assemble_1->1
                R.id.rb_assemble_2->2
                R.id.rb_assemble_3->3
                else->4
            }
            // Seek bar progress is divided by 100, so progress 50 passes a width of 0.5.
            viewModel.createFrame(FileInputStream(f),
                svgParseCallback,
                draw._svg, nsegment, findViewById<SeekBar>(R.id.sb_width).progress / 100f
            )
        } else {
            draw.runOnUiThread {
                Util.showToast(PApp._instance!!, MyNetwork.code_Message[code]
                    ?: R.string.code_unknown)
            }
        }
    }
    private val listFramesCallback: (Int)->Unit = {  code ->
        draw.runOnUiThread {
            Util.showToast(PApp._instance!!, MyNetwork.code_Message[code]
                ?: R.string.code_unknown)
            // Runs whatever the code. requery creates the adapter on its first call, so the list
            // stays empty until this callback fires.
            requery()
        }
    }
    private val svgParseCallback: (SVGDoc?)->Unit = { sDoc ->
        draw.runOnUiThread {
            // A parsed document marks the preview as ready. Accept is enabled here only if the
            // commission check has already passed, so whichever of the two finishes last turns it
            // on.
            if (sDoc != null) {
                findViewById<VSimpleSVG>(R.id.vssvg).setSvg(sDoc)
                previewOk = true
                if (checkCommissionOk) {
                    enableGet()
                }
            } else {
                Util.showToast(PApp._instance!!, R.string.effect_frame_invalid)
            }
        }
    }
    private val payCallback: (Int)->Unit = { code ->
        draw.runOnUiThread {
            Util.showToast(PApp._instance!!, MyNetwork.code_Message[code]
                ?: R.string.code_unknown
            )
            // Code 401 is the only result that applies the frame. For any other code, cancel is
            // made visible and accept is re-enabled so the user can try again.
            if (code == 401) {
                accept()
            } else {
                findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
                enableGet()
            }
        }
    }
    private val queryCommissionCallback: (Int)->Unit = { comm ->
        draw.runOnUiThread {
            commission = comm
            findViewById<TextView>(R.id.tv_commission).text =
                commission.toString()
            // Example: with cost 30, commission 5 and balance 40, the total 35 fits and sets
            // checkCommissionOk. With a balance of 30 the flag stays false and accept stays
            // disabled.
            if (cost + commission <= balance) {
                checkCommissionOk = true
                if (previewOk) {
                    enableGet()
                }
            }
        }
    }
    /**
     * Declared before init so the list request made in init can use it.
     */
    private val viewModel = EDFrameViewModel(draw.contentResolver)
    // all local variables concerning current 'public' frame
    private var author = ""
    private var svgName = ""
    private var cost = 0
    private var commission = 0
    // all local variables concerning current 'local' frame
    private var uri: Uri? = null
    // state machine
    private val balance = MyPref.getPref("Points", 0)
    /**
     * Each path that selects a frame resets or sets these flags.
     */
    private var checkCommissionOk = false
    private var previewOk = false
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ed_frame)
        findViewById<TextView>(R.id.tv_balance).text = balance.toString()
        // Changing the piece count, or releasing the width seek bar, rebuilds the current frame
        // through assemble.
        findViewById<RadioGroup>(R.id.rg_assemble).setOnCheckedChangeListener {
                _, _ ->
            assemble()
        }
        findViewById<SeekBar>(R.id.sb_width)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onProgressChanged(seekBar: SeekBar, progress: Int,
                                               fromUser: Boolean) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    assemble()
                }
            })
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener {
            // A free frame is applied straight away; a priced one goes through pay, and
            // payCallback decides the outcome.
            if (cost.toInt() == 0) {
                accept()
            } else {
                viewModel.pay(author, svgName, payCallback)
            }
        }
        // The dialog closes only through its buttons or through accept.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // populate rv
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(draw, RecyclerView.HORIZONTAL, false)
        // Starts the frame list request; its callback reloads the cursor and attaches the adapter.
        viewModel.listFrames(listFramesCallback)
    }
    /**
     * Cursor over all cached frame rows. The adapter reads it by position, and requery replaces
     * it.
     */
    private var cursor: Cursor = DB.query(TblFrame, null, null)
    private val idxAuthor = cursor.getColumnIndex("Author")
    private val idxSvg = cursor.getColumnIndex("SvgName")
    private val idxPrice = cursor.getColumnIndex("Price")

    /**
     * Selecting a public frame clears uri so that assemble no longer rebuilds a local file. It
     * then copies the row's values and disables accept until both the preview and the commission
     * checks pass.
     */
    private val ivClicker = { v: View ->
        val vh = v.tag as VHFrame
        uri = null
        author = vh.author
        svgName = vh.svgName
        findViewById<TextView>(R.id.tv_svgname).text = svgName
        findViewById<TextView>(R.id.tv_author).text = author
        findViewById<TextView>(R.id.tv_submitter).visibility = View.VISIBLE
        cost = vh.price
        findViewById<TextView>(R.id.tv_cost).text = cost.toString()
        LogDog.i(TAG, "clicked $author.$svgName at $cost")
        if (cost == 0) {
            // Free frames skip the commission query and count as affordable.
            commission = 0
            findViewById<TextView>(R.id.tv_commission).text = "0"
            checkCommissionOk = true
            findViewById<Button>(R.id.btn_accept).setText(R.string.d_checkout_get)
        } else {
            // Priced frames stay unaffordable until queryCommissionCallback compares the total
            // with the balance.
            checkCommissionOk = false
            viewModel.queryCommission(cost, queryCommissionCallback)
            findViewById<Button>(R.id.btn_accept).setText(R.string.d_checkout_purchase)
        }
        previewOk = false
        viewModel.fetchSvg(author, svgName, fetchSvgCallback)
        findViewById<Button>(R.id.btn_accept).isEnabled = false
        findViewById<Button>(R.id.btn_accept).setBackgroundColor(Color.rgb(204, 204, 204))
    }
    /**
     * Rebuilds the frame with the current piece count and width. A local uri and a public
     * author/name are each handled when set. The public case calls fetchSvgCallback with 304 to
     * reparse the stored file without a network request.
     */
    private fun assemble() {
        if (uri != null) {
            // select jpg and/or svg by radio and seek
            val nsegment = when (findViewById<RadioGroup>(R.id.rg_assemble).checkedRadioButtonId) {
                R.id.rb_assemble_1->1
                R.id.rb_assemble_2->2
                R.id.rb_assemble_3->3
                else->4
            }
            viewModel.createFrame(
                draw.contentResolver.openInputStream(uri!!)!!, svgParseCallback, draw._svg,
                nsegment, findViewById<SeekBar>(R.id.sb_width).progress / 100f
            )
        }
        if (author.isNotEmpty() && svgName.isNotEmpty()) {
            fetchSvgCallback(author, svgName, 304)
        }
    }
    override fun onStart() {
        super.onStart()
        // Reopens the cursor if an earlier stop closed it.
        if (cursor.isClosed) requery()
    }
    override fun onStop() {
        super.onStop()
        // Closing the cursor here is why onStart reopens it. Clearing draw._edFrame drops the
        // activity's reference to this dialog.
        cursor.close()
        draw._edFrame = null
    }
    /**
     * Local files have no price, so the commission check counts as passed and only a parsed
     * preview is needed to enable accept. The first build uses 1 piece and width 1.
     */
    fun openUri(u: Uri) {
        uri = u
        author = ""
        svgName = ""
        checkCommissionOk = true
        viewModel.createFrame(draw.contentResolver.openInputStream(uri!!)!!, svgParseCallback, draw._svg, 1, 1f)
    }

    fun display() {
        show()
        // expand to full screen
        val dm: DisplayMetrics = draw.resources.displayMetrics
        // Stretches the shown dialog's window to the display's full width and height in pixels.
        window?.setLayout(dm.widthPixels, dm.heightPixels)
    }
    private fun enableGet() {
        // need to click on frame svg/jpg to enable
        findViewById<Button>(R.id.btn_accept).isEnabled = true
        // Accept turns green when enabled; ivClicker sets it grey when disabled.
        findViewById<Button>(R.id.btn_accept).setBackgroundColor(Color.rgb(0, 136, 0))
    }
    /**
     * Closes and reopens the cursor. The adapter is created on the first call and told to rebind
     * on later calls.
     */
    private fun requery() {
        cursor.close()
        cursor = DB.query(TblFrame, null, null)
        // adapter exists?
        if (findViewById<RecyclerView>(R.id.rv).adapter == null) {
            findViewById<RecyclerView>(R.id.rv).adapter = AdpFrame()
        } else {
            val adp = findViewById<RecyclerView>(R.id.rv).adapter!!
            adp.notifyDataSetChanged()
        }
    }
    /**
     * Dismisses the dialog first, then adds every piece under one history batch id.
     */
    private fun accept() {
        dismiss()
        val tag = draw._history.batchId
        var element: SVGElement
        // add the 4 frame elements to the current layer
        element = viewModel._left!!
        draw._svg._elements.add(element)
        element._parent = draw._svg.currentLayer
        draw._history.push(tag, 'N', element)
        element._clipPathName = draw._svg.newClipPathName
        element._clipPath!!._name = element._clipPathName
        draw._svg._namedClipPaths[element._clipPathName!!] = element._clipPath!!
        element = viewModel._right!!
        draw._svg._elements.add(element)
        element._parent = draw._svg.currentLayer
        draw._history.push(tag, 'N', element)
        element._clipPathName = draw._svg.newClipPathName
        element._clipPath!!._name = element._clipPathName
        draw._svg._namedClipPaths[element._clipPathName!!] = element._clipPath!!
        element = viewModel._top!!
        draw._svg._elements.add(element)
        element._parent = draw._svg.currentLayer
        draw._history.push(tag, 'N', element)
        element._clipPathName = draw._svg.newClipPathName
        element._clipPath!!._name = element._clipPathName
        draw._svg._namedClipPaths[element._clipPathName!!] = element._clipPath!!
        element = viewModel._bottom!!
        draw._svg._elements.add(element)
        element._parent = draw._svg.currentLayer
        draw._history.push(tag, 'N', element)
        element._clipPathName = draw._svg.newClipPathName
        element._clipPath!!._name = element._clipPathName
        draw._svg._namedClipPaths[element._clipPathName!!] = element._clipPath!!
        // Copies gradients from the frame's parsed document into the drawing, then asks the canvas
        // view to redraw.
        SVGUtil.copyGradients(viewModel._svg!!, draw._svg)
        draw.findViewById<VSvg>(R.id.vsvg).postInvalidate()
    }
}
