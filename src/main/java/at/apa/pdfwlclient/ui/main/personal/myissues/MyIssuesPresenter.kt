/*
 * Reads the locally stored issues, orders them by save date with the newest first, and turns each
 * into the IssueResponse the list shows. It delivers the result to the attached view on the main
 * thread. Deletion flags the chosen ids in the database and then starts the delete.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues

import app.manager.DataManager
import app.manager.triggerIssueDelete
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.Mutation
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.ui.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Lists the issues stored on the device, newest saved first, and deletes the ones the user
 * selected.
 */
class MyIssuesPresenter(private val dataManager: DataManager) : BasePresenter<MyIssuesView>() {

    /**
     * The database read runs on the caller's dispatcher; only the view calls switch to Main.
     * refresh only decides whether the refresh indicator is hidden.
     */
    suspend fun loadIssues(refresh: Boolean) {
        Logger.debug("MyIssues -> loadIssues(refresh: $refresh)")
        val issues = dataManager.databaseHelper.getPartialLocalIssuesWithFirstPage()
            .sortedByDescending { it.saveDate }
            .map { toIssueResponse(it) }
        withContext(Dispatchers.Main) {
            // The view is null while detached, and the result is then dropped.
            view?.onIssuesLoaded(issues)
            if (refresh) view?.hideRefreshing()
        }
    }

    /** Marks the issues for deletion; the delete worker then removes their rows and files. */
    suspend fun deleteIssues(issueIds: List<String>) {
        Logger.debug("MyIssues -> deleteIssues($issueIds)")
        // Every id is flagged before triggerIssueDelete runs; an empty list flags nothing.
        issueIds.forEach { dataManager.databaseHelper.setIssueMarkedForDeletion(it, true) }
        triggerIssueDelete(issueIds, dataManager, 0)
    }

    private fun toIssueResponse(issue: Issue): IssueResponse {
        // Only the first sub issue supplies date, name, mutation and thumbnail. Without sub issues
        // these are null and the mutation gets two empty strings.
        val subIssue = issue.subIssueList.firstOrNull()
        return IssueResponse(
            issueId = issue.id,
            issueDate = subIssue?.issueDate,
            mutation = Mutation(subIssue?.mutationShortcut ?: "", subIssue?.mutationName ?: ""),
            issueName = subIssue?.issueName,
            firstPageThumbUrl = subIssue?.thumbnailUrl,
            banderoleUrl = issue.banderoleUrl,
            thumbWidth = issue.width?.toInt() ?: 0,
            thumbHeight = issue.height?.toInt() ?: 0,
            statsId = issue.statsId,
            newsItemCount = issue.newsItemCount,
            isActive = issue.isActive,
            isReadable = issue.readable
        )
    }
}
