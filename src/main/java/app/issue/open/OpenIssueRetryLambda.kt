package app.issue.open

class OpenIssueRetryLambda(private val manager: IssueOpenManagerImpl, private val issueId: String, private val meta: IssueOpenMetaData, private val callback: IssueOpenActivityCallback) {
    /**
     * Retries by restarting through openWithContentType with the same id and meta.
     */
    suspend operator fun invoke() {
        manager.openWithContentType(issueId, meta, callback)
    }
}
