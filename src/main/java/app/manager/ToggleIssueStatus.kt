/*
 * Asks the API service to toggle an issue's status by id and returns the resulting IssueStatus.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.IssueStatus
import logging.Logger

internal suspend fun toggleIssueStatus(
    issueId: String,
    manager: DataManager,
): IssueStatus {
    Logger.debug("DataManager -> toggleIssueStatus ($issueId)")
    return manager.apiService.toggleIssueStatus(issueId)
}
