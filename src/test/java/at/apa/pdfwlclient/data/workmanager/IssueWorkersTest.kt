/*
 * Runs three WorkManager workers directly against the backend rig and checks what they leave in
 * the database, the file system and the work queue. Each test seeds data through the rig's
 * database helper and builds its worker through run, which supplies hand-made WorkerParameters
 * carrying the given input. It then asserts on the returned Result and on the state left behind.
 * Each worker's dependencies are set as properties on the newly built worker before doWork runs.
 * The rig is closed after every test.
 */
package at.apa.pdfwlclient.data.workmanager

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.issue.open.AboErrorWrapper
import app.issue.open.IssueOpenActivityCallback
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenMetaData
import app.manager.BackendRig
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.SubIssue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IssueWorkersTest {

    /**
     * JUnit builds one instance per test method, so each test gets a new rig. db and fileUtil are
     * taken from that rig when the instance is built.
     */
    private val rig = BackendRig()
    private val db = rig.databaseHelper
    private val fileUtil = FileUtil(rig.context)

    @After
    fun close() = rig.close()

    /**
     * Builds WorkerParameters by hand: a random id, the given input, no tags, run attempt 0, and
     * one single-thread executor behind both the background executor and the task executor. The
     * two updater lambdas throw, so a worker that reports progress or asks to run in the
     * foreground fails the test. runBlocking returns only when doWork has finished.
     */
    private fun run(input: Data, make: (WorkerParameters) -> CoroutineWorker): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() }
        )
        return runBlocking { make(params).doWork() }
    }

    /**
     * An issue with the given id and date. The automatic-deletion test passes i * 1000, so i1
     * carries the earliest date.
     */
    private fun issue(id: String, saveDate: Long) =
        Issue(id, 100L, true, false, Date(saveDate), false, "", null, null, null, null, 1, 1)

    @Test
    fun issuesMarkedForDeletionAreDeletedWithTheirFiles() {
        runBlocking {
            // i1 gets one sub-issue with one page so the test can check that page rows go too (p1
            // is asserted null afterwards). i2 has no sub-issues and must survive.
            db.saveIssue(issue("i1", 1000L).apply {
                subIssueList = listOf(SubIssue("s1", "i1", "dir", "issue.xml", "Main", "M", "PDF", null, null, null, null).apply {
                    pageList = listOf(Page().apply { id = "p1"; owningIssueId = "i1"; subIssueId = "s1"; number = "1" })
                })
            })
            db.saveIssue(issue("i2", 2000L))
            // Only i1 is marked, so the request built below carries exactly one id.
            db.setIssueMarkedForDeletion("i1", true)
        }
        // Writes one PDF under each issue's directory, so a deleted folder can be told apart from
        // a kept one.
        val files = listOf("i1", "i2").map { File(fileUtil.getIssueDir(it), "dir/page.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") } }

        // as the splash does: one request for every issue marked for deletion
        val request = DeleteIssuesWorker.createRequest(runBlocking { db.getIssueIdsMarkedForDeletion() })
        // The worker gets the request's own input Data, the same as a queued request would carry.
        val result = run(request.workSpec.input) {
            DeleteIssuesWorker(rig.context, it).apply { dataManager = rig.dataManager; fileHelper = fileUtil }
        }

        assertEquals(ListenableWorker.Result.success(), result)
        // The whole issue directory of i1 must be gone, not just its file, while i2's file stays.
        assertFalse(fileUtil.getIssueDir("i1").exists())
        assertTrue(files[1].exists())
        runBlocking {
            // Only i2's row remains, and i1's page row is removed with its issue.
            assertEquals(listOf("i2"), db.getListOfIssueIds())
            assertNull(db.getPageById("p1", "i1"))
        }
    }

    @Test
    fun automaticDeletionMarksTheOldestIssuesBeyondTheLimit() {
        // Two issues beyond the limit. With a limit of N, issues i1 to i(N+2) get dates 1000 to
        // (N+2)*1000, and the two earliest, i1 and i2, are the ones expected to be marked.
        val count = StartAutomaticDeletionWorker.MAX_DOWNLOADED_ISSUES.toInt() + 2
        runBlocking { (1..count).forEach { db.saveIssue(issue("i$it", it * 1000L)) } }
        // commit writes the switch synchronously, so it is stored before the worker runs.
        rig.context.getSharedPreferences("mps_preferences", 0).edit().putBoolean("automatic_deletion", true).commit()

        val result = run(Data.EMPTY) {
            StartAutomaticDeletionWorker(rig.context, it).apply { dataManager = rig.dataManager; preferencesHelper = rig.preferences }
        }

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("i1", "i2"), runBlocking { db.getIssueIdsMarkedForDeletion() }.sorted())
        // Besides marking, the worker must queue DeleteIssuesWorker work, which WorkManager tags
        // with the worker's class name.
        assertTrue(rig.dataManager.workManager.getWorkInfosByTag(DeleteIssuesWorker::class.java.name).get().isNotEmpty())
    }

    @Test
    fun pushOfAMutationAndDateDownloadsItsIssueInTheBackground() {
        // A device is registered with the rig before the worker runs.
        runBlocking { rig.registerDevice() }
        val loaded = mutableListOf<Pair<String, IssueOpenMetaData>>()
        // Records each loadIssue call's id and metadata instead of loading anything, so the test
        // sees what the worker asked for.
        val issueOpenManager = object : IssueOpenManager {
            override suspend fun loadIssue(
                issueId: String, issueOpenMetaData: IssueOpenMetaData,
                issueOpenActivityCallback: IssueOpenActivityCallback?,
                invalidAboHandler: ((IssueResponse, AboErrorWrapper, Boolean) -> Unit)?
            ) { loaded += issueId to issueOpenMetaData }
        }
        val input = workDataOf(BackgroundPushWorker.KEY_MUTATION_SHORTCUT to "WIEN", BackgroundPushWorker.KEY_ISSUE_DATE to "2026-12-17")

        val result = run(input) {
            BackgroundPushWorker(rig.context, it).apply { downloadManager = issueOpenManager; dataManager = rig.dataManager }
        }

        assertEquals(ListenableWorker.Result.success(), result)
        // The worker resolved mutation WIEN and the given date to issue 1001 and asked for exactly
        // one load, flagged as a background download.
        assertEquals(listOf("1001" to IssueOpenMetaData(fromBackgroundDownload = true)), loaded)
    }
}
