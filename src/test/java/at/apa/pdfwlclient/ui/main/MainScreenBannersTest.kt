/*
 * Holds two tests of the toolbar banners. The first copies the backend's stub data to a temporary
 * directory so that maintenance.json can be rewritten, then runs the launcher through up to three
 * screens, tapping onboarding's next button. Both the main screen and the settings screen must
 * show the maintenance banner, and after the file reports inactive, a pause and resume of settings
 * must clear it. The second waits until the main screen finds the server reachable, removes the
 * network's capabilities and reports it lost, and expects the no-internet banner.
 */
package at.apa.pdfwlclient.ui.main

import android.app.Activity
import android.net.ConnectivityManager
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.settings.PreferenceActivity
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Launcher
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The main screen's toolbar shows the no-internet and maintenance banners, as the other screens do. */
@RunWith(RobolectricTestRunner::class)
class MainScreenBannersTest {
    /**
     * Each test gets its own copy of the stub data, so the writes to maintenance.json leave the
     * shared files alone; tearDown deletes the copy.
     */
    private val data = Files.createTempDirectory("backend").toFile().also { File("stubs/backend/data").copyRecursively(it, true) }
    private val backend = startBackend(data)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        backend.stop()
        data.deleteRecursively()
    }

    /**
     * Checks whether the string resource's text is among the texts the activity currently shows.
     */
    private fun shows(activity: Activity, text: Int) = app.getString(text) in shownTexts(activity)

    @Test
    fun theMaintenanceBannerShowsOnEveryScreenWhileTheBackendIsInMaintenance() {
        File(data, "maintenance.json").writeText("""{ "active": true, "message": "back at noon" }""")
        // Each screen gets up to 12 s, and on OnboardingActivity the launcher taps onboarding_next
        // to move on.
        val launcher = Launcher(waitPerScreen = Duration.ofSeconds(12), taps = mapOf(OnboardingActivity::class.java.name to R.id.onboarding_next))
        // The last of at most three screens reached must be the main screen.
        val main = launcher.run(maxScreens = 3).last()
        assertTrue(main is MainActivity)
        assertTrue(shownTexts(main).toString(), shows(main, R.string.bind_maintenance))

        val settings = Robolectric.buildActivity(PreferenceActivity::class.java).setup()
        idleUntil { shows(settings.get(), R.string.bind_maintenance) }
        assertTrue(shows(settings.get(), R.string.bind_maintenance))

        File(data, "maintenance.json").writeText("""{ "active": false, "message": null }""")
        // Pause and resume make the settings screen ask about maintenance again; the test relies
        // on this to pick up the rewritten file.
        settings.pause().resume()
        idleUntil { !shows(settings.get(), R.string.bind_maintenance) }
        assertFalse(shows(settings.get(), R.string.bind_maintenance))
    }

    @Test
    fun withTheNetworkGoneTheMainScreenShowsTheNoInternetBanner() {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup().get()
        // Waiting until the server counts as reachable ensures that a missing banner does not just
        // mean the check has not run yet.
        idleUntil { main.isServerReachable }
        assertFalse(shows(main, R.string.bind_no_internet))

        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        // Null capabilities leave the network with none; each registered callback is then told the
        // network is lost, as the system would do.
        connectivity.setNetworkCapabilities(network, null)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        idleUntil { shows(main, R.string.bind_no_internet) }
        assertTrue(shows(main, R.string.bind_no_internet))
    }
}
