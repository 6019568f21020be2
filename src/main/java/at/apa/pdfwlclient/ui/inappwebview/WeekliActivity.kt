/*
 * Hosts a full-screen WebView that loads the page passed in the "documentUrl" intent extra and
 * lets that page's JavaScript call back into the app through a bridge object. onCreate inflates
 * the layout, injects dependencies, configures the WebView, registers the bridge and only then
 * loads the URL, so the bridge is in place when the first page loads.
 */
package at.apa.pdfwlclient.ui.inappwebview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.CookieManager
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WebInterface
import app.databinding.ActivityWeekliBinding
import app.util.UrlHelper

class WeekliActivity : BaseActivity() {
    lateinit var binding: ActivityWeekliBinding
    lateinit var urlHelper: UrlHelper

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeekliBinding.inflate(layoutInflater)
        // Injection has to run here, because openUrlInApp reads urlHelper when the page calls the
        // bridge.
        activityComponent.inject(this)

        setContentView(binding.root)

        supportActionBar?.hide()

        // Enable JavaScript
        binding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }

        // Expose Android Interface to JavaScript
        val webInterface = WebInterface(
            openInAppBrowser = { url -> openUrlInApp(url) },
            closeCallback = { closeActivity() }
        )
        // Page scripts reach the bridge as the global WeekliWebInterface, and its two callbacks
        // lead to openUrlInApp and closeActivity.
        binding.webView.addJavascriptInterface(webInterface, "WeekliWebInterface")

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)


        val documentUrl = intent.getStringExtra("documentUrl")
        // Without the extra, nothing is loaded and the WebView stays blank.
        if (documentUrl != null) {
            binding.webView.loadUrl(documentUrl)
        }

    }

    private fun openUrlInApp(url: String) {
        urlHelper.openInternalUrlInInAppBrowser(this@WeekliActivity, url, true)

    }

    private fun closeActivity() {
        finish()
    }

    companion object

}
