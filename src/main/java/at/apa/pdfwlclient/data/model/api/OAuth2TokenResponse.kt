package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** OAuth2 token endpoint answer (RFC 6749 5.1). */
@Serializable
data class OAuth2TokenResponse(
    @kotlinx.serialization.SerialName("access_token") val accessToken: String? = null,
    @kotlinx.serialization.SerialName("refresh_token") val refreshToken: String? = null,
    @kotlinx.serialization.SerialName("token_type") val tokenType: String? = null,
    @kotlinx.serialization.SerialName("expires_in") val expiresIn: Long = 0,
)
