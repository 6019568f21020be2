/*
 * Starts a bookmark sync for the user id stored in preferences, handing the sync helper a handler
 * to call with the result.
 */
package app.issue.open

import at.apa.pdfwlclient.data.model.api.BookmarkList

class AuthorizedBookmarksLambda(private val manager: IssueOpenManagerImpl) {
    suspend operator fun invoke() {
        manager.bookmarkSyncHelper.syncBookmarks(
                manager.preferencesHelper.getUserId(), BookmarkRegisteredLambda(manager)
        )
    }
    class BookmarkRegisteredLambda(private val manager: IssueOpenManagerImpl) {
        /**
         * The bookmark list is unused; only a fixed message goes on the bus.
         */
        suspend operator fun invoke(it: BookmarkList) {
            manager.rxStringMessageBus.send("MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED")
        }
    }
}
