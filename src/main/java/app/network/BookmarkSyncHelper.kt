package app.network

import app.config.PreferencesHelper
import app.manager.DataManager
import app.util.DateUtil

/**
 * Keeps the bookmark list of this device in step with the backend's. Built by AppModule; its
 * members join with the screens that call them (the bookmarks screen).
 */
class BookmarkSyncHelper(
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val dateUtil: DateUtil
)
