/*
 * Body holding only the device id, null by default.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokenRequest(
    val deviceId: String? = null,
)
