package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** One hit of the archive search. */
@Serializable
data class ArchiveArticle(
    val issueId: Int = 0,
    val issueDate: String? = null,
    val newsItemId: Int = 0,
    val issueTitle: String? = null,
    val newsItemTitle: String? = null,
    val newsItemText: String? = null,
    val mutationShortcut: String? = null,
    val pageNumber: Int = 0,
    var isReadable: Boolean = false,
)
