/*
 * Sends Cxense page view and performance events for app statistics events, once initialize has
 * loaded the site id, customer prefix and origin from resources and has registered credentials and
 * a status listener with the SDK singleton. Each handle method builds an event through
 * createPageViewEvent or createPerformanceEvent, or through its own builder for articles, and
 * passes it to logEvent, which drops null events and sends the rest. Page views feed shared state:
 * logEvent remembers the rnd and event id of the latest one. A performance event needs that rnd,
 * so a page view must be sent before any performance event can be built.
 */
package app.analytics

import android.content.Context
import androidx.annotation.Size
import at.apa.pdfwlclient.whitelabel.R
import com.cxense.cxensesdk.CredentialsProvider as CxenseCredentials
import com.cxense.cxensesdk.CxenseSdk as CxenseSdkCompanion
import com.cxense.cxensesdk.CxenseSdk.EventStatusListener
import app.config.AppConfig
import app.config.PreferencesHelper
import app.stats.AbstractStatsTracker
import app.stats.StatsEventData
import app.stats.factory.StatType
import app.util.Sha256Hasher
import com.cxense.cxensesdk.model.CustomParameter
import com.cxense.cxensesdk.model.Event
import com.cxense.cxensesdk.model.EventStatus
import com.cxense.cxensesdk.model.ExternalUserId
import com.cxense.cxensesdk.model.PageViewEvent
import com.cxense.cxensesdk.model.PerformanceEvent
import logging.Logger

/**
 * The fields stay null until initialize runs its active branch. Before that, and whenever Cxense
 * logging is inactive, every event builder returns null and nothing reaches the SDK.
 */
