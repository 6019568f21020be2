package at.apa.pdfwlclient.ui.debuginfoscreen

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.config.PreferencesHelper
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.whitelabel.BuildConfig
import at.apa.pdfwlclient.whitelabel.R
import backend.BackendServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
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
import java.time.Duration

/** The debug screen shows an issue of the backend and, confirmed, toggles its active status there. */
@RunWith(RobolectricTestRunner::class)
class DebugInfoScreenActivityTest {
    private val backend = BackendServer(port = BuildConfig.BACKEND_URL.substringAfterLast(':').toInt()).start()

    @After
    fun tearDown() = backend.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun issue(id: String): IssueResponse = OkHttpClient().newCall(
        Request.Builder().url("${backend.url}/device/rest/api/issue/$id").header("Authorization", "Bearer device-1").build()
    ).execute().use { Json { ignoreUnknownKeys = true }.decodeFromString(IssueResponse.serializer(), it.body!!.string()) }

    @Test
    fun anIssuesActiveStatusIsToggledOnTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        backend.devices["device-1"] = buildJsonObject { put("id", "device-1") }
        PreferencesHelper(app).setAuthToken("device-1")
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebugInfoScreenActivity.start(opener, issue("1001"))
        val activity = Robolectric.buildActivity(DebugInfoScreenActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val toggle = activity.findViewById<Button>(R.id.issue_admin_active)
        idleUntil { toggle.text == app.getString(R.string.debug_screen_label_setinactive) }
        assertEquals("1001", activity.findViewById<android.widget.TextView>(R.id.issue_id).text.toString())

        toggle.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { toggle.text == app.getString(R.string.debug_screen_label_setactive) }
        assertEquals(app.getString(R.string.debug_screen_label_setactive), toggle.text)
        assertFalse(issue("1001").isActive)
    }
}
