/*
 * Runs SearchPresenter's archive search against BackendRig's DataManager and an in-memory Room
 * database, and records what it hands to a minimal SearchView. The device is registered first. The
 * search then runs as a coroutine on the IO dispatcher while the test thread keeps idling the main
 * looper, so any work the presenter posts there can run. Once the job completes, the test checks
 * the hits passed to showArchiveResults, the order of the start and finish callbacks, and
 * toSearchResults' mapping of the response.
 */
package app.search

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.manager.BackendRig
import app.util.DateUtil
import app.util.FileUtil
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.search.CurrentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/** Search in the server archive: the presenter shows the backend stand-in's hits for the query and region. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchPresenterTest {

    /**
     * Supplies context, preferences, DataManager, stats manager and backend recorder; it is closed
     * in close().
     */
    private val rig = BackendRig()
    /**
     * allowMainThreadQueries lets DAO calls run on the test thread without Room's main-thread
     * check; the data is gone once the database is closed.
     */
    private val db = Room.inMemoryDatabaseBuilder(rig.context, MpsRoomDb::class.java).allowMainThreadQueries().build()

    @After
    fun close() {
        // The database is closed before the rig it was built from.
        db.close()
        rig.close()
    }

    @Test
    fun archiveSearchShowsTheBackendsHits() {
        // Completes before the presenter is built, so the search runs with a registered device.
        runBlocking { rig.registerDevice() }
        val prefs = rig.preferences
        val statsManager = rig.statsManager
        val presenter = SearchPresenter(
            rig.dataManager, DateUtil(rig.context, prefs, rig.databaseHelper), FileUtil(rig.context),
            db.sectionDao(), db.subIssueDao(), statsManager
        )
        val view = ResultView(rig.context)
        presenter.attachView(view)
        // A fixed day keeps the filter's dates independent of the clock.
        val day = LocalDate.of(2026, 12, 17)
        val filter = CurrentFilter(day.minusYears(1), "", day.minusDays(7), day, emptyList(), "W")

        // The job is kept so the loop below can wait on its completion.
        val job = CoroutineScope(Dispatchers.IO).launch { presenter.startServerSearch(null, "straßenbahn", 0, filter) }
        val deadline = System.currentTimeMillis() + 30_000
        // Polls for up to 30 s, idling the main looper every 10 ms; on timeout the assertions
        // below fail, most likely on a null `archive`.
        while (!job.isCompleted && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // Set only by showArchiveResults, so `!!` fails if the presenter never delivered a first
        // page.
        val hits = view.archive!!.archiveArticleList!!
        assertEquals(listOf("Neuer Fahrplan für die Straßenbahn"), hits.map { it.newsItemTitle })
        // Exactly one start and one finish, in that order.
        assertEquals(listOf("started", "finished"), view.events)
        // toSearchResults turns each archive hit into a SearchResult; the single hit maps to issue
        // "1001".
        assertEquals(listOf("1001"), presenter.toSearchResults(view.archive!!).map { it.issueId })
    }

    /**
     * Keeps only the archive response and the start/finish events; every other callback is a
     * no-op.
     */
    private class ResultView(private val context: Context) : SearchView {
        var archive: ArchiveCriteriaResponse? = null
        val events = mutableListOf<String>()
        override fun getContext(): Context = context
        override fun showMessage(message: Int) {}
        override fun showResSnack(message: Int) {}
        override fun showMessageSnack(message: Int) {}
        override fun showMessageSnack(message: String) {}
        override fun showMessageSnackAnchored(message: String) {}
        override fun showTextSnack(message: String) {}
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun setSearchType(searchType: Int) {}
        override fun setFilter(regionGroupList: List<RegionGroupWithRegions>, defaultFilters: CurrentFilter) {}
        override fun onSearchStarted() { events += "started" }
        override fun onSearchFinished() { events += "finished" }
        override fun showResults(results: MutableList<SearchResult>) {}
        /**
         * Overwritten on each call, while appendArchiveResults is ignored, so only the first page
         * is kept.
         */
        override fun showArchiveResults(archiveCriteriaResponse: ArchiveCriteriaResponse) { archive = archiveCriteriaResponse }
        override fun appendArchiveResults(archiveCriteriaResponse: ArchiveCriteriaResponse) {}
        override fun showIssue(issue: IssueResponse, result: SearchResult) {}
        override fun highlightIssue(issueId: String) {}
    }
}
