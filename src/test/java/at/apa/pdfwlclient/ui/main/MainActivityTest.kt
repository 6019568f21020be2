/*
 * Starts MainActivity with newIntent and checks that main_container shows DashboardFragment. It
 * then posts MESSAGE_GOTOMYISSUES on the activity's string message bus and pumps the looper for up
 * to five seconds until PersonalFragment shows under the tag MAIN_PERSONAL. Selecting the
 * dashboard tab in the bottom navigation then switches back, and the action bar title becomes the
 * dashboard label.
 */
package at.apa.pdfwlclient.ui.main

import android.os.Looper
import androidx.fragment.app.Fragment
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen as the splash starts it: its destinations, by tab and by app-wide message. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun tabsAndTheGoToMyIssuesMessageSwitchTheDestination() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)
        ).setup().get()
        // The fragment is read again on every call, because the container's content changes during
        // the test.
        fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_container)
        assertTrue(shown() is DashboardFragment)

        // The message may be delivered after the post returns, which is why the loop below polls.
        activity.rxStringMessageBus.post("MESSAGE_GOTOMYISSUES")
        val end = System.currentTimeMillis() + 5_000
        while (shown() !is PersonalFragment && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(shown() is PersonalFragment)
        assertEquals("MAIN_PERSONAL", activity.getFragmentTag())

        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_nav_dashboard
        // There is no wait here: the tab change must take effect within the setter call.
        assertTrue(shown() is DashboardFragment)
        assertEquals(app.getString(R.string.bottombar_menu_dashboard), activity.supportActionBar!!.title)
    }
}
