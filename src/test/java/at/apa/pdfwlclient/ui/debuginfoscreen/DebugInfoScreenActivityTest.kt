/*
 * Starts a local backend for each test, registers this device and reads issue 1001 over HTTP. It
 * then passes the issue to DebugInfoScreenActivity through its start helper, called from a bare
 * opener activity whose recorded intent builds the screen. The toggle button's label follows the
 * issue's state: the test waits for the "set inactive" label, clicks it, confirms the alert, and
 * waits for the "set active" label. Finally it reads the issue from the backend again, so the
 * change is checked on the server and not only in the label.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen

import android.app.Activity
import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The debug screen shows an issue of the backend and, confirmed, toggles its active status there. */
@RunWith(RobolectricTestRunner::class)
class DebugInfoScreenActivityTest {
    /**
     * JUnit creates one instance per test method, so each test gets its own backend, which
     * tearDown stops.
     */
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Reads an issue straight from the backend's REST endpoint with a fixed bearer token.
     * ignoreUnknownKeys accepts fields that IssueResponse does not declare, use closes the
     * response, and a missing body throws.
     */
    private fun issue(id: String): IssueResponse = OkHttpClient().newCall(
        Request.Builder().url("${backend.url}/device/rest/api/issue/$id").header("Authorization", "Bearer device-1").build()
    ).execute().use { Json { ignoreUnknownKeys = true }.decodeFromString(IssueResponse.serializer(), it.body!!.string()) }

    @Test
    fun anIssuesActiveStatusIsToggledOnTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        backend.registerThisDevice()
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebugInfoScreenActivity.start(opener, issue("1001"))
        val activity = Robolectric.buildActivity(DebugInfoScreenActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val toggle = activity.findViewById<Button>(R.id.issue_admin_active)
        // Waiting until the button offers to set the issue inactive means the screen has its data,
        // so the click does not come before it.
        idleUntil { toggle.text == app.getString(R.string.debug_screen_label_setinactive) }
        assertEquals("1001", activity.findViewById<android.widget.TextView>(R.id.issue_id).text.toString())

        toggle.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { toggle.text == app.getString(R.string.debug_screen_label_setactive) }
        assertEquals(app.getString(R.string.debug_screen_label_setactive), toggle.text)
        assertFalse(issue("1001").isActive)
    }
}
