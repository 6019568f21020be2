/*
 * Exposes the app's Room DAOs through suspend functions that read and write settings, issues,
 * sub-issues, pages, sections, news items, bookmarks, regions, cache entries, podcast progress and
 * download groups. Most methods switch to the IO dispatcher through withIo, log, and make one DAO
 * call. Reads of issues, sub-issues, pages and sections then fill the child lists (pages, news
 * items, blocks, add-ons) with further queries, so the returned object carries its loaded
 * children. Several saves delegate to the ...Work functions and pass this helper to them.
 * Multi-table writes that must succeed or fail together run inside mpsRoomDb.withTransaction.
 */
package app.manager

import androidx.room.withTransaction

import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.CacheObject
import at.apa.pdfwlclient.data.model.PodcastProgress
import at.apa.pdfwlclient.data.model.api.AboSettings
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue

import app.db.dao.AboSettingsDao
import app.db.dao.AddOnDao
import app.db.dao.ApplicationFeaturesDao
import app.db.dao.ApplicationSettingsDao
import app.db.dao.BlockDao
import app.db.dao.BookmarkDao
import app.db.dao.CacheObjectDao
import app.db.dao.ClientUpdateInfoDao
import app.db.dao.ContentGroupDao
import app.db.dao.ContentGroupWithItemsDao
import app.db.dao.DashboardWidgetConfigDao
import app.db.dao.DeviceDao
import app.db.dao.IssueDao
import app.db.dao.LoadableItemDao
import app.db.dao.MultishelfRowConfigDao
import app.db.dao.NewsItemDao
import app.db.dao.PageDao
import app.db.dao.PodcastProgressDao
import app.db.dao.RegionDao
import app.db.dao.RegionGroupDao
import app.db.dao.RegionGroupWithRegionsDao
import app.db.dao.SectionDao
import app.db.dao.SubIssueDao

import loading.ContentGroupWithItems
import logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every DAO arrives through the constructor. mpsRoomDb is used only to open transactions. Members
 * marked internal are the DAOs and save methods that other code in the module reaches directly,
 * such as the ...Work functions that get this helper.
 */
