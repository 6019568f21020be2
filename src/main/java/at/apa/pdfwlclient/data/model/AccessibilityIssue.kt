package at.apa.pdfwlclient.data.model

/**
 * One row of the accessibility shelf: an issue, its formatted date and whether it is on the device.
 */
data class AccessibilityIssue(
    val issueId: String,
    val date: String,
    val downloaded: Boolean
) {
    val isDownloaded: Boolean
        get() = downloaded
}
