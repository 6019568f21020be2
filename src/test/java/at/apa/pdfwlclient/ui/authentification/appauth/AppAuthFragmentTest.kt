package at.apa.pdfwlclient.ui.authentification.appauth

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.BuildConfig
import at.apa.pdfwlclient.whitelabel.R
import authserver.AuthServer
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * OAuth login: the user signs in at the sign-in service's page, AppAuth takes the tokens, the backend logs the user in.
 * The account page's "Log out" ends it.
 */
@RunWith(RobolectricTestRunner::class)
class AppAuthFragmentTest {
    private val backend = startBackend()
    private val authServer = AuthServer(port = BuildConfig.AUTH_SERVER_URL.substringAfterLast(':').toInt()).start()

    @After
    fun tearDown() {
        authServer.stop()
        backend.stop()
    }

    @Test
    fun signingInAtTheServerLogsTheUserInAndTheAccountPageLogsOut() {
        val app = RuntimeEnvironment.getApplication()
        backend.registerThisDevice()
        installBrowser()
        // the main screen the user comes back to, started before the login: no header without a login
        val header = startMainScreen().findViewById<TextView>(R.id.main_drawer_header_text)
        idleUntil { header.visibility == View.GONE }
        assertEquals(View.GONE, header.visibility)
        val intent = NativeAuthActivity.createIntent(app, "1001", null, null, null, null, null, null, null, null,
            loginOnly = true, onlyShowSubscriptions = false, appAuthEnabled = true)
        val activity = Robolectric.buildActivity(NativeAuthActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.onboarding_button).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val authorization = shadowOf(activity).nextStartedActivityForResult.intent

        // AppAuth's activity opens the browser on the server's page; the user signs in there, the server redirects back
        val manager = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, authorization).setup()
        val page = shadowOf(manager.get()).nextStartedActivity.data!!
        val redirect = signIn(page, "leser", "geheim")
        manager.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirect)).resume()
        assertEquals(Activity.RESULT_OK, shadowOf(manager.get()).resultCode)
        shadowOf(activity).receiveResult(authorization, Activity.RESULT_OK, shadowOf(manager.get()).resultIntent)

        idleUntil { activity.isFinishing }
        assertEquals(3081, shadowOf(activity).resultCode)
        // users.json: leser's access token and abo number
        assertEquals("at-leser", PreferencesHelper(app).accessToken)
        assertEquals("A-1001", PreferencesHelper(app).aboNo)

        // the main screen hears of the login: its drawer's header names the user the login gave
        idleUntil { header.text.isNotEmpty() }
        assertEquals(listOf(app.getString(R.string.navigation_drawer_logged_in_user), "Erika Leser"), header.text.lines().take(2))

        // the account page's "Log out" link: one logout at the backend, and the open main screen's header hides
        val account = Robolectric.buildActivity(InAppWebViewActivity::class.java,
            InAppWebViewActivity.createIntent(app, url = backend.url + "/files/web/account.html")).setup().get()
        val webView = account.findViewById<WebView>(R.id.inapp_web_view)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, linkTapped(Uri.parse("MPS.logout://")))
        idleUntil { header.visibility == View.GONE && app.getString(R.string.message_logout) in shownTexts(account) }
        assertEquals(View.GONE, header.visibility)
        // the screens' "You have been logged out." starts no second logout
        val settled = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > settled }
        assertEquals(1, backend.received.count { it.first == "abo2/logout" })
    }

    private fun linkTapped(url: Uri) = object : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The device's browser: a package that views every http and https page. */
    private fun installBrowser() {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
        packageManager.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("0a0b")) })
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    /** The sign-in form of the server's page, sent as the browser sends it; the answer redirects to the app. */
    private fun signIn(page: Uri, userName: String, password: String): Uri {
        val connection = URL(BuildConfig.AUTH_SERVER_URL + "/authorize").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("${page.encodedQuery}&username=$userName&password=$password".toByteArray()) }
        assertEquals(302, connection.responseCode)
        return Uri.parse(connection.getHeaderField("Location"))
    }
}
