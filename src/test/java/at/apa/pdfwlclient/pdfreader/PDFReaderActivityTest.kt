/*
 * Opens the PDF reader with the intent a shelf tile sends for issue 1001 and checks two layers.
 * Without a licence, the reader must show its no-licence dialog and finish on OK. The presenter
 * behind that check must still load the issue's pages and turn a tap into an article. In the
 * second test a ViewProbe is attached as the presenter's view, so the calls the presenter makes on
 * its view can be read back by method name. Each test gets its own backend, stopped afterwards.
 */
package at.apa.pdfwlclient.pdfreader

import accessibility.ViewProbe
import accessibility.runOffMain
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdfreader.ArticleAdStatsWrapper

/** The PDF reader as a shelf tile opens it: the licence check refuses (no valid key); the page logic behind the check. */
@RunWith(RobolectricTestRunner::class)
class PDFReaderActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun withoutALicenceTheReaderShowsItsNoLicenceDialogWhoseOkClosesIt() {
        // setup() drives the activity through to resumed, by which point the dialog is expected to
        // be showing.
        val reader = Robolectric.buildActivity(PDFReaderActivity::class.java, openFromShelf(backend, "1001")).setup().get()
        // The cast fails if the latest dialog is not an AppCompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(reader.getString(R.string.pdf_viewer_no_licence), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the work posted by the click run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun behindTheCheckTheIssuesPagesLoadAndATapOnAnArticleOpensIt() {
        val reader = Robolectric.buildActivity(PDFReaderActivity::class.java, openFromShelf(backend, "1001")).setup().get()
        // the reader's own presenter (injected before the check), driven as the licensed reader would
        val presenter = reader.pdfReaderPresenter
        val probe = ViewProbe(ArticleAdStatsWrapper::class.java, reader)
        presenter.attachView(probe.view)
        runOffMain { presenter.loadIssue("1001") }
        val issue = probe.args("onIssueInitialized")[0] as Issue
        val pages = issue.subIssueList.flatMap { it.pageList }
        assertEquals(listOf("1001-1", "1001-2"), pages.map { it.id })
        // The document built for the PDF library has one page for each page across the sub-issues,
        // here 2.
        assertEquals(2, presenter.createSuperDocForPdfLibrary(issue, pages.size).GetPageCount())

        // page 1's article block spans 5-95 % x 10-50 % of the page
        runOffMain { presenter.onBlankTapped("1001", listOf(pages[0], null), false, 300f, 200f, 595, 842, false, 2, null) }
        assertEquals(listOf("1001", "n1"), probe.args("openArticleReader"))
    }
}
