package at.apa.pdfwlclient.ui.gridshelf

import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.stats.StatsEvent2
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.recordStatsEvents
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Launcher

/** The archive, from the drawer, and its date picker: a date without an issue is answered in the sheet, a date with one opens that issue. */
@RunWith(RobolectricTestRunner::class)
class DatePickerBottomSheetFragmentTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPickedDateOpensItsIssueAndADateWithoutOneIsAnswered() {
        val app = RuntimeEnvironment.getApplication()
        Launcher().run(maxScreens = 1) // the splash stores the shipped archive row's key
        val events = recordStatsEvents()
        // the drawer's "Archive" opens the archive row's category (multishelfRowConfig.json: "archiv", 1)
        val main = startMainScreen()
        val drawer = main.findViewById<NavigationView>(R.id.main_navigation_view).menu
        assertTrue(drawer.findItem(R.id.drawer_archive).isVisible)
        drawer.performIdentifierAction(R.id.drawer_archive, 0)
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val archive = Robolectric.buildActivity(GridShelfActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val grid = archive.supportFragmentManager.fragments.filterIsInstance<GridShelfFragment>().single()
        idleUntil { (archive.findViewById<RecyclerView>(R.id.gridshelf_recycler).adapter?.itemCount ?: 0) > 0 }
        archive.findViewById<View>(R.id.gridshelf_choose_date).performClick()
        var sheet: DatePickerBottomSheetFragment? = null
        idleUntil { sheet = grid.childFragmentManager.findFragmentByTag(DatePickerBottomSheetFragment.TAG) as DatePickerBottomSheetFragment?; sheet?.dialog != null }
        val dialog = sheet!!.requireDialog()
        val picker = dialog.findViewById<DatePicker>(R.id.datepicker_picker)
        val message = dialog.findViewById<TextView>(R.id.datepicker_message)

        // issues.json: the archive's mutation WIEN has no issue of 1 December 2026
        picker.updateDate(2026, 11, 1)
        dialog.findViewById<View>(R.id.datepicker_choose).performClick()
        idleUntil { message.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.datepicker_no_issue, "01.12.2026"), message.text.toString())

        // its issue of 17 December 2026 is 1001: it downloads and the reader opens
        picker.updateDate(2026, 11, 17)
        dialog.findViewById<View>(R.id.datepicker_choose).performClick()
        idleUntil { shadowOf(archive).peekNextStartedActivity() != null }
        assertEquals("1001", shadowOf(archive).nextStartedActivity.getStringExtra("BUNDLE_ISSUE_ID"))
        assertTrue(events.toString(), events.containsAll(listOf(StatsEvent2.GridShelfOpenDatePicker, StatsEvent2.GridShelfChooseDate)))
    }
}
