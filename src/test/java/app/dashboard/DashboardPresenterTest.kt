/*
 * Checks the podcast path of DashboardPresenter. openPodcast loads a feed from the rig's backend
 * URL while whileMainLooperRuns wraps the call, and a RecordingView logs each view call by name
 * with its arguments. The test requires exactly showLoading, onPodcastOpened and hideLoading, in
 * that order.
 */
package app.dashboard

import android.app.Application
import app.livecontent.RecordingView
import app.livecontent.urlHelper
import app.livecontent.whileMainLooperRuns
import app.manager.BackendRig
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A podcast widget's tap: the dashboard loads the podcast's feed and hands it to the player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardPresenterTest {
    private val rig = BackendRig()
    /**
     * The presenter gets its URL helper from the rig.
     */
    private val presenter = DashboardPresenter(rig.urlHelper())
    private val view = RecordingView(DashboardView::class.java, rig.context)

    @After
    fun tearDown() = rig.close()

    @Test
    fun aPodcastFeedFromTheBackendReachesThePlayerBetweenTheLoadingSigns() {
        presenter.attachView(view.view)

        whileMainLooperRuns { presenter.openPodcast(rig.backend.url + "/feeds/podcast-morgen.xml") }

        assertEquals(listOf("showLoading", "onPodcastOpened", "hideLoading"), view.names())
        // The first argument of onPodcastOpened is the player object, and its title comes from the
        // feed.
        assertEquals("Morgenjournal", (view.argOf("onPodcastOpened")[0] as AudioPlayerObject).title)
    }
}
