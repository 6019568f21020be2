/*
 * Runs two presenters against the rig's backend, each with a RecordingView proxy as its view, and
 * checks the calls they make. The live-content presenter must turn the feed into channels and wrap
 * showLiveContent between showLoading and hideLoading. The web view holder presenter must turn a
 * podcast feed URL into a player object in the same wrapping.
 */
package app.livecontent

import android.app.Application
import android.os.Looper
import app.manager.BackendRig
import at.apa.pdfwlclient.data.livecontent.LiveContentChannel
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Live-content channels from the backend stand-in's feed, and a podcast link on a live page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveContentPresenterTest {

    private val rig = BackendRig()
    /**
     * Repoints the config's feed URLs to this rig's server port before either presenter reads
     * them.
     */
    private val urlHelper = rig.urlHelper().also { rig.feedsFromTheStandIn() }

    @After
    fun close() = rig.close()

    @Test
    fun channelsOfTheLiveContentFeed() {
        val view = RecordingView(LiveContentView::class.java, rig.context)
        val presenter = LiveContentPresenter(urlHelper, rig.config)
        presenter.attachView(view.view)

        presenter.loadLiveContent()
        // Loading runs asynchronously, so the loop idles the main looper until hideLoading is
        // recorded, for at most ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while ("hideLoading" !in view.names() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        @Suppress("UNCHECKED_CAST")
        val channels = view.argOf("showLiveContent")[0] as List<LiveContentChannel>
        assertEquals(listOf("live-wahl", "live-sport"), channels.map { it.id })
        assertEquals(listOf(false, true), channels.map { it.loginRequired })
        // The full call list must be exactly these three calls, in this order.
        assertEquals(listOf("showLoading", "showLiveContent", "hideLoading"), view.names())
    }

    @Test
    fun aPodcastLinkOnALivePageOpensThePlayer() = runBlocking {
        val view = RecordingView(PodcastView::class.java, rig.context)
        val presenter = LiveContentWebViewHolderPresenter(urlHelper)
        presenter.attachView(view.view)

        // openPodcast suspends, and runBlocking keeps the test thread on it until it returns; only
        // then are the recorded calls checked.
        presenter.openPodcast("${rig.backend.url}/feeds/podcast-morgen.xml")

        assertEquals("Der Tag beginnt", (view.argOf("showPodcast")[0] as AudioPlayerObject).subtitle)
        assertEquals(listOf("showLoading", "showPodcast", "hideLoading"), view.names())
    }
}
