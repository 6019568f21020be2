/*
 * Archive search criteria: date range, query text, region shortcut and psSearchId, all null by
 * default.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** What the archive search looks for (archiveArticle/findByCriteria). */
@Serializable
data class ArchiveCriteria(
    var minDate: String? = null,
    var maxDate: String? = null,
    var queryString: String? = null,
    var regionShortcut: String? = null,
    var psSearchId: String? = null,
) {
    /**
     * Writes regionShortcut; null clears it.
     */
    fun setRegion(shortCut: String?) {
        regionShortcut = shortCut
    }
}
