/*
 * Drives a debug screen for one issue. getIssue shows a loading state, then either builds an Issue
 * with a single SubIssue from the API response, when the database has no downloaded copy, or loads
 * the stored issue and overlays the response's active flag and visibility date, before handing it
 * to the view. toggleIssueActiveStatus asks for confirmation in a dialog. Confirming disables the
 * given button, calls the data manager on an IO coroutine, then switches to the main thread to
 * update the view and post an IssueEvent.ActiveStatus on success, or to report the error on
 * failure. View calls use safe calls, so they are skipped when no view is set.
 */
package app.debuginfo

import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.manager.DataManager
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.whitelabel.R
import event.IssueEvent
import event.KtxEventBus
import logging.Logger
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugInfoScreenPresenter(private val dataManager: DataManager) : BasePresenter<DebugInfoView>() {
    
    /**
     * Runs entirely in the caller's coroutine context; no dispatcher switch happens here.
     */
    suspend fun getIssue(issueResponse: IssueResponse) {
        checkViewAttached()
        view?.showLoading()
        Logger.debug("getIssue issueId=${issueResponse.issueId}")
        // Issues not stored in the database are built from the API response
        if (!dataManager.databaseHelper.isIssueDownloaded(issueResponse.issueId)) {
            // The Date() argument is the moment of this call, not a value taken from the response.
            val issue = Issue(
                    issueResponse.issueId,
                    issueResponse.zipBytes,
                    true,
                    false,
                    Date(),
                    false,
                    "",
                    issueResponse.banderoleUrl,
                    issueResponse.statsId,
                    issueResponse.thumbWidth.toDouble(),
                    issueResponse.thumbHeight.toDouble(),
                    issueResponse.newsItemCount,
                    issueResponse.pageCount)
            // These two values are not constructor arguments, so they are assigned afterwards, the
            // same way as in the database branch.
            issue.isActive = issueResponse.isActive
            issue.visibilityDate = issueResponse.visibleDate
            // Content types are joined with ", " into one string, e.g. [a, b] becomes "a, b", and
            // a null list is treated as empty.
            val subIssue = SubIssue(
                    "",
                    issue.id,
                    null,
                    null,
                    issueResponse.mutation.name,
                    issueResponse.mutation.shortcut,
                    TextUtils.join(", ", issueResponse.contentTypes ?: emptyList<String>()),
                    null,
                    issueResponse.issueDate,
                    issueResponse.firstPageThumbUrl,
                    "")
            // The built issue always gets exactly one sub-issue, linked to it through issue.id
            // passed above.
            issue.subIssueList = listOf(subIssue)
            subIssue.mutationName = issueResponse.mutation.name
            subIssue.mutationShortcut = issueResponse.mutation.shortcut
            subIssue.issueDate = issueResponse.issueDate
            subIssue.contentType = TextUtils.join(", ", issueResponse.contentTypes ?: emptyList<String>())
            subIssue.thumbnailUrl = issueResponse.firstPageThumbUrl
            view?.showIssue(issue)
            view?.hideLoading()
        } else {
            // On a null result the method returns without any further view calls.
            val issue = dataManager.databaseHelper.getIssue(issueResponse.issueId)
            if (issue != null) {
                Logger.info("getIssue from db completed: issue = ${issue.id}")
                // The response's active flag and visibility date replace the values stored in the
                // database copy.
                issue.isActive = issueResponse.isActive
                issue.visibilityDate = issueResponse.visibleDate
                view?.showIssue(issue)
                view?.hideLoading()
            }
        }
    }

    /**
     * Does nothing when there is no view or view context. isActive picks the prompt: the
     * deactivate text when the issue is currently active, the activate text otherwise.
     */
    fun toggleIssueActiveStatus(issueId: String, isActive: Boolean, issueAdminActive: Button) {
        view?.context?.let {
            val builder = AlertDialog.Builder(it)
            if (isActive) {
                builder.setMessage(R.string.debug_screen_deactivate)
            } else {
                builder.setMessage(R.string.debug_screen_activate)
            }
            // The dialog is not cancelable, so it closes only through OK, which runs the toggle,
            // or Cancel, which only dismisses it.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.ok) { dialog, i -> toggleIssueActive(issueAdminActive, issueId, dialog, i) }
                    .setNegativeButton(R.string.cancel) { dialog, i -> dismissDialog(dialog, i) }
            val alert: Dialog = builder.create()
            alert.show()
        }
    }

    private fun toggleIssueActive(issueAdminActive: Button, issueId: String, dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        view?.showLoading()
        // The button is disabled and dimmed to alpha 0.1 before the request, so it cannot be
        // tapped again while the call runs.
        issueAdminActive.isEnabled = false
        issueAdminActive.alpha = 0.1f

        // The network call runs in a new IO scope that is not tied to the presenter. Results
        // return to Main because view updates must happen on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            val result = dataManager.toggleIssueActiveStatus(issueId)
            withContext(Dispatchers.Main) {
                // On success the view gets the isActive value returned by the server, not a
                // locally flipped one, and other listeners are told through KtxEventBus.
                if (result is RemoteResult.Success) {
                    val issueResponse = result.data
                    view?.setIssueActive(issueResponse.isActive)
                    view?.hideLoading()
                    KtxEventBus.send(IssueEvent.ActiveStatus(issueResponse.isActive, issueId))
                }
                // On error the exception is logged, shown as message text and also signalled
                // through showToggleError.
                if (result is RemoteResult.Error) {
                    val error = result.exception
                    Logger.error(error, "toggleIssueActiveStatus Error")
                    view?.showError("toggleIssueActiveStatus Error: $error")
                    view?.showToggleError()
                    view?.hideLoading()
                }
            }
        }
    }

    private fun dismissDialog(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }
}
