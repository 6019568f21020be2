/*
 * Runs a search screen whose target is set by the presenter through setSearchType: a single issue,
 * all local issues or the server archive. Search terms come from the intent or the keyboard's
 * search action and go to the matching presenter call. Results come back through the SearchView
 * callbacks into SearchResultAdapter. Archive searches page through results: the first response
 * sets psSearchId and totalElements, and scrolling to the end requests the next page while
 * isSearching blocks overlapping requests. The filter sheet replaces currentFilter and restarts
 * the search from page zero.
 */
package at.apa.pdfwlclient.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivitySearchBinding
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenManagerImpl
import app.issue.open.IssueOpenMetaData
import app.issue.open.IssueOpenNavigator
import app.search.SearchPresenter
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.search.SearchResult
import app.search.SearchView
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The search screen: searches one issue, all local issues or the server archive (the presenter
 * picks the type), with the filter sheet for the archive, loads further archive pages when the
 * list is scrolled to its end, and opens a hit (a readable issue at once, else its issue sheet).
 */
class SearchActivity : BaseActivity(), SearchView {

    @Inject
    lateinit var searchViewModel: SearchPresenter

    @Inject
    lateinit var issueOpenManager: IssueOpenManager

    /** Opens the reader of a readable hit (the activity component's downloadController). */
    @Inject
    lateinit var issueOpenNavigator: IssueOpenNavigator
    @Inject
    lateinit var statsManager: StatsManager

    private lateinit var binding: ActivitySearchBinding
    private val resultAdapter = SearchResultAdapter()
    /**
     * This stays LOCAL_ALL until the presenter calls setSearchType. It picks the branch in
     * startSearch and decides whether the filter button and paging are active.
     */
    private var searchType = IssueOpenManagerImpl.LOCAL_ALL
    private var issueId: String? = null
    private var issueName: String? = null
    private var regionGroups: List<RegionGroupWithRegions> = emptyList()
    /**
     * Stays null until setFilter; while it is null, openFilter does nothing.
     */
    private var defaultFilter: CurrentFilter? = null
    /**
     * Starts as the default filter and changes only when the filter sheet's OK is pressed. While
     * it is null, archive searches and page loads do nothing.
     */
    private var currentFilter: CurrentFilter? = null
    private var query = ""
    /**
     * This is taken from the first archive response and sent back with every later page. A new
     * search resets it to null.
     */
    private var psSearchId: String? = null
    /**
     * The archive page index: startSearch resets it to 0, and each page load adds one, so the
     * third page requested is page 2.
     */
    private var page = 0
    private var totalElements = 0
    /**
     * Set by onSearchStarted and by loadNextArchivePage, and cleared by onSearchFinished and
     * hideLoading. While it is set, scroll events start no further page loads.
     */
    private var isSearching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        issueId = intent.getStringExtra(EXTRA_ISSUE_ID)
        issueName = intent.getStringExtra(EXTRA_ISSUE_NAME)
        // The screen event depends only on whether an issue id was passed in.
        statsManager.logEvent(AnalyticsEvent(if (issueId == null) StatsEvent2.Search else StatsEvent2.SearchInIssue))
        // orEmpty turns a missing term into an empty field; a non-empty field triggers a search
        // once the coroutine below has run.
        binding.searchInput.setText(intent.getStringExtra(EXTRA_SEARCH_TERM).orEmpty())

