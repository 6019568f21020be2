/*
 * Checks that PreferencesHelper keeps its values in the application's storage, not in the object.
 * A second instance built on the same application reads what the first one wrote. A fresh store
 * starts as a first start, logged out, with the tracking switch unset and no location.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesHelperTest {

    /**
     * Each call builds a new helper. Values only carry over between instances if they were really
     * stored.
     */
    private fun prefs() = PreferencesHelper(RuntimeEnvironment.getApplication())

    @Test
    fun keepsStartupDeviceAndLoginStateAcrossInstances() {
        val first = prefs()
        assertTrue(first.isFirstStart)
        assertFalse(first.isLoggedIn())
        first.setDeviceId("dev-1")
        first.setFirstLaunch(false)
        first.aboNo = "4711"

        val second = prefs()
        assertEquals("dev-1", second.deviceId)
        assertEquals("dev-1", second.getDeviceId())
        assertFalse(second.isFirstStart)
        // The only step before this is storing aboNo, and after it isLoggedIn() is true.
        assertTrue(second.isLoggedIn())
        assertEquals("4711", second.getAboNumber())
    }

    @Test
    fun trackingSwitchCountsAsSetOnlyOnceWritten() {
        val prefs = prefs()
        assertFalse(prefs.isFirebaseSwitchSet)
        // Writing false is still enough for the switch to count as set.
        prefs.firebaseSwitchState = false
        assertTrue(prefs.isFirebaseSwitchSet)
        assertFalse(prefs.firebaseSwitchState)

        assertNull(prefs.getLocation())
        prefs.saveLocation(48.2, 16.37)
        // The location comes back as a pair of strings.
        assertEquals("48.2" to "16.37", prefs.getLocation())

        prefs.mpsAnalyticsUuid = "uuid"
        // After clearing, getMpsAnalyticsId returns null.
        prefs.clearMpsAnalyticsUuid()
        assertNull(prefs.getMpsAnalyticsId())
    }
}
