/*
 * Builds StatsManager from a StatsFactory of four trackers that all share BackendRig's
 * WorkManager. It then checks that a download event and a consent change end up as unique work.
 * run() executes those workers directly with hand-built WorkerParameters and the rig's DataManager
 * injected, so their HTTP posts reach the rig's backend recorder. The device must be registered
 * and, for events, initWorkers() called before logging. The last test pins the event set each
 * tracker takes part in.
 */
package app.stats

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.actions.FirebaseStatsTracker
import app.analytics.CxenseAnalytics
import app.manager.BackendRig
import app.stats.factory.StatType
import app.stats.factory.StatsFactory
import app.stats2.MpsStatsTracker
import app.stats3.WorkManagerStatsListener
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatsManagerTest {

    private val rig = BackendRig()
    /**
     * Every tracker and the manager share this WorkManager, so work they enqueue is visible to
     * enqueued().
     */
    private val workManager = rig.dataManager.workManager
    private val firebase = FirebaseStatsTracker(rig.context, rig.preferences, rig.config)
    private val cxense = CxenseAnalytics(rig.context, rig.preferences, rig.config)
    private val mps = MpsStatsTracker(rig.context, rig.config, rig.preferences, workManager)
    private val server = WorkManagerStatsListener(rig.config, rig.preferences, workManager)
    private val statsManager = StatsManager(StatsFactory(firebase, cxense, mps, server), rig.dataManager, workManager)

    @After
    fun close() = rig.close()

    /** Runs the worker of [request] as WorkManager would, with the app's DataManager injected. */
    private fun run(request: WorkRequest, make: (WorkerParameters) -> CoroutineWorker): ListenableWorker.Result {
        // One single-thread executor serves as both the background executor and the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // The input comes from the request's workSpec, so the worker reads what createWorkRequest
        // or createRequest stored; the progress and foreground updaters throw, so a worker that
        // calls them fails the test.
        val params = WorkerParameters(
            UUID.randomUUID(), request.workSpec.input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() }
        )
        // doWork() is called directly inside runBlocking, so WorkManager's scheduling and
        // constraints play no part.
        return runBlocking { make(params).doWork() }
    }

    /**
     * True when any WorkInfo exists under the unique name, whatever its state.
     */
    private fun enqueued(name: String) = workManager.getWorkInfosForUniqueWork(name).get().isNotEmpty()

    @Test
    fun downloadEventReachesTheServerTrackerAndItsWorkerPostsIt() {
        runBlocking { rig.registerDevice() }
        // Fills `workers`, keyed by StatType name, from the configuration; logEvent follows it.
        statsManager.initWorkers()
        // the shipped configuration turns Firebase, Cxense and MPS analytics on, beside the server tracker
        assertEquals(setOf(StatType.Firebase.name, StatType.MpsAnalytics.name, StatType.Cxense.name, StatType.MpsServer.name), statsManager.workers!!.keys)

        statsManager.logEvent(IssueStatsEvent(StatsEvent2.IssueDownloadBegins, "issue-1"))
        // The unique name combines the server-side event name and the issue id; the same pair must
        // be used to find the enqueued work.
        val name = StatsEventWorker.createUniqueWorkName("ISSUE_DOWNLOAD_BEGIN", "issue-1")
        val deadline = System.currentTimeMillis() + 5000
        // Enqueuing happens asynchronously, so the test polls for up to 5 s before asserting.
        while (!enqueued(name) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(enqueued(name))

        // The worker runs on a new request built the same way as the enqueued one, not on the
        // enqueued work itself.
        val result = run(StatsEventWorker.createWorkRequest("ISSUE_DOWNLOAD_BEGIN", "issue-1")) {
            // A worker made by hand gets no injection, so the DataManager is set before doWork().
            StatsEventWorker(rig.context, it).apply { dataManager = rig.dataManager }
        }
        assertEquals(ListenableWorker.Result.success(), result)
        // single() requires exactly one recorded request, the stats post.
        val (path, body) = rig.backend.received.single()
        assertEquals("statsEvent", path)
        assertTrue(body, body.contains("ISSUE_DOWNLOAD_BEGIN") && body.contains("issue-1"))
    }

    @Test
    fun consentIsPostedByItsWorker() {
        runBlocking { rig.registerDevice() }
        statsManager.enqueuePermissionWorker("mps", true)
        // Checked without polling, so the consent work is enqueued by the time
        // enqueuePermissionWorker returns.
        assertTrue(enqueued(PostDsgvoPermissionWorker.uniqueWorkName("mps")))

        val result = run(PostDsgvoPermissionWorker.createRequest("mps", true)) {
            PostDsgvoPermissionWorker(rig.context, it).apply { dataManager = rig.dataManager }
        }
        assertEquals(ListenableWorker.Result.success(), result)
        val (path, body) = rig.backend.received.single()
        assertEquals("dsgvo/dsPermission", path)
        // The posted JSON must carry the granted flag given to createRequest.
        assertTrue(body, body.contains("\"granted\":true"))
    }

    /** Each tracker's interface narrows one link of StatsEventFilter's chain; track() reads the last. */
    @Test
    fun eachTrackerTakesPartInItsOwnEvents() {
        val firebaseEvents = firebase.getTimedPresentEvents()
        // This tracker takes both the dashboard and the timed article event.
        assertTrue(StatsEvent2.DashBoard in firebaseEvents && StatsEvent2.TimedPresentArticle in firebaseEvents)
        assertTrue(StatsEvent2.PresentArticle !in firebaseEvents && StatsEvent2.ChangeNetworkStatus !in firebaseEvents)
        val cxenseEvents = cxense.getTimedPresentEvents()
        // This tracker reverses the first one on articles: it takes PresentArticle and not
        // TimedPresentArticle.
        assertTrue(StatsEvent2.PresentArticle in cxenseEvents && StatsEvent2.TimedPresentArticle !in cxenseEvents)
        // The MPS tracker takes exactly the three timed presentation events.
        assertEquals(
            setOf(StatsEvent2.TimedPresentArticle, StatsEvent2.TimedPresentPDFPage, StatsEvent2.TimedPresentArticleInPDF),
            mps.getTimedPresentEvents()
        )
        // The server tracker takes exactly the four issue download begin/end events, foreground
        // and background.
        assertEquals(
            setOf(
                StatsEvent2.IssueDownloadBegins, StatsEvent2.IssueDownloadEnds,
                StatsEvent2.IssueBackgroundDownloadBegins, StatsEvent2.IssueBackgroundDownloadEnds
            ),
            server.getTimedPresentEvents()
        )
    }
}
