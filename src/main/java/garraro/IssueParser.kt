/*
 * Turns the XML files downloaded for a loadable item into model objects, links them to their
 * owners, stores them through the database helper and announces them on the event bus. The public
 * parse method branches on the item type: an issue is parsed from its XML together with every
 * section and page XML already on disk; a page or section is read back from the database and
 * filled from its own XML; a sub-issue gets its XML path stored and its first page marked
 * complete. applyParsedPage and applyParsedSection share the job of copying parsed children onto
 * the stored object and back-linking them, and replaceUdid puts the device id into add-on URLs.
 * The Parsing timing split is opened in parse and closed by whichever helper finishes the parse,
 * before a Database split wraps the save and the event.
 */
package garraro

import android.annotation.SuppressLint
import android.text.TextUtils
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import loading.LoadableItem
import logging.Logger
import event.IssueEvent
import event.KtxEventBus
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.MeasureTracker
import app.util.SplitType
import app.manager.DataManager
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * Needs the database helper for reading and saving records, the device helper for the id put into
 * add-on URLs, and the XML parser that builds the model objects.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class IssueParser(
    private val dataManager: DataManager,
    private val deviceHelper: DeviceHelper,
    private val dateUtil: DateUtil,
    private val issueParser: IssueXmlParser
) {
    /**
     * Read from the device helper once, on first use, which happens only when an add-on URL
     * contains the placeholder.
     */
    private val udid: String by lazy {
        deviceHelper.deviceId
    }

    /**
     * Replaces every occurrence of the placeholder, so "x?u={UDID}&v={UDID}" gets the device id
     * twice; a null URL or one without the placeholder is left unchanged.
     */
    private fun replaceUdid(addOn: AddOn) {
        addOn.url?.let { url ->
            if (url.contains("{UDID}")) {
                addOn.url = url.replace("{UDID}", udid)
            }
        }
    }

    /**
     * Resolves a relative XML path against the download directory of the item.
     */
    private fun xmlFile(destination: File, xmlPath: String) = File(destination, xmlPath)

    /**
     * Builds the full issue tree from the issue XML, fills in every section and page whose XML
     * already exists, sets ownership ids and defaults, and returns null only when the issue XML is
     * missing or does not parse.
     */
    private fun parseIssue(
        loadableItem: LoadableItem,
        groupId: String,
        xmlPath: String,
        destination: File
    ): Issue? {
        Logger.info("parse -> parseIssueItem ${loadableItem.groupId}")
        // The caller does not close the Parsing split on a null result, so it has to be ended here
        // before returning.
        val issue = parseIssueXml(xmlFile(destination, xmlPath)) ?: run {
            MeasureTracker.endSplit(SplitType.Parsing, groupId, loadableItem.id)
            return null
        }
        // The loader's id replaces whatever id came from the XML, so every child below is linked
        // to the id the item is tracked under.
        issue.id = loadableItem.id
        issue.subIssueList.forEach { subIssue ->
            subIssue.owningIssueId = issue.id
            subIssue.thumbnailUrl = loadableItem.thumbnailUrl
            subIssue.sectionList.forEach { section ->
                section.owningIssueId = issue.id
                section.subIssueId = subIssue.id
                section.directory = subIssue.directory
                // Section XML sits in the sub-issue's directory below the destination, for example
                // destination/sub_dir/section.xml.
                val sectionPath =
                    File(
                        "$destination${File.separator}${subIssue.directory}${File.separator}${section.sectionXml}"
                    )
                // A missing section file is not an error: the section keeps no news items and the
                // warning records that it could not be parsed yet.
                if (sectionPath.exists()) {
                    // Failures are caught per section, so one broken section file never stops the
                    // rest of the issue from being parsed and saved.
                    try {
                        val parsedSection = parseSectionXml(sectionPath)
                        if (parsedSection != null) {
                            applyParsedSection(section, parsedSection)
                        }
                    } catch (ioException: IOException) {
                        Logger.error(
                            ioException,
                            "parse -> Section not parsed: " +
                                    "${section.id}: ${ioException.message}"
                        )
                    } catch (e: Exception) {
                        Logger.error(
                            e,
                            "parse -> Section not parsed: ${section.id}: ${e.message}"
                        )
                    }
                } else {
                    Logger.warn("parse -> Section not parsable yet: ${section.id}")
                }
            }

            subIssue.pageList.forEach { page ->
                page.owningIssueId = issue.id
                page.subIssueId = subIssue.id

                // A page keeps a directory given by its XML and only inherits the sub-issue
                // directory when it has none.
                if (page.directory.isNullOrEmpty()) {
                    page.directory = subIssue.directory
                }

                val pagePath =
                    File(
                        "$destination${File.separator}${page.directory}${File.separator}${page.pageXml}"
                    )
                if (pagePath.exists()) {
                    try {
                        val parsedPage = parsePageXml(pagePath)
                        if (parsedPage != null) {
                            applyParsedPage(page, parsedPage)
                        }
                    } catch (ioException: IOException) {
                        Logger.error(
                            ioException,
                            "parse -> Page not parsed: ${page.id}: ${ioException.message}"
                        )
                    } catch (e: Exception) {
                        Logger.error(e, "parse -> Page not parsed: ${page.id}: ${e.message}")
                    }
                } else {
                    Logger.warn("parse -> Page not parsable yet: ${page.id}")
                }
            }

            // Older issue XML carries no date, so it is taken from the directory name: for
            // "abc_20200115_x", beginIndex is 3, endIndex is 12 and substring(4, 12) gives
            // "20200115".
            if (subIssue.issueDate == null) {
                Logger.info("parse -> old issue, issuedate == null")

                // Take the eight characters after the underscore in the directory name as the issue date
                subIssue.directory?.let { directory ->
                    val beginIndex = directory.indexOf("_")
                    val endIndex = beginIndex + 8 + 1

                    val possibleIssueDate = directory.substring(beginIndex + 1, endIndex)

                    // The date is only set when those eight characters are all digits; otherwise
                    // issueDate stays null.
                    if (TextUtils.isDigitsOnly(possibleIssueDate)) {
                        subIssue.issueDate = dateUtil.parseDate(possibleIssueDate)

                        Logger.info("parse -> old issue, issuedate == null -> directory=$directory, subIssue.issueDate=${subIssue.issueDate}")
                    }
                }
            }

            // Null and empty both end up as "", so later code sees a non-null shortcut.
            if (subIssue.mutationShortcut.isNullOrEmpty()) {
                subIssue.mutationShortcut = ""
            }

            // Sub-issues with no content type are treated as PDF content.
            if (subIssue.contentType.isNullOrEmpty()) {
                subIssue.contentType = "PDF"
            }
        }
        // Marks the issue as readable and stamps the local save time before it is stored.
        issue.readable = true
        issue.saveDate = Date()

        // These values come from the loadable item rather than from the XML.
        issue.banderoleUrl = loadableItem.banderoleUrl
        issue.width = loadableItem.width
        issue.height = loadableItem.height
        issue.bezugsArt = loadableItem.bezugsArt
        issue.statsId = loadableItem.statsId
        issue.newsItemCount = loadableItem.newsItemCount
        issue.pageCount = loadableItem.pageCount

        // Only the first sub-issue records the issue XML path, and only its first page and first
        // section are marked complete.
        issue.subIssueList.firstOrNull()?.let { firstSubIssue ->
            firstSubIssue.pathOfIssueXml = xmlPath

            firstSubIssue.pageList.firstOrNull()?.let { page ->
                page.complete = true
            }

            firstSubIssue.sectionList.firstOrNull()?.let { section ->
                section.complete = true
            }
        }

        // Closes the Parsing split on the success path so that the caller can open the Database
        // split.
        MeasureTracker.endSplit(SplitType.Parsing, groupId, loadableItem.id)
        return issue
    }

    private fun parseIssueXml(file: File): Issue? {
        Logger.info("parse -> parseIssueXml: ${file.name}")
        // A missing file yields null without calling the parser.
        return if (file.exists()) issueParser.parseIssue(file) else null
    }

    /**
     * Loads the stored page for the item and group, merges in its page XML when the file exists,
     * and returns the stored page even when the file is missing or nothing was parsed.
     */
    private suspend fun parsePage(
        loadableItemId: String,
        groupId: String,
        destination: File
    ): Page? {
        Logger.info("parse -> parsePage $loadableItemId ($groupId)")
        val page = dataManager.databaseHelper.getPage(loadableItemId, groupId)

        page?.let {
            // The path is built from the directory and page XML name already stored for the page.
            val file = xmlFile(destination, "${page.directory}${File.separator}${page.pageXml}")

            if (file.exists()) {
                parsePageXml(file)?.let { parsedPage ->
                    applyParsedPage(page, parsedPage)
                }
            } else {
                Logger.warn("parse -> parsePage ($loadableItemId ($groupId)) file does not exist: $file")
            }
        } ?: Logger.warn("parse -> parsePage ($loadableItemId ($groupId)): db returned null")

        // Ends the Parsing split whether or not a page was found, so the split is closed on every
        // path through this method.
        MeasureTracker.endSplit(SplitType.Parsing, groupId, loadableItemId)
        return page
    }

    private fun parsePageXml(file: File): Page? {
        Logger.info("parse -> parsePageXml: ${file.name}")
        return issueParser.parsePage(file)
    }

    /**
     * Same flow as parsePage, but for a stored section and its section XML.
     */
    private suspend fun parseSection(
        loadableItemId: String,
        groupId: String,
        destination: File
    ): Section? {
        Logger.info("parse -> parseSection $loadableItemId ($groupId)")
        val section = dataManager.databaseHelper.getSection(loadableItemId, groupId)

        section?.let {
            val file = xmlFile(
                destination,
                "${section.directory}${File.separator}${section.sectionXml}"
            )

            if (file.exists()) {
                parseSectionXml(file)?.let { parsedSection ->
                    applyParsedSection(section, parsedSection)
                }
            } else {
                Logger.warn("parse -> parsePage ($loadableItemId ($groupId)) file does not exist: $file")
            }
        } ?: Logger.warn("parse -> parseSection ($loadableItemId ($groupId)): db returned null")

        MeasureTracker.endSplit(SplitType.Parsing, groupId, loadableItemId)
        return section
    }

    private fun parseSectionXml(file: File): Section? {
        Logger.info("parse -> parseSectionXml: ${file.name}")
        return issueParser.parseSection(file)
    }

    /**
     * The event is sent only after saveIssue returns, so listeners receiving IsReadable see the
     * stored issue; both steps are timed as one Database split.
     */
    @SuppressLint("CheckResult")
    private suspend fun saveIssueAndSendEvent(
        issue: Issue,
        groupId: String,
        itemId: String
    ) {
        Logger.info("parse -> saveIssueAndSendEvent $itemId ($groupId)")
        MeasureTracker.startSplit(SplitType.Database, groupId, itemId)
        dataManager.databaseHelper.saveIssue(issue)
        KtxEventBus.send(IssueEvent.IsReadable(issue))
        MeasureTracker.endSplit(SplitType.Database, groupId, itemId)
    }

    /**
     * The page is marked complete even when parsePage found no XML file, because the caller saves
     * whatever page the database returned.
     */
    private suspend fun savePageAndSendEvent(page: Page, groupId: String, itemId: String) {
        Logger.info("parse -> savePageAndSendEvent $itemId ($groupId)")
        MeasureTracker.startSplit(SplitType.Database, groupId, itemId)
        page.complete = true
        dataManager.databaseHelper.savePageFromPageXml(page)
        KtxEventBus.send(IssueEvent.PageReady(itemId))
        MeasureTracker.endSplit(SplitType.Database, groupId, itemId)
    }

    /**
     * Like savePageAndSendEvent: the section is always marked complete before saving, and the
     * event carries the loadable item id.
     */
    private suspend fun saveSectionAndSendEvent(section: Section, groupId: String, itemId: String) {
        Logger.info("parse -> saveSectionAndSendEvent $itemId ($groupId)")
        MeasureTracker.startSplit(SplitType.Database, groupId, itemId)
        section.complete = true
        dataManager.databaseHelper.saveSectionFromSectionXml(section)
        KtxEventBus.send(IssueEvent.SectionReady(itemId))
        MeasureTracker.endSplit(SplitType.Database, groupId, itemId)
    }

    /**
     * Marks only the first page of the sub-issue complete and saves it; the event carries that
     * page's own id rather than the item id.
     */
    private suspend fun sendEventForFirstPageOfSubIssue(
        subIssue: SubIssue,
        groupId: String,
        itemId: String
    ) {
        Logger.info("parse -> sendEventForFirstPageOfSubIssue $itemId ($groupId)")
        MeasureTracker.startSplit(SplitType.Database, groupId, itemId)
        // A sub-issue without pages ends the Database split and returns without sending an event.
        val firstPage = subIssue.pageList.firstOrNull() ?: run {
            MeasureTracker.endSplit(SplitType.Database, groupId, itemId)
            return
        }

        firstPage.complete = true
        dataManager.databaseHelper.savePageFromPageXml(firstPage)
        KtxEventBus.send(IssueEvent.PageReady(firstPage.id))
        MeasureTracker.endSplit(SplitType.Database, groupId, itemId)
    }

    /**
     * Replaces the stored page's blocks and news items with the parsed lists and points every
     * child and add-on back at the page, its issue and its directory.
     */
    private fun applyParsedPage(originalPage: Page, parsedPage: Page) {
        originalPage.blockList = parsedPage.blockList

        originalPage.blockList.forEachIndexed { index, block ->
            block.id = "${originalPage.id}_$index" + 1
            block.pageId = originalPage.id
            block.owningIssueId = originalPage.owningIssueId

            block.addOnList.forEach { addOn: AddOn ->
                addOn.blockId = block.id
                addOn.blockPageId = block.pageId
                addOn.owningIssueId = block.owningIssueId
                addOn.directory = originalPage.directory

                replaceUdid(addOn)
            }

            // Called for each block after its ids and owners have been set.
            block.initPolygon()
        }

        originalPage.newsItemList = parsedPage.newsItemList

        originalPage.newsItemList.forEach { newsItem: NewsItem ->
            newsItem.ownerId = originalPage.id
            // False marks news items that came from page XML; applyParsedSection sets true for
            // those from section XML.
            newsItem.parsedFromSectionXml = false
            newsItem.pageId = originalPage.id
            newsItem.pageNumber = originalPage.number
            newsItem.owningIssueId = originalPage.owningIssueId
            newsItem.directory = originalPage.directory

            newsItem.addOnList.forEach { addOn: AddOn ->
                addOn.newsItemId = newsItem.id
                addOn.newItemOwnerId = newsItem.ownerId
                addOn.owningIssueId = newsItem.owningIssueId
                addOn.directory = originalPage.directory

                replaceUdid(addOn)
            }
        }
    }

    /**
     * Replaces the section's news items with the parsed list and links each item and add-on to the
     * section, its issue and its directory.
     */
    private fun applyParsedSection(originalSection: Section, parsedSection: Section) {
        originalSection.newsItemList = parsedSection.newsItemList

        originalSection.newsItemList.forEach { newsItem: NewsItem ->
            newsItem.ownerId = originalSection.id
            newsItem.sectionId = originalSection.id
            newsItem.parsedFromSectionXml = true
            newsItem.owningIssueId = originalSection.owningIssueId
            newsItem.directory = originalSection.directory
            // Every news item taken from section XML is stored as not bookmarked, whatever the
            // parsed object held.
            newsItem.bookmarked = false

            newsItem.addOnList.forEach { addOn: AddOn ->
                addOn.newsItemId = newsItem.id
                addOn.newItemOwnerId = newsItem.ownerId
                addOn.owningIssueId = newsItem.owningIssueId
                addOn.directory = originalSection.directory

                replaceUdid(addOn)
            }
        }
    }

    /**
     * Entry point for one downloaded item: it checks the required fields, opens the Parsing split
     * and hands off to the handler for the item's type.
     */
    suspend fun parse(loadableItem: LoadableItem, destination: File) {
        val groupId = loadableItem.groupId
        val xmlPath = loadableItem.xmlPath

        // Without a group id or XML path nothing can be located, so the method returns before any
        // split is opened.
        if (groupId == null || xmlPath == null) {
            Logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
            return
        }

        // Each branch below relies on its helper to close this split.
        MeasureTracker.startSplit(SplitType.Parsing, groupId, loadableItem.id)

        // Types other than the four listed here do nothing further.
        when (loadableItem.type) {
            "issue" -> {
                val issue = parseIssue(loadableItem, groupId, xmlPath, destination)
                if (issue != null) {
                    saveIssueAndSendEvent(issue, groupId, loadableItem.id)
                } else {
                    Logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                }
            }
            "page" -> {
                val page = parsePage(loadableItem.id, groupId, destination)
                if (page != null) {
                    savePageAndSendEvent(page, groupId, loadableItem.id)
                } else {
                    Logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                }
            }
            "section" -> {

                val section = parseSection(loadableItem.id, groupId, destination)
                if (section != null) {
                    saveSectionAndSendEvent(section, groupId, loadableItem.id)
                } else {
                    Logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                }
            }
            "sub_issue" -> {
                Logger.info("parse -> subIssue: sendEventForFirstPageOfSubIssue ${loadableItem.id} ($groupId)")
                val subIssue = dataManager.databaseHelper.getSubIssue(loadableItem.id, groupId)
                if (subIssue == null) {
                    Logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                } else {
                    // xmlPath has already been checked for null above, so the path is always
                    // stored when the sub-issue exists.
                    loadableItem.xmlPath?.let {
                        MeasureTracker.startSplit(SplitType.Database, groupId, loadableItem.id)
                        dataManager.databaseHelper.saveSubIssueXml(loadableItem.id, groupId, it)
                        MeasureTracker.endSplit(SplitType.Database, groupId, loadableItem.id)
                    }

                    // The first page is announced after the XML path is saved, and the Parsing
                    // split is closed only after that.
                    sendEventForFirstPageOfSubIssue(subIssue, groupId, loadableItem.id)
                    MeasureTracker.endSplit(SplitType.Parsing, groupId, loadableItem.id)
                }
            }
        }
    }
}
