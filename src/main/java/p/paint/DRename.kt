/*
 * Shows a dialog with a current name, reads a replacement from a text field and passes it to the
 * listener only if it validates; any rejection shows a toast and the dialog stays open.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import p.common.Util

class DRename(
    private val _activity: Activity,
    name: String,
    private val _listener: (String) -> Unit,
) : Dialog(_activity) {

    init {
        setContentView(R.layout.d_rename)
        findViewById<TextView>(R.id.tv_name).text = name
        findViewById<Button>(R.id.btn_ok).setOnClickListener { okClicked() }
    }

    fun display() {
        show()
        val metrics = _activity.resources.displayMetrics
        // The layout is set after show(), making the dialog seven eighths of the screen width.
        window?.setLayout(metrics.widthPixels * 7 / 8, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun okClicked() {
        try {
            val newName = findViewById<EditText>(R.id.et_name).text.toString()
            // Each character must be an ASCII letter, digit or underscore, checked before length,
            // so "a!" reports the bad-character message rather than the size one.
            for (c in newName) {
                if (c in 'a'..'z' || c in 'A'..'Z') continue
                if (c in '0'..'9') continue
                if (c == '_') continue
                throw Exception(context.getString(R.string.e_name_bad_char))
            }
            if (newName.length < 3) throw Exception(context.getString(R.string.e_name_size))
            _listener(newName)
            dismiss()
        } catch (e: Exception) {
            Util.showToast(PApp._instance!!, e.message)
        }
    }

}
