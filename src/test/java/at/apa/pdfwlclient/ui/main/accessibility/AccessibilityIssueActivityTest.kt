/*
 * Checks that the accessibility issue screen lists each section with its page range and that
 * tapping a section hands its articles to the text-to-speech playlist. The first test writes an
 * issue straight into the Room database through DatabaseHelper and puts each article's text in a
 * file under the issue's directory. It then drives the issue screen, the playlist activity that
 * screen starts, and Robolectric's shadow speech engine, one after another. The second test
 * downloads an issue through the shelf from a local backend and checks that there is one row per
 * section. Both tests wait with idleUntil before they assert, because the screens load their
 * content asynchronously.
 */
package at.apa.pdfwlclient.ui.main.accessibility

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.manager.DatabaseHelper
import app.util.FileUtil
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.time.LocalDate

/** The accessibility view of a downloaded issue lists its sections with their pages; a section chosen is read aloud, its articles in playlist order. */
@RunWith(RobolectricTestRunner::class)
class AccessibilityIssueActivityTest {

    /**
     * Only the children the RecyclerView has attached are returned, so this sees rows that are
     * bound and laid out, not every adapter item.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun aSectionIsListedAndReadAloudInOrder() {
        // The database is built on disk, not in memory, so the saved rows outlive db.close() and
        // the activity can load them later.
        val app = RuntimeEnvironment.getApplication()
        // issue 1001 as its download stored it: the section Politik with two articles and their texts
        val db = Room.databaseBuilder(app, MpsRoomDb::class.java, "mps_room_db").build()
        // The constructor takes every DAO of the database in this fixed order, so a change to
        // DatabaseHelper's parameters must be made here too.
        val helper = DatabaseHelper(db, db.issueDao(), db.subIssueDao(), db.pageDao(), db.sectionDao(), db.addOnDao(), db.blockDao(),
            db.newsItemDao(), db.deviceDao(), db.regionDao(), db.regionGroupDao(), db.regionGroupWithRegionsDao(), db.bookmarkDao(),
            db.clientUpdateInfoDao(), db.applicationSettingsDao(), db.aboSettingsDao(), db.applicationFeaturesDao(),
            db.dashboardWidgetConfigDao(), db.multishelfRowConfigDao(), db.podcastProgressDao(), db.cacheObjectDao(),
            db.contentGroupDao(), db.loadableItemDao(), db.contentGroupWithItemsDao())
        // Each NewsItem below names the directory "articles" and the text file "<id>.txt", so the
        // files written here are the texts the player reads aloud.
        val articles = File(FileUtil(app).getDir(), "1001/articles").apply { mkdirs() }
        // Builds an article and, as a side effect, writes its text file: article("a1", "p1", ...)
        // writes a1.txt, holding "Die Wahl ist geschlagen.", into the directory above.
        fun article(id: String, page: String, title: String, text: String) = NewsItem(id).apply {
            owningIssueId = "1001"; ownerId = "politik"; sectionId = "politik"; pageId = page
            this.title = title; directory = "articles"; this.text = "$id.txt"
            articles.resolve("$id.txt").writeText(text)
        }
        val subIssue = SubIssue("1001", "1001", null, null, "Wien", "WIEN", "PDF", "Tageszeitung Wien", LocalDate.of(2026, 12, 17), "", null)
        // The pages are numbered "1" and "2", and the two articles sit on p1 and p2, so the
        // section row is expected to show pages 1 to 2.
        subIssue.pageList = listOf("1", "2").map { n -> Page().apply { id = "p$n"; owningIssueId = "1001"; subIssueId = "1001"; number = n } }
        subIssue.sectionList = listOf(Section("politik", "1001", "Politik", null, null, 0, null, true, "1001").apply {
            newsItemList = listOf(article("a1", "p1", "Wahl", "Die Wahl ist geschlagen."), article("a2", "p2", "Budget", "Das Budget steht."))
        })
        // saveIssue suspends, so runBlocking waits until it is done. The issue is marked fully
        // downloaded so the screen treats it as being on the device.
        runBlocking { helper.saveIssue(Issue().apply { id = "1001"; isFullyDownloaded = true; subIssueList = listOf(subIssue) }) }
        // The database is closed before the activity starts, so the activity reads what was
        // committed, not this test's open instance.
        db.close()

        val activity = Robolectric.buildActivity(AccessibilityIssueActivity::class.java,
            AccessibilityIssueActivity.newIntent(app, "1001")).setup().get()
        val sections = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Sections load asynchronously, so the list can be empty right after setup.
        idleUntil { sections.childCount > 0 }
        val politik = rows(sections).single().findViewById<TextView>(R.id.accessibility_ressort_title)
        // The expected text is built from the same string resource, with the section title and its
        // first and last page numbers (1 and 2).
        assertEquals(app.getString(R.string.accessibility_ressort_pages, "Politik", 1, 2), politik.text.toString())

        politik.performClick()
        // Robolectric does not launch the started activity itself. The test waits for the intent,
        // then builds the player from it by hand.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val player = Robolectric.buildActivity(AudioTTSPlaylistActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow engine never calls its init listener on its own, so the test reports SUCCESS
        // by hand to let the player start speaking.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        val playlist = player.findViewById<RecyclerView>(R.id.playlist)
        // Returns null until the playlist has bound a row titled Wahl, so it can serve as the
        // condition for the wait below.
        fun wahl() = rows(playlist).firstOrNull { it.findViewById<TextView>(R.id.playlist_item_title)?.text == "Wahl" }
        idleUntil { wahl() != null }
        // the section's title row, then its articles: the first one tapped starts the reading
        wahl()!!.performClick()
        idleUntil { engine.lastSpokenText != null }
        // Ends the first utterance under the id of article a1. The player is expected to move on
        // to a2, so the engine's spoken list grows to two.
        engine.utteranceProgressListener.onDone("a1")
        idleUntil { engine.spokenTextList.size == 2 }
        // Comparing the whole list checks both the texts read from the files and the order in
        // which they were spoken.
        assertEquals(listOf("Die Wahl ist geschlagen.", "Das Budget steht."), engine.spokenTextList)
    }

    @Test
    fun eachSectionOfADownloadedIssueShowsItsPages() {
        val app = RuntimeEnvironment.getApplication()
        // This test starts its backend inside the method, so only this test pays for it, and the
        // finally block stops it.
        val backend = startBackend()
        try {
            // issue 2001 as the backend's archive has it: Chronik on pages 1 and 2, Kultur on page 2
            openFromShelf(backend, "2001", category = 2)
            val activity = Robolectric.buildActivity(AccessibilityIssueActivity::class.java,
                AccessibilityIssueActivity.newIntent(app, "2001")).setup().get()
            val sections = activity.findViewById<RecyclerView>(R.id.recycler_view)
            // Waits for exactly two rows, one per section, before reading their titles.
            idleUntil { sections.childCount == 2 }
            assertEquals(
                listOf(app.getString(R.string.accessibility_ressort_pages, "Chronik", 1, 2), app.getString(R.string.accessibility_ressort_pages, "Kultur", 2, 2)),
                rows(sections).map { it.findViewById<TextView>(R.id.accessibility_ressort_title).text.toString() }
            )
        } finally {
            // Runs even when an assertion fails, so the backend does not stay running into later
            // tests.
            backend.stop()
        }
    }
}
