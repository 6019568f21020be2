/*
 * One page of archive hits, totalElements, and a psSearchId, the same field ArchiveCriteria has.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveCriteriaResponse(
    val archiveArticleList: List<ArchiveArticle>? = null,
    val totalElements: Int = 0,
    val psSearchId: String? = null,
)
