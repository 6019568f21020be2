/*
 * Paged archive search: criteria plus page number (default 0) and size (default 15).
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveCriteriaRequest(
    var archiveCriteria: ArchiveCriteria? = null,
    var page: Int = 0,
    var size: Int = 15,
)
