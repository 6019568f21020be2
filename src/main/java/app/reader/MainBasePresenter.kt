/*
 * Loads dashboard widget configs, single issues and sub-issues through DataManager in suspend
 * functions, and forwards bus messages to the attached IssueListView. The data calls run on the
 * caller's coroutine context, and each function switches to Dispatchers.Main only to touch the
 * view or start an activity. Every RemoteResult is split into Success, whose value is cast to the
 * expected type, or Error, which is logged and sometimes shown. The two issue loaders call
 * checkViewAttached first and wrap their work in showLoading and hideLoading.
 */
package app.reader

import android.app.Activity
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.whitelabel.R
import event.RxStringMessageBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.manager.DataManager
import app.util.RxUtils
import logging.Logger
import java.util.Optional

class MainBasePresenter(
    private val dataManager: DataManager,
    private val rxStringMessageBus: RxStringMessageBus
) : BasePresenter<IssueListView>() {

    /**
     * Holds the current message-bus subscription so that a later subscribeToMessageBus call can
     * dispose it before replacing it.
     */
    private var subscription: Disposable? = null

    /**
     * Opens the grid shelf only when the lookup succeeds and the config has a categoryId; a null
     * categoryId does nothing, and an error is only logged.
     */
    suspend fun getDashboardWidgetConfigByKey(activity: Activity, key: String) {
        val result: RemoteResult<*> = dataManager.getDashboardWidgetConfig(key)

        if (result is RemoteResult.Success<*>) {
            val dashboardWidgetConfig = result.value as DashboardWidgetConfig
            dashboardWidgetConfig.categoryId?.let {
                val categoryId = it.toInt()
                Logger.d("deeplink -> onDeepLink, getDashboardWidgetConfigByKey $key -> open Gridshelf")
                // Only the activity start is moved to the main thread, because the fetch above may
                // run elsewhere.
                withContext(Dispatchers.Main) {
                    GridShelfActivity.start(activity, categoryId, dashboardWidgetConfig.title, true, false)
                }
            }
        }

        if (result is RemoteResult.Error) {
            val error = result.exception
            Logger.e(error, "Error while getting DashboardWidgetConfigByKey")
        }
    }

    /**
     * Picks one lookup: a non-empty issueId wins over mutationShortCut, and with both empty no
     * request is made. pageId, newsItemId and pagePosition are used only when the issue is shown.
     */
    suspend fun getIssueFromBackendById(
        issueId: String?,
        pageId: String?,
        newsItemId: String?,
        mutationShortCut: String?,
        date: String?,
        pagePosition: Int
    ) {
        Logger.d(
            "getIssueFromBackendById -> issueId=$issueId, pageId=$pageId, newsItemId=$newsItemId, mutationShortCut=$mutationShortCut, date=$date"
        )

        checkViewAttached()
        withContext(Dispatchers.Main) {
            getView()?.showLoading()
        }

        var responseResult: RemoteResult<*>? = null

        if (issueId.isNullOrEmpty() && mutationShortCut.isNullOrEmpty()) {
            // Missing parameters, so we don't need to check the API
            responseResult = null
        } else if (!issueId.isNullOrEmpty()) {
            responseResult = dataManager.getIssueById(issueId)
        } else if (!mutationShortCut.isNullOrEmpty()) {
            // A null date is sent as an empty string. For example, issueId "" with shortcut "W"
            // and date null calls getIssueByMutation("W", "") and then loads the id it returns.
            val mutationResult: RemoteResult<*> = dataManager.getIssueByMutation(mutationShortCut, date.orEmpty())

            // Error is wrapped again so that the single result check below handles both paths in
            // the same way.
            responseResult = when (mutationResult) {
                is RemoteResult.Success<*> -> {
                    // The mutation lookup returns a numeric issue id, which is truncated to Int
                    // and then turned into a String for getIssueById; for example, 1234L becomes
                    // "1234".
                    val issueIdFromMutation = (mutationResult.value as Number).toInt()
                    dataManager.getIssueById(issueIdFromMutation.toString())
                }
                is RemoteResult.Error -> RemoteResult.Error(mutationResult.exception)
            }
        }

        withContext(Dispatchers.Main) {
            // null here means no parameters were given, so loading is hidden without any error
            // message.
            if (responseResult == null) {
                Logger.w("getIssueFromBackendById -> lacks valid parameters")
                getView()?.hideLoading()
                return@withContext
            }

            if (responseResult is RemoteResult.Success<*>) {
                val singleIssue = responseResult.value as IssueResponse
                Logger.d("getIssueFromBackendById -> $singleIssue")
                getView()?.showIssue(singleIssue, pageId, newsItemId, pagePosition)
                getView()?.hideLoading()
            }

            // Every error type gets the same "issue not available" text.
            if (responseResult is RemoteResult.Error) {
                val error = responseResult.exception
                Logger.e(error, "getIssueFromBackendById -> Error while getIssueFromBackendById")
                getView()?.hideLoading()
                getView()?.showErrorMessage(R.string.error_issuenotavailable);
            }
        }
    }

    /**
     * Fills in per-item flags before the main-thread switch, so the database check runs on the
     * caller's context. Each sub-issue copies its purchase state from the main issue.
     */
    suspend fun getSubIssues(mainIssue: IssueResponse) {
        checkViewAttached()

        withContext(Dispatchers.Main) {
            getView()?.showLoading()
        }

        val result: RemoteResult<*> = dataManager.fetchSubIssues(mainIssue.issueId)

        if (result is RemoteResult.Success<*>) {
            val issues = result.value as List<IssueResponse>
            for (item in issues) {
                item.isReadable = dataManager.databaseHelper.shouldShowAlreadyDownloadedIcon(item.issueId)
                item.isAlreadyPurchased = mainIssue.isAlreadyPurchased
            }

            // An empty result leaves the earlier subIssues in place, but the empty list is still
            // passed to the view.
            if (issues.isNotEmpty()) {
                mainIssue.subIssues = issues
            }

            withContext(Dispatchers.Main) {
                Logger.log("getSubIssues onNext: $issues")
                getView()?.showIssues(issues, mainIssue)
                getView()?.hideLoading()
            }
        }

        if (result is RemoteResult.Error) {
            val error = result.exception
            withContext(Dispatchers.Main) {
                getView()?.hideLoading()
                // Only a RetrofitException gets a network-error display; other errors just hide
                // loading and are logged.
                if (error is RetrofitException) {
                    getView()?.showNetworkError(error)
                }
                Logger.d("getSubIssues exception: ${error.message}")
            }
        }
    }

    /**
     * Subscribes on the IO scheduler and delivers messages on the Android main thread, so the view
     * calls in onNext stay on the UI thread.
     */
    fun subscribeToMessageBus() {
        checkViewAttached()
        RxUtils.dispose(subscription)
        subscription = rxStringMessageBus
            .observe()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Optional<String>>() {
                override fun onComplete() {
                    // no-op
                }

                // Errors are ignored, so the subscription ends without any notice to the view.
                override fun onError(e: Throwable) {
                    // no-op
                }

                override fun onNext(message: Optional<String>) {
                    // Messages are handled only if they are present and the view is attached;
                    // otherwise clear() is skipped.
                    if (message.isPresent && isViewAttached()) {
                        Logger.d("rxStringMessageBus: ${message.get()}")

                        if (message.get().contains("MESSAGE_ABOCODE_CONSUMED")) {
                            // "MESSAGE_ABOCODE_CONSUMED#Code ok" splits into two parts and shows
                            // "Code ok"; a message with a second "#" gives three parts and shows
                            // nothing.
                            val stringParts: List<String> = message.get().split("#")
                            if (stringParts.size == 2) {
                                getView()?.showInfoMessage(stringParts[1])
                            }
                        } else if (message.get() == "MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED") {
                            getView()?.let { view ->
                                view.showInfoMessage(view.getContext().resources.getString(R.string.bookmarks_sync_notification_text))
                            }
                        } else {
                            getView()?.showMessage(message.get())
                        }

                        // Runs after any handled message, including an ABOCODE message that
                        // displayed nothing.
                        rxStringMessageBus.clear()
                    }
                }
            })
        // Also added to viewDisposables, alongside the view's other subscriptions.
        subscription?.let { viewDisposables?.add(it) }
    }
}
