/*
 * Runs DownloadHelper against a local BackendServer, with a FileUtil on the Robolectric
 * application for the target folders. An issue archive is downloaded and unzipped into the temp
 * folder, and the archive file is removed afterwards. A slideshow add-on is written into the issue
 * folder and is not fetched again once its file exists. Last-Modified is read with a HEAD request.
 */
package app.network

import android.app.Application
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.issue.AddOn
import backend.BackendServer
import downloader.OkHttpSingleDownloader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Downloading and unzipping an issue archive and a slideshow add-on; Last-Modified by HEAD. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadHelperTest {

    private val backend = BackendServer().start()
    private val fileUtil = FileUtil(RuntimeEnvironment.getApplication())
    private val downloadHelper = DownloadHelper(fileUtil, OkHttpSingleDownloader())

    @After
    fun stop() = backend.stop()

    @Test
    fun downloadAnIssueArchiveAndUnzipIt() = runBlocking {
        // true means download and unzip both succeeded; the contents land in the temp folder under
        // the issue id.
        assertTrue(downloadHelper.downloadFileAndUnzipToDestination("1001", "${backend.url}/files/issue/1001.zip"))
        val page = File(fileUtil.getTempDir(), "1001/main_20261217/page1.pdf")
        // The extracted page is a PDF file, checked by its header.
        assertTrue(page.readText().startsWith("%PDF-1.4"))
        // the archive itself is removed after unzipping
        assertFalse(File(fileUtil.getDownloadDir(), "1001").exists())
    }

    @Test
    fun aSlideshowAddOnIsDownloadedOnce() = runBlocking {
        // The URL points at the whole issue archive; the file ends up under the issue folder at
        // directory/filename.
        val addOn = AddOn().apply {
            type = "SlideShow"; owningIssueId = "1001"; directory = "main_20261217"; filename = "page2.pdf"
            url = "${backend.url}/files/issue/1001.zip"
        }
        downloadHelper.downloadSlideshowAddon(addOn)
        val target = File(fileUtil.getIssueDir("1001"), "main_20261217/page2.pdf")
        assertTrue(target.exists())
        // an existing file is the cache marker: nothing is fetched again
        target.writeText("kept")
        downloadHelper.downloadSlideshowAddon(addOn)
        assertEquals("kept", target.readText())
    }

    @Test
    fun lastModifiedByHeadRequestOrZero() = runBlocking {
        val modified = downloadHelper.getLastModifiedViaHttpHeaderRequest("${backend.url}/feeds/rss.xml")
        // Compared in whole seconds, since HTTP dates carry no milliseconds; the file path is
        // relative to the test's working directory.
        assertEquals(File("stubs/backend/data/feeds/rss.xml").lastModified() / 1000, modified / 1000)
        // A file the server does not have gives 0 instead of an exception.
        assertEquals(0L, downloadHelper.getLastModifiedViaHttpHeaderRequest("${backend.url}/feeds/none.xml"))
    }
}
