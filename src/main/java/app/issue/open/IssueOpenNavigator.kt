/*
 * Turns each IssueOpenActivityCallback event from the issue-loading flow into UI on one Activity:
 * alert dialogs, snackbars, bottom sheets, or a started reader or player Activity. Most dialog
 * events come with continuation lambdas, and each such button goes through a private helper that
 * only invokes the matching lambda, so the loading flow, not this class, decides what happens
 * next. handleActivityResult feeds back into that flow by calling issueOpenManager.loadIssue with
 * this navigator as callback, so a retried load reports to the same UI. Dialogs and activity
 * starts use Android UI APIs, so these callbacks need to arrive on the main thread.
 */
package app.issue.open

import android.app.Activity
import android.content.DialogInterface
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity
import at.apa.pdfwlclient.whitelabel.R
import app.util.SnackbarHelper
import event.RxAudioPlayerBus
import logging.Logger

/**
 * activity is the context for every dialog, string lookup and intent; issueOpenManager is used
 * only by handleActivityResult, and rxAudioPlayerObjectBus is only handed through to the audio
 * playlist screen.
 */
class IssueOpenNavigator(
    private val activity: Activity,
    private val issueOpenManager: IssueOpenManager,
    private val rxAudioPlayerObjectBus: RxAudioPlayerBus
) : IssueOpenActivityCallback {

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {

    }

    /**
     * Like the helpers below, this ignores dialog and which and only runs the given lambda; the
     * extra parameters just match the shape of a dialog click listener.
     */
    private fun confirmDeleteBookmark(callback: () -> Unit, dialog: DialogInterface, which: Int) {
        callback()
    }

    private fun confirmDeviceLimit(confirmCallback: () -> Unit, dialog: DialogInterface, which: Int) {
        confirmCallback()
    }

    private fun cancelDeviceLimit(cancelCallback: () -> Unit, dialog: DialogInterface, which: Int) {
        cancelCallback()
    }

    private fun runOpenOutdatedIssue(
        openOutdatedLocalIssueCallback: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        openOutdatedLocalIssueCallback()
    }

    private fun runUpdateLocalIssue(updateLocalIssue: () -> Unit, dialog: DialogInterface, which: Int) {
        updateLocalIssue()
    }

    private fun acceptDownloadSize(
        openIssueDetailsCallback: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        openIssueDetailsCallback()
    }

    private fun declineDownloadSize(
        cancelOpenIssueBtnCallback: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        cancelOpenIssueBtnCallback()
    }

    /**
     * If deleteClickedNewsItem == true, the appendix text is added to the not found message
     */
    override fun showDeleteBookmarks(
        deleteCount: Int,
        deleteClickedNewsItem: Boolean,
        onDelete: () -> Unit
    ) {
        Logger.debug("IssueOpen: showDeleteBookmarkDialog(deleteCount: $deleteCount, deleteClickedNewsItem: $deleteClickedNewsItem)")
        // The count is formatted as a string into the resource text, so a deleteCount of 3 inserts
        // "3". The dialog is not cancelable, so onDelete runs only when the user taps OK.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(
                String.format(
                    activity.getString(R.string.update_issue_delete_bookmark_not_found),
                    deleteCount.toString()
                ).let {
                    if (deleteClickedNewsItem)
                        it + " " + activity.getString(R.string.update_issue_delete_bookmark_not_found_appendix)
                    else
                        it
                }

            )
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, which ->
                confirmDeleteBookmark(onDelete, dialog, which)
            }
            .create()
            .show()
    }

    override fun onAudioPlayer(
        issueId: String,
        newsItemId: String,
        audioPlayerObject: AudioPlayerObject
    ) {
        Logger.debug("IssueOpen: openAccessibilityAudioPlayer(issueId: $issueId, newsItemId: $newsItemId)")
        // Opens the playlist in Accessibility mode with newsItemId preselected and autoStart set,
        // so playback starts without a further tap.
        AudioTTSPlaylistActivity.start(
            activity = activity,
            type = AudioTTSPlaylistActivity.TTSType.Accessibility,
            issueId = issueId,
            audioPlayerObject = audioPlayerObject,
            rxAudioPlayerObjectBus = rxAudioPlayerObjectBus,
            selectedNewsItemId = newsItemId,
            autoStart = true
        )
    }

    /**
     * Start AccessibilityIssueActivity
     */
    override fun onMissingNewsItem(issueId: String) {
        Logger.debug("IssueOpen: openAccessibilityIssue(issueId: $issueId)")
        // Only issueId is passed; no result is expected back from that screen.
        activity.startActivity(AccessibilityIssueActivity.newIntent(activity, issueId))
    }

    override fun showDownloadSizeWarning(
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        onAccept: () -> Unit,
        onDecline: () -> Unit
    ) {
        Logger.debug("IssueOpen: showDownloadSizeWarningDialog(issueDetailsResponseWrapper: $issueDetailsResponseWrapper)")
        // With an integer zipBytes, both divisions truncate: 5,500,000 bytes gives 5371 after the
        // first and 5 after the second. No space is added before the second resource string, so
        // that text must supply its own leading spacing.
        val warningText =
            activity.getString(R.string.error_issuesize_warning_dialog_text_a) + " " + (issueDetailsResponseWrapper.issue.zipBytes / 1024 / 1024) + activity.getString(
                R.string.error_issuesize_warning_dialog_text_b
            )

        // Not cancelable, so back or an outside tap cannot close it; only Download runs onAccept
        // and only Cancel runs onDecline.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(warningText)
            .setCancelable(false)
            .setPositiveButton(R.string.download) { dialog, which ->
                acceptDownloadSize(onAccept, dialog, which)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                declineDownloadSize(onDecline, dialog, which)
            }
            .create().show()
    }

    override fun onLocalIssueFound(
        onUpdateLocalIssue: () -> Unit,
        onOpenOutdatedLocalIssue: () -> Unit
    ) {
        Logger.debug("IssueOpen: showUpdatedIssueVersionDialog()")
        // Not cancelable: the user must pick update, which runs onUpdateLocalIssue, or keep old,
        // which runs onOpenOutdatedLocalIssue.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.update_issue_dialog_text)
            .setTitle(R.string.update_issue_dialog_header)
            .setCancelable(false)
            .setPositiveButton(R.string.update_issue_dialog_update) { dialog, which ->
                runUpdateLocalIssue(onUpdateLocalIssue, dialog, which)
            }
            .setNegativeButton(R.string.update_issue_dialog_keepold) { dialog, which ->
                runOpenOutdatedIssue(onOpenOutdatedLocalIssue, dialog, which)
            }
            .create().show()
    }

    override fun dismissLoading() {
        Logger.debug("IssueOpen: closeIssueBottomSheet()")

        // Does nothing if the activity is not an AppCompatActivity. The tag is looked up first in
        // the activity's own fragment manager, then in the child manager of each top-level
        // fragment; deeper nesting is not searched.
        if (activity is AppCompatActivity) {
            val existingFragment = activity.supportFragmentManager.findFragmentByTag("IssueBottomSheetFragment_FLAG")
            if (existingFragment != null && existingFragment is IssueBottomSheetFragment) {
                Logger.debug("IssueOpen: closeIssueBottomSheet() via activity/supportFragmentManager")
                existingFragment.dismiss()
                return;
            }

            // forEach is inline, so the return inside the lambda leaves dismissLoading itself and
            // stops after the first sheet dismissed.
            activity.supportFragmentManager.fragments.forEach {
                // Reading childFragmentManager on a fragment that is not added can throw, so such
                // fragments are skipped with a warning.
                if (it.isAdded) {
                    val existingFragment = it.childFragmentManager.findFragmentByTag("IssueBottomSheetFragment_FLAG")
                    if (existingFragment != null && existingFragment is IssueBottomSheetFragment) {
                        Logger.debug("IssueOpen: closeIssueBottomSheet() via fragment/childFragmentManager")
                        existingFragment.dismiss()
                        return;
                    }
                } else {
                    Logger.warn("IssueOpen: closeIssueBottomSheet(): do not call, fragment is not added!")
                }
            }
        }
    }

    override fun onError(error: IssueError) {
        Logger.debug("IssueOpen: showErrorMessage(error: $error)")
        when (error) {
            is IssueError.NoNetwork -> {
                // Precondition: for NoNetwork the activity must be a BaseActivity, otherwise this
                // cast throws ClassCastException. NotFound and Message only need a plain Activity
                // for their snackbars.
                val activity = activity as BaseActivity
                val fragmentManager = activity.supportFragmentManager
                OfflineInfoBottomSheetFragment.newInstance().show(fragmentManager, "IssueOpen")
            }
            is IssueError.NotFound ->
                SnackbarHelper.makeFromResource(activity, R.string.error_issuenotavailable).show()
            is IssueError.Message ->
                SnackbarHelper.makeFromText(activity, error.message).show()
        }
    }

    override fun onOpenPdf(issueId: String, pageIdToOpen: String?, pagePositionToOpen: Int?) {
        Logger.debug("IssueOpen: openPdfReader(issueId: $issueId, pageIdToOpen: $pageIdToOpen, pagePositionToOpen: $pagePositionToOpen)")
        // A null pagePositionToOpen is passed on as -1.
        activity.startActivity(
            PDFReaderActivity.newIntent(
                activity,
                issueId,
                pageIdToOpen,
                pagePositionToOpen ?: -1

            )
        )
    }

    override fun onEnsureDeviceLimit(
        onEnsureDeviceLimit: () -> Unit,
        onCancel: () -> Unit
    ) {
        Logger.debug("IssueOpen: showDeviceLimitDialog()")
        // Unlike the other dialogs this one is cancelable, so dismissing it with back or an
        // outside tap runs neither onEnsureDeviceLimit nor onCancel.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(activity.getString(R.string.error_subscriptionusedontoomanydevices))
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { dialog, which ->
                confirmDeviceLimit(onEnsureDeviceLimit, dialog, which)
            }
            .setNegativeButton(R.string.no) { dialog, which ->
                cancelDeviceLimit(onCancel, dialog, which)
            }
            .create()
            .show()
    }

    override fun onOpenArticle(
        issueId: String,
        newsItemToOpen: String?,
        isHtmlOnly: Boolean,
        showEPaperButton: Boolean
    ) {
        Logger.debug("IssueOpen: openArticleReader(issueId: $issueId, newsItemToOpen: $newsItemToOpen, isHtmlOnly: $isHtmlOnly, showEPaperButton: $showEPaperButton)")
        // newsItemToOpen may be null and is passed to the intent unchanged.
        activity.startActivity(
            ArticleReaderActivity.newIntent(
                context = activity,
                issueId = issueId,
                newsItemToOpen = newsItemToOpen,
                isHtmlOnly = isHtmlOnly,
                showEpaperButton = showEPaperButton
            )
        )
    }

    override fun onNotEnoughDownloadSpace() {
        Logger.debug("IssueOpen: showNotEnoughDownloadSpaceDialog()")
        // Purely informational: no callback is given, and OK only dismisses the dialog.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.error_not_enough_free_space_dialog_text)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, which ->
                dismissDialog(dialog, which)
            }
            .create().show()
    }

    /**
     * Suspends because loadIssue suspends, so it must be called from a coroutine.
     */
    suspend fun handleActivityResult(result: ActivityResult) {
        Logger.debug("handleOnActivityResultForIssueOpening(${result.resultCode},${result.data}")
        // Only these three result codes lead to a reload; any other code is ignored.
        if (
            result.resultCode == 3081
            || result.resultCode == AuthActivity.RESULT_WEB_LOGIN
            || result.resultCode == 3080
        ) {
            // Nothing happens if the result has no data or no BUNDLE_ISSUE_ID extra. articleId is
            // null when BUNDLE_NEWSITEM_ID is absent, and invalidAboHandler is null, so the
            // retried load runs without that handler.
            result.data?.getStringExtra("BUNDLE_ISSUE_ID")?.also {
                issueOpenManager.loadIssue(
                    issueId = it,
                    issueOpenMetaData = IssueOpenMetaData(
                        articleId = result.data?.getStringExtra("BUNDLE_NEWSITEM_ID")
                    ),
                    issueOpenActivityCallback = this@IssueOpenNavigator,
                    invalidAboHandler = null
                )
            }
        }
    }
}
