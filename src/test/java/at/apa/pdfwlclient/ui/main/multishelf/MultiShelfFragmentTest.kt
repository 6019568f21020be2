package at.apa.pdfwlclient.ui.main.multishelf

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.stats.StatsEvent2
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.recordStatsEvents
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
import start.Launcher

/** After a first start the shelf tab shows one row a stored multishelf row config; a row's "all" opens its grid shelf. */
@RunWith(RobolectricTestRunner::class)
class MultiShelfFragmentTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theShelfTabShowsTheRowsAndARowsAllOpensItsCategory() {
        Launcher().run(maxScreens = 1) // the splash registers the device and stores the row configs
        val app = RuntimeEnvironment.getApplication()
        val events = recordStatsEvents()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_nav_shelf
        val shelf = main.supportFragmentManager.findFragmentById(R.id.main_container) as MultiShelfFragment
        val rows = shelf.requireView().findViewById<RecyclerView>(R.id.multishelf_recycler)
        idleUntil { rows.adapter!!.itemCount == 2 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        fun row(position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView

        // multishelfRowConfig.json: Wien (category 1: two main issues), then Niederösterreich (category 2: one)
        assertEquals("Wien", row(0).findViewById<TextView>(R.id.multishelf_row_title).text.toString())
        assertEquals(2, row(0).findViewById<RecyclerView>(R.id.multishelf_row_recycler).adapter!!.itemCount)
        assertEquals("Niederösterreich", row(1).findViewById<TextView>(R.id.multishelf_row_title).text.toString())
        assertEquals(1, row(1).findViewById<RecyclerView>(R.id.multishelf_row_recycler).adapter!!.itemCount)
        idleUntil { StatsEvent2.Multishelf in events }
        assertTrue(StatsEvent2.Multishelf in events)

        row(0).findViewById<View>(R.id.multishelf_row_all).performClick()
        val grid = shadowOf(main).nextStartedActivity
        assertEquals(GridShelfActivity::class.java.name, grid.component?.className)
        assertEquals(1, grid.getIntExtra("BUNDLE_CATEGORY_ID", 0))
        assertEquals("Wien", grid.getStringExtra("BUNDLE_TITLE"))
    }
}
