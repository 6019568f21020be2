/*
 * Copies the backend's data to a temporary directory, rewrites issue 2001 there from PDF to HTML
 * content, and serves that copy. The test runs the splash once, turns on developer mode, downloads
 * 2001 from the shelf, starts recording stats events, and then opens the shelf tab. It lays out
 * the row list at a fixed size so that row holders exist. From there it follows a row's "all"
 * button to the grid shelf, and the debug row on 2001's tile to the debug screen, its XML chooser
 * and the article reader. Each started intent is built into its activity by hand.
 */
package at.apa.pdfwlclient.ui.main.multishelf

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.stats.StatsEvent2
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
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
import java.io.File
import java.nio.file.Files

/**
 * After a first start the shelf tab shows one row a stored multishelf row config; a row's "all" opens its grid shelf;
 * with the developer switch on, a tile's debug row opens the debug screen, whose "Open" offers the issue's XML to a viewer
 * and "Open issue" opens an HTML issue's articles.
 */
@RunWith(RobolectricTestRunner::class)
class MultiShelfFragmentTest {
    // a backend whose issue 2001 is HTML only
    private val data = Files.createTempDirectory("backend").toFile().also { File("stubs/backend/data").copyRecursively(it, true) }
        .also { File(it, "issues/2001/issue.xml").apply { writeText(readText().replace("contentType=\"PDF\"", "contentType=\"HTML\"")) } }
    /**
     * Serves the modified copy, so the backend hands out 2001 with HTML content.
     */
    private val backend = startBackend(data)

    @After
    fun tearDown() {
        // The backend is stopped before its data directory is deleted.
        backend.stop()
        data.deleteRecursively()
    }

    @Test
    fun theShelfTabShowsTheRowsAndARowsAllAndATilesDebugRowOpenTheirScreens() {
        // Running only the splash screen registers the device and stores the row configs that the
        // shelf reads.
        Launcher().run(maxScreens = 1) // the splash registers the device and stores the row configs
        val app = RuntimeEnvironment.getApplication()
        // commit() writes the developer flag at once, before the main screen reads it. This flag
        // is what makes the tile's debug row visible.
        app.getSharedPreferences("${app.packageName}.shared_prefs", 0).edit().putBoolean("DEVELOPER MODE", true).commit()
        // Downloads 2001 from category 2 so that the debug screen and the article reader have its
        // issue data on the device.
        openFromShelf(backend, "2001", category = 2)
        // Recording starts before the main screen, so the Multishelf event sent while the shelf
        // shows is captured.
        val events = recordStatsEvents()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_nav_shelf
        val shelf = main.supportFragmentManager.findFragmentById(R.id.main_container) as MultiShelfFragment
        val rows = shelf.requireView().findViewById<RecyclerView>(R.id.multishelf_recycler)
        // Three items: the two category rows and the archive row.
        idleUntil { rows.adapter!!.itemCount == 3 }
        // Without an explicit measure and layout, the RecyclerView attaches no row views, so
        // findViewHolderForAdapterPosition would return null and row() would throw.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        fun row(position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView

        // multishelfRowConfig.json: Wien (category 1: two main issues), then Niederösterreich (category 2: one), then the archive
        assertEquals("Wien", row(0).findViewById<TextView>(R.id.multishelf_row_title).text.toString())
        assertEquals(2, row(0).findViewById<RecyclerView>(R.id.multishelf_row_recycler).adapter!!.itemCount)
        assertEquals("Niederösterreich", row(1).findViewById<TextView>(R.id.multishelf_row_title).text.toString())
        assertEquals(1, row(1).findViewById<RecyclerView>(R.id.multishelf_row_recycler).adapter!!.itemCount)
        idleUntil { StatsEvent2.Multishelf in events }
        assertTrue(StatsEvent2.Multishelf in events)

        row(0).findViewById<View>(R.id.multishelf_row_all).performClick()
        val grid = shadowOf(main).nextStartedActivity
        assertEquals(GridShelfActivity::class.java.name, grid.component?.className)
        // The default of 0 cannot be mistaken for category 1, so a missing extra fails the check.
        assertEquals(1, grid.getIntExtra("BUNDLE_CATEGORY_ID", 0))
        assertEquals("Wien", grid.getStringExtra("BUNDLE_TITLE"))

        // Row 1 is the Niederösterreich row, which holds 2001, so this is that tile's debug row.
        val debugRow = row(1).findViewById<View>(R.id.debug_info_container)
        assertEquals(View.VISIBLE, debugRow.visibility)
        debugRow.performClick()
        val debug = Robolectric.buildActivity(DebugInfoScreenActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The debug screen fills in the issue id asynchronously. The test waits until the id shown
        // is 2001.
        idleUntil { debug.findViewById<TextView>(R.id.issue_id).text.toString() == "2001" }
        debug.findViewById<View>(R.id.issue_xml_open).performClick()
        val chooser = shadowOf(debug).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val viewer = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The XML is offered to the viewer through a content URI, not a file path.
        assertEquals("content", viewer.data?.scheme)
        debug.findViewById<View>(R.id.issue_open).performClick()
        val reader = Robolectric.buildActivity(ArticleReaderActivity::class.java, shadowOf(debug).nextStartedActivity).setup().get()
        // The reader's pager fills asynchronously. Three pages are expected for 2001's HTML
        // articles.
        idleUntil { reader.findViewById<ViewPager2>(R.id.article_pager).adapter!!.itemCount == 3 }
        assertEquals(3, reader.findViewById<ViewPager2>(R.id.article_pager).adapter!!.itemCount)
    }
}
