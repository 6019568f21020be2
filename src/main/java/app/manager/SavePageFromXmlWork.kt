/*
 * Saves a page together with the bookmarks already stored for its owning issue.
 */
package app.manager

import at.apa.pdfwlclient.data.model.issue.Page

internal suspend fun savePageFromXmlWork(helper: DatabaseHelper, page: Page) {
    // Bookmarks are read first so that savePage receives the issue's current bookmarks.
    val bookmarks = helper.bookmarkDao.getBookmarksByIssue(page.owningIssueId)
    helper.savePage(page, bookmarks)
}