class CxenseAnalytics(
        val context: Context,
        private val preferencesHelper: PreferencesHelper,
        private val assetsHelper: AppConfig
) : AbstractStatsTracker(), StatsTracker {

    private var siteId: String? = null
    private var customerPrefix: String? = null
    private var customerOrigin: String? = null
    private var applicationShortcut: String? = null

    /**
     * These are shared between logEvent and the performance handlers. The id lets logEvent report
     * active time for the previous page view, and the rnd links performance events to the latest
     * page view.
     */
    private var lastPageViewEventId: String? = null
    private var lastPageViewRnd: String? = null

    /**
     * Placeholder for absent values, so that each custom parameter is always sent with some value.
     */
    private val notSetValue = "(not set)"

    private val issueIdKey = "issueId"
    private val issueDateKey = "issueDateStr"
    private val issueSubscriptionTypeKey = "issueBezugsart"
    private val issueContentTypeKey = "issueContentType"
    private val issueMutationKey = "issueMutation"
    private val issueMutationNameKey = "issueMutationName"
    private val statsIdKey = "statsId"

    override val serviceType: StatType = StatType.Cxense

    private fun valueOrNotSet(value: String?): String {
        return value ?: notSetValue
    }

    /**
     * Hashes the stored abo number to a SHA-256 hex string and pairs it with customerPrefix as the
     * id type.
     */
    private fun createExternalUserId(): ExternalUserId {
        val hashedUsername = Sha256Hasher.sha256Hex(preferencesHelper.getAboNumber())

        val prefix = customerPrefix ?: ""
        Logger.logInfo("Stats -> ${serviceType.name} -> Using type '$prefix' with user id '$hashedUsername'")

        return ExternalUserId(prefix, hashedUsername)
    }

    /**
     * Returns null when siteId is unset. The rnd is the current time in milliseconds as text, and
     * logEvent stores it for later performance events. The location embeds siteId as the host part
     * and contentId as the path.
     */
    private fun createPageViewEvent(
            contentId: String,
            customParameters: List<CustomParameter> = emptyList()
    ): PageViewEvent? {

        Logger.logInfo("Stats -> ${serviceType.name} -> createPageViewEventWithContentId -> event id -> $contentId, params=${paramsToString(customParameters)}")

        return siteId?.let {

            val builder = PageViewEvent.Builder(it)
                    .setContentId(contentId)
                    .setRnd(System.currentTimeMillis().toString())
                    .addCustomParameters(customParameters)

            val id = String.format("http://%s.content.id/%s", it, contentId)
            builder.setLocation(id)

            // The hashed abo number is attached only when one is stored and the
            // CXENSE_SEND_ABO_NUMBER resource flag is true.
            if (!preferencesHelper.getAboNumber().isEmpty() && context.resources.getBoolean(R.bool.CXENSE_SEND_ABO_NUMBER)) {

                builder.addExternalUserIds(createExternalUserId())
            }

            builder.build()
        }
    }

    private fun createPerformanceEvent(
            @Size(max = 30, min = 1) eventType: String,
            customParameters: List<CustomParameter> = emptyList(),
            pageViewRnd: String?
    ): PerformanceEvent? {

        Logger.logInfo("Stats -> ${serviceType.name} -> createPerformanceEvent -> $eventType, pageViewRnd: $pageViewRnd, params=${paramsToString(customParameters)}")

        return siteId?.let { site ->
            customerOrigin?.let { origin ->
                pageViewRnd?.let { rnd ->
                    val builder = PerformanceEvent.Builder(site, origin, eventType)
                            .addCustomParameters(customParameters)
                            .setPrnd(rnd)

                    builder.build()
                }
            }
        }
    }

    /**
     * Used only for log output. Every entry, the last one included, ends with a comma and a space,
     * and an empty list gives an empty string.
     */
    private fun paramsToString(customParameters: List<CustomParameter>): String {

        val params = StringBuilder()

        for (parameter in customParameters) {

            params.append("${parameter.name}: ${parameter.item}, ")
        }

        return params.toString()
    }

    /**
     * Builds seven parameters in a fixed order from fields of statsEventData, replacing each
     * missing field with the not set placeholder. The keys are sent exactly as written, so
     * renaming one changes what Cxense receives.
     */
    private fun createCustomParameters(statsEventData: StatsEventData): List<CustomParameter> {

        return object : ArrayList<CustomParameter>() {

            init {

                add(CustomParameter(issueIdKey, valueOrNotSet(statsEventData.feedUrl)))
                add(CustomParameter(issueDateKey, valueOrNotSet(statsEventData.imageUrl)))
                add(CustomParameter(issueSubscriptionTypeKey, valueOrNotSet(statsEventData.errorCode)))
                add(CustomParameter(issueContentTypeKey, valueOrNotSet(statsEventData.errorMessage)))
                add(CustomParameter(issueMutationKey, valueOrNotSet(statsEventData.userId)))
                add(CustomParameter(issueMutationNameKey, valueOrNotSet(statsEventData.appVersion)))
                add(CustomParameter(statsIdKey, valueOrNotSet(statsEventData.searchHits)))
            }
        }
    }

    /**
     * Returns the test resource for packages ending in "_test", otherwise the production resource
     */
    private fun getEnvironmentString(context: Context, prodResId: Int, testResId: Int): String {
        val packageName = context.packageName

        // endsWith checks only the suffix, so a package named app_test selects the test resources
        // while app_testing does not.
        return if (packageName.endsWith("_test")) {

            context.resources.getString(testResId)

        } else {

            context.resources.getString(prodResId)
        }
    }

    /**
     * Null events come from builders that lacked siteId, origin or a page view rnd; they are
     * logged as a warning and dropped.
     */
    private fun logEvent(event: Event?) {

        if (event == null) {

            Logger.logWarning("Stats -> ${serviceType.name} -> logEvent -> Passed Event is null")

            return
        }

        // Order matters here: active time is tracked for the previous page view id before that id
        // is replaced by this event's id. The first page view therefore tracks nothing.
        if (event is PageViewEvent) {
            lastPageViewRnd = event.rnd
            val lastPageViewEvent = lastPageViewEventId

            if (lastPageViewEvent != null) {

                Logger.logInfo("Stats -> ${serviceType.name} -> logEvent -> Track active time for last sent page view event with ID: $lastPageViewEventId")

                CxenseSdkCompanion.getInstance().trackActiveTime(lastPageViewEvent)
            }

            lastPageViewEventId = event.eventId
        }

        Logger.logInfo("Stats -> ${serviceType.name} -> logEvent -> Sending event to Cxense: $event")

        CxenseSdkCompanion.getInstance().sendEvent(event)
    }

    /**
     * Both the general stats switch and the Cxense switch must be on.
     */
    override fun isTrackingEnabled(): Boolean {
        return preferencesHelper.isStatsEnabled() && preferencesHelper.isCxenseEnabled()
    }

    /**
     * This and the following screen handlers send a plain page view whose content id is the event
     * name, with no custom parameters.
     */
    override fun handleAuthenticationView(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleBookmarks(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleDashBoard(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleGridshelf(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleMultishelf(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleMyIssues(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleOnboardingLoginScreen(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleOnboardingPrivacyScreen(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleOnboardingRegionSelect(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleOnboardingWelcome(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handlePreferences(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleRegionSelect(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleSearch(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleSearchInIssue(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    override fun handleStartScreen(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name))

    /**
     * Only issue open and issue download end carry the issue custom parameters.
     */
    override fun handleIssueOpen(statsEventData: StatsEventData): Unit = logEvent(createPageViewEvent(statsEventData.statsEvent.name, createCustomParameters(statsEventData)))

    /**
     * lastPageViewRnd is read at call time. If no page view has been sent yet, it is null and the
     * event is dropped.
     */
    override fun handleIssueDownloadEnds(statsEventData: StatsEventData): Unit = logEvent(createPerformanceEvent(statsEventData.statsEvent.name, createCustomParameters(statsEventData), lastPageViewRnd))

    override fun handleUserLogin(statsEventData: StatsEventData) {

        logEvent(createPerformanceEvent(statsEventData.statsEvent.name, pageViewRnd = lastPageViewRnd))
    }

    override fun handlePushUserClickedFGDownload(statsEventData: StatsEventData) {

        // performance events need the rnd of a page view, so send a dummy page view if none was sent yet
        if (lastPageViewRnd == null) {

            // If siteId is null, the dummy page view is null as well. lastPageViewRnd then stays
            // null, and the performance event below is dropped too.
            logEvent(createPageViewEvent("CxenseDummyPageEvent"))
        }

        // lastPageViewRnd is read after the dummy was sent, so it holds the dummy's rnd whenever a
        // dummy was needed.
        logEvent(
                createPerformanceEvent(
                        eventType = statsEventData.statsEvent.name,
                        customParameters = listOf(
                                CustomParameter(
                                        issueIdKey,
                                        valueOrNotSet(statsEventData.feedUrl)
                                )
                        ),
                        pageViewRnd = lastPageViewRnd
                )
        )
    }

    override fun handleUserLogout(statsEventData: StatsEventData) {

        logEvent(createPerformanceEvent(statsEventData.statsEvent.name, pageViewRnd = lastPageViewRnd))
    }

    /**
     * Builds its own page view that uses the article id as both referrer and location, with no
     * content id. The id joins applicationShortcut, customerPrefix, feedUrl and shelfName. Both
     * prefixes are set together with siteId in initialize, so they are loaded whenever the event
     * is actually built.
     */
    override fun handlePresentArticle(statsEventData: StatsEventData) {

        val articleId = "http://" + applicationShortcut + "." + customerPrefix + ".epaper.example/" + statsEventData.feedUrl + "/article/" + statsEventData.shelfName
        siteId?.let {

            val builder = PageViewEvent.Builder(it)
                    .setReferrer(articleId)
                    .setRnd(System.currentTimeMillis().toString())
                    .setLocation(articleId)

            if (!preferencesHelper.getAboNumber().isEmpty() && context.resources.getBoolean(R.bool.CXENSE_SEND_ABO_NUMBER)) {

                builder.addExternalUserIds(createExternalUserId())
            }

            val pageViewEvent = builder.build()

            Logger.logInfo("Stats -> ${serviceType.name} -> presentArticle -> $articleId, pageViewEvent=$pageViewEvent")

            // Passing through logEvent makes this page view's rnd the one that later performance
            // events use.
            logEvent(pageViewEvent)
        }
    }

    /**
     * Returns this when Cxense logging is active; otherwise it returns null and leaves every field
     * unset. It must run before any handler, since every builder depends on the fields it sets.
     */
    override fun initialize(): AbstractStatsTracker? {
        return if (assetsHelper.isLoggingCxenseActive) {

            applicationShortcut = context.resources.getString(R.string.APPLICATION_SHORTCUT)

            siteId = getEnvironmentString(context, R.string.CXENSE_SITE_ID, R.string.CXENSE_SITE_ID_TEST)
            customerPrefix = getEnvironmentString(context, R.string.CXENSE_CUSTOMER_PREFIX, R.string.CXENSE_CUSTOMER_PREFIX_TEST)
            // customerOrigin is the prefix, a hyphen and the origin resource, so prefix abc and
            // origin app give abc-app.
            customerOrigin = "$customerPrefix-${getEnvironmentString(context, R.string.CXENSE_ORIGIN, R.string.CXENSE_ORIGIN_TEST)}"

            // The provider reads the user name and API key from resources on each call, picking
            // test or production values by package name.
            CxenseSdkCompanion.getInstance().getConfiguration().setCredentialsProvider(object : CxenseCredentials {

                override fun getAccountId(): String {

                    return ""
                }

                override fun getUsername(): String {

                    return getEnvironmentString(
                            context = context,
                            prodResId = R.string.CXENSE_USER_NAME,
                            testResId = R.string.CXENSE_USER_NAME_TEST
                    )
                }

                override fun getApiKey(): String {

                    return getEnvironmentString(
                            context = context,
                            prodResId = R.string.CXENSE_API_KEY,
                            testResId = R.string.CXENSE_API_KEY_TEST
                    )
                }
            })

            // The listener only logs. A status that carries an exception is reported by its event
            // id, and nothing is retried here.
            CxenseSdkCompanion.getInstance().setEventStatusListener(object : EventStatusListener {

                override fun onEventStatuses(statuses: List<EventStatus>) {

                    for (eventStatus in statuses) {

                        Logger.logInfo("Stats -> ${serviceType.name} -> eventStatus.isSent ${eventStatus.isSent}")

                        if (eventStatus.exception != null) {

                            Logger.logError("Stats -> ${serviceType.name} -> Error at sending event with id '${eventStatus.eventId}")
                        }
                    }
                }
            })

            // This branch only logs the setting; the flag itself is checked again whenever a page
            // view is built.
            if (context.resources.getBoolean(R.bool.CXENSE_SEND_ABO_NUMBER)) {

                Logger.logInfo("Stats -> ${serviceType.name} -> Cxense includes the abo number in page view / performance events if the user is logged in (can be changed in the cxense_analytics.xml)")
            } else {

                Logger.logInfo("Stats -> ${serviceType.name} -> Cxense does not include the abo number in page view / performance events (can be changed in the cxense_analytics.xml)")
            }

            this
        } else {

            null
        }
    }
}
