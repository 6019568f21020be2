/*
 * Body listing purchase tokens; an empty list by default, never null.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class RestorePaymentsRequest(
    val purchaseTokens: List<String> = emptyList(),
)
