package app.search

/**
 * One hit of a search, local or in the archive: the issue it is in (id, title, formatted date),
 * the page or news item id, the article title and a text snippet. isReadable marks hits whose
 * issue can be opened at once.
 */
data class SearchResult(
    val issueId: String,
    val title: String,
    val date: String,
    val pageId: String,
    val articleTitle: String,
    val snippet: String
) {
    var isReadable: Boolean = false
}
