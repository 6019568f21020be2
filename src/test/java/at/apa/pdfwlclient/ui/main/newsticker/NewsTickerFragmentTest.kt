/*
 * Drives MainActivity to the news ticker tab under Robolectric and checks what reaches the screen
 * and the tracker. The activity is built with a fixed intent and the bottom navigation is switched
 * to the ticker. A loop then waits until the first NewsTickerItemFragment's list has items, and
 * only then are the tab titles, the item count and the logged events read. The backend starts with
 * each test instance and stops after each test, so the files it serves decide the expected titles
 * and counts.
 */
package at.apa.pdfwlclient.ui.main.newsticker

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.firebaseLines
import at.apa.pdfwlclient.ui.firebaseSent
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.trackersOn
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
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

/** The news ticker tab shows the backend's channels as tabs and lists the first channel's items from its feed; it logs the screen and the channel shown. */
@RunWith(RobolectricTestRunner::class)
class NewsTickerFragmentTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theChannelsItemsAreListed() {
        val app = RuntimeEnvironment.getApplication()
        trackersOn()
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)
        ).setup().get()
        // Setting selectedItemId works like tapping the item, so the activity's own navigation
        // handling shows the ticker fragment.
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_nav_newsticker

        // Each step uses a safe call and the result falls back to 0. A fragment, view or adapter
        // that does not exist yet therefore counts the same as an empty list.
        fun items(): Int = (activity.supportFragmentManager.findFragmentById(R.id.main_container) as? NewsTickerFragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<NewsTickerItemFragment>()?.firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0
        // Ten seconds of wall-clock time. On timeout the loop simply ends, and the item count
        // assertion fails instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (items() == 0 && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock on by 50 ms and runs the tasks that fall due.
            // The real sleep lets work on other threads move on between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // newsticker.xml: channels "Top-Meldungen" and "Sport"; newsticker-top.xml holds two items, the channel an ad at 2
        val tabs = activity.findViewById<TabLayout>(R.id.newsticker_tabs)
        assertEquals(listOf("Top-Meldungen", "Sport"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Two feed items plus the ad make 3.
        assertEquals(3, items())
        idleUntil { firebaseSent.containsAll(listOf("NewsTicker", "PresentNewsTickerChannel")) }
        // The sent list is the failure message, so a missing event shows what was logged instead.
        assertTrue(firebaseSent.toString(), firebaseSent.containsAll(listOf("NewsTicker", "PresentNewsTickerChannel")))
        // the channel's title is the feed's title Firebase gets
        val channel = firebaseLines.first { it.contains(": PresentNewsTickerChannel ") }
        // The whole matching log line is the message when the feed title is absent.
        assertTrue(channel, channel.contains("feedTitle=Top-Meldungen"))
    }
}
