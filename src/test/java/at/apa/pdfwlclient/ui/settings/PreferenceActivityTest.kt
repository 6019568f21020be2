/*
 * Opens PreferenceActivity under Robolectric and looks up its PreferenceFragment's entries by key,
 * after idling the main looper so the screen is built. The first test checks which entries are
 * visible and what the Crashlytics switch writes to shared preferences. The second test clicks a
 * tracker switch on and then off, and reads the permission posts the per-test backend recorded.
 */
package at.apa.pdfwlclient.ui.settings

import android.os.Looper
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.appConfigSays
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.runQueuedWork
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Settings: only the trackers the config turns on get a switch, a switch writes what the app reads, and with nothing bought no subscription is offered. */
@RunWith(RobolectricTestRunner::class)
class PreferenceActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun switchesAndSubscriptions() {
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        // 500 ms of looper time is given before lookups. pref() uses !!, so a key that is not on
        // the screen fails with a NullPointerException rather than an assertion message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.preference_fragment) as PreferenceFragment
        fun pref(key: String) = fragment.findPreference<Preference>(key)!!

        // default.properties turns on the three trackers the app has (Firebase, Cxense, MPS): the others' switches are hidden
        assertEquals(listOf(true, false, true, false, false, true, true),
            listOf("switch_firebase", "switch_mapp", "switch_cxense", "switch_piano", "switch_oewa", "switch_mps", "switch_crashlytics").map { pref(it).isVisible })
        // Crashlytics collects as the stored switch says: off when the app started, on once switched on
        val crashlytics = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.firebase.crashlytics", 0)
        // The default here is true, so the check passes only if false is actually stored.
        assertFalse(crashlytics.getBoolean("firebase_crashlytics_collection_enabled", true))
        (pref("switch_crashlytics") as SwitchPreferenceCompat).performClick()
        // One click turns the stored state on, so it was off before the click.
        assertTrue(PreferencesHelper(RuntimeEnvironment.getApplication()).crashlyticsSwitchState)
        // The default is now false, so only a stored true passes.
        assertTrue(crashlytics.getBoolean("firebase_crashlytics_collection_enabled", false))
        // billing answers unpaid
        assertFalse(pref("category_subscription").isVisible)
    }

    @Test
    fun aTrackerSwitchPostsTheUsersChoice() {
        backend.registerThisDevice()
        appConfigSays("LOGGING_CXENSE_IS_ACTIVE", "true")
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.preference_fragment) as PreferenceFragment
        val cxense = fragment.findPreference<SwitchPreferenceCompat>("switch_cxense")!!

        // The switch is clicked on and then off, with the queued Cxense work run after each click.
        // Each click therefore posts once, which gives the two posts counted below.
        cxense.performClick()
        runQueuedWork("PostDsgvoPermissionWorker_CXENSE")
        cxense.performClick()
        runQueuedWork("PostDsgvoPermissionWorker_CXENSE")

        val posted = backend.received.filter { it.first == "dsgvo/dsPermission" }.map { it.second }
        assertEquals(2, posted.size)
        assertTrue(posted[0], posted[0].contains("\"permissionType\":\"CXENSE\"") && posted[0].contains("\"granted\":true"))
        // The second post is checked only for its refusal, not for its permission type.
        assertTrue(posted[1], posted[1].contains("\"granted\":false"))
    }
}
