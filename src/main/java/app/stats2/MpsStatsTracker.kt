/*
 * Turns statistics event data into MpsStatisticEvent objects and hands them to a statistics sender
 * that initialize() builds. Each timed-present log method creates a default event from the stored
 * analytics id and app id, runs the apply*Fields helpers that copy StatsEventData values onto the
 * event's setters, sets timing values, then passes the event to the sender. The sender stays null
 * until initialize() succeeds, so tracking, user-property and lifecycle calls made before then do
 * nothing. Going to the background stops the sender, and returning to the foreground starts it
 * again.
 */
package app.stats2

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.WorkManager
import app.config.AppConfig
import app.config.PreferencesHelper
import app.database.SqlDriverProvider
import app.statistics.ApaStatisticsTracker as StatisticsTracker
import app.stats.AbstractStatsTracker
import app.stats.StatsEvent2
import app.stats.StatsEventData
import app.stats.factory.StatType
import app.trackerconfig.StatisticsDatabase
import app.trackerconfig.StatisticsIdentity
import app.userproperty.StatisticUserProperty
import app.userproperty.UserProperty
import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import com.squareup.sqldelight.db.SqlDriver
import logging.Logger

/**
 * MPS statistics tracker
 */
class MpsStatsTracker(
    private val context: Context,
    private val assetsHelper: AppConfig,
    private val preferencesHelper: PreferencesHelper,
    private val workManager: WorkManager
) : AbstractStatsTracker(),
    StatsTracker {

    /**
     * Null until initialize() finds MPS analytics active and both credentials stored; every use
     * goes through ?. so earlier calls are silently dropped.
     */
    private var statsSender: StatisticsTracker? = null

    override val statsSource: StatType = StatType.MpsAnalytics

    /**
     * Delegates to StatsTracker's default, which holds the three timed-present article and PDF
     * events.
     */
    override fun getTimedPresentEvents(): Set<StatsEvent2> =
        super<StatsTracker>.getTimedPresentEvents()

    /**
     * Both consent and the tracking switch must be true; either one false disables analytics.
     */
    override fun isAnalyticsAllowed(): Boolean =
        preferencesHelper.hasAcceptedDsgvo && preferencesHelper.isTrackingEnabled

    override fun logTimedPresentPDFPage(statsData: StatsEventData) {
        Logger.logDebug(
            "Stats -> ${statsSource.name} -> logTimedPresentPDFPage() - statsData: $statsData"
        )
        // Unlike the two article methods, this one sets topic up front and skips applyUserFields
        // and the scroll percent.
        val statisticEvent = createDefaultStatisticEvent2(statsData.statsEvent.name)?.apply {
            topic = statsData.articleUrl
        }

        // Null means no usable analytics id was stored; the event is dropped after logging the
        // error.
        if (statisticEvent == null) {
            Logger.logError(
                "Stats -> ${statsSource.name} -> logTimedPresentPDFPage() " +
                        "- statistic event could not be created"
            )
            return
        }
        applyTrackingFields(statisticEvent, statsData)
        applyArticleFields(statisticEvent, statsData)
        applyContentFields(statisticEvent, statsData)

        // A null readingDuration passes through as null rather than zero.
        statisticEvent.setTimeSpentOnArticle(statsData.readingDuration?.toInt())
        statsSender?.trackStatisticEvent(statisticEvent)
    }

    override fun logTimedPresentArticle(statsData: StatsEventData) {
        Logger.logDebug(
            "Stats -> ${statsSource.name} -> logTimedPresentArticle() - statsData: $statsData"
        )
        // Same flow as logTimedPresentArticleInPDF: all four field groups plus reading time and
        // scroll percent.
        val statisticEvent = createDefaultStatisticEvent2(statsData.statsEvent.name)

        if (statisticEvent == null) {
            Logger.logError(
                "Stats -> ${statsSource.name} -> logTimedPresentArticle() " +
                        "- statistic event could not be created"
            )
            return
        }

        applyTrackingFields(statisticEvent, statsData)
        applyArticleFields(statisticEvent, statsData)
        applyContentFields(statisticEvent, statsData)
        applyUserFields(statisticEvent, statsData)

        statisticEvent.setTimeSpentOnArticle(statsData.readingDuration?.toInt())
        // A null scrollPercent stays null after the ?. conversion.
        statisticEvent.setScrollPercent(statsData.scrollPercent?.toFloat())

        statsSender?.trackStatisticEvent(statisticEvent)
    }

    override fun logTimedPresentArticleInPDF(statsData: StatsEventData) {
        Logger.logDebug(
            "Stats -> ${statsSource.name} -> logTimedPresentArticleInPDF() - statsData: $statsData"
        )
        val statisticEvent = createDefaultStatisticEvent2(statsData.statsEvent.name)

        if (statisticEvent == null) {
            Logger.logError(
                "Stats -> ${statsSource.name} -> logTimedPresentArticleInPDF() " +
                        "- statistic event could not be created"
            )
            return
        }

        applyTrackingFields(statisticEvent, statsData)
        applyArticleFields(statisticEvent, statsData)
        applyContentFields(statisticEvent, statsData)
        applyUserFields(statisticEvent, statsData)

        statisticEvent.setTimeSpentOnArticle(statsData.readingDuration?.toInt())
        statisticEvent.setScrollPercent(statsData.scrollPercent?.toFloat())

        statsSender?.trackStatisticEvent(statisticEvent)
    }

    override fun setUserProperty(
        userPropertyKey: String,
        userPropertyValue: String
    ) {
        Logger.logDebug("Stats -> ${statsSource.name} -> setUserProperty: $userPropertyKey: $userPropertyValue")
        // Null for any key other than the three handled ones, or for a boolean key whose value
        // does not parse.
        val property =
            createUserProperty(userPropertyKey, userPropertyValue)

        if (property != null) {
            statsSender?.setUserProperty(property)
        } else {
            Logger.logDebug(
                "Stats -> ${statsSource.name} -> creating user property failed"
            )
        }
    }

    override fun onAppBackground() {
        Logger.logDebug("Stats -> ${statsSource.name} -> onAppBackground()")
        // Stopped here and restarted in onAppForeground; before initialize() both lifecycle calls
        // do nothing.
        statsSender?.stop()
    }

    override fun onAppForeground() {
        Logger.logDebug("Stats -> ${statsSource.name} -> onAppForeground()")
        statsSender?.start()
    }

    @VisibleForTesting
    fun truncate(
        input: String?,
        limit: Int
    ): String {
        // Null becomes an empty string; a 40-character input with limit 32 keeps its first 32
        // characters, while one of exactly 32 is returned unchanged.
        if (input == null) {
            return ""
        }
        return if (input.length > limit) {
            input.substring(0, limit)
        } else {
            input
        }
    }

    @VisibleForTesting
    fun createDefaultStatisticEvent2(eventName: String): MpsStatisticEvent? {
        val analyticsId = preferencesHelper.getMpsAnalyticsId()
        var statEvent: MpsStatisticEvent? = null
        // A blank id such as "  " is rejected the same way as null, so no event is created.
        if (analyticsId != null && !analyticsId.isBlank()) {
            statEvent = MpsStatisticEvent(
                assetsHelper.getAppId(),
                analyticsId,
                eventName
            )
            // Every event gets this same fixed schema version string.
            statEvent.setSchemaVersion("7.3.2.0")
        } else {
            Logger.logError(
                "Stats -> ${statsSource.name} -> " +
                        "createDefaultStatisticEvent(): mpsAnalyticsId is null or blank: $analyticsId"
            )
        }
        return statEvent
    }

    @VisibleForTesting
    fun createUserProperty(
        userPropertyKey: String,
        userPropertyValue: String
    ): StatisticUserProperty? {
        // toBooleanStrictOrNull accepts only exactly "true" or "false", so "True" or "1" gives
        // null and no property is sent; region takes any string as is.
        return when (userPropertyKey) {
            "userLoggedIn" -> userPropertyValue.toBooleanStrictOrNull()?.let {
                UserProperty.LoggedIn(
                    it
                )
            }
            "freedaysActive" -> userPropertyValue.toBooleanStrictOrNull()?.let {
                UserProperty.FreedaysActive(
                    it
                )
            }
            "region" -> UserProperty.Region(userPropertyValue)
            else -> null
        }
    }

    /**
     * Creates the statistics sender; returns null when MPS analytics is inactive
     * or the statistics credentials are missing.
     */
    override fun initialize(): AbstractStatsTracker? {
        // On success returns this so the caller keeps the tracker; calling it again replaces the
        // sender with a new one.
        if (assetsHelper.isLoggingMpsAnalyticsActive) {
            val credUsername = preferencesHelper.getStatisticsUserName()
            val credPassword = preferencesHelper.getStatisticsPassword()

            // Only null is checked here; any non-null strings are used as the identity.
            if (credUsername != null && credPassword != null) {
                val statisticsIdentity = StatisticsIdentity(
                    credUsername,
                    credPassword
                )
                // A new SQL driver is created on each successful call and handed to the database
                // config.
                val driver: SqlDriver = SqlDriverProvider.createDriver(context)
                val config = StatisticsDatabase.Builder(driver, statisticsIdentity)
                    .setRetryCount(30)
                    .setBatchSize(10)
                    .setDebugEnabled(true)
                    .setMaxEntries(100)
                    .build()

                statsSender = StatisticsTracker(config)
                return this
            }
        }

        return null
    }

    @VisibleForTesting
    fun applyUserFields(
        statisticEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent = statisticEvent
        .apply {
            setShelfName(statsData.shelfName)
            setLoginType(statsData.loginType)
            setFontSize(statsData.fontSize)
            setNetworkStatus(statsData.networkStatus)
            // Falls back to sessionId when eventLabel is null or empty; eventLabel "" with
            // sessionId "abc" gives label "abc".
            setLabel(
                if (statsData.eventLabel
                    .isNullOrEmpty()
                ) statsData.sessionId else statsData.eventLabel
            )
        }

    /**
     * Changes the given event in place and returns that same instance, which the log methods
     * ignore.
     */
    @VisibleForTesting
    fun applyTrackingFields(
        statisticEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent = statisticEvent
        .apply {
            setReferer(statsData.feedUrl)
            setArticleImpressionFeedCode(statsData.imageUrl)
            // userId is cut to 32 characters and appVersion to 100; nulls become empty strings
            // through truncate.
            setSessionId(truncate(statsData.userId, 32))
            setSessionNumber(truncate(statsData.appVersion, 100))
        }

    @VisibleForTesting
    fun applyContentFields(
        statisticEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent = statisticEvent
        .apply {
            setPushToken(statsData.pushToken)
            setAppVersion(statsData.imageUrl2)
            setArticleTitle(statsData.articleTitle)
            setTopic(statsData.articleUrl)
            // Falls back to sessionId when articleTitle2 is null or empty; this fallback, like the
            // label's, uses the full sessionId, not the 100-character truncation applied in
            // applyArticleFields.
            setCustomerCode(
                if (statsData.articleTitle2.isNullOrEmpty()
                ) statsData.sessionId
                else statsData.articleTitle2
            )
        }

    @VisibleForTesting
    fun applyArticleFields(
        statisticEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent = statisticEvent
        .apply {
            setCategory(statsData.regionId)
            setUrl(statsData.linkType)
            // The podcast title is cut to 32 characters and the session id to 100.
            setPodcastTitle(truncate(statsData.podcastTitle, 32))
            setSessionIdentifier(truncate(statsData.sessionId, 100))
        }
}
