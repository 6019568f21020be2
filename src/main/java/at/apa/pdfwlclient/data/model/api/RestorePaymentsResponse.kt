/*
 * Product ids reported as restored; empty, not null, when absent.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class RestorePaymentsResponse(
    val restoredProductIds: List<String> = emptyList(),
)
