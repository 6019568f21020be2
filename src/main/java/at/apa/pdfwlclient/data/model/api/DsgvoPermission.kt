package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** A privacy (DSGVO) consent the device sends to the backend. */
@Serializable
data class DsgvoPermission(
    val permissionType: String? = null,
    val granted: Boolean = false,
    val timestamp: String? = null,
)
