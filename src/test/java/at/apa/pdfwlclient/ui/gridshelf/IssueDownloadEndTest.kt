/*
 * Switches automatic deletion on in the preferences and sets the rating prompt's threshold to one
 * issue. It then fills the database with MAX_DOWNLOADED_ISSUES old issues and downloads issue 1001
 * from the shelf with openFromShelf. The queued WorkManager jobs are then run by name in a fixed
 * order (the download-end stats event, the start of automatic deletion, then the deletion), and
 * each must succeed. Afterwards the database holds exactly the limit, without the oldest issue but
 * with 1001, and the next main screen shows the rating prompt.
 */
package at.apa.pdfwlclient.ui.gridshelf

import android.widget.TextView
import androidx.work.ListenableWorker
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import at.apa.pdfwlclient.ui.appConfigSays
import at.apa.pdfwlclient.ui.runQueuedWork
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The end of an issue download: its end event reaches the server tracker, it counts for the rating prompt, and the automatic deletion runs. */
@RunWith(RobolectricTestRunner::class)
class IssueDownloadEndTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aDownloadsEndIsLoggedCountedAndPastTheLimitTheOldestIssueIsDeleted() {
        // the settings' "delete issues automatically" is on, and as many issues are on the device as its limit
        RuntimeEnvironment.getApplication().getSharedPreferences("mps_preferences", 0).edit().putBoolean("automatic_deletion", true).commit()
        appConfigSays("RATINGDIALOG_SHOW_AFTER_N_ISSUES", "1")
        // The shelf fragment's database helper is used both to seed the old issues and to check
        // what is left.
        val databaseHelper = shelf(backend).supportFragmentManager.fragments.filterIsInstance<GridShelfFragment>().single().dataManager.databaseHelper
        val limit = StartAutomaticDeletionWorker.MAX_DOWNLOADED_ISSUES.toInt()
        // The dates are it × 1000 ms, so old1 is the earliest (1 s) and old{limit} the latest.
        // After the download, limit + 1 issues are stored.
        runBlocking { (1..limit).forEach { databaseHelper.saveIssue(Issue("old$it", 100L, true, false, Date(it * 1000L), true, "", null, null, null, null, 1, 1)) } }

        // When this returns, the download has ended; its follow-up work is queued but has not run
        // yet.
        openFromShelf(backend, "1001")

        val success = listOf(ListenableWorker.Result.success())
        // The unique name built from the event name and the issue id selects exactly this event's
        // job.
        assertEquals(success, runQueuedWork(StatsEventWorker.createUniqueWorkName("ISSUE_DOWNLOAD_END", "1001")))
        // backend.received holds pairs; the test looks for one whose first element is "statsEvent"
        // and whose body mentions the event.
        assertTrue(backend.received.any { it.first == "statsEvent" && it.second.contains("ISSUE_DOWNLOAD_END") })
        // The start worker runs before DeleteIssuesWorker, in the order the test expects them to
        // act.
        assertEquals(success, runQueuedWork(StartAutomaticDeletionWorker::class.java.name))
        assertEquals(success, runQueuedWork(DeleteIssuesWorker::class.java.name))
        val left = runBlocking { databaseHelper.getListOfIssueIds() }
        // limit old issues plus 1001 make limit + 1; removing one issue leaves exactly limit.
        assertEquals(limit, left.size)
        // old1 carries the earliest date, so it is the one expected to be gone.
        assertTrue("old1" !in left && "1001" in left)
        // the next start of the main screen shows the rating prompt
        startMainScreen()
        // android.R.id.message is the platform's message view of the dialog, which holds the
        // prompt's text.
        val prompt = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_rating_dialog_text), prompt.text.toString())
    }
}
