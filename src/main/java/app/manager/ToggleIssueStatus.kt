package app.manager

import at.apa.pdfwlclient.data.model.api.IssueStatus
import gd.a_2

internal suspend fun toggleIssueStatus(
    issueId: String,
    manager: DataManager,
): IssueStatus {
    // The status returned by apiService is passed back as is, with nothing stored here.
    a_2.a.a("DataManager -> toggleIssueStatus ($issueId)")
    return manager.apiService.toggleIssueStatus(issueId)
}
