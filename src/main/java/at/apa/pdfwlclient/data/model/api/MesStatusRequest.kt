package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** Asks the maintenance status service (MES) whether the backend is in maintenance. */
@Serializable
data class MesStatusRequest(
    val applicationShortcut: String? = null,
    val platform: String = "android",
)
