/*
 * Builds analytics event records and passes them to a set of tracker objects. Callers hand in a
 * wrapper, and logEvent launches a coroutine that turns it into StatsEventData through
 * resolveStatsWrapper. That step looks up issue, page, article, section and sub-issue rows through
 * the data manager's database helper, then passes the result to each enabled tracker in the
 * workers map. initWorkers has to run first: while workers is null, dispatching, pausing, resuming
 * and setting user properties all do nothing. Timed events wait in timedStats, keyed by event
 * name, until a later update measures their elapsed time, caps it and sends them.
 */
package app.stats

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker
import app.manager.DataManager
import app.stats.factory.StatType
import app.stats.factory.StatsFactory
import logging.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jsoup.internal.Normalizer

/**
 * Takes the factory that builds trackers, the data manager whose database helper and date
 * formatter feed the resolvers, and the WorkManager used for permission jobs.
 */
class StatsManager(
    private val statsFactory: StatsFactory,
    private val dataManager: DataManager,
    private val workManager: WorkManager,
) {
    /**
     * Trackers keyed by StatType name. The field is null until initWorkers runs, and the private
     * setter keeps writes inside this class. A ConcurrentHashMap lets the launched coroutines
     * iterate it while initWorkers adds entries on another thread.
     */
    var workers: ConcurrentHashMap<String, AbstractStatsTracker>? = null
        private set
    /**
     * Pending timed events, at most one per StatsEvent2 name. A new wrapper for the same event
     * replaces the stored one after updateTimedEvent has sent and removed it.
     */
    private val timedStats = ConcurrentHashMap<String, TimedStatsWrapper>()
    /**
     * capTime halves this limit for double pages, so a spread page is capped at 600 seconds and a
     * single page at 1200.
     */
    private val maxTimedSeconds: Double = 20.0 * 60 // 20 min

    /**
     * Dispatcher for the fire-and-forget coroutines in logEvent and logEventWithIssueResponse. It
     * is never reassigned in this class, so that work runs on Dispatchers.IO.
     */
    private var dispatcher: CoroutineDispatcher = Dispatchers.IO


    /**
     * Clamps a duration in seconds to the limit for the page kind. For example, 1500 becomes 1200
     * on a single page and 700 becomes 600 on a double page, while smaller values pass through
     * unchanged.
     */
    fun capTime(timePassed: Double, isDoublePage: Boolean): Double {
        return min(timePassed, if (isDoublePage) maxTimedSeconds / 2 else maxTimedSeconds)
    }

    /**
     * Returns the gap between now and an epoch-millisecond timestamp in fractional seconds, so a
     * start 2500 ms ago gives 2.5. A timestamp in the future gives a negative value.
     */
    private fun elapsedSeconds(timestamp: Long): Double {
        return (System.currentTimeMillis() - timestamp) / 1000.0
    }

    private fun sendTimedEvent(
        timedStatsWrapper: TimedStatsWrapper
    ) {
        // Durations under one second, including zero and negative values, are logged and dropped.
        // All others take the normal asynchronous logEvent path, so they are resolved on the
        // dispatcher like any other wrapper.
        if (timedStatsWrapper.duration < 1) {
            Logger.d("Stats -> timedEvent -> not sending ${timedStatsWrapper.statsEvent} because time is ${timedStatsWrapper.duration}")
            return
        }

        Logger.d("Stats -> timedEvent -> send ${timedStatsWrapper.statsEvent} with time ${timedStatsWrapper.duration}")

        logEvent(timedStatsWrapper)
    }

    /**
     * Fills article fields for an article of the given issue. The article id is written before the
     * lookup, so it stays set when no news item is found and the method returns early. When the
     * item exists, its page is resolved as a single page, then its section and that section's
     * sub-issue are looked up, and these later writes can overwrite values the page step set.
     */
    private suspend fun resolveArticleData(
        event: StatsEventData,
        issueId: String,
        articleId: String
    ) {
        event.shelfName = articleId

        val article = dataManager.databaseHelper.getNewsItemByOwner(articleId, issueId) ?: return

        event.networkStatus = article.title
        event.orientation = article.title
        event.loginType = article.customKey
        // A null character count is stored as 0.
        event.fontSize = article.textChars ?: 0

        article.pageId?.let {
            resolvePageData(
                event,
                issueId = issueId,
                leftPageId = it,
                rightPageId = null
            )
        }

        // The section lookup runs even when the article has no page id.
        val section = dataManager.databaseHelper.getSectionByIssue(article.sectionId, issueId)
        // A section title is copied only when it is non-empty. It replaces the page chapter that
        // resolvePageData wrote into articleTitle unless articleTitle2 already holds a value.
        if (!section?.title.isNullOrEmpty()) {
            event.eventLabel = section?.title
            if (event.articleTitle2.isNullOrEmpty()) {
                event.articleTitle = section?.title
            }
        }

        // This sub-issue pass runs after the one inside resolvePageData, so its values win when
        // both passes find a sub-issue.
        section?.subIssueId?.let {
            resolveSubIssueData(event, issueId = issueId, subIssueId = it)
        }
    }

    /**
     * Writes issue-level fields: the issue id and two XML paths from the database helper, then the
     * id, content type, shortcut, name and formatted date of a matching sub-issue. Optional values
     * overwrite only when non-null, so a missing name keeps whatever appVersion already held.
     */
    private suspend fun resolveIssueData(
        event: StatsEventData,
        issueId: String,
    ) {
        // Set first so that feedUrl keeps the raw issue id when no matching sub-issue row is
        // found.
        event.feedUrl = issueId
        event.errorMessage = dataManager.databaseHelper.getIssueXmlPath(issueId)
        event.searchHits = dataManager.databaseHelper.getSubIssueXmlPath(issueId)

        // The issue id is passed both as the sub-issue id and as the issue id, which selects the
        // sub-issue that shares the issue's id.
        val cloudIssue = dataManager.databaseHelper.getSubIssue(issueId, issueId)
        cloudIssue?.let {
            event.feedUrl = cloudIssue.id
            event.errorCode = cloudIssue.contentType
            cloudIssue.mutationShortcut?.let { shortcut ->
                event.userId = shortcut
            }
            cloudIssue.issueOrMutationName?.let { name ->
                event.appVersion = name
            }
            cloudIssue.issueDate?.let { date ->
                event.deviceId = dataManager.dateFormatter.format(date)
            }
        }
    }

    /**
     * Handles a single page when rightPageId is null and a two-page spread otherwise. A single
     * page copies its number, chapter, key and flags, reading null flags as false, and then
     * resolves its sub-issue. A spread joins both page numbers with a comma, so pages 4 and 5 give
     * "4,5", and marks paywallShown true.
     */
    private suspend fun resolvePageData(
        event: StatsEventData,
        issueId: String,
        leftPageId: String,
        rightPageId: String?
    ) {

        if (rightPageId == null) {
            // pushToken gets the page id only in the single-page branch; the spread branch leaves
            // it unchanged.
            event.pushToken = leftPageId
            val page = dataManager.databaseHelper.getPageByIssue(leftPageId, issueId)
            page?.let {
                event.searchScope = page.number
                event.mediaUrl = page.chapter

                event.imageUrl = page.customKey
                event.autoPlay = page.isAdPage ?: false
                event.paywallShown = page.isDoublePage ?: false
                event.articleTitle = page.chapter

                // page.subIssueId may be null here. resolveSubIssueData writes fields only if the
                // helper returns a sub-issue.
                resolveSubIssueData(event, issueId, page.subIssueId)
            }
        } else {
            val left = dataManager.databaseHelper.getPageByIssue(leftPageId, issueId)
            val right = dataManager.databaseHelper.getPageByIssue(rightPageId, issueId)

            val leftChapter = left?.chapter
            val rightChapter = right?.chapter

            // articleTitle changes only when both chapters are known. With one missing it keeps
            // its earlier value. Chapters A and B give "A,B", and equal chapters give a single
            // copy.
            if (leftChapter != null && rightChapter != null) {
                if (leftChapter != rightChapter) {
                    event.articleTitle = "$leftChapter,$rightChapter"
                } else {
                    event.articleTitle = rightChapter
                }
            }

            // autoPlay is only ever raised to true here, never cleared, so an earlier true
            // survives a spread that has no ad page.
            if (left?.isAdPage == true || right?.isAdPage == true) {
                event.autoPlay = true
            }

            event.paywallShown = true
            // A missing page shows up in this string as the text null, for example "4,null".
            event.searchScope = "${left?.number},${right?.number}"
            // Copied after the chapter logic so that mediaUrl matches the final articleTitle,
            // including a value set before this call.
            event.mediaUrl = event.articleTitle

            // For a spread, only the left page's sub-issue is resolved.
            left?.subIssueId?.let {
                resolveSubIssueData(
                    event = event,
                    issueId = issueId,
                    subIssueId = it,
                )
            }
        }
    }

    /**
     * Looks up a sub-issue of the issue and copies its id, name, shortcut and formatted date;
     * nothing is written when the lookup returns null. The name and shortcut are assigned even
     * when null, overwriting earlier values, while the date is written only when present.
     */
    private suspend fun resolveSubIssueData(
        event: StatsEventData,
        issueId: String,
        subIssueId: String?,
    ) {
        val cloudIssue = dataManager.databaseHelper.getSubIssue(subIssueId, issueId)
        cloudIssue?.let {
            event.regionId = cloudIssue.id
            event.sessionId = cloudIssue.issueOrMutationName
            event.podcastTitle = cloudIssue.mutationShortcut
            cloudIssue.issueDate?.let { date ->
                event.linkType = dataManager.dateFormatter.format(date)
            }
        }
    }

    /**
     * Builds event data directly from an API IssueResponse, with no database lookups. Content
     * types are joined with the default ", " separator, so ["a","b"] gives "a, b", and null
     * content types give a null errorCode.
     */
    fun createStatsEventData(
        statsEvent: StatsEvent2,
        issueResponse: IssueResponse
    ): StatsEventData {
        val meta = StatsEventData(statsEvent)

        meta.feedUrl = issueResponse.issueId
        meta.deviceId = dataManager.dateFormatter.format(issueResponse.issueDate)
        meta.userId = issueResponse.mutation.shortcut
        meta.appVersion = issueResponse.mutation.name
        meta.errorCode = issueResponse.contentTypes?.joinToString { it }

        return meta
    }

    /**
     * Creates one tracker per StatType through the factory and skips types already present.
     * Calling it again leaves existing trackers in place and retries only the types whose factory
     * call returned null before.
     */
    fun initWorkers() {
        Logger.d("Stats -> initStatisticFrameworks")

        // The map is created lazily on the first call.
        if (workers == null) {
            workers = ConcurrentHashMap()
        }

        StatType.values().forEach { statType ->
            if (workers?.get(statType.name) == null) {
                val worker = statsFactory.createTracker(statType)
                if (worker != null) {
                    Logger.d("Stats -> ${statType.name} created")
                    workers?.put(statType.name, worker)
                } else {
                    Logger.d("Stats -> ${statType.name} will not be created, worker is null")
                }
            }
        }
    }

    /**
     * Resolves the wrapper and dispatches it inside a new coroutine, so the call returns at once
     * while the database lookups run on the dispatcher. The scope is not kept anywhere, so
     * launched work cannot be cancelled from this class.
     */
    fun logEvent(
        statsWrapper: StatsWrapper
    ) {
        CoroutineScope(dispatcher).launch {
            val resolved = resolveStatsWrapper(statsWrapper)
            // workers is read when the coroutine runs, not when logEvent is called. An event whose
            // coroutine runs while workers is null reaches no tracker. isEnabled is checked for
            // each event, so toggling it affects the next dispatch.
            workers?.values?.forEach { worker ->
                if (worker.isEnabled) {
                    worker.track(resolved)
                }
            }
        }
    }

    /**
     * trackEvent and track are aliases that behave exactly like logEvent.
     */
    fun trackEvent(statsWrapper: StatsWrapper) = logEvent(statsWrapper)

    fun track(statsWrapper: StatsWrapper) = logEvent(statsWrapper)

    /**
     * Uses the same dispatch as logEvent, but the payload comes from createStatsEventData, so no
     * database lookups are made.
     */
    fun logEventWithIssueResponse(
        statsEvent: StatsEvent2,
        issueResponse: IssueResponse
    ) {
        CoroutineScope(dispatcher).launch {
            val resolved = createStatsEventData(statsEvent, issueResponse)
            workers?.values?.forEach { worker ->
                if (worker.isEnabled) {
                    worker.track(resolved)
                }
            }
        }
    }

    /**
     * Updater for timed events
     *
     * To distinguish the TimedStatsWrapper a unique key is necessary so for the timed events the
     * statsEvent is used and is overridden if a stat for that statsEvent exists
     *
     */
    fun updateTimedEvent(
        timedStatsWrapper: TimedStatsWrapper,
        addNewEvent: Boolean
    ) {
        // A stored wrapper with the same event name is finished first. Its duration is measured
        // from its own startTime, and then it is sent. The incoming wrapper only picks the branch
        // and, when addNewEvent is true, becomes the next pending entry.
        var wrapper = timedStats[timedStatsWrapper.statsEvent.name]
        if (wrapper != null) {
            val timePassed = elapsedSeconds(wrapper.startTime)

            // The branch is chosen by the incoming event, but each branch works on the stored
            // wrapper. Both share the same name key, so they carry the same event.
            when (timedStatsWrapper.statsEvent) {

                StatsEvent2.TimedPresentPDFPage -> {
                    wrapper = (wrapper as TimedStatsWrapperIssue).let {
                        // A single page gets the full elapsed time, capped at 1200 seconds.
                        if (it.rightPageId == null) {
                            it.also {
                                it.duration = capTime(timePassed, isDoublePage = false)
                                sendTimedEvent(it)
                            }
                        } else {
                            it.also {
                                // A spread splits the time evenly and caps each half at 600
                                // seconds. For example, 30 seconds on a spread gives 15 seconds
                                // per page, and 1500 seconds gives 600 per page rather than 750.
                                it.duration = capTime(timePassed / 2, isDoublePage = true)

                                // Each half is sent as its own event with no right page and
                                // flagged as a double page, so resolvePageData takes the
                                // single-page branch for it.
                                val leftPageWrapper = it.copy(
                                    rightPageId = null,
                                    doublePage = true,
                                    subIssuePagePositionRight = null
                                )
                                leftPageWrapper.duration = it.duration
                                sendTimedEvent(leftPageWrapper)

                                // The right page moves into the left slot, along with its
                                // sub-issue position, so it also resolves as a single page.
                                val rightPageWrapper = it.copy(
                                    leftPageId = it.rightPageId,
                                    rightPageId = null,
                                    doublePage = true,
                                    subIssuePagePositionLeft = it.subIssuePagePositionRight,
                                    subIssuePagePositionRight = null
                                )
                                rightPageWrapper.duration = it.duration
                                sendTimedEvent(rightPageWrapper)
                            }
                        }
                    }

                }

                StatsEvent2.TimedPresentArticleInPDF -> {
                    wrapper = (wrapper as TimedStatsWrapperIssue).let {

                        // calculate the article duration in regards to the character count
                        var totalPageCharacterCount = 0
                        it.articleList.forEach { article ->
                            totalPageCharacterCount += article.articleCharacterCount
                        }

                        // When no characters are counted, including when the article list is
                        // empty, the stored wrapper is dropped unsent. This also keeps the
                        // division below from dividing by zero.
                        if (totalPageCharacterCount != 0) {
                            it.apply {
                                it.duration = capTime(timePassed, isDoublePage = false)

                                // split the total duration into parts by multiplying by the proportional part
                                // of character length and the duration of the page
                                it.articleList.forEach { article ->
                                    val articleWrapper = it.copy(
                                        leftPageId = article.page.pageId,
                                        subIssuePagePositionLeft = article.subIssuePagePosition,
                                        doublePage = it.doublePage,
                                        articleId = article.page.id,
                                        articleCharacterCount = article.articleCharacterCount
                                    )

                                    // Each article gets the capped page time weighted by its share
                                    // of characters, rounded to milliseconds. For example, 90
                                    // seconds over articles of 300 and 600 characters gives 30.0
                                    // and 60.0. Shares are computed as Float, so the parts can
                                    // differ slightly from the total.
                                    articleWrapper.duration =
                                        (it.duration * (article.articleCharacterCount / totalPageCharacterCount.toFloat()) * 1000)
                                            .roundToInt() / 1000.0

                                    sendTimedEvent(articleWrapper)
                                }
                            }
                        } else {
                            Logger.e("Stats -> TimedPresentArticleInPDF - totalPageCharacterCount = 0. Not tracking " +
                                    "TimedPresentArticleInPDF")
                            null
                        }
                    }
                }

                StatsEvent2.TimedPresentArticle -> {
                    // Article reading time uses the same 1200-second cap as a single page.
                    wrapper = wrapper.also {
                        it.duration = capTime(timePassed, isDoublePage = false)
                        sendTimedEvent(it)
                    }

                }

                // Audio durations are sent uncapped, so a long listening session keeps its full
                // length; the podcast branch below does the same.
                StatsEvent2.TimedAudioPlayerTTSArticle -> {
                    wrapper = wrapper.also {
                        it.duration = timePassed
                        sendTimedEvent(it)
                    }
                }

                StatsEvent2.TimedAudioPlayerPodcast -> {
                    wrapper = wrapper.also {
                        it.duration = timePassed
                        sendTimedEvent(it)
                    }
                }

                else -> {
                    // For any other event name the stored wrapper is not sent, but it is still
                    // removed below.
                    Logger.e("Stats -> timedEvent -> not a valid timedEvent: ${wrapper.statsEvent}")
                }
            }

            // Removal happens after every branch, including the zero-character and unknown cases,
            // so a later update does not measure the same wrapper again.
            timedStats.remove(timedStatsWrapper.statsEvent.name)
            Logger.d("Stats -> timedEvent -> removed ${timedStatsWrapper.statsEvent}")
        }

        // create new wrapper if necessary
        if (addNewEvent) {
            // Runs whether or not an old wrapper existed. The first call for an event starts
            // tracking, and a call with addNewEvent set to false only flushes the pending wrapper.
            timedStats[timedStatsWrapper.statsEvent.name] = timedStatsWrapper
            Logger.d("Stats -> timedEvent -> added $timedStatsWrapper")
        }

    }

    /**
     * Defaults addNewEvent to true, so each call closes the running timed event of that name and
     * starts the new one.
     */
    fun sendOldAndAddNewTimedEvent(timedStatsWrapper: TimedStatsWrapper, addNewEvent: Boolean = true) =
        updateTimedEvent(timedStatsWrapper, addNewEvent)

    /**
     * Creates a fresh StatsEventData for the wrapper's event and fills it according to the
     * wrapper's concrete type. Branches that involve issues, pages or articles suspend on database
     * lookups, while the others only copy fields. The assignments below decide which wrapper value
     * lands in which field.
     */
    suspend fun resolveStatsWrapper(
        statsWrapper: StatsWrapper
    ): StatsEventData {
        val statsEvent = StatsEventData(statsWrapper.statsEvent)

        Logger.d("Stats -> resolveStatsWrapper for ${statsEvent.statsEvent}")

        val event = when (statsWrapper) {
            is ArticleStatsWrapper -> {
                statsEvent.also {
                    // Set before resolveIssueData, which replaces it with the sub-issue name when
                    // one exists.
                    it.appVersion = statsWrapper.appVersion

                    resolveIssueData(
                        event = statsEvent,
                        issueId = statsWrapper.issueId
                    )

                    // Set before page resolution. For a spread, resolvePageData overrides it with
                    // true; for a single page that is found, it is overridden with the page's
                    // double-page flag.
                    statsEvent.paywallShown = statsWrapper.paywallShown

                    // Pages are resolved before the article, so the article's own page, section
                    // and sub-issue overwrite values that came from the wrapper's pages.
                    statsWrapper.leftPageId?.let {
                        resolvePageData(statsEvent, statsWrapper.issueId, it, statsWrapper.rightPageId)
                    }

                    statsWrapper.articleId?.let {
                        resolveArticleData(statsEvent, statsWrapper.issueId, it)
                    }

                    // A null addonType or startTime keeps the field's existing value instead of
                    // clearing it.
                    val addonType = statsWrapper.addonType
                    if (addonType != null) {
                        statsEvent.addonType = addonType
                    }


                    statsWrapper.startTime?.let {
                        statsEvent.startTime = it
                    }
                }
                statsEvent
            }

            is TimedStatsWrapperIssue -> {
                statsEvent.also {
                    resolveIssueData(statsEvent, statsWrapper.issueId)

                    // Page resolution below can override this, in the same way as in the article
                    // branch.
                    statsEvent.paywallShown = statsWrapper.doublePage

                    statsWrapper.leftPageId?.let {
                        resolvePageData(statsEvent, statsWrapper.issueId, it, statsWrapper.rightPageId)
                    }

                    statsWrapper.articleId?.let {
                        resolveArticleData(statsEvent, statsWrapper.issueId, it)
                    }

                    // readingDuration is seconds per 100 characters, floored to three decimals.
                    // For example, 45 seconds over 900 characters gives 5.0, and 10 seconds over 3
                    // characters gives 333.333. A zero count gives 0.0, and a null count leaves
                    // the field unset.
                    statsWrapper.articleCharacterCount?.let {
                        if (it == 0) {
                            statsEvent.readingDuration = 0.0
                        } else {
                            statsEvent.readingDuration =
                                Math.floor((statsWrapper.duration / it * 100) * 1000) / 1000
                        }
                    }

                    statsWrapper.subIssuePagePositionLeft?.let {
                        statsEvent.articleUrl = it
                    }

                    // The raw duration as sent, for example one article's share computed in
                    // updateTimedEvent.
                    statsEvent.readingDuration2 = statsWrapper.duration
                }
                statsEvent
            }

            is TimedStatsWrapperPodcast -> {
                // Podcast events need no lookups because the duration arrives already measured.
                statsEvent.readingDuration2 = statsWrapper.duration
                statsEvent.widgetName = statsWrapper.podcastFeedTitle
                statsEvent.widgetUrl = statsWrapper.podcastFeedUrl
                statsEvent.title = statsWrapper.podcastFeedItemTitle
                statsEvent.pageCount = statsWrapper.podcastFeedItemId
                statsEvent.rssFeedTitle = statsWrapper.podcastFeedItemUrl
                // A duration text that is not a whole number, such as "12.5" or an empty string,
                // gives a null pageIndex.
                statsEvent.pageIndex = statsWrapper.podcastFeedItemDurationInSec.toIntOrNull()
                statsEvent
            }
            is SubIssueStatsWrapper -> {
                statsEvent.also {
                    statsEvent.bookmarkId = statsWrapper.subIssueId
                    statsEvent.pageTitle = statsWrapper.pageTitle
                    statsEvent.weblinkUrl = statsWrapper.weblinkUrl
                    statsEvent.shareTarget = statsWrapper.shareTarget
                    statsEvent.searchQuery = statsWrapper.searchQuery
                }
                statsEvent
            }
            is PdfIssueStatsWrapper -> {
                statsEvent.also {
                    // The subtitle is lower-cased with jsoup's Normalizer and trimmed; the later
                    // subtitle branches apply the same normalization.
                    statsEvent.subtitle = Normalizer.lowerCase(statsWrapper.subtitleSource).trim()
                    statsEvent.issueDate = statsWrapper.issueDate
                    statsEvent.issueTitle = statsWrapper.issueTitle
                    statsEvent.regionName = statsWrapper.regionName
                    statsEvent.sectionName = statsWrapper.sectionName
                    statsEvent.issueNumber = statsWrapper.issueNumber
                }
                statsEvent
            }
            is PushStatsWrapper -> {
                statsEvent.also {
                    statsEvent.notificationId = statsWrapper.notificationId
                    statsEvent.loggingEnabled = statsWrapper.loggingEnabled.toString()
                    statsEvent.startTime = statsWrapper.startTime
                    statsEvent.newsTickerChannel = statsWrapper.newsTickerChannel
                    // the trackers read a feed's title from bookmarkId2
                    statsEvent.bookmarkId2 = statsWrapper.newsTickerChannel

                    // Issue data is resolved last and only when the push carries an issue id. It
                    // can overwrite the fields set just above that resolveIssueData also writes.
                    statsWrapper.issueId?.let {
                        resolveIssueData(
                            event = statsEvent,
                            issueId = it,
                        )
                    }
                }
                statsEvent
            }
            is LabelUrlStatsWrapper -> {
                statsEvent.also {
                    it.startTime = statsWrapper.startTime
                    it.sourceUrl = statsWrapper.sourceUrl
                }
                statsEvent
            }
            is StatOpenItemEvent -> {
                statsEvent.also {
                    it.articleTitle = statsWrapper.title
                    it.feedUrl = statsWrapper.feedUrl
                    it.eventLabel = statsWrapper.category
                    it.articleId = statsWrapper.guid
                    it.articleUrl = statsWrapper.link
                    it.widgetName = statsWrapper.widgetName
                }
                statsEvent
            }
            is WidgetStatsWrapper -> {
                statsEvent.also {
                    it.subtitle = Normalizer.lowerCase(statsWrapper.subtitle).trim()
                    it.widgetName = statsWrapper.widgetName
                    it.widgetUrl = statsWrapper.widgetUrl
                }
                statsEvent
            }
            is ArticleInfoStatsWrapper -> {
                statsEvent.also {
                    it.subtitle = Normalizer.lowerCase(statsWrapper.subtitle).trim()
                    it.videocastUrl = statsWrapper.videocastUrl
                    it.podcastUrl = statsWrapper.podcastUrl
                }
                statsEvent
            }

            is ArticleEventStatsWrapper -> {
                statsEvent.also {
                    it.subtitle = Normalizer.lowerCase(statsWrapper.subtitle).trim()

                    it.feedUrl = statsWrapper.feedUrl
                    it.deviceId = statsWrapper.deviceId
                    it.userId = statsWrapper.userId
                    it.shelfName = statsWrapper.shelfName
                    it.loginType = statsWrapper.loginType
                    it.networkStatus = statsWrapper.networkStatus
                }
                statsEvent
            }
            is IssueEventStatsWrapper -> {
                statsEvent.also {
                    it.subtitle = Normalizer.lowerCase(statsWrapper.subtitle).trim()

                    it.feedUrl = statsWrapper.feedUrl
                    it.deviceId = statsWrapper.deviceId
                    it.appVersion = statsWrapper.appVersion
                    it.userId = statsWrapper.userId
                    it.errorCode = statsWrapper.errorCode
                    it.searchHits = statsWrapper.searchHits
                }
                statsEvent
            }

            is StatEvent -> {
                statsEvent.also {
                    it.subtitle = Normalizer.lowerCase(statsWrapper.subtitle).trim()
                    it.startTime = statsWrapper.startTime
                }
                statsEvent
            }

            is ArticleTitleStatsWrapper -> {
                statsEvent.also {
                    it.adUnitId = statsWrapper.adUnitId
                }
                statsEvent
            }
            is ArticleChapterStatsWrapper -> {
                statsEvent.also {
                    it.locale = statsWrapper.locale
                }
                statsEvent
            }

            is ArticleAdStatsWrapper -> {
                statsEvent.also {
                    it.searchTerm = statsWrapper.searchTerm
                    it.durationInSec = statsWrapper.durationInSec
                }
                statsEvent
            }
            is PageEventStatsWrapper -> {
                // The issue lookup is skipped when the page event has no issue id, but endTime is
                // copied either way.
                if (statsWrapper.issueId != null) {
                    resolveIssueData(statsEvent, statsWrapper.issueId)
                }
                statsEvent.apply {
                    this.endTime = statsWrapper.endTime
                }
                statsEvent
            }
            is NoopStatsWrapper -> {
                // Passed on with no fields beyond the event type.
                statsEvent
            }
        }

        return event
    }

    /**
     * Enqueues the permission upload as unique work named per permission, with the REPLACE policy.
     * A newer call for the same permission therefore replaces a pending one instead of queueing
     * both. The cast throws at runtime if createRequest returns a different request type.
     */
    fun enqueuePermissionWorker(
        permission: String,
        isGranted: Boolean
    ) {
        val workRequest = PostDsgvoPermissionWorker.createRequest(permission, isGranted)

        workManager.enqueueUniqueWork(
            PostDsgvoPermissionWorker.uniqueWorkName(permission),
            ExistingWorkPolicy.REPLACE,
            workRequest as OneTimeWorkRequest
        )
    }

    /**
     * pauseAll, resumeAll and setUserProperty reach every tracker, including disabled ones, and do
     * nothing before initWorkers. Unlike logEvent, they run synchronously on the caller's thread.
     */
    fun pauseAll() {
        workers?.values?.forEach { it.pause() }
    }

    fun resumeAll() {
        workers?.values?.forEach { it.resume() }
    }

    fun setUserProperty(userPropertyKey: String, userPropertyValue: String) {
        workers?.values?.forEach { it.setUserProperty(userPropertyKey, userPropertyValue) }
    }


}
