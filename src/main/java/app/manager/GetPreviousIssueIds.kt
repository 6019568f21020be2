/*
 * Logs one issue ID, then forwards it to the API service.
 */
package app.manager

import logging.Logger

suspend fun DataManager.getPreviousIssueIds(issueId: String): List<String> {
    Logger.log("DataManager -> getPreviousIssueIds (issueId=$issueId)")
    // A null reply becomes an empty list.
    return apiService.getPreviousIssueIds(issueId).orEmpty()
}
