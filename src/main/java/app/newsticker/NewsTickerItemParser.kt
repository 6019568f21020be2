package app.newsticker

import rss.forEachRssItem

import at.apa.pdfwlclient.data.newsticker.NewsTickerItem

/**
 * Reads the items of one news ticker channel, an RSS 2.0 feed: each `<item>` with title, link,
 * description, category, pubDate, guid, the image of its `<enclosure url=""/>` (or
 * `<media:content url=""/>`) and the paid content type (`<paidContentType/>`, empty when free).
 * Every item gets layout type 0; the adapter sets others.
 */
class NewsTickerItemParser {

    fun parse(xml: String): List<NewsTickerItem> {
        val items = ArrayList<NewsTickerItem>()
        forEachRssItem(xml, { name, parser, current ->
            when {
                name == "enclosure" || name == "media:content" ->
                    current["image"] = parser.getAttributeValue(null, "url").orEmpty()
                name in ITEM_TAGS -> current[name] = parser.nextText().trim()
            }
        }) {
            items.add(
                NewsTickerItem(
                    it["title"].orEmpty(), it["link"].orEmpty(), it["description"].orEmpty(),
                    it["category"].orEmpty(), it["pubdate"].orEmpty(), it["image"].orEmpty(),
                    it["paidcontenttype"].orEmpty(), it["guid"] ?: it["link"].orEmpty(), 0
                )
            )
        }
        return items
    }

    private companion object {
        val ITEM_TAGS = setOf("title", "link", "description", "category", "pubdate", "paidcontenttype", "guid")
    }
}
