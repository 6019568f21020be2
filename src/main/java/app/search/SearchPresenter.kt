/*
 * Runs the search screen for a SearchView, the view held by BasePresenter. It picks the search
 * mode, builds the default archive filter, and opens an issue fetched by id. For local search,
 * each start method loads news items from the database and passes them to searchInNewsItems, which
 * reads each item's text file from disk, finds a case-insensitive match and builds a snippet.
 * Server search sends a paged ArchiveCriteriaRequest, marks each returned article with its
 * download state, then shows or appends the page. prepareSubscriptions starts a collector that
 * highlights issues when the event bus reports them readable.
 */
package app.search

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import app.db.dao.SectionDao
import app.db.dao.SubIssueDao
import app.issue.open.IssueOpenManagerImpl
import app.manager.DataManager
import app.sorting.SubIssueDateComparator
import app.stats.PageEventStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.DateUtil
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ArchiveArticle
import at.apa.pdfwlclient.data.model.api.ArchiveCriteria
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.search.CurrentFilter
import at.apa.pdfwlclient.whitelabel.R
import event.IssueEvent
import event.KtxEventBus
import logging.Logger
import java.io.File
import java.io.IOException
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterIsInstance

/**
 * All data access goes through the injected dependencies; the only per-screen state this class
 * touches is the inherited view, which may be null, so every view call is null-safe.
 */
