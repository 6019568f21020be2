/*
 * Carries the registered deviceId; a var, so it can be set after decoding.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceResponse(
    var deviceId: String? = null,
)
