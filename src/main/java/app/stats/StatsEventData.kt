/*
 * Carries one StatsEvent2 together with optional, mutable detail fields that callers set after
 * construction, and every field starts as null except loggingEnabled, autoPlay and paywallShown.
 * Only statsEvent is a constructor property, so the generated equals, hashCode, toString and copy
 * use it alone. Two instances with the same event but different details compare equal, and copy()
 * yields an object whose body fields are back at their defaults.
 */
package app.stats

data class StatsEventData(val statsEvent: StatsEvent2) {

    var searchScope: String? = null

    var mediaUrl: String? = null

    var shareTarget: String? = null

    var articleTitle: String? = null

    var bookmarkId: String? = null

    /**
     * pageIndex is an Int while pageNumber and pageCount below are strings, so the two kinds are
     * not interchangeable without conversion.
     */
    var pageIndex: Int? = null

    var pageTitle: String? = null

    var pageNumber: String? = null

    var imageUrl: String? = null

    var pageCount: String? = null

    var pushToken: String? = null

    var rssFeedTitle: String? = null

    var widgetName: String? = null

    var widgetUrl: String? = null

    var durationInSec: String? = null

    var searchTerm: String? = null

    /**
     * Held as text with the default "false", unlike the Boolean autoPlay and paywallShown.
     */
    var loggingEnabled: String = "false"

    var notificationId: String? = null

    var newsTickerChannel: String? = null


    var adUnitId: String? = null

    var issueNumber: String? = null

    var regionName: String? = null

    var sectionName: String? = null

    var issueDate: String? = null

    var issueTitle: String? = null

    var autoPlay: Boolean = false

    var userId: String? = null

    var searchQuery: String? = null

    var appVersion: String? = null

    /**
     * Held as a Double, unlike durationInSec above, which holds its value as a string.
     */
    var readingDuration: Double? = null

    var weblinkUrl: String? = null

    var loginType: String? = null

    var paywallShown: Boolean = false

    var linkType: String? = null

    var addonType: String? = null

    var eventLabel: String? = null

    var errorCode: String? = null

    var errorMessage: String? = null

    var articleUrl: String? = null

    var deviceId: String? = null

    var searchHits: String? = null

    var shelfName: String? = null

    var locale: String? = null

    var sessionId: String? = null

    var language: String? = null

    var fontSize: Int? = null

    var orientation: String? = null

    var startTime: String? = null

    var endTime: String? = null

    var sourceUrl: String? = null

    var podcastUrl: String? = null

    var videocastUrl: String? = null

    var networkStatus: String? = null

    var subtitle: String? = null

    var podcastTitle: String? = null

    var videoTitle: String? = null

    var scrollPercent: Double? = null
    var feedUrl: String? = null

    var articleId: String? = null

    /* Read by the trackers (Firebase, MPS); StatsManager fills those it resolves. */
    var readingDuration2: Double? = null
    var title: String? = null
    var regionId: String? = null
    /**
     * Separate from articleTitle, imageUrl and bookmarkId above, so setting one field of such a
     * pair leaves the other null.
     */
    var articleTitle2: String? = null
    var imageUrl2: String? = null
    var labelText: String? = null
    var bookmarkId2: String? = null
    var widgetFeedTitle: String? = null
    var widgetFeedUrl: String? = null
    var itemFeedTitle: String? = null
    var itemFeedUrl: String? = null
    var feedItemTitle: String? = null
    var feedItemUrl: String? = null
    var feedItemId: String? = null
}
