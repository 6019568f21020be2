package app.network

import app.config.PreferencesHelper
import app.manager.DataManager
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.api.BookmarkList
import at.apa.pdfwlclient.data.model.api.BookmarkListEntry
import logging.Logger

/**
 * Keeps the bookmark list of this device in step with the backend's. Built by AppModule; the
 * bookmarks screen registers the user's list (its id becomes the sync key), syncs and unregisters.
 * A sync sends the local list with the change time seen at the last sync: when the backend's list
 * changed since (on another device), the backend answers its own list and that one replaces the
 * local bookmarks; otherwise the local list is stored on the backend.
 */
class BookmarkSyncHelper(
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val dateUtil: DateUtil
) {
    interface SyncCallback {
        fun onSyncFinished(bookmarkList: List<Bookmark>)
        fun onSyncFailed()
    }

    private var callback: SyncCallback? = null

    fun setCallback(callback: SyncCallback?) {
        this.callback = callback
    }

    /** The backend's change time of the synced list; 0 when it can't be read. */
    suspend fun getChangeTime(): Long = try {
        dataManager.getBookmarkListChangeTime(preferencesHelper.syncKey).changeTime
            .also { Logger.d("BookmarkSync -> changeTime=$it") }
    } catch (e: Exception) {
        Logger.e(e, "BookmarkSync -> getChangeTime failed")
        0L
    }

    suspend fun register(userName: String, onRegistered: () -> Unit) {
        try {
            val list = dataManager.registerDeviceForBookmarkList(userName) ?: return
            preferencesHelper.syncKey = list.id ?: userName
            preferencesHelper.bookmarkChangeTime = list.changeTime
            onRegistered()
        } catch (e: Exception) {
            Logger.e(e, "BookmarkSync -> register failed")
        }
    }

    suspend fun unregister(userName: String) {
        try {
            dataManager.unregisterDeviceForBookmarkList(preferencesHelper.deviceId, preferencesHelper.syncKey.ifEmpty { userName })
            preferencesHelper.syncKey = ""
        } catch (e: Exception) {
            Logger.e(e, "BookmarkSync -> unregister failed")
        }
    }

    /** Forgets this device's bookmarks and its bookmark list (the device id they belonged to is gone). */
    suspend fun clearBookmarks() {
        preferencesHelper.syncKey = ""
        dataManager.databaseHelper.deleteAllBookmarks()
    }

    suspend fun syncBookmarks() {
        val db = dataManager.databaseHelper
        try {
            val local = db.getAllBookmarks()
            val sent = BookmarkList(preferencesHelper.syncKey, preferencesHelper.bookmarkChangeTime,
                local.map { BookmarkListEntry(it.issueId ?: "", it.newsItemId, it.issueDate) })
            val answer = dataManager.syncBookmarkList(sent) ?: throw IllegalStateException("empty answer")
            preferencesHelper.bookmarkChangeTime = answer.changeTime
            val localById = local.associateBy { it.newsItemId }
            val remoteIds = answer.bookmarks.map { it.newsItemId }.toSet()
            local.filter { it.newsItemId !in remoteIds }.forEach { db.deleteNewsItem(it.newsItemId) }
            answer.bookmarks.filter { it.newsItemId !in localById }.forEach { entry ->
                val newsItem = db.getNewsItem(entry.newsItemId, entry.issueId)
                db.saveBookmark(Bookmark(entry.newsItemId, newsItem?.title, newsItem?.lead).apply {
                    issueId = entry.issueId
                    issueDate = entry.issueDate
                    pageId = newsItem?.pageId
                })
            }
            callback?.onSyncFinished(db.getAllBookmarks())
        } catch (e: Exception) {
            Logger.e(e, "BookmarkSync -> sync failed")
            callback?.onSyncFailed()
        }
    }
}
