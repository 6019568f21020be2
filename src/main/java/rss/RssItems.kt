package rss

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Walks the `<item>`s of an RSS feed, for the feed parsers (news ticker, RSS widget, video cast):
 * [onTag] files each start tag inside an item (lower-case name) into the item's fields, and
 * [onItem] gets the fields at the item's end.
 */
fun forEachRssItem(
    xml: String,
    onTag: (name: String, parser: XmlPullParser, fields: HashMap<String, String>) -> Unit,
    onItem: (Map<String, String>) -> Unit,
) {
    val factory = XmlPullParserFactory.newInstance()
    factory.isNamespaceAware = false
    val parser = factory.newPullParser()
    parser.setInput(StringReader(xml))
    var fields: HashMap<String, String>? = null
    var event = parser.eventType
    while (event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG) {
            val name = parser.name.lowercase()
            val current = fields
            if (name == "item") fields = HashMap() else if (current != null) onTag(name, parser, current)
        } else if (event == XmlPullParser.END_TAG && parser.name.equals("item", true)) {
            fields?.let(onItem)
            fields = null
        }
        event = parser.next()
    }
}
