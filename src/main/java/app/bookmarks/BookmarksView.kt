package app.bookmarks

import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.api.IssueResponse

/** What the bookmarks screen offers BookmarksPresenter. */
interface BookmarksView {
    fun showLoading()
    fun hideLoading()
    fun showBookmarks(bookmarkList: List<Bookmark>)
    fun finishRefresh()
    fun openIssue(issueResponse: IssueResponse, bookmark: Bookmark)
    fun showRegisteredMessage()
    fun markIssueReadable(issueId: String)
}
