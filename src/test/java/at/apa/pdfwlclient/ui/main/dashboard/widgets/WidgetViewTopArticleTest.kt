/*
 * Builds the top-articles widget by hand and injects it outside the dashboard. After the rig
 * registers the device, the test injects the rig's data manager and preferences and a DateUtil
 * built from them. It then initialises the widget with a 15-minute update interval and attaches it
 * to a bare activity. Once the pager has an adapter, the titles are compared in order.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import accessibility.pumpMainUntil
import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.manager.BackendRig
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.whitelabel.R
import event.RxConnectionBus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The top-articles widget shows the most read articles the backend stand-in names, most read first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetViewTopArticleTest {

    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun theMostReadArticlesFillTheWidget() {
        // The device is registered first, so the widget's request for the most read articles can
        // succeed.
        runBlocking { rig.registerDevice() }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // not a theme wrapper around the main screen: the widget is injected here, not by the dashboard
        val context = ContextWrapper(activity)
        val widget = WidgetViewTopArticle(context)
        LayoutInflater.from(context).inflate(R.layout.widget_top_article, widget, true)
        // Inflating the layout into the widget does not run the widget's onFinishInflate, so it is
        // invoked by reflection and dispatches to the widget's own override.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(widget)
        WidgetViewInjector.injectRxConnectionBus(widget, RxConnectionBus())
        TopArticleWidgetInjector.injectDataManager(widget, rig.dataManager)
        TopArticleWidgetInjector.injectPrefsHelper(widget, rig.preferences)
        TopArticleWidgetInjector.injectSource(widget, DateUtil(rig.context, rig.preferences, rig.databaseHelper))
        // The update interval is the only setting made besides the widget's title and type.
        widget.initialize(DashboardWidget("Meistgelesen", WidgetType.TOP_ARTICLES).apply { updateIntervalInMinutes = 15 })
        activity.setContentView(widget)

        val pager = widget.findViewById<ViewPager2>(R.id.view_pager)
        // The wait is only until the adapter exists. The assertion then expects all three titles
        // to be in it already.
        pumpMainUntil { pager.adapter != null }
        assertEquals(
            listOf("Neuer Fahrplan für die Straßenbahn", "Hochwasserschutz in Krems fertig", "Christkindlmarkt eröffnet"),
            (pager.adapter as TopArticlesAdapter).items.map { it.newsItemTitle }
        )
    }
}