        binding.searchResults.layoutManager = LinearLayoutManager(this)
        binding.searchResults.adapter = resultAdapter
        binding.searchResults.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A direction of 1 asks whether scrolling down is still possible, so this fires
                // each time the list sits at its end. The guards in loadNextArchivePage drop the
                // repeated calls.
                if (!recyclerView.canScrollVertically(1)) loadNextArchivePage()
            }
        })
        // Only the search action is consumed (true) and starts a search; other editor actions
        // return false and keep their default handling.
        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) startSearch() }
        }
        binding.searchFilterButton.setOnClickListener { openFilter() }

        searchViewModel.attachView(this)
        // The subscriptions are prepared before the started-state coroutine calls into the
        // presenter.
        searchViewModel.prepareSubscriptions()
        // the connection state reaches the activity in onStart: the search type waits for it
        lifecycleScope.launchWhenStarted {
            searchViewModel.initSearchType(issueId, issueName, isConnected, isServerReachable)
            searchViewModel.getDefaultValuesAndRegions()
            // This reads searchType as it stands after initSearchType, so an archive search skips
            // checkForInCompleteIssues.
            if (searchType != IssueOpenManagerImpl.GLOBAL_ARCHIVE) searchViewModel.checkForInCompleteIssues()
            // The term from the intent is searched last, after the search type and the default
            // filter have been requested.
            if (binding.searchInput.text.isNotEmpty()) startSearch()
        }
    }

    override fun onDestroy() {
        searchViewModel.detachView()
        super.onDestroy()
    }

    /** Starts a new search for the text in the field (an empty text is passed on as it is). */
    private fun startSearch() {
        // The trimmed text is kept in query because later archive pages reuse it.
        query = binding.searchInput.text.toString().trim()
        // Clearing the id and the page makes the next archive response start a fresh result list,
        // not a continuation.
        psSearchId = null
        page = 0
        lifecycleScope.launch {
            when (searchType) {
                // Without a filter, as before setFilter has been called, an archive search sends
                // nothing.
                IssueOpenManagerImpl.GLOBAL_ARCHIVE -> currentFilter?.let {
                    searchViewModel.startServerSearch(psSearchId, query, page, it)
                }
                // LOCAL_ISSUE relies on the issue id from the intent; the !! throws if it is null.
                IssueOpenManagerImpl.LOCAL_ISSUE -> searchViewModel.startLocalIssueSearch(query, issueId!!)
                else -> searchViewModel.startLocalAllIssuesSearch(query)
            }
        }
    }

    private fun loadNextArchivePage() {
        val filter = currentFilter ?: return
        if (searchType != IssueOpenManagerImpl.GLOBAL_ARCHIVE || isSearching) return
        // Example: with totalElements 45, a list of 20 loads page 1; at 40 it loads the next page;
        // at 45 it stops. An empty list never pages.
        if (resultAdapter.itemCount == 0 || resultAdapter.itemCount >= totalElements) return
        // The flag and page are set before the coroutine launches, so scroll events that arrive in
        // between see a load in progress.
        isSearching = true
        page++
        lifecycleScope.launch { searchViewModel.startServerSearch(psSearchId, query, page, filter) }
    }

    private fun openFilter() {
        val default = defaultFilter ?: return
        // The sheet starts from the current filter, or the default if none is set, and gets the
        // default separately for its reset button.
        SearchFilterBottomSheetFragment.newInstance(regionGroups, currentFilter ?: default, default).apply {
            onFilterChangedListener = SearchFilterBottomSheetFragment.OnFilterChangedListener {
                currentFilter = it
                // A changed filter restarts the search at once, from page 0 and without the old
                // psSearchId.
                startSearch()
            }
        }.show(supportFragmentManager, SearchFilterBottomSheetFragment.TAG)
    }

    private fun openResult(result: SearchResult) {
        lifecycleScope.launch {
            // A readable hit opens directly, with its pageId passed as the articleId. Otherwise
            // the presenter fetches the issue, which ends in showIssue.
            if (result.isReadable) {
                issueOpenManager.loadIssue(result.issueId, IssueOpenMetaData(articleId = result.pageId), issueOpenNavigator, null)
            } else {
                searchViewModel.getIssueFromBackendById(result)
            }
        }
    }

    // SearchView

    override fun showLoading() = showProgress()

    override fun hideLoading() {
        // Clearing the flag here as well lets paging resume after any load that ends through
        // hideLoading.
        isSearching = false
        hideProgress()
    }

    override fun setSearchType(searchType: Int) {
        this.searchType = searchType
        // Only archive searches use a filter, so the button is shown only for GLOBAL_ARCHIVE.
        binding.searchFilterButton.visibility =
            if (searchType == IssueOpenManagerImpl.GLOBAL_ARCHIVE) View.VISIBLE else View.GONE
        binding.searchType.text = when (searchType) {
            IssueOpenManagerImpl.GLOBAL_ARCHIVE -> getString(R.string.search_type_archive)
            IssueOpenManagerImpl.LOCAL_ISSUE -> getString(R.string.search_type_issue, issueName)
            else -> getString(R.string.search_type_local)
        }
    }

    override fun setFilter(regionGroupList: List<RegionGroupWithRegions>, defaultFilters: CurrentFilter) {
        regionGroups = regionGroupList
        defaultFilter = defaultFilters
        // Later calls update the defaults but keep a filter the user already chose.
        if (currentFilter == null) currentFilter = defaultFilters
    }

    override fun onSearchStarted() {
        isSearching = true
        binding.searchEmpty.visibility = View.GONE
    }

    override fun onSearchFinished() {
        isSearching = false
        // The empty notice is shown only once a search has finished with no items in the list.
        binding.searchEmpty.visibility = if (resultAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun showResults(results: MutableList<SearchResult>) {
        resultAdapter.setResults(results)
    }

    override fun showArchiveResults(archiveCriteriaResponse: ArchiveCriteriaResponse) {
        // The first page replaces the list and sets the id and total used by later page loads.
        psSearchId = archiveCriteriaResponse.psSearchId
        totalElements = archiveCriteriaResponse.totalElements
        resultAdapter.setResults(searchViewModel.toSearchResults(archiveCriteriaResponse))
    }

    override fun appendArchiveResults(archiveCriteriaResponse: ArchiveCriteriaResponse) {
        // Appended pages only add rows; psSearchId and totalElements stay as the first page set
        // them.
        resultAdapter.addResults(searchViewModel.toSearchResults(archiveCriteriaResponse))
    }

    override fun showIssue(issue: IssueResponse, result: SearchResult) {
        IssueBottomSheetFragment.newInstance(
            IssueBottomSheetFragment.IssueBottomSheetCaller.SEARCH, issue, result.articleTitle, null, result.pageId, 0
        ).showBottomSheet(supportFragmentManager)
    }

    override fun highlightIssue(issueId: String) {
        // Used when an issue becomes readable, so its hits open directly from then on.
        resultAdapter.markReadable(issueId)
    }

    private inner class SearchResultAdapter : RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder>() {
        private val results: MutableList<SearchResult> = mutableListOf()

        fun setResults(newResults: List<SearchResult>) {
            results.clear()
            results.addAll(newResults)
            // Replacing the whole list is signalled as a full data change.
            notifyDataSetChanged()
        }

        fun addResults(moreResults: List<SearchResult>) {
            // The old size is the index of the first new row. Example: 20 rows plus 20 new ones
            // notify inserts at 20 with count 20.
            val start = results.size
            results.addAll(moreResults)
            notifyItemRangeInserted(start, moreResults.size)
        }

        fun markReadable(issueId: String) {
            // The results are changed in place. Rows already readable are skipped, so each
            // matching row is re-bound only once.
            results.forEachIndexed { index, result ->
                if (result.issueId == issueId && !result.isReadable) {
                    result.isReadable = true
                    notifyItemChanged(index)
                }
            }
        }

        override fun getItemCount() = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ResultViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        )

        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            val result = results[position]
            holder.issue.text = "${result.title} ${result.date}"
            holder.title.text = result.articleTitle
            holder.snippet.text = result.snippet
            // Hits that cannot be opened directly are drawn at 70% opacity.
            holder.itemView.alpha = if (result.isReadable) 1f else 0.7f
            // The listener is set again on each bind because holders are reused for other
            // positions.
            holder.itemView.setOnClickListener { openResult(result) }
        }

        inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val issue: TextView = itemView.findViewById(R.id.search_result_issue)
            val title: TextView = itemView.findViewById(R.id.search_result_title)
            val snippet: TextView = itemView.findViewById(R.id.search_result_snippet)
        }
    }

    companion object {
        private const val EXTRA_SEARCH_TERM = "EXTRA_SEARCH_TERM"
        private const val EXTRA_ISSUE_ID = "EXTRA_ISSUE_ID"
        private const val EXTRA_ISSUE_NAME = "EXTRA_ISSUE_NAME"

        /** Opens the search, with a term to search at once, and an issue to search in (or null for all). */
        fun start(context: Context, searchTerm: String?, issueId: String?, issueName: String?) {
            // Null arguments become absent extras, which getStringExtra reads back as null.
            context.startActivity(
                Intent(context, SearchActivity::class.java)
                    .putExtra(EXTRA_SEARCH_TERM, searchTerm)
                    .putExtra(EXTRA_ISSUE_ID, issueId)
                    .putExtra(EXTRA_ISSUE_NAME, issueName)
            )
        }

        /**
         * Same behaviour as start, under a second name.
         */
        fun open(context: Context, searchTerm: String?, issueId: String?, issueName: String?) =
            start(context, searchTerm, issueId, issueName)
    }
}
