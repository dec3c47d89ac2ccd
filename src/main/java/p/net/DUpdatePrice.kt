/*
 * Shows a dialog to change the price of one published SVG. It reads the current price from
 * TblMyPublish, lets the user type a new price or tick free, and sends the value through
 * DUpdatePriceViewModel. The OK button stays disabled while the request runs. _callback then
 * closes the dialog and passes the code to _listener on Code_Updated, and otherwise re-enables OK.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import p.common.DB
import p.common.Util
import p.data.TblMyPublish
import p.paint.PApp
import p.paint.R

class DUpdatePrice(private val _activity: Activity, private val _svgName: String, private val _listener: (Int) -> Unit): Dialog(_activity) {
    private val _viewModel = DUpdatePriceViewModel()

    init{
        setContentView(R.layout.d_update_price)

        // escape quotes so the name cannot break out of the SQL literal
        val price = DB.getIntMinus1(TblMyPublish,"Price", "SvgName='${_svgName.replace("'", "''")}'")
        findViewById<TextView>(R.id.tv_current).setText(price.toString())

        findViewById<CheckBox>(R.id.cb_free).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                findViewById<EditText>(R.id.et_price).isEnabled = false
                // Ticking free forces 0 and locks the field; unticking unlocks it but keeps the 0
                // until the user edits it.
                findViewById<EditText>(R.id.et_price).setText("0")
            } else
                findViewById<EditText>(R.id.et_price).isEnabled = true
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            okClicked()
        }
    }

    fun display() {
        show()

        val dm = _activity.resources.displayMetrics
        window?.setLayout(dm.widthPixels*6/7, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun okClicked(){
        val newPrice = try {
            // toInt throws on empty text, on non-digits or on values beyond Int range, e.g. "abc"
            // or "3000000000". The exception message is toasted and the dialog stays open.
            findViewById<EditText>(R.id.et_price).text.toString().toInt()
        } catch (e: Exception) {
            Util.showToast(PApp._instance!!, e.message)
            return
        }

        findViewById<Button>(R.id.btn_ok).isEnabled = false
        _viewModel.updatePrice(_svgName, newPrice, _callback)
    }


    private val _callback = { code: Int ->
        _activity.runOnUiThread{
            // Invoked from the view model's IO coroutine, so all view work is posted to the UI
            // thread; codes missing from code_Message show code_unknown.
            Util.showToast(PApp._instance!!,
                MyNetwork.code_Message[code] ?: R.string.code_unknown)

            if(code == MyNetwork.Code_Updated) {
                dismiss()
                _listener(code)
            }
            else {
                findViewById<Button>(R.id.btn_ok).isEnabled = true
            }
        }
    }

}
