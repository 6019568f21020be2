/*
 * Builds an RSS widget by hand, outside the dashboard. It inflates the widget's layout into it,
 * runs onFinishInflate by reflection, injects a connection bus, URL helper, ViewUtil and
 * preferences from a BackendRig, and initialises it with the rig's feed URL. Posting an online
 * InternetEvent on that bus is what starts the fetch. loadFeed returns the pager once its adapter
 * holds items. The second test sets a device manufacturer and model with non-ASCII letters before
 * it loads the same feed.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import accessibility.pumpMainUntil
import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.livecontent.urlHelper
import app.manager.BackendRig
import app.util.ViewUtil
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.whitelabel.R
import event.RxConnectionBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** The RSS widget loads its feed from the backend stand-in once it is online and pages through it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetViewRssFeedTest {

    /**
     * A new rig for each test instance, closed after each test.
     */
    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun theFeedOfTheStandInFillsTheWidgetsPager() {
        val pager = loadFeed()
        val adapter = pager.adapter as RssPagerAdapter
        assertEquals(2, adapter.itemCount)
        val page = adapter.createViewHolder(pager.getChildAt(0) as RecyclerView, 0)
        // Binds position 1 to check the feed's second item, not just the first.
        adapter.bindViewHolder(page, 1)
        assertEquals("Budget beschlossen", page.binding.itemTitle.text.toString())
    }

    @Test
    fun aDeviceNamedWithUmlautsLoadsTheFeedToo() {
        // Passes if the feed still yields its two items once the device reports these names.
        ShadowBuild.setManufacturer("Bäcker")
        ShadowBuild.setModel("Tablet Größe L")
        assertEquals(2, loadFeed().adapter!!.itemCount)
    }

    /** The widget as the dashboard shows it, online, once its pager holds the feed's items. */
    private fun loadFeed(): ViewPager2 {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // not a theme wrapper around the main screen: the widget is injected here, not by the dashboard
        val context = ContextWrapper(activity)
        val widget = WidgetViewRssFeed(context)
        LayoutInflater.from(context).inflate(R.layout.widget_rss_feed, widget, true)
        // Inflating the layout into an existing widget does not call onFinishInflate on that
        // widget, so it is called by reflection. The call still runs the widget's own override.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(widget)
        val connection = RxConnectionBus()
        // Every injection is done before initialize, which is the first point where the widget
        // uses them.
        WidgetViewInjector.injectRxConnectionBus(widget, connection)
        RssFeedWidgetInjector.injectUrlHelper(widget, rig.urlHelper())
        RssFeedWidgetInjector.injectPlayerHandler(widget, ViewUtil(context))
        RssFeedWidgetInjector.injectEventSource(widget, rig.preferences)
        widget.initialize(DashboardWidget("Top", WidgetType.RSSFEED).apply { url = "${rig.backend.url}/feeds/rss.xml" })
        activity.setContentView(widget)

        // The bus's online event is posted only after the widget is initialised and attached, and
        // it triggers the load.
        connection.post(RxConnectionBus.InternetEvent(true))

        val pager = widget.findViewById<AutoScrollViewPager2>(R.id.auto_scroll_view_pager).pager
        // Waits on the pager's item count, because the feed arrives asynchronously.
        pumpMainUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        return pager
    }
}
