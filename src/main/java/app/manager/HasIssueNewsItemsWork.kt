package app.manager

import gd.a_2

internal suspend fun hasIssueNewsItemsWork(helper: DatabaseHelper, issueId: String): Boolean {
    a_2.a.p("DB -> hasIssueNewsItems issueId: $issueId")
    // Loads every news item of the issue only to test for emptiness.
    val all = helper.newsItemDao.getNewsItemsByIssue(issueId)
    return all.isNotEmpty()
}
