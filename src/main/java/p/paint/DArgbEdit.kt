/*
 * A dialog for typing a color as hex digits; the callback receives the parsed color only when
 * parsing succeeds.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Window
import p.common.Util
import p.paint.databinding.DArgbEditBinding

class DArgbEdit(a: Activity, initValue: Int, private val _callback: (Int) -> Unit) :
    Dialog(a) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DArgbEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.etArgb.setText(Util.color2hex(initValue))

        binding.btnOk.setOnClickListener {
            try {
                val argbHex = binding.etArgb.text
                // The field holds digits without the hash sign, so one is added here;
                // Color.parseColor accepts six or eight digits and throws on anything else, which
                // shows the error message and keeps the dialog open.
                val argb = Color.parseColor("#$argbHex")
                _callback(argb)
                dismiss()
            } catch (e: Exception) {
                Util.showToast(a.application, e.message)
            }
        }
    }
}
