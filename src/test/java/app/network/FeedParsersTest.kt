/*
 * Fetches each feed from a local BackendServer over plain OkHttp and passes the text to the parser
 * that handles that feed type. The tests check which entries survive parsing and which fields the
 * parsers derive. A new server is started before each test and stopped after it.
 */
package app.network

import app.newsticker.NewsTickerChannelParser
import app.newsticker.NewsTickerItemParser
import app.parser.AudioPlayerObjectParser
import app.podcast.PodcastWidgetParser
import backend.BackendServer
import livecontent.LiveContentParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rss.RssFeedParser
import videocast.VideoItemParser

/** The feeds the app reads, served by the backend stand-in and read by the app's parsers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedParsersTest {

    /**
     * Set in start(), so each test gets a fresh server.
     */
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer().start()
    }

    @After
    fun stop() = backend.stop()

    /**
     * A blocking GET; use closes the response after the body is read. A missing body fails the
     * test through !!.
     */
    private fun get(url: String): String =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    @Test
    fun newsTickerChannelsAndTheItemsOfAChannel() {
        // The isTablet flag decides which of an ad's heights the parser keeps.
        val channels = NewsTickerChannelParser(isTablet = true).parse(get("${backend.url}/feeds/newsticker.xml"))
        assertEquals(listOf("top", "sport"), channels.map { it.guid })
        // a tablet takes the tablet height of an ad; a channel without auth header type has none
        assertEquals(90, channels[0].ads.single().heightPx)
        assertEquals(null, channels[0].authHeaderType)
        // Only the second channel declares an auth header type.
        assertEquals("bearer", channels[1].authHeaderType)

        // The item feed is fetched from the link the channel parser produced, so both parsers are
        // used in turn.
        val items = NewsTickerItemParser().parse(get(channels[0].link))
        assertEquals(2, items.size)
        // Image URLs resolve against the server that served the feed.
        assertTrue(items[0].imageUrl.endsWith("/files/thumbs/11.png"))
        assertEquals("PREMIUM", items[1].paidContentType)
        // An item without a paid content type gets an empty string, not null.
        assertEquals("", items[0].paidContentType)
    }

    @Test
    fun phoneTakesThePhoneHeightOfAnAd() {
        val channels = NewsTickerChannelParser(isTablet = false).parse(get("${backend.url}/feeds/newsticker.xml"))
        assertEquals(250, channels[0].ads.single().heightPx)
        // The ad's row position is 0-indexed, so 2 means the third row.
        assertEquals(2, channels[0].ads.single().rowPosition0Indexed)
    }

    @Test
    fun liveContentChannels() {
        val channels = LiveContentParser().parseChannels(get("${backend.url}/feeds/livecontent.xml"))
        // Channels keep their order in the feed.
        assertEquals(listOf("live-wahl", "live-sport"), channels.map { it.id })
        assertFalse(channels[0].loginRequired)
        // the values of one channel do not carry over to the next
        assertTrue(channels[1].loginRequired)
        // A missing notAuthorizedUrl is read as an empty string.
        assertEquals("", channels[0].notAuthorizedUrl)
    }

    @Test
    fun rssAndVideoCastDropItemsThatCannotBeOpened() {
        val articles = RssFeedParser().parse(get("${backend.url}/feeds/rss.xml"))
        // Only two of the feed's items are kept, and the first is "ticker-11".
        assertEquals(2, articles.size)
        assertEquals("ticker-11", articles[0].guid)
        // An item with a title but no link is dropped, leaving an empty list.
        val withoutLink = RssFeedParser().parse("<rss><channel><item><title>x</title></item></channel></rss>")
        assertTrue(withoutLink.isEmpty())

        val videos = VideoItemParser().parse(get("${backend.url}/feeds/videocast.xml"))
        // One video is kept, with its video and image URLs and its duration string.
        assertEquals(1, videos.size)
        assertTrue(videos[0].videoUrl.endsWith("/files/video/tag.mp4"))
        assertTrue(videos[0].imageUrl.endsWith("/files/thumbs/tag.png"))
        assertEquals("01:30", videos[0].duration)
    }

    @Test
    fun podcastWidgetAndThePlayerObjectOfAPodcast() {
        // a podcast without a URL has nothing to load and is dropped
        val podcasts = PodcastWidgetParser().parse(get("${backend.url}/feeds/podcast.xml"))
        assertEquals(listOf("Morgenjournal"), podcasts.map { it.title })

        // The podcast's URL is a feed of its own, read by the player parser.
        val player = AudioPlayerObjectParser().parse(get(podcasts[0].url))!!
        assertEquals("Der Tag beginnt", player.subtitle)
        // The first playlist entry is a section header; the other two are playable items.
        assertEquals(listOf(true, false, false), player.playListItems.map { it.isSection })
        assertEquals("m-17", player.playListItems[1].id)
        assertTrue(player.playListItems[1].text.endsWith("/files/audio/m-17.mp3"))
        // An audioplayer with only a bare item yields null instead of an empty object.
        assertEquals(null, AudioPlayerObjectParser().parse("<audioplayer><item id=\"x\"/></audioplayer>"))
    }
}
