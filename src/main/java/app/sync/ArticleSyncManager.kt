package app.sync

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.PreferencesHelper
import app.stats.StatsManager
import app.util.UrlHelper
import logging.Logger

/**
 * The article reader's web view client: the article's own files load in place, a mail link opens
 * the mail app and any other link tapped in an article opens in the in-app browser.
 */
class ArticleSyncManager(
    private val context: Context,
    private val preferencesHelper: PreferencesHelper,
    private val statsManager: StatsManager,
    private val urlHelper: UrlHelper
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        Logger.debug("ArticleReader -> link tapped: $url")
        return when (url.scheme) {
            "file" -> false
            "mailto" -> {
                urlHelper.sendMail(context, url.schemeSpecificPart, null, null)
                true
            }
            else -> {
                urlHelper.openInternalUrlInInAppBrowser(context, url.toString(), false)
                true
            }
        }
    }
}
