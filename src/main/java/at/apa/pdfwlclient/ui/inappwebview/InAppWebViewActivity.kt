/*
 * Shows a URL taken from the launch intent in a WebView, and can send a Bearer access token as an
 * Authorization header after refreshing the token. Links clicked in the page go through
 * shouldOverrideUrlLoading. It loads internal-link schemes in the same view, ignores their
 * prefix-only form, and hands every other URL to the URL helper, loading it itself only when the
 * helper does not handle it. The toolbar menu offers back, forward, refresh and open-externally,
 * and is rebuilt whenever visited history changes. The navigator callbacks either start other
 * screens or post a string on the message bus and finish; the activity is passed to the URL helper
 * as a weak reference so it can reach them.
 */
package at.apa.pdfwlclient.ui.inappwebview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.whitelabel.R

import app.config.AppConfig
import app.config.PreferencesHelper
import app.databinding.ActivityInAppWebViewBinding
import app.manager.AuthViewManager
import app.manager.DataManager
import app.reader.ReaderNavigator
import app.stats.LabelUrlStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.AppUtils
import app.util.UrlHelper
import app.util.ViewUtil
import util.decodeOrNull
import event.RxAudioPlayerBus

import logging.Logger

import java.lang.ref.WeakReference
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch

import presenter.AudioPlayerNavigator
import app.podcast.InAppWebViewPresenter

class InAppWebViewActivity : BaseActivity(), AudioPlayerNavigator, ReaderNavigator {
    @Inject
    lateinit var assetsHelper: AppConfig

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var viewUtil: ViewUtil

    @Inject
    lateinit var statsManager: StatsManager

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var inAppWebViewPresenter: InAppWebViewPresenter

    @Inject
    lateinit var authViewManager: AuthViewManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var rxAudioPlayerObjectBus: RxAudioPlayerBus

    private lateinit var binding: ActivityInAppWebViewBinding

    /**
     * Set in setupWebView and passed to the URL helper, so handled action URLs can reach the
     * navigator methods below without the helper holding a strong reference to the activity.
     */
    private var activityRef: WeakReference<ReaderNavigator>? = null

    /**
     * Set only when a page load fails with a host lookup error. While it is set,
     * onNoInternetConnection shows the offline layout, and the next onInternetConnected reloads
     * the page and clears it.
     */
    private var reloadOnResume: Boolean = false

