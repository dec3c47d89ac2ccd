/*
 * Dialog that reads a width and a height as floats and passes them to the callback as (width,
 * height); any parse failure is shown as a toast and the dialog stays open.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import p.common.Util

class DNew2(private val _activity: Activity, callback: (Float,Float)->Unit): Dialog(_activity) {

    init {
        setContentView(R.layout.d_new2)
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            try {

                // Height is parsed first, so a bad height is reported even when the width is also
                // invalid.
                val h = findViewById<EditText>(R.id.et_height).text.toString().toFloat()
                val w = findViewById<EditText>(R.id.et_width).text.toString().toFloat()
                dismiss()
                callback(w,h)

            } catch (e: Exception) {
                Util.showToast(PApp._instance!!, e.message)
            }
        }
    }

    fun display() {
        show()
        val dm = _activity.getResources().getDisplayMetrics()
        if (window != null)
            window!!.setLayout(7 * dm.widthPixels / 8, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
