package app.manager

import at.apa.pdfwlclient.data.model.api.IssueResponse
import gd.a_2

internal suspend fun getIssueById(
    issueId: String,
    manager: DataManager,
): IssueResponse {
    // issueId is not checked here; empty or unknown ids go straight to apiService.
    a_2.a.a("DataManager -> getIssueById (issueId=$issueId)")
    return manager.apiService.getIssueById(issueId)
}
