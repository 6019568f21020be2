package at.apa.pdfwlclient.ui.search

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With power search on and the backend reachable, a term is searched in the backend's archive and its hits listed; a hit opens its issue's sheet. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aTermIsSearchedInTheServerArchive() {
        val app = RuntimeEnvironment.getApplication() as APAWlApp
        backend.registerThisDevice()
        // the features the splash stored from the backend: power search is on
        Room.databaseBuilder(app, MpsRoomDb::class.java, "mps_room_db").build().apply {
            runBlocking { applicationFeaturesDao().upsert(ApplicationFeatures(isPowerSearchEnabled = true)) }
        }.close()
        // the app comes to the foreground and learns that the backend answers
        var reachable = false
        app.rxConnectionBus.eventBus.subscribe { reachable = it.serverReachable }
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        idleUntil { reachable }

        SearchActivity.start(opener, "Straßenbahn", null, null)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_results)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // articles.json: two articles of the last week name the tram
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.search_type_archive), activity.findViewById<android.widget.TextView>(R.id.search_type).text)

        // a hit opens its issue's sheet, whose download button downloads the issue and opens the hit's article
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val articleTitle = first.findViewById<android.widget.TextView>(R.id.search_result_title).text.toString()
        first.performClick()
        fun sheet() = activity.supportFragmentManager.findFragmentByTag("IssueBottomSheetFragment_FLAG") as IssueBottomSheetFragment?
        idleUntil { sheet()?.dialog?.isShowing == true }
        val hit = sheet()!!.requireDialog()
        assertTrue(hit.findViewById<android.widget.TextView>(R.id.message_text).text.contains(articleTitle))
        hit.findViewById<android.view.View>(R.id.download_button).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ArticleReaderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
