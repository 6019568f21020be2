/*
 * Hosts the dashboard screen and acts as the presenter's view, the navigator for widget actions
 * and the listener for issue tile clicks. Refreshes never touch widgets directly: they post
 * DashboardEvent values on KtxRefreshDashboardBus, and the widgets collect them. The presenter is
 * attached in onViewCreated and detached in onDestroyView, and the view binding exists only
 * between onCreateView and onDestroyView. A reload timestamp kept in preferences is shared by
 * manual refresh and onShowFragment, so automatic issue reloads happen at most every 15 minutes.
 * Paid content clicked before login is remembered and opened again once login returns with a user
 * token.
 */
package at.apa.pdfwlclient.ui.main.dashboard

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.regions.RegionsActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.whitelabel.R
import app.config.AppConfig
import app.dashboard.ClickedWidgetWithPaidContentType
import app.dashboard.DashboardPresenter
import app.dashboard.DashboardView
import app.databinding.FragmentDashboardBinding
import app.issue.open.IssueOpenMetaData
import app.issues.IssueListener
import app.manager.DataManager
import app.reader.ReaderNavigator
import app.stats.AnalyticsEvent
import app.stats.IssueEventStatsWrapper
import app.stats.StatsEvent2
import event.DashboardEvent
import event.KtxRefreshDashboardBus
import event.RxAudioPlayerBus
import logging.Logger

class DashboardFragment : MainBaseFragment(), DashboardView, ReaderNavigator, IssueListener {

    @Inject
    lateinit var dashboardPresenter: DashboardPresenter

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var assetsHelper: AppConfig

    @Inject
    lateinit var rxAudioPlayerObjectBus: RxAudioPlayerBus

    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentDashboardBinding? = null

    private val binding: FragmentDashboardBinding get() = _binding!!

    /**
     * Paid-content click waiting for login; set through setClickedWidget and read when
     * dashboardResultLauncher returns. It is not cleared after use.
     */
    private var clickedWidgetWithPaidContent: ClickedWidgetWithPaidContentType? = null

