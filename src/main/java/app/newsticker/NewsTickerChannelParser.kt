/*
 * Walks the XML once with a pull parser and matches tag names case-insensitively. The text fields
 * and ads of the current channel are collected into two working holders. Both holders are replaced
 * at each channel start tag, and at each channel end tag they become a NewsTickerChannel.
 */
package app.newsticker

import at.apa.pdfwlclient.data.newsticker.NewsTickerAd
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Reads the news ticker's channel list:
 * `<channels><channel><guid/><title/><link/><authHeaderType/><showPremiumIcon/><showFreeIcon/>
 * <ad position="" height="" heightTablet="" adUnitId=""/></channel></channels>`.
 * An ad's height is the tablet one on a tablet when given. The items of a channel are loaded
 * later from its link, so each channel starts with none.
 */
class NewsTickerChannelParser(private val isTablet: Boolean) {

    fun parse(xml: String): List<NewsTickerChannel> {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        val channels = ArrayList<NewsTickerChannel>()
        // Working state for the channel being read; each channel start replaces both holders, so
        // every channel keeps its own ad list, and anything met before the first channel is
        // dropped.
        var fields = HashMap<String, String>()
        var ads = ArrayList<NewsTickerAd>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                // Lowercased, so authHeaderType in any letter case lands under the key
                // authheadertype.
                when (val name = parser.name.lowercase()) {
                    "channel" -> { fields = HashMap(); ads = ArrayList() }
                    "ad" -> {
                        // A missing or non-numeric height or position becomes 0; e.g. height="250"
                        // heightTablet="300" gives 300 on a tablet and 250 otherwise, and
                        // heightTablet="x" falls back to 250.
                        val height = parser.getAttributeValue(null, "height")?.toIntOrNull() ?: 0
                        val tabletHeight = parser.getAttributeValue(null, "heightTablet")?.toIntOrNull()
                        ads.add(
                            NewsTickerAd(
                                parser.getAttributeValue(null, "position")?.toIntOrNull() ?: 0,
                                if (isTablet && tabletHeight != null) tabletHeight else height,
                                parser.getAttributeValue(null, "adUnitId").orEmpty()
                            )
                        )
                    }
                    "guid", "title", "link", "authheadertype", "showpremiumicon", "showfreeicon" ->
                        fields[name] = parser.nextText().trim()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name.equals("channel", true)) {
                // Missing guid, title or link become empty strings, and an empty authHeaderType
                // becomes null; the icon flags are true only for the text true in any letter case.
                channels.add(
                    NewsTickerChannel(
                        fields["guid"].orEmpty(),
                        fields["title"].orEmpty(),
                        fields["link"].orEmpty(),
                        fields["authheadertype"]?.takeIf { it.isNotEmpty() },
                        fields["showpremiumicon"].toBoolean(),
                        fields["showfreeicon"].toBoolean(),
                        emptyList(),
                        ads
                    )
                )
            }
            event = parser.next()
        }
        return channels
    }
}
