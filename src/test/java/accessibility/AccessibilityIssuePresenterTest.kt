/*
 * Checks AccessibilityIssuePresenter against a stored issue. Before each test, one issue with a
 * single sub-issue, three pages and two sections is saved, and then the recording view is
 * attached. The tests call the presenter and read what it passed to the view: first the header and
 * section list, then the text-to-speech player object built from article text files on disk.
 */
package accessibility

import accessibility.model.AccessibilityIssueUiData
import android.app.Application
import app.manager.BackendRig
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessibilityIssuePresenterTest {

    private val rig = BackendRig()
    private val fileUtil = FileUtil(rig.context)
    private val probe = ViewProbe(AccessibilityView::class.java)
    private val presenter = AccessibilityIssuePresenter(rig.dataManager, rig.dataManager.dateFormatter, fileUtil)

    /**
     * Every article belongs to issue 1001 and section politik; its text is the file named by text
     * inside the directory articles, which the second test writes under fileUtil's directory.
     */
    private fun article(id: String, pageId: String, title: String) = NewsItem(id).apply {
        owningIssueId = "1001"; ownerId = "politik"; sectionId = "politik"; this.pageId = pageId
        this.title = title; directory = "articles"; text = "$id.txt"
    }

    @Before
    fun saveIssue() = runBlocking {
        val subIssue = SubIssue("1001", "1001", null, null, "Wien", "WIEN", "PDF", "Tageszeitung Wien",
            LocalDate.of(2026, 12, 17), "/files/thumbs/1001.png", null)
        // Page numbers are the strings 1 to 3 with ids p1 to p3; the articles point at p1 and p3.
        subIssue.pageList = listOf("1", "2", "3").map { n -> Page().apply { id = "p$n"; owningIssueId = "1001"; subIssueId = "1001"; number = n } }
        subIssue.sectionList = listOf(
            Section("politik", "1001", "Politik", null, null, 0, null, true, "1001").apply {
                newsItemList = listOf(article("a1", "p1", "Wahl"), article("a2", "p3", "Budget"))
            },
            Section("sport", "1001", "Sport", null, null, 1, null, true, "1001"),
        )
        // The view is attached only after the issue is saved, so every call the tests make finds
        // it in the database.
        rig.databaseHelper.saveIssue(Issue().apply { id = "1001"; isFullyDownloaded = true; subIssueList = listOf(subIssue) })
        presenter.attachView(probe.view)
    }

    @After
    fun close() = rig.close()

    @Test
    fun theIssueHeaderAndItsSectionsWithTheirPagesAndArticlesComeFromTheDatabase() {
        runBlocking { presenter.fetchHeaderAndRessorts("1001") }

        val data = probe.args("showIssueData")[0] as AccessibilityIssueUiData
        assertEquals(listOf("Tageszeitung Wien", "17.12.2026", "/files/thumbs/1001.png"), listOf(data.title, data.issueDate, data.previewImageUrl))
        // Politik's range runs from its lowest article page, 1 (a1 on p1), to its highest, 3 (a2
        // on p3); Sport has no articles and yields --- in place of a page range.
        assertEquals(listOf("Politik 1-3 [a1, a2]", "Sport --- []"), data.ressortWrappers.map {
            "${it.title} ${it.lowestPageNumber}-${it.highestPageNumber} ${it.newsItemList.map { item -> item.id }}"
        })
    }

    @Test
    fun aSectionPlaysAsTextToSpeechWithItsTitleFirstAndArticlesThatHaveText() {
        // Only a1 gets a text file, at the directory/1001/articles/a1.txt; its line break is read
        // back as a space, giving Die Wahl ist geschlagen.
        File(fileUtil.getDir(), "1001/articles").apply { mkdirs() }.resolve("a1.txt").writeText("Die Wahl ist\ngeschlagen.")
        runBlocking { presenter.fetchHeaderAndRessorts("1001") }
        val politik = (probe.args("showIssueData")[0] as AccessibilityIssueUiData).ressortWrappers[0]

        presenter.createAudioPlayerObject(rig.context, "Tageszeitung Wien", "17.12.2026", "", politik)
        // The player object reaches the view on the main thread, so the main looper is run until
        // showAudioPlayer is recorded.
        pumpMainUntil { probe.has("showAudioPlayer") }

        // a2 has no text file, so it is left out; the first article is selected
        val player = probe.args("showAudioPlayer")[0] as AudioPlayerObject
        assertEquals(listOf("Politik", "Wahl"), player.itemList.map { it.title })
        assertEquals(listOf(true, false), player.itemList.map { it.isSection })
        assertEquals("Die Wahl ist geschlagen.", player.itemList[1].text)
        assertEquals(true, player.itemList[1].selectedItem)
    }
}
