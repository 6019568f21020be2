package at.apa.pdfwlclient.ui.main.accessibility

import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With a screen reader on, the shelf tab lists the first shelf row's issues; a row not on the device downloads
 * its issue and opens the reader, a row marked readable opens the accessibility view of its issue.
 */
@RunWith(RobolectricTestRunner::class)
class AccessibilityShelfFragmentTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun withTalkBackTheShelfTabListsIssuesThatDownloadAndThenOpenInTheAccessibilityView() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setTouchExplorationEnabled(true)
        backend.registerThisDevice()
        val main = startMainScreen()
        val tabs = main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation)
        assertEquals(app.getString(R.string.bottombar_menu_accessibilityshelf), tabs.menu.findItem(R.id.main_nav_shelf).title)
        fun row(): TextView? {
            val list = main.supportFragmentManager.findFragmentById(R.id.main_container)!!.view?.findViewById<RecyclerView>(R.id.recycler_view)
            return list?.getChildAt(0)?.findViewById(R.id.accessibility_shelf_issuename)
        }

        // the first multishelf row (category 1): only 1001 has articles
        tabs.selectedItemId = R.id.main_nav_shelf
        idleUntil { row() != null }
        assertEquals("17.12.2026", row()!!.text.toString())
        row()!!.performClick()
        idleUntil { runBlocking { main.dataManager.databaseHelper.isIssueDownloaded("1001") } && shadowOf(main).peekNextStartedActivity() != null }
        val reader = shadowOf(main).nextStartedActivity
        assertEquals(PDFReaderActivity::class.java.name, reader.component?.className)
        assertEquals("1001", reader.getStringExtra("BUNDLE_ISSUE_ID"))

        // back on the tab, the downloaded issue reads as readable and opens in the accessibility view
        tabs.selectedItemId = R.id.main_nav_dashboard
        tabs.selectedItemId = R.id.main_nav_shelf
        idleUntil { row()?.text?.toString() == "17.12.2026 " + app.getString(R.string.accessibility_talkback_shelf_readable) }
        row()!!.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(AccessibilityIssueActivity::class.java.name, opened.component?.className)
        assertEquals("1001", opened.getStringExtra("BUNDLE_ISSUE_ID"))
    }
}
