/*
 * Drives IssueOpenManagerImpl.loadIssue, with real downloads from the rig's backend and with
 * backends that fail. open() builds the manager and its collaborators, runs loadIssue on
 * Dispatchers.IO, and idles the main looper until the job ends or 30 s pass. The test callback
 * records errors, opened PDFs and the prompt answers it gives. download() pairs open() with the
 * shared IssueDownloadManager and waits both for the opening and for a complete progress item.
 * Tests that use several ids rely on the database and files left by earlier download() calls in
 * the same test.
 */
package app.issue.open

import app.actions.FirebaseStatsTracker
import app.analytics.CxenseAnalytics
import app.manager.BackendRig
import app.manager.DataManager
import app.network.BookmarkSyncHelper
import app.stats.StatsManager
import app.stats.factory.StatsFactory
import app.stats2.MpsStatsTracker
import app.stats3.WorkManagerStatsListener
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.FileUtil
import app.network.DownloadHelper
import bus.RxProgressBus
import downloader.OkHttpSingleDownloader
import garraro.IssueDownloadManager
import garraro.IssueParser
import garraro.IssueXmlParser
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.remote.ApiService
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService
import audio.AudioPlayerHelper
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import connectivity.NetworkHelper
import event.KtxEventBus
import event.RxStringMessageBus
import android.os.Looper
import android.app.Activity
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import event.RxAudioPlayerBus
import org.robolectric.Robolectric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import notification.NotificationUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.work.ListenableWorker
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import at.apa.pdfwlclient.ui.runQueuedWork
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.ui.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/**
 * Opening an issue: downloaded and opened, or with an earlier version of it on the device the
 * "Updated issue" prompt's two answers; an issue that can't be had ends in the error its dialog shows.
 */
@RunWith(RobolectricTestRunner::class)
class IssueOpenManagerImplTest {

    private val rig = BackendRig()
    /**
     * Errors passed to the callback, in order.
     */
    private val errors = mutableListOf<IssueError>()
    /**
     * Issue ids passed to onOpenPdf. One id appears once for each time it was opened.
     */
    private val opened = mutableListOf<String>()
    private val prompts = mutableListOf<String>()
    /** The button the user taps on the "Updated issue" prompt: "Update" or "Keep the old one". */
    private var answer = ""
    /**
     * No dialog is shown. Each prompt logs the current answer and calls the matching branch at
     * once, so loadIssue carries on. Any answer other than "Update" opens the outdated copy,
     * including the empty default.
     */
    private val callback = object : IssueOpenActivityCallback {
        override fun onError(error: IssueError) { errors.add(error) }
        override fun dismissLoading() {}
        override fun onLocalIssueFound(onUpdateLocalIssue: () -> Unit, onOpenOutdatedLocalIssue: () -> Unit) {
            prompts.add(answer)
            if (answer == "Update") onUpdateLocalIssue() else onOpenOutdatedLocalIssue()
        }
        override fun onEnsureDeviceLimit(onEnsureDeviceLimit: () -> Unit, onCancel: () -> Unit) {}
        override fun onNotEnoughDownloadSpace() {}
        override fun showDownloadSizeWarning(issueDetailsResponseWrapper: IssueDetailsResponseWrapper, onAccept: () -> Unit, onDecline: () -> Unit) {}
        override fun onMissingNewsItem(issueId: String) {}
        override fun onAudioPlayer(issueId: String, newsItemId: String, audioPlayerObject: AudioPlayerObject) {}
        override fun showDeleteBookmarks(deleteCount: Int, deleteClickedNewsItem: Boolean, onDelete: () -> Unit) {}
        override fun onOpenArticle(issueId: String, newsItemToOpen: String?, isHtmlOnly: Boolean, showEPaperButton: Boolean) {}
        override fun onOpenPdf(issueId: String, pageIdToOpen: String?, pagePositionToOpen: Int?) { opened.add(issueId) }
    }

    @After
    fun close() = rig.close()

