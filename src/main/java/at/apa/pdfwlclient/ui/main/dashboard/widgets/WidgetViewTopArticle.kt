/*
 * Shows a dashboard widget with a swipeable pager of top articles, page dots and a "last updated"
 * label, and reloads the list on a repeating job. After the first layout pass, initialize fetches
 * at once; later restarts wait out whatever is left of the widget's update interval, measured from
 * a timestamp kept in prefsHelper. The single refreshJob field is the shared schedule: starting is
 * skipped while it is set, so every path that wants a new schedule cancels it first. Tapping an
 * article logs a stats event, then either opens the issue at that article or fetches the issue and
 * shows a bottom sheet. Issue events from the event bus keep each article's readable flag current.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenMetaData
import app.issue.open.IssueOpenNavigator
import app.config.PreferencesHelper
import app.databinding.WidgetTopArticleBinding
import app.manager.DataManager
import app.stats.StatsEvent2
import app.stats.ArticleEventStatsWrapper
import app.stats.StatsManager
import app.util.DateUtil
import app.util.RequestExecutor
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.TopArticlesResponse
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment
import at.apa.pdfwlclient.whitelabel.R
import event.IssueEvent
import event.KtxEventBus
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetViewTopArticle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WidgetView(context, attrs, defStyleAttr) {

    /**
     * Set before initialize runs: the fetch, the readable lookup and the issue lookup all go
     * through it.
     */
    lateinit var dataManager: DataManager

    lateinit var issueOpenManager: IssueOpenManager

    lateinit var issueOpenActivityHandler: IssueOpenNavigator

    lateinit var prefsHelper: PreferencesHelper

    lateinit var dateUtil: DateUtil

    lateinit var statsManager: StatsManager

    private lateinit var binding: WidgetTopArticleBinding
    private lateinit var topArticlesAdapter: TopArticlesAdapter
    /**
     * Non-null while a schedule is running; startTopArticlesTaskAfterDelay does nothing until
     * cancelRefreshJob clears it.
     */
    private var refreshJob: Job? = null

    /**
     * Held in a field so the same instance can be unregistered in onDetachedFromWindow.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            Logger.debug("WidgetViewTopArticle (${widget.name}) -> OnPageChangeCallback onPageSelected: $position")
            binding.content.dotsIndicator.selectPage(position)
        }
    }

    /**
     * Gives the time left until the next scheduled fetch. Example: a 15-minute interval is 900000
     * ms; a fetch 600000 ms ago gives 300000 ms, and a fetch 1200000 ms ago gives 0.
     */
    private fun calculateDelayInMillis(): Long {
        val timePast = System.currentTimeMillis() - prefsHelper.topArticlesLastUpdate
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> calculateDelayInMillis: time past after last call: $timePast")

        val minutesToMillis = widget.updateIntervalInMinutes * 60_000L
        return if (timePast < minutesToMillis) (minutesToMillis - timePast) else 0L
    }

    private fun cancelRefreshJob() {
        refreshJob?.cancel()
        refreshJob = null
    }

    override fun initialize(widget: DashboardWidget) {
        super.initialize(widget)
        // In the layout editor, skip loading and scheduling, which need the injected helpers.
        if (isInEditMode) return
        binding.content.loadingView.visibility = View.VISIBLE

        // Setup pagerView callbacks for indicator
        binding.content.viewPager.registerOnPageChangeCallback(pageChangeListener)

        // Wait for the height of the viewHolder to be calculated
        post {
            // initAdapter passes the pager's width and height to the adapter, so the first fetch
            // is started only after layout.
            registerForReload()
            startTopArticlesTaskAfterDelay(true)
        }
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        // Hide NoInternetView if it's shown
        binding.noInternet.container.visibility = View.GONE

        Logger.debug("WidgetViewTopArticle (${widget.name}) -> onInternetConnected in TopArticleWidget")

        // Restart the schedule after a reconnect. If articles are already shown, wait out the rest
        // of the interval; otherwise fetch now. The isInitialized check is needed because the
        // adapter is only created after the first successful load.
        cancelRefreshJob()
        if (::topArticlesAdapter.isInitialized && topArticlesAdapter.items.isNotEmpty()) {
            startTopArticlesTaskAfterDelay(false)
        } else {
            startTopArticlesTaskAfterDelay(true)
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // Show NoInternetView when not connected to the internet
        binding.noInternet.container.visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // When removed from the view, stop listening for page changes
        binding.content.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        // Stops the repeating fetch so it does not run once the view has left the window.
        cancelRefreshJob()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Every other method reads binding, so this must run before initialize and the callbacks.
        binding = WidgetTopArticleBinding.bind(this)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> onVisibilityChanged $visibility")

        if (isInEditMode) return
        if (visibility == View.VISIBLE) {
            // Don't call startTopArticlesTaskAfterDelay if visibility change is called initially, because the Views don't have their size until post() is
            // called
            if (binding.content.viewPager.height > 0) {
                startTopArticlesTaskAfterDelay(false)
            }
        } else {
            // A hidden widget stops fetching. Because refreshJob is cleared here, becoming visible
            // again can start a new schedule with the remaining delay.
            cancelRefreshJob()
        }
    }

    override fun onReloadWidget() {
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> onReloadWidget")

        // Make loading visible again, so the spinner is shown again. Also stop the repeatedTask.
        setLoadingVisible(true)
        cancelRefreshJob()
        // Forced start: fetch at once and ignore the stored timestamp.
        startTopArticlesTaskAfterDelay(true)
    }

    private fun startTopArticlesTaskAfterDelay(forceStart: Boolean) {
        // Guard that keeps at most one running schedule.
        if (refreshJob == null) {
            val delay = if (forceStart) {
                0L
            } else calculateDelayInMillis()

            Logger.debug("WidgetViewTopArticle (${widget.name}) -> startTopArticlesTaskAfterDelay: delay should be: $delay")

            // The period equals the update interval. Example: 30 minutes gives 1800000 ms between
            // runs after the first delay.
            val period = widget.updateIntervalInMinutes * 60_000L

            refreshJob = RequestExecutor.startRepeatingJob(delay, period) {
                Logger.debug("WidgetViewTopArticle (${widget.name}) -> startTopArticlesTaskAfterDelay: Repeated task was called")
                getTopArticles()
            }

            Logger.debug("WidgetViewTopArticle (${widget.name}) -> startTopArticlesTaskAfterDelay: task started")
        }
    }

    private suspend fun getTopArticles() {
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> getTopArticles()")

        when (val response = dataManager.getTopArticles()) {
            is RemoteResult.Success -> {
                // get filtered list by title & add information about isReadable
                val topArticlesList = response.value.filter { !it.newsItemTitle.isNullOrEmpty() }
                // Marks each remaining article readable or not by its issue id. Clicks later use
                // this flag to choose a direct open or a backend lookup.
                topArticlesList.forEach {
                    it.isReadable = dataManager.databaseHelper.isIssueReadable(it.issueId.toString())
                }

                // View changes are switched to the main dispatcher.
                withContext(Dispatchers.Main) {
                    Logger.debug("WidgetViewTopArticle (${widget.name}) -> topArticlesResponse response: $topArticlesList")
                    initAdapter(topArticlesList)
                    updateLastUpdatedTextView()
                }
            }

            is RemoteResult.Error -> {
                withContext(Dispatchers.Main) {
                    Logger.debug("WidgetViewTopArticle (${widget.name}) -> TopArticles Response error: ${response.error.message}")
                    // Hide loading view again
                    setLoadingVisible(false)
                }
            }
        }

        // Save the timestamp of the lastExecution of this function
        prefsHelper.topArticlesLastUpdate = System.currentTimeMillis()
    }

    private fun initAdapter(topArticlesList: List<TopArticlesResponse>) {
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> initAdapter")
        val viewWidth = binding.content.viewPager.width
        val viewHeight = binding.content.viewPager.height

        // A new adapter is built on each successful load and replaces the old one, with clicks
        // routed to onArticleClicked.
        topArticlesAdapter = TopArticlesAdapter(dateUtil, viewWidth, viewHeight, topArticlesList) { topArticle -> onArticleClicked(topArticle) }
        binding.content.viewPager.adapter = topArticlesAdapter
        // The dot count follows the filtered list, not the raw response.
        binding.content.dotsIndicator.setAmountOfPages(topArticlesAdapter.itemCount)
        binding.content.loadingView.visibility = View.GONE
        // Runs after every successful load. The subscription is wrapped in startJobOnce under the
        // key "KtxEventBus", and it reads the topArticlesAdapter field, which by then has been
        // set.
        prepareSubscriptions()
    }

    private fun onArticleClicked(topArticle: TopArticlesResponse) {
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> Article: ${topArticle.newsItemTitle} was clicked")

        statsManager.logEvent(
            ArticleEventStatsWrapper(
                StatsEvent2.DashboardTopArticleWidgetOpenItem,
                widget.name,
                topArticle.issueId.toString(),
                topArticle.issueDate,
                topArticle.issueMutation,
                topArticle.newsItemId.toString(),
                topArticle.newsItemCustomKey,
                topArticle.newsItemTitle
            )
        )

        CoroutineScope(Dispatchers.Main).launch {
            // Readable issues open directly at the clicked article. Others are first fetched from
            // the backend so the bottom sheet can be shown.
            if (topArticle.isReadable) {
                val metaData = IssueOpenMetaData(articleId = topArticle.newsItemId.toString())
                issueOpenManager.loadIssue(topArticle.issueId.toString(), metaData, issueOpenActivityHandler, null)
            } else {
                getIssueFromBackendById(topArticle)
            }
        }
    }

    private suspend fun getIssueFromBackendById(topArticle: TopArticlesResponse) {
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> getIssueFromBackendById()")
        withContext(Dispatchers.Main) {
            // The spinner stays up while the issue lookup runs and is hidden on both outcomes.
            setLoadingVisible(true)
        }
        when (val response = dataManager.getIssueById(topArticle.issueId.toString())) {
            is RemoteResult.Success -> {
                Logger.debug("WidgetViewTopArticle (${widget.name}) -> getIssueFromBackendById response: ${response.value}")
                withContext(Dispatchers.Main) {
                    // Show BottomSheet
                    showIssueBottomSheetFragment(topArticle, response.value)
                    setLoadingVisible(false)
                }
            }

            is RemoteResult.Error -> {
                Logger.debug("WidgetViewTopArticle (${widget.name}) -> getIssueFromBackendById Exception: ${response.error.message}")
                withContext(Dispatchers.Main) {
                    // Hide loading view again
                    setLoadingVisible(false)
                }
            }
        }
    }

    private fun showIssueBottomSheetFragment(topArticle: TopArticlesResponse, issue: IssueResponse) {
        Logger.debug("WidgetViewTopArticle (${widget.name}) -> showIssueBottomSheetFragment")

        // The bottom sheet is attached to the child fragment manager of the DashboardFragment
        // returned by currentDashboardCallback.
        val parentFragmentManager = (currentDashboardCallback() as DashboardFragment).childFragmentManager
        IssueBottomSheetFragment.newInstance(
            caller = IssueBottomSheetFragment.IssueBottomSheetCaller.OTHER,
            issueResponse = issue,
            articleTitle = topArticle.newsItemTitle,
            pageId = null,
            newsItemId = topArticle.newsItemId.toString(),
            pagePosition = -1
        ).showBottomSheet(parentFragmentManager)
    }

    private fun prepareSubscriptions() {
        startJobOnce("KtxEventBus") {
            CoroutineScope(Dispatchers.Main).launch {
                KtxEventBus.eventsFlow
                    .collect {
                        // DeletedStatus marks each listed issue unreadable and IsReadable marks
                        // one issue readable, so the next tap picks the matching path. Other
                        // events are ignored.
                        when (it) {
                            is IssueEvent.DeletedStatus -> {
                                Logger.debug("WidgetViewTopArticle (${widget.name}) -> IssueEvent.DeletedStatus issueIds: ${it.issueIds}")
                                it.issueIds.forEach { id ->
                                    topArticlesAdapter.setIssueReadable(id, false)
                                }
                            }

                            is IssueEvent.IsReadable -> {
                                Logger.debug("WidgetViewTopArticle (${widget.name}) -> IssueEvent.IsReadable -> issueId=${it.issue.id}")
                                topArticlesAdapter.setIssueReadable((it.issue.id), true)
                            }

                            else -> {}
                        }
                    }
            }
        }
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.content.loadingView.visibility = View.VISIBLE
        } else {
            binding.content.loadingView.visibility = View.GONE
        }
    }

    private fun updateLastUpdatedTextView() {
        // The current local time as hours and minutes, inserted into the label's format string.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(System.currentTimeMillis())
        val str = context.getString(R.string.top_articles_last_updated)
        // If the label string resource is empty, the label is hidden instead of showing a bare
        // time.
        if (str.isNotEmpty()) {
            binding.content.lastUpdated.text = context.getString(R.string.top_articles_last_updated, time)
            binding.content.lastUpdated.visibility = View.VISIBLE
        } else {
            binding.content.lastUpdated.visibility = View.GONE
        }
    }

    companion object
}
