package at.apa.pdfwlclient.ui.main.dashboard.widgets

import accessibility.pumpMainUntil
import android.view.View
import android.view.ViewGroup
import app.issues.IssueItemAdapter
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.startBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The first view of [type] in this view's tree (the dashboard's widgets). */
internal fun <T : View> View.find(type: Class<T>): T? = when {
    type.isInstance(this) -> type.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
    else -> null
}

/** The dashboard's latest-issues widget as the main screen shows it: its covers come from the dashboard's adapter factory. */
@RunWith(RobolectricTestRunner::class)
class WidgetViewLatestIssuesTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theLatestIssuesShowAsCovers() {
        val app = RuntimeEnvironment.getApplication()
        backend.registerThisDevice()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)
        ).setup().get()
        val widget = activity.window.decorView.find(WidgetViewLatestIssuesPager::class.java)!!
        pumpMainUntil { (widget.pager.adapter?.itemCount ?: 0) > 0 }
        val adapter = widget.pager.adapter as IssueItemAdapter
        // the backend stand-in's three issues of the widget's category, one cover each
        assertEquals(3, adapter.itemCount)
    }

    @Test
    fun theIssuesOfTheListsCategoryShowInARow() {
        val app = RuntimeEnvironment.getApplication()
        backend.registerThisDevice()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)
        ).setup().get()
        val widget = activity.window.decorView.find(WidgetViewLatestIssuesList::class.java)!!
        pumpMainUntil { (widget.recyclerView.adapter?.itemCount ?: 0) > 0 }
        // the widget configs as the splash stores them: the list's key "regional" names category 2
        runBlocking {
            activity.dataManager.databaseHelper.insertOrUpdateDashboardWidgetConfigList(activity.dataManager.getDashboardWidgetConfigs())
        }
        widget.onReloadWidget()
        pumpMainUntil { widget.recyclerView.adapter?.itemCount == 1 }
        assertEquals("2001", (widget.recyclerView.adapter as IssueItemAdapter).getItem(0).issueId)
    }
}
