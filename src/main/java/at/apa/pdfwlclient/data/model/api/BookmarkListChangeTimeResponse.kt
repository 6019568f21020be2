/*
 * Holds a changeTime like BookmarkList.changeTime; 0 when absent.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class BookmarkListChangeTimeResponse(
    val changeTime: Long = 0,
)
