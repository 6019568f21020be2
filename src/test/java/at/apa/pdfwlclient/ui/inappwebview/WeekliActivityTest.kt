/*
 * Starts WeekliActivity with a documentUrl extra and checks that its WebView loaded that address.
 * It then takes the JavaScript interface registered as "WeekliWebInterface" and calls its methods
 * directly, as the page's script would. openInternalWebBrowser must start InAppWebViewActivity,
 * and closeDocumentViewer must finish the activity.
 */
package at.apa.pdfwlclient.ui.inappwebview

import accessibility.pumpMainUntil
import android.content.Intent
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WebInterface
import at.apa.pdfwlclient.whitelabel.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web widget's document opens in WeekliActivity, whose page opens links in the in-app browser and closes the viewer. */
@RunWith(RobolectricTestRunner::class)
class WeekliActivityTest {

    @Test
    fun theDocumentsPageOpensLinksInTheInAppBrowserAndClosesTheViewer() {
        val app = RuntimeEnvironment.getApplication()
        val document = BuildConfig.BACKEND_URL + "/documents/weekli"
        val activity = Robolectric.buildActivity(
            WeekliActivity::class.java, Intent(app, WeekliActivity::class.java).putExtra("documentUrl", document)
        ).setup().get()
        val webView = shadowOf(activity.binding.webView)
        assertEquals(document, webView.lastLoadedUrl)

        // This is the object that the page's script reaches under this name, so calling it here
        // plays the page's part.
        val page = webView.getJavascriptInterface("WeekliWebInterface") as WebInterface
        page.openInternalWebBrowser("https://news.example/article")
        // The main looper is pumped until the browser's start is recorded, in case the call is
        // posted rather than run at once.
        pumpMainUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(InAppWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        page.closeDocumentViewer()
        assertTrue(activity.isFinishing)
    }
}
