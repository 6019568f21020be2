/*
 * Saves a section together with the bookmarks currently stored for its owning issue, passing both
 * to the helper.
 */
package app.manager

import at.apa.pdfwlclient.data.model.issue.Section

internal suspend fun saveSectionFromXmlWork(helper: DatabaseHelper, section: Section) {
    val bookmarks = helper.bookmarkDao.getBookmarksByIssue(section.owningIssueId)
    helper.saveSection(section, bookmarks)
}
