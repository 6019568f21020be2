/*
 * Numbers each dashboard widget kind and lists the configuration keys it needs. fromId turns a
 * numeric id back into its type.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

enum class WidgetType(private val id: Int, val requiredKeys: Set<String>) {
    LATEST_ISSUES(1, setOf("key", "issueDateColor", "issueStatusIconColor")),
    WEBVIEW(2, setOf("url", "isNeedsLocation", "paidContentType", "isWeekliWidget", "authHeaderType")),
    ACTION(3, setOf("url", "isFullSizeImage", "backgroundUrl", "paidContentType")),
    OFFLINE_ACTION(4, setOf("isFullSizeImage", "backgroundUrl", "url")),
    RSSFEED(5, setOf("url", "isFullSizeImage", "autoscrollEverySeconds", "logoUrl", "authHeaderType")),
    PODCAST(6, setOf("url", "isFullSizeImage", "autoscrollEverySeconds", "logoUrl")),
    TOP_ARTICLES(7, setOf("updateIntervalInMinutes")),
    /**
     * Reuses PODCAST's key set, which is already initialised because PODCAST is declared earlier.
     */
    VIDEOCAST(8, PODCAST.requiredKeys);

    companion object {
        private val idMap = entries.associateBy { it.id }
        fun fromId(value: Int): WidgetType {
            // Unknown ids throw IllegalArgumentException listing the valid ones: fromId(8) gives
            // VIDEOCAST, fromId(9) throws.
            require(value in idMap.keys) { "Invalid widget type! Has to be one of: ${idMap.keys}, but was: $value" }
            return idMap[value]!!
        }
    }
}
