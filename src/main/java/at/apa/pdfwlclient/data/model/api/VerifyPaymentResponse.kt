/*
 * Verification result: a valid flag, false if absent, and a list of issue ids.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPaymentResponse(
    val valid: Boolean = false,
    val issueIds: List<String> = emptyList(),
)
