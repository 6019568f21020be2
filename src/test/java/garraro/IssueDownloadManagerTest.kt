/*
 * Builds an IssueDownloadManager from a BackendRig's data manager together with a real download
 * helper, parser and FileUtil, then checks one complete download of issue 1001. The test registers
 * a device, fetches the issue details, starts the download and polls the progress bus until the
 * issue is complete. It then checks the downloaded flag, the unpacked page PDF, the listed issue
 * with its one sub-issue and page, and the news item titles.
 */
package garraro

import android.app.Application
import app.manager.BackendRig
import app.network.DownloadHelper
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.FileUtil
import at.apa.pdfwlclient.data.remote.RemoteResult
import bus.RxProgressBus
import downloader.OkHttpSingleDownloader
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** An issue downloaded from the backend stand-in, unzipped, parsed into the database, then listed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IssueDownloadManagerTest {

    private val rig = BackendRig()
    private val fileUtil = FileUtil(rig.context)
    private val dateUtil = DateUtil(rig.context, rig.preferences, rig.databaseHelper)
    private val progressBus = RxProgressBus()
    /**
     * The same progressBus instance goes to the manager and is observed by the test.
     */
    private val manager = IssueDownloadManager(
        rig.dataManager,
        DownloadHelper(fileUtil, OkHttpSingleDownloader()),
        IssueParser(rig.dataManager, DeviceHelper(rig.context, rig.preferences), dateUtil, IssueXmlParser(dateUtil)),
        fileUtil,
        progressBus
    )

    @After
    fun close() = rig.close()

    @Test
    fun aFreeIssueIsDownloadedParsedAndListed() = runBlocking {
        rig.registerDevice()
        // The cast fails the test if the backend answers with anything other than Success.
        val details = (rig.dataManager.getIssueDetails("1001", rig.loginHelper) as RemoteResult.Success).data
        // Subscribed before startDownload, so no event is missed.
        val progress = progressBus.progressObservable.test()

        manager.startDownload(details)
        // queued at 0, done at 100 (percent, as the shelf and the readers show it)
        withTimeout(20_000) { while (progress.values().last().progressItems["1001"]?.isComplete != true) delay(50) }
        assertEquals(0f, progress.values().first().progressItems["1001"]!!.progress)
        assertTrue(rig.databaseHelper.isIssueDownloaded("1001"))

        // The zip is unpacked below the issue's directory, with the page PDF inside a sub-issue
        // folder.
        assertTrue(File(fileUtil.getIssueDir("1001"), "main_20261217/page1.pdf").isFile)
        val listed = rig.databaseHelper.getPartialLocalIssuesWithFirstPage().single()
        assertEquals("1001", listed.id)
        val subIssue = listed.subIssueList.single()
        assertEquals("WIEN", subIssue.mutationShortcut)
        assertEquals("issue.xml", subIssue.pathOfIssueXml)
        assertEquals("page1.pdf", subIssue.pageList.single().pdf)
        assertEquals(listOf("Neuer Bahnhof eröffnet", "Wetter"), rig.databaseHelper.getNewsItemsByIssue("1001").map { it.title })
    }
}
