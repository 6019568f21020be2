package app.parser

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Reads a podcast's player object: `<audioplayer><title/><subtitle/><coverImage/><podcastUrl/>`
 * then, in order, `<section title=""/>` headings and `<item id="" title="" lead="" duration=""
 * url=""/>` episodes (the episode's audio URL is kept as its text). Null when there is no title.
 */
class AudioPlayerObjectParser {

    fun parse(xml: String): AudioPlayerObject? {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        val fields = HashMap<String, String>()
        val items = ArrayList<PlaylistItem>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                fun attr(name: String) = parser.getAttributeValue(null, name).orEmpty()
                when (val name = parser.name) {
                    "section" -> items.add(PlaylistItem(attr("title"), true))
                    "item" -> items.add(
                        PlaylistItem(attr("title"), false, id = attr("id"), lead = attr("lead"), text = attr("url"), duration = attr("duration"))
                    )
                    "title", "subtitle", "coverImage", "podcastUrl" -> fields[name] = parser.nextText().trim()
                }
            }
            event = parser.next()
        }
        val title = fields["title"]?.takeIf { it.isNotEmpty() } ?: return null
        return AudioPlayerObject(title, fields["subtitle"].orEmpty(), fields["coverImage"].orEmpty(), items, fields["podcastUrl"].orEmpty())
    }
}
