/*
 * Fetches issue details through the manager; the forwarded handler receives the issue response, an
 * error wrapper and a boolean.
 */
package app.issue.open

import at.apa.pdfwlclient.data.model.api.IssueResponse

class OpenIssueLambda(private val manager: IssueOpenManagerImpl, private val issueId: String, private val meta: IssueOpenMetaData, private val responseHandler: (IssueResponse, AboErrorWrapper, Boolean) -> Unit, private val callback: IssueOpenActivityCallback) {
    suspend operator fun invoke() {
        manager.callDoIssueDetails(issueId, meta, responseHandler, callback)
    }
}
