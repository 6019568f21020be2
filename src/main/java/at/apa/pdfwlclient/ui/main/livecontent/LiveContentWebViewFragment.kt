/*
 * Shows one live-content channel in a WebView and also answers the page's navigation requests.
 * Link taps go to urlHelper, along with a weak reference to this fragment. loadContent chooses the
 * page by login state, has urlHelper build the URL in a coroutine, and loads it into whatever
 * WebView exists at that moment. The loaded flag lets onShowFragment load the page again after the
 * view has been rebuilt. The presenter is attached between onViewCreated and onDestroyView and
 * takes the podcast links; showPodcast starts the player.
 */
package at.apa.pdfwlclient.ui.main.livecontent

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.config.LoginHelper
import app.livecontent.LiveContentWebViewHolderPresenter
import app.livecontent.PodcastView
import app.reader.ReaderNavigator
import app.util.AppUtils
import app.util.UrlHelper
import at.apa.pdfwlclient.data.livecontent.LiveContentChannel
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.inappwebview.AuthResultCallback
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.whitelabel.R
import event.RxAudioPlayerBus
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger

/**
 * One live-content channel: its web page with the client parameters (a channel that needs a login
 * shows its not-authorized page to readers without one), jumped to an anchor on request. MPS.*
 * links on the page go through UrlHelper; a podcast link opens the player.
 */
class LiveContentWebViewFragment : MainBaseFragment(), PodcastView, ReaderNavigator {

    @Inject
    lateinit var liveContentWebViewHolderPresenter: LiveContentWebViewHolderPresenter

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var loginHelper: LoginHelper

    @Inject
    lateinit var rxAudioPlayerBus: RxAudioPlayerBus

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check.
     */
    private var webView: WebView? = null
    /**
     * Taken from the arguments in onCreate and replaced by scrollToAnchor; it is sent with every
     * later load, not just the next one.
     */
    private var anchor: String? = null
    /**
     * True once a URL has reached a live WebView; cleared in onDestroyView so the next
     * onShowFragment loads again.
     */
    private var loaded = false

    /**
     * Read from the arguments on each access and throws unless they hold a channel, as newInstance
     * puts one there.
     */
    private val channel: LiveContentChannel
        get() = requireArguments().getSerializable(BUNDLE_CHANNEL) as LiveContentChannel

