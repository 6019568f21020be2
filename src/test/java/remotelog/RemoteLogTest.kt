/*
 * Runs a real first start to the main screen under Robolectric, with Launcher tapping through
 * onboarding. The backend runs on a copy of the stub data whose application settings each test
 * edits. The batches the backend received under "log" are decoded as RemoteLogObject. They are
 * checked for the device id, the batch size and a resume line from MainActivity.
 */
package remotelog

import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.BuildConfig
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Launcher
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The app's log lines reach the remote log in batches when the backend's settings give a deviceLogUrl, and only then. */
@RunWith(RobolectricTestRunner::class)
class RemoteLogTest {
    /**
     * Each test instance copies the stub data into a fresh temporary directory, so editing the
     * settings leaves the originals untouched; tearDown deletes the copy.
     */
    private val data = Files.createTempDirectory("backend").toFile().also { File("stubs/backend/data").copyRecursively(it, true) }

    @After
    fun tearDown() {
        data.deleteRecursively()
    }

    /** A first start to the main screen with the stand-in's settings giving [deviceLogUrl]; the batches it received. */
    private fun firstStartWith(deviceLogUrl: String?): List<RemoteLogObject> {
        val settings = File(data, "applicationSettings.json")
        // Parses the settings, adds or overwrites deviceLogUrl (a JSON null when null is passed)
        // and writes them back before the backend starts.
        settings.writeText(JsonObject(Json.parseToJsonElement(settings.readText()).jsonObject + ("deviceLogUrl" to JsonPrimitive(deviceLogUrl))).toString())
        val backend = startBackend(data)
        try {
            // Steps through at most three screens, waiting up to 10 seconds on each, and taps the
            // next button on the onboarding screen.
            Launcher(waitPerScreen = Duration.ofSeconds(10), taps = mapOf(OnboardingActivity::class.java.name to R.id.onboarding_next)).run(maxScreens = 3)
            // Keeps only the requests recorded as "log" and decodes each body into a
            // RemoteLogObject.
            return backend.received.filter { it.first == "log" }.map { Json.decodeFromString(RemoteLogObject.serializer(), it.second) }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun withADeviceLogUrlTheLinesReachTheRemoteLog() {
        // Using the build's backend URL as deviceLogUrl sends the batches to this same backend.
        val batches = firstStartWith(BuildConfig.BACKEND_URL)
        assertTrue(batches.isNotEmpty())
        assertEquals(PreferencesHelper(RuntimeEnvironment.getApplication()).getDeviceId(), batches.first().deviceId)
        // Every batch received holds exactly 20 lines.
        assertTrue(batches.all { it.lines.size == 20 })
        // The flattened lines are passed as the message, so a failure shows everything that was
        // logged.
        assertTrue(batches.flatMap { it.lines }.toString(), batches.flatMap { it.lines }.any { "onResume MainActivity" in it })
    }

    @Test
    fun withoutOneNothingIsSent() {
        assertEquals(emptyList<RemoteLogObject>(), firstStartWith(null))
    }
}