class SearchPresenter(
    private val dataManager: DataManager,
    private val dateUtil: DateUtil,
    private val fileUtil: FileUtil,
    private val sectionDao: SectionDao,
    private val subIssueDao: SubIssueDao,
    private val statsManager: StatsManager
) : BasePresenter<SearchView>()
{
    /**
     * check if there are partial issues, if yes -> display a message in gui
     */
    suspend fun checkForInCompleteIssues()
    {
        checkViewAttached()
        val partialLocalIssues: List<Issue> = dataManager.databaseHelper.getPartialLocalIssuesWithFirstPage()
        // True when no partial issue is marked not fully downloaded, so an empty list gives true
        // and no message is shown.
        val areAllIssuesFullyDownloaded: Boolean = !partialLocalIssues.any { !it.isFullyDownloaded }

        if (!areAllIssuesFullyDownloaded)
        {
            view?.showMessage(R.string.search_msg_not_all_results)
        }
    }

    /**
     * builds the default filter from the selected region and the publication interval
     * /passes it together with all region groups to the gui
     */
    suspend fun getDefaultValuesAndRegions()
    {
        // Unlike the other entry points, this returns silently when no view is attached instead of
        // calling checkViewAttached.
        if (!isViewAttached) return

        // The database work below runs on the caller's dispatcher; only the view calls are moved
        // to Main.
        withContext(Dispatchers.Main) {
            view?.showLoading()
        }

        val selectedRegion: Region? = dataManager.databaseHelper.getSelectedRegion()

        //get min date for filter
        val minDate: LocalDate = dateUtil.getOldestPossibleDate()

        val settings: ApplicationSettings? = dataManager.databaseHelper.getApplicationSettings()
        // Missing settings default to 1, which falls into the 0..7 branch and gives a one-week
        // range.
        val publicationInterval = settings?.publicationInterval ?: 1

        //set timerange and from date
        val currentDate: LocalDate
        var timerangeName = ""

        // Maps the interval to how far back the default range starts. For example, interval 14
        // hits 8..30, so fromDate is one month before today and the label is the last-month
        // string. A negative interval hits else, giving fromDate today and an empty label.
        when (publicationInterval) {
            in 0..7 -> {
                currentDate = LocalDate.now(DateUtil.zone).minusWeeks(1)
                // If the view or its context is null, timerangeName stays empty while the date
                // range is still set.
                view?.getContext()?.getString(R.string.search_filter_timerange_lastweek)
                    ?.let { timerangeName = it }
            }

            in 8..30 -> {
                currentDate = LocalDate.now(DateUtil.zone).minusMonths(1)
                view?.getContext()?.getString(R.string.search_filter_timerange_lastmonth)
                    ?.let { timerangeName = it }
            }

            in 31..90 -> {
                currentDate = LocalDate.now(DateUtil.zone).minusMonths(3)
                view?.getContext()?.getString(R.string.search_filter_timerange_lastquartal)
                    ?.let { timerangeName = it }
            }

            in 91..Int.MAX_VALUE -> {
                currentDate = LocalDate.now(DateUtil.zone).minusYears(1)
                view?.getContext()?.getString(R.string.search_filter_timerange_lastyear)
                    ?.let { timerangeName = it }
            }

            else -> {
                currentDate = LocalDate.now(DateUtil.zone)
            }
        }

        //ui show selected region
        val regionList: MutableList<Region> =
            if (selectedRegion != null) listOf(selectedRegion).toMutableList()
            else mutableListOf()

        //create default filter options
        val defaultFilters = CurrentFilter(
            dateFrom = minDate,
            selectedTimerange = timerangeName,
            fromDate = currentDate,
            toDate = LocalDate.now(DateUtil.zone),
            selectedRegions = regionList,
            selectedRegionShortCut = selectedRegion?.shortCut
        )

        //get all region groups
        val regionGroupList: List<RegionGroupWithRegions> = dataManager.databaseHelper.getAllRegionGroupsWithRegions()

        // The filter spans from the oldest possible date as lower bound, with fromDate to today as
        // the active range, and holds either just the selected region or no region. All region
        // groups are passed alongside so the view can offer the other regions.
        withContext(Dispatchers.Main) {
            view?.setFilter(
                regionGroupList = regionGroupList,
                defaultFilters = defaultFilters
            )
            view?.hideLoading()
        }
    }

    /**
     * load the issue of the search result from backend
     * /show issue
     */
    suspend fun getIssueFromBackendById(searchResult: SearchResult)
    {
        checkViewAttached()

        withContext(Dispatchers.Main) {
            view?.showLoading()
        }

        // The network call runs on the caller's dispatcher, not on IO.
        val result: RemoteResult<IssueResponse> = dataManager.getIssueById(searchResult.issueId)

        withContext(Dispatchers.Main) {
            // Both branches hide the loading indicator; on error the failure is only logged and
            // nothing else is shown to the user.
            when (result) {
                is RemoteResult.Success<IssueResponse> -> {
                    val issue: IssueResponse = result.data
                    Logger.debug("Search -> getIssueFromBackendById: " + issue.toString())
                    view?.showIssue(
                        issue = issue,
                        result = searchResult
                    )
                    view?.hideLoading()
                }

                is RemoteResult.Error -> {
                    Logger.error(result.exception,"Search -> Error while getIssueFromBackendById")
                    view?.hideLoading()
                }
            }
        }
    }

    /**
     * set the search type in gui: local issue search if an issue is given, otherwise archive search
     * if power search is enabled and the server is reachable, else local search in all issues
     */
    suspend fun initSearchType(issueId: String?, issueName: String?, isCurrentlyConnected: Boolean, isServerReachable: Boolean)
    {
        Logger.debug("Search -> initSearchType issueId=" + issueId + ", issueName=" + issueName + ", isCurrentlyConnected=" + isCurrentlyConnected + ", isServerReachable=" + isServerReachable)

        checkViewAttached()
        // No switch to Dispatchers.Main here, so the view is touched on whatever dispatcher the
        // caller uses.
        view?.showLoading()

        // Either value missing is enough to skip issue search. For example, issueId "x" with an
        // empty issueName still chooses between archive and all-local search.
        if (issueName.isNullOrEmpty() || issueId.isNullOrEmpty())
        {
            val featureSettings: ApplicationFeatures? = dataManager.databaseHelper.getApplicationFeatures()
            val isPowerSearchAvailable: Boolean = featureSettings?.isPowerSearchEnabled ?: false
            Logger.debug("Search -> initSearchType isPowerSearchEnabled=" + isPowerSearchAvailable)

            // Archive search needs all three conditions; if any one fails, it falls back to
            // searching all local issues.
            if (isPowerSearchAvailable && isCurrentlyConnected && isServerReachable)
            {
                view?.setSearchType(IssueOpenManagerImpl.GLOBAL_ARCHIVE)
            }
            else
            {
                view?.setSearchType(IssueOpenManagerImpl.LOCAL_ALL)
            }
        }
        else
        {
            view?.setSearchType(IssueOpenManagerImpl.LOCAL_ISSUE)
        }

        view?.hideLoading()
    }

    fun prepareSubscriptions() {
        // The collector itself runs in its own CoroutineScope on Main, as built by
        // startSubscriptions.
        launchJob("KtxEventBus") { startSubscriptions(this@SearchPresenter) }
    }

    private fun startSubscriptions(presenter: SearchPresenter) = CoroutineScope(Dispatchers.Main).launch {
        //---- Event: Issue is readable -> update it in gui ---
        val readableFlow = KtxEventBus.eventsFlow.filterIsInstance<IssueEvent.IsReadable>()

        // collect keeps suspending for as long as the event bus flow stays active, handling each
        // IsReadable event in order.
        readableFlow.collect { issueEvent: IssueEvent.IsReadable ->
            Logger.debug("IssueEvent.IsReadable -> (SearchPresenter) issueId=" + issueEvent.issue.id)
            // If no view is attached, the view is null and the highlight is skipped.
            presenter.view?.highlightIssue(issueEvent.issue.id)
        }
    }

    /**
     * search for the given text in the texts of the given news items
     * results are sorted with SubIssueDateComparator
     */
    @VisibleForTesting
    suspend fun searchInNewsItems(newsItemList: List<NewsItem>, searchString: String): List<app.search.SearchResult>
    {
        val hits: MutableList<app.search.SearchResult> = arrayListOf()

        for (newsItem: NewsItem in newsItemList)
        {
            val issueDir: File = fileUtil.getIssueDirectory(newsItem.owningIssueId)
            // The text path is the issue directory, then the item's directory, then its text file
            // name, joined with the platform separator.
            val nwsFile: String = issueDir.toString() + File.separator + newsItem.directory + File.separator + newsItem.text

            // Stays empty when reading fails, so the check at the emptiness test below skips the
            // item.
            var nwsItemText = ""

            try
            {
                nwsItemText = fileUtil.readFile(nwsFile)
                // Every platform line separator becomes a space, so the snippet is one line and
                // matches can span line breaks.
                System.getProperty("line.separator")?.toRegex()?.let { nwsItemText = nwsItemText.replace(it, " ") }

                // cut the title from the beginning of the text
                val newsItemTitle: String = newsItem.title ?: ""
                // A null or empty title always passes startsWith, so the text is only stripped of
                // leading whitespace.
                if (nwsItemText.startsWith(newsItemTitle))
                {
                    // If the text is exactly the title, the remainder is empty and the full text
                    // is kept, so the title itself stays searchable.
                    val textWithoutTitle: String = nwsItemText.substring(newsItemTitle.length, nwsItemText.length)

                    // cut leading spaces from cutting the title
                    if (textWithoutTitle.isNotEmpty())
                    {
                        nwsItemText = textWithoutTitle.replaceFirst("^\\s+".toRegex(), "")
                    }

                }
            } catch (e: IOException)
            {
                // Only IOException is caught; the item is then skipped and the loop continues.
                Logger.error(e, "Search -> IO Exception reading File: $nwsFile")
            }

            if (!TextUtils.isEmpty(nwsItemText))
            {
                // Both sides are uppercased char by char, which keeps the length, so the plain
                // indexOf below acts as a case-insensitive match whose index fits the original text.
                val upcaseText: String = nwsItemText.map { it.uppercaseChar() }.joinToString("")
                val upcaseSearch: String = searchString.map { it.uppercaseChar() }.joinToString("")
                // Both strings are already uppercased, so ignoreCase is false. An empty search
                // string matches at index 0.
                val matchIndex: Int = upcaseText.indexOf(upcaseSearch, 0, false)
                if (matchIndex != -1)
                {
                    var label: String

                    // snippet of up to 90 chars before and after the match
                    val charsBefore = 90.coerceAtMost(matchIndex)
                    // The snippet window starts at the match, so a long search string uses up part
                    // of these 90 characters.
                    val charsAfter = 90

                    // Worked example: match at 200 in a 250-char text gives charsBefore 90, start
                    // 110, end 290 capped to 250. The label is "... " plus text[110,250), with no
                    // trailing dots.
                    val endIndex: Int = charsAfter + matchIndex
                    val startIndex: Int = if (matchIndex - charsBefore < 0) 0 else matchIndex - charsBefore
                    val endIndexLimit: Int = if (endIndex < nwsItemText.length) endIndex else nwsItemText.length

                    label = (if (startIndex == 0) "" else "... ") + nwsItemText.substring(startIndex, endIndexLimit)

                    // With a match at 50 in a 300-char text, the end is 140, which is below 299,
                    // so " ..." is appended. A snippet ending at length-1 or later gets no
                    // trailing dots.
                    val isLabelNotNearTheEndOfText = endIndexLimit < nwsItemText.length - 1
                    if (isLabelNotNearTheEndOfText)
                    {
                        label += " ..."
                    }

                    var newsItemTitle: String = newsItem.title ?: ""

                    // Titles longer than 80 characters are cut to 80 and marked with " ...".
                    if (newsItemTitle.length > 80)
                    {
                        newsItemTitle = newsItemTitle.substring(0, 80) + " ..."
                    }

                    var section: Section? = null
                    var subIssue: SubIssue? = null

                    // A hit is kept only if the whole chain resolves: sectionId to Section to
                    // SubIssue. A match in an item with any missing link is dropped.
                    val sectionId: String? = newsItem.sectionId
                    if (sectionId != null)
                    {
                        section = sectionDao.getSection(sectionId, newsItem.owningIssueId)
                    }

                    if (section != null)
                    {
                        subIssue = subIssueDao.getSubIssue(section.subIssueId, section.owningIssueId)
                    }

                    if (subIssue != null)
                    {
                        val issueName: String = subIssue.getIssueOrMutationName() ?: ""
                        // A sub issue without a date is shown with today's date.
                        val issueDate: LocalDate = subIssue.issueDate ?: LocalDate.now(DateUtil.zone)

                        val searchResult = app.search.SearchResult(
                            issueId = newsItem.owningIssueId,
                            title = issueName,
                            date = dateUtil.formatIssueDate(issueDate),
                            pageId = newsItem.id,
                            articleTitle = newsItemTitle,
                            snippet = label
                        )
                        // Local hits are always readable, because their text was just read from
                        // disk.
                        searchResult.isReadable = true
                        hits.add(searchResult)
                    }
                }
            }
        }

        // Sorting happens once, in place, after all items are scanned.
        hits.sortWith(SubIssueDateComparator(dateUtil))

        return hits
    }

    /**
     * convert the response of the backend archive search into search results
     */
    fun toSearchResults(archiveCriteriaResponse: ArchiveCriteriaResponse): List<app.search.SearchResult>
    {
        // A response without an article list yields an empty result.
        val articles: List<ArchiveArticle>? = archiveCriteriaResponse.archiveArticleList
        if (articles != null)
        {
            val searchResults: MutableList<app.search.SearchResult> = ArrayList(articles.size)

            for (archiveArticle: ArchiveArticle in articles)
            {
                val _date: String? = archiveArticle.issueDate
                // A missing issue date becomes an empty string instead of being formatted.
                val formattedDate: String = _date?.let { dateUtil.formatIsoDate(it) } ?: ""

                val issueTitle: String = archiveArticle.issueTitle ?: ""
                val nwsItemTitle: String = archiveArticle.newsItemTitle ?: ""
                val nwsItemText: String = archiveArticle.newsItemText ?: ""

                // Arguments are positional in the same order as the named call in
                // searchInNewsItems. The article text serves as the snippet, and the numeric ids
                // are converted with toString.
                val searchResult = app.search.SearchResult(
                    archiveArticle.issueId.toString(),
                    issueTitle,
                    formattedDate,
                    archiveArticle.newsItemId.toString(),
                    nwsItemTitle,
                    nwsItemText
                )
                // The flag is copied from the article, which startServerSearch fills from the
                // local download state.
                searchResult.isReadable = archiveArticle.isReadable
                searchResults.add(searchResult)
            }

            // Returns a copy of the built list.
            return searchResults.toMutableList()
        }
        else
        {
            return ArrayList()
        }
    }

    /**
     * search in the news items of all local issues
     */
    suspend fun startLocalAllIssuesSearch(searchQuery: String)
    {
        checkViewAttached()
        view?.showLoading()
        // Loading and search start are signalled before the database read, and the matching hide
        // and finish calls follow the results.
        view?.onSearchStarted()

        // Covers news items reachable from sections across all local issues.
        val newsItems: List<NewsItem> = dataManager.databaseHelper.getAllNewsItemsFromSections()

        val result: List<app.search.SearchResult> = searchInNewsItems(
            newsItemList = newsItems,
            searchString = searchQuery
        )
        Logger.debug("Search -> startLocalAllIssuesSearch: result=" + result)

        view?.showResults(result.toMutableList())
        view?.hideLoading()
        view?.onSearchFinished()

        // Logged after the results are shown, including when there are no hits.
        statsManager.logEvent(
            PageEventStatsWrapper(
                StatsEvent2.SearchPerformSearchLocal,
                searchQuery
            )
        )
    }

    /**
     * search in the news items of the given issue
     */
    suspend fun startLocalIssueSearch(searchQuery: String, issueId: String)
    {
        checkViewAttached()
        view?.showLoading()
        view?.onSearchStarted()

        // Only this issue's news items are searched; the rest follows the same path as the
        // all-issues search.
        val newsItems: List<NewsItem> = dataManager.databaseHelper.getNewsItemsForIssue(issueId)

        val result: List<app.search.SearchResult> =
            searchInNewsItems(newsItemList = newsItems, searchString = searchQuery)
        Logger.debug("Search -> startLocalIssueSearch: result=" + result)

        view?.showResults(result.toMutableList())
        view?.hideLoading()
        view?.onSearchFinished()

        // The issue id is logged together with the query so issue searches can be told apart from
        // global ones.
        statsManager.logEvent(
            PageEventStatsWrapper(
                StatsEvent2.SearchPerformSearchIssue,
                searchQuery,
                issueId
            )
        )
    }

    /**
     * construct archive criteria
     * /search archive using backend
     * /process and display result
     */
    suspend fun startServerSearch(
        psSearchId: String?,
        text: String,
        page: Int,
        filter: CurrentFilter
    )
    {
        // The whole method runs on Main, including the download-state lookups. Only the network
        // call at the searchArchive step moves to IO.
        withContext(Dispatchers.Main) {
            checkViewAttached()
            view?.showLoading()
            view?.onSearchStarted()

            val fromDate: String = dateUtil.formatter.format(filter.fromDate)
            val toDate: String = dateUtil.formatter.format(filter.toDate)

            // Logged on every call, so each further page also counts as an archive search.
            statsManager.logEvent(
                PageEventStatsWrapper(
                    StatsEvent2.SearchPerformSearchArchive,
                    text
                )
            )

            val archiveCriteriaRequest = ArchiveCriteriaRequest()
            val archiveCriteria = ArchiveCriteria(
                minDate = fromDate,
                maxDate = toDate,
                queryString = text
            )

            //region
            if (filter.selectedRegionShortCut != null)
            {
                // The region is sent only when a shortcut was chosen; otherwise all regions are
                // searched.
                archiveCriteria.setRegion(filter.selectedRegionShortCut)
            }

            //add psSearchID for each request against backend
            if (!TextUtils.isEmpty(psSearchId))
            {
                // The id is attached only when non-empty, so the first request goes without it.
                archiveCriteria.psSearchId = psSearchId
            }

            archiveCriteriaRequest.archiveCriteria = archiveCriteria
            archiveCriteriaRequest.page = page
            // Each request asks for a page of 15 articles, starting at the given page number.
            archiveCriteriaRequest.size = 15

            val result: RemoteResult<ArchiveCriteriaResponse> = withContext(Dispatchers.IO) {
                dataManager.searchArchive(archiveCriteriaRequest)
            }

            when (result)
            {
                is RemoteResult.Success<ArchiveCriteriaResponse> -> {

                    val criteriaResponse: ArchiveCriteriaResponse = result.data
                    Logger.debug("Search -> startServerSearch onSuccess: " + criteriaResponse.toString())

                    //check shouldShowAlreadyDownloadedIcon for each article
                    criteriaResponse.archiveArticleList?.let { list ->
                        for (archiveArticle: ArchiveArticle in list)
                        {
                            val issueId: String = archiveArticle.issueId.toString()
                            // Sets each article's readable flag from the local database before
                            // display; toSearchResults later copies this flag.
                            archiveArticle.isReadable = dataManager.databaseHelper.shouldShowAlreadyDownloadedIcon(issueId)
                        }
                    }

                    // The view may detach during the network call. In that case the results are
                    // dropped and loading is not hidden.
                    if (isViewAttached)
                    {
                        // Page 0 replaces the shown results and is the only page that signals
                        // search finished; later pages are appended.
                        if (page == 0)
                        {
                            view?.showArchiveResults(criteriaResponse)
                        }
                        else
                        {
                            view?.appendArchiveResults(criteriaResponse)
                        }

                        view?.hideLoading()
                        if (page == 0) view?.onSearchFinished()
                    }
                }

                is RemoteResult.Error -> {
                    Logger.error(result.exception, "Search -> startServerSearch onError: " + result.exception.message)
                    // On error only loading is hidden; onSearchFinished is not called and the
                    // failure is only logged.
                    view?.hideLoading()
                }
            }
        }
    }
}
