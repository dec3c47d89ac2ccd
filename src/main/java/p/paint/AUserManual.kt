/*
 * Shows an HTML page from the app's bundled assets in a WebView, choosing a language subfolder
 * from the default locale.
 */
package p.paint

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import p.common.MyPref

class AUserManual : AppCompatActivity() {
    companion object {
        const val ARG_PAGE = "ARG_PAGE"
    }

    override fun attachBaseContext(newBase: Context?) {
        // A stored language code replaces the default locale before attaching, and that locale
        // later decides which asset folder onCreate loads from.
        val lang = MyPref.getPref("PREF_LANGUAGE", "")
        if (lang == "") {
            super.attachBaseContext(newBase)
            return
        }
        val loc = Locale(lang)
        newBase?.let {
            Locale.setDefault(loc)
            it.resources.configuration.setLocale(loc)
            applyOverrideConfiguration(it.resources.configuration)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_user_manual)
        supportActionBar?.hide()

        // A missing or empty ARG_PAGE falls back to document.html.
        var page = intent.getStringExtra(ARG_PAGE)
        if (page.isNullOrEmpty())
            page = "document.html"

        findViewById<android.webkit.WebView>(R.id.webview).webChromeClient = android.webkit.WebChromeClient()
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        findViewById<android.webkit.WebView>(R.id.webview).webViewClient = android.webkit.WebViewClient()
        findViewById<android.webkit.WebView>(R.id.webview).settings.allowFileAccess = true

        // Chinese, Russian and Japanese each have their own subfolder, and every other language
        // uses the asset root; with language ja and no page extra, this loads document.html from
        // the jp folder.
        val url = when(java.util.Locale.getDefault().language) {
            "zh" -> "file:///android_asset/cn/$page"
            "ru" -> "file:///android_asset/ru/$page"
            "ja" -> "file:///android_asset/jp/$page"
            else -> "file:///android_asset/$page"
        }
        findViewById<android.webkit.WebView>(R.id.webview).loadUrl(url)
    }

}
