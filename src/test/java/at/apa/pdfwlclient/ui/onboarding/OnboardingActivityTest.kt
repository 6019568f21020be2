/*
 * Builds OnboardingActivity under Robolectric against a per-test backend and walks it with its
 * next button. Each test checks the current page, the texts shown and what the activity leaves
 * behind: the next started activity, stored preferences and posts the backend received. App
 * config, preferences and database rows are set before the activity is built, since they decide
 * which pages it offers. Each page is asserted only after idleUntil has seen that page's text on
 * screen.
 */
package at.apa.pdfwlclient.ui.onboarding

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.ColorUtils
import androidx.room.Room
import app.config.PreferencesHelper
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.ui.appConfigSays
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity.Page
import at.apa.pdfwlclient.ui.onboarding.privacy.OnboardingPrivacyFragment
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.runQueuedWork
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A first start's onboarding as the splash opens it: its pages one by one, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theNextButtonLeadsThroughThePagesToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // With regions and login switched off, the privacy page is the last page here, which is
        // why its button reads done.
        appConfigSays("REGIONS_AVAILABLE", "false")
        appConfigSays("LOGIN_AVAILABLE", "false")
        // The extra the splash passes. With it, the final click is expected to start MainActivity.
        val intent = Intent(app, OnboardingActivity::class.java).putExtra("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", true)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        val next = activity.findViewById<Button>(R.id.onboarding_next)
        idleUntil { app.getString(R.string.onboarding_welcome_header) in shownTexts(activity) }
        assertEquals(Page.WELCOME, activity.currentPage)

        next.performClick()
        idleUntil { app.getString(R.string.onboarding_privacy_header) in shownTexts(activity) }
        assertEquals(Page.PRIVACY, activity.currentPage)
        assertEquals(app.getString(R.string.onboarding_done), next.text.toString())

        next.performClick()
        // nextStartedActivity takes the recorded intent, so the started activity is checked only
        // once.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        val preferences = PreferencesHelper(app)
        // Both flags sit in one assertion, so a failure does not say which of the two is missing.
        assertTrue(preferences.isOnboardingCompleted() && preferences.hasAcceptedDsgvo)
    }

    @Test
    fun withRegionsTheRegionPageOffersTheStoredRegions() {
        val app = RuntimeEnvironment.getApplication()
        // the regions the splash stored from the backend (regions.json)
        Room.databaseBuilder(app, MpsRoomDb::class.java, "mps_room_db").build().apply {
            runBlocking {
                regionGroupDao().upsertAll(listOf(RegionGroup("OST", "Ostösterreich")))
                regionDao().upsertAll(listOf(Region("W", "Wien", regionGroupShortcut = "OST")))
            }
        }.close()
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, Intent(app, OnboardingActivity::class.java)).setup().get()
        val next = activity.findViewById<Button>(R.id.onboarding_next)
        // Two clicks pass the welcome and privacy pages and reach the region page.
        next.performClick()
        next.performClick()
        idleUntil { "Wien" in shownTexts(activity) }
        assertEquals(Page.REGIONS, activity.currentPage)
        assertTrue("Wien" in shownTexts(activity))
        // a tapped region's chip takes the onboarding's selected colour, not the page's blue
        val wien = { ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Wien", View.FIND_VIEWS_WITH_TEXT) }.filterIsInstance<Chip>().single() }
        wien().performClick()
        idleUntil { wien().isSelected }
        // Both checks compare the default colour of the chip's colour state list.
        assertEquals(app.getColor(R.color.onboarding_region_chip_bg_selected), wien().chipBackgroundColor!!.defaultColor)
        assertNotEquals(app.getColor(R.color.onboarding_background), wien().chipBackgroundColor!!.defaultColor)
    }

    @Test
    fun aSwitchTakenBackOnThePrivacyPagePostsTheRefusal() {
        backend.registerThisDevice()
        val app = RuntimeEnvironment.getApplication()
        // the first state the splash gave the crash reports' switch (DSGVO_DEFAULT_SWITCHSTATE_CRASHLYTICS on)
        PreferencesHelper(app).crashlyticsSwitchState = true
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, Intent(app, OnboardingActivity::class.java)).setup().get()
        activity.findViewById<Button>(R.id.onboarding_next).performClick()
        idleUntil { app.getString(R.string.prefs_switch_crashlytics) in shownTexts(activity) }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<OnboardingPrivacyFragment>().single().requireView() as ViewGroup
        // Only the direct children of the fragment's root view are searched, so a switch nested
        // deeper would not be found.
        val crashReports = (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<SwitchCompat>().single { it.text == app.getString(R.string.prefs_switch_crashlytics) }
        assertTrue(crashReports.isChecked)
        // 4.5:1 is the WCAG AA minimum contrast for normal-size text, measured here against the
        // onboarding background.
        assertTrue(ColorUtils.calculateContrast(crashReports.currentTextColor, app.getColor(R.color.onboarding_background)) >= 4.5)

        crashReports.performClick()
        // Runs the queued crash report permission work before the backend's records are read.
        runQueuedWork("PostDsgvoPermissionWorker_CRASHLYTICS")

        assertFalse(PreferencesHelper(app).crashlyticsSwitchState)
        // single() fails if the refusal was posted twice or not at all.
        val posted = backend.received.single { it.first == "dsgvo/dsPermission" }.second
        // A plain string match on the body, so it relies on the JSON having no spaces around the
        // colons.
        assertTrue(posted, posted.contains("\"permissionType\":\"CRASHLYTICS\"") && posted.contains("\"granted\":false"))
    }

    @Test
    fun afterAnUpdateTheVersionPageNamesTheAppsVersion() {
        val app = RuntimeEnvironment.getApplication()
        PreferencesHelper(app).apply { setShowOnboarding(true); setShowDsgvoOnboarding(true) }
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, Intent(app, OnboardingActivity::class.java)).setup().get()
        // the manifest's versionName
        idleUntil { "Version 7.3.0.1" in shownTexts(activity) }
        assertEquals(Page.VERSION, activity.currentPage)
        assertTrue("Version 7.3.0.1" in shownTexts(activity))
    }
}
