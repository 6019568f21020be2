/*
 * Presenter for a bookmarks view. It loads stored bookmarks, marks which of their issues count as
 * readable, sorts them by date, deletes bookmarks while logging stats events, fetches an issue
 * from the backend so the view can open it, and listens on two event buses. Each suspend method
 * first requires an attached view, does its database or network work in the caller's context and
 * switches to Dispatchers.Main.immediate for its view calls. startMessageSubscription registers
 * its Rx subscription with viewDisposables and starts a coroutine job that relays issue events.
 */
package app.bookmarks

import app.config.PreferencesHelper
import app.manager.DataManager
import app.sorting.BookmarkDateComparator
import app.stats.IssueStatsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.DateUtil
import app.util.RxUtils
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import event.IssueEvent
import event.KtxEventBus
import event.RxStringMessageBus
import logging.Logger
import java.time.ZonedDateTime
import java.util.Optional
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.observers.DisposableObserver
import kotlinx.coroutines.flow.filterIsInstance
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class BookmarksPresenter(
    private val dataManager: DataManager,
    private val dateUtil: DateUtil,
    private val preferencesHelper: PreferencesHelper,
    private val statsManager: StatsManager,
    private val rxStringMessageBus: RxStringMessageBus,
) : BasePresenter<BookmarksView>() {

    /**
     * Keeps the current message bus subscription so that calling startMessageSubscription again
     * disposes the old one before subscribing anew.
     */
    private var messageDisposable: Disposable? = null

    /**
     * Loading is shown before the loop and hidden only after the deletion time is stored.
     */
    suspend fun deleteBookmarks(bookmarksToDelete: List<Bookmark>) {
        Logger.d("Bookmarks -> deleteBookmarks")
        checkViewAttached()
        withContext(Dispatchers.Main.immediate) { view?.showLoading() }
        // Each bookmark's news item is deleted and its bookmarked flag cleared; a stats event is
        // logged only when the bookmark carries an issue id.
        for (bookmark in bookmarksToDelete) {
            dataManager.databaseHelper.deleteNewsItem(bookmark.newsItemId)
            dataManager.databaseHelper.setNewsItemBookmarked(bookmark.newsItemId, false)

            bookmark.issueId?.let {
                statsManager.logEvent(
                    IssueStatsEvent(StatsEvent2.ArticleDeleteBookmark,
                        issueId = it,
                        newsItemId = bookmark.newsItemId
                    )
                )
            }
        }

        // remember when bookmarks were last deleted
        val now = ZonedDateTime.now()
        // The deletion time is stored as text formatted by dateUtil.
        preferencesHelper.setLastBookmarkDeletion(dateUtil.formatDate(now))
        withContext(Dispatchers.Main.immediate) { view?.hideLoading() }
    }

    /**
     * On success the view opens the fetched issue together with the bookmark that requested it; on
     * error the exception is logged and loading is hidden.
     */
    suspend fun getIssueFromBackendById(issueId: String, bookmark: Bookmark) {
        checkViewAttached()
        withContext(Dispatchers.Main.immediate) { view?.showLoading() }
        val result = dataManager.getIssueById(issueId)
        if (result is RemoteResult.Success) {
            val issueResponse = result.data
            Logger.d("Bookmarks -> getIssueFromBackendById: $issueResponse")
            withContext(Dispatchers.Main.immediate) {
                view?.openIssue(issueResponse, bookmark)
                view?.hideLoading()
            }
        }
        if (result is RemoteResult.Error) {
            val exception = result.exception
            withContext(Dispatchers.Main.immediate) {
                Logger.e(exception, "Bookmarks -> Error while getIssueFromBackendById")
                view?.hideLoading()
            }
        }
    }

    /**
     * During pull-to-refresh the refresh control stands in for the loading indicator, so loading
     * is shown only otherwise, and the method ends with finishRefresh instead of hideLoading.
     */
    suspend fun loadLocalBookmarks(pullToRefresh: Boolean) {
        Logger.d("Bookmarks -> loadLocalBookmarks")
        checkViewAttached()

        if (!pullToRefresh) withContext(Dispatchers.Main.immediate) { view?.showLoading() }

        val bookmarkList = dataManager.databaseHelper.getAllBookmarks().toMutableList()

        bookmarkList.forEach {
            // Each bookmark's readable flag is set from the database check for its issue id,
            // falling back to an empty string when the id is null.
            val isReadable = dataManager.databaseHelper.shouldShowAlreadyDownloadedIcon(it.issueId ?: "")
            it.readable = isReadable
        }

        // A failing comparator is logged instead of thrown, so the bookmarks still reach the view.
        try {
            Logger.d("Bookmarks -> Bookmarks sorting")
            bookmarkList.sortWith(BookmarkDateComparator(dateUtil))
        } catch (e: Exception) {
            Logger.w("Bookmarks -> Exception while sorting bookmarkList: ${e.message}")
        }

        Logger.d("Bookmarks -> loadLocalBookmarks bookmarkList=$bookmarkList")
        withContext(Dispatchers.Main.immediate) {
            view?.showBookmarks(bookmarkList)
            if (pullToRefresh) view?.finishRefresh() else view?.hideLoading()
        }
    }

    /* M E S S A G E   B U S   S U B S C R I P T I O N */

    fun startMessageSubscription() {
        RxUtils.dispose(messageDisposable)
        messageDisposable = rxStringMessageBus.messages
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Optional<String>>() {
                override fun onNext(message: Optional<String>) {
                    // Only a present value equal to this exact string triggers the message; empty
                    // values and other strings are ignored.
                    if (message.isPresent && message.get() == "MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED")
                        view?.showRegisteredMessage()
                }

                // Errors and completion are ignored, and after an error no further messages
                // arrive.
                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })

        // Adding the subscription to viewDisposables lets the base presenter dispose of it
        // together with the view's other subscriptions.
        messageDisposable?.let { viewDisposables?.add(it) }

        // Collects IsReadable events from the shared event flow and passes each issue id to the
        // view to be marked readable.
        launchJob("KtxEventBus") {
            CoroutineScope(Dispatchers.Default).launch {
                KtxEventBus.eventsFlow
                    .filterIsInstance(IssueEvent.IsReadable::class)
                    .collect { issueEvent ->
                        Logger.d("IssueEvent.IsReadable -> (BookmarksPresenter) issueId=${issueEvent.issue.id}")
                        view?.markIssueReadable(issueEvent.issue.id)
                    }
            }
        }

    }
}
