/*
 * Turns the widget's podcast list XML into PodcastItems in document order, reading it once with a
 * pull parser and holding the current podcast's title and URL in two local variables.
 */
package app.podcast

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Reads the podcast widget's list: `<podcasts><podcast><title/><url/></podcast></podcasts>`.
 * Podcasts without a URL are dropped: there is nothing to load for them.
 */
class PodcastWidgetParser {

    fun parse(xml: String): List<PodcastItem> {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        val podcasts = ArrayList<PodcastItem>()
        var title = ""
        var url = ""
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                // The opening podcast tag clears both values, so a podcast lacking a title or URL
                // never inherits the previous podcast's.
                when (parser.name) {
                    "podcast" -> { title = ""; url = "" }
                    "title" -> title = parser.nextText().trim()
                    "url" -> url = parser.nextText().trim()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "podcast" && url.isNotEmpty()) {
                podcasts.add(PodcastItem(title, url))
            }
            // nextText() has already moved to the field's end tag, so next() resumes after it.
            event = parser.next()
        }
        return podcasts
    }
}
