/*
 * Drives the filter bottom sheet through its own views under Robolectric and checks the
 * CurrentFilter it reports. openSheet shows the sheet with one region group, which gives a header
 * row and two region rows. It passes `default` as both the current and the default filter, and
 * stores whatever the listener receives on OK in `applied`. The main looper is idled after showing
 * the sheet and after each row click, so the fragment transaction and adapter updates have run
 * before views are read. The last test recreates the activity to check that the sheet rebuilds its
 * region list.
 */
package app.search

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterDialogBinding
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.search.CurrentFilter
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The filter sheet: a time range and a region chosen in it make the filter the search uses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchFilterBottomSheetFragmentTest {

    /**
     * Both regions carry group shortcut "OST", so they are listed under the single group header
     * that openSheet builds.
     */
    private val wien = Region("W", "Wien", regionGroupShortcut = "OST")
    private val noe = Region("N", "Niederösterreich", regionGroupShortcut = "OST")
    /**
     * Every expected fromDate and toDate below is derived from this value, taken in DateUtil.zone.
     */
    private val today = LocalDate.now(DateUtil.zone)
    /**
     * The "Last week" range ending today with Wien ("W") selected; because it is handed in as the
     * default too, Reset must give back a filter equal to this one.
     */
    private val default = CurrentFilter(LocalDate.ofEpochDay(0), "Last week", today.minusWeeks(1), today, listOf(wien), "W")
    /**
     * Stays null until the sheet's OK callback fires, so `applied!!` fails a test in which OK
     * reported nothing; a later OK within the same test overwrites it.
     */
    private var applied: CurrentFilter? = null

    /**
     * Builds a fresh activity unless one is passed in; the recreation test passes its controller's
     * activity so it can recreate that same one.
     */
    private fun openSheet(activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()): FilterDialogBinding {
        val groups = listOf(RegionGroupWithRegions(RegionGroup("OST", "Ostösterreich"), listOf(wien, noe)))
        val sheet = SearchFilterBottomSheetFragment.newInstance(groups, default, default)
        // The listener is set on this instance only, which is why the recreation test reads the
        // adapter rather than `applied`.
        sheet.onFilterChangedListener = SearchFilterBottomSheetFragment.OnFilterChangedListener { applied = it }
        sheet.show(activity.supportFragmentManager, SearchFilterBottomSheetFragment.TAG)
        // Runs the pending show() commit so the sheet's view exists before requireView().
        shadowOf(Looper.getMainLooper()).idle()
        return FilterDialogBinding.bind(sheet.requireView())
    }

    /** Row [index] of the region list (0 is the group header). */
    private fun clickRegionRow(list: RecyclerView, index: Int) {
        // RecyclerView only attaches row views during layout, so it is measured and laid out at
        // 1000x2000 first; the three rows then fit and child index matches adapter position (0
        // header, 1 Wien, 2 Niederösterreich).
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(index).performClick()
        // Lets the updates posted by the click run before the next action or assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lastMonthAndARegionChosenInTheSheetMakeTheFilter() {
        val binding = openSheet()
        binding.timerangeLastmonth.performClick()
        // Row 2 is Niederösterreich; picking it replaces the default's Wien, as the assertions
        // below show.
        clickRegionRow(binding.filterRecyclerview, 2)
        binding.filterButtonOk.performClick()

        val filter = applied!!
        assertEquals("Last month", filter.selectedTimerange)
        // "Last month" spans from one month before today up to today.
        assertEquals(today.minusMonths(1), filter.fromDate)
        assertEquals(today, filter.toDate)
        // The shortcut is the region's first constructor argument, "N".
        assertEquals("N", filter.selectedRegionShortCut)
        assertEquals(listOf(noe), filter.selectedRegions)
    }

    @Test
    fun theChosenRegionClickedAgainIsClearedAndResetRestoresTheDefault() {
        val binding = openSheet()
        // Row 1 is Wien, which the default already selects, so this click deselects it and OK
        // reports no region shortcut.
        clickRegionRow(binding.filterRecyclerview, 1)
        binding.filterButtonOk.performClick()
        assertNull(applied!!.selectedRegionShortCut)

        // A new sheet starts again from `default`, because openSheet always passes it, so the
        // deselection above does not carry over.
        val again = openSheet()
        again.timerangeLastyear.performClick()
        // Reset after changing the time range must discard that change as well; OK then reports a
        // filter equal to `default`.
        again.filterButtonReset.performClick()
        again.filterButtonOk.performClick()
        assertEquals(default, applied)
    }

    @Test
    fun theRegionsAreStillListedWhenTheSheetIsRecreated() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        openSheet(controller.get())
        // a rotation recreates the activity and the sheet in it
        controller.recreate()
        // Lets the recreated activity restore its fragments before the sheet is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // Found under the same TAG it was shown with, because the fragment manager restores it
        // with the activity.
        val sheet = controller.get().supportFragmentManager.findFragmentByTag(SearchFilterBottomSheetFragment.TAG)!!
        // the group's header and its two regions
        assertEquals(3, FilterDialogBinding.bind(sheet.requireView()).filterRecyclerview.adapter!!.itemCount)
    }
}
