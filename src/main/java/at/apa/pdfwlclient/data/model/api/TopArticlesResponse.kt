package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** One of the most read articles of a region (analytics/topArticlesByRegion). */
@Serializable
data class TopArticlesResponse(
    val issueId: Int = 0,
    val issueDate: String = "",
    val issueMutation: String? = null,
    val newsItemId: Int = 0,
    val newsItemCustomKey: String? = null,
    val newsItemTitle: String? = null,
    var isReadable: Boolean = false,
)
