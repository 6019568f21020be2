/*
 * Drives ArticleReaderPresenter over issue "1001". Each test registers a device, downloads the
 * issue with an IssueDownloadManager, waits until the database marks it downloaded, attaches a
 * recording view and then calls loadIssue. The downloader and the presenter share the rig's data
 * manager, database and preferences, so loadIssue reads what the download wrote. ReaderView keeps
 * only what the presenter hands it: the lists, the share text and the bookmark state. The tests
 * assert on those captured values.
 */
package app.articlereader

import android.app.Application
import android.content.Context
import app.articlereader.model.ArticleReaderLists
import app.manager.BackendRig
import app.network.DownloadHelper
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.remote.RemoteResult
import audio.AudioPlayerHelper
import bus.RxProgressBus
import downloader.OkHttpSingleDownloader
import garraro.IssueDownloadManager
import garraro.IssueParser
import garraro.IssueXmlParser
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

/** The article reader's presenter over an issue downloaded from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleReaderPresenterTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own rig, and close()
     * closes it again.
     */
    private val rig = BackendRig()
    private val fileUtil = FileUtil(rig.context)
    /**
     * This one DateUtil is passed to the presenter, the audio helper and the issue parsers in
     * downloadIssue.
     */
    private val dateUtil = DateUtil(rig.context, rig.preferences, rig.databaseHelper)
    /**
     * The same bus goes to the presenter and to the download manager.
     */
    private val progressBus = RxProgressBus()
    private val db = rig.databaseHelper
    /**
     * The DAOs come from the same database that the download fills and that the bookmark test
     * reads back with getAllBookmarks.
     */
    private val presenter = ArticleReaderPresenter(
        rig.preferences, rig.dataManager, dateUtil, fileUtil, progressBus,
        AudioPlayerHelper(fileUtil, dateUtil, rig.dataManager), db.sectionDao, db.newsItemDao, db.addonDao
    )
    private val view = ReaderView(rig.context)

    @After
    fun close() = rig.close()

    /**
     * The order matters. The device is registered before the issue details are requested. The view
     * is attached only after the download has finished, so loadIssue then reads a complete issue.
     */
    private suspend fun downloadIssue() {
        rig.registerDevice()
        val manager = IssueDownloadManager(
            rig.dataManager, DownloadHelper(fileUtil, OkHttpSingleDownloader()),
            IssueParser(rig.dataManager, DeviceHelper(rig.context, rig.preferences), dateUtil, IssueXmlParser(dateUtil)),
            fileUtil, progressBus
        )
        // The cast throws if the details request did not succeed, and that fails the test at this
        // point.
        manager.startDownload((rig.dataManager.getIssueDetails("1001", rig.loginHelper) as RemoteResult.Success).data)
        // Polls the database every 50 ms. withTimeout throws after 20 s if the issue is still not
        // marked as downloaded.
        withTimeout(20_000) { while (!db.isIssueDownloaded("1001")) delay(50) }
        presenter.attachView(view)
    }

    @Test
    fun aPdfOnlyIssueIsReadArticleByArticleInSectionsMadeFromItsPages() = runBlocking {
        downloadIssue()
        presenter.loadIssue("1001")

        val lists = view.lists!!
        assertEquals(listOf("n1", "n2"), lists.flattenedArticleList.map { it.newsItem.id })
        // page 2 holds no article, so only page 1 becomes a section
        assertEquals(listOf("Page1"), lists.groupedArticleSectionList.map { it.title })
        // pageNumberMap has entries for both pages, even page 2, which got no section.
        assertEquals("p001", lists.pageNumberMap["1001-1"])
        assertEquals("p002", lists.pageNumberMap["1001-2"])
        // loadIssue also stores the issue as the last one opened in preferences.
        assertEquals("1001", rig.preferences.lastOpenedIssueId)
    }

    @Test
    fun sharingFillsTheArticlesShareLink() = runBlocking {
        downloadIssue()
        presenter.loadIssue("1001")
        val entry = view.lists!!.flattenedArticleList.first()
        // The three placeholders are filled by prepareShareText. For the first article the page
        // number becomes 1, the mutation shortcut becomes WIEN, and the issue date becomes
        // 20261217, with no separators.
        entry.newsItem.sharinglink = "https://epaper.example/share?p={MPS_PAGENR}&m={MPS_MUTATIONSHORTCUT}&d={MPS_ISSUEDATE}"

        presenter.prepareShareText(view.lists!!.issue, entry.newsItem, entry.section)

        // The share text itself is the assertion message, so a failure shows the whole text.
        assertTrue(view.shareText, view.shareText!!.endsWith(" https://epaper.example/share?p=1&m=WIEN&d=20261217"))
        assertTrue(view.shareText, view.shareText!!.startsWith("Geteilt aus der App "))
    }

    @Test
    fun aBookmarkedArticleIsStoredWithItsIssueAndSectionUntilItIsRemoved() = runBlocking {
        downloadIssue()
        presenter.loadIssue("1001")
        val item = view.lists!!.flattenedArticleList.first().newsItem

        // setBookmarked toggles. The first call stores the bookmark, and the second call below
        // removes it.
        presenter.setBookmarked(item)
        val bookmark = db.getAllBookmarks().single()
        // The chapter title is the section title "Page1", and the issue date is stored with
        // dashes, unlike the date in the share link.
        assertEquals(listOf("n1", "1001", "Page1", "2026-12-17"),
            listOf(bookmark.newsItemId, bookmark.issueId, bookmark.chapterTitle, bookmark.issueDate))
        // The state is read from newsItem.isBookmarked in updateBookmarkState.
        assertTrue(view.bookmarkState!!)

        presenter.setBookmarked(item)
        assertEquals(emptyList<Any>(), db.getAllBookmarks())
        assertEquals(false, view.bookmarkState)
    }

    private class ReaderView(private val ctx: Context) : ArticleReaderView {
        var lists: ArticleReaderLists? = null
        var shareText: String? = null
        var bookmarkState: Boolean? = null
        override fun showIssue(articleReaderLists: ArticleReaderLists) { lists = articleReaderLists }
        override fun setProgress(progress: Float) {}
        override fun resetProgress() {}
        override fun sectionReady(sectionId: String) {}
        override fun closeIssue() {}
        /**
         * Any error the presenter reports throws, with the resolved string as the message, so the
         * test fails with readable text.
         */
        override fun showError(message: Int) = error(ctx.getString(message))
        /**
         * A compatibility message fails the test in the same way.
         */
        override fun showCompatibilityMessage(message: String?) = error("$message")
        override fun showShareDialog(shareText: String, subject: String, issueId: String, newsItemId: String) { this.shareText = shareText }
        override fun updateBookmarkState(newsItem: NewsItem) { bookmarkState = newsItem.isBookmarked }
        override fun showAudioPlayer(audioPlayerObject: AudioPlayerObject) {}
        /**
         * The presenter gets the rig's context through the view.
         */
        override fun getContext(): Context = ctx
        override fun showMessage(message: Int) {}
        override fun showResSnack(message: Int) {}
        override fun showMessageSnack(message: Int) {}
        override fun showMessageSnack(message: String) {}
        override fun showMessageSnackAnchored(message: String) {}
        override fun showTextSnack(message: String) {}
        override fun showProgress() {}
        override fun hideProgress() {}
    }
}
