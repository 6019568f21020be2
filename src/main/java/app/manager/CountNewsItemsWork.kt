/*
 * Counts the news items stored for one issue by asking the news item DAO.
 */
package app.manager

import logging.Logger

internal suspend fun countNewsItemsWork(issueId: String, helper: DatabaseHelper): Long {
    Logger.verbose("DB -> getCountOfNewsItemsOfIssue: $issueId")
    return helper.newsItemDao.countNewsItemsByIssue(issueId)
}
