package app.manager

import gd.a_2

/**
 * Returns the number of news items the DAO counts for this issue.
 */
internal suspend fun countNewsItemsWork(issueId: String, helper: DatabaseHelper): Long {
    a_2.a.p("DB -> getCountOfNewsItemsOfIssue: $issueId")
    return helper.newsItemDao.countNewsItemsByIssue(issueId)
}
