/*
 * Upserts a section, then each of its news items with their add-ons, setting each item's
 * bookmarked flag from the given bookmarks.
 */
package app.manager

import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.issue.Section
import logging.Logger

internal suspend fun saveSectionWork(section: Section, helper: DatabaseHelper, bookmarks: List<Bookmark>?) {
    Logger.verbose("DB -> saveSection: ${section.id}")
    helper.sectionDao.upsert(section)
    section.newsItemList.forEach { newsItem ->
        newsItem.bookmarked = bookmarks?.any { it.newsItemId == newsItem.id } ?: false
        helper.newsItemDao.upsert(newsItem)
        helper.addonDao.upsertAll(newsItem.addOnList)
    }
}