class DatabaseHelper(
    private val mpsRoomDb: MpsRoomDb,
    val issueDao: IssueDao,
    internal val subIssueDao: SubIssueDao,
    internal val pageDao: PageDao,
    internal val sectionDao: SectionDao,
    internal val addonDao: AddOnDao,
    internal val blockDao: BlockDao,
    internal val newsItemDao: NewsItemDao,
    private val deviceDao: DeviceDao,
    private val regionDao: RegionDao,
    private val regionGroupDao: RegionGroupDao,
    private val regionGroupWithRegionsDao: RegionGroupWithRegionsDao,
    internal val bookmarkDao: BookmarkDao,
    private val ktxClientUpdateInfoDao: ClientUpdateInfoDao,
    private val applicationSettingsDao: ApplicationSettingsDao,
    private val aboSettingsDao: AboSettingsDao,
    private val applicationFeaturesDao: ApplicationFeaturesDao,
    internal val dashboardWidgetConfigDao: DashboardWidgetConfigDao,
    private val multishelfRowConfigDao: MultishelfRowConfigDao,
    private val podcastProgressDao: PodcastProgressDao,
    private val cacheObjectDao: CacheObjectDao,
    private val contentGroupDao: ContentGroupDao,
    private val loadableItemDao: LoadableItemDao,
    private val contentGroupWithLoadableItemsDao: ContentGroupWithItemsDao,
) {

    // runs the given database work on the IO dispatcher
    private suspend fun <T> withIo(block: suspend () -> T): T  =
        withContext(Dispatchers.IO) { block() }


    // region " ApplicationFeatures "

    suspend fun insertOrUpdateApplicationFeatures(appFeatures: ApplicationFeatures) = withIo {
        Logger.debug("DB -> insertOrUpdateApplicationFeatures")
        // Writes the whole ApplicationFeatures object through the DAO's upsert. The same upsert
        // pattern backs the other settings regions below.
        applicationFeaturesDao.upsert(appFeatures)
    }

    suspend fun getApplicationFeatures(): ApplicationFeatures? =withIo {
        Logger.debug("DB -> getApplicationFeatures")
        applicationFeaturesDao.getApplicationFeatures()
    }

    // endregion

    // region " AboSettings "

    suspend fun insertOrUpdateAboSettings(aboSettings: AboSettings) = withIo {
        Logger.debug("DB -> insertOrUpdateAboSettings")
        aboSettingsDao.upsert(aboSettings)
    }

    suspend fun getAboSettings(): AboSettings? = withIo {
        Logger.debug("DB -> getAboSettings")
        aboSettingsDao.getAboSettings()
    }

    /**
     * Deletes the row matching the passed object, so callers must pass an instance read from or
     * saved to the database.
     */
    suspend fun deleteAboSettings(aboSettings: AboSettings) = withIo {
        Logger.debug("DB -> deleteAboSettings")
        aboSettingsDao.delete(aboSettings)
    }

    // endregion

    // region " ApplicationSettings "

    suspend fun insertOrUpdateApplicationSettings(applicationSettings: ApplicationSettings) = withIo {
        Logger.debug("DB -> insertOrUpdateApplicationSettings")
        applicationSettingsDao.upsert(applicationSettings)
    }

    /**
     * This is the only settings getter here that logs nothing.
     */
    suspend fun getApplicationSettings(): ApplicationSettings? = withIo {
        applicationSettingsDao.getApplicationSettings()
    }

    // endregion

    // region " ClientUpdateInfo "

    suspend fun insertOrUpdateClientUpdateInfo(clientUpdateInfo: ClientUpdateInfo) = withIo {
        Logger.debug("DB -> insertOrUpdateClientUpdateInfo")
        ktxClientUpdateInfoDao.upsert(clientUpdateInfo)
    }

    /**
     * The declared return type is non-null, and no null handling happens here.
     */
    suspend fun getClientUpdateInfo(): ClientUpdateInfo =
        withIo { ktxClientUpdateInfoDao.getClientUpdateInfo() }

    // endregion

    // region " DashboardWidgetConfig "

    suspend fun insertOrUpdateDashboardWidgetConfigList(configList: List<DashboardWidgetConfig>) = withIo {
        Logger.debug("DB -> insertOrUpdateDashboardWidgetConfigList")
        dashboardWidgetConfigDao.upsertAll(configList)
    }

    suspend fun getAllDashboardWidgetConfigs(): List<DashboardWidgetConfig> = withIo {
        Logger.debug("DB -> getAllDashboardWidgetConfigs")
        dashboardWidgetConfigDao.getAllWidgetConfigs()
    }

    suspend fun getDashboardWidgetConfig(key: String): DashboardWidgetConfig? = withIo {
        // The lookup logic is in getDashboardWidgetConfigWork, which receives this helper and can
        // use its DAOs.
        getDashboardWidgetConfigWork(key, this@DatabaseHelper)
    }

    // endregion

    // region " MultishelfRowConfig "

    suspend fun insertOrUpdateMultishelfRowConfigList(configList: List<MultishelfRowConfig>) = withIo {
        Logger.debug("DB -> insertOrUpdateMultishelfRowConfigList")
        multishelfRowConfigDao.upsertAll(configList)
    }

    suspend fun getFirstMultishelfRowConfigListId(): Int? = withIo {
        Logger.debug("DB -> getFirstMultishelfRowConfigListId")
        // Returns whatever the DAO's getCategoryId yields. Null comes through unchanged.
        multishelfRowConfigDao.getCategoryId()
    }

    suspend fun getMultishelfRowConfig(key: String): MultishelfRowConfig? = withIo {
        multishelfRowConfigDao.getByKey(key)
    }

    suspend fun getMultishelfRowConfigs(): List<MultishelfRowConfig> = withIo {
        multishelfRowConfigDao.getAll()
    }

    // endregion

    // region " Device "

    suspend fun saveDevice(device: Device) = withIo {
        deviceDao.upsert(device)
    }

    suspend fun getDevice(): Device? = withIo {
        deviceDao.getDevice()
    }

    // endregion

    // region " Bookmark "

    suspend fun saveBookmark(bookmark: Bookmark): Long = withIo {
        // The Long comes straight from insertBookmarkWork.
        insertBookmarkWork(bookmark, this@DatabaseHelper)
    }

    suspend fun deleteAllBookmarks() = withIo {
        Logger.debug("DB -> deleteAllBookmarks")
        bookmarkDao.deleteAllBookmarks()
    }

    suspend fun getAllBookmarks(): List<Bookmark> = withIo {
        bookmarkDao.getAllBookmarks()
    }

    suspend fun getBookmarksForIssue(issueId: String): List<Bookmark> = withIo {
        bookmarkDao.getBookmarksByIssue(issueId = issueId)
    }

    // endregion

    // region " Block "

    suspend fun getBlocksForPage(pageId: String, issueId: String): List<Block> = withIo {
        blockDao.getBlocksByPage(pageId, issueId)
    }


    // endregion

    // region " AddOn "

    suspend fun getAddOn(addonId: String, issueId: String): AddOn? = withIo {
        addonDao.getAddOn(addonId, issueId)
    }

    // endregion

    // region " NewsItem "

    suspend fun removeNewsItem(newsItemId: String) {
        // Deletes the news item row through newsItemDao. Contrast deleteNewsItem below, which only
        // removes bookmarks and keeps the article.
        withIo { newsItemDao.deleteNewsItem(newsItemId) }
    }

    /** Removes the bookmark of this news item (what its callers un-bookmark); the article stays. */
    suspend fun deleteNewsItem(newsItemId: String) {
        withIo { bookmarkDao.deleteByNewsItem(newsItemId) }
    }

    suspend fun getNewsItem(newsItemId: String, issueId: String): NewsItem? = withIo {
        // When the item is missing, the let block is skipped and null is returned without an
        // add-on query.
        val newsItem: NewsItem? = newsItemDao.getNewsItem(newsItemId, issueId)
        newsItem?.addOnList = newsItem?.let {
            // Add-ons are matched on three keys: the item's id, its owningIssueId and its ownerId.
            addonDao.getAddOnsByNewsItem(it.id, it.owningIssueId, it.ownerId)
        }
        newsItem
    }

    suspend fun getAllNewsItemsFromSections(): List<NewsItem> = withIo {
        Logger.debug("DB -> getAllNewsItemsFromSections")
        // Uses getParsedNewsItems with no issue filter, so it covers every stored issue.
        // getNewsItemsFromSectionsOfIssue is the per-issue variant.
        newsItemDao.getParsedNewsItems()
    }

    // endregion

    // region " Issue "

    suspend fun saveIssue(issue: Issue) {
        withIo {
            // The issue row is written first, then each sub-issue through saveSubIssue. The nested
            // withIo stays on the IO dispatcher. No transaction wraps these writes.
            issueDao.insert(issue)
            issue.subIssueList.forEach { saveSubIssue(it) }
        }
    }

    suspend fun getIssue(issueId: String): Issue? = withIo {
        // Comes with its sub-issues, their pages and sections, as saveIssue stored them.
        issueDao.getIssue(issueId)?.also { issue ->
            issue.subIssueList = subIssueDao.getSubIssuesByIssue(issueId).onEach { subIssue ->
                resolveSubIssueDependencies(subIssue, issueId)
                // Pages come from resolveSubIssueDependencies and sections from this line. Worked
                // example: one sub-issue with 3 pages, each with 2 news items and 1 block, costs 1
                // page query plus 3 × (1 news query + 2 add-on queries + 1 block query + 1 add-on
                // query) = 16 queries before any section work starts.
                subIssue.sectionList = sectionDao.getSectionsBySubIssue(subIssue.id, issueId).onEach { resolveSectionDependencies(it, issueId) }
            }
        }
    }

    /** The issue with its sub-issues, their sections and each section's news items; null if unknown. */
    suspend fun getIssueWithSections(issueId: String): Issue? = withIo {
        // A lighter load than getIssue. Pages, blocks and add-ons are never queried here, so
        // pageList and every addOnList keep whatever the DAO returned.
        issueDao.getIssue(issueId)?.also { issue ->
            issue.subIssueList = subIssueDao.getSubIssuesByIssue(issueId)
            issue.subIssueList.forEach { subIssue ->
                subIssue.sectionList = sectionDao.getSectionsBySubIssue(subIssue.id, issueId)
                // News items are queried with the passed issueId, while resolveSectionDependencies
                // uses section.owningIssueId.
                subIssue.sectionList.forEach { it.newsItemList = newsItemDao.getNewsItemsBySection(it.id, issueId) }
            }
        }
    }

    suspend fun getListOfIssueIds(): List<String> = withIo {
        issueDao.getAllIssueIds()
    }

    suspend fun shouldShowAlreadyDownloadedIcon(issueId: String): Boolean = withIo {
        val issue: Issue?  = issueDao.getIssue(issueId)
        // True only when the issue is stored, not marked for deletion, and readable. For example,
        // a readable issue with isMarkedForDeletion = true yields false.
        return@withIo issue != null && !issue.isMarkedForDeletion && issue.isReadable
    }

    suspend fun getPartialLocalIssuesWithFirstPage(): List<Issue> = withIo {
        Logger.debug("DB -> getPartialLocalIssuesWithFirstPage")
        // Only issues the DAO returns as non-deleted are included.
        val issueList: List<Issue>  = issueDao.getNonDeletedIssues()

        if (!issueList.isEmpty()) {
            for (i in issueList.indices) {
                // attach only the first sub-issue and its first page
                val tmpSubIssueId = issueList[i].id
                // getFirstSubIssue is called with the issue's own id, held in tmpSubIssueId.
                val firstSubissue : SubIssue?  = subIssueDao.getFirstSubIssue(tmpSubIssueId)
                if (firstSubissue != null) issueList[i].subIssueList = listOf(firstSubissue)
                // When no first sub-issue was found, subIssueList stays as the DAO returned it.
                // This emptiness check then guards the [0] access below.
                if (issueList[i].subIssueList.isNotEmpty()) {
                    val firstPage : Page? = pageDao.getSubIssueFirstPage(
                        issueList[i].subIssueList[0].id,
                        issueList[i].id
                    )
                    // pageList is replaced by just the first page. Callers of this method must not
                    // treat pageList or subIssueList as complete.
                    if (firstPage != null) issueList[i].subIssueList[0].pageList = listOf(firstPage)
                }
            }
        }

        return@withIo issueList
    }


    suspend fun getIssuePageCount(issueId: String): Long = withIo {
        // Counts pages across the whole issue. getCountOfPagesInSubIssue below narrows the count
        // to one sub-issue.
        return@withIo pageDao.countPagesInIssue(issueId)
    }

    suspend fun getCountOfPagesInSubIssue(subIssueId: String, issueId: String): Long = withIo {
        Logger.debug("DB -> getCountOfPagesInSubIssue")
        pageDao.countPages(subIssueId, issueId)
    }

    // endregion

    // region " SubIssue "


    private suspend fun resolveSubIssueDependencies(
        oneSubIssue: SubIssue,
        issueId: String,
    ) = withIo {
        // Each page is fully resolved before the list is assigned, so pageList never holds
        // half-loaded pages.
        val pages: List<Page> = pageDao.getPagesBySubIssue(oneSubIssue.id, issueId)
        for (page in pages) {
            // resolvePageDependencies keys its queries on page.owningIssueId, not on this issueId.
            resolvePageDependencies(page, issueId)
        }
        oneSubIssue.pageList = pages
    }

    private suspend fun saveSubIssue(subIssue: SubIssue) = withIo {
        // The saving logic is in saveSubIssueWork. saveIssue calls this method once per sub-issue.
        saveSubIssueWork(subIssue, this@DatabaseHelper)
    }

    suspend fun getSubIssue(subIssueId: String?, issueId: String): SubIssue = withIo {
        // Only the sub-issue row is loaded. getSubIssueByIssue below also loads its pages and
        // their children.
        subIssueDao.getSubIssue(subIssueId, issueId)
    }

    suspend fun setContentGroupPause(groupId: String, pause: Boolean) {
        // This makes the same DAO call as pauseContentGroup, but on the IO dispatcher and without
        // logging.
        withIo { loadableItemDao.setPaused(groupId, pause) }
    }

    suspend fun saveSubIssueXml(subIssueId: String, owningIssueId: String, xmlPath: String): Int =
        withIo {
            // The returned Int is whatever the DAO's updateXmlPath returns. updateSubIssueXmlPath
            // makes the same call, but its parameters come in the order (id, xmlPath, issueId),
            // and this one takes (subIssueId, owningIssueId, xmlPath).
            subIssueDao.updateXmlPath(subIssueId, owningIssueId, xmlPath)
        }


    suspend fun getSubIssueXmlPath(issueId: String): String? = withIo {
        // Takes an issue id, not a sub-issue id, and reads the first sub-issue's xmlPath. Null
        // when no sub-issue is stored or its path is null.
        subIssueDao.getFirstSubIssue(issueId)?.xmlPath
    }

    suspend fun getSubIssueByIssue(subIssueId: String, issueId: String): SubIssue? = withIo {
        val subIssue: SubIssue? = subIssueDao.getSubIssue(subIssueId, issueId)
        if (subIssue != null) resolveSubIssueDependencies(subIssue, issueId)
        subIssue
    }


    suspend fun getIssueXmlPath(issueId: String): String? = withIo {
        issueDao.getXmlPath(issueId)
    }

    suspend fun getIssueSomeXml(issueId: String): String? = withIo {
        // The DAO returns a SubIssue, and only its xmlPath is passed on.
        val mainIssue : SubIssue?  = issueDao.getIssueSomeSubXML(issueId)
        mainIssue?.xmlPath
    }

    suspend fun hasDownloadedSubIssues(issueId: String): Boolean = withIo {
        val cnt: Int = subIssueDao.countSubIssues(issueId)
        // True only when more than one sub-issue is stored. For example, 1 stored sub-issue gives
        // false and 2 give true.
        val result = cnt > 1
        Logger.debug("DB -> hasDownloadedSubIssues (issueId: $issueId): $result")
        return@withIo result
    }

    suspend fun currentlyInDatabase(issueId: String): Boolean = withIo {
        // Loads the whole issue row just to test whether it exists.
        return@withIo issueDao.getIssue(issueId) != null
    }

    // endregion

    // region " Page "

    suspend fun getPage(pageId: String, issueId: String): Page? = withIo {
        val page: Page? = pageDao.getPage(pageId, issueId)
        // Children are resolved only when the page exists. A missing page returns null without
        // further queries.
        if (page != null) resolvePageDependencies(page, issueId)
        page
    }


    suspend fun getPageByIssue(pageId: String?, issueId: String?): Page = withIo {
        // The row comes back unresolved, and the return type is declared non-null even though both
        // ids may be null.
        pageDao.getPage(pageId, issueId)
    }


    suspend fun isPageComplete(pageId: String, issueId: String): Boolean = withIo {
        val page: Page?  = pageDao.getPage(pageId, issueId)
        // A page that is not stored counts as incomplete.
        val result = page != null && page.isComplete
        Logger.debug("DB -> isPageComplete pageId: $pageId -> isComplete=$result")
        result
    }


    // loads the page's news items and blocks, each with its add-ons
    private suspend fun resolvePageDependencies(page: Page, issueId: String) = withIo {
        // The news item and block queries use page.id and page.owningIssueId. The issueId argument
        // is not consulted.
        val myNewsItems: List<NewsItem> = newsItemDao.getNewsItemsByOwner(page.id, page.owningIssueId)
        for (newsItem in myNewsItems) {
            newsItem.addOnList = addonDao.getAddOnsByNewsItem(
                newsItem.id,
                newsItem.owningIssueId,
                newsItem.ownerId
            )
        }
        page.newsItemList = myNewsItems
        val myBlocks: List<Block> = blockDao.getBlocksByPage(page.id, page.owningIssueId)
        for (block in myBlocks) {
            // Block add-ons are matched by block id, owningIssueId and pageId. News item add-ons
            // use ownerId instead.
            block.addOnList = addonDao.getAddOnsByBlock(
                block.id,
                block.owningIssueId,
                block.pageId
            )
        }
        page.blockList = myBlocks
    }

    internal suspend fun savePage(model: Page, bookmarks: List<Bookmark>? = null) = withIo {
        // The optional bookmarks list is passed straight to savePageWork, together with this
        // helper.
        savePageWork(model, this@DatabaseHelper, bookmarks)
    }

    suspend fun savePageFromPageXml(page: Page) = withIo {
        // The writes in savePageFromXmlWork commit together or roll back together.
        mpsRoomDb.withTransaction {
            savePageFromXmlWork(this@DatabaseHelper, page)
        }
    }


    // loads the section's news items, each with its add-ons
    private suspend fun resolveSectionDependencies(section: Section, issueId: String) = withIo {
        // Like resolvePageDependencies, this keys its queries on the section's own owningIssueId
        // rather than the issueId parameter.
        val myNewsItems: List<NewsItem> = newsItemDao.getNewsItemsBySection(
            section.id,
            section.owningIssueId
        )
        for (newsItem in myNewsItems) {
            newsItem.addOnList = addonDao.getAddOnsByNewsItem(
                newsItem.id,
                newsItem.owningIssueId,
                newsItem.ownerId
            )
        }
        section.newsItemList = myNewsItems
    }

    // endregion

    // region " NewsItem and Section "

    internal suspend fun saveSection(model: Section, bookmarks: List<Bookmark>? = null) = withIo {
        // The optional bookmarks list is passed through to saveSectionWork.
        saveSectionWork(model, this@DatabaseHelper, bookmarks)
    }

    suspend fun saveSectionFromSectionXml(section: Section) = withIo {
        // Runs saveSectionFromXmlWork in one transaction, so a failure leaves none of its writes
        // behind.
        mpsRoomDb.withTransaction {
            saveSectionFromXmlWork(this@DatabaseHelper, section)
        }
    }

    suspend fun getSectionByIssue(sectionId: String, issueId: String): Section? = withIo {
        val section: Section? = sectionDao.getSection(sectionId, issueId)
        // Missing sections return null without loading news items.
        if (section != null) resolveSectionDependencies(section, issueId)
        section
    }

    suspend fun getSection(sectionId: String?, issueId: String?): Section = withIo {
        // Loads the section row alone, with no news items. The return type is non-null even though
        // the ids may be null.
        sectionDao.getSection(sectionId, issueId)
    }

    suspend fun getNewsItemByOwner(newsItemId: String, issueId: String): NewsItem? = withIo {
        // Unlike getNewsItem, this leaves addOnList unfilled.
        newsItemDao.getNewsItem(newsItemId, issueId)
    }

    suspend fun getNewsItemsByIssue(issueId: String): List<NewsItem> = withIo {
        return@withIo newsItemDao.getNewsItemsByIssue(issueId)
    }

    suspend fun setNewsItemBookmarked(newsItemId: String, bookmarked: Boolean) {
        withIo {
            // updateNewsItemIsBookmarked makes the same DAO call, without the dispatcher switch.
            newsItemDao.setBookmarked(newsItemId, bookmarked)
        }
    }

    // endregion

    // region " Region "

    suspend fun setSelectedRegion(regionShortCut: String) {
        // Clears every selection before selecting the new shortcut. Done in the other order, the
        // clear would undo the new selection. If no region has the given shortcut, none stays
        // selected.
        withIo { regionDao.deselectAll(); regionDao.selectByShortcut(regionShortCut) }
    }

    suspend fun getSelectedRegion(): Region? = withIo {
        Logger.debug("DB -> getSelectedRegion")
        return@withIo regionDao.getSelectedRegion()
    }

    // endregion

    suspend fun getIssueIdsMarkedForDeletion(): List<String> = withIo {
        Logger.debug("DB -> getIssuesMarkedForDeletion")
        // Returns only ids. Deleting the rows is up to the caller, for example through
        // deleteIssue.
        return@withIo issueDao.getMarkedForDeletionIssueIds()
    }

    suspend fun getCountOfDownloadedIssues(): Long = withIo {
        issueDao.countIssues()
    }

    suspend fun getOldestNIssueIdsForDeletion(nIssues: Int): List<String> = withIo {
        Logger.debug("DB -> getOldestNIssueIdsForDeletion()")
        // Null ids are dropped before taking the first nIssues, in the order the DAO returns them.
        // For example, the list [a, null, b, c] with nIssues = 2 gives [a, b]. A count above the
        // list size returns everything, and a negative count makes take throw
        // IllegalArgumentException.
        val result: List<String> = issueDao.getIssueIdsBySaveDate().filterNotNull()
        return@withIo result.take(nIssues)
    }

    // region " Cache "

    suspend fun getCacheObjectFromUrl(downloadUrl: String): CacheObject? = withIo {
        val result: CacheObject? = cacheObjectDao.getByUrl(downloadUrl)
        Logger.debug("DB -> Cache -> getCacheObjectFromUrl $downloadUrl, cacheObject=$result")
        return@withIo result
    }

    suspend fun updateCacheLastModified(downloadUrl: String, lastModified: Long): Long = withIo {
        // Returns -1 when no cache entry exists for the URL, so callers can tell that apart from
        // an update result.
        val model: CacheObject = cacheObjectDao.getByUrl(downloadUrl)
            ?: return@withIo -1L

        model.lastModified = lastModified

        // The object read above is changed and written back. The DAO's Int result is widened to
        // Long.
        cacheObjectDao.update(model).toLong()
    }

    // endregion

    // region " Podcast "

    suspend fun removePodcastProgress(
        deletePodcastGuid: String,
    ) = withIo {
        podcastProgressDao.deleteByGuid(deletePodcastGuid)
    }

    suspend fun getProgressForPodcast(podcastId: String): Int = withIo {
        val progress: PodcastProgress? = podcastProgressDao.getByGuid(podcastId)
        // Returns 0 when no progress is stored, which looks the same as a stored progress of 0.
        return@withIo progress?.progress ?: 0
    }

    // endregion

    // region " DownloadProgress "

    suspend fun saveDownloadItem(model: ContentGroupWithItems) {
        withIo {
            // The group row is written before its items are upserted. The two writes are not in a
            // transaction.
            contentGroupDao.insert(model.contentGroup)
            loadableItemDao.upsertAll(model.items)
        }
    }

    suspend fun updateDownloadProgress(guid: String, progress: Int) {
        // Progress is addressed by the item guid alone.
        withIo { loadableItemDao.updateDownloadProgress(guid, progress) }
    }

    suspend fun setContentGroupPriority(groupId: String, priority: Int) {
        withIo {
            // Sets the priority for the whole group through loadableItemDao, not through
            // contentGroupDao.
            loadableItemDao.setGroupPrio(groupId, priority)
        }
    }

    // endregion

    // region " RegionGroup "

    suspend fun getAllRegionGroupsWithRegions(): List<RegionGroupWithRegions> = withIo {
        Logger.debug("DB -> getAllRegionGroupsWithRegions")
        return@withIo regionGroupWithRegionsDao.getRegionGroupsWithRegions()
    }

    suspend fun saveRegions(regions: List<Region>) {
        withIo {
            // Save each region in the list
            regionDao.upsertAll(regions)
        }
    }

    suspend fun saveRegionGroups(regionGroups: List<RegionGroup>) {
        withIo {
            // Save each region group in the list
            regionGroupDao.upsertAll(regionGroups)
        }
    }

    suspend fun removeAllRegionsAndGroups() = withIo {
        Logger.debug("DB -> removeAllRegionsAndGroups")
        // Region groups are deleted before regions, each as a separate call with no transaction.
        regionGroupDao.deleteAllRegionGroups()
        regionDao.deleteAllRegions()
    }

    // endregion

    // region " ContentGroup "

    suspend fun getAllContentGroupsWithLoadableItems(): List<ContentGroupWithItems> = withIo {
        Logger.debug("download -> DB -> getAllContentGroupsWithLoadableItems ")
        // Returns groups together with their items, read through the relation DAO.
        return@withIo contentGroupWithLoadableItemsDao.getContentGroupsWithItems()
    }

    suspend fun updateItemSize(groupId: String, itemId: String, size: Long) {
        withIo {
            // Records the size under both the group id and the item id.
            loadableItemDao.setContentLength(groupId, itemId, size)
        }
    }

    // endregion

    // region " Issue "

    suspend fun updateIssuePageSize(issueId: String, width: Double, height: Double) {
        withIo {
            // Named arguments pass height and width to the DAO parameters of the same names.
            issueDao.updateIssueSize(issueId, height = height, width = width)
        }
    }

    suspend fun setIssueMarkedForDeletion(issueId: String, markedForDeletion: Boolean) {
        withIo {
            // Only sets the flag. Rows stay until deleteIssue runs, and
            // shouldShowAlreadyDownloadedIcon already treats flagged issues as absent.
            issueDao.setMarkedForDeletion(issueId, markedForDeletion)
        }
    }

    /** Deletes the issue with its sub-issues, pages, sections, articles, blocks and add-ons in one transaction. */
    suspend fun deleteIssue(issueId: String) = withIo {
        Logger.debug("DB -> deleteIssue $issueId")
        mpsRoomDb.withTransaction {
            // Rows are removed from the most nested tables up to the issue row. Any failure rolls
            // back all seven deletes.
            issueDao.deleteAddOns(issueId)
            issueDao.deleteBlocks(issueId)
            issueDao.deleteNewsItems(issueId)
            issueDao.deleteSections(issueId)
            issueDao.deletePages(issueId)
            issueDao.deleteSubIssues(issueId)
            issueDao.deleteIssue(issueId)
        }
    }

    suspend fun isIssueMarkedForDeletion(issueId: String): Boolean = withIo {
        // False both when the issue is missing and when it is not flagged.
        issueDao.getIssue(issueId)?.isMarkedForDeletion == true
    }


    suspend fun setIssueDownloaded(issueId: String, downloaded: Boolean) {
        withIo {
            // Writes through setFullyDownloaded. isIssueFullyDownloaded reads that flag back,
            // while isIssueDownloaded reads isDownloaded.
            issueDao.setFullyDownloaded(issueId, downloaded)
        }

    }

    suspend fun isIssueDownloaded(issueId: String): Boolean = withIo {
        // Reads isDownloaded and returns false when the issue is not stored.
        issueDao.getIssue(issueId)?.isDownloaded == true
    }

    // endregion

    
    /**
     * Gets a newsItem by ID.
     *
     * @param newsItemId The ID of the newsItem to retrieve
     */
    suspend fun getPlainNewsItemById(newsItemId: String, issueId: String): NewsItem? {
        // This method and the following ones up to updatePodcastProgress skip withIo, so their DAO
        // calls run on the caller's coroutine context.
        Logger.debug("DB -> getPlainNewsItemById(newsItemId: $newsItemId, issueId: $issueId)")
        return newsItemDao.getNewsItem(newsItemId, issueId)
    }

    /**
     * Gets a page by ID.
     */
    suspend fun getPageById(pageId: String, issueId: String): Page? {
        Logger.debug("DB -> getPageById(pageId: $pageId, issueId: $issueId)")
        val page = pageDao.getPage(pageId, issueId) ?: return null
        // Only this resolution step switches to the IO dispatcher, because resolvePageDependencies
        // uses withIo.
        resolvePageDependencies(page, issueId)
        return page
    }

    /**
     * Gets an addon by ID.
     */
    suspend fun getAddonById(addonId: String, issueId: String): AddOn? {
        Logger.debug("DB -> getAddonById addonId=$addonId, issueId=$issueId")
        // The same lookup as getAddOn, without the dispatcher switch and with logging.
        return addonDao.getAddOn(addonId, issueId)
    }

    /**
     * Retrieves the bookmarks associated with an issue.
     */
    suspend fun getAllBookmarkFromIssue(issueId: String): List<Bookmark> {
        Logger.debug("DB -> getAllBookmarkFromIssue issueId=$issueId")
        // The same query as getBookmarksForIssue, run on the caller's context.
        return bookmarkDao.getBookmarksByIssue(issueId)
    }

    /**
     * Retrieves a news item by its ID and issue ID.
     *
     * @param issueId The ID of the issue that the news item belongs to.
     * @param newsItemId The ID of the news item to retrieve.
     * @return The news item with the given ID and issue ID, or null if no such news item exists.
     */
    suspend fun getNewsItemById(issueId: String, newsItemId: String): NewsItem? {
        // The parameters come in the order (issueId, newsItemId), the reverse of
        // getPlainNewsItemById. Named arguments avoid mixing them up.
        Logger.debug("DB -> getNewsItemById issueId=$issueId")
        return newsItemDao.getNewsItem(newsItemId, issueId)
    }

    /**
     * Retrieves all news items from all sections of an issue.
     *
     * @param issueId The ID of the issue that the news items belong to.
     * @return A list of news items that belong to the given issue.
     */
    suspend fun getNewsItemsFromSectionsOfIssue(issueId: String): List<NewsItem> {
        Logger.debug("DB -> getNewsItemsFromSectionsOfIssue issueId=$issueId")
        // Filtered to one issue, unlike getAllNewsItemsFromSections.
        return newsItemDao.getParsedNewsItemsByIssue(issueId)
    }

    /**
     * Deletes a content group.
     *
     * @param groupId The id of the content group to delete
     */
    suspend fun deleteContentGroup(groupId: String) {
        Logger.debug("download -> DB -> deleteContentGroup groupId: $groupId")
        // Only contentGroupDao is called here. This method issues no delete for the group's
        // loadable items.
        contentGroupDao.deleteByGroupId(groupId)
    }

    /**
     * Pauses a content group.
     *
     * @param groupId The id of the content group to pause
     * @param pause Whether to pause or unpause the content group
     */
    suspend fun pauseContentGroup(groupId: String, pause: Boolean) {
        Logger.debug("download -> DB -> pauseContentGroup groupId: $groupId, pause: $pause")
        // The same DAO call as setContentGroupPause, here logged and run on the caller's context.
        loadableItemDao.setPaused(groupId, pause)
    }

    /**
     * Returns whether an issue is readable.
     *
     * @param issueId The ID of the issue to check.
     *
     * @return Whether the issue is readable.
     */
    suspend fun isIssueReadable(issueId: String): Boolean {
        Logger.debug("DB -> isIssueReadable issueId: $issueId")
        // A missing issue counts as not readable.
        return issueDao.getIssue(issueId)?.isReadable ?: false
    }


    /**
     * Updates the isBookmarked status for a specific newsItem in the database.
     *
     * @param newsItemId The ID of the newsItem
     * @param bookmarked The new bookmarked status
     */
    suspend fun updateNewsItemIsBookmarked(newsItemId: String, bookmarked: Boolean) {
        Logger.debug("DB -> updateNewsItemIsBookmarked newsItemId: $newsItemId, bookmarked: $bookmarked")
        newsItemDao.setBookmarked(newsItemId, bookmarked)
    }

    /**
     * Updates the xmlPath for a specific sub-issue in the database.
     *
     * @param id      The ID of the sub-issue
     * @param xmlPath The new xmlPath to store
     * @param issueId The ID of the parent issue
     * @return       The number of sub-issues updated
     */
    suspend fun updateSubIssueXmlPath(id: String, xmlPath: String, issueId: String): Int {
        Logger.debug("DB -> updateSubIssueXmlPath: $id, xmlPath: $xmlPath")
        // The DAO takes (id, issueId, xmlPath), so the arguments are reordered from this method's
        // own parameters.
        return subIssueDao.updateXmlPath(id, issueId, xmlPath)
    }

    /**
     * Updates the podcast progress in the database.
     *
     * @param guid The guid of the podcast
     * @param progress The new progress to store
     */
    suspend fun updatePodcastProgress(guid: String, progress: Int) {
        Logger.debug("DB -> updatePodcastProgress guid: $guid, progress: $progress")
        // Replaces any stored progress for the guid. removePodcastProgress deletes that row, and
        // getProgressForPodcast reads it as 0 afterwards.
        podcastProgressDao.upsert(PodcastProgress(guid, progress))
    }

    suspend fun deleteBookmarks(newsItemIds: List<String>) = withIo {
        Logger.debug("DB -> deleteBookmarks $newsItemIds")
        // Issues one delete per id, with no transaction. An empty list makes no DAO call.
        newsItemIds.forEach { bookmarkDao.deleteByNewsItem(it) }
    }

    /**
     * The content types of the issue's first sub-issue (such as "PDF" or "PDF, HTML"); "" when
     * the issue has none stored.
     */
    suspend fun getIssueContentType(issueId: String): String = withIo {
        subIssueDao.getFirstSubIssue(issueId)?.contentType ?: ""
    }

    suspend fun hasHtmlArticles(issueId: String): Boolean = withIo {
        // The check is in hasIssueNewsItemsWork, which gets this helper and the issue id.
        hasIssueNewsItemsWork(this@DatabaseHelper, issueId)
    }

    suspend fun isIssueFullyDownloaded(issueId: String): Boolean = withIo {
        // Reads isFullyDownloaded, the flag that setIssueDownloaded writes. Returns false for a
        // missing issue.
        issueDao.getIssue(issueId)?.isFullyDownloaded == true
    }

    /**
     * Delegates to getNewsItemsFromSectionsOfIssue, so it also runs on the caller's context.
     */
    suspend fun getNewsItemsForIssue(issueId: String): List<NewsItem> = getNewsItemsFromSectionsOfIssue(issueId)

    companion object {

    }


}
