/*
 * Shows a dialog that cannot be cancelled, where the user spends 10 points on the connect feature.
 * The accept button turns active only when the stored balance is at least 10. Pressing it starts
 * the purchase through the view model, and the result code comes back through the callback.
 */
package p.www

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import p.common.MyPref
import p.common.Util
import p.net.MyNetwork
import p.paint.PApp
import p.paint.R

class DConnectPurchase(private val _a: Activity, private val _extCallback: () -> Unit) :
    Dialog(_a) {

    private val _viewModel = DConnectPurchaseViewModel()

    /**
     * Called from a background thread, so it switches to the UI thread first. A 401 sets
     * PREF_HTTP_EXPIRE to -1, closes the dialog and calls the external callback. Any other code
     * shows its mapped message, or the unknown-code string.
     */
    private val _callback = fun(code: Int) {
        _a.runOnUiThread {
            if (code == 401) {
                MyPref.setPref("PREF_HTTP_EXPIRE", -1L);
                dismiss()
                _extCallback()
            }
            else
                Util.showToast(PApp._instance!!, MyNetwork.code_Message[code]
                    ?: R.string.code_unknown)
        }
    }

    init {
        setContentView(R.layout.d_connect_purchase)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_accept).setOnClickListener { acceptClicked() }

        val balance = MyPref.getPref("Points", 0)
        findViewById<TextView>(R.id.tv_balance).text = balance.toString()
        if (balance >= 10) {
            findViewById<Button>(R.id.btn_accept).setBackgroundColor(Color.GREEN)
            findViewById<Button>(R.id.btn_accept).setTextColor(Color.BLACK)
            findViewById<Button>(R.id.btn_accept).isEnabled = true
        }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        // The layout is set after show(), with the width at 7/8 of the screen, so 1080 px gives
        // 945 px.
        window?.setLayout((metrics.widthPixels * 7) / 8, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun acceptClicked() {
        _viewModel.purchase(_callback)
        // Greyed out right away so more taps cannot start another purchase; nothing here turns it
        // back on.
        findViewById<Button>(R.id.btn_accept).isEnabled = false
        findViewById<Button>(R.id.btn_accept).setBackgroundColor(Color.GRAY)
        findViewById<Button>(R.id.btn_accept).setTextColor(Color.DKGRAY)
    }
}
