/*
 * Exercises UrlHelper from BackendRig: building the imprint URL, resolving MPS.* in-app browser
 * actions, opening external links and appending error parameters. The ReaderNavigator view handed
 * to UrlHelper is a RecordingView, whose calls are read back by method name through argOf() and
 * names(). Where the result arrives asynchronously, the test waits inside whileMainLooperRuns,
 * polling every 10 ms until the expected activity start or navigator call shows up.
 */
package app.util

import android.app.Application
import app.livecontent.RecordingView
import app.livecontent.urlHelper
import app.livecontent.whileMainLooperRuns
import app.manager.BackendRig
import app.reader.ReaderNavigator
import at.apa.pdfwlclient.whitelabel.BuildConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** The URLs UrlHelper builds and the MPS.* actions it resolves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlHelperTest {

    private val rig = BackendRig()
    /**
     * Built by the rig, so it shares the rig's preferences and DataManager that registerDevice and
     * logIn update.
     */
    private val urlHelper = rig.urlHelper()
    private val navigator = RecordingView(ReaderNavigator::class.java, rig.context)

    @After
    fun close() = rig.close()

    @Test
    fun theImprintCarriesTheClientParamsButNoUserData() = runBlocking {
        rig.registerDevice()
        // Registered and logged in, so the URL can carry an SSO token and the logged-in flag.
        rig.logIn("leser", "geheim")

        val url = urlHelper.getImprintUrl()

        // The URL carries os, the SSO token and the logged-in flag in this order, and neither the
        // user name nor the password.
        assertEquals("${BuildConfig.BACKEND_URL}/files/web/imprint.html?os=Android&tokenSSO=sso-1&loggedIn=1", url)
    }

    @Test
    fun aNewsTickerActionOpensTheChannelAndAPlainLinkIsNoAction() {
        // True means the string was handled as an MPS action; a plain https link returns false and
        // triggers nothing.
        assertTrue(urlHelper.resolveGeneralInAppBrowserActions(rig.context, WeakReference(navigator.view), "MPS.showNewsticker://?channelId=sport"))
        assertFalse(urlHelper.resolveGeneralInAppBrowserActions(rig.context, WeakReference(navigator.view), "https://example.org/page"))

        // The channelId query value is the one argument passed to openChannelFeed.
        assertEquals(listOf("sport"), navigator.argOf("openChannelFeed"))
    }

    @Test
    fun anExternalActionLinkOpensItsAddressInTheBrowser() {
        val app = shadowOf(rig.context as Application)
        urlHelper.openExternalUrl(rig.context, "MPS.openLinkExternal://https://host.example/path")
        // Waits until an activity start has been recorded.
        whileMainLooperRuns { while (app.peekNextStartedActivity() == null) delay(10) }

        assertEquals("https://host.example/path", app.nextStartedActivity.dataString)
        urlHelper.openExternalUrl(rig.context, "MPS.openLinkExternal://host.example/plain")
        whileMainLooperRuns { while (app.peekNextStartedActivity() == null) delay(10) }
        assertEquals("https://host.example/plain", app.nextStartedActivity.dataString)
    }

    @Test
    fun aConsumedVoucherIsReportedWithItsEndDate() {
        runBlocking { rig.registerDevice() }

        // The voucherCode query value is what gets redeemed.
        urlHelper.resolveGeneralInAppBrowserActions(rig.context, WeakReference(navigator.view), "MPS.consumeVoucher://?voucherCode=WEIHNACHT")
        // The redemption finishes asynchronously, so the test waits for showSuccess to be
        // recorded.
        whileMainLooperRuns { while ("showSuccess" !in navigator.names()) delay(10) }

        // The success message includes the voucher's end date, written as day.month.year.
        assertEquals(listOf("Your code has been redeemed. It is valid until 31.01.2027."), navigator.argOf("showSuccess"))
    }

    @Test
    fun anErrorReplacesTheErrorParamsOfTheUrl() {
        // The arguments are the URL, the subscription result code, the error message and the
        // customer error code.
        val url = urlHelper.appendErrorMessageToUrl("https://abo.example/login?x=1&errorCode=old", "3081", "E42: blocked", "7")

        // The old errorCode is replaced by the message's part before the colon ("E42"), x=1 is
        // kept, and aboResultCode and customerErrorCode are appended after it.
        assertEquals("https://abo.example/login?x=1&errorCode=E42&aboResultCode=3081&customerErrorCode=7", url)
    }
}
