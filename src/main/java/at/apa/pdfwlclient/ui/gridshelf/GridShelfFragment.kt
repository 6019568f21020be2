/*
 * The fragment shows a grid of IssueItemAdapter cells fed by loadIssues, which runs on view
 * creation, on swipe to refresh and on refreshLayouts. Each load makes one getShelfIssues request
 * for the category from the arguments, marks each issue readable from the local database, and
 * hands the list to the adapter. The adapter and swipe layout live only between onViewCreated and
 * onDestroyView, so a load finishing later writes nothing to them. Taps and long taps open issues
 * through MainBaseFragment; the archive can also open the date picker, which reads the mutation of
 * the first shown issue.
 */
package at.apa.pdfwlclient.ui.gridshelf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.issues.IssueItemAdapter
import app.issues.IssueItemAdapterFactory
import app.issues.IssueItemListener
import app.issues.IssueListMode
import app.config.AppConfig
import app.manager.DataManager
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The issues of one shelf category in a grid (category 0: all issues), newest first as the backend
 * sends them, with pull to refresh; a tap opens the issue (or its sub-issue picker).
 */
class GridShelfFragment : MainBaseFragment(), IssueItemListener {

    @Inject
    lateinit var issueItemAdapterFactory: IssueItemAdapterFactory

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var assetsHelper: AppConfig

    private var adapter: IssueItemAdapter? = null
    private var swipeRefresh: SwipeRefreshLayout? = null

    override fun getScreenName(): String = "GRIDSHELF"

    /**
     * A null title argument falls back to the shelf menu string.
     */
    override fun getTitleText(): String =
        requireArguments().getString(ARG_TITLE) ?: getString(R.string.bottombar_menu_shelf)

    /**
     * Read from the arguments on each use; a missing value gives 0.
     */
    private val categoryId: Int
        get() = requireArguments().getInt(ARG_CATEGORY_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_grid_shelf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statsManager.logEvent(AnalyticsEvent(StatsEvent2.Gridshelf))
        val recycler = view.findViewById<RecyclerView>(R.id.gridshelf_recycler)
        // Four columns on tablets and two elsewhere, from the isTablet resource.
        val columns = if (resources.getBoolean(R.bool.isTablet)) 4 else 2
        recycler.layoutManager = GridLayoutManager(requireContext(), columns)
        val issueAdapter = issueItemAdapterFactory.create(IssueListMode.GRIDSHELF)
        adapter = issueAdapter
        recycler.adapter = issueAdapter
        swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.gridshelf_swipe_refresh).apply {
            setOnRefreshListener { loadIssues() }
        }
        // The archive (opened as a channel) offers its date picker where the setting says so.
        if (requireArguments().getBoolean(ARG_OPEN_CHANNEL) && assetsHelper.isShowDatepickerInGridshelfArchive) {
            view.findViewById<View>(R.id.gridshelf_choose_date).apply {
                visibility = View.VISIBLE
                setOnClickListener { openDatePicker() }
            }
        }
        loadIssues()
    }

    override fun onDestroyView() {
        // Cleared because lifecycleScope follows the fragment, not its view: a load started before
        // the view was destroyed can still complete, and the null-checked calls on these fields
        // then do nothing.
        adapter = null
        swipeRefresh = null
        super.onDestroyView()
    }

    override fun refreshLayouts() {
        loadIssues()
    }

    /** The picker looks up the date's issue of the mutation that the archive lists. */
    private fun openDatePicker() {
        statsManager.track(AnalyticsEvent(StatsEvent2.GridShelfOpenDatePicker))
        // The mutation comes from the first item; with an empty grid it is an empty string, which
        // the picker still sends to its lookup.
        val mutation = adapter?.takeIf { it.itemCount > 0 }?.getItem(0)?.mutation?.shortcut.orEmpty()
        // Shown in the child fragment manager so the sheet's parentFragment is this fragment,
        // which the sheet uses to open the picked issue.
        DatePickerBottomSheetFragment.newInstance(mutation).showSheet(childFragmentManager, DatePickerBottomSheetFragment.TAG)
    }

    /** Loads the category's issues from the backend; a failure shows the offline or error hint. */
    fun loadIssues() {
        // Set here and reset in finally, so the spinner stops after success and after failure.
        swipeRefresh?.isRefreshing = true
        lifecycleScope.launch {
            try {
                // Asks once with 0, PAGE_SIZE (100) and the category id; no further pages are
                // requested.
                val response = dataManager.getShelfIssues(
                    ShelfIssuesRequest(0, PAGE_SIZE, ShelfIssuesRequestCriteria(categoryId))
                )
                // A null response or issue list becomes an empty list, so the adapter is given no
                // issues.
                val issues = response?.issueResponse.orEmpty()
                // The readable flag is filled in from the download database before the adapter
                // sees the list.
                issues.forEach { it.isReadable = dataManager.databaseHelper.shouldShowAlreadyDownloadedIcon(it.issueId) }
                adapter?.setIssues(issues)
            } catch (e: Exception) {
                Logger.e(e, "GridShelf -> loading the issues of category $categoryId failed")
                // isAdded guards against showing the message after the fragment has left its
                // activity.
                if (isAdded) showErrorMessage(R.string.error_issuenotavailable)
            } finally {
                swipeRefresh?.isRefreshing = false
            }
        }
    }

    /**
     * Tap and long tap both go to MainBaseFragment's onIssueClick and differ only in the flag;
     * position and widget are not used.
     */
    override fun onIssueClick(position: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget?) {
        onIssueClick(issueResponse, true)
    }

    override fun onIssueLongClick(position: Int, issueResponse: IssueResponse) {
        onIssueClick(issueResponse, false)
    }

    override fun onIssueDebugClick(issueResponse: IssueResponse) {
        DebugInfoScreenActivity.start(requireActivity(), issueResponse)
    }

    companion object {
        private const val ARG_CATEGORY_ID = "BUNDLE_CATEGORY_ID"
        private const val ARG_TITLE = "BUNDLE_TITLE"
        private const val ARG_DASHBOARD_CONFIG = "BUNDLE_OPEN_WITH_DASHBOARD_CONFIG"
        private const val ARG_OPEN_CHANNEL = "BUNDLE_OPEN_CHANNEL"
        private const val PAGE_SIZE = 100

        fun newInstance(
            categoryId: Int,
            title: String?,
            openWithDashboardConfig: Boolean,
            isOpenChannel: Boolean
        ): GridShelfFragment = GridShelfFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CATEGORY_ID, categoryId)
                putString(ARG_TITLE, title)
                putBoolean(ARG_DASHBOARD_CONFIG, openWithDashboardConfig)
                putBoolean(ARG_OPEN_CHANNEL, isOpenChannel)
            }
        }
    }
}
