package start

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.dashboard.widgets.AutoScrollViewPager2
import at.apa.pdfwlclient.ui.main.dashboard.widgets.RssPagerAdapter
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app started as README's start command starts it: a first start reaches the dashboard, filled from the backend; a paid news item there asks for the login. */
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

        // its paid item (accessType PREMIUM) asks the logged-out user to log in, natively as the backend's settings say
        val main = reached.last()
        fun rssWidget(view: View): WidgetViewRssFeed? = view as? WidgetViewRssFeed
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { rssWidget(group.getChildAt(it)) } }
        val pager = rssWidget(main.window.decorView)!!.findViewById<AutoScrollViewPager2>(R.id.auto_scroll_view_pager).pager
        val adapter = pager.adapter as RssPagerAdapter
        val page = adapter.createViewHolder(pager.getChildAt(0) as RecyclerView, 0)
        adapter.bindViewHolder(page, 1)
        assertEquals("Budget beschlossen", page.binding.itemTitle.text.toString())
        page.binding.itemContainer.performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(NativeAuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
