/*
 * Checks AccessibilityShelfPresenter with a registered device: each test stores issues as fully
 * downloaded, runs a presenter call off the main thread and reads the issue list the recording
 * view received.
 */
package accessibility

import android.app.Application
import app.manager.BackendRig
import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.data.model.issue.Issue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessibilityShelfPresenterTest {

    private val rig = BackendRig()
    private val probe = ViewProbe(AccessibilityListView::class.java)
    private val presenter = AccessibilityShelfPresenter(rig.dataManager, rig.dataManager.dateFormatter)

    @Before
    fun register() = runBlocking {
        rig.registerDevice()
        presenter.attachView(probe.view)
    }

    @After
    fun close() = rig.close()

    /**
     * Stores just the id and isFullyDownloaded, which the tests expect back as the isDownloaded
     * flag.
     */
    private fun downloaded(issueId: String) = runBlocking {
        rig.databaseHelper.saveIssue(Issue().apply { id = issueId; isFullyDownloaded = true })
    }

    @Test
    fun theFirstShelfRowListsItsIssuesWithArticlesAndWhetherTheyAreOnTheDevice() {
        downloaded("1001")
        runOffMain { presenter.getIssuesForFirstMultiShelfRow() }

        // row "wien" (category 1): 1001 has articles, 1000 has none; sub-issue 1002 is not on the shelf
        assertEquals(listOf(AccessibilityIssue("1001", "17.12.2026", true)), probe.args("showAccessibilityIssues")[0])
        // Loading is shown before the list and hidden after it, with no other view call between
        // them.
        assertEquals(listOf("showLoading", "showAccessibilityIssues", "hideLoading"), probe.names())
    }

    @Test
    fun shownIssuesGetTheirDownloadedFlagAgain() {
        val shown = listOf(AccessibilityIssue("1001", "17.12.2026", false), AccessibilityIssue("1000", "16.12.2026", false))
        downloaded("1000")
        // JUnit gives each test a new instance and rig, so only 1000 is stored here: the flags
        // come back false for 1001 and true for 1000, in the order given.
        runOffMain { presenter.updateDownloadedFlag(shown) }

        assertEquals(listOf(false, true), (probe.args("showAccessibilityIssues")[0] as List<*>).map { (it as AccessibilityIssue).isDownloaded })
    }
}
