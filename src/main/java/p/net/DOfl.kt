/*
 * Shows license text in a large dialog: the bundled raw resource when the name is exactly
 * "OFL.txt", otherwise text fetched through DOflViewModel and written into the same field when it
 * arrives.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import java.io.BufferedReader
import java.io.InputStreamReader
import p.paint.R

class DOfl(private val _a: Activity, private val _license: String) : Dialog(_a) {
    /**
     * Posted to the UI thread because DOflViewModel calls it from the IO dispatcher, where
     * touching the view would throw.
     */
    private val _callback: (String) -> Unit = { s: String ->
        _a.runOnUiThread {
            findViewById<EditText>(R.id.et_ofl).setText(s)
        }
    }
    private val _vm = DOflViewModel()
    init {
        setContentView(R.layout.d_ofl)

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }

        if (_license == "OFL.txt") {
            val oflInput = _a.resources.openRawResource(R.raw.ofl)
            val reader = BufferedReader(InputStreamReader(oflInput))
            val sb = StringBuilder()
            var line = reader.readLine()
            // Re-appends the newline that readLine strips, so the text keeps its line breaks.
            while (line != null) {
                sb.append(line).append("\n")
                line = reader.readLine()
            }
            reader.close()
            oflInput.close()

            findViewById<EditText>(R.id.et_ofl).setText(sb.toString())
        } else {
            _vm.fetch(_license, _callback)
        }
    }

    fun display() {
        show()
        val metrics = _a.resources.displayMetrics
        val deviceWidth = metrics.widthPixels
        val deviceHeight = metrics.heightPixels

        // On a 1080×1920 screen this sets 945×1680, since integer division truncates.
        window?.setLayout(deviceWidth * 7/8, deviceHeight * 7/8)
    }
}
