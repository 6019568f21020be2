/*
 * Deletes a batch of issues: ids the database reports as marked for deletion are each closed and
 * have their download stopped in turn, then the list is announced on the event bus and one delete
 * work request is enqueued.
 */
package app.manager

import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import garraro.IssueDownloadManager
import event.IssueEvent
import event.KtxEventBus
import logging.Logger
import java.time.Duration
import kotlinx.coroutines.time.delay

internal suspend fun triggerIssueDelete(
    issueIds: List<String>,
    manager: DataManager,
    deleteIssueTimeoutSeconds: Long,
) {
    Logger.warn("triggerIssueDelete: id list (${issueIds.toString()})")

    // Ids for which this check returns false are dropped silently and never reach the worker.
    val idsToDelete = issueIds.filter { manager.databaseHelper.isIssueMarkedForDeletion(it) }

    // each issue is closed and its download stopped before it is handed to the delete worker
    val deletedIds = idsToDelete.map { issueId ->
        delay(Duration.ofSeconds(deleteIssueTimeoutSeconds))
        KtxEventBus.send(IssueEvent.CloseIssue(issueId))
        manager.databaseHelper.setIssueMarkedForDeletion(issueId, true)

        Logger.debug("stopDownload of issue: $issueId")
        KtxEventBus.send(IssueDownloadManager.stopDownloadEvent(issueId))
        delay(Duration.ofMillis(200))
        issueId
    }

    // Reached only after all per-issue delays, which map runs one by one: 3 ids with a 2 second
    // timeout wait about 6.6 seconds in total, and an empty list is still sent.
    KtxEventBus.send(IssueEvent.DeletedStatus(deletedIds))
    manager.workManager.enqueue(DeleteIssuesWorker.createWorkRequest(deletedIds))

    Logger.debug("triggerIssueDelete: onComplete - ids (${deletedIds.toString()})")
}
