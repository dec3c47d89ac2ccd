/*
 * Shows a checkout dialog with a resource's cost, the stored points balance and a commission. It
 * enables the get button only after two asynchronous checks both pass: the commission check, where
 * cost plus commission must fit the balance, and the preview request, where the code must be 304.
 * The callbacks update the two flags inside runOnUiThread, and whichever check passes second
 * enables the button. A passing preview also starts SVG parsing, which swaps the placeholder image
 * for the rendered drawing. After a paid purchase, the dialog either closes and hands author and
 * name to the external callback or restores its buttons for another try.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import p.common.MyPref
import p.common.Util
import p.paint.PApp
import p.paint.R
import p.svg.SVGDoc
import p.svg.VSimpleSVG

class DCheckout(private val _a: Activity,
                private val _author: String,
                private val _svgName: String,
                private val _cost: Int,
                private val _extCallback: (uname: String, fname: String)->Unit
): Dialog(_a) {

    private val _viewModel = DCheckoutViewModel()
    /**
     * The balance is read once at construction and is not refreshed while the dialog is open.
     */
    private val _balance = MyPref.getPref("Points", 0)
    private var _commission = 0
    /**
     * This flag and the next must both be true before enableGet runs. Each callback sets its own
     * flag and then checks the other one.
     */
    private var _previewOk = false
    private var _checkCommissionOk = false


    // Function to be passed to the VM.
    private val _queryCommissionCallback = { comm: Int ->
        _a.runOnUiThread {
            _commission = comm
            findViewById<TextView>(R.id.tv_commission).text = _commission.toString()
            // For example, cost 50 and commission 5 pass with a balance of 55. A balance of 54
            // leaves the button disabled and shows no message.
            if (_cost + _commission <= _balance) {
                _checkCommissionOk = true
                if (_previewOk)
                    enableGet()
            }
        }
    }

    // Function to be passed to the VM.
    private val _parseCallback = { doc: SVGDoc? ->
        _a.runOnUiThread {
            if (doc != null) {
                findViewById<ImageView>(R.id.iv).visibility = View.INVISIBLE
                findViewById<VSimpleSVG>(R.id.vsimplesvg).setSvg(doc)
                findViewById<VSimpleSVG>(R.id.vsimplesvg).visibility = View.VISIBLE
            }
        }
    }

    private val _previewCallback = { code: Int ->
        _a.runOnUiThread {
            // Only 304 counts as a usable preview. Any other code shows a message and leaves the
            // get button disabled.
            if (code == 304) {
                _previewOk = true
                if (_checkCommissionOk)
                    enableGet()
                // Parsing starts only after a passing preview. A null document keeps the
                // placeholder image visible.
                _viewModel.parse(_a.contentResolver, _author, _svgName, _parseCallback)
            } else
                Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
        }
    }

    private val _payCallback = { code: Int ->
        _a.runOnUiThread {
            Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
            // 401 is treated as a completed purchase, so the dialog closes and the caller receives
            // author and name. Any other code brings back cancel and re-enables get.
            if (code == 401) {
                dismiss()
                _extCallback(_author, _svgName)
            } else {
                findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
                enableGet()
            }
        }
    }

    init {
        setContentView(R.layout.d_checkout)
        findViewById<TextView>(R.id.tv_resource).text = "$_author.$_svgName"
        findViewById<TextView>(R.id.tv_balance).text = _balance.toString()
        findViewById<TextView>(R.id.tv_cost).text = _cost.toString()
        findViewById<Button>(R.id.btn_get).setText(if (_cost == 0) R.string.d_checkout_get else R.string.d_checkout_purchase)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_get).setOnClickListener { pay() }
        // Back and outside touches cannot close the dialog, so it ends only through its buttons or
        // a callback.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // A free resource skips the server query and uses a zero commission, so only the preview
        // controls the button.
        if (_cost == 0)
            _queryCommissionCallback(0)
        else
            _viewModel.queryCommission(_cost, _queryCommissionCallback)

        _viewModel.preview(_author, _svgName, _previewCallback)
    }

    private fun enableGet() {
        findViewById<Button>(R.id.btn_get).setBackgroundColor(Color.GREEN)
        findViewById<Button>(R.id.btn_get).setTextColor(Color.BLACK)
        findViewById<Button>(R.id.btn_get).isEnabled = true
    }

    fun display() {
        show()
        val dm = _a.resources.displayMetrics
        val w = dm.widthPixels
        val h = dm.heightPixels
        window?.setLayout(w*6/7, h*6/7)
    }

    fun pay() {
        // Are we trying to buy our own resource?
        if (_author == MyPref.getPref("Uname", "")) {
            // A user cannot buy their own resource. The alert's ok action does nothing.
            Util.showAlert(_a, R.string.d_checkout_buyer_seller_same, android.R.string.ok, {}, android.R.string.cancel, null)
            return
        }
        // Is it free? Get the resource.
        if (_cost == 0) {
            // A free resource is recorded as used and handed over at once, with no payment call.
            _viewModel.addUsed(_author, _svgName)
            dismiss()
            _extCallback(_author, _svgName)
        }
        // Not free. Pay for the resource.
        else {
            findViewById<Button>(R.id.btn_cancel).visibility = View.INVISIBLE    // Don't allow canceling.
            findViewById<Button>(R.id.btn_get).setText(R.string.d_checkout_processing)
            // The button stays disabled until the pay callback re-enables it or closes the dialog.
            findViewById<Button>(R.id.btn_get).isEnabled = false
            _viewModel.pay(_author, _svgName, _payCallback)
        }

    }

}
