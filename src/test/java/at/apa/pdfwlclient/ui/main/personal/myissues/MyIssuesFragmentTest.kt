package at.apa.pdfwlclient.ui.main.personal.myissues

import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.gridshelf.tileOf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A shelf tile downloads its issue and opens it; My issues lists it, and a tap there opens it in the reader again. */
@RunWith(RobolectricTestRunner::class)
class MyIssuesFragmentTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aShelfTileDownloadsTheIssueWhichMyIssuesListsAndOpensInThePdfReader() {
        assertEquals(PDFReaderActivity::class.java.name, openFromShelf(backend, "1001").component?.className)

        val app = RuntimeEnvironment.getApplication()
        val main = startMainScreen()
        main.rxStringMessageBus.post("MESSAGE_GOTOMYISSUES")
        var myIssues: MyIssuesFragment? = null
        idleUntil { myIssues = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MyIssuesFragment>().firstOrNull(); myIssues != null }
        val list = myIssues!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.adapter!!.itemCount == 1 }

        // the settings leave the preferred reader at the PDF reader (the issue has no HTML articles)
        tileOf(list, "1001").performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val reader = shadowOf(main).nextStartedActivity
        assertEquals(PDFReaderActivity::class.java.name, reader.component?.className)
        assertEquals("1001", reader.getStringExtra("BUNDLE_ISSUE_ID"))
    }
}
