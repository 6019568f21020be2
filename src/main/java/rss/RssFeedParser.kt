package rss

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Reads the `<item>`s of an RSS 2.0 feed into [RssArticle]s. The image is an `<enclosure>` or
 * `<media:content>`/`<media:thumbnail>` url; the access type comes from `<accessType>`. Items
 * without a link are dropped, as they cannot be opened.
 */
class RssFeedParser {

    fun parse(xml: String): List<RssArticle> {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = false
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xml))
        val articles = ArrayList<RssArticle>()
        var fields: HashMap<String, String>? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name.lowercase()
                val current = fields
                when {
                    name == "item" -> fields = HashMap()
                    current == null -> Unit
                    name == "enclosure" || name == "media:content" || name == "media:thumbnail" ->
                        current.getOrPut("image") { parser.getAttributeValue(null, "url").orEmpty() }
                    name in TAGS -> current[name] = parser.nextText().trim()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name.equals("item", true)) {
                fields?.takeIf { !it["link"].isNullOrEmpty() }?.let {
                    articles.add(
                        RssArticle(
                            it["title"].orEmpty(), it["link"]!!, it["guid"] ?: it["link"]!!, it["category"].orEmpty(),
                            it["description"].orEmpty(), it["image"].orEmpty(), it["pubdate"].orEmpty(), it["accesstype"].orEmpty()
                        )
                    )
                }
                fields = null
            }
            event = parser.next()
        }
        return articles
    }

    private companion object {
        val TAGS = setOf("title", "link", "guid", "category", "description", "pubdate", "accesstype")
    }
}
