package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** The JSON body the backend sends with an error status. */
@Serializable
data class ApiErrorResponse(
    val error: String? = null,
    val message: String? = null,
    val details: List<ApiErrorDetail>? = null,
)

@Serializable
data class ApiErrorDetail(
    val key: String? = null,
    val message: String? = null,
)
