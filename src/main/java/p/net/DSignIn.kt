/*
 * Collects a username and password, checks both locally, then signs in through DSignInViewModel
 * while the button is disabled and relabelled. The result code arrives off the UI thread and is
 * shown as a toast. Only code 202 closes the dialog and runs the external callback.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.util.DisplayMetrics
import android.widget.Button
import android.widget.EditText
import p.common.Util
import p.paint.PApp
import p.paint.R

class DSignIn(private val _activity: Activity, private val _extCallback:() -> Unit) : Dialog(_activity) {
    private val _viewModel = DSignInViewModel()
    private val _loginCallback = { code: Int ->
        _activity.runOnUiThread {
            // Codes missing from MyNetwork.code_Message fall back to the generic unknown-code
            // message.
            Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)

            if (code == 202) {
                dismiss()
                _extCallback()
            } else {
                findViewById<Button>(R.id.btn_next).setText(R.string.d_login2_sign_in)
            }
            findViewById<Button>(R.id.btn_next).isEnabled = true
        }
    }
    init {
        setContentView(R.layout.d_sign_in)
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            val uname = findViewById<EditText>(R.id.et_uname).text.toString()
            // Invalid input ends the click here, before the button is relabelled or disabled.
            if (!NLogin.validateUname(uname)) {
                return@setOnClickListener
            }

            val pwd = findViewById<EditText>(R.id.et_password).text.toString()
            if (!NLogin.validatePassword(pwd)) {
                return@setOnClickListener
            }
            findViewById<Button>(R.id.btn_next).setText(R.string.d_login2_signing_in)

            // Disabling blocks duplicate sign-in requests until the callback re-enables the
            // button.
            findViewById<Button>(R.id.btn_next).isEnabled = false
            _viewModel.signin(uname, pwd, _loginCallback)
        }

    }

    fun display() {
        show()
        val metrics: DisplayMetrics = _activity.resources.displayMetrics
        val deviceWidth = metrics.widthPixels
        val deviceHeight = metrics.heightPixels

        // At 1080×1920 this gives 925×1645 after integer truncation.
        window?.setLayout(deviceWidth * 6/7, deviceHeight * 6/7)
    }
}
