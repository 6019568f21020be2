package at.apa.pdfwlclient.ui.onboarding

import android.content.Intent
import android.widget.Button
import app.config.PreferencesHelper
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity.Page
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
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
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        val preferences = PreferencesHelper(app)
        assertTrue(preferences.isOnboardingCompleted() && preferences.hasAcceptedDsgvo)
    }
}
