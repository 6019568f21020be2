package app.stats

import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import at.apa.pdfwlclient.ui.startBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Launcher
import java.util.concurrent.Executors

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
        val name = StatsEventWorker.createUniqueWorkName("ISSUE_DOWNLOAD_BEGIN", "issue-1")
        val end = System.currentTimeMillis() + 10_000
        while (WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()

        // made as WorkManager's default factory makes it: by its constructor, with the queued request's input
        val executor = Executors.newSingleThreadExecutor()
        val input = StatsEventWorker.createWorkRequest("ISSUE_DOWNLOAD_BEGIN", "issue-1").workSpec.input
        val params = WorkerParameters(work.id, input, work.tags, WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        assertEquals(ListenableWorker.Result.success(), runBlocking { StatsEventWorker(app, params).doWork() })
        val body = backend.received.single { it.first == "statsEvent" }.second
        assertTrue(body, body.contains("ISSUE_DOWNLOAD_BEGIN") && body.contains("issue-1"))
    }
}
