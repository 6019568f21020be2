/*
 * Stores one bookmark through the bookmark DAO and returns the Long that the DAO's insert yields.
 */
package app.manager

import at.apa.pdfwlclient.data.model.Bookmark
import logging.Logger

internal suspend fun insertBookmarkWork(bookmark: Bookmark, helper: DatabaseHelper): Long {
    Logger.verbose("DB -> insertBookmark $bookmark")
    return helper.bookmarkDao.insert(bookmark)
}
