/*
 * Opens InAppWebViewActivity through createIntent with a local page URL. Through the shadow of its
 * WebView, it checks that this exact URL was the last one loaded; no page is rendered or fetched.
 */
package at.apa.pdfwlclient.ui.inappwebview

import android.webkit.WebView
import at.apa.pdfwlclient.whitelabel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The in-app browser loads the page it is opened with. */
@RunWith(RobolectricTestRunner::class)
class InAppWebViewActivityTest {
    @Test
    fun theGivenUrlIsLoaded() {
        val url = "http://127.0.0.1/files/web/imprint.html"
        val intent = InAppWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url = url)
        val activity = Robolectric.buildActivity(InAppWebViewActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.inapp_web_view)).lastLoadedUrl)
    }
}
