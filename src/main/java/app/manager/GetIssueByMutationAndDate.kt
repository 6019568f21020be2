/*
 * Looks up an issue for a mutation shortcut and a date string through the API service and returns
 * the Int it gives.
 */
package app.manager

import logging.Logger

internal suspend fun getIssueByMutationAndDate(
    mutationShortcut: String,
    date: String,
    manager: DataManager,
): Int {
    Logger.debug("DataManager -> getIssueByMutationAndDate (mutationShortcut=$mutationShortcut, date=$date)")
    return manager.apiService.getIssueByMutationAndDate(mutationShortcut, date)
}
