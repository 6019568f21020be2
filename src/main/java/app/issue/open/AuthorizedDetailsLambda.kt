package app.issue.open

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper

class AuthorizedDetailsLambda(private val manager: IssueOpenManagerImpl, private val meta: IssueOpenMetaData, private val issueId: String, private val wrapper: IssueDetailsResponseWrapper, private val callback: IssueOpenActivityCallback) {
    /**
     * Passes the details wrapper unchanged to startDownload with meta, id and callback.
     */
    suspend operator fun invoke() {
        manager.startDownload(meta, issueId, wrapper, callback)
    }
}
