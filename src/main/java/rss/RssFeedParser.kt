package rss

/**
 * Reads the `<item>`s of an RSS 2.0 feed into [RssArticle]s. The image is an `<enclosure>` or
 * `<media:content>`/`<media:thumbnail>` url; the access type comes from `<accessType>`. Items
 * without a link are dropped, as they cannot be opened.
 */
class RssFeedParser {

    fun parse(xml: String): List<RssArticle> {
        val articles = ArrayList<RssArticle>()
        forEachRssItem(xml, { name, parser, current ->
            when {
                name == "enclosure" || name == "media:content" || name == "media:thumbnail" ->
                    current.getOrPut("image") { parser.getAttributeValue(null, "url").orEmpty() }
                name in TAGS -> current[name] = parser.nextText().trim()
            }
        }) {
            if (!it["link"].isNullOrEmpty()) {
                articles.add(
                    RssArticle(
                        it["title"].orEmpty(), it["link"]!!, it["guid"] ?: it["link"]!!, it["category"].orEmpty(),
                        it["description"].orEmpty(), it["image"].orEmpty(), it["pubdate"].orEmpty(), it["accesstype"].orEmpty()
                    )
                )
            }
        }
        return articles
    }

    private companion object {
        val TAGS = setOf("title", "link", "guid", "category", "description", "pubdate", "accesstype")
    }
}
