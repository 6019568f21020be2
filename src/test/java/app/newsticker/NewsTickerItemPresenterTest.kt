/*
 * Feeds one news-ticker channel to NewsTickerItemPresenter and records what the presenter calls on
 * its view. The presenter gets the rig's preferences, a URL helper and a PaidContentManager built
 * over the same rig, so the paid check sees the rig's login state. One test checks the layout
 * types given to the parsed items. The other checks that opening a premium item with no login
 * routes to premium content.
 */
package app.newsticker

import android.app.Application
import app.livecontent.RecordingView
import app.livecontent.urlHelper
import app.livecontent.whileMainLooperRuns
import app.manager.BackendRig
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paidcontent.PaidContentManager
import parsing.NewsTickerParseResult

/** One news-ticker channel's items from the stand-in's feed, and the paid check on opening one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsTickerItemPresenterTest {

    private val rig = BackendRig()
    /**
     * PaidContentManager shares the rig's preferences, data manager and login helper with the
     * presenter.
     */
    private val presenter = NewsTickerItemPresenter(
        rig.preferences, rig.urlHelper(), PaidContentManager(rig.preferences, rig.dataManager, rig.loginHelper)
    )
    /**
     * Records every call made on a NewsTickerItemView proxy, by method name and arguments.
     */
    private val view = RecordingView(NewsTickerItemView::class.java, rig.context)

    @After
    fun close() = rig.close()

    @Test
    fun aChannelsItemsGetTheirLayoutByPosition() = runBlocking {
        presenter.attachView(view.view)

        // The channel's link points at the per-channel item feed on the rig's backend.
        presenter.parseNewsTickerItems(
            NewsTickerChannel("top", "Top", "${rig.backend.url}/feeds/newsticker-top.xml", null, true, false, emptyList(), emptyList())
        )

        val result = view.argOf("onNewsTickerItemsParsed")[0] as NewsTickerParseResult
        // Layout types follow the item's position: the first item gets 1, the next gets 2.
        assertEquals(listOf("ticker-11" to 1, "ticker-13" to 2), result.items.map { it.guid to it.layoutType })
    }

    @Test
    fun aPremiumItemWithoutLoginGoesToTheLogin() {
        presenter.attachView(view.view)
        // A PREMIUM item whose guid is "ticker-13"; no one has logged in on this rig.
        val item = NewsTickerItem("Budget", "${rig.backend.url}/files/articles/13.html", "", "", "", "", "PREMIUM", "ticker-13", 2)

        // Runs the click while the main looper is pumped, so callbacks posted to the main thread
        // are delivered.
        whileMainLooperRuns { presenter.onNewsTickerItemClicked(item, true) }

        assertEquals(listOf("showProgress", "openPremiumContent", "hideProgress"), view.names())
        // With no login the premium view call gets only null arguments.
        assertEquals(listOf(null, null, null), view.argOf("openPremiumContent"))
    }
}
