/*
 * Hosts a web page inside a dashboard widget and passes navigation requests from that page on to
 * the dashboard. `initialize` builds a `DashboardWebViewClient` that holds this view as its
 * `ReaderNavigator` and configures the `FullScreenVideoWebView` from the `DashboardWidget`. Weekli
 * widgets also get popups, autoplay, third-party cookies and a JavaScript bridge. Connectivity
 * callbacks reload the page only after the client has flagged an error. `openContent` acts on the
 * URL stored earlier by `setUrlActionToBeOpened`. Every `ReaderNavigator` call is forwarded to
 * `dashboardCallback`.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.TextView
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView
import at.apa.pdfwlclient.whitelabel.R
import app.dashboard.DashboardWebViewClient
import app.dashboard.WidgetListener
import app.databinding.WidgetViewWebViewBinding
import logging.Logger
import app.reader.ReaderNavigator
import app.config.PreferencesHelper
import app.stats.StatEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.UrlHelper
import app.util.ViewUtil
import java.lang.ref.WeakReference

class WidgetViewWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr), WidgetListener, ReaderNavigator {

    /**
     * These lateinit helpers must be assigned from outside before `initialize` runs, because
     * `urlHelper` is read there and `preferencesHelper` is read in the posted block.
     */
    lateinit var urlHelper: UrlHelper
    lateinit var statsManager: StatsManager
    lateinit var viewUtil: ViewUtil
    lateinit var preferencesHelper: PreferencesHelper
    private lateinit var webView: FullScreenVideoWebView
    private lateinit var dashboardWebViewClient: DashboardWebViewClient
    /**
     * Stays null until `setUrlActionToBeOpened` is called, and it is not cleared after
     * `openContent`, so a repeated call opens the same URL again.
     */
    private var urlActionToBeOpened: String? = null
    /**
     * Holds the sizes offered by the parent in the last `onMeasure`, read later in the posted
     * block for the debug overlay.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    private lateinit var binding: WidgetViewWebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun initialize(widget: DashboardWidget) {
        super.initialize(widget)
        // In the layout editor the setup stops after the base class, so no web view or client is
        // created.
        if (isInEditMode) return
        // A `WeakReference` lets the client reach this navigator without keeping the view alive.
        dashboardWebViewClient = DashboardWebViewClient(urlHelper, widget, WeakReference(this))
        webView = findViewById(R.id.webview)
        webView.webViewClient = dashboardWebViewClient

        with(webView.settings) {
            javaScriptEnabled = true
            setSupportZoom(false)
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            safeBrowsingEnabled = false
        }

        // Only Weekli widgets get the extra settings and the `WeekliWebInterface` bridge, whose
        // `openDocument` callback starts `WeekliActivity`.
        if (widget.isWeekliWidget) {
            with(webView.settings) {
                javaScriptCanOpenWindowsAutomatically = true
                mediaPlaybackRequiresUserGesture = false
            }
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            val webInterface = WebInterface(openDocument = ::openDocumentActivity)
            webView.addJavascriptInterface(webInterface, "WeekliWebInterface")
        }

        // Posting defers these steps until after layout, so `onMeasure` has already filled in the
        // sizes. For example, a 360 by 200 slot shows "360x200" when the debug build or the
        // measure preference is on.
        this.post {
            dashboardWebViewClient.attachWebView(webView)
            registerForReload()
            Logger.debug("WidgetViewWebView (${widget.name}) -> onMeasure POST: w=$measuredWidth, h=$measuredHeight")
            if (APAWlApp.isDebugBuild() || preferencesHelper.isMeasure) {
                findViewById<FrameLayout>(R.id.measurement).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_measurement).text = "${measuredWidth}x$measuredHeight"
            }
        }
    }

    /**
     * Opens the given document url in the [WeekliActivity].
     */
    private fun openDocumentActivity(id: String?) {
        val bundle = Bundle()
        // The id given by the page is passed on unchanged as `documentUrl`, even when it is null.
        bundle.putString("documentUrl", id)
        val weeklicIntent = Intent(context, WeekliActivity::class.java)
        weeklicIntent.putExtras(bundle)
        context.startActivity(weeklicIntent)
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        // Recovery only runs when the last load failed. The web view stays hidden while the
        // configured URL loads again, and the offline placeholder fades out over 500 ms.
        if (dashboardWebViewClient.hasError) {
            webView.visibility = INVISIBLE
            dashboardWebViewClient.hasError = false
            dashboardWebViewClient.loadUrl()
            viewUtil.fadeView(binding.offlinePlaceholder.container, false, 500)
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // A working page stays visible when the connection drops; the placeholder replaces it only
        // after an error.
        if (dashboardWebViewClient.hasError) {
            binding.offlinePlaceholder.container.visibility = VISIBLE
            webView.visibility = INVISIBLE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // `binding` must exist before the connectivity callbacks touch `offlinePlaceholder`.
        binding = WidgetViewWebViewBinding.bind(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // `getSize` returns the size in the spec whatever its mode, so these values can differ
        // from the final measured size.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    override fun close() {
        Logger.debug("WidgetViewWebView (${widget.name}) -> reload() from MPS.reload - reloading page ${webView.url}")
        // Reloads whatever URL the web view currently shows, not the widget's configured URL.
        webView.reload()
    }

    override fun onReloadWidget() {
        Logger.debug("WidgetViewWebView (${widget.name}) -> onReloadWidget")
        // Unlike `close`, this reloads through the client, which loads its own URL.
        dashboardWebViewClient.loadUrl()
    }


    /**
     * Opens the url set by [setUrlActionToBeOpened].
     */
    override fun openContent() {
        // Without a prior `setUrlActionToBeOpened` call, the method logs a warning and returns
        // without doing anything.
        val url = urlActionToBeOpened
            ?: run {
                Logger.warn("WidgetViewWebView (${widget.name}) -> openPaidContent - Url to be opened must be set before by calling #setUrlActionToBeOpened")
                return
            }

        // If the helper handles the URL as an in-app action, a stats event is logged. For
        // open-link URLs, the target in the `url` query parameter is also tracked. Any other URL
        // is tracked and opened directly, using the widget's auth header type.
        if (urlHelper.resolveGeneralInAppBrowserActions(context, dashboardCallback, url, widget.isWeekliWidget)) {
            statsManager.logEvent(StatEvent(StatsEvent2.DashboardWebWidgetPerformURLAction, widget.name, url))
            if (urlHelper.isOpenLinkUrl(url)) {
                urlHelper.trackDashboardWidgetOpenLink(Uri.parse(url).getQueryParameter("url"), widget.name)
            }
        } else {
            Logger.warn("WidgetViewWebView (${widget.name}) -> openPaidContent: no valid mps-action: $url")
            urlHelper.trackDashboardWidgetOpenLink(url = url, widget.name)
            urlHelper.openUrl(context, url, false, widget.isWeekliWidget, widget.authHeaderType)
        }
    }

    fun setUrlActionToBeOpened(url: String?) {
        urlActionToBeOpened = url
    }


    override fun onPlaceholderShown() {
        // Showing the placeholder is handled the same way as losing the connection.
        onNoInternetConnection()
    }

    companion object {}

    override fun openLoginScreen() {
        // Each forwarding method does nothing when `dashboardCallback` or the object it refers to
        // is null.
        dashboardCallback?.get()?.openLoginScreen()
    }

    override fun openIssue(
        issueId: String?,
        pageId: String?,
        newsItemId: String?,
        mutationShortCut: String?,
        date: String?,
        pagePosition: Int,
    ) {
        dashboardCallback?.get()?.openIssue(issueId, pageId, newsItemId, mutationShortCut, date, pagePosition)
    }

    override fun openPodcast(podcastUrl: String) {
        if (dashboardCallback?.get() != null) {
            dashboardCallback?.get()?.openPodcast(podcastUrl)
        }
    }

    override fun openGridShelf(gridShelfRowConfigId: Int, title: String?, openWithDashboardConfig: Boolean) {
        dashboardCallback?.get()?.openGridShelf(gridShelfRowConfigId, title, openWithDashboardConfig)

    }

    override fun openChannel(channelId: String?, anchor: String?) {
        dashboardCallback?.get()?.openChannel(channelId, anchor)
    }

    override fun openChannelFeed(channelId: String?) {
        dashboardCallback?.get()?.openChannelFeed(channelId)
    }

    override fun openSearch(searchTerm: String) {
        dashboardCallback?.get()?.openSearch(searchTerm)
    }

    override fun openUri(uri: Uri) {
        if (dashboardCallback?.get() != null) {
            dashboardCallback?.get()?.openUri(uri)
        }
    }

    override fun showError(errorMessage: String) {
        dashboardCallback?.get()?.showError(errorMessage)
    }

    override fun showSuccess(successMessage: String) {
        dashboardCallback?.get()?.showSuccess(successMessage)
    }
}
