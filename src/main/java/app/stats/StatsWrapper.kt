package app.stats

/**
 * What StatsManager.logEvent takes: the stats event plus the ids and texts StatsManager resolves
 * into a StatsEventData. Each kind fills its own fields of StatsEventData (see
 * StatsManager.resolveStatsWrapper).
 */
sealed class StatsWrapper {
    abstract val statsEvent: StatsEvent2
}

/** A stats event that carries nothing but its type. */
open class NoopStatsWrapper(override val statsEvent: StatsEvent2) : StatsWrapper()

/** Screen views and other plain events, e.g. AnalyticsEvent(StatsEvent2.DashBoard). */
class AnalyticsEvent(statsEvent: StatsEvent2) : NoopStatsWrapper(statsEvent)

/**
 * An event that is sent when it ends, with the time passed since [startTime] as [duration] in
 * seconds (see StatsManager.updateTimedEvent).
 */
sealed class TimedStatsWrapper : StatsWrapper() {
    val startTime: Long = System.currentTimeMillis()
    var duration: Double = 0.0
}

/** An event on an issue, optionally on its pages (a spread when both are given) and an article. */
open class ArticleStatsWrapper(
    override val statsEvent: StatsEvent2,
    val issueId: String,
    val leftPageId: String? = null,
    val rightPageId: String? = null,
    val paywallShown: Boolean = false,
    val articleId: String? = null,
    val startTime: String? = null,
    val appVersion: String? = null,
    val addonType: String? = null
) : StatsWrapper()

/** PDF reader events: the issue, the page or spread shown, and an opened link. */
class PdfReaderStatsWrapper(
    event2: StatsEvent2,
    sourceId: String,
    mCurrentPageId1: String? = null,
    mCurrentPageId2: String? = null,
    mIsDoublePage: Boolean = false,
    pageId: String? = null,
    url: String? = null
) : ArticleStatsWrapper(event2, sourceId, mCurrentPageId1 ?: pageId, mCurrentPageId2, mIsDoublePage, startTime = url)

/** Opening an issue, a page or an article from a deep link. */
class IssueStatsEvent(
    eventType: StatsEvent2,
    issueId: String,
    pageId: String? = null,
    newsItemId: String? = null
) : ArticleStatsWrapper(eventType, issueId, leftPageId = pageId, articleId = newsItemId)

/** A news ticker item: channel title and link, item guid, title and link. */
class SubIssueStatsWrapper(
    override val statsEvent: StatsEvent2,
    val subIssueId: String?,
    val pageTitle: String?,
    val weblinkUrl: String?,
    val shareTarget: String?,
    val searchQuery: String?
) : StatsWrapper()

class PdfIssueStatsWrapper(
    override val statsEvent: StatsEvent2,
    val subtitleSource: String,
    val issueDate: String? = null,
    val issueTitle: String? = null,
    val regionName: String? = null,
    val sectionName: String? = null,
    val issueNumber: String? = null
) : StatsWrapper()

/** Push and news ticker events: the notification, the logging switch, a channel, an issue. */
class PushStatsWrapper(
    override val statsEvent: StatsEvent2,
    val notificationId: String? = null,
    val loggingEnabled: Boolean = false,
    val startTime: String? = null,
    val newsTickerChannel: String? = null,
    val issueId: String? = null
) : StatsWrapper()

/** An event with a label ([startTime]) and an url. */
class LabelUrlStatsWrapper(
    override val statsEvent: StatsEvent2,
    val startTime: String?,
    val sourceUrl: String?
) : StatsWrapper()

/** A dashboard widget event: the widget's name, once as label, and its url. */
class WidgetStatsWrapper(
    override val statsEvent: StatsEvent2,
    val subtitle: String,
    val widgetName: String?,
    val widgetUrl: String?
) : StatsWrapper()

class ArticleInfoStatsWrapper(
    override val statsEvent: StatsEvent2,
    val subtitle: String,
    val videocastUrl: String?,
    val podcastUrl: String?
) : StatsWrapper()

class ArticleEventStatsWrapper(
    override val statsEvent: StatsEvent2,
    val subtitle: String,
    val feedUrl: String?,
    val deviceId: String?,
    val userId: String?,
    val shelfName: String?,
    val loginType: String?,
    val networkStatus: String?
) : StatsWrapper()

/** An issue chosen in a dashboard widget ([element] names the widget), with the issue's data. */
class IssueEventStatsWrapper(
    override val statsEvent: StatsEvent2,
    element: String,
    statsIssueId: String?,
    statsIssueDate: String?,
    statsPublicationId: String?,
    statsMutationShortCut: String?,
    statsContentTypes: String?,
    statsId: String?
) : StatsWrapper() {
    val subtitle = element
    val feedUrl = statsIssueId
    val deviceId = statsIssueDate
    val appVersion = statsPublicationId
    val userId = statsMutationShortCut
    val errorCode = statsContentTypes
    val searchHits = statsId
}

/** A widget or web view action: the widget's name and the url acted on. */
open class StatEvent(
    override val statsEvent: StatsEvent2,
    statsEventKey: String,
    statsEventValue: String?
) : StatsWrapper() {
    val subtitle = statsEventKey
    val startTime = statsEventValue
}

/** A custom event a web page asked for, by name. */
class CustomEvent(statsEvent: StatsEvent2, customEventName: String) :
    StatEvent(statsEvent, customEventName, null)

/** A voucher code redeemed or opened from a deep link. */
class VoucherDeeplinkEvent(statsEvent: StatsEvent2, voucherCode: String?) :
    StatEvent(statsEvent, "", voucherCode)

class ArticleTitleStatsWrapper(
    override val statsEvent: StatsEvent2,
    val adUnitId: String?
) : StatsWrapper()

class ArticleChapterStatsWrapper(
    override val statsEvent: StatsEvent2,
    val locale: String?
) : StatsWrapper()

class ArticleAdStatsWrapper(
    override val statsEvent: StatsEvent2,
    val searchTerm: String?,
    val durationInSec: String?
) : StatsWrapper()

/** A search: the query ([endTime]) and, when searching in one issue, that issue. */
class PageEventStatsWrapper(
    override val statsEvent: StatsEvent2,
    val endTime: String?,
    val issueId: String? = null
) : StatsWrapper()

/** An item opened in a dashboard feed widget: its title, category, guid and link, the feed and the widget. */
class StatOpenItemEvent(
    override val statsEvent: StatsEvent2,
    val title: String,
    val feedUrl: String?,
    val category: String,
    val guid: String,
    val link: String?,
    val widgetName: String?
) : StatsWrapper()
