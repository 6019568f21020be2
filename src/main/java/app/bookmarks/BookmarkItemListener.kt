package app.bookmarks

import at.apa.pdfwlclient.data.model.Bookmark

/** What a bookmark row tells its screen: a tap, a long press, and what it asks about selection. */
interface BookmarkItemListener {
    fun onBookmarkClick(bookmark: Bookmark)
    fun onItemSelected(position: Int)
    fun onItemToggled(position: Int)
    fun isItemSelected(position: Int): Boolean
    fun isActionModeActive(): Boolean
}
