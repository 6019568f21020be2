/*
 * Drives the device-limit path of opening a paid issue end to end in Robolectric. A second device,
 * made of raw HTTP calls against the same backend, takes the abo's only slot first. This device
 * then logs in through the login presenter and taps the paid issue's tile. The dialog that tap
 * shows is answered twice: the negative button must log out, and the positive button must take the
 * abo over so that the next tap starts the PDF reader. Finally the other device takes the slot
 * back, and a fresh splash start must clear the stored abo number.
 */
package app.issue.open

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.config.PreferencesHelper
import app.issues.IssueItemAdapter
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.appConfigSays
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import exceptions.ExceptionHandler
import kotlinx.coroutines.runBlocking
import onboarding.OnboardingLoginPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** An abo in use on as many devices as it allows: a paid issue asks the user to take it over or to log out. */
@RunWith(RobolectricTestRunner::class)
class IssueOpenNavigatorTest {
    /**
     * Started for each test instance; its received list holds one entry per call, whose first
     * element is the API path that the assertions count.
     */
    private val backend = startBackend()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Lazy, so the location-permission setting is written before the activity is built, and so
     * tearDown only destroys a screen that a test really opened.
     */
    private val mainScreen = lazy {
        appConfigSays("LOCATION_PERMISSION_ENABLED", "false")
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup()
    }

    /** The main screen is closed, so that its widgets leave the dashboard's refresh bus to the next tests. */
    @After
    fun tearDown() {
        // Walks the lifecycle back down before the looper is idled, so that work posted by destroy
        // runs while the backend is still up.
        if (mainScreen.isInitialized()) mainScreen.value.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    @Test
    fun aFullAboAsksForThePaidIssueNoLogsOutAndOkTakesTheAboOver() {
        // Reads the same preferences the app writes, so aboNo shows what logout and the splash
        // leave behind.
        val prefs = PreferencesHelper(app)
        // users.json: pendler's abo allows one device; the other device gets the paid issue first
        val other = OtherDevice()
        // This call must come before this device registers and logs in, so that the slot is
        // already taken when the login happens.
        assertEquals(200, other.issueDetails("1000"))
        backend.registerThisDevice()
        // get() is the first access to the lazy screen, so the activity is created and set up
        // here.
        val main = mainScreen.value.get()
        val header = main.findViewById<TextView>(R.id.main_drawer_header_text)

        logIn(main)
        // A negative answer must end fully logged out: the drawer header is hidden, the logout
        // message is shown, the abo number is emptied and exactly one logout call is made.
        deviceLimitDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { header.visibility == View.GONE && app.getString(R.string.message_logout) in shownTexts(main) }
        assertEquals(View.GONE, header.visibility)
        assertEquals("", prefs.aboNo)
        assertEquals(1, backend.received.count { it.first == "abo2/logout" })

        logIn(main)
        // The test waits for the takeover call to reach the backend before the second tap, so that
        // this tap runs after the takeover.
        deviceLimitDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { backend.received.any { it.first == "abo2/ensureAboDeviceLimit" } }
        issueTile(main).performClick()
        // peek leaves the intent in place; nextStartedActivity on the next line then consumes it.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(PDFReaderActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // the other device takes the abo back the same way: this device's next start logs out
        assertEquals(403, other.issueDetails("1000"))
        other.call("abo2/ensureAboDeviceLimit", "")
        // Sets the stored device id to device-1 before the splash starts, so the splash runs its
        // start-up checks under that id.
        prefs.setDeviceId("device-1")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { prefs.aboNo.isEmpty() }
        assertEquals("", prefs.aboNo)
    }

    private fun logIn(main: MainActivity) {
        // Runs the presenter's suspending login on the test thread. The test then treats a visible
        // drawer header as the logged-in state.
        runBlocking { OnboardingLoginPresenter(main.dataManager, main.loginHelper, PreferencesHelper(app), AppConfig(app), main.dateUtil, ExceptionHandler()).login("pendler", "pendeln") }
        idleUntil { main.findViewById<View>(R.id.main_drawer_header_text).visibility == View.VISIBLE }
    }

    /** A tap on the paid issue's tile in the dashboard's issue widget; the dialog it shows. */
    private fun deviceLimitDialog(main: MainActivity): AlertDialog {
        // Kept so that the wait below compares by identity and ends only when a newly shown dialog
        // replaces it.
        val before = ShadowDialog.getLatestDialog()
        issueTile(main).performClick()
        idleUntil { ShadowDialog.getLatestDialog() !== before }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog must carry the too-many-devices message; any other dialog fails here.
        assertEquals(app.getString(R.string.error_subscriptionusedontoomanydevices), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        return dialog
    }

    private fun issueTile(main: MainActivity): View {
        // Collects every RecyclerView in the view tree depth first, with a view listed before its
        // children.
        fun lists(view: View): List<RecyclerView> = listOfNotNull(view as? RecyclerView) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lists(group.getChildAt(it)) } } ?: emptyList())
        idleUntil { lists(main.window.decorView).any { it.adapter is IssueItemAdapter } }
        val list = lists(main.window.decorView).first { it.adapter is IssueItemAdapter }
        val adapter = list.adapter as IssueItemAdapter
        // The adapter can be present before its issues arrive, so the test waits until issue 1000
        // has an index.
        idleUntil { adapter.indexOfIssue("1000") >= 0 }
        list.scrollToPosition(adapter.indexOfIssue("1000"))
        // The explicit measure and layout at 1080 by 1920 bind a holder at the scrolled position;
        // without them, findViewHolderForAdapterPosition can return null and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(adapter.indexOfIssue("1000"))!!.itemView.findViewById(R.id.cover_container)
    }

    /** Another device of pendler's, making the app's calls over HTTP. */
    private inner class OtherDevice {
        /**
         * The device id returned by the registration call, sent as the Bearer token on every later
         * call.
         */
        private val id: String

        init {
            val config = AppConfig(app)
            // Builds a Basic header from the two config keys using java.util.Base64's basic
            // encoder, which adds no line breaks.
            val keys = "Basic " + Base64.getEncoder().encodeToString("${config.primaryKey}:${config.secondaryKey}".toByteArray())
            // Cuts the id out of the JSON text: everything after "deviceId":" up to the next
            // quote.
            id = post("/device/rest/registration/registerDevice", keys, """{"deviceType":"AndroidNormal"}""").second
                .substringAfter("\"deviceId\":\"").substringBefore("\"")
        }

        fun issueDetails(issueId: String) =
            call("issue/$issueId/issueDetails", """{"aboCredentials":{"userName":"pendler","password":"pendeln"}}""")

        /**
         * Only the HTTP status code is returned; the body is dropped.
         */
        fun call(path: String, body: String) = post("/device/rest/api/$path", "Bearer $id", body).first

        private fun post(path: String, authorization: String, body: String): Pair<Int, String> {
            val connection = URL(backend.url + path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Authorization", authorization)
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            // Codes of 400 and above are read from the error stream. A missing stream gives an
            // empty body.
            return code to ((if (code < 400) connection.inputStream else connection.errorStream)?.readBytes()?.decodeToString() ?: "")
        }
    }
}
