package app.issue.open

class FullyDownloadedRetryLambda(private val manager: IssueOpenManagerImpl, private val issueId: String, private val meta: IssueOpenMetaData, private val callback: IssueOpenActivityCallback) {

    /**
     * Retry re-enters openWithContentType instead of the accessibility-mode open.
     */
    suspend operator fun invoke() {
        manager.openWithContentType(issueId, meta, callback)
    }
}
