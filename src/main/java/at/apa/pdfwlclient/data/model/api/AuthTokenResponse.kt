/*
 * Answer holding a single token, null when the field is absent.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokenResponse(
    val token: String? = null,
)
