/*
 * Tests DebugInfoScreenPresenter on issue 1001. Before each test the device is registered and a
 * ViewProbe for DebugInfoView is attached; the probe records view calls by name with their
 * arguments. One test maps the backend's issue response into an Issue passed to showIssue. The
 * other two answer the confirmation dialog from toggleIssueActiveStatus and read the active flag
 * back from the backend.
 */
package app.debuginfo

import accessibility.ViewProbe
import accessibility.pumpMainUntil
import android.app.Application
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.manager.BackendRig
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.remote.RemoteResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugInfoScreenPresenterTest {

    private val rig = BackendRig()
    /**
     * The dialog is an androidx.appcompat AlertDialog, which needs an AppCompat theme on its
     * context.
     */
    private val context = ContextThemeWrapper(rig.context, androidx.appcompat.R.style.Theme_AppCompat_Light)
    private val probe = ViewProbe(DebugInfoView::class.java, context)
    private val presenter = DebugInfoScreenPresenter(rig.dataManager)

    @Before
    fun register() = runBlocking {
        rig.registerDevice()
        presenter.attachView(probe.view)
    }

    @After
    fun close() = rig.close()

    /**
     * Asks the backend again on each call, so it sees the state after a toggle.
     */
    private fun isActiveOnBackend() = runBlocking { (rig.dataManager.getIssueById("1001") as RemoteResult.Success).data.isActive }

    @Test
    fun anIssueNotOnTheDeviceIsShownFromTheBackendsAnswer() {
        val response = runBlocking { (rig.dataManager.getIssueById("1001") as RemoteResult.Success).data }
        runBlocking { presenter.getIssue(response) }

        val issue = probe.args("showIssue")[0] as Issue
        val subIssue = issue.subIssueList.single()
        // The byte count is compared as a string, for example 2048 becomes "2048".
        assertEquals(listOf("1001", "st-1001", "2048"), listOf(issue.id, issue.statsId, issue.bytesOfAllZips.toString()))
        assertEquals(listOf("Wien", "WIEN", "PDF"), listOf(subIssue.mutationName, subIssue.mutationShortcut, subIssue.contentType))
        assertEquals(LocalDate.of(2026, 12, 17), subIssue.issueDate)
        // Loading is shown before the issue and hidden after it.
        assertEquals(listOf("showLoading", "showIssue", "hideLoading"), probe.names())
    }

    @Test
    fun confirmingTheDialogTogglesTheActiveStatusOnTheBackend() {
        val button = Button(context)
        // true is passed as the current state, so confirming is expected to call
        // setIssueActive(false).
        presenter.toggleIssueActiveStatus("1001", true, button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The update reaches the view later, so the main looper is pumped until setIssueActive has
        // been recorded.
        pumpMainUntil { probe.has("setIssueActive") }
        // The button stays disabled after the toggle.
        assertFalse(button.isEnabled)
        assertEquals(false, probe.args("setIssueActive")[0])
        assertFalse(isActiveOnBackend())
    }

    @Test
    fun cancellingTheDialogLeavesTheIssueAsItIs() {
        presenter.toggleIssueActiveStatus("1001", true, Button(context))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The test waits until the dialog is closed. It then checks that no view call happened and
        // that the backend still reports the issue as active.
        pumpMainUntil { !dialog.isShowing }

        assertEquals(emptyList<String>(), probe.names())
        assertEquals(true, isActiveOnBackend())
    }
}
