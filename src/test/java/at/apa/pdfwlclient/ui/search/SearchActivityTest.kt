package at.apa.pdfwlclient.ui.search

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With power search on and the backend reachable, a term is searched in the backend's archive and its hits listed; a hit
 * opens its issue's sheet, or the article of a downloaded issue (also from the in-app browser's search link). Without
 * power search, the downloaded issues are searched.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /** A registered device with power search on, whose app has learnt that the backend answers. */
    private fun archiveSearchReady() {
        val app = RuntimeEnvironment.getApplication() as APAWlApp
        backend.registerThisDevice()
        // the features the splash stored from the backend: power search is on
        Room.databaseBuilder(app, MpsRoomDb::class.java, "mps_room_db").build().apply {
            runBlocking { applicationFeaturesDao().upsert(ApplicationFeatures(isPowerSearchEnabled = true)) }
        }.close()
        // the app comes to the foreground and learns that the backend answers
        var reachable = false
        app.rxConnectionBus.eventBus.subscribe { reachable = it.serverReachable }
        Robolectric.buildActivity(Activity::class.java).setup()
        idleUntil { reachable }
    }

    @Test
    fun aTermIsSearchedInTheServerArchive() {
        archiveSearchReady()
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchActivity.start(opener, "Straßenbahn", null, null)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_results)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // articles.json: two articles of the last week name the tram
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.search_type_archive), activity.findViewById<android.widget.TextView>(R.id.search_type).text)

        // a hit opens its issue's sheet, whose download button downloads the issue and opens the hit's article
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val articleTitle = first.findViewById<android.widget.TextView>(R.id.search_result_title).text.toString()
        first.performClick()
        fun sheet() = activity.supportFragmentManager.findFragmentByTag("IssueBottomSheetFragment_FLAG") as IssueBottomSheetFragment?
        idleUntil { sheet()?.dialog?.isShowing == true }
        val hit = sheet()!!.requireDialog()
        assertTrue(hit.findViewById<android.widget.TextView>(R.id.message_text).text.contains(articleTitle))
        hit.findViewById<android.view.View>(R.id.download_button).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ArticleReaderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aHitOfADownloadedIssueFromTheInAppBrowsersSearchLinkOpensTheArticle() {
        openFromShelf(backend, "1001")
        archiveSearchReady()
        val browser = Robolectric.buildActivity(InAppWebViewActivity::class.java,
            InAppWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url = "${backend.url}/files/web/website.html")).setup().get()
        // the page's link, as the browser's web view hands it to its client
        val webView = browser.findViewById<WebView>(R.id.inapp_web_view)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("MPS.search://?term=Stra%C3%9Fenbahn")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        val activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(browser).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_results)
        idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // the hit in issue 1001, downloaded: tapped, its article opens in the reader
        (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<android.widget.TextView>(R.id.search_result_title).text == "Neuer Fahrplan für die Straßenbahn" }
            .performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val reader = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleReaderActivity::class.java.name, reader.component?.className)
        assertEquals("1001", reader.getStringExtra(ArticleReaderActivity.BUNDLE_ISSUE_ID))
    }

    @Test
    fun withoutTheArchiveAWordOfADownloadedIssueIsFoundInItsArticles() {
        // no power search: the search runs over the downloaded issues' article texts
        openFromShelf(backend, "2001", category = 2)
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchActivity.start(opener, "Jänner", null, null)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_results)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(activity.getString(R.string.search_type_local), activity.findViewById<android.widget.TextView>(R.id.search_type).text)
        val hit = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Neue Buslinie nach Melk", hit.findViewById<android.widget.TextView>(R.id.search_result_title).text.toString())
    }
}
