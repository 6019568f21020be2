package app.stats

import androidx.work.ListenableWorker
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import at.apa.pdfwlclient.ui.runQueuedWork
import at.apa.pdfwlclient.ui.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Launcher

/** In the started app, a stats event is queued for the server tracker's worker, which the app component fills and which posts it. */
@RunWith(RobolectricTestRunner::class)
class StatsInTheAppTest {
    private val backend = startBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun aDownloadEventIsQueuedAndItsWorkerPostsIt() {
        Launcher().run(maxScreens = 1) // the splash registers the device and gets its auth token
        val app = RuntimeEnvironment.getApplication() as APAWlApp

        app.statsManager.logEvent(IssueStatsEvent(StatsEvent2.IssueDownloadBegins, "issue-1"))
        // made as WorkManager's default factory makes it, with the queued request's input
        assertEquals(listOf(ListenableWorker.Result.success()), runQueuedWork(StatsEventWorker.createUniqueWorkName("ISSUE_DOWNLOAD_BEGIN", "issue-1")))
        val body = backend.received.single { it.first == "statsEvent" }.second
        assertTrue(body, body.contains("ISSUE_DOWNLOAD_BEGIN") && body.contains("issue-1"))
    }
}
