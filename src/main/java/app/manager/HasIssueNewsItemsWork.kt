/*
 * Reports whether any news items are stored for the given issue, true only when the DAO's list for
 * it is non-empty.
 */
package app.manager

import logging.Logger

internal suspend fun hasIssueNewsItemsWork(helper: DatabaseHelper, issueId: String): Boolean {
    Logger.verbose("DB -> hasIssueNewsItems issueId: $issueId")
    val all = helper.newsItemDao.getNewsItemsByIssue(issueId)
    return all.isNotEmpty()
}
