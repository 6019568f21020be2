package app.issue.open

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper

/** An authorized issue to download, and whether a background (push) download asked for it. */
data class DownloadStart(
    val issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
    val isFromBackgroundDownload: Boolean
)
