package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** A privacy (DSGVO) consent the device sends to the backend; [granted] is always sent, false included. */
@Serializable
data class DsgvoPermission(
    val permissionType: String? = null,
    val granted: Boolean,
    val timestamp: String? = null,
)
