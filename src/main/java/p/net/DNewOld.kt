/*
 * Shows a two-button chooser dialog that closes itself and opens either the sign-in or the sign-on
 * dialog, passing the same completion callback through unchanged.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import p.paint.R

class DNewOld(private val _activity: Activity, private val _extCallback: () -> Unit) : Dialog(_activity) {
    init {
        setContentView(R.layout.d_login2_new_old)
        findViewById<Button>(R.id.btn_old).setOnClickListener {
            // Dismissed first so only one dialog is on screen at a time.
            dismiss()
            val dSignIn= DSignIn(_activity, _extCallback)
            dSignIn.display()
        }
        findViewById<Button>(R.id.btn_new).setOnClickListener {
            dismiss()
            val dSignOn = DSignOn(_activity, _extCallback)
            dSignOn.display()
        }
    }
}
