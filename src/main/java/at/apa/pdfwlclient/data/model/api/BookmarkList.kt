package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** A bookmark list the backend keeps for the devices registered to it. */
@Serializable
data class BookmarkList(
    var id: String? = null,
    var changeTime: Long = 0,
    var bookmarks: List<BookmarkListEntry> = emptyList(),
)

@Serializable
data class BookmarkListEntry(
    val issueId: String = "",
    val newsItemId: String = "",
    val issueDate: String? = null,
)
