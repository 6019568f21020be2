package accessibility.model

import at.apa.pdfwlclient.data.model.issue.NewsItem

/**
 * A section (ressort) of an accessibility issue: its title, the page numbers it spans and its
 * news items.
 */
data class RessortWrapper(
    val title: String,
    val lowestPageNumber: String,
    val highestPageNumber: String,
    val newsItemList: List<NewsItem>
)
