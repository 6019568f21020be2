/*
 * Starts the main screen against a local backend that is stopped after the test. It waits until
 * the activity reports the server reachable, then selects the live content tab. It waits for two
 * tabs and reads the title of each tab's custom view.
 */
package at.apa.pdfwlclient.ui.main.livecontent

import android.view.View
import android.widget.TextView
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Online, the live content tab shows one tab per channel of the backend's live content feed. */
@RunWith(RobolectricTestRunner::class)
class LiveContentFragmentTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theChannelsAreShownAsTabs() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)
        ).setup().get()
        // The tab is selected only after the server counts as reachable, because the channels are
        // shown online.
        idleUntil { activity.isServerReachable }
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_nav_livecontent

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout_livecontent)
        // The tabs arrive asynchronously. The test waits for exactly two of them before checking
        // visibility and titles.
        idleUntil { tabs.tabCount == 2 }
        // livecontent.xml: two channels
        assertEquals(View.VISIBLE, tabs.visibility)
        // The titles are compared in tab order, so the order of the channels matters too.
        assertEquals(listOf("Wahl-Ticker", "Sport live"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title).text.toString() })
    }
}
