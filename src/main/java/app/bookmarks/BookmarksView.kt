package app.bookmarks

import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.api.IssueResponse

/**
 * What the bookmarks screen offers BookmarksPresenter. The presenter's names for finishing a
 * refresh, opening an unreadable bookmark's issue, a newly readable issue and a finished sync
 * registration lead to what the screen does for them.
 */
interface BookmarksView {
    fun showLoading()
    fun hideLoading()
    fun showBookmarks(bookmarkList: List<Bookmark>)
    fun hideRefreshing()
    fun showIssueSheet(issueResponse: IssueResponse, bookmark: Bookmark)
    fun onIssueRemoved(issueId: String)
    fun refreshBookmarks()
    fun loadLocalBookmarks()

    fun finishRefresh() = hideRefreshing()
    fun openIssue(issueResponse: IssueResponse, bookmark: Bookmark) = showIssueSheet(issueResponse, bookmark)
    fun markIssueReadable(issueId: String) = loadLocalBookmarks()
    fun showRegisteredMessage() = refreshBookmarks()
}
