/*
 * Loads one dashboard widget's web page into a WebView and routes its navigation. attachWebView
 * stores the WebView, makes it transparent and calls loadUrl. After that, pageFinished and
 * hasError track the load. Once the page has finished, link taps go to the weakly held widget view
 * instead of the WebView.
 */
package app.dashboard

import android.graphics.Color
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView
import app.util.UrlHelper
import logging.Logger
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardWebViewClient(
    private val urlHelper: UrlHelper,
    private val dashboardWidget: DashboardWidget,
    private val widgetViewRef: WeakReference<WidgetViewWebView>
) : WebViewClient() {
    /**
     * Set by attachWebView; reading it before that call throws, so loadUrl must not run first.
     */
    private lateinit var webView: WebView

    /**
     * Becomes true only on a host lookup failure, just before the widget view's onPlaceholderShown
     * is called.
     */
    var hasError = false
    private var currentUrl: String? = null
    /**
     * Reset by each loadUrl and set by onPageFinished; it decides whether shouldOverrideUrlLoading
     * intercepts navigation.
     */
    var pageFinished = false

    fun attachWebView(webView: WebView) {
        this.webView = webView
        this.webView.setBackgroundColor(Color.TRANSPARENT)
        loadUrl()
    }

    fun loadUrl() {
        // The URL is resolved on an IO thread, and a null result leaves the WebView untouched.
        CoroutineScope(Dispatchers.IO).launch {
            currentUrl = urlHelper.getDashboardWebWidgetUrl(dashboardWidget)
            pageFinished = false

            currentUrl?.let { url ->
                withContext(Dispatchers.Main) {
                    webView.loadUrl(url)
                }
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Logger.d("DashboardWebViewClient -> onPageFinished: $url")
        view.visibility = View.VISIBLE
        pageFinished = true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        Logger.w("DashboardWebViewClient -> onReceivedError: ${dashboardWidget.name}, errorCode=${error.errorCode}, description=${error.description}")

        if (error.errorCode == -2) { // ERROR_HOST_LOOKUP
            hasError = true
            widgetViewRef.get()?.onPlaceholderShown()
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        Logger.w("DashboardWebViewClient -> onReceivedHttpError: ${dashboardWidget.name}, reasonPhrase=${errorResponse.reasonPhrase}, statusCode=${errorResponse.statusCode}, request=${request.url}")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        Logger.d("DashboardWebViewClient -> shouldOverrideUrlLoading: $url")

        if (url?.lowercase(Locale.getDefault())?.contains("MPS.reload://".lowercase(Locale.getDefault())) == true) {
            widgetViewRef.get()?.close()
            return true
        }
        // before the page has finished loading, the WebView loads the url itself
        if (!pageFinished) {
            return false
        }

        // After the page has finished, every other link goes to the widget view for an
        // authorization check against the paid content type. The WebView never navigates itself,
        // even when the view is gone.
        widgetViewRef.get()?.let { view ->
            view.setUrlActionToBeOpened(url)
            view.openContentWithIsAuthorizedCheck(dashboardWidget.paidContentType)
        }
        return true
    }
}
