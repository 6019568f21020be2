/*
 * Upserts a page, then each of its news items and each of its blocks along with their add-ons,
 * marking a news item as bookmarked when a given bookmark refers to it.
 */
package app.manager

import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.issue.Page
import logging.Logger

internal suspend fun savePageWork(page: Page, helper: DatabaseHelper, bookmarks: List<Bookmark>?) {
    Logger.verbose("DB -> savePage: ${page.id}")
    helper.pageDao.upsert(page)

    page.newsItemList.forEach { newsItem ->
        newsItem.bookmarked = bookmarks?.any { it.newsItemId == newsItem.id } ?: false
        helper.newsItemDao.upsert(newsItem)
        helper.addonDao.upsertAll(newsItem.addOnList)
    }
    page.blockList.forEach { block ->
        helper.blockDao.upsert(block)
        helper.addonDao.upsertAll(block.addOnList)
    }
}
