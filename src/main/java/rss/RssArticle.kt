package rss

/** One article of an RSS feed widget. accessType is the feed's paid-content marker (empty = free). */
data class RssArticle(
    val title: String,
    val link: String,
    val guid: String,
    val category: String,
    val description: String,
    val imageUrl: String,
    val pubDate: String,
    val accessType: String,
)
