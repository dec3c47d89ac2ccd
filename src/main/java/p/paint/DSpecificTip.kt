/*
 * Shows one bundled HTML tip from the app's assets in a web view, chosen by tip id, with the next
 * button hidden so only OK closes it.
 */
package p.paint

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import java.util.Locale

class DSpecificTip(
    private val _activity: Activity,
    private val _tipId: Int) : Dialog(_activity) {

    val PREFIX = if (Locale.getDefault().language == "zh")
        "file:///android_asset/cn/tips" else
        "file:///android_asset/tips"


    init {
        setContentView(R.layout.d_tips)
        findViewById<Button>(R.id.btn_ok).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_next).visibility= View.INVISIBLE
        showTip()
    }

    private fun showTip() {
        findViewById<WebView>(R.id.webview).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.webview).settings.allowFileAccess=true
        findViewById<WebView>(R.id.webview).loadUrl("$PREFIX${_tipId}.html")
    }

    fun display() {
        show()
        val metrics = _activity.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // Sized after show() to seven eighths of the screen's width and height.
        window?.setLayout(width * 7 / 8, height * 7 / 8)
    }

}
