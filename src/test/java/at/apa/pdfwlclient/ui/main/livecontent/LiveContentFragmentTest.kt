package at.apa.pdfwlclient.ui.main.livecontent

import android.os.Looper
import android.view.View
import android.widget.TextView
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.whitelabel.BuildConfig
import at.apa.pdfwlclient.whitelabel.R
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Online, the live content tab shows one tab per channel of the backend's live content feed. */
@RunWith(RobolectricTestRunner::class)
class LiveContentFragmentTest {
    private val backend = BackendServer(port = BuildConfig.BACKEND_URL.substringAfterLast(':').toInt()).start()

    @After
    fun tearDown() = backend.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun theChannelsAreShownAsTabs() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)
        ).setup().get()
        idleUntil { activity.isServerReachable }
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_nav_livecontent

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout_livecontent)
        idleUntil { tabs.tabCount == 2 }
        // livecontent.xml: two channels
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("Wahl-Ticker", "Sport live"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title).text.toString() })
    }
}
