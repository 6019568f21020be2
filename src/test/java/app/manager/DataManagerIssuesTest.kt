/*
 * Exercises DataManager's issue calls over HTTP against the rig's backend. Each test starts from a
 * freshly registered device that holds an auth token, set up in @Before. Depending on the call,
 * results come back as nullable responses, plain values or a RemoteResult. The data() helper
 * unwraps a Success; on an Error its cast throws, which fails the test.
 */
package app.manager

import android.app.Application
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Shelf, dashboard and single-issue lookups, issue details, device limit, active status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerIssuesTest {

    private val rig = BackendRig()

    @Before
    fun register() = runBlocking { rig.registerDevice(); Unit }

    @After
    fun close() = rig.close()

    /**
     * The cast throws ClassCastException for an Error, so a failed call fails the test at this
     * point.
     */
    private fun <T> RemoteResult<T>.data(): T = (this as RemoteResult.Success).data

    @Test
    fun shelfAndDashboardListTheIssuesOfTheirCategoryNewestFirst() = runBlocking {
        val shelf = rig.dataManager.getShelfIssues(ShelfIssuesRequest(0, 5, ShelfIssuesRequestCriteria(1)))!!
        // sub-issues are not on the shelf; other categories neither
        assertEquals(listOf("1001", "1000"), shelf.issueResponse.map { it.issueId })
        assertEquals("WIEN", shelf.issueResponse[0].mutation.shortcut)
        // With arguments 1 and 1, only 1000 comes back, the second of the two issues: the first
        // two arguments act as page index and page size.
        val secondPage = rig.dataManager.getShelfIssues(ShelfIssuesRequest(1, 1, ShelfIssuesRequestCriteria(1)))!!
        assertEquals(listOf("1000"), secondPage.issueResponse.map { it.issueId })
        // The dashboard request filters by its third argument, 2, and lists only 2001.
        val dashboard = rig.dataManager.getDashboardLatestIssues(DashboardIssueRequest(0, 5, 2))!!
        assertEquals(listOf("2001"), dashboard.issueResponse.map { it.issueId })
    }

    @Test
    fun anIssueByIdByMutationAndDateItsSubIssuesAndPredecessors() = runBlocking {
        assertEquals("Tageszeitung Wien", rig.dataManager.getIssueById("1001").data().issueName)
        // A mutation shortcut and a date resolve to the numeric issue id.
        assertEquals(1001, rig.dataManager.getIssueByMutation("WIEN", "2026-12-17").data())
        assertEquals(listOf("1002"), rig.dataManager.fetchSubIssues("1001").data().map { it.issueId })
        assertEquals(listOf("2000"), rig.dataManager.getPreviousIssueIds("2001"))

        // An unknown id gives an Error whose RetrofitException carries the 404 response.
        val missing = rig.dataManager.getIssueById("9999") as RemoteResult.Error
        assertEquals(404, (missing.exception as RetrofitException).response?.code())
    }

    @Test
    fun issueDetailsGiveDownloadUrlsOnlyWhenTheAboMayRead() = runBlocking {
        // Issue 1001 gets a download URL without any login.
        val free = rig.dataManager.getIssueDetails("1001", rig.loginHelper).data()
        assertTrue(free.downloadUrls!!.single().endsWith("/files/issue/1001.zip"))

        val paid = rig.dataManager.getIssueDetails("1000", rig.loginHelper).data()
        // The paid issue, fetched without a login, has no URLs and a result code of 2.
        assertNull(paid.downloadUrls)
        assertEquals(2, paid.aboResultCode)

        // The login stores its result in the rig's preferences, which the next details call then
        // uses.
        rig.logIn("leser", "geheim")
        val loggedIn = rig.dataManager.getIssueDetails("1000", rig.loginHelper).data()
        assertEquals(1, loggedIn.downloadUrls!!.size)
        assertTrue(rig.dataManager.checkAboDeviceLimit() is RemoteResult.Success)
    }

    @Test
    fun toggleAnIssuesActiveStatus() = runBlocking {
        // Each toggle flips the flag and the change persists: the first call gives false, a lookup
        // confirms false, and the second call gives true again.
        assertFalse(rig.dataManager.toggleIssueActiveStatus("1001").data().isActive)
        assertFalse(rig.dataManager.getIssueById("1001").data().isActive)
        assertTrue(rig.dataManager.toggleIssueActiveStatus("1001").data().isActive)
    }
}
