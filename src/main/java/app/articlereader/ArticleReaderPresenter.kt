/*
 * Loads an issue from the database and turns it into the lists the article reader view shows. It
 * also shares and bookmarks articles and prepares the audio player. loadIssue reads the issue
 * first. If the first sub-issue has no sections and the issue is fully downloaded, it builds
 * sections from the pages and stores them. It then builds a flattened article list, title-grouped
 * sections and a page-number map. subscribeToProgress links download progress from an Rx bus, and
 * close or section-ready events from a flow, to the view. Rx subscriptions are also added to
 * compositeDisposable, and sharing falls back from the article's own link to a server-made link to
 * the article text read from disk.
 */
package app.articlereader

import android.net.Uri
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.data.model.api.ShareLink
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.whitelabel.R
import app.articlereader.model.ArticleEntry
import app.articlereader.model.ArticleItem
import app.articlereader.model.ArticleReaderLists
import app.articlereader.model.ArticleSection
import app.config.PreferencesHelper
import app.db.dao.AddOnDao
import app.db.dao.NewsItemDao
import app.db.dao.SectionDao
import app.manager.DataManager
import app.util.AppUtils
import app.util.DateUtil
import app.util.RxUtils
import app.util.FileUtil
import app.util.MetadataField
import app.util.PdfTitleField
import app.util.ShareKey
import app.util.ShareUrlBuilder
import app.util.formatPageNumber
import audio.AudioPlayerHelper
import bus.RxProgressBus
import bus.RxProgressBus.ProgressEvent
import event.IssueEvent
import event.KtxEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import java.io.File
import java.io.IOException
import java.time.LocalDate
import java.time.ZonedDateTime

