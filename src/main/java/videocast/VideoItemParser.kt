package videocast

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Reads a video cast (an RSS 2.0 feed of videos): per `<item>` the title, the video of its
 * `<enclosure>` or `<media:content>` with a video type (or its `<link>`), the image of
 * `<media:thumbnail>` and `<itunes:duration>`. Items without a video are dropped.
 */
class VideoItemParser {

    fun parse(xml: String): List<DashboardItem> {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = false
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xml))
        val items = ArrayList<DashboardItem>()
        var fields: HashMap<String, String>? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name.lowercase()
                val current = fields
                when {
                    name == "item" -> fields = HashMap()
                    current == null -> Unit
                    name == "enclosure" || name == "media:content" -> {
                        val type = parser.getAttributeValue(null, "type").orEmpty()
                        val url = parser.getAttributeValue(null, "url").orEmpty()
                        if (type.startsWith("image")) current["image"] = url else current["video"] = url
                    }
                    name == "media:thumbnail" -> current["image"] = parser.getAttributeValue(null, "url").orEmpty()
                    name == "title" || name == "link" || name == "itunes:duration" -> current[name] = parser.nextText().trim()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name.equals("item", true)) {
                fields?.let {
                    val video = it["video"] ?: it["link"]
                    if (!video.isNullOrEmpty()) {
                        items.add(DashboardItem(it["title"].orEmpty(), video, it["image"].orEmpty(), it["itunes:duration"].orEmpty()))
                    }
                }
                fields = null
            }
            event = parser.next()
        }
        return items
    }
}
