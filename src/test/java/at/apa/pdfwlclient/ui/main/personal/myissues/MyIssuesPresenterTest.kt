/*
 * Checks MyIssuesPresenter against a BackendRig's data manager, with a ViewProbe in place of its
 * view. Issues are written straight into the rig's database before the presenter is attached. Each
 * listing then reads the first argument the probe recorded for onIssuesLoaded.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues

import accessibility.ViewProbe
import accessibility.runOffMain
import android.app.Application
import app.manager.BackendRig
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.SubIssue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.util.Date

/** My issues: the issues on the device, newest saved first; the selected ones are deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyIssuesPresenterTest {

    private val rig = BackendRig()
    private val probe = ViewProbe(MyIssuesView::class.java)
    private val presenter = MyIssuesPresenter(rig.dataManager)

    @After
    fun close() = rig.close()

    /**
     * Stores one issue that is fully downloaded, with a single sub-issue dated 2026-12-day.
     * savedAt is its saveDate in milliseconds, which is the value that sets the listing order.
     */
    private fun save(id: String, day: Int, savedAt: Long) = runBlocking {
        val subIssue = SubIssue(id, id, null, null, "Wien", "WIEN", "PDF", "Tageszeitung Wien",
            LocalDate.of(2026, 12, day), "/files/thumbs/$id.png", null)
        rig.databaseHelper.saveIssue(Issue().apply {
            this.id = id; isFullyDownloaded = true; saveDate = Date(savedAt); subIssueList = listOf(subIssue)
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun listed(): List<String> {
        runOffMain { presenter.loadIssues(false) }
        return (probe.args("onIssuesLoaded")[0] as List<IssueResponse>).map { "${it.issueId} ${it.issueDate}" }
    }

    @Test
    fun theDownloadedIssuesAreListedAndTheSelectedOnesDeleted() {
        save("1001", 16, 1_000)
        save("1002", 17, 2_000)
        // Attached before any listing, since listed() reads what the presenter handed to this
        // view.
        presenter.attachView(probe.view)

        // 1002, saved at 2 000 ms, comes before 1001, saved at 1 000 ms, so the order follows
        // saveDate from newest to oldest and not the issue id.
        assertEquals(listOf("1002 2026-12-17", "1001 2026-12-16"), listed())

        // Only the id passed in is deleted. The second listing still shows 1001.
        runOffMain { presenter.deleteIssues(listOf("1002")) }
        assertEquals(listOf("1001 2026-12-16"), listed())
    }
}
