/*
 * Share-link request; shareType defaults to URL, both ids to 0.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ShareLinkRequest(
    val shareType: String = "URL",
    val issueId: Int = 0,
    val newsItemId: Int = 0,
)