    /** Opens the issue off the main thread, letting the main looper run meanwhile as the app's would. */
    private fun open(dataManager: DataManager, issueId: String, downloads: IssueDownloadManager? = null, host: Activity? = null, meta: IssueOpenMetaData = IssueOpenMetaData()) {
        val context = rig.context
        val prefs = rig.preferences
        val config = rig.config
        val workManager = dataManager.workManager
        val dateUtil = DateUtil(context, prefs, rig.databaseHelper)
        // The stats manager is built from the same trackers for each open, on the given data
        // manager's work manager.
        val statsManager = StatsManager(
            StatsFactory(
                FirebaseStatsTracker(context, prefs, config), CxenseAnalytics(context, prefs, config),
                MpsStatsTracker(context, config, prefs, workManager), WorkManagerStatsListener(config, prefs, workManager)
            ), dataManager, workManager
        )
        // Without downloads, any attempt to start a download throws. A test that expects only an
        // error fails clearly if a download begins.
        val downloadManager = downloads?.let { DownloadManagerImpl(dataManager, statsManager, it) } ?: object : DownloadManager {
            override suspend fun start(downloadStart: DownloadStart, onStarted: () -> Unit) = error("no download expected")
        }
        val manager = IssueOpenManagerImpl(
            context, downloadManager, dataManager, config, prefs, FileUtil(context), rig.loginHelper,
            BookmarkSyncHelper(dataManager, prefs, dateUtil), NetworkHelper(context, config, event.RxConnectionBus()), statsManager,
            AccessibilityHelper(context), NotificationUtil(context), RxStringMessageBus(),
            AudioPlayerHelper(FileUtil(context), dateUtil, dataManager)
        )
        // with a host activity the screens' own callback answers: IssueOpenNavigator
        val answer = host?.let { IssueOpenNavigator(it, manager, RxAudioPlayerBus()) } ?: callback
        // loadIssue runs off the main thread, so the main looper can be idled while it waits.
        val job = CoroutineScope(Dispatchers.IO).launch { manager.loadIssue(issueId, meta, answer, null) }
        val deadline = System.currentTimeMillis() + 30_000
        // Idles every 10 ms. After 30 s the loop just returns, and the assertions that follow
        // catch an unfinished open.
        while (!job.isCompleted && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /**
     * Builds a DataManager that talks to another base URL but shares the rig's database,
     * preferences and work manager. The JSON converter ignores unknown keys.
     */
    private fun dataManagerAt(url: String): DataManager {
        val retrofit = Retrofit.Builder().baseUrl(url)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
        return DataManager(
            retrofit.create(ApiService::class.java), retrofit.create(OAuth2TokenApiService::class.java),
            rig.databaseHelper, rig.preferences, rig.dataManager.workManager,
            DateUtil(rig.context, rig.preferences, rig.databaseHelper)
        )
    }

    /**
     * This one bus is shared by every download in a test, so progress subscriptions see all of
     * them.
     */
    private val progressBus = RxProgressBus()
    /**
     * Built on first use, once per test. Later downloads in the same test share its queue and its
     * pause state.
     */
    private val downloads by lazy {
        val fileUtil = FileUtil(rig.context)
        val dateUtil = DateUtil(rig.context, rig.preferences, rig.databaseHelper)
        IssueDownloadManager(
            rig.dataManager, DownloadHelper(fileUtil, OkHttpSingleDownloader()),
            IssueParser(rig.dataManager, DeviceHelper(rig.context, rig.preferences), dateUtil, IssueXmlParser(dateUtil)),
            fileUtil, progressBus
        )
    }

    /** Opens the issue as a tap does and waits until it is opened and its download complete. */
    private fun download(issueId: String) {
        // Subscribes before opening, so the progress of this download is captured.
        val progress = progressBus.progressObservable.test()
        open(rig.dataManager, issueId, downloads)
        // Waits until the issue has been opened and its progress item reports complete.
        idleUntil { issueId in opened && progress.values().last().progressItems[issueId]?.isComplete == true }
    }

    @Test
    fun aFreeIssueIsDownloadedThenOpensFromTheShelfInThePdfReader() {
        runBlocking { rig.registerDevice() }
        // the day before's issue of the same mutation on the device is no earlier version of it: no prompt
        runBlocking { rig.databaseHelper.saveIssue(Issue().apply { id = "1000"; isFullyDownloaded = true }) }
        download("1001")
        assertEquals(listOf("1001"), opened)
        assertEquals(listOf<String>(), prompts)

        // once downloaded, it opens from the local copy: the navigator starts the PDF reader
        val shelf = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With a host activity, IssueOpenNavigator answers. It finds the local copy and starts the
        // PDF reader.
        open(rig.dataManager, "1001", downloads, shelf)
        val reader = shadowOf(shelf).nextStartedActivity
        assertEquals(PDFReaderActivity::class.java.name, reader.component?.className)
        // The reader receives the issue id as an extra.
        assertEquals("1001", reader.getStringExtra("BUNDLE_ISSUE_ID"))
    }

    @Test
    fun updateDownloadsAndOpensTheNewVersionAndDeletesTheEarlierOne() {
        runBlocking { rig.registerDevice() }
        download("2000")
        // The answer is set only now, after 2000 was downloaded without a prompt.
        answer = "Update"
        download("2001")
        assertEquals(listOf("2000", "2001"), opened)
        assertEquals(listOf("Update"), prompts)
        // marked for deletion and handed to the delete worker, which removes its files
        assertTrue(runBlocking { rig.databaseHelper.isIssueMarkedForDeletion("2000") })
        assertEquals(listOf(ListenableWorker.Result.success()), runQueuedWork(DeleteIssuesWorker::class.java.name))
        assertFalse(FileUtil(rig.context).getIssueDir("2000").exists())
    }

    @Test
    fun keepTheOldOneOpensTheEarlierVersionOnTheDevice() {
        runBlocking { rig.registerDevice() }
        download("2000")
        answer = "Keep the old one"
        // open() is used rather than download(), because keeping the old version starts no
        // download to wait for.
        open(rig.dataManager, "2001", downloads)
        idleUntil { opened.size > 1 }
        // Both opens show issue 2000, the first after its download and the second in place of
        // 2001.
        assertEquals(listOf("2000", "2000"), opened)
        assertEquals(listOf("Keep the old one"), prompts)
    }

    @Test
    fun aBackgroundDownloadDeletesTheEarlierVersionWithoutAsking() {
        runBlocking { rig.registerDevice() }
        download("2000")
        val progress = progressBus.progressObservable.test()
        // A background download asks nothing and still marks the earlier version for deletion.
        open(rig.dataManager, "2001", downloads, meta = IssueOpenMetaData(fromBackgroundDownload = true))
        // The test waits on the progress item alone.
        idleUntil { progress.values().lastOrNull()?.progressItems?.get("2001")?.isComplete == true }
        assertEquals(listOf<String>(), prompts)
        assertTrue(runBlocking { rig.databaseHelper.isIssueMarkedForDeletion("2000") })
        assertEquals(listOf(ListenableWorker.Result.success()), runQueuedWork(DeleteIssuesWorker::class.java.name))
    }

    @Test
    fun anIssueDeletedWhileItsDownloadWaitsIsOpenedOnlyByTheNextDownload() {
        runBlocking { rig.registerDevice() }
        val progress = progressBus.progressObservable.test()
        // without a connection the download waits in the queue; deleting the issue stops it
        downloads.pause()
        open(rig.dataManager, "2000", downloads)
        KtxEventBus.send(IssueDownloadManager.stopDownloadEvent("2000"))
        idleUntil { progress.values().last().progressItems["2000"] == null }
        // Resumes the queue, so the next request for the issue downloads it.
        downloads.resume()

        download("2000")
        // Runs any main-thread work still pending, so an open left over from the stopped request
        // would show up.
        shadowOf(Looper.getMainLooper()).idle()
        // Only one open happened, from the second request.
        assertEquals(listOf("2000"), opened)
    }

    @Test
    fun anIssueTheBackendDoesNotKnowEndsInNotFound() {
        runBlocking { rig.registerDevice() }
        // The backend does not know the id, which leads to IssueError.NotFound.
        open(rig.dataManager, "9999")
        assertEquals(listOf<IssueError>(IssueError.NotFound), errors)
    }

    @Test
    fun anUnknownHostEndsInNoNetwork() {
        // No device is registered. The host cannot be resolved, and that maps to NoNetwork.
        open(dataManagerAt("http://backend.invalid/"), "1001")
        assertEquals(listOf<IssueError>(IssueError.NoNetwork), errors)
    }

    @Test
    fun aRefusedRequestShowsTheServersFirstDetail() {
        // Each open uses one queued response. A 422 with details shows the first detail's message.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(422)
                .setBody("""{"error":"unprocessable","details":[{"key":"issueId","message":"Ausgabe nicht lesbar"}]}"""))
            open(dataManagerAt(server.url("/").toString()), "1001")
            // no detail at all: the fixed text
            server.enqueue(MockResponse().setResponseCode(422).setBody("""{"error":"unprocessable","details":[]}"""))
            // A 422 with an empty details list gives "Unknown Error 422", which includes the
            // status code.
            open(dataManagerAt(server.url("/").toString()), "1002")
        }
        // Errors come in the order of the two opens.
        assertEquals(listOf<IssueError>(IssueError.Message("Ausgabe nicht lesbar"), IssueError.Message("Unknown Error 422")), errors)
    }
}
