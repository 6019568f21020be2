/*
 * Opens the issue in accessibility mode with its id, the content type from meta and the callback.
 */
package app.issue.open

class FullyDownloadedLambda(private val manager: IssueOpenManagerImpl, private val issueId: String, private val meta: IssueOpenMetaData, private val callback: IssueOpenActivityCallback) {
    suspend operator fun invoke() {
        manager.callOpenInAccessibilityMode(issueId, meta.contentType(), callback)
    }
}
