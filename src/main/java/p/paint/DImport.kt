/*
 * Dialog shown for a chosen image URI that asks whether to embed or link the image, and reports
 * the URI with the matching SVGImage mode to the callback on OK.
 */
package p.paint

import android.app.Dialog
import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import p.svg.SVGImage

class DImport(private val _a: ADraw,val _uri: Uri, val _callback: (Uri,Int)->Unit):Dialog(_a) {
    init {
        setContentView(R.layout.d_import_gallery)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // Any checked button other than rb_embed, including none at all, yields link mode.
            val embed = findViewById<RadioGroup>(R.id.rg_method).checkedRadioButtonId == R.id.rb_embed
            val mode = if (embed) SVGImage.MODE_EMBED else SVGImage.MODE_LINK
            _callback(_uri,mode)
            dismiss()
        }
    }

    fun display() {
        show()
        val dm = _a.getResources().getDisplayMetrics()
        if (window != null)
            window!!.setLayout(7 * dm.widthPixels / 8, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
