/*
 * Tests bookmark syncing for the sync key "anna" and then the bookmarks screen. The local sync()
 * builds a new BookmarkSyncHelper on each call, runs syncBookmarks and returns the ids passed to
 * onSyncFinished; onSyncFailed throws. The test registers the key, pushes the local bookmarks up,
 * lets a newer list on the backend replace the local one, and finally deletes through
 * BookmarksPresenter and syncs the empty list back. Every step works on the same database and
 * preferences, so each check depends on the steps before it.
 */
package app.bookmarks

import android.app.Application
import android.os.Looper
import app.manager.BackendRig
import app.network.BookmarkSyncHelper
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.api.IssueResponse
import event.RxStringMessageBus
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarksPresenterTest {
    private val rig = BackendRig()

    @After
    fun tearDown() = rig.close()

    @Test
    fun syncedBookmarksAreListedAndDeletedOnTheBackendToo() = runBlocking {
        rig.registerDevice()
        val prefs = rig.preferences
        val dateUtil = DateUtil(rig.context, prefs, rig.databaseHelper)
        // This is set only by onSyncFinished. synced!! therefore throws if syncBookmarks returns
        // without calling back.
        var synced: List<Bookmark>? = null
        // a new helper each sync, as after a restart of the app
        suspend fun sync() = BookmarkSyncHelper(rig.dataManager, prefs, dateUtil).run {
            setCallback(object : BookmarkSyncHelper.SyncCallback {
                override fun onSyncFinished(bookmarkList: List<Bookmark>) { synced = bookmarkList }
                override fun onSyncFailed() = error("sync failed")
            })
            syncBookmarks()
            synced!!.map { it.newsItemId }
        }
        // The bookmark is saved locally before any sync key exists.
        rig.databaseHelper.saveBookmark(Bookmark("n1", "Local", null))
        var registered = false
        // registered is checked right after register returns, so the lambda must have run by then.
        BookmarkSyncHelper(rig.dataManager, prefs, dateUtil).register("anna") { registered = true }
        assertEquals(true, registered)
        assertEquals("anna", prefs.syncKey)
        // the device's bookmarks stay and fill the new list; one added later survives the next sync
        assertEquals(listOf("n1"), sync())
        rig.databaseHelper.saveBookmark(Bookmark("n2", "Later", null))
        assertEquals(setOf("n1", "n2"), sync().toSet())
        // After the second sync, the backend's list for "anna" holds both local bookmarks.
        assertEquals(2, rig.backend.bookmarkLists["anna"]!!["bookmarks"]!!.jsonArray.size)

        // another device stored its list since: it replaces the local one
        rig.backend.bookmarkLists["anna"] = buildJsonObject {
            // The change time is one second ahead of now, so it is newer than anything stored
            // locally. The sync therefore takes the backend's list, and n1 and n2 disappear.
            put("id", "anna"); put("changeTime", System.currentTimeMillis() + 1000)
            put("bookmarks", JsonArray(listOf(buildJsonObject {
                put("issueId", "1001"); put("newsItemId", "n7"); put("issueDate", "2026-12-17")
            })))
        }
        assertEquals(listOf("n7"), sync())

        val view = ListView()
        val config = rig.config
        val statsManager = rig.statsManager
        val presenter = BookmarksPresenter(rig.dataManager, dateUtil, prefs, statsManager, RxStringMessageBus())
        presenter.attachView(view)
        // The presenter reads from the database, where the synced n7 entry now sits together with
        // its issue id from the backend.
        presenter.loadLocalBookmarks(false)
        assertEquals(listOf("n7"), view.shown.map { it.newsItemId })
        assertEquals("1001", view.shown.single().issueId)

        // The bookmarks are deleted first, and then the list is reloaded, which shows it empty.
        presenter.deleteBookmarks(view.shown)
        presenter.loadLocalBookmarks(true)
        assertEquals(emptyList<Bookmark>(), view.shown)
        // the screen's loading indicator is only touched on the main thread
        assertEquals(listOf(true, true, true, true), view.loadingOnMainThread)
        sync()
        // The backend list counts as empty both when it holds no entries and when it has no
        // "bookmarks" key at all.
        assertEquals(0, rig.backend.bookmarkLists["anna"]!!["bookmarks"]?.jsonArray?.size ?: 0)
    }

    /**
     * Records the last list shown, and whether each loading call ran on the main looper.
     */
    private class ListView : BookmarksView {
        var shown: List<Bookmark> = emptyList()
        val loadingOnMainThread = mutableListOf<Boolean>()
        override fun showLoading() { loadingOnMainThread += Looper.myLooper() == Looper.getMainLooper() }
        override fun hideLoading() { loadingOnMainThread += Looper.myLooper() == Looper.getMainLooper() }
        override fun showBookmarks(bookmarkList: List<Bookmark>) { shown = bookmarkList }
        override fun hideRefreshing() {}
        override fun showIssueSheet(issueResponse: IssueResponse, bookmark: Bookmark) {}
        override fun onIssueRemoved(issueId: String) {}
        override fun refreshBookmarks() {}
        override fun loadLocalBookmarks() {}
    }
}