    /**
     * Registered as a field initializer, before the fragment is created, as the Activity Result
     * API requires; openUri launches it.
     */
    private val authResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AuthResultCallback())

    override val sourceName: String get() = "LiveContent"

    override fun getScreenName(): String = "MAIN_LIVECONTENT_" + channel.id

    override fun getTitleText(): String = channel.title

    /** Named apart from MainBaseFragment.logTag's getter on the JVM. */
    @JvmName("channelLogTag")
    fun getLogTag(): String = "${javaClass.simpleName} (${channel.id})"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view callbacks, which rely on the injected helpers.
        component.inject(this)
        anchor = requireArguments().getString(BUNDLE_ANCHOR)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_live_content_web_view, container, false)
        webView = view.findViewById<WebView>(R.id.live_content_web_view).apply {
            AppUtils.setupWebSettings(settings)
            webViewClient = object : WebViewClient() {
                // Returning true keeps the WebView from loading the link itself, so urlHelper
                // decides which links it claims.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    Logger.debug(LiveContentFragment.tag, "${getLogTag()} -> shouldOverrideUrlLoading: $url")
                    // The weak reference lets urlHelper reach this fragment's ReaderNavigator
                    // methods without keeping the fragment reachable.
                    return urlHelper.resolveGeneralInAppBrowserActions(requireContext(), WeakReference(this@LiveContentWebViewFragment), url)
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before the first load, and it stays attached until
        // onDestroyView.
        liveContentWebViewHolderPresenter.attachView(this)
        loadContent()
    }

    override fun onDestroyView() {
        // Clearing webView and loaded before super means a URL that arrives late loads nowhere and
        // leaves loaded false.
        liveContentWebViewHolderPresenter.detachView()
        webView = null
        loaded = false
        super.onDestroyView()
    }

    override fun onShowFragment() {
        super.onShowFragment()
        // Resumes the WebView that onHideFragment paused.
        webView?.onResume()
        // Loads only if no page has reached a live view yet, such as after the view was rebuilt or
        // a load finished without a view.
        if (!loaded) loadContent()
    }

    override fun onHideFragment() {
        super.onHideFragment()
        webView?.onPause()
    }

    /** Loads the page again, e.g. after a login or a region change. */
    fun reloadContent() = loadContent()

    /** After a logout a channel that needs a login shows its not-authorized page. */
    fun onLogout() = loadContent()

    /** Jumps to [anchor] on this channel's page. */
    fun scrollToAnchor(anchor: String?) {
        this.anchor = anchor
        loadContent()
    }

    private fun loadContent() {
        // Example: with loginRequired true and no login, notAuthorizedUrl is loaded; in every
        // other case channel.loc is loaded.
        val page = if (channel.loginRequired && !loginHelper.isLoggedIn()) channel.notAuthorizedUrl else channel.loc
        // lifecycleScope cancels the pending URL build when the fragment is destroyed.
        lifecycleScope.launch {
            val url = urlHelper.getLiveContentUrl(page, anchor)
            webView?.loadUrl(url)
            // True only if a view still existed when the URL arrived.
            loaded = webView != null
        }
    }

    override fun showPodcast(audioPlayerObject: AudioPlayerObject) {
        // The player is given rxAudioPlayerBus so playback state reaches the rest of the app.
        AudioPodcastPlaylistActivity.start(requireActivity(), audioPlayerObject, rxAudioPlayerBus)
    }

    override fun openPodcast(podcastUrl: String) {
        lifecycleScope.launch { liveContentWebViewHolderPresenter.openPodcast(podcastUrl) }
    }

    override fun openIssue(issueId: String?, pageId: String?, newsItemId: String?, mutationShortCut: String?, date: String?, pagePosition: Int) =
        openIssueFromUrlActionOrRss(issueId, pageId, newsItemId, mutationShortCut, date, pagePosition)

    /**
     * Only a LiveContentFragment parent can switch channels; with any other parent the call does
     * nothing.
     */
    override fun openChannel(channelId: String?, anchor: String?) {
        (parentFragment as? LiveContentFragment)?.navigateToAnchor(channelId, anchor)
    }

    override fun openChannelFeed(channelId: String?) {
        (activity as? MainActivity)?.showChannelFeed(channelId, null)
    }

    override fun openSearch(searchTerm: String) {
        SearchActivity.start(requireActivity(), searchTerm, null, null)
    }

    override fun openGridShelf(gridShelfRowConfigId: Int, title: String?, openWithDashboardConfig: Boolean) {
        GridShelfActivity.start(requireActivity(), gridShelfRowConfigId, title, openWithDashboardConfig, isOpenChannel = false)
    }

    override fun openUri(uri: Uri) {
        // A deep link opens the auth view, and its result returns through authResultLauncher to
        // AuthResultCallback.
        authViewManager.openAuthViewFromDeepLink(requireActivity(), authResultLauncher, uri)
    }

    /**
     * Login is reached through the personal destination of MainActivity; under another activity
     * nothing happens.
     */
    override fun openLoginScreen() {
        (activity as? MainActivity)?.selectDestination("MAIN_PERSONAL")
    }

    override fun showSuccess(successMessage: String) = showSnackbar(successMessage)

    override fun showError(errorMessage: String) {
        // An empty message shows no snackbar.
        if (errorMessage.isNotEmpty()) showSnackbar(errorMessage)
    }

    /**
     * Loads the same page again with the current anchor.
     */
    override fun reload() = loadContent()

    companion object {
        private const val BUNDLE_CHANNEL = "BUNDLE_LIVECONTENT_CHANNEL"
        private const val BUNDLE_ANCHOR = "BUNDLE_LIVECONTENT_ANCHOR"

        // onCreate reads the anchor stored here; a later scrollToAnchor may replace it with null.
        fun newInstance(channel: LiveContentChannel, anchor: String): LiveContentWebViewFragment =
            LiveContentWebViewFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_CHANNEL, channel)
                    putString(BUNDLE_ANCHOR, anchor)
                }
            }
    }
}
