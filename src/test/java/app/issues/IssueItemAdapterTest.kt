/*
 * Builds one shelf tile in Robolectric from the real adapter factory in GRIDSHELF mode and checks
 * it against a single issue: the date text, a download bar showing the issue's progress, and what
 * a progress event does to the tile. The download manager and the adapter share one RxProgressBus,
 * so a post on it reaches the tile. The test polls with fresh layouts until the download container
 * hides, giving up after ten seconds. Shelf is the adapter's listener and records the issue ids it
 * is clicked with.
 */
package app.issues

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.manager.BackendRig
import app.network.DownloadHelper
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import bus.RxProgressBus
import downloader.OkHttpSingleDownloader
import event.RxStringMessageBus
import garraro.IssueDownloadManager
import garraro.IssueParser
import garraro.IssueXmlParser
import java.time.LocalDate
import java.util.Hashtable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An issue tile of the shelf: its date, its download progress from the progress bus, a click. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IssueItemAdapterTest {

    /**
     * Added to the activity with commitNow before the factory receives it, so it is attached when
     * the adapter is created.
     */
    class Shelf : Fragment(), IssueItemListener {
        val clicked = mutableListOf<String>()
        override fun onIssueClick(position: Int, issueResponse: IssueResponse, dashboardWidget: DashboardWidget?) {
            clicked += issueResponse.issueId
        }
        override fun onIssueDebugClick(issueResponse: IssueResponse) {}
        override fun showErrorMessage(@StringRes errorMessage: Int) {}
    }

    /**
     * A new rig per test instance; close stops its server, closes its database and clears
     * WorkManager.
     */
    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun aTileShowsItsIssueDateAndDownloadProgressUntilTheDownloadCompletes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val shelf = Shelf()
        activity.supportFragmentManager.beginTransaction().add(shelf, "shelf").commitNow()
        val fileUtil = FileUtil(rig.context)
        val dateUtil = DateUtil(rig.context, rig.preferences, rig.databaseHelper)
        val progressBus = RxProgressBus()
        val downloads = IssueDownloadManager(
            rig.dataManager, DownloadHelper(fileUtil, OkHttpSingleDownloader()),
            IssueParser(rig.dataManager, DeviceHelper(rig.context, rig.preferences), dateUtil, IssueXmlParser(dateUtil)),
            fileUtil, progressBus
        )
        // Gets the same progressBus instance as the download manager above; a separate bus would
        // never reach the tile.
        val adapter = IssueItemAdapterFactory(
            shelf, DeviceHelper(rig.context, rig.preferences), rig.config, dateUtil, rig.preferences,
            downloads, progressBus, RxStringMessageBus()
        ).create(IssueListMode.GRIDSHELF)
        // A progress of 40 makes the tile start in the downloading state.
        val issue = IssueResponse(
            issueId = "1001", issueDate = LocalDate.of(2026, 12, 17), issueName = "Tageszeitung Wien",
            thumbWidth = 600, thumbHeight = 900, downloadProgress = 40f
        )
        adapter.setIssues(listOf(issue))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        layOut(list)
        val tile = list.findViewHolderForAdapterPosition(0) as IssueItemViewHolder

        assertEquals("17.12.2026", tile.binding.issueDateText.text.toString())
        assertEquals(View.VISIBLE, tile.binding.downloadContainer.visibility)
        // A progress of 40 shows as 4000 on the bar, so the bar counts 100 steps per unit of
        // progress.
        assertEquals(4000, tile.binding.downloadProgressBar.progress)

        // the download manager reports the issue complete: the tile turns readable, the bar goes
        progressBus.post(RxProgressBus.ProgressEvent(Hashtable(mapOf("1001" to RxProgressBus.ProgressInfo(100f, true)))))
        // The event may be delivered off the test thread. Each pass idles the main looper and lays
        // out again so that a rebind shows. The ten-second deadline lets the assert below report
        // the failure instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (tile.binding.downloadContainer.visibility == View.VISIBLE && System.currentTimeMillis() < deadline) {
            layOut(list)
            Thread.sleep(10)
        }
        assertEquals(View.GONE, tile.binding.downloadContainer.visibility)
        // The progress event must change the IssueResponse object itself, not only the tile.
        assertTrue(issue.isReadable)

        tile.binding.coverContainer.performClick()
        assertEquals(listOf("1001"), shelf.clicked)
    }

    private fun layOut(list: RecyclerView) {
        // The looper is idled first so that posted work runs before the fixed 480 by 800 measure
        // and layout.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
    }
}
