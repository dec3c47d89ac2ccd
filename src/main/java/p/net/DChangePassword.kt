/*
 * Shows a dialog that checks the typed current password against the stored preference and
 * validates the two new entries with NRegister.validatePassword. It then asks its view model to
 * send the new password. The view model invokes the callback on a background thread, so the
 * callback moves to the UI thread before it shows the result and either closes the dialog or
 * restores the button.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import p.common.MyPref
import p.common.Util
import p.paint.PApp
import p.paint.R

class DChangePassword(private val _activity: Activity) : Dialog(_activity) {
    val _viewModel = DChangePasswordViewModel()

    // Callback that takes appropriate action depending on the server response.
    val _callback = { code: Int ->
        _activity.runOnUiThread {
            Util.showToast(PApp._instance!!, MyNetwork.code_Message[code] ?: R.string.code_unknown)
            // Only 401 is treated as success and closes the dialog. Any other code keeps it open
            // with the button restored for a retry.
            if (code == 401)
                dismiss()
            else {
                findViewById<Button>(R.id.btn_ok).setText(R.string.d_change_password_update)
                findViewById<Button>(R.id.btn_ok).isEnabled = true
            }
        }
    }


    init {
        setContentView(R.layout.d_change_password)
        findViewById<Button>(R.id.btn_ok).setOnClickListener {okClicked()}
    }

    fun display() {
        show()
        val dm = _activity.resources.displayMetrics
        val w = dm.widthPixels
        val h = dm.heightPixels
        // Sizes the window to six sevenths of the screen each way, for example 1080x1920 gives
        // 925x1645 after integer division.
        window?.setLayout(w*6/7, h*6/7)
    }

    fun okClicked() {
        // The typed password must match the stored one exactly. An empty stored password matches
        // only an empty entry.
        if (findViewById<EditText>(R.id.et_current).text.toString() != MyPref.getPref("Password", ""))
            Util.showToast(PApp._instance!!, R.string.d_change_password_current_wrong)
        else {
            val p1 = findViewById<EditText>(R.id.et_new1).text.toString()
            val p2 = findViewById<EditText>(R.id.et_new2).text.toString()
            if (NRegister.validatePassword(p1, p2)) {
                // The button stays disabled until the callback re-enables it, so repeated taps
                // cannot send a second request.
                findViewById<Button>(R.id.btn_ok).setText(R.string.d_change_password_updating)
                findViewById<Button>(R.id.btn_ok).isEnabled = false
                // Have the VModel construct the task.
                _viewModel.changePassword(p1, _callback)
            }
        }
    }
}
