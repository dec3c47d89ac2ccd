/*
 * A dialog that lets the user change their email or WeChat contact after re-entering their stored
 * password. The field string chooses the titles, the validator and the server path. okClicked
 * checks the password locally, validates the input, disables the button and hands the request to
 * the view model. The view model's callback shows a message for the result code on the UI thread,
 * then either dismisses the dialog or re-enables the button.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import p.common.MyPref
import p.common.Util
import p.paint.PApp
import p.paint.R

class DChangeContact(private val _activity: Activity, private val _field: String) : Dialog(_activity) {
    private val _viewModel = DChangeContactViewModel()
    /**
     * runOnUiThread lets the view model call this from any thread. Unknown codes show
     * code_unknown. Code 401 closes the dialog; any other code restores the button label and
     * enables it again.
     */
    private val _callback = { code: Int ->
        _activity.runOnUiThread {
            Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
            if (code == 401) {
                this.dismiss()
            } else {
                findViewById<Button>(R.id.btn_ok).setText(R.string.d_change_email_update)
                findViewById<Button>(R.id.btn_ok).isEnabled = true
            }
        }
    }

    init {
        setContentView(R.layout.d_change_contact)
        // Only "Wechat" changes the labels; any other value keeps the layout's text, and okClicked
        // treats every value other than "Email" as WeChat.
        if (_field == "Wechat") {
            findViewById<TextView>(R.id.tv_title).setText(R.string.d_change_wechat_title)
            findViewById<TextView>(R.id.tv_contact_label).setText(R.string.d_change_wechat_wechat)
        }
        findViewById<Button>(R.id.btn_ok).setOnClickListener { okClicked() }
    }

    fun display() {
        show()
        // Sets the window to six sevenths of the screen with integer division after show(). For
        // example, 1080x1920 gives 925x1645.
        val (w, h) = _activity.resources.displayMetrics.run { widthPixels to heightPixels }
        window?.setLayout(w * 6 / 7, h * 6 / 7)
    }

    private fun okClicked() {
        // The check is made locally against the stored "Password", with an empty string as
        // default.
        if (findViewById<EditText>(R.id.et_password).text.toString() != MyPref.getPref("Password", "")) {
            Util.showToast(PApp._instance!!, R.string.d_change_password_current_wrong)
            return
        }
        val contact = findViewById<EditText>(R.id.et_contact).text.toString()
        if (_field == "Email") {
            // Invalid input returns without a request and leaves the button enabled.
            if (NRegister.validateEmail(contact)) {
                findViewById<Button>(R.id.btn_ok).setText(R.string.d_change_email_updating)
                findViewById<Button>(R.id.btn_ok).isEnabled = false
                _viewModel.changeContact("/updateemail", _field, contact, _callback)
            }
        } else {
            if (NRegister.validateWechatId(contact)) {
                findViewById<Button>(R.id.btn_ok).setText(R.string.d_change_wechat_updating)
                findViewById<Button>(R.id.btn_ok).isEnabled = false
                _viewModel.changeContact("/updatewechat", _field, contact, _callback)
            }
        }
    }
}
