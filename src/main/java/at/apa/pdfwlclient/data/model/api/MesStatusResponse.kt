/*
 * Maintenance status: active flag, false if absent, plus optional message.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class MesStatusResponse(
    val active: Boolean = false,
    val message: String? = null,
)