    /**
     * Registered in a property initializer so the launcher exists before the fragment is created,
     * as the activity result API requires.
     */
    val dashboardResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            Logger.info("onActivityResult (activityResultForLoginOnlyAuthView) in MAIN_DASHBOARD: resultCode=${activityResult.resultCode}, resultData: ${activityResult.data}")
            // The result code is ignored; a non-empty user token is what shows that login
            // succeeded.
            if (preferencesHelper.userToken.isNotEmpty()) {
                // Opens the remembered widget content again, still going through the authorization
                // check for its paid content type.
                clickedWidgetWithPaidContent?.let { it.clickedWidget.openContentWithIsAuthorizedCheck(it.paidContentType) }
            }
        }

    /**
     * Results from the deep-link auth view are only logged by AuthResultCallback.
     */
    private val authResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AuthResultCallback())

    fun setClickedWidget(clickedWidget: ClickedWidgetWithPaidContentType?) {
        clickedWidgetWithPaidContent = clickedWidget
    }

    private fun setupSwipeRefresh() {
        // Pull-to-refresh takes the same path as onRefresh, including the offline case.
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    /** A manual refresh counts as a reload: the 15-minute reload in onShowFragment restarts. */
    private fun onRefreshRequested() {
        preferencesHelper.setLastDashboardReload(System.currentTimeMillis())
    }

    /**
     * Forwards to the inherited two-argument onIssueClick, not to the IssueListener overload
     * below.
     */
    private fun handleIssueClick(issueResponse: IssueResponse, fromDeepLink: Boolean) =
        onIssueClick(issueResponse, fromDeepLink)

    override fun getScreenName(): String {
        return "MAIN_DASHBOARD"
    }


    /**
     * When online, reloads issue widgets and every other widget type; when offline, it only stops
     * the spinner.
     */
    private fun onRefresh() {
        if (isConnected) {
            reloadIssuesInDashboard()

            // Unlike the region-change refresh in showMessage, this list also includes
            // ActionWidget.
            KtxRefreshDashboardBus.sendAll(
                listOf(
                    DashboardEvent.WebViewWidget(),
                    DashboardEvent.ActionWidget,

                    DashboardEvent.RssWidget,
                    DashboardEvent.PodcastWidget,
                    DashboardEvent.VideoCastWidget,

                    DashboardEvent.TopArticlesWidget
                )
            )
        } else {
            binding.swipeRefreshLayout.isRefreshing = false
        }
        // Runs online and offline, so even an offline pull postpones the next automatic reload in
        // onShowFragment by 15 minutes.
        onRefreshRequested()
    }

    private fun reloadIssuesInDashboard() {
        Logger.debug("## reloadIssuesInDashboard")
        // Only posts the event; the widgets load on their own.
        KtxRefreshDashboardBus.send(DashboardEvent.IssueWidget)
        if (binding.swipeRefreshLayout.isRefreshing) {
            // The spinner stops as soon as the event is sent, not when loading finishes.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun showMessage(message: String) {
        // Any other message is ignored. A region change refreshes the same widgets as onRefresh,
        // except ActionWidget, and does not touch the reload timestamp.
        if (message == "MESSAGE_REGIONCHANGED") {
            Logger.debug("Region change -> refresh")
            reloadIssuesInDashboard()
            KtxRefreshDashboardBus.sendAll(
                listOf(
                    DashboardEvent.WebViewWidget(),

                    DashboardEvent.RssWidget,
                    DashboardEvent.PodcastWidget,
                    DashboardEvent.VideoCastWidget,
                    DashboardEvent.TopArticlesWidget,
                )
            )
        }
    }

    override fun openIssue(
        issueId: String?,
        pageId: String?,
        newsItemId: String?,
        mutationShortCut: String?,
        date: String?,
        pagePosition: Int
    ) {
        Logger.debug("openIssue -> issueId=$issueId, pageId=$pageId, newsItemId=$newsItemId, mutationShortCut=$mutationShortCut, date=$date, pagePosition=$pagePosition")
        lifecycleScope.launch {
            // A null issueId counts as not marked, so it always goes to
            // openIssueFromUrlActionOrRss.
            val isIssueMarkedForDeletion =
                if (issueId == null) {
                    false
                } else {
                    // The database query runs inside lifecycleScope, so it is cancelled if the
                    // fragment's lifecycle is destroyed first.
                    dataManager.databaseHelper.isIssueMarkedForDeletion(issueId)
                }

            if (isIssueMarkedForDeletion) {
                // issueId is non-null here because only a non-null id can be marked.
                // mutationShortCut and date are not used on this branch.
                issueId?.run {
                    val issueOpenMetaData = IssueOpenMetaData(
                        articleId = newsItemId,
                        pdfId = pageId,
                        pageNumber = pagePosition
                    )
                    issueOpenManager.loadIssue(this, issueOpenMetaData, issueOpenActivityHandler, null)
                }
            } else {
                // Issues not marked for deletion take the inherited URL-action/RSS path with all
                // arguments.
                openIssueFromUrlActionOrRss(
                    issueId,
                    pageId,
                    newsItemId,
                    mutationShortCut,
                    date,
                    pagePosition
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun openPodcast(podcastUrl: String) {
        // The coroutine is tied to lifecycleScope and stops when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            dashboardPresenter.openPodcast(podcastUrl)
        }
    }

    override fun onPodcastOpened(audioPlayerObject: AudioPlayerObject) {
        // The injected audio player bus is passed to the playlist activity along with the podcast.
        AudioPodcastPlaylistActivity.start(
            requireActivity(),
            audioPlayerObject,
            rxAudioPlayerObjectBus
        )
    }

    /**
     * A cast rather than a type check: a host that is not a MainActivity throws here.
     * openChannelFeed instead does nothing in that case.
     */
    override fun openChannel(channelId: String?, anchor: String?) {
        (activity as MainActivity?)?.showChannel(channelId, anchor)
    }

    override fun openChannelFeed(channelId: String?) {
        activity?.run {
            if (this is MainActivity) {
                showChannelFeed(channelId, null)
            }
        }
    }

    override fun reloadIssues() {
        // Reloads only the issue widgets, with no other widget events and no timestamp update.
        reloadIssuesInDashboard()
    }

    override fun getTitleText(): String {
        return getString(R.string.bottombar_menu_dashboard)
    }

    override fun openGridShelf(
        gridShelfRowConfigId: Int,
        title: String?,
        openWithDashboardConfig: Boolean
    ) {
        GridShelfActivity.start(
            requireActivity(),
            gridShelfRowConfigId,
            title,
            openWithDashboardConfig,
            isOpenChannel = false
        )
    }

    override fun openUri(uri: Uri) {
        // The auth view's result reaches authResultLauncher, which only logs it.
        authViewManager.openAuthViewFromDeepLink(requireActivity(), authResultLauncher, uri)
    }

    override fun openSearch(searchTerm: String) {
        SearchActivity.start(requireActivity(), searchTerm, null, null)
    }

    override fun showError(errorMessage: String) {
        // Empty error messages are dropped, while showSuccess shows any message, even an empty
        // one.
        if (!TextUtils.isEmpty(errorMessage)) {
            showSnackbar(errorMessage)
        }
    }

    override fun showSuccess(successMessage: String) {
        showSnackbar(successMessage)
    }

    override fun onEmpty() {
    }


    /**
     * Stats are tracked only when a widget is given; content types are joined with the default ",
     * " separator.
     */
    override fun onIssueClick(
        position: Int,
        issueResponse: IssueResponse,
        dashboardWidget: DashboardWidget?
    ) {
        Logger.debug("IssueViewHolder -> onIssueClick $position")
        dashboardWidget?.let {
            val issueEventStatsWrapper = IssueEventStatsWrapper(
                statsEvent = StatsEvent2.DashboardIssueWidgetOpenItem,
                element = it.name,
                statsIssueId = issueResponse.issueId,
                statsIssueDate = dataManager.dateFormatter.toStatsDate(issueResponse.issueDate),
                statsPublicationId = issueResponse.mutation.name,
                statsMutationShortCut = issueResponse.mutation.shortcut,
                statsContentTypes = issueResponse.contentTypes?.joinToString { it },
                statsId = issueResponse.statsId
            )
            statsManager.track(issueEventStatsWrapper)
        }
        // Both click and long click open the issue with fromDeepLink set to true.
        handleIssueClick(
            issueResponse = issueResponse,
            fromDeepLink = true
        )
    }

    /**
     * Behaves like a click but tracks no stats.
     */
    override fun onIssueLongClick(position: Int, issueResponse: IssueResponse) {
        Logger.debug("IssueViewHolder -> onIssueLongClick $position")
        handleIssueClick(
            issueResponse = issueResponse,
            fromDeepLink = true
        )
    }

    override fun openIssueDebugInfo(issueResponse: IssueResponse) {
        DebugInfoScreenActivity.start(requireActivity(), issueResponse)
    }

    override fun openLoginScreen() {
        (activity as MainActivity?)?.selectDestination("MAIN_PERSONAL")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onViewCreated, which uses dashboardPresenter.
        getComponent().inject(this)
        // Without this flag the menu callbacks below are not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items other menu owners added before the dashboard menu is inflated.
        menu.clear()
        inflater.inflate(R.menu.menu_dashboard, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detached before the binding is dropped, so presenter callbacks do not reach a view whose
        // binding is gone.
        dashboardPresenter.detachView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handles only the regions item; other items go to the superclass.
            R.id.menu_regions -> {
                RegionsActivity.start(requireActivity())
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The regions button is shown or hidden on each menu preparation according to the app
        // config flag.
        viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_regions), assetsHelper.isDashboardShowsRegionButton)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with detachView in onDestroyView.
        dashboardPresenter.attachView(this)
        // Issue events (downloaded, deleted) reach the widgets' issue tiles through KtxEventBus,
        // which each IssueItemAdapter collects itself.

        setupSwipeRefresh()
    }

    override fun onShowFragment() {
        super.onShowFragment()
        // Restores visibility after onConfigurationChanged hid the content. onConfigurationChanged
        // also sets it visible again when recreating the layout throws.
        binding.swipeRefreshLayout.visibility = View.VISIBLE
        // Tracked on every show, whether or not a reload follows.
        statsManager.track(AnalyticsEvent(StatsEvent2.DashBoard))
        // 900_000 ms is 15 minutes. For example, with the last reload at 1_000_000 and now at
        // 1_900_001, the difference is 900_001, so it reloads; at exactly 900_000 it does not.
        if (System.currentTimeMillis() - preferencesHelper.getLastDashboardReload() > 900_000L) {
            // Stored even when offline, so a show without a connection still pushes the next
            // automatic reload back by 15 minutes.
            preferencesHelper.setLastDashboardReload(System.currentTimeMillis())
            Logger.debug("Dashboard: 15 minutes passed, do call again")

            if (isConnected) {
                reloadIssuesInDashboard()
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.info("onConfigurationChanged")
        // Only tablets recreate the layout; on phones a configuration change leaves the view as it
        // is.
        if (resources.getBoolean(R.bool.isTablet)) {
            // Hides the content while the layout is rebuilt, so the old layout is not seen during
            // the swap.
            binding.swipeRefreshLayout.visibility = View.INVISIBLE
            val orientation = newConfig.orientation
            // Skips the undefined orientation.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
                try {
                    // detach and attach to recreate the views layout based on resource changes
                    parentFragmentManager.beginTransaction().detach(this).commitNow()
                    // commitNow runs both steps at once, so detaching and attaching destroys and
                    // recreates the view and loads resources for the new configuration.
                    parentFragmentManager.beginTransaction().attach(this).commitNow()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Safe call because a failed detach/attach can leave the binding null.
                    _binding?.swipeRefreshLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        fun create(): DashboardFragment {
            val fragment = DashboardFragment()
            // An empty arguments bundle; the fragment reads no arguments of its own.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