    /**
     * When true, the open-externally menu item is hidden.
     */
    private var isSimpleWebView = false
    /**
     * Only a value exactly equal to BEARER_AUTH_TYPE changes how the first URL is loaded.
     */
    private var authHeaderType: String? = null
    /**
     * The decoded start URL, or empty when nothing is loaded. It is used for the first load, the
     * stats event and the open-externally action, and it is not updated as the user navigates.
     */
    private var url: String = ""

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. openUri hands it to the auth view manager.
     */
    private val activityResultLauncherForAuthViewFromUrlAction: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AuthResultCallback())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInAppWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before attachView below; reading an injected lateinit field before injection
        // throws.
        activityComponent.inject(this)

        inAppWebViewPresenter.attachView(this)

        setupToolbar()
        // The WebView is configured before any loadUrl below, so its settings and client apply to
        // the first load.
        setupWebView()

        // These extra keys must match the spellings in createIntent exactly; a missing flag
        // defaults to false.
        isSimpleWebView = intent.getBooleanExtra("BUNDLE_WEBVIE_SIMPLE", false)
        authHeaderType = intent.getStringExtra("BUNDLE_WEBVIEW_AUTH_HEADER_TYPE")

        val encodedUrl = intent.getStringExtra("WEBVIEWURL")
        val decodedUrl = encodedUrl?.let { decodeOrNull(it) }

        // When the extra is missing, or decoding gives null or an empty string, url stays empty
        // and the WebView loads nothing.
        url = if (decodedUrl?.isNotEmpty() == true) decodedUrl else ""

        if (url.isNotEmpty()) {
            // The Bearer path is taken only when a token is already stored. The comparison is
            // case-sensitive: "bearer", or "Bearer" with an empty stored token, goes straight to
            // the plain load below.
            if (authHeaderType == BEARER_AUTH_TYPE && preferencesHelper.accessToken.isNotEmpty()) {
                Logger.debug(TAG + " -> authHeaderType=" + authHeaderType + " -> load url with oAuth2AccessToken " + url)
                // This coroutine runs in the lifecycle scope, so it is cancelled, and nothing is
                // loaded, if the activity is destroyed before the token call returns.
                lifecycleScope.launch {
                    // The token is refreshed first, so the header carries the value stored after
                    // this call. A non-Success result, or an empty token afterwards, falls back to
                    // a load without the header.
                    if (dataManager.loadAuthToken(loginHelper) is RemoteResult.Success) {
                        if (preferencesHelper.accessToken.isNotEmpty()) {
                            // The extra header goes only with this request; later loadUrl calls in
                            // the client below pass no headers.
                            binding.inappWebView.loadUrl(url, mapOf("Authorization" to "Bearer " + preferencesHelper.accessToken))
                        } else {
                            Logger.debug("$TAG -> load url without accessToken: $url")
                            binding.inappWebView.loadUrl(url)
                        }
                    } else {
                        Logger.debug("$TAG -> load url without accessToken: $url")
                        binding.inappWebView.loadUrl(url)
                    }
                }
            } else {
                Logger.debug("$TAG -> load url $url")
                binding.inappWebView.loadUrl(url)
            }
        }
    }

    override fun showSuccess(successMessage: String) {
        showMessage(successMessage)
    }

    override fun showError(errorMessage: String) {
        // Empty error messages are dropped; success messages are always shown.
        if (errorMessage.isNotEmpty()) {
            showMessage(errorMessage)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        activityRef = WeakReference(this)

        binding.inappWebView.settings.apply {
            // The shared settings are applied first, so the assignments below override any of the
            // same settings it sets.
            AppUtils.setupWebSettings(this)

            databaseEnabled = true
            setNeedInitialFocus(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = true
        }

        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.inappWebView, true)

        binding.inappWebView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                // Makes onPrepareOptionsMenu run again, where configureMenu receives the WebView
                // with its updated history.
                invalidateOptionsMenu()

                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.debug("$TAG -> InAppWebViewClient -> onPageFinished: url=$url")

                super.onPageFinished(view, url)

                view?.requestFocus()
                view?.onResume()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Logger.debug("$TAG -> InAppWebViewClient -> onPageStarted: url=$url")

                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                Logger.debug("$TAG -> InAppWebViewClient -> onReceivedError: ${error?.errorCode}, ${error?.description}")

                // Only ERROR_HOST_LOOKUP counts as offline; other errors are only logged. The flag
                // is set before onNoInternetConnection is called because that method shows the
                // offline layout only while the flag is true.
                if (error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    reloadOnResume = true

                    onNoInternetConnection()
                }
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            // Always returns true, so the WebView never follows a link by itself; any navigation
            // starts through an explicit loadUrl here or through the URL helper. A null request
            // does nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger.debug(TAG + " -> InAppWebViewClient -> shouldOverrideUrlLoading: " + request?.url.toString())

                val uri = request?.url
                if (uri != null) {
                    val stringUrl = uri.toString()

                    if (startsWithIgnoreCase(stringUrl, "MPS.openLinkInternal://?") || startsWithIgnoreCase(stringUrl, "MPS.openLinkInternalSimple://?")) {
                        Logger.warn(TAG + " -> InAppWebViewClient: Open internal url action - opening in same web view")

                        val openUrl = uri.getQueryParameter("url")

                        // Without a url query parameter, the page stays where it is.
                        if (openUrl != null) {
                            view?.loadUrl(openUrl)
                        }
                    } else if (startsWithIgnoreCase(stringUrl, "MPS.openLinkInternal://") || startsWithIgnoreCase(stringUrl, "MPS.openLinkInternalSimple://")) {
                        Logger.warn(TAG + " -> InAppWebViewClient: v5 open internal url action - ignoring")
                    } else {
                        // The helper receives the weak activity reference, so an action it
                        // recognises can call this activity's navigator methods.
                        val actionUriHandled = urlHelper.resolveGeneralInAppBrowserActions(binding.root.context, activityRef, stringUrl)
                        if (actionUriHandled) {
                            Logger.debug(TAG + " -> InAppWebViewClient: action valid! " + uri)
                        } else {
                            Logger.debug(TAG + " -> InAppWebViewClient redirect: " + uri)
                            // URLs that the helper does not handle are loaded in this same view.
                            view?.loadUrl(stringUrl)
                        }
                    }
                }

                return true
            }
        }

        binding.inappWebView.webChromeClient = WebChromeClient()
    }

    private fun startsWithIgnoreCase(url: String, urlPrefix: String): Boolean {
        val lcUrl = url.lowercase(Locale.getDefault())
        val lcUrlPrefix = urlPrefix.lowercase(Locale.getDefault())

        return lcUrl.startsWith(lcUrlPrefix)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The toolbar shows the up arrow but no title; pressing up finishes the activity in
        // onOptionsItemSelected.
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inappwebview, menu)

        return true
    }

    /**
     * Runs when the menu is first shown and after each invalidateOptionsMenu from
     * doUpdateVisitedHistory. The open-externally item is hidden for simple web views or when the
     * config turns it off; otherwise this method leaves its visibility unchanged.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        viewUtil.tintMenu(this, menu, R.color.toolbar_icon_tint)

        viewUtil.configureMenu(binding.inappWebView, menu)

        if (isSimpleWebView || !assetsHelper.isInAppWebViewShowsOpenExternalButton) {
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showexternal), false)
        }

        return true
    }

    override fun onResume() {
        super.onResume()

        // Logs OpenWebsite with the start URL on every resume, including returns from screens
        // opened here; nothing is logged when url is empty.
        if (url.isNotEmpty()) {
            statsManager.logEvent(LabelUrlStatsWrapper(StatsEvent2.OpenWebsite, null, url))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with attachView in onCreate.
        inAppWebViewPresenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()

                return true
            }
            R.id.menu_showexternal -> {
                // Opens the start URL, not the page currently shown, because url never changes
                // after onCreate.
                urlHelper.openExternalUrl(this, url)

                return true
            }
            R.id.menu_refresh -> {
                reload()

                return true
            }
            R.id.menu_back -> {
                // Back and forward do nothing when history does not allow them, but still consume
                // the menu event.
                if (binding.inappWebView.canGoBack()) {
                    binding.inappWebView.goBack()
                }

                return true
            }
            R.id.menu_forward -> {
                if (binding.inappWebView.canGoForward()) {
                    binding.inappWebView.goForward()
                }

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun openPodcast(podcastUrl: String) {
        // The presenter call runs in the lifecycle scope, so it is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            inAppWebViewPresenter.openPodcast(podcastUrl)
        }
    }

    override fun openAudioPlayer(audioPlayerObject: AudioPlayerObject) {
        AudioPodcastPlaylistActivity.start(this, audioPlayerObject, rxAudioPlayerObjectBus)
    }

    override fun openChannelFeed(channelId: String?) {
        // The channel id is appended after ';' only when it is non-empty: "42" gives
        // "MESSAGE_GOTONEWSTICKER;42", while null or "" give the bare message. The screen then
        // finishes.
        var eventMessage = "MESSAGE_GOTONEWSTICKER"

        if (channelId != null && channelId.isNotEmpty()) {
            eventMessage += ";$channelId"
        }

        rxStringMessageBus.post(eventMessage)

        finish()
    }

    override fun openGridShelf(gridShelfRowConfigId: Int, title: String?, openWithDashboardConfig: Boolean) {
        GridShelfActivity.start(this, gridShelfRowConfigId, title, openWithDashboardConfig, false)
    }

    override fun openChannel(channelId: String?, anchor: String?) {
        // Both values are always appended, with null written as the text "null": channelId "7"
        // with a null anchor gives "MESSAGE_GOTOLIVECONTENT;7;null".
        var eventMessage = "MESSAGE_GOTOLIVECONTENT"
        eventMessage += ";$channelId"
        eventMessage += ";$anchor"

        rxStringMessageBus.post(eventMessage)

        finish()
    }

    override fun openLoginScreen() {
        // Posts the message and then finishes this screen.
        rxStringMessageBus.post("MESSAGE_GOTOMYISSUES")

        finish()
    }

    override fun openIssue(issueId: String?, pageId: String?, newsItemId: String?, mutationShortCut: String?, date: String?, pagePosition: Int) {
    }

    override fun openSearch(searchTerm: String) {
        SearchActivity.open(this, searchTerm, null, null)
    }

    override fun openUri(uri: Uri) {
        // Opens the auth view for the deep link through the launcher registered at construction;
        // its result only reaches AuthResultCallback's log.
        authViewManager.openAuthViewFromDeepLink(this, activityResultLauncherForAuthViewFromUrlAction, uri)
    }

    override fun reload() {
        Logger.debug("$TAG -> reload() from MPS.reload - reloading page ${binding.inappWebView.url}")
        // Reloads the page currently shown, which can differ from the start URL.
        binding.inappWebView.reload()
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // The offline layout is shown only after a host lookup error has set reloadOnResume;
        // otherwise only the base handling runs.
        if (reloadOnResume) {
            binding.noInternet.noInternetLayout.visibility = View.VISIBLE
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        // Reloads once after a host lookup failure and clears the flag, so later reconnects do not
        // reload. The offline layout is passed to fadeView on every reconnect, whether or not it
        // was shown.
        if (reloadOnResume) {
            reloadOnResume = false
            binding.inappWebView.reload()
        }

        viewUtil.fadeView(binding.noInternet.noInternetLayout, false, 1000)
    }

    companion object {
        val TAG: String = InAppWebViewActivity::class.java.simpleName

        /**
         * Compared case-sensitively against the auth header extra in onCreate.
         */
        private val BEARER_AUTH_TYPE = "Bearer"

        /**
         * Writes the extras under the same keys that onCreate reads. onCreate passes the URL
         * through decodeOrNull before loading it, and a null url leaves the page empty.
         */
        fun createIntent(context: Context, isSimpleWebView: Boolean = false, url: String? = null, authHeaderType: String? = null): Intent {
            val intent = Intent(context, InAppWebViewActivity::class.java)

            val extras = Bundle()
            extras.putBoolean("BUNDLE_WEBVIE_SIMPLE", isSimpleWebView)
            extras.putString("WEBVIEWURL", url)
            extras.putString("BUNDLE_WEBVIEW_AUTH_HEADER_TYPE", authHeaderType)

            intent.putExtras(extras)

            return intent
        }
    }
}
