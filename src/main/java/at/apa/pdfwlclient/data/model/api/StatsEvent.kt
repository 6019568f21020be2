package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** A statistics event the app sends to the backend (statsEvent). */
@Serializable
data class StatsEvent(
    val eventType: String = "",
    val issueId: String? = null,
    val timestamp: String? = null,
    val parameters: Map<String, String> = emptyMap(),
)
