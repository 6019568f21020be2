package app.newsticker

import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Reads the items of one news ticker channel, an RSS 2.0 feed: each `<item>` with title, link,
 * description, category, pubDate, guid, the image of its `<enclosure url=""/>` (or
 * `<media:content url=""/>`) and the paid content type (`<paidContentType/>`, empty when free).
 * Every item gets layout type 0; the adapter sets others.
 */
class NewsTickerItemParser {

    fun parse(xml: String): List<NewsTickerItem> {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = false
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xml))
        val items = ArrayList<NewsTickerItem>()
        var fields: HashMap<String, String>? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name.lowercase()
                val current = fields
                when {
                    name == "item" -> fields = HashMap()
                    current == null -> Unit
                    name == "enclosure" || name == "media:content" ->
                        current["image"] = parser.getAttributeValue(null, "url").orEmpty()
                    name in ITEM_TAGS -> current[name] = parser.nextText().trim()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name.equals("item", true)) {
                fields?.let {
                    items.add(
                        NewsTickerItem(
                            it["title"].orEmpty(), it["link"].orEmpty(), it["description"].orEmpty(),
                            it["category"].orEmpty(), it["pubdate"].orEmpty(), it["image"].orEmpty(),
                            it["paidcontenttype"].orEmpty(), it["guid"] ?: it["link"].orEmpty(), 0
                        )
                    )
                }
                fields = null
            }
            event = parser.next()
        }
        return items
    }

    private companion object {
        val ITEM_TAGS = setOf("title", "link", "description", "category", "pubdate", "paidcontenttype", "guid")
    }
}
