/*
 * Opens the web login from an authorize URL together with an issue id and a news item id, and
 * checks that the shadow WebView's last loaded URL is exactly that URL. It then hands the
 * WebView's client a hand-built main-frame redirect to the reload scheme. The client must take
 * that navigation over, the activity must finish, and its result must carry RESULT_WEB_LOGIN plus
 * both ids exactly as they were passed to createIntent.
 */
package at.apa.pdfwlclient.ui.authentification.webauth

import android.net.Uri
import android.webkit.WebResourceRequest
import at.apa.pdfwlclient.whitelabel.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The web login loads the sign-in service's page; the page's reload action ends it with the issue it was
 * opened for. (Robolectric's WebView renders no page: the page's own form is played in AppAuthFragmentTest.)
 */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    @Test
    fun theSignInPageIsLoadedAndItsReloadActionEndsTheLogin() {
        val url = BuildConfig.AUTH_SERVER_URL + "/authorize?response_type=code&client_id=epaper-app&redirect_uri=MPS.reload%3A%2F%2F"
        val intent = AuthActivity.createIntent(RuntimeEnvironment.getApplication(), url, "1001", "n-7")
        val activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        val webView = shadowOf(activity.webView)
        assertEquals(url, webView.lastLoadedUrl)

        // The request is built by hand, since the shadow WebView performs no navigation that could
        // produce one; the members other than the URL return neutral values.
        val reload = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("MPS.reload://")
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the client handles the URL itself rather than letting the WebView load it.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(activity.webView, reload))
        assertTrue(activity.isFinishing)
        assertEquals(AuthActivity.RESULT_WEB_LOGIN, shadowOf(activity).resultCode)
        assertEquals("1001", shadowOf(activity).resultIntent.getStringExtra("BUNDLE_ISSUE_ID"))
        assertEquals("n-7", shadowOf(activity).resultIntent.getStringExtra("BUNDLE_NEWSITEM_ID"))
    }
}
