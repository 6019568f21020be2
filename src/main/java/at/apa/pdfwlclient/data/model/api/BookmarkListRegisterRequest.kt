/*
 * Body pairing a bookmark list id with a device token.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class BookmarkListRegisterRequest(
    val bookmarkListId: String? = null,
    val deviceToken: String? = null,
)
