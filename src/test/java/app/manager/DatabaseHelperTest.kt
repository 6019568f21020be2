/*
 * Saves objects through DatabaseHelper into an in-memory Room database and reads them back the way
 * the app's readers and managers do. setUp builds a new database for each test and hands the
 * helper that database and each of its DAOs. tearDown closes it. One test stores a full issue tree
 * (sub-issue, page with news item, add-on and block, and a section with its own copy of the news
 * item). Another orders issues by save date and deletion mark. A third covers bookmarks, regions,
 * settings, podcast progress and the download queue.
 */
package app.manager

import androidx.room.Room
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import kotlinx.coroutines.runBlocking
import loading.ContentGroup
import loading.ContentGroupWithItems
import loading.LoadableItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application
import java.util.Date

/**
 * Each test starts from an empty database, so the ids and counts below hold only within that test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseHelperTest {

    private lateinit var db: MpsRoomDb
    private lateinit var helper: DatabaseHelper

    @Before
    fun setUp() {
        // Lives only in memory and is dropped when closed, so no state carries over between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MpsRoomDb::class.java).build()
        // Every DAO comes from the same database, so writes made through one DAO can be read
        // through another inside the helper.
        helper = DatabaseHelper(
            db, db.issueDao(), db.subIssueDao(), db.pageDao(), db.sectionDao(), db.addOnDao(), db.blockDao(),
            db.newsItemDao(), db.deviceDao(), db.regionDao(), db.regionGroupDao(), db.regionGroupWithRegionsDao(),
            db.bookmarkDao(), db.clientUpdateInfoDao(), db.applicationSettingsDao(), db.aboSettingsDao(),
            db.applicationFeaturesDao(), db.dashboardWidgetConfigDao(), db.multishelfRowConfigDao(),
            db.podcastProgressDao(), db.cacheObjectDao(), db.contentGroupDao(), db.loadableItemDao(),
            db.contentGroupWithItemsDao(),
        )
    }

    @After
    fun tearDown() = db.close()

    /**
     * Only the id and the save date vary; the save date orders the issues for the oldest-first
     * deletion list.
     */
    private fun issue(id: String, saveDate: Long) =
        Issue(id, 100L, true, false, Date(saveDate), false, "", null, null, null, null, 1, 1)

    /**
     * fromSection sets the final flag and passes the owner id a second time; the page copy and the
     * section copy of "n1" differ only in these values and the owner.
     */
    private fun newsItem(id: String, ownerId: String, fromSection: Boolean) = NewsItem(
        id, "i1", ownerId, null, null, null, null, "text.txt", "Title $id", null, "1", "Lead", 0,
        "dir", false, 42, if (fromSection) ownerId else null, "p1", fromSection
    )

    @Test
    fun storesParsedIssueAndReadsItBackForTheReaders() = runBlocking {
        // The page is marked complete and holds "n1" with one add-on, plus one block assigned to
        // "n1".
        val page = Page().apply {
            id = "p1"; owningIssueId = "i1"; subIssueId = "s1"; number = "1"; complete = true
            newsItemList = listOf(newsItem("n1", "p1", false).apply {
                addOnList = listOf(AddOn().apply { addonId = "a1"; owningIssueId = "i1"; newsItemId = "n1"; newItemOwnerId = "p1"; type = "image" })
            })
            blockList = listOf(Block().apply { id = "p1_01"; owningIssueId = "i1"; pageId = "p1"; assignedNewsItem = "n1" })
        }
        // The section holds a second "n1", owned by "sec1", for the same issue.
        val section = Section("sec1", "i1", "Politik", "sec1.xml", null, 0, "dir", true, "s1").apply {
            newsItemList = listOf(newsItem("n1", "sec1", true))
        }
        // saveIssue receives only the root; the sub-issue, page and section are reached through
        // its lists.
        val issue = issue("i1", 1000L).apply {
            subIssueList = listOf(SubIssue("s1", "i1", "dir", "issue.xml", "Main", "M", "PDF", null, null, null, null).apply {
                pageList = listOf(page)
                sectionList = listOf(section)
            })
        }

        helper.saveIssue(issue)

        // Pages are looked up by page id together with issue id.
        val readPage = helper.getPageById("p1", "i1")!!
        assertTrue(readPage.isComplete)
        assertEquals(listOf("n1"), readPage.newsItemList.map { it.id })
        // The add-on and the block come back attached to the page's news item and the page.
        assertEquals("a1", readPage.newsItemList[0].addOnList.single().addonId)
        assertEquals("n1", readPage.blockList.single().assignedNewsItem)
        // the readers get the article parsed from the section, not the page's copy
        assertEquals("sec1", helper.getNewsItemById("i1", "n1")!!.ownerId)
        assertEquals(listOf("sec1"), helper.getNewsItemsFromSectionsOfIssue("i1").map { it.sectionId })
        // Read from the file name of the sub-issue saved with the issue.
        assertEquals("issue.xml", helper.getSubIssueXmlPath("i1"))
        assertTrue(helper.isIssueReadable("i1"))
        // An issue id that was never saved is not readable.
        assertFalse(helper.isIssueReadable("unknown"))
    }

    @Test
    fun listsIssuesMarkedForDeletionAndOldestBySaveDate() = runBlocking {
        // Saved out of date order, so any ordering in the results comes from saveDate and not from
        // insertion.
        helper.saveIssue(issue("new", 3000L))
        helper.saveIssue(issue("old", 1000L))
        helper.saveIssue(issue("mid", 2000L))
        helper.setIssueMarkedForDeletion("mid", true)

        assertEquals(listOf("mid"), helper.getIssueIdsMarkedForDeletion())
        assertTrue(helper.isIssueMarkedForDeletion("mid"))
        // Oldest first: "old" (1000) before "mid" (2000); being marked for deletion does not
        // exclude "mid" here.
        assertEquals(listOf("old", "mid"), helper.getOldestNIssueIdsForDeletion(2))
        // "mid", which is marked for deletion, is missing here; the ids are sorted because this
        // call's order is not asserted.
        assertEquals(listOf("new", "old"), helper.getPartialLocalIssuesWithFirstPage().map { it.id }.sorted())
    }

    @Test
    fun keepsBookmarksRegionsSettingsPodcastProgressAndDownloadQueue() = runBlocking {
        // The first save returns row id 1; a second bookmark with the same news item id returns
        // -1, and the first title stays.
        assertEquals(1L, helper.saveBookmark(Bookmark("n1", "Title", "Lead").apply { issueId = "i1" }))
        assertEquals(-1L, helper.saveBookmark(Bookmark("n1", "Again", null)))
        assertEquals("Title", helper.getAllBookmarkFromIssue("i1").single().newsItemName)
        // Deletion goes by news item id.
        helper.deleteBookmarks(listOf("n1"))
        assertTrue(helper.getAllBookmarks().isEmpty())

        helper.saveRegionGroups(listOf(RegionGroup("g", "Group")))
        helper.saveRegions(listOf(Region("W", "Wien", false, "g"), Region("S", "Salzburg", true, "g")))
        helper.setSelectedRegion("W")
        assertEquals("W", helper.getSelectedRegion()!!.shortCut)
        // Regions are grouped under their region group id "g", in no asserted order.
        assertEquals(listOf("S", "W"), helper.getAllRegionGroupsWithRegions().single().regions.map { it.shortCut }.sorted())

        helper.insertOrUpdateApplicationSettings(ApplicationSettings(serverVersion = "1"))
        // A second settings object replaces the first instead of adding a row.
        helper.insertOrUpdateApplicationSettings(ApplicationSettings(serverVersion = "2"))
        assertEquals("2", helper.getApplicationSettings()!!.serverVersion)

        helper.updatePodcastProgress("guid", 30)
        assertEquals(30, helper.getProgressForPodcast("guid"))
        helper.removePodcastProgress("guid")
        // A podcast with no stored progress reads as 0, the same as after removal.
        assertEquals(0, helper.getProgressForPodcast("guid"))

        // A download entry is a content group with its loadable items, linked by the group id
        // "i1".
        helper.saveDownloadItem(ContentGroupWithItems().apply {
            contentGroup = ContentGroup().apply { groupId = "i1" }
            items = listOf(LoadableItem().apply { groupId = "i1"; itemId = "p1"; type = "page" })
        })
        // Pausing the group also marks its item "p1" as paused, as the read-back shows.
        helper.pauseContentGroup("i1", true)
        // Progress is updated by item id, without the group id.
        helper.updateDownloadProgress("p1", 50)
        val item = helper.getAllContentGroupsWithLoadableItems().single().items.single()
        assertTrue(item.isPaused)
        assertEquals(50, item.downloadProgress)
        // Deleting the group also removes it from the list of groups with items.
        helper.deleteContentGroup("i1")
        assertTrue(helper.getAllContentGroupsWithLoadableItems().isEmpty())
        // No device was saved in this test, so the read gives null.
        assertNull(helper.getDevice())
    }
}
