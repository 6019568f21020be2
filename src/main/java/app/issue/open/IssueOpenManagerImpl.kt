/*
 * Opens an issue the user clicked. A downloaded issue opens at once in the article, PDF or
 * accessibility reader. Otherwise the server's list of earlier versions is checked against local
 * issues, then the issue details are fetched; when authorized, a download starts and the issue
 * opens once it is reported readable. Two pieces of shared state tie the steps together:
 * lastClickedIssueId decides whether a readable issue may still open, and openingIssueIds blocks a
 * repeat request for an id that is in flight, so each exit has to release it. User choices (update
 * a local copy, accept a large download, confirm the device limit, delete lost bookmarks) go to
 * the callback as lambdas that resume the flow on new coroutines, and an OAuth2 failure restarts
 * the whole open once.
 */
package app.issue.open

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import app.manager.getPreviousIssueIds
import app.stats.ArticleStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.FileUtil
import app.util.logVerbose
import audio.AudioPlayerHelper
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.data.remote.remoteResult
import connectivity.NetworkHelper
import event.IssueEvent
import event.KtxEventBus
import event.RxStringMessageBus
import garraro.IssueDownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.network.BookmarkSyncHelper
import notification.NotificationUtil
import java.io.IOException
import java.net.UnknownHostException
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds no coroutine scope of its own. Every lambda handed to the callback starts a new
 * CoroutineScope on Main or IO, so work resumed from a user choice is not cancelled with the
 * caller's scope. context is used only to build the accessibility audio player object.
 */
