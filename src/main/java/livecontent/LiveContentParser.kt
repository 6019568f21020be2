/*
 * Reads channel XML with a pull parser into a list of LiveContentChannel objects. The instance
 * fields hold the channel currently being read. They are cleared at each channel start tag, filled
 * from the child tags, and copied into a new channel at the channel end tag, so the fields keep
 * values between calls.
 */
package livecontent

import at.apa.pdfwlclient.data.livecontent.LiveContentChannel
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class LiveContentParser {
  private var loginRequired = false
  private var channelId: String = ""
  private var notAuthorizedUrl: String = ""
  private var description: String = ""

  private var loc: String = ""
  private var lastMod: String = ""

  /**
   * Parses xml input string into a list of LiveContentChannel objects.
   *
   * @param xml input.
   * @return list of parsed channels.
   */
  @Throws(XmlPullParserException::class, IOException::class)
  fun parseChannels(xml: String): List<LiveContentChannel> {
    val result = ArrayList<LiveContentChannel>()

    val xmlFactoryObject = XmlPullParserFactory.newInstance()
    // With namespaces off, tags are matched by their raw name, prefix included.
    xmlFactoryObject.isNamespaceAware = false
    val myParser = xmlFactoryObject.newPullParser()

    myParser.setInput(StringReader(xml))

    var event = myParser.eventType
    while (event != XmlPullParser.END_DOCUMENT) {
      // The name is null for text and document events, and the null-tolerant equals then returns
      // false.
      val name = myParser.name

      when (event) {
        XmlPullParser.START_TAG -> {

          if (name.equals("channel", ignoreCase = true)) {
            //clear variables
            channelId = ""
            loginRequired = false
            notAuthorizedUrl = ""
            description = ""

            loc = ""
            lastMod = ""
          } else if (name.equals("id", ignoreCase = true)) {
            // nextText reads the element's text and leaves the parser on its end tag, so the
            // next() at the bottom moves past that tag.
            channelId = myParser.nextText()
          } else if (name.equals("login_required", ignoreCase = true)) {
            // Only the presence of the tag counts: its text is never read, so even an empty
            // login_required sets true.
            loginRequired = true
          } else if (name.equals(
              "not_authorized_url",
              ignoreCase = true
            )
          ) {
            notAuthorizedUrl = myParser.nextText()
          } else if (name.equals("description", ignoreCase = true)) {
            description = myParser.nextText()
          } else if (name.equals("loc", ignoreCase = true)) {
            loc = myParser.nextText()
          } else if (name.equals("lastmod", ignoreCase = true)) {
            lastMod = myParser.nextText()
          }

        }
        XmlPullParser.END_TAG -> {

          if (name.equals("channel", ignoreCase = true)) {
            // Built only at the channel end tag. Child tags outside any channel are cleared by the
            // next channel start tag.
            val liveContentChannel = LiveContentChannel(
              channelId, loginRequired,
              notAuthorizedUrl, description, loc, lastMod
            )
            result.add(liveContentChannel)
          }
        }
      }

      event = myParser.next()
    }

    // Empty when the document holds no channel elements.
    return result
  }

}
