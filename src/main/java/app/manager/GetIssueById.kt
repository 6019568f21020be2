/*
 * Fetches one issue by id through the manager's API service, logging the id first; the result may
 * be null.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.IssueResponse
import logging.Logger

internal suspend fun getIssueById(
    issueId: String,
    manager: DataManager,
): IssueResponse? {
    Logger.debug("DataManager -> getIssueById (issueId=$issueId)")
    return manager.apiService.getIssueById(issueId)
}
