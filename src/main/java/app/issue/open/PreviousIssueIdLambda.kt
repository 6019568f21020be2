/*
 * Walks the previous issue ids in order, checking the database for each and deleting unmarked
 * issues that are only partly downloaded along the way. The id kept and the full input list are
 * returned together.
 */
package app.issue.open

import kotlin.jvm.internal.Ref

/**
 * Returns the last downloaded id among previousIssueIds not marked for deletion, or null.
 */
class PreviousIssueIdLambda(private val previousIssueIds: List<String>, private val manager: IssueOpenManagerImpl) {
    suspend operator fun invoke(): Pair<List<String>, String>? {
        Logger.instance.log("IssueOpen -> checkForDownloadedPreviousIssueId(previousIssueIds: $previousIssueIds)")
        val alreadyDownloaded = Ref.ObjectRef<String>()
        // Starts empty so that, when no unmarked id is fully downloaded (including an empty input
        // list), the check at the return yields null.
        alreadyDownloaded.element = ""

        previousIssueIds.forEach {
            // Ids marked for deletion are skipped entirely: they are neither kept nor deleted
            // here.
            if (!manager.dataManager.database.isIssueMarkedForDeletion(it)) {
                Logger.instance.log("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $it is readable")
                if (manager.dataManager.database.isIssueDownloaded(it)) {
                    Logger.instance.log("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $it is fully downloaded, saving id")
                    // Overwritten on each match, so for ids [a, b] with both downloaded and
                    // unmarked, b is the one returned.
                    alreadyDownloaded.element = it
                } else {
                    Logger.instance.log("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $it is not fully downloaded, deleting issue")
                    // Partly downloaded issues among the unmarked ids are removed here.
                    manager.dataManager.deleteIssues(listOf(it))
                }
            }
        }

        return when {
            alreadyDownloaded.element.isEmpty() -> {
                Logger.instance.log("IssueOpen -> checkForDownloadedPreviousIssueId() - No locally stored old issue exists, returning empty optional")
                null
            }
            else -> {
                Logger.instance.log("IssueOpen -> checkForDownloadedPreviousIssueId() - Locally stored old issue with id " + alreadyDownloaded.element + " exists, returning id with list of all previous issue ids")
                // The whole input list is returned, including marked and deleted ids, not just the
                // kept one.
                Pair(previousIssueIds, alreadyDownloaded.element)
            }
        }
    }
}