class IssueOpenManagerImpl(
    private val context: Context,
    private val downloadManager: DownloadManager,
    private val dataManager: DataManager,
    private val assetsHelper: AppConfig,
    private val preferencesHelper: PreferencesHelper,
    private val fileUtil: FileUtil,
    private val loginHelper: LoginHelper,
    private val bookmarkSyncHelper: BookmarkSyncHelper,
    private val networkHelper: NetworkHelper,
    private val statsManager: StatsManager,
    private val accessibilityHelper: AccessibilityHelper,
    private val notificationUtil: NotificationUtil,
    private val rxStringMessageBus: RxStringMessageBus,
    private val audioPlayerHelper: AudioPlayerHelper
) : IssueOpenManager {
    /**
     * Set by the OAuth2 retry path while its retry runs, read in onNotAuthorized, and reset
     * when the retry returns or by onNotAuthorized.
     */
    private var skipAutoLogout = false

    /**
     * Id of the issue the user most recently asked for. onIssueReadable opens an issue only if
     * this equals the clicked id or the readable issue's id. onAuthorized moves it to a returned
     * id, forwardOpenOutdatedLocalIssue moves it to the local previous id, and a declined size
     * warning clears it.
     */
    val lastClickedIssueId = AtomicReference("")
    /**
     * Ids with an open in progress. Only loadIssue adds to it, and it clears the set first, so
     * after each add it holds just the latest id. The set is synchronized because lambdas remove
     * ids from coroutines on IO and Main threads.
     */
    val openingIssueIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /**
     * Entry point of the open flow, and also re-entered by the OAuth2 retry and after a local
     * update. A downloaded issue goes straight to openWithContentType. Otherwise the
     * getPreviousIssueIds result decides: a local earlier version offers update-or-open-old to the
     * callback (a background download instead deletes it and fetches details), no local version
     * fetches details, and a failed call goes to handleIssueOpenFailure.
     */
    @SuppressLint("CheckResult")
    override suspend fun loadIssue(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        issueOpenActivityCallback: IssueOpenActivityCallback?,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?
    ) {

        // Set before the duplicate check, so even a dropped repeat click counts as the latest
        // click. onIssueReadable later compares against this value and drops opens that do not
        // match it.
        lastClickedIssueId.set(issueId)

        Logger.debug("IssueOpen -> openIssue($issueId) - issueOpenMetaData:$issueOpenMetaData, invalidAboHandler:$invalidAboHandler)")

        // A repeat request for an id already in progress returns here without any callback, and
        // the first request runs on.
        if (openingIssueIds.contains(issueId)) {
            Logger.debug("IssueOpen -> openIssue($issueId) - Issue is already being requested")
            return
        }
        // Clearing first drops the guard of any other issue still in flight, so a click on a
        // second issue is not blocked by the first. For example, with {"a"} in progress, a click
        // on "b" leaves {"b"}.
        openingIssueIds.clear()
        openingIssueIds.add(issueId)

        // The spinner stays until a later step hides it with show=false: openWithContentType, a
        // failure handler, onNotAuthorized or a declined dialog.
        showCenterSpinner(issueId, true)

        // A downloaded issue skips the server entirely. openWithContentType also releases the id
        // from openingIssueIds.
        val isIssueDownloaded = dataManager.databaseHelper.isIssueDownloaded(issueId)
        if(isIssueDownloaded) {
            openWithContentType(issueId, issueOpenMetaData, issueOpenActivityCallback)
            return
        }

        // Success and Error are each handled by one of the two checks below.
        val previousIssueIdsRequest = remoteResult { dataManager.getPreviousIssueIds(issueId) }
        if (previousIssueIdsRequest is RemoteResult.Success) {

            // previousEntry.first is the server's whole list of earlier ids and second is the
            // local one that was found. The update choice deletes all of first, while opening the
            // outdated copy works with second.
            findLocalPreviousIssue(previousIssueIdsRequest.value)?.let { previousEntry ->
                Logger.debug("IssueOpen -> openIssue($issueId) - Found local previous issue")
                if (!issueOpenMetaData.isFromBackgroundDownload()) {
                    // Neither lambda runs here; onLocalIssueFound decides. Each lambda first
                    // removes issueId from openingIssueIds, so until one runs, a repeat click on
                    // the same id is ignored by the duplicate check.
                    issueOpenActivityCallback?.onLocalIssueFound(
                        onUpdateLocalIssue(
                            issueId,
                            previousEntry.first,
                            this,
                            issueOpenMetaData,
                            invalidAboHandler,
                            issueOpenActivityCallback
                        ),
                        forwardOpenOutdatedLocalIssue(
                            issueId,
                            this,
                            previousEntry.second,
                            issueOpenMetaData,
                            issueOpenActivityCallback
                        )
                    )
                } else {
                    Logger.debug("IssueOpen -> openIssue($issueId) - Found local previous issue, but coming from background download -> deleting previous issues")

                    // Marked before deletion, as in onUpdateLocalIssue, so deleteIssues acts on
                    // these ids and findLocalPreviousIssue skips them from now on. A background
                    // download never asks the callback for a choice.
                    previousEntry.first.forEach { dataManager.databaseHelper.setIssueMarkedForDeletion(it, true) }
                    dataManager.deleteIssues(previousEntry.first)
                    doIssueDetails(issueId, issueOpenMetaData, invalidAboHandler, issueOpenActivityCallback)
                }
            } ?: run {
                Logger.debug("IssueOpen -> openIssue($issueId) - Did not found local previous issue")

                doIssueDetails(issueId, issueOpenMetaData, invalidAboHandler, issueOpenActivityCallback)
            }
        }

        // When the previous-ids call fails, the open ends here and details are never requested.
        if (previousIssueIdsRequest is RemoteResult.Error) {
            Logger.warn(
                previousIssueIdsRequest.value,
                "IssueOpen -> openIssue($issueId): getPreviousIssueIds call failed."
            )
            handleIssueOpenFailure(previousIssueIdsRequest.value, issueId,
                issueOpenMetaData, issueOpenActivityCallback, invalidAboHandler)
        }
    }

    /**
     * Walks local issue ids in database order and returns the first one contained in list and not
     * marked for deletion (an update's earlier version being deleted is no longer offered), paired
     * with the whole list. For example, list ["a","b"] with local ["x","b"] gives (["a","b"],
     * "b"). It is null for an empty list or no overlap.
     */
    private suspend fun findLocalPreviousIssue(list: List<String>): Pair<List<String>, String>? {
        // Both database reads run on IO. One isIssueMarkedForDeletion query runs per local id
        // tested, stopping at the first match.
        return withContext(Dispatchers.IO){
            dataManager.databaseHelper.getListOfIssueIds().firstOrNull { list.contains(it) && !dataManager.databaseHelper.isIssueMarkedForDeletion(it) }?.let {
                Pair(
                    list,
                    it
                )
            }
        }
    }

    /**
     * Shared by the previous-ids call in loadIssue and the details call in doIssueDetails.
     */
    private suspend fun handleIssueOpenFailure(
        throwable: Throwable,
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        issueOpenActivityCallback: IssueOpenActivityCallback?,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?
    ) {
        // Releasing the id and hiding the spinner first lets the user retry the same issue.
        // Throwables other than the two handled types are reported to the callback as a message.
        openingIssueIds.remove(issueId)
        showCenterSpinner(issueId, false)

        // Only the OAuth2 branch can restart the flow. The other branches end it with an error or
        // a dialog on the callback.
        when (throwable) {
            is RetrofitException -> handleRetrofitException(
                issueId,
                throwable,
                issueOpenActivityCallback
            )

            is OAuth2ApiException -> handleOauth2ApiException(
                issueId,
                issueOpenMetaData,
                invalidAboHandler, issueOpenActivityCallback
            )

            else -> {
                issueOpenActivityCallback?.dismissLoading()
                issueOpenActivityCallback?.onError(IssueError.Message(throwable.message ?: "Unknown Error"))
            }
        }
    }

    /**
     * Retries the whole open with skipAutoLogout set, so a not-authorized answer on the retry does
     * not log the user out. The flag stays true until the retry returns, and an OAuth2 failure
     * during the retry ends the open without another retry.
     */
    private suspend fun handleOauth2ApiException(
        issueId: String, issueOpenMetaData: IssueOpenMetaData,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?,
        issueOpenActivityCallback: IssueOpenActivityCallback?
    ) {
        Logger.debug("IssueOpen -> handleOauth2ApiException($issueId), issueOpenMetaData: $issueOpenMetaData)")
        // Because loadIssue runs inline, true here means this failure came from inside the retry
        // started below. The open then ends with only dismissLoading.
        if (skipAutoLogout) {
            issueOpenActivityCallback?.dismissLoading()
            return
        }
        skipAutoLogout = true
        // Without this removal, loadIssue would stop at its duplicate check and the retry would do
        // nothing.
        openingIssueIds.remove(issueId)
        loadIssue(issueId, issueOpenMetaData, issueOpenActivityCallback, invalidAboHandler)
        // Reset only after the retry has fully returned, which includes a reset done by
        // onNotAuthorized during the retry. A retry that ends in a dialog or a started download
        // has returned by this point, so later callbacks see false.
        skipAutoLogout = false
    }

    /**
     * Maps a failed HTTP call to callback results: an unknown host gives NoNetwork, a 403 is read
     * from its error body (device-limit dialog or server message), a 404 gives NotFound, and a 422
     * gives the first detail message. Any other kind or code is only logged.
     */
    private fun handleRetrofitException(
        issueId: String,
        error: RetrofitException,
        issueOpenActivityCallback: IssueOpenActivityCallback?
    ) {
        Logger.error(error, "IssueOpen -> handleRetrofitException($issueId)")

        // Only an unknown host counts as offline. Other network causes fall through to the
        // status-code checks below.
        if (error.kind == RetrofitException.Kind.NETWORK && error.cause is UnknownHostException) {
            issueOpenActivityCallback?.onError(IssueError.NoNetwork)
            return
        }

        if (error.response?.code() == 403) {
            try {
                // An IOException while reading the body lands in the catch below, which shows a
                // generic 403 message.
                val errorResponse = error.errorBody()
                // The device-limit case hands the user two lambdas: confirm runs
                // ensureAboDeviceLimit on IO, and cancel logs out.
                if (errorResponse?.error == "forbidden_devicelimit") {
                    Logger.error(error, "IssueOpen -> handleRetrofitException($issueId) - forbidden_device_limit")

                    issueOpenActivityCallback?.onEnsureDeviceLimit(
                        onEnsureDeviceLimitConfirmed(issueId, this),
                        onEnsureDeviceLimitCanceled(issueId, this))
                } else {
                    issueOpenActivityCallback?.onError(IssueError.Message(errorResponse?.message ?: "Unknown Error 403"))
                }
            } catch (exception: IOException) {
                Logger.error(
                    exception,
                    "IssueOpen -> handleRetrofitException($issueId) - Parsing error body of failed"
                )
                issueOpenActivityCallback?.dismissLoading()
                issueOpenActivityCallback?.onError(IssueError.Message("Unknown Error 403"))
            }
        } else if (error.response?.code() == 404) {
            Logger.error(
                error,
                "IssueOpen -> handleRetrofitException($issueId) - Error response code is 404"
            )
            issueOpenActivityCallback?.dismissLoading()
            issueOpenActivityCallback?.onError(IssueError.NotFound)
        } else if (error.response?.code() == 422) {
            Logger.error(
                error,
                "IssueOpen -> handleRetrofitException($issueId) - Error response code is 422"
            )
            issueOpenActivityCallback?.dismissLoading()
            // Only the first detail's message is shown. A missing body, details or message gives
            // "Unknown Error 422".
            issueOpenActivityCallback?.onError(IssueError.Message((error.errorBody()?.details?.firstOrNull()?.message?:("Unknown Error 422"))))
        }
    }


    /**
     * The returned lambda launches ensureAboDeviceLimit on a new IO scope, so the caller returns
     * at once. This path does not reopen the issue.
     */
    private fun onEnsureDeviceLimitConfirmed(
        issueId: String,
        manager: IssueOpenManagerImpl
    ): () -> Unit {
        return {
            Logger.debug("IssueOpen -> handleRetrofitException($issueId) - Ensure device limit selected in dialog")
            CoroutineScope(Dispatchers.IO).launch {
                manager.ensureAboDeviceLimit()
            }
        }
    }

    /**
     * Cancelling logs out with both flags false, the same call as the automatic logout in
     * onNotAuthorized.
     */
    private fun onEnsureDeviceLimitCanceled(
        issueId: String,
        manager: IssueOpenManagerImpl
    ): () -> Unit {
        return {
            Logger.debug("IssueOpen -> handleRetrofitException($issueId) - Ensure device limit dialog canceled")
            manager.loginHelper.logout(false, false)
        }
    }


    /**
     * Compares free space with the zip size plus a 20 MB reserve. For zipBytes 50_000_000 the
     * threshold is 50_000_000 + 20 × 1024 × 1024 = 70_971_520 bytes. Multiplying by 1024L keeps
     * the product in Long.
     */
    private fun isNotEnoughDownloadSpace(
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper
    ): Boolean {
        return fileUtil.availableSpace() < run { issueDetailsResponseWrapper.issue.zipBytes + FREE_SPACE_LIMIT_IN_MB * 1024L * 1024L }
    }


    /**
     * For an authorized details response, decides whether to download now, warn about the size,
     * refuse for lack of space, or stop because a background download finds the issue already
     * present. The no-space exit clears the spinner and id itself, while the size warning leaves
     * both to its lambdas.
     */
    private suspend fun onAuthorized(
        clickedIssueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        issueOpenActivityCallback: IssueOpenActivityCallback?
    ) {

        Logger.debug("IssueOpen -> onAuthorized($clickedIssueId)")

        // No URLs means nothing can be downloaded, and this is reported as NotFound, just like a
        // 404.
        if (issueDetailsResponseWrapper.downloadUrls.isNullOrEmpty()) {
            Logger.warn("IssueOpen -> onAuthorize($clickedIssueId) - no downloadUrls")

            openingIssueIds.remove(clickedIssueId)
            showCenterSpinner(clickedIssueId, false)
            issueOpenActivityCallback?.onError(IssueError.NotFound)
            return
        }

        // The details call can answer with a different issue than the one clicked. The returned id
        // becomes the last clicked id so onIssueReadable still accepts it, and the clicked id is
        // released from openingIssueIds.
        if (clickedIssueId != issueDetailsResponseWrapper.issue.issueId) {
            Logger.debug("IssueOpen -> onAuthorized($clickedIssueId) - issueDetails call has given back another issueId, replacing last clicked issue id with ${issueDetailsResponseWrapper.issue.issueId}")
            openingIssueIds.remove(clickedIssueId)
            lastClickedIssueId.set(issueDetailsResponseWrapper.issue.issueId)
        }

        var shouldStartDownload = false
        // The space and size checks apply only to user opens. A background download skips them.
        if(!issueOpenMetaData.isFromBackgroundDownload()) {
            if (isNotEnoughDownloadSpace(issueDetailsResponseWrapper)) {
                Logger.debug("IssueOpen -> onAuthorized($clickedIssueId) -> isNotEnoughDownloadSpace()")
                // loadIssue showed the spinner under the clicked id, so when the response returned
                // another id, both spinners must be hidden.
                showCenterSpinner(issueDetailsResponseWrapper.issue.issueId, false)
                if (clickedIssueId != issueDetailsResponseWrapper.issue.issueId) {
                    showCenterSpinner(clickedIssueId, false)
                }

                // When the ids differ, the clicked id was already removed above, and removing it
                // again does nothing.
                openingIssueIds.remove(clickedIssueId)
                issueOpenActivityCallback?.onNotEnoughDownloadSpace()
            } else if (shouldWarnAboutDownloadSize(issueDetailsResponseWrapper)) {
                Logger.debug("IssueOpen -> onAuthorized($clickedIssueId) -> shouldWarnAboutDownloadSize()")
                issueOpenActivityCallback?.showDownloadSizeWarning(
                    issueDetailsResponseWrapper,
                    onDownloadSizeWarningPositive(
                        clickedIssueId,
                        this,
                        issueOpenMetaData,
                        issueDetailsResponseWrapper,
                        issueOpenActivityCallback
                    ),
                    onDownloadSizeWarningNegative(
                        clickedIssueId,
                        this,
                        issueDetailsResponseWrapper
                    )
                )
            } else {
                shouldStartDownload = true
            }
        } else {
            Logger.debug("IssueOpen -> onAuthorized($clickedIssueId) - Is background download via push (issue: $clickedIssueId)")
            // Checked with the returned id, since that is the issue that would be downloaded.
            if(dataManager.databaseHelper.isIssueDownloaded(issueDetailsResponseWrapper.issue.issueId)) {
                Logger.warn("IssueOpen -> Push -> BackgroundPushWorker Issue (${issueDetailsResponseWrapper.issue.issueId}): already downloaded -> stop")
                // The device-limit check still runs on this early exit.
                checkAboDeviceLimitOnLogin()
                return
            }
            shouldStartDownload = true
        }

        // Skipped when space is missing, a size warning is shown or the issue is already downloaded
        if(shouldStartDownload) {
            startDownload(
                issueOpenMetaData, clickedIssueId,
                issueDetailsResponseWrapper, issueOpenActivityCallback
            )
        }
        // Reached on every path through this method except the no-URLs exit and the early
        // background return, which calls it itself. It runs after a download was started or a
        // dialog was shown.
        checkAboDeviceLimitOnLogin()
    }

    /**
     * Runs only when getStringValue returns a non-empty string. The check is launched on a fresh
     * IO scope, and ensureAboDeviceLimit only logs its result.
     */
    private fun checkAboDeviceLimitOnLogin() {
        if (preferencesHelper.getStringValue().isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                ensureAboDeviceLimit()
            }
        }
    }

    /**
     * Accepting the warning starts the same download as the direct path, on a new IO scope. The
     * spinner and the openingIssueIds entry from loadIssue are still in place at that point.
     */
    private fun onDownloadSizeWarningPositive(
        clickedIssueId: String,
        manager: IssueOpenManagerImpl,
        issueOpenMetaData: IssueOpenMetaData,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        issueOpenActivityCallback: IssueOpenActivityCallback?
    ): () -> Unit {
        return {
            Logger.debug("IssueOpen -> onAuthorized($clickedIssueId) - showDownloadSizeWarningDialog: onPositiveButtonClick")
            CoroutineScope(Dispatchers.IO).launch {
                manager.startDownload(
                    issueOpenMetaData, clickedIssueId,
                    issueDetailsResponseWrapper, issueOpenActivityCallback
                )
            }
        }
    }

    /**
     * Declining undoes what loadIssue set up: spinners are hidden for both ids and the returned id
     * is released. When the returned id differs from the clicked one, onAuthorized has already
     * released the clicked id.
     */
    private fun onDownloadSizeWarningNegative(
        clickedIssueId: String,
        manager: IssueOpenManagerImpl,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper
    ): () -> Unit {
        return {
            Logger.debug("IssueOpen -> onAuthorized($clickedIssueId) - showDownloadSizeWarningDialog: onNegativeButtonClick")
            manager.showCenterSpinner(issueDetailsResponseWrapper.issue.issueId, false)
            if (clickedIssueId != issueDetailsResponseWrapper.issue.issueId) {
                manager.showCenterSpinner(clickedIssueId, false)
            }

            manager.openingIssueIds.remove(issueDetailsResponseWrapper.issue.issueId)
            // Clearing the last clicked id makes onIssueReadable drop any later open for either
            // id.
            manager.lastClickedIssueId.set(null)

        }
    }

    /**
     * Gate between a finished parse and opening the reader. Either id may match because
     * onAuthorized can replace lastClickedIssueId with the server's id: the user clicks "a", the
     * server returns "b", lastClicked becomes "b", and issue.id "b" passes. On a mismatch, such as
     * another click in the meantime, the method only logs.
     */
    private suspend fun onIssueReadable(
        issue: Issue,
        issueOpenMetaData: IssueOpenMetaData,
        clickedIssueId: String,
        issueOpenActivityCallback: IssueOpenActivityCallback?
    ) {
        //Last clicked issue has to be equal to the issue coming from backend
        if (lastClickedIssueId.get() == clickedIssueId || lastClickedIssueId.get() == issue.id) {
            Logger.debug("IssueOpen -> onIssueReadable(${issue.id}) - Last clicked issue is equal to the issue to be opened")
            openWithContentType(issue.id, issueOpenMetaData, issueOpenActivityCallback)
            return
        }
        Logger.debug("IssueOpen -> onIssueReadable(${issue.id}) - Last clicked issue (${lastClickedIssueId}) is not equal to the issue to be opened (${issue.id}), cancel issue opening")
    }

    /**
     * Handles a details response without authorization. It logs a stats event, may log the user
     * out, hands the issue and abo error codes to the handler, and ends the open.
     */
    private fun onNotAuthorized(
        issueId: String,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        onInvalidAboException: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?
    ) {

        Logger.debug("IssueOpen -> onNotAuthorized($issueId)")
        Logger.logVerbose("IssueOpen -> onNotAuthorized($issueId), issueDetailsResponseWrapper: $issueDetailsResponseWrapper)")
        statsManager.logEventWithIssueResponse(StatsEvent2.IssueNotAuthorized, issueDetailsResponseWrapper.issue)


        if (loginHelper.isLoggedIn()) {
            val shouldAutoLogout: Boolean
            // A logged-in user is auto-logged out unless the OAuth2 retry is running, or both
            // isNoAutologoutForConfirmedAboUser and isSettingsShowPoweredBy are true.
            if (skipAutoLogout) {
                shouldAutoLogout = false
            } else if (!assetsHelper.isNoAutologoutForConfirmedAboUser
                || !preferencesHelper.isSettingsShowPoweredBy()
            ) {
                shouldAutoLogout = true
            } else {
                shouldAutoLogout = false
            }

            if (shouldAutoLogout) {
                Logger.debug("IssueOpen -> onNotAuthorized($issueId) - Auto-logout user")
                loginHelper.logout(false, false)
            } else {
                Logger.debug("IssueOpen ->  onNotAuthorized($issueId) - Do not auto-logout user")
            }
        }


        // The handler receives skipAutoLogout before the reset below, so it sees true when the
        // failure came from the OAuth2 retry.
        onInvalidAboException?.invoke(
            issueDetailsResponseWrapper.issue,
            AboErrorWrapper(
                issueDetailsResponseWrapper.aboResultCode,
                issueDetailsResponseWrapper.aboCustomerErrorCode,
                issueDetailsResponseWrapper.aboErrorMessage
            ),
            skipAutoLogout
        )


        // Cleared here as well as in handleOauth2ApiException, so a not-authorized result uses up
        // the retry's exemption from auto-logout.
        skipAutoLogout = false
        showCenterSpinner(issueId, false)

        openingIssueIds.remove(issueId)
    }

    /**
     * Needs a news item id; without one, the callback is told which issue lacks it. An audio
     * player object is built for that item and passed on only when both the object and the
     * callback are non-null; otherwise a warning is logged.
     */
    private suspend fun openInAccessibilityMode(
        issueId: String,
        newsItemIdToOpen: String?,
        issueOpenActivityCallback: IssueOpenActivityCallback?
    ) {
        if (newsItemIdToOpen.isNullOrEmpty()) {
            issueOpenActivityCallback?.onMissingNewsItem(issueId)
            return
        }

        val audioPlayerObject = audioPlayerHelper.createAudioPlayerObjectForAccessibilityMode(
            context,
            issueId,
            newsItemIdToOpen
        )

        if (audioPlayerObject != null && issueOpenActivityCallback != null) {
            issueOpenActivityCallback.onAudioPlayer(
                issueId,
                newsItemIdToOpen, audioPlayerObject
            )
        } else {
            Logger.warn("IssueOpen -> openInAccessibilityMode issueId=$issueId -> audioPlayerObject is null")
        }
    }

    companion object {
        /**
         * Reserve in MB that isNotEnoughDownloadSpace keeps free beyond the zip size.
         */
        private const val FREE_SPACE_LIMIT_IN_MB = 20

        /** Download size above which a warning is shown, in bytes */
        private const val OPEN_ISSUE_DOWNLOAD_WARNING_LIMIT_IN_BYTES = 20971520

        /** Search types: the server archive, all local issues, one local issue. */
        const val GLOBAL_ARCHIVE = 0
        const val LOCAL_ALL = 1
        const val LOCAL_ISSUE = 2
    }

    /**
     * Lambda for the choice to update a local earlier version. It deletes all previous ids and
     * then runs loadIssue again, which now finds no unmarked local version and goes on to fetch
     * details.
     */
    private fun onUpdateLocalIssue(
        issueId: String,
        previousIssueIds: List<String>,
        manager: IssueOpenManagerImpl,
        issueOpenMetaData: IssueOpenMetaData,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?,
        issueOpenActivityCallback: IssueOpenActivityCallback?

    ): () -> Unit {

        return {
            Logger.debug("IssueOpen -> openIssue($issueId) - onUpdateLocalIssue()")
            // Released first, so the second loadIssue run is not stopped by its duplicate check.
            manager.openingIssueIds.remove(issueId)

            CoroutineScope(Dispatchers.Main).launch {
                // Delete all previous issue ids (triggerIssueDelete takes only those marked for deletion)
                previousIssueIds.forEach { manager.dataManager.databaseHelper.setIssueMarkedForDeletion(it, true) }
                if (previousIssueIds.isNotEmpty()) {
                    manager.dataManager.deleteIssues(previousIssueIds, 0L)
                }
                withContext(Dispatchers.Main) {
                    openWithContentTypeAfterUpdate(
                        issueId, issueOpenMetaData, invalidAboHandler,
                        issueOpenActivityCallback
                    )
                }
            }
        }
    }

        /**
         * Restarts the whole flow for issueId with the original handler and callback.
         */
        private suspend fun openWithContentTypeAfterUpdate(
            issueId: String,
            issueOpenMetaData: IssueOpenMetaData,
            invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?,
            issueOpenActivityCallback: IssueOpenActivityCallback?
        ) {
            loadIssue(issueId, issueOpenMetaData, issueOpenActivityCallback, invalidAboHandler)
        }

        /**
         * Lambda for the choice to keep the outdated local copy. It releases the clicked id,
         * points lastClickedIssueId at the local previous id, hides the clicked spinner and
         * fetches details for the previous id.
         */
        private fun forwardOpenOutdatedLocalIssue(
            issueId: String,
            manager: IssueOpenManagerImpl,
            previousIssueId: String,
            issueOpenMetaData: IssueOpenMetaData,
            issueOpenActivityCallback: IssueOpenActivityCallback?
        ): () -> Unit {

            return {
                Logger.debug("IssueOpen -> openIssue($issueId) - onOpenOutdatedLocalIssue()")
                manager.openingIssueIds.remove(issueId)
                // Without this, a later readable event for the previous id would fail the check in
                // onIssueReadable, since the clicked id was the new one.
                manager.lastClickedIssueId.set(previousIssueId)

                manager.showCenterSpinner(issueId, false)


                CoroutineScope(Dispatchers.Main).launch {
                    manager.onOpenOutdatedLocalIssue(
                        previousIssueId,
                        issueOpenMetaData,
                        issueOpenActivityCallback
                    )
                }
            }
        }

        /**
         * Runs the details flow for the previous id with a null invalid-abo handler, so a
         * not-authorized answer reaches no handler. The previous id was never added to
         * openingIssueIds.
         */
        private suspend fun onOpenOutdatedLocalIssue(
            previousIssueId: String,
            issueOpenMetaData: IssueOpenMetaData,
            issueOpenActivityCallback: IssueOpenActivityCallback?
        ) {
            doIssueDetails(previousIssueId, issueOpenMetaData, null, issueOpenActivityCallback)
        }

        private fun shouldWarnAboutDownloadSize
                    (issueDetailsResponseWrapper: IssueDetailsResponseWrapper): Boolean {
        // A warning is shown only if isSettingsShowLockArticleReader is set, the device is
        // online, and zipBytes exceeds the limit from getDownloadWarningLimit. That call is given 20971520
        // bytes, which is 20 × 1024 × 1024.
        return (preferencesHelper.isSettingsShowLockArticleReader()
            && networkHelper.isOnline() &&
                    issueDetailsResponseWrapper.issue.zipBytes > preferencesHelper.getDownloadWarningLimit(
            OPEN_ISSUE_DOWNLOAD_WARNING_LIMIT_IN_BYTES.toLong()
        ))
    }

        /**
         * Spinner state is not kept here. It is sent as an IssueEvent.CenterSpinner on KtxEventBus
         * to whoever collects that bus.
         */
        private fun showCenterSpinner(issueId: String, show: Boolean) {
            Logger.debug("IssueOpen -> showCenterSpinner ($issueId): show=$show")
            KtxEventBus.send(IssueEvent.CenterSpinner(issueId, show))
        }

    /**
     * Moves the bookmarks of oldIssueId onto matching news items of the new issue, then continues
     * to onIssueReadable. Bookmarks with no match are first offered to the user for deletion.
     */
    @SuppressLint("CheckResult")
    private suspend fun changeBookmarksIfIssueIsUpdated(issue: Issue,
                                                oldIssueId: String,
                                                issueOpenMetaData: IssueOpenMetaData,
                                                issueOpenActivityCallback: IssueOpenActivityCallback?
    ) {
        val issueId = issue.id
        Logger.debug("IssueOpen -> changeBookmarksIfIssueIsUpdated issueId=$issueId, oldIssueId=$oldIssueId")

        val newsItems = dataManager.databaseHelper.getNewsItemsFromSectionsOfIssue(issueId)
        // An issue without news items ends here with the spinner hidden, no open and no callback.
        if (newsItems.isEmpty()) {
            Logger.warn("IssueOpen -> changeBookmarksIfIssueIsUpdated: newsItems are empty")
            showCenterSpinner(issueId, false)
            return
        }

        // Meta data pointing to the new id of the article that was to be opened
        var updatedMetaData: IssueOpenMetaData? = null

        val bookmarksToDeleteIds = ArrayList<String>()

        val bookmarks = dataManager.databaseHelper.getBookmarksForIssue(oldIssueId)
        // Starts true and turns false once the bookmark for the article to open (the meta data's
        // articleId) is found and moved. The value is passed to showDeleteBookmarks.
        var isLastBookmarkProcessed = true

        for (bookmark in bookmarks) {
            val oldBookmarkId = bookmark.newsItemId
            val newsItem = newsItems
                .firstOrNull {
                    // Items match when title and lead joined with a comma equal the bookmark's
                    // name and lead joined the same way, and the first match wins. For example,
                    // title "A", lead "B" matches name "A", lead "B". Title "A,", lead "B" also
                    // matches name "A", lead ",B", since both give "A,,B".
                    it.title + "," + it.lead == bookmark.newsItemName + "," + bookmark.newsItemLead
                }

            Logger.debug(
                "IssueOpen -> changeBookmarksIfIssueIsUpdated oldBookmarkId=$oldBookmarkId, " +
                        "newsItemId=${newsItem?.id}, tempNewsItemId=${issueOpenMetaData.articleId}"
            )

            if (newsItem != null) {
                // When the moved bookmark is the article to open, the meta data is copied with the
                // new news item id, so the reader opens that article under its new id.
                if (oldBookmarkId == issueOpenMetaData.articleId) {
                    updatedMetaData = issueOpenMetaData.copy(articleId = newsItem.id)
                    isLastBookmarkProcessed = false
                }

                bookmark.issueId = newsItem.owningIssueId
                bookmark.newsItemId = newsItem.id
                bookmark.pageId = newsItem.pageId

                dataManager.databaseHelper.apply {
                    // The bookmark is saved with its new ids first, then the old news item row is
                    // removed by the old id.
                    saveBookmark(bookmark)
                    deleteNewsItem(oldBookmarkId)
                }

                Logger.debug("IssueOpen -> changeBookmarksIfIssueIsUpdated updated: ${bookmark.newsItemId}")
            } else {

                Logger.debug("IssueOpen -> changeBookmarksIfIssueIsUpdated not found: ${bookmark.newsItemId}")
                bookmarksToDeleteIds += bookmark.newsItemId
            }

        }

        if (bookmarksToDeleteIds.isNotEmpty()) {
            Logger.debug("IssueOpen -> changeBookmarksIfIssueIsUpdated(): show deleteBookmarks dialog")

            // The open waits on the user here. The lambda deletes the unmatched bookmarks and then
            // continues to onIssueReadable; if it never runs, this path does not open the issue.
            issueOpenActivityCallback?.showDeleteBookmarks(bookmarksToDeleteIds.size, isLastBookmarkProcessed,
                deleteBookmarksAndContinue(bookmarksToDeleteIds,
                    issue, updatedMetaData ?: issueOpenMetaData, issueId, issueOpenActivityCallback))
            return
        }

        Logger.debug("IssueOpen -> changeBookmarksIfIssueIsUpdated($issueId): no bookmarks to delete")
        // issueId is passed as the clicked id, so onIssueReadable accepts the issue when
        // lastClickedIssueId equals the new id.
        onIssueReadable(issue, updatedMetaData ?: issueOpenMetaData, issueId, issueOpenActivityCallback)

    }

    private fun deleteBookmarksAndContinue(
        bookmarksToDeleteIds: ArrayList<String>, issue: Issue,
        articleMetaData: IssueOpenMetaData,
        issueId: String, issueOpenActivityCallback: IssueOpenActivityCallback?
    ): () -> Unit {
        // Deletion runs before onIssueReadable, so the reader never shows the removed bookmarks.
        return {
            // Launched on Main in a new scope. The delete call and onIssueReadable run in order
            // inside it.
            CoroutineScope(Dispatchers.Main).launch {
                dataManager.databaseHelper.deleteBookmarks(bookmarksToDeleteIds)
                onIssueReadable(
                    issue, articleMetaData,
                    issueId, issueOpenActivityCallback
                )
            }
        }
    }

        /**
         * Called from loadIssue, the background-delete path and onOpenOutdatedLocalIssue. Its
         * errors go through the same handleIssueOpenFailure as the previous-ids call.
         */
        @SuppressLint("CheckResult")
        private suspend fun doIssueDetails(issueId: String,
                                            issueOpenMetaData: IssueOpenMetaData,
                                            invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?,
                                            issueOpenActivityCallback: IssueOpenActivityCallback?) {

            Logger.debug("IssueOpen -> doIssueDetails($issueId) - issueOpenMetaData: $issueOpenMetaData)")

            // The details request runs on IO. An authorized result proceeds to the download
            // decision, and an unauthorized one goes to onNotAuthorized.
            val issueDetailsRequest = withContext(Dispatchers.IO) {
                dataManager.getIssueDetails(issueId, loginHelper)
            }

            if(issueDetailsRequest is RemoteResult.Success) {
                Logger.logVerbose("IssueOpen -> doIssueDetails($issueId) - Issue details response: ${issueDetailsRequest.value}")
                // A success with isAuthorized false is not treated as an error; it goes to the abo
                // handling in onNotAuthorized.
                if (issueDetailsRequest.value.isAuthorized) {
                    onAuthorized(issueId, issueOpenMetaData,
                        issueDetailsRequest.value, issueOpenActivityCallback)
                } else {
                    onNotAuthorized(issueId, issueDetailsRequest.value, invalidAboHandler)
                }


            }

            if (issueDetailsRequest is RemoteResult.Error) {
                Logger.warn(
                    issueDetailsRequest.value,
                    "IssueOpen -> doIssueDetails($issueId): Issue details call failed."
                )
                handleIssueOpenFailure(issueDetailsRequest.value, issueId, issueOpenMetaData,
                    issueOpenActivityCallback, invalidAboHandler)
            }
        }

        /**
         * The result is only logged. Both success and failure end here without a callback or a
         * retry.
         */
        private suspend fun ensureAboDeviceLimit() {
            Logger.debug("IssueOpen -> ensureAboDeviceLimit()")
            dataManager.checkAboDeviceLimit().apply {
                if(this is RemoteResult.Success) {
                    Logger.debug("IssueOpen -> ensureAboDeviceLimit() - onComplete")
                }
                if(this is RemoteResult.Error) {
                    Logger.error(
                        value,
                        "IssueOpen -> ensureAboDeviceLimit() - There was an error"
                    )
                }

            }
        }


        /**
         * Picks the reader for a downloaded issue. The article reader is used when an articleId is
         * given, the issue has no PDF content type, or it has HTML articles and HTML is the
         * preferred viewer; the PDF reader is used otherwise. When
         * isEpaperTwoPagesOnPhoneLandscape is set, the accessibility reader is used instead.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        suspend fun openWithContentType(
            issueId: String, issueOpenMetaData: IssueOpenMetaData,
            issueOpenActivityCallback: IssueOpenActivityCallback?
        ) {
            Logger.debug("IssueOpen -> openWithContentType($issueId), issueOpenMetaData: $issueOpenMetaData)")

            // Released before the background check, so a background download also frees its id.
            openingIssueIds.remove(issueId)

            // A background download stops here, with no stats, no reader and no spinner change.
            if(issueOpenMetaData.isFromBackgroundDownload()) {
                return
            }

            statsManager.logEvent(
                ArticleStatsWrapper(
                    StatsEvent2.IssueOpen,
                    issueId
                )
            )


            // The content type is checked by substring, so any type string containing "PDF" counts
            // as having a PDF.
            val isHtmlOnly =
                !(dataManager.databaseHelper.getIssueContentType(issueId).contains("PDF"))
            val isHtmlArticle: Boolean =
                    dataManager.databaseHelper.hasHtmlArticles(issueId)
            // Example: HTML articles are present and the preferred viewer is
            // "PREFERRED_VIEWER_TYPE_HTML". This gives true even when the issue has a PDF, which
            // sends it to the article reader.
            val preferredReaderTypeArticle =
                (isHtmlArticle
                        && preferencesHelper.getPreferredViewerType(assetsHelper.getDefaultViewerType()) == "PREFERRED_VIEWER_TYPE_HTML")

            Logger.debug(
                "IssueOpen -> openWithContentType($issueId) - isHtmlOnly:$isHtmlOnly, preferredReaderTypeArticle: $preferredReaderTypeArticle"
            )

            showCenterSpinner(issueId, false)
            if (!preferencesHelper.isEpaperTwoPagesOnPhoneLandscape()) {
                if (!issueOpenMetaData.articleId.isNullOrEmpty() || isHtmlOnly || preferredReaderTypeArticle) {
                    Logger.debug("IssueOpen -> openWithContentType($issueId) - open in article reader")
                    val articleId =
                        if (!issueOpenMetaData.articleId.isNullOrEmpty()) issueOpenMetaData.articleId else
                            preferencesHelper.getTitle(
                                "HTML",
                                issueId
                            )

                    // onOpenArticle gets isHtmlOnly and its negation, so exactly one of the two
                    // flags is true.
                    issueOpenActivityCallback?.onOpenArticle(
                        issueId, articleId, isHtmlOnly, !isHtmlOnly
                    )
                } else {
                    Logger.debug("IssueOpen -> openWithContentType($issueId) - open in pdf reader")
                    val pdfId =
                        if (!issueOpenMetaData.pdfId.isNullOrEmpty())
                            issueOpenMetaData.pdfId else preferencesHelper.getTitle(
                            "PDF",
                            issueId
                        )

                    // pageNumber is passed as given, whether or not a pdfId was supplied.
                    val pageNumber = issueOpenMetaData.pageNumber
                    issueOpenActivityCallback?.onOpenPdf(issueId, pdfId, pageNumber)
                }
            } else {
                // The accessibility reader waits for the full download. When the download is
                // incomplete, this returns without opening and without dismissLoading, with the
                // spinner already hidden above.
                if (dataManager.databaseHelper.isIssueFullyDownloaded(issueId)) {
                    Logger.debug("IssueOpen -> openWithContentType($issueId) - open in accessibility reader")
                    openInAccessibilityMode(
                        issueId,
                        issueOpenMetaData.articleId,
                        issueOpenActivityCallback
                    )
                } else {
                    Logger.debug("IssueOpen -> openWithContentType($issueId): Issue is not fully downloaded and user enabled accessibility mode - wait for issue fully downloaded")
                    return
                }
            }

            // dismissLoading is skipped on the accessibility path.
            if (!preferencesHelper.isEpaperTwoPagesOnPhoneLandscape()) {
                issueOpenActivityCallback?.dismissLoading()
            }
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        suspend fun startDownload(
            articleMetaData: IssueOpenMetaData,
            clickedIssueId: String,
            issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
            issueOpenActivityCallback: IssueOpenActivityCallback?
        ) {
            Logger.debug("IssueOpen -> startDownload($clickedIssueId) with issueOpenMetaData: $articleMetaData, clickedIssueId: $clickedIssueId")
            Logger.logVerbose("IssueOpen -> startDownload($clickedIssueId) issueDetailsResponseWrapper: $issueDetailsResponseWrapper")
            accessibilityHelper.dismiss()

            // The issue opens once IssueParser reports it readable (its first pages parsed); a background
            // download opens nothing there but frees its id. A stopped download (the issue deleted) ends the
            // wait; a failed one is only paused and may be resumed.
            CoroutineScope(Dispatchers.Main).launch(start = CoroutineStart.UNDISPATCHED) {
                val issueId = issueDetailsResponseWrapper.issue.issueId
                // Starting UNDISPATCHED runs this block on the current thread until it suspends in
                // first, so it is already waiting on eventsFlow before downloadManager.start below
                // runs. The wait is keyed to the returned id, not the clicked one: the first
                // IsReadable event for it, or its stop event, ends the wait.
                val event = KtxEventBus.eventsFlow.first { it is IssueEvent.IsReadable && it.issue.id == issueId ||
                    it == IssueDownloadManager.stopDownloadEvent(issueId) }
                // A stop event opens nothing. IsReadable still has to pass the lastClickedIssueId
                // check.
                if (event is IssueEvent.IsReadable) onIssueReadable(event.issue, articleMetaData, clickedIssueId, issueOpenActivityCallback)
            }
            DownloadStart(
                issueDetailsResponseWrapper,
                articleMetaData.isFromBackgroundDownload()
            ).run {
                // The lambda passed to start only dismisses loading. The open itself waits on the
                // collector above.
                downloadManager.start(this)
                { issueOpenActivityCallback?.dismissLoading() }
            }
        }
}
