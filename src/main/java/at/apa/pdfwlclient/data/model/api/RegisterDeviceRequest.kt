/*
 * Device registration body: type, token and client version, every field nullable.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceRequest(
    val deviceType: String? = null,
    val deviceToken: String? = null,
    val clientVersion: String? = null,
)
