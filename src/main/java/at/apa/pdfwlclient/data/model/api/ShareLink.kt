/*
 * Answer holding one share url, null when absent.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ShareLink(
    val url: String? = null,
)
