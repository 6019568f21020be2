/*
 * The activity hosts a single WebView created in code, loads the URL passed through createIntent,
 * and routes every navigation through handleUrl. handleUrl closes the screen with RESULT_WEB_LOGIN
 * and the issue and news item extras on the reload action, hands other MPS. URLs to UrlHelper and
 * lets all else load in the web view. Back steps through the page history before leaving.
 */
package at.apa.pdfwlclient.ui.authentification.webauth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.AppConfig
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.UrlHelper
import at.apa.pdfwlclient.ui.BaseActivity
import logging.Logger
import javax.inject.Inject

/**
 * The web login and paywall: the publisher's auth page in a web view. The page ends the login
 * with the reload action (MPS.reload://); the activity then finishes with result 3085 and the
 * issue and news item it was opened for. Other MPS actions of the page go to UrlHelper.
 */
class AuthActivity : BaseActivity() {

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var configHelper: AppConfig

    @Inject
    lateinit var statsManager: StatsManager

    lateinit var webView: WebView
        private set

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        statsManager.logEvent(AnalyticsEvent(StatsEvent2.AuthenticationView))
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Where the config asks for it, configHelper.userAgent is appended after a space to the
        // WebView's default agent.
        if (configHelper.isAuthActivityWebViewUseCustomUserAgent) {
            webView.settings.userAgentString = webView.settings.userAgentString + " " + configHelper.userAgent
        }
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the URL; false lets it load normally.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleUrl(request.url.toString())
        }
        setContentView(webView)
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        // Only the URL as returned by removeSensitiveQueryParameters goes to the log.
        Logger.d("AuthActivity -> load ${urlHelper.removeSensitiveQueryParameters(url)}")
        webView.loadUrl(url)
    }

    /** True when the URL is an action of the page rather than a page to load. */
    fun handleUrl(url: String): Boolean {
        // The reload check comes before the general MPS. check because the reload URL also starts
        // with MPS.; in the other order it would go to UrlHelper. Matching ignores case.
        if (url.startsWith(ACTION_RELOAD, ignoreCase = true)) {
            Logger.d("AuthActivity -> login finished")
            val data = Intent()
            // The result reuses the keys the request extras carry, so the caller reads back the
            // same issue and news item ids; a null news item id stays null.
            data.putExtra("BUNDLE_ISSUE_ID", intent.getStringExtra(EXTRA_ISSUE_ID))
            data.putExtra("BUNDLE_NEWSITEM_ID", intent.getStringExtra(EXTRA_NEWSITEM_ID))
            setResult(RESULT_WEB_LOGIN, data)
            finish()
            return true
        }
        if (url.startsWith("MPS.", ignoreCase = true)) {
            // UrlHelper's return value decides whether the WebView still loads the URL.
            return urlHelper.resolveGeneralInAppBrowserActions(this, null, url)
        }
        return false
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val RESULT_WEB_LOGIN = 3085
        private const val ACTION_RELOAD = "MPS.reload://"
        private const val EXTRA_URL = "BUNDLE_AUTH_URL"
        private const val EXTRA_ISSUE_ID = "BUNDLE_ISSUE_ID"
        private const val EXTRA_NEWSITEM_ID = "BUNDLE_NEWSITEM_ID"

        fun createIntent(context: Context, url: String, issueId: String, newsItemId: String?): Intent {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_ISSUE_ID, issueId)
            intent.putExtra(EXTRA_NEWSITEM_ID, newsItemId)
            return intent
        }
    }
}
