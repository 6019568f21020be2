package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** Answer of abo2/premiumContentTypes: the content types the abo may read. */
@Serializable
data class AboPremiumContentResponse(
    val premiumContentTypes: List<String> = emptyList(),
)