class ArticleReaderPresenter(
    private val preferencesHelper: PreferencesHelper,
    private val dataManager: DataManager,
    private val dateUtil: DateUtil,
    private val fileUtil: FileUtil,
    private val rxProgressBus: RxProgressBus,
    private val audioPlayerHelper: AudioPlayerHelper,
    private val sectionsDao: SectionDao,
    private val newsItemDao: NewsItemDao,
    private val addOnDao: AddOnDao
) : BasePresenter<ArticleReaderView>() {

    /**
     * Disposed and replaced on each subscribeToProgress call, so repeated calls leave one live
     * progress subscription instead of stacking them.
     */
    private var issueSubscription: Disposable? = null
    /**
     * Same pattern as issueSubscription, but for prepareAudioPlayer: an earlier audio load still
     * running is disposed before a new one starts.
     */
    private var audioSubscription: Disposable? = null

    /**
     * Hides the progress indicator that prepareAudioPlayer showed, so a failed audio build does
     * not leave it spinning.
     */
    private fun onAudioError(e: Throwable) {
        view?.showError(R.string.audio_tts_generic_error)
        view?.hideProgress()
    }

    private fun onProgressEvent(issueId: String, progressEvent: ProgressEvent) {
        Logger.debug("ArticleReader ($issueId) -> Presenter -> RxProgressBus progressEvent $progressEvent")
        // An event whose map lacks this issue resets the view's progress. If the key is present
        // but maps to null, the view gets 0f.
        if (progressEvent.progressMap.containsKey(issueId)) {
            view?.setProgress(progressEvent.progressMap[issueId]?.progress ?: 0f)
        } else {
            view?.resetProgress()
        }
    }

    /**
     * Collects on the main dispatcher in its own scope and runs until the returned Job is
     * cancelled. CloseIssue only closes the view when its issue id matches, while SectionReady is
     * forwarded for any section regardless of issue.
     */
    private fun launchEventCollector(issueId: String) : Job {
        return CoroutineScope(Dispatchers.Main).launch {
            KtxEventBus.eventsFlow.collect { event ->
                when (event) {
                    is IssueEvent.CloseIssue -> {
                        Logger.debug("ArticleReader ($issueId) -> Presenter -> KtxEventBus CloseIssue event: $event")
                        if (issueId == event.issueId) {
                            view?.closeIssue()
                        }
                    }
                    is IssueEvent.SectionReady -> {
                        Logger.debug("ArticleReader ($issueId) -> Presenter -> KtxEventBus SectionReady event: $event")
                        view?.sectionReady(event.sectionId)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Fills five metadata keys into the link template, and all issue-level values come from the
     * first sub-issue, so the list must not be empty. Missing page number, mutation shortcut or
     * section title become empty strings and are URL-encoded. A missing issue date falls back to
     * today before dateUtil formats it.
     */
    private fun buildShareLink(shareLink: String, issue: Issue, item: NewsItem, section: Section): String {
        Logger.debug("ArticleReader (${issue.id}) -> replaceShareLinkPlaceholders(): Replacing share link $shareLink")

        val pageNr: String = item.pageNumber ?: ""
        val mutationShortcutName: String = issue.subIssueList[0].mutationShortcut ?: ""
        val issueDate: LocalDate = issue.subIssueList[0].issueDate ?: LocalDate.now()
        val ressort: String = section.title ?: ""

        val issueDateUrl = dateUtil.formatShareDate(issueDate)

        return ShareUrlBuilder.fromUrl(shareLink, null, null)
            .add(ShareKey.ShareLinkKey(MetadataField.MPS_PLATFORM), "Android")
            .add(ShareKey.ShareLinkKey(MetadataField.MPS_PAGENR), Uri.encode(pageNr))
            .add(ShareKey.ShareLinkKey(MetadataField.MPS_MUTATIONSHORTCUT), Uri.encode(mutationShortcutName))
            .add(ShareKey.ShareLinkKey(MetadataField.MPS_ISSUEDATE), issueDateUrl)
            .add(ShareKey.ShareLinkKey(MetadataField.MPS_RESSORT), Uri.encode(ressort))
            .build()
    }

    /**
     * Builds three outputs per sub-issue in order. It groups sections by title, lists each news
     * item once per sub-issue paired with its section, and numbers pages.
     */
    private fun buildArticleReaderLists(issue: Issue): ArticleReaderLists {
        Logger.debug("ArticleReader (${issue.id}) -> Presenter -> initArticleReaderLists: %s", issue.id)

        val articleSectionList: MutableList<ArticleSection> = mutableListOf()
        val articleEntryList: MutableList<ArticleEntry> = mutableListOf()
        val pageNumberMap: MutableMap<String, String> = mutableMapOf()
        // Not reset per sub-issue, so page numbers run on across sub-issues. For example, if the
        // first sub-issue has 3 pages and the second has 2, the second's pages get numbers 4 and 5
        // before formatPageNumber formats them.
        var currentPageNum = 1
        for (subIssue in issue.subIssueList) {
            groupNewsItemsBySectionTitle(subIssue.sectionList)
                .map { (sectionTitle, sections) ->
                    ArticleSection(sectionTitle, sections.map { articleItem ->
                        ArticleItem(articleItem.title ?: "", articleItem.lead ?: "", articleItem.id)
                    })
                }
                .also { articleSectionList.addAll(it) }

            // Created fresh for each sub-issue, so duplicates are dropped only within one
            // sub-issue. The same news item id in two sub-issues yields two entries.
            val newsItemIdSet: MutableSet<String> = mutableSetOf()


            for (section in subIssue.sectionList) {
                for (newsItem in section.newsItemList) {
                    if (!newsItemIdSet.contains(newsItem.id)) {
                        newsItemIdSet.add(newsItem.id)
                        articleEntryList.add(ArticleEntry(newsItem, section))
                    }
                }

            }

            for (page in subIssue.pageList) {
                // Postfix increment: the page gets the current number and the counter moves on
                // afterwards.
                pageNumberMap[page.id] = currentPageNum++.formatPageNumber()
            }
        }

        val articleReaderLists = ArticleReaderLists(
            issue = issue,
            flattenedArticleList = articleEntryList,
            groupedArticleSectionList = articleSectionList,
            pageNumberMap = pageNumberMap
        )

        return articleReaderLists
    }

    /**
     * Recreates sections from pages when the stored sub-issue has none. Pages sharing a chapter
     * title share one section. Each news item on a page is copied into that section and saved
     * together with its add-ons, and the sub-issue's sectionList is replaced at the end.
     */
    private suspend fun emulateSectionsForSubIssue(subIssue: SubIssue) {
        Logger.debug("ArticleReader (${subIssue.owningIssueId}) -> emulateSections -> for subIssue: ${subIssue.id}")

        val tempSections = mutableListOf<Section>()
        val tempNewsItems = mutableMapOf<String, MutableList<NewsItem>>()

        for (page: Page in subIssue.pageList) {
            // An empty or missing chapter falls back to "Page" plus the page number. For example,
            // page number 3 with no chapter gets the title "Page3".
            val title = page.chapter?.takeIf { it.isNotEmpty() } ?: "Page" + page.number
            var section = tempSections.find { it.title == title }
            if (section == null) {
                // The id combines the id of the first page that introduced the title with a
                // 1-based count. For example, pages p1 and p2 with chapter "Sport" and then p3
                // without a chapter give sections "p1_1" and "p3_2".
                val sectionId = page.id + "_" + (tempSections.size + 1)
                section = Section(
                    sectionId, subIssue.owningIssueId, title, null,
                    null, 0, subIssue.directory, true, subIssue.id
                )
                Logger.debug("ArticleReader (${subIssue.owningIssueId}) -> emulateSections -> new Section -- id: " + sectionId + " - name: " + section.title)
                tempSections.add(section)
                tempNewsItems[sectionId] = mutableListOf()
            }

            // get all newsItems for this page

            val newsItemsForPage = newsItemDao.getNewsItemsByOwner(page.id, page.owningIssueId)

            // add them to map and assign section id to it
            for (newsItem in newsItemsForPage) {
                // Each news item is filed under the section looked up or created for this page.
                section = tempSections.first { it.title == title }
                // Builds a new news item from the stored one. It carries the new section's id and
                // the page's number and directory, so the item is placed under the emulated
                // section.
                val newItem = NewsItem(
                    newsItem.id, subIssue.owningIssueId, section.id, newsItem.toolbartag,
                    newsItem.customKey, newsItem.html, newsItem.mail, newsItem.text,
                    newsItem.title, newsItem.sharinglink, page.number,
                    newsItem.lead, 0, page.directory, false,
                    newsItem.textChars, section.id, newsItem.pageId, true
                )

                // Add-ons are looked up with the stored item's ids and then re-pointed to the new
                // item's ownerId. This way the add-ons inserted below follow the new item.
                val addons = addOnDao.getAddOnsByNewsItem(newsItem.id, newsItem.owningIssueId, newsItem.ownerId)
                addons.forEach { it.newItemOwnerId = newItem.ownerId }
                newItem.addOnList = addons

                val newsItems = tempNewsItems[section.id]
                newsItems?.add(newItem)

                Logger.debug("ArticleReader (${subIssue.owningIssueId}) -> emulateSections -> new NewsItem -- id: ${newItem.id} - name: ${newItem.title}")
            }
        }
        // Only sections that got a map entry with no news items are removed. Every created section
        // gets an entry when it is made, so the null case in isSectionEmpty does not arise here.
        tempSections.removeAll { isSectionEmpty(tempNewsItems, it) }
        for (section in tempSections) {
            // Persisting happens only after empty sections are dropped. Each section is stored
            // first, then its news items, then each item's add-ons.
            section.newsItemList = tempNewsItems[section.id]?.toList() ?: listOf()
            // save sections/newsitems to db
            sectionsDao.insert(section)
            for (newsItem in section.newsItemList) {
                newsItemDao.insert(newsItem)
                for (addon in newsItem.addOnList) {
                    addOnDao.insert(addon)
                }
            }

        }
        // Replacing the list is what lets buildArticleReaderLists, called next in loadIssue, see
        // the emulated sections.
        subIssue.sectionList = tempSections
    }


    /**
     * Returns false when the section has no map entry, so only sections with an empty list count
     * as empty.
     */
    private fun isSectionEmpty(tempNewsItems: Map<String, List<NewsItem>>, it: Section) =
        tempNewsItems[it.id]?.isEmpty() ?: false

    /**
     * Used when no share link is available. The message is the header, a blank line, then the
     * article text, which is empty if the text file is missing or unreadable.
     */
    private fun getFallbackShareMessage(
        shareHeaderString: String,
        newsItem: NewsItem
    ): String {
        Logger.debug("ArticleReader (${newsItem.owningIssueId}) -> Presenter -> Sharing -> getFallbackShareMessage")
        val shareText = readArticleText(newsItem)
        return "$shareHeaderString\n\n$shareText"
    }

    /**
     * groupBy keeps titles in first-seen order, and a null title groups under "". For example,
     * sections News[1,2], Sport[3], News[4] give {"News":[1,2,4], "Sport":[3]}.
     */
    private fun groupNewsItemsBySectionTitle(sections: List<Section>): Map<String, List<NewsItem>> {
        return sections
            .groupBy { section -> section.title ?: "" }
            .mapValues { (_, sections) ->
                sections.flatMap { section -> section.newsItemList }
            }
    }

    private fun readArticleText(newsItem: NewsItem): String {
        // The path is the storage directory, then the owning issue id, then the item's directory,
        // then its text file name, joined by the platform separator.
        val filePath = fileUtil.getStorageDirectory().toString() +
                File.separator +
                newsItem.owningIssueId +
                File.separator +
                newsItem.directory +
                File.separator +
                newsItem.text

        if (File(filePath).exists()) {
            try {
                val text = fileUtil.readFile(filePath)
                // A single newline becomes a space, then the remaining newlines are doubled. For
                // example, "a\nb\n\nc" first becomes "a b\n c", then "a b\n\n c".
                return text.replace("\n(?!\n)".toRegex(), " ").replace("\n".toRegex(), "\n\n")
            } catch (e: IOException) {
                // A read failure is logged and falls through to the empty-string return.
                Logger.error("File $filePath could not be read")
            }
        }

        return ""
    }

    /**
     * Progress events are observed on an io thread and delivered on the main thread, so
     * onProgressEvent can touch the view. The event collector is started through launchJob under
     * the name "KtxEventBus".
     */
    fun subscribeToProgress(issueId: String) {
        RxUtils.dispose(issueSubscription)
        issueSubscription =
            rxProgressBus.observeEvents()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { progressEvent ->
                    onProgressEvent(issueId, progressEvent)
                }

        issueSubscription?.let { compositeDisposable.add(it) }

        // Launch the KtxEvent coroutine and collect events
        launchJob("KtxEventBus") { launchEventCollector(issueId) }
    }

    /**
     * Open issue by issueId
     */
    suspend fun loadIssue(issueId: String) {

        // Records the issue as last opened before the lookup; detachView clears it again. A
        // missing issue hides progress, shows an error and stops before any list is built.
        Logger.debug("ArticleReader ($issueId) -> Presenter -> loadIssue(issueId: $issueId)")
        view?.showProgress()

        preferencesHelper.lastOpenedIssueId = issueId
        val dbHelper = dataManager.databaseHelper
        val issue = dbHelper.getIssue(issueId)

        if (issue == null) {
            view?.hideProgress()
            view?.showError(R.string.articlereader_error_open_html)
            return
        }
        // Only the first sub-issue is checked for missing sections, but emulation then runs for
        // every sub-issue. An issue that is not fully downloaded gets the compatibility message
        // and is still shown with whatever sections it has.
        if (issue.subIssueList[0].sectionList.isEmpty()) {
            Logger.warn("ArticleReader (${issue.id}) -> issue needs emulation of sections")

            if (!issue.isFullyDownloaded) {

                val message = view?.context?.getString(R.string.articlereader_compatibilitymode_load_complete_issue)
                view?.showCompatibilityMessage(message)

            } else {
                Logger.debug("ArticleReader (${issue.id}) -> emulateSections")
                for (subIssue in issue.subIssueList) {
                    emulateSectionsForSubIssue(subIssue)
                }
            }
        }

        val articleReaderLists: ArticleReaderLists = buildArticleReaderLists(issue)

        Logger.debug("ArticleReader ($issueId) -> Presenter -> loadIssue complete")

        view?.showIssue(articleReaderLists)
    }

    /**
     * Builds the share header and subject from string templates, choosing the body in this order:
     * the item's own share link, then a server-made link if the feature is enabled, otherwise the
     * article text. The subject uses the first sub-issue's date (today if missing) and mutation
     * name.
     */
    suspend fun prepareShareText(issue: Issue, item: NewsItem, section: Section) {
        val shareHeaderString = view?.context?.resources?.getString(R.string.sharing_header) ?: ""
        val shareHeader = ShareUrlBuilder.fromText(shareHeaderString)
            .add(ShareKey.SharingKey(PdfTitleField.APP_NAME), AppUtils.getAppName(view?.context))
            .build()

        val messageSubjectString = view?.context?.resources?.getString(R.string.sharing_subject) ?: ""

        val issueDate = issue.subIssueList[0].issueDate ?: LocalDate.now()

        val messageSubject = ShareUrlBuilder.fromText(messageSubjectString)
            .add(ShareKey.SharingKey(PdfTitleField.APP_NAME), AppUtils.getAppName(view?.context))
            .add(ShareKey.SharingKey(PdfTitleField.ISSUE_DATE), dateUtil.formatIssueDate(issueDate))
            .add(ShareKey.SharingKey(PdfTitleField.MUTATION_NAME), issue.subIssueList[0].mutationName ?: "")
            .add(ShareKey.SharingKey(PdfTitleField.ARTICLE_TITLE), item.title ?: "")
            .build()

        var shareText = ""

        val features: ApplicationFeatures? = dataManager.databaseHelper.getApplicationFeatures()
        val isShareLinkEnabled = features?.isShareLinkEnabled ?: false

        val shareLink = item.sharinglink
        // The item's own link takes precedence, and the ApplicationFeatures flag is not consulted
        // on this path.
        if (!shareLink.isNullOrEmpty()) {
            shareText = "$shareHeader ${buildShareLink(shareLink, issue, item, section)}"
        }
        else {
            // A missing feature record counts as disabled, which leads to the offline text
            // message.
            if (!isShareLinkEnabled) {
                shareText = getFallbackShareMessage(shareHeader, item)
            } else {
                // Returns without showing any dialog when either id is empty.
                if (issue.id.isEmpty() || item.id.isEmpty()) {
                    Logger.warn("ArticleReader (${issue.id}) -> Presenter -> Sharing -> getShareLink attributes are empty - issueId=${issue.id}, newsItemId=${item.id}")
                    return
                }

                // Both ids are parsed with toInt, so they must be numeric strings or a
                // NumberFormatException is thrown.
                val shareLinkRequest = ShareLinkRequest("URL", issue.id.toInt(), item.id.toInt())

                Logger.debug("ArticleReader (${issue.id}) -> Presenter -> Sharing -> getShareLink shareLinkRequest=$shareLinkRequest")

                val shareLinkResult = dataManager.getShareLink(shareLinkRequest)
                if (shareLinkResult is RemoteResult.Success) {
                    val shareLinkPayload: ShareLink = shareLinkResult.data
                    Logger.debug("ArticleReader (${issue.id}) -> Presenter -> Sharing -> getShareLink -> $shareLinkPayload")
                    shareText = "$shareHeader ${shareLinkPayload.url}"
                }

                if (shareLinkResult is RemoteResult.Error) {
                    val throwable = shareLinkResult.throwable
                    Logger.error(throwable, "ArticleReader (${issue.id}) -> Presenter -> Sharing -> getShareLink error -> ${throwable.message}")

                    // A 410 whose error body says "issue_old_version" shows a specific error, and
                    // shareText keeps its earlier value. Any other error uses the offline fallback
                    // text.
                    if (throwable is RetrofitException && throwable.response?.code() == 410) {
                        try {
                            val errorPayload = throwable.errorBody()
                            if ("issue_old_version" == errorPayload?.error) {
                                Logger.warn("ArticleReader (${issue.id}) -> handleRetrofitException - issue_old_version")
                                view?.showError(R.string.articlereader_error_share_article_of_old_issue)
                            }
                        } catch (th1: IOException) {
                            Logger.error(th1, "ArticleReader (${issue.id}) -> handleRetrofitException - Parsing error body of failed")
                        }
                    } else {
                        // use offline share fallback
                        shareText = getFallbackShareMessage(shareHeader, item)
                    }
                }
            }
        }

        // Reached on every path except the empty-id return, so the dialog appears even when a 410
        // left shareText empty.
        view?.showShareDialog(shareText, messageSubject, issue.id, item.id)
    }

    /**
     * Toggles the bookmark. Removing it deletes the stored entry by news item id. Adding it saves
     * a Bookmark enriched with section, sub-issue and add-on details. In both cases the flag is
     * persisted and the last-read time is updated.
     */
    suspend fun setBookmarked(newsItem: NewsItem) {
        val dbHelper = dataManager.databaseHelper
        if (newsItem.isBookmarked) {
            newsItem.isBookmarked = false
            dbHelper.deleteNewsItem(newsItem.id)
        } else {
            newsItem.isBookmarked = true
            // Insert NewsItem in Table Bookmarks
            val bookmark = Bookmark(newsItem.id, newsItem.title, newsItem.lead)

            // Add sections params to bookmarks
            newsItem.sectionId?.let { sectionId ->
                val section = dbHelper.getSection(sectionId, newsItem.owningIssueId)
                // Issue, title, date, page and chapter are filled in only when the section is
                // found. Otherwise the bookmark keeps just id, title and lead.
                section?.let {
                    val subIssue = dbHelper.getSubIssueByIssue(it.subIssueId, it.owningIssueId)
                    bookmark.issueId = it.owningIssueId
                    bookmark.issueTitle = subIssue?.issueOrMutationName
                    bookmark.issueDate = subIssue?.issueDate?.let { date -> dateUtil.formatBookmarkDate(date) }
                    bookmark.pageId = newsItem.pageId
                    bookmark.chapterTitle = it.title
                }
            }

            // Add addons params to bookmarks
            if (newsItem.addOnList.isNotEmpty()) {
                // addonCount counts every add-on, but only three types have their own counter. For
                // example, weblink, video, weblink, pdf give a total of 4, links 2, video 1, and
                // the slideshow count stays null.
                bookmark.addonCount = newsItem.addOnList.size
                for (addOn in newsItem.addOnList) {
                    when (addOn.type) {
                        "weblink" -> bookmark.addonLinkCount = (bookmark.addonLinkCount ?: 0) + 1
                        "video" -> bookmark.addonVideoCount = (bookmark.addonVideoCount ?: 0) + 1
                        "slideshow" -> bookmark.addonSlideshowCount = (bookmark.addonSlideshowCount ?: 0) + 1
                    }
                }
            } else {
                bookmark.addonCount = 0;
            }

            dbHelper.saveBookmark(bookmark)
        }

        // Runs for both directions, so the stored flag always matches the in-memory one set above.
        dbHelper.setNewsItemBookmarked(newsItem.id, newsItem.isBookmarked)

        Logger.info("ArticleReader (${newsItem.owningIssueId}) -> Presenter -> setBookmarked newsItemId: ${newsItem.id} isBookmarked: ${newsItem.isBookmarked}")

        preferencesHelper.lastArticleReadTime = dateUtil.formatTimestamp(ZonedDateTime.now())

        view?.updateBookmarkState(newsItem)
    }

    /**
     * Clears the value set in loadIssue once the view is gone.
     */
    override fun detachView() {
        super.detachView()
        preferencesHelper.lastOpenedIssueId = ""
    }

    /**
     * Progress is shown before the context check. The earlier audio subscription is disposed so
     * only the latest request reaches onAudioReady or onAudioError, and the player is built on an
     * io thread with the result delivered on the main thread.
     */
    fun prepareAudioPlayer(issue: Issue) {
        view?.showProgress()
        val context = view?.context ?: return

        RxUtils.dispose(audioSubscription)
        audioSubscription =
            audioPlayerHelper
                .createAudioPlayerSingle(issue, context)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    onAudioReady(item!!)
                }, { error ->
                    onAudioError(error)
                })

        audioSubscription?.let { compositeDisposable.add(it) }

    }

    /**
     * Shows the player before hiding the progress indicator that prepareAudioPlayer showed.
     */
    private fun onAudioReady(audioPlayerObject: AudioPlayerObject) {
        view?.showAudioPlayer(audioPlayerObject)
        view?.hideProgress()
    }

}
