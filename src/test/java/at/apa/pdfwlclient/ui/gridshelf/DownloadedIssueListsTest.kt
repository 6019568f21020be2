package at.apa.pdfwlclient.ui.gridshelf

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.issues.IssueItemAdapter
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager
import at.apa.pdfwlclient.ui.main.dashboard.widgets.find
import at.apa.pdfwlclient.ui.main.multishelf.MultiShelfFragment
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.appConfigSays
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.whitelabel.R
import bus.RxProgressBus
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Launcher
import java.util.Hashtable

/** The issue lists loaded from the backend take a downloaded issue as readable from the database, also when the download manager has no progress of it (as after a restart). */
@RunWith(RobolectricTestRunner::class)
class DownloadedIssueListsTest {
    private val backend = startBackend()

    private var mainScreen: ActivityController<MainActivity>? = null

    /** Closes the main screen, so that its dashboard widgets leave the refresh bus to the next tests. */
    @After
    fun tearDown() {
        mainScreen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    /** Whether [list] takes 1001 (downloaded) and 1000 (not) as readable, once it shows both. */
    private fun readable(list: RecyclerView) = (list.adapter as IssueItemAdapter).let { adapter ->
        idleUntil { adapter.indexOfIssue("1001") >= 0 && adapter.indexOfIssue("1000") >= 0 }
        listOf("1001", "1000").map { adapter.getItem(adapter.indexOfIssue(it)).isReadable }
    }

    @Test
    fun aDownloadedIssueIsReadableInTheGridShelfAMultishelfRowAndTheLatestIssuesAndOpensFromItsTile() {
        Launcher().run(maxScreens = 1) // the splash registers the device and stores the row configs
        openFromShelf(backend, "1001")
        // the progress table as after a restart: empty
        val downloads = (RuntimeEnvironment.getApplication() as APAWlApp).issueDownloadManager
        (downloads.javaClass.getDeclaredField("rxProgressBus").apply { isAccessible = true }.get(downloads) as RxProgressBus)
            .post(RxProgressBus.ProgressEvent(Hashtable()))

        assertEquals(listOf(true, false), readable(shelf(backend).findViewById(R.id.gridshelf_recycler)))
        appConfigSays("LOCATION_PERMISSION_ENABLED", "false")
        val app = RuntimeEnvironment.getApplication()
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup()
        val main = mainScreen!!.get()
        val widget = main.window.decorView.find(WidgetViewLatestIssuesPager::class.java)!!
        idleUntil { widget.pager.adapter != null }
        assertEquals(listOf(true, false), readable(widget.pager.getChildAt(0) as RecyclerView))

        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_nav_shelf
        val rows = (main.supportFragmentManager.findFragmentById(R.id.main_container) as MultiShelfFragment).requireView()
            .findViewById<RecyclerView>(R.id.multishelf_recycler)
        idleUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.multishelf_row_recycler)
        assertEquals(listOf(true, false), readable(row))
        // 1001 has a sub-issue: readable, its tap opens the reader and no sub-issue picker
        tileOf(row, "1001").performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(PDFReaderActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
