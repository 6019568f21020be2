/*
 * Loads the news-ticker channels through NewsTickerPresenter, after the premium content types for
 * the logged-in reader. A logged-in reader gets the channels, shown between showLoading and
 * hideLoading, and the content types are stored in preferences. Refused credentials end the load
 * with an Error before any channels are shown.
 */
package app.newsticker

import android.app.Application
import app.livecontent.RecordingView
import app.manager.BackendRig
import app.livecontent.feedsFromTheStandIn
import app.livecontent.urlHelper
import app.livecontent.whileMainLooperRuns
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import at.apa.pdfwlclient.data.remote.RemoteResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** News-ticker channels from the backend stand-in's feed, after the premium content types. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsTickerPresenterTest {

    private val rig = BackendRig()
    /**
     * The URL helper is created first, then the feed setup runs on the rig for its effect.
     */
    private val urlHelper = rig.urlHelper().also { rig.feedsFromTheStandIn() }
    private val presenter = NewsTickerPresenter(rig.loginHelper, rig.dataManager, rig.preferences, urlHelper, rig.config)
    private val view = RecordingView(NewsTickerView::class.java, rig.context)

    @After
    fun close() = rig.close()

    @Test
    fun aLoggedInReaderGetsTheChannels() = runBlocking {
        rig.registerDevice()
        rig.logIn("leser", "geheim")
        presenter.attachView(view.view)

        // whileMainLooperRuns returns the block's result while the view calls posted to the main
        // thread are delivered.
        val result = whileMainLooperRuns { presenter.loadContentTypesAndParseNewsTicker() }

        // The channels come back in feed order.
        assertEquals(listOf("top", "sport"), (result as RemoteResult.Success).data.map { it.guid })
        @Suppress("UNCHECKED_CAST")
        assertEquals(result.data, view.argOf("showChannels")[0] as List<NewsTickerChannel>)
        assertEquals(listOf("showLoading", "showChannels", "hideLoading"), view.names())
        // users.json: leser's abo reads these; they are kept for the ticker's badges and the next load
        assertEquals(setOf("PREMIUM", "PLUS"), rig.preferences.getPremiumContentTypes())
    }

    @Test
    fun refusedCredentialsSkipTheChannels() = runBlocking {
        rig.registerDevice()
        rig.logIn("leser", "geheim")
        // the password was changed elsewhere since this login
        rig.preferences.aboPassword = "falsch"
        presenter.attachView(view.view)

        assertTrue(whileMainLooperRuns { presenter.loadContentTypesAndParseNewsTicker() } is RemoteResult.Error)
        // No showChannels call: the load stops after the failed request and only the loading
        // indicator is shown and hidden.
        assertEquals(listOf("showLoading", "hideLoading"), view.names())
    }
}
