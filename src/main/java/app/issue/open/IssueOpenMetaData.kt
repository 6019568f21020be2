package app.issue.open

/**
 * What to show once an issue is open (an article, or a PDF page and its position) and whether the
 * open comes from a background download, which opens no screen.
 */
data class IssueOpenMetaData(
    private val fromBackgroundDownload: Boolean = false,
    val articleId: String? = null,
    val pdfId: String? = null,
    val pageNumber: Int? = null
) {
    fun isFromBackgroundDownload() = fromBackgroundDownload
}
