package videocast

import rss.forEachRssItem

/**
 * Reads a video cast (an RSS 2.0 feed of videos): per `<item>` the title, the video of its
 * `<enclosure>` or `<media:content>` with a video type (or its `<link>`), the image of
 * `<media:thumbnail>` and `<itunes:duration>`. Items without a video are dropped.
 */
class VideoItemParser {

    fun parse(xml: String): List<DashboardItem> {
        val items = ArrayList<DashboardItem>()
        forEachRssItem(xml, { name, parser, current ->
            when {
                name == "enclosure" || name == "media:content" -> {
                    val type = parser.getAttributeValue(null, "type").orEmpty()
                    val url = parser.getAttributeValue(null, "url").orEmpty()
                    if (type.startsWith("image")) current["image"] = url else if (type.startsWith("video") && url.isNotEmpty()) current["video"] = url
                }
                name == "media:thumbnail" -> current["image"] = parser.getAttributeValue(null, "url").orEmpty()
                name == "title" || name == "link" || name == "itunes:duration" -> current[name] = parser.nextText().trim()
            }
        }) {
            val video = it["video"] ?: it["link"]
            if (!video.isNullOrEmpty()) {
                items.add(DashboardItem(it["title"].orEmpty(), video, it["image"].orEmpty(), it["itunes:duration"].orEmpty()))
            }
        }
        return items
    }
}
