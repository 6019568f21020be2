package start

import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The app started as README's start command starts it: a first start reaches the dashboard, filled from the backend. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    private val backend = startBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun aFirstStartGoesThroughOnboardingToTheDashboard() {
        val launcher = Launcher(waitPerScreen = Duration.ofSeconds(15), taps = mapOf(OnboardingActivity::class.java.name to R.id.onboarding_next))
        val reached = launcher.run(maxScreens = 3)

        assertEquals(listOf(SplashActivity::class.java, OnboardingActivity::class.java, MainActivity::class.java), reached.map { it.javaClass })
        // the news widget shows the first item of stubs/backend/data/feeds/rss.xml
        val texts = launcher.visibleTexts(reached.last())
        assertTrue(texts.toString(), "Neuer Fahrplan für die Straßenbahn" in texts)
    }
}
