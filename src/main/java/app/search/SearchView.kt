package app.search

import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.search.CurrentFilter
import base.BaseView

/**
 * The search screen as SearchPresenter drives it: the search type (one issue, all local issues or
 * the archive), the filter with its region groups, local results, archive result pages, the issue
 * of a chosen result, and issues that became readable.
 */
interface SearchView : BaseView {

    fun showLoading()

    fun hideLoading()

    fun setSearchType(searchType: Int)

    fun setFilter(regionGroupList: List<RegionGroupWithRegions>, defaultFilters: CurrentFilter)

    fun onSearchStarted()

    fun onSearchFinished()

    fun showResults(results: MutableList<SearchResult>)

    fun showArchiveResults(archiveCriteriaResponse: ArchiveCriteriaResponse)

    fun appendArchiveResults(archiveCriteriaResponse: ArchiveCriteriaResponse)

    fun showIssue(issue: IssueResponse, result: SearchResult)

    fun highlightIssue(issueId: String)
}
