/*
 * Starts seven screens one after another on a registered device with both trackers on, then waits
 * until every expected screen name has been sent. Five screens are expected as page views in the
 * Cxense tracker and also in Firebase, while the abo code and onboarding screens are expected only
 * in Firebase. The asserts use containsAll, so extra or repeated events and the order of sending
 * do not matter.
 */
package at.apa.pdfwlclient.ui

import android.content.Intent
import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.regions.RegionsActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.ui.settings.PreferenceActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each screen logs its screen event, seen in the tracker that event goes to (Cxense's page views, Firebase). */
@RunWith(RobolectricTestRunner::class)
class ScreenEventsTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun eachScreenLogsItsEvent() {
        backend.registerThisDevice()
        // trackersOn clears the recorded events, so only the screens started after it count.
        trackersOn()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(PreferenceActivity::class.java).setup()
        Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup()
        // The grid shelf opens for category 1, passed as an extra.
        Robolectric.buildActivity(GridShelfActivity::class.java, Intent(app, GridShelfActivity::class.java).putExtra("BUNDLE_CATEGORY_ID", 1)).setup()
        // The auth screen is opened with the backend's url and issue 1001.
        Robolectric.buildActivity(AuthActivity::class.java, AuthActivity.createIntent(app, backend.url, "1001", null)).setup()
        Robolectric.buildActivity(RegionsActivity::class.java).setup()
        Robolectric.buildActivity(AboCodeActivity::class.java).setup()
        // the onboarding after an update opens at its version page
        PreferencesHelper(app).setShowOnboarding(true)
        Robolectric.buildActivity(OnboardingActivity::class.java, Intent(app, OnboardingActivity::class.java)).setup()

        val pageViews = listOf("Preferences", "Search", "Gridshelf", "AuthenticationView", "RegionSelect")
        val firebaseEvents = listOf("AboCodeScreen", "OnboardingVersionInfo") + pageViews
        // Events are sent asynchronously, so both sets are polled for up to 20 s. The asserts then
        // print what was actually seen if they fail.
        idleUntil { cxensePageViews().containsAll(pageViews) && firebaseSent.containsAll(firebaseEvents) }
        assertTrue(cxensePageViews().toString(), cxensePageViews().containsAll(pageViews))
        assertTrue(firebaseSent.toString(), firebaseSent.containsAll(firebaseEvents))
    }
}
