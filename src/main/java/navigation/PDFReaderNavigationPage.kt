/*
 * Page entry for reader navigation; thumbnailUrl is its only property that can be reassigned after
 * creation.
 */
package navigation

data class PDFReaderNavigationPage(
        val number: String,
        var thumbnailUrl: String,
        val isLastPageInSubissue: Boolean,
        val indexInIssue: Int,
        val indexInSubissue: Int,
        val chapterIndex: Int,
        val thumbnailScaleFactor: Double
)
