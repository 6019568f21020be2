/*
 * Opens a feed URL through InAppWebViewPresenter and records the PodcastView calls. The
 * live-content feed is no podcast, so the only calls are showing and hiding the progress.
 */
package app.podcast

import android.app.Application
import app.livecontent.RecordingView
import app.livecontent.urlHelper
import app.manager.BackendRig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The in-app browser's podcast link: a feed that is no podcast shows nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppWebViewPresenterTest {

    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun aLinkThatIsNoPodcastOnlyEndsTheProgress() = runBlocking {
        val view = RecordingView(PodcastView::class.java, rig.context)
        val presenter = InAppWebViewPresenter(rig.urlHelper())
        presenter.attachView(view.view)

        // The URL is the live-content feed, not a podcast feed.
        presenter.openPodcast("${rig.backend.url}/feeds/livecontent.xml")

        // Exactly these two calls, in this order; no player or error call is made.
        assertEquals(listOf("showProgress", "hideProgress"), view.names())
    }
}
