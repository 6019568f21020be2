/*
 * Exercises four dashboard widgets inside a running main screen, served by a local backend that is
 * made for each test instance and stopped after each test. Each test calls dashboard() to register
 * the device and start the main screen, then finds its widget by class in the window's view tree.
 * It taps the widget and reads the intent that started() returns. The web widget test also sets a
 * GPS fix and grants both location permissions before the screen starts, so that the widget's page
 * address carries the stored coordinates.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dashboard's podcast, action, offline-action and web widgets as the main screen shows them, filled from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DashboardWidgetsTest {
    /**
     * JUnit makes a new instance for each test method, so these initialisers give every test its
     * own application handle and its own backend.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Registration must come before the main screen starts. The location flag is passed on to
     * startMainScreen as it is.
     */
    private fun dashboard(location: Boolean = false): MainActivity {
        backend.registerThisDevice()
        return startMainScreen(location)
    }

    /**
     * Searches the whole window depth-first with find. The !! makes a test fail at once if the
     * widget is not on the dashboard.
     */
    private fun <T : View> MainActivity.widget(type: Class<T>): T = window.decorView.find(type)!!

    /**
     * Waits until some activity has been started, then takes its intent. nextStartedActivity
     * consumes the intent, so a second call would wait for the next one.
     */
    private fun MainActivity.started(): Intent {
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun thePodcastsAreListedAtOnceAndATapOnAFreeOneOpensItsPlayer() {
        val main = dashboard()
        val pager = main.widget(WidgetViewPodcast::class.java).findViewById<AutoScrollViewPager2>(R.id.carousel).pager
        idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        val adapter = pager.adapter as PodcastWidgetAdapter
        // the one podcast of stubs/backend/data/feeds/podcast.xml with an address
        assertEquals(1, adapter.itemCount)
        // ViewPager2's only child is its inner RecyclerView. It serves as the parent for a page
        // that the test creates and binds by hand, instead of waiting for the pager to lay one
        // out.
        val page = adapter.createViewHolder(pager.getChildAt(0) as RecyclerView, 0)
        adapter.bindViewHolder(page, 0)
        // Tapping the bound page's container must start the podcast player, which the next line
        // checks.
        page.binding.itemContainer.performClick()
        assertEquals(AudioPodcastPlaylistActivity::class.java.name, main.started().component?.className)
    }

    @Test
    fun aTapOnTheActionWidgetOpensItsLinkInTheInAppBrowser() {
        val main = dashboard()
        (main.widget(WidgetViewAction::class.java).parent as View).performClick()
        val opened = main.started()
        assertEquals(InAppWebViewActivity::class.java.name, opened.component?.className)
        // The expected link is built from the backend's own URL, because the backend's port is
        // only known at run time.
        assertEquals("${backend.url}/files/web/website.html", opened.getStringExtra("WEBVIEWURL"))
    }

    @Test
    fun theOfflineActionWidgetsBundleIsDownloadedAndATapOpensIt() {
        val main = dashboard()
        val widget = main.widget(WidgetViewOfflineAction::class.java)
        // The offline bundle is unpacked under the widget's base directory. The test waits for its
        // index page, which shows the download has finished.
        val index = File(widget.fileUtil.getBaseDir(), "widgets/Sudoku/index.html")
        idleUntil { index.exists() }
        (widget.parent as View).performClick()
        val opened = main.started()
        assertEquals(InAppWebViewActivity::class.java.name, opened.component?.className)
        // The extra holds the local file path, not a web address.
        assertEquals(index.absolutePath, opened.getStringExtra("WEBVIEWURL"))
    }

    @Test
    fun theWebWidgetTakesTheAllowedLocationAndItsLinksOpenInWeekli() {
        // the location is allowed: the main screen stores where the device is
        val vienna = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2085; longitude = 16.3721; time = System.currentTimeMillis() }
        // Makes this fix the location manager's current location before the main screen asks for
        // it.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(vienna)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = dashboard(location = true)
        val widget = main.widget(WidgetViewWebView::class.java)
        val view = widget.findViewById<WebView>(R.id.webview)
        val webView = shadowOf(view)
        // The main screen stores the location asynchronously, so the reload below only makes sense
        // once it is in the preferences.
        idleUntil { PreferencesHelper(app).getLocation() != null }
        // the page loaded again (as the refresh that the stored location sends asks) carries it
        widget.onReloadWidget()
        idleUntil { webView.lastLoadedUrl?.contains("latitude") == true }
        val page = Uri.parse(webView.lastLoadedUrl)
        // Comparing without the query separates the page address from the coordinates, which are
        // checked on the next line.
        assertEquals("${backend.url}/files/widgets/web.html", page.buildUpon().clearQuery().build().toString())
        assertEquals("48.2085" to "16.3721", page.getQueryParameter("latitude") to page.getQueryParameter("longitude"))

        // a tap on its link once the page has loaded (a reload that the stored location asks for may still begin)
        val link = "${backend.url}/files/widgets/wochenblatt.html"
        // Stands in for a user's tap on the link: a GET request in the main frame, with a gesture
        // and no redirect.
        val tap = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        var handled = false
        // idleUntil repeats this block. Each attempt first marks the latest loaded page finished,
        // then offers the tap. If a reload starts in between, the block simply runs again until
        // the client claims the link.
        idleUntil { webView.webViewClient.onPageFinished(view, webView.lastLoadedUrl); handled = webView.webViewClient.shouldOverrideUrlLoading(view, tap); handled }
        assertTrue(handled)
        val opened = main.started()
        assertEquals(WeekliActivity::class.java.name, opened.component?.className)
        // The link must reach the new activity unchanged under the documentUrl extra.
        assertEquals(link, opened.getStringExtra("documentUrl"))
    }
}
