package app.manager

import at.apa.pdfwlclient.data.model.Bookmark
import gd.a_2

internal suspend fun insertBookmarkWork(bookmark: Bookmark, helper: DatabaseHelper): Long {
    a_2.a.p("DB -> insertBookmark $bookmark")
    // This is a plain insert, not an upsert, and returns the DAO's Long.
    return helper.bookmarkDao.insert(bookmark)
}
