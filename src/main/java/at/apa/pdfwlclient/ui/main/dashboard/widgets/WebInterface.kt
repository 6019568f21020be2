/*
 * Exposes three methods that page JavaScript in a WebView can call. Each method logs the call and
 * forwards to the matching optional callback. If that callback was not supplied, nothing else
 * happens.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.webkit.JavascriptInterface
import logging.Logger

class WebInterface(
    private val openInAppBrowser: ((url: String) -> Unit)? = null,
    private val closeCallback: (() -> Unit)? = null,
    private val openDocument: ((url: String?) -> Unit)? = null
){
    @JavascriptInterface
    fun closeDocumentViewer() {
        Logger.debug("WeekliWebInterface -> closeDocumentViewer")
        closeCallback?.invoke()
    }


    @JavascriptInterface
    fun openDocumentViewer(url: String?, identifier: Int, productType: Int) {
        Logger.debug("WeekliWebInterface -> openDocumentViewer")
        openDocument?.invoke(url)
    }

    @JavascriptInterface
    fun openInternalWebBrowser(url: String) {
        Logger.debug("WeekliWebInterface -> openInternalWebBrowser interface $url")
        openInAppBrowser?.invoke(url)
    }

    companion object
}
