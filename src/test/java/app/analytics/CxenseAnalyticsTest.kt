/*
 * Checks when CxenseAnalytics tracks: it is enabled only once both the Cxense switch and
 * setShowDsgvoOnboarding(true) are set in the preferences, and it sends nothing when the app
 * config turns Cxense off.
 */
package app.analytics

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.config.AppConfig
import app.config.PreferencesHelper
import app.stats.StatsEvent2
import app.stats.StatsEventData
import at.apa.pdfwlclient.ui.appConfigSays
import com.cxense.cxensesdk.CxenseSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CxenseAnalyticsTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val preferences = PreferencesHelper(context)
    private val config = AppConfig(context)
    private val tracker = CxenseAnalytics(context, preferences, config)

    @Test
    fun trackingNeedsConsentAndTheCxenseSwitch() {
        // Fresh preferences hold neither setting, and the switch alone is not enough.
        assertFalse(tracker.isEnabled)
        preferences.cxenseSwitchState = true
        assertFalse(tracker.isEnabled)
        preferences.setShowDsgvoOnboarding(true)
        assertTrue(tracker.isEnabled)
    }

    @Test
    fun inactiveInConfigSendsNothing() {
        appConfigSays("LOGGING_CXENSE_IS_ACTIVE", "false", config)
        assertNull(tracker.initialize())
        // The SDK instance is shared, so the test compares the count of sent events before and
        // after rather than expecting none.
        val before = CxenseSdk.getInstance().sentEvents.size
        tracker.track(StatsEventData(StatsEvent2.DashBoard))
        assertEquals(before, CxenseSdk.getInstance().sentEvents.size)
    }
}
