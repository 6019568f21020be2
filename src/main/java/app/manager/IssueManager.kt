package app.manager

import at.apa.pdfwlclient.data.model.issue.Issue

/** Whole downloaded issues: the issue with its sub-issues, sections and their news items. */
class IssueManager(private val databaseHelper: DatabaseHelper) {
    suspend fun getIssue(issueId: String): Issue? = databaseHelper.getIssueWithSections(issueId)
}
