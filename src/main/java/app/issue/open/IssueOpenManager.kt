/*
 * Declares one suspending operation that loads an issue by id, with optional callback and
 * invalidAboHandler hooks.
 */
package app.issue.open

import at.apa.pdfwlclient.data.model.api.IssueResponse

interface IssueOpenManager {

    suspend fun loadIssue(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        issueOpenActivityCallback: IssueOpenActivityCallback?,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?
    )

}
