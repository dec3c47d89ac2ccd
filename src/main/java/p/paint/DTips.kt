/*
 * Shows one HTML tip at a time in a WebView, loaded from an asset folder chosen by the device
 * language. Two stored preferences drive the order: the highest tip shown so far and the next tip
 * to cycle to. Tips are numbered 1..TIPS_MAX, and each opening or Next press advances one tip and
 * saves the new position.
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
import p.common.MyPref

//*********************************************************************
// popup tips
//*********************************************************************
class DTips(private val _activity: Activity) : Dialog(_activity) {
    /**
     * Highest tip index shown so far, read from preferences; while it is below TIPS_MAX each step
     * shows the next unseen tip.
     */
    private var _maxDisplayed : Int //max tips used
    private var _next //next tips to display
            : Int

    /*************************************************************/
    /* private methods
     */ /*************************************************************/
    private fun showNextTip() {
        // With the defaults (61 and 0), the first call shows tip 62 and stores 62; later calls
        // cycle _next through 1, 2 and so on.
        if (_maxDisplayed < TIPS_MAX) {
            _next = ++_maxDisplayed
            MyPref.setPref(TIPS_MAX_DISPLAYED, _next)
        } else {
            // Wraps around, so tip 1 follows tip 62.
            if (++_next > TIPS_MAX) {
                _next = 1
            }
            // The URL below is PREFIX plus the number plus ".html", for example tips5.html in the
            // folder for the current language.
            MyPref.setPref(TIPS_NEXT, _next)
        }
        (findViewById<View>(R.id.webview) as WebView).webChromeClient = WebChromeClient()
        (findViewById<View>(R.id.webview) as WebView).webViewClient = WebViewClient()
        (findViewById<View>(R.id.webview) as WebView).settings.allowFileAccess = true
        (findViewById<View>(R.id.webview) as WebView).loadUrl(PREFIX + _next + ".html")
    }

    fun display() {
        show()

        //place to screen center
        val dm = _activity.resources.displayMetrics
        val width = dm.widthPixels
        val height = dm.heightPixels
        val window = window
        // The dialog takes 7/8 of both screen width and height.
        window?.setLayout(width * 7 / 8, height * 7 / 8)
    }

    companion object {
        const val TIPS_MAX_DISPLAYED = "TIPS_MAX_DISPLAYED" //max index displayed
        const val TIPS_NEXT = "TIPS_NEXT" //next to be displayed
        const val TIPS_MAX = 62 //max # of tips
    }
    /*************************************************************/
    /* constructor
     */ /*************************************************************/
    val PREFIX: String =
            when (Locale.getDefault().language) {
                "zh" -> "file:///android_asset/cn/tips"
                "ja" -> "file:///android_asset/jp/tips"
                "ru" -> "file:///android_asset/ru/tips"
                else -> "file:///android_asset/tips"
            }

    /**
     * The preferences are read before showNextTip(), which advances and saves right away, so each
     * opening shows a different tip from the last.
     */
    init {

        //get next tips
        _maxDisplayed = MyPref.getPref(TIPS_MAX_DISPLAYED, TIPS_MAX - 1) //previous or none
        _next = MyPref.getPref(TIPS_NEXT, 0) //default none
        setContentView(R.layout.d_tips)
        (findViewById<View>(R.id.btn_ok) as Button).setOnClickListener { dismiss() }
        (findViewById<View>(R.id.btn_next) as Button).setOnClickListener { showNextTip() }

        //show tips
        showNextTip()
    }
}
