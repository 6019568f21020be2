/*
 * Drives a real SplashActivity under Robolectric from a browsable VIEW intent carrying a deep
 * link, with a backend started for each test instance, and then inspects the activity it starts
 * next. The intent is first resolved through the package manager, so the test also checks that the
 * manifest sends the URL to the splash. The OnboardingActivity intent must carry the link and the
 * flag to go on to the main screen. The device id in preferences must match the single device the
 * backend registered.
 */
package at.apa.pdfwlclient.ui.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A first start opened by a deep link (through the manifest's filter): the device registers at the backend, onboarding follows with the link. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own backend; tearDown
     * stops it.
     */
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aFirstStartRegistersTheDeviceAndHandsTheDeepLinkToOnboarding() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the splash is built, so the permission is already held whenever the
        // splash checks it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val link = "https://edition.prod.example/deeplink?action=openIssue&issueId=1001"
        // the link reaches the splash through the manifest's intent filter, as a tap on it would
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // MATCH_DEFAULT_ONLY only matches filters that carry the DEFAULT category, as a real tap
        // requires. The !! fails the test when no filter matches at all.
        val target = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, target.name)
        // Setting the resolved component hands buildActivity the same explicit intent the system
        // would deliver.
        intent.setClassName(target.packageName, target.name)
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // setup() runs create, start and resume, but the splash finishes later, so the looper is
        // idled until finish has been called.
        idleUntil { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertEquals(link, next.getStringExtra("BUNDLE_DEEPLINK"))
        assertTrue(next.getBooleanExtra("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", false))
        // single() also asserts that exactly one device was registered during the start.
        assertEquals(backend.devices.keys.single(), PreferencesHelper(app).deviceId)
    }
}
