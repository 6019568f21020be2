/*
 * Forwards the app's statistics events to Firebase Analytics. Each StatsEventData becomes a named
 * Firebase event with a Bundle of string, int or double parameters. Every public logging override
 * goes through a private sender: logFirebaseEvent sends a named event with an optional bundle, and
 * screen views go through the pair logFirebaseScreen and logAdditionalScreenEvent. Bundles come
 * from buildEventBundle, which adds up to three key groups chosen by boolean flags, or from an
 * inline Bundle for smaller key sets, and most string values pass through truncateValue. The
 * shared FirebaseAnalytics instance stays null until initialize() runs with the config flag on;
 * before that, every send only writes its Logger line and the event is dropped.
 */
package app.actions

import android.content.Context
import android.os.Bundle
import app.config.AppConfig
import app.config.PreferencesHelper
import app.stats.AbstractStatsTracker
import app.stats.StatsEventData
import app.stats.factory.StatType
import logging.Logger
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The context serves both FirebaseAnalytics.getInstance in initialize and the FirebaseApp check in
 * setUserProperty. The preferences drive isTrackingEnabled, and the config decides in initialize
 * whether this tracker is returned at all.
 */
class FirebaseStatsTracker (context: Context, private val preferences: PreferencesHelper, private val assets: AppConfig) :
		AbstractStatsTracker(), ActionPolicy {

	/**
	 * A plain constructor parameter is visible only in initializers, so it is copied into a
	 * property here for use inside initialize and setUserProperty.
	 */
	private val context = context
	/**
	 * Null until initialize() takes its enabled branch. Every send reaches it through a safe call,
	 * so events sent before initialization, or with the config flag off, are dropped instead of
	 * throwing.
	 */
	private var analytics: FirebaseAnalytics? = null

	/**
	 * Only its name is used, as the tag in every Logger line this class writes.
	 */
	val provider = StatType.Firebase

	//Custom keys
	//keys for issue data
	private val issueIdKey = "issueId"
	/**
	 * These strings become the parameter names Firebase receives, so renaming one changes the
	 * parameter name in the collected data. Which StatsEventData property fills each key is
	 * decided in the builders below, not by the key's own name.
	 */
	private val issueDateKey = "issueDateStr"
	private val bezugsartKey = "bezugsart"
	private val issueContentTypeKey = "issueContentType"
	private val issueMutationKey = "issueMutation"
	private val issueMutationNameKey = "issueMutationName"
	private val subissueIdKey = "subissueId"
	private val subissueMutationKey = "subissueMutation"
	private val subissueMutationNameKey = "subissueMutationName"
	private val statsIdKey = "statsId"

	//keys for page data
	private val pageIdKey = "pageId"
	private val pageCidKey = "pageCID"
	private val pageNrKey = "pageNr"
	private val pageNrShortKey = "pageNrShort"
	private val doublePageKey = "isDoublePage"
	private val adPageKey = "pageIsAdPage"
	private val pagePositionKey = "pagePosition"

	//keys for article data
	private val articleIdKey = "articleId"
	private val articleCidKey = "articleCID"
	private val articleTitleKey = "articleTitle"
	private val articleTitleOnlyKey = "articleTitleOnly"
	private val articleCharacterCountKey = "articleCharacterCount"
	/**
	 * Written only by the logFullEvent, B and C methods, as a double taken from scrollPercent.
	 */
	private val articleReadingRateKey = "articleReadingRate"

	//keys for ressort data
	private val ressortTitleKey = "ressortTitle"

	//keys for widget and label data
	private val widgetNameKey= "widgetName"
	/**
	 * Shared by many label events; each method picks its own source for it, such as startTime,
	 * endTime, orientation, adUnitId or labelText.
	 */
	private val labelKey = "label"

	//keys for url data
	private val urlKey = "url"

	//keys for message data
	private val messageKey = "message"
	/**
	 * Always written together with messageKey in the message and push events below.
	 */
	private val imagePushKey = "imagePush"

	//keys for product data
	private val productIdKey = "productId"
	/**
	 * Only logProductEvent writes the two product keys.
	 */
	private val productTypeKey = "productType"

	//keys for feed data
	private val feedTitleKey = "feedTitle"
	/**
	 * Filled from different StatsEventData properties depending on the method: the widget feed
	 * events, logFeedItemEvent, logFeedEvent and logValueEvent each read their own fields for the
	 * same keys.
	 */
	private val feedUrlKey = "feedUrl"

	//keys for feed item data
	private val feedItemIdKey = "feedItemId"
	private val feedItemTitleKey = "feedItemTitle"
	private val feedItemUrlKey = "feedItemUrl"
	/**
	 * The only feed key written as an Int, set in logValueEvent from pageIndex.
	 */
	private val feedItemDurationKey = "feedItemDurationInSec"

	@Synchronized
	private fun logFirebaseScreen(statsEventData: StatsEventData) {
		Logger.log("Stats -> ${provider.name} -> logFirebaseScreen: ${statsEventData.statsEvent.name}")
		analytics?.let {
			it.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
				putString(FirebaseAnalytics.Param.SCREEN_NAME, statsEventData.statsEvent.name)
			})
		}
	}

	/**
	 * Second half of every screen view: emits a custom event whose name wraps the stats event
	 * name. For example, an event named Settings yields OpenSettingsScreen. Passing null as the
	 * bundle sends it with no parameters.
	 */
	@Synchronized
	private fun logAdditionalScreenEvent(statsEventData: StatsEventData) {
		val eventName = "Open" + statsEventData.statsEvent.name + "Screen"
		Logger.log("Stats -> ${provider.name} -> logAdditionalFirebaseScreenEvent: $eventName")
		analytics?.logEvent(eventName, null)
	}

	/**
	 * Sink for all non-screen events. The Firebase event name is statsEvent.name, and the bundle
	 * defaults to null, which the plain events use to send the name alone. The Logger line is
	 * written before the null check on analytics, so it appears even when nothing reaches
	 * Firebase.
	 */
	@Synchronized
	private fun logFirebaseEvent(statsEventData: StatsEventData, bundle: Bundle? = null){
		Logger.log("Stats -> ${provider.name} -> logFirebaseEvent: ${statsEventData.statsEvent.name} - Bundle: $bundle")
		analytics?.logEvent(statsEventData.statsEvent.name, bundle)
	}

	/**
	 * Character cap that truncateValue applies to string parameter values.
	 */
	private val maxValueLength = 100
	/**
	 * Normalises a value before it goes into a Bundle. A null becomes notSetValue, so the key is
	 * still present; a longer string keeps its first 100 characters (a 130-character URL is cut to
	 * 100); anything else passes through unchanged. notSetValue is declared further down, but it
	 * is already initialised here because methods only run on a fully constructed instance.
	 */
	private fun truncateValue(value : String?) : String {
		if (value == null) {
			return notSetValue
		} else if (value.length > maxValueLength) {
			return value.substring(0, maxValueLength)
		} else {
			return value
		}
	}

	/**
	 * Build Bundles
	 */

	//Log issue specific data
	//Log page specific data
	//log article specific data
	private fun buildEventBundle(statsEventData: StatsEventData, logIssueData: Boolean, logPageData: Boolean, logArticleData: Boolean): Bundle {
		// A fresh Bundle is built on each call, so callers can add extra keys with apply without
		// touching other events. The issue group writes seven keys, the page group ten, and the
		// article group five strings plus an optional int; with all flags false the bundle is
		// empty.
		val bundle = Bundle()
		if (logIssueData) {
			// Every string here goes through truncateValue, so a null source property still
			// produces its key, holding the "(not set)" placeholder instead of being left out.
			bundle.putString(issueIdKey,                truncateValue(statsEventData.feedUrl))
			bundle.putString(issueDateKey,              truncateValue(statsEventData.imageUrl))
			bundle.putString(bezugsartKey,              truncateValue(statsEventData.errorCode))
			bundle.putString(issueContentTypeKey,       truncateValue(statsEventData.errorMessage))
			bundle.putString(issueMutationKey,          truncateValue(statsEventData.userId))
			bundle.putString(issueMutationNameKey,      truncateValue(statsEventData.appVersion))
			bundle.putString(statsIdKey,                truncateValue(statsEventData.searchHits))
		}
		if (logPageData) {
			bundle.putString(pageIdKey,                 truncateValue(statsEventData.pushToken))
			bundle.putString(pageCidKey,                truncateValue(statsEventData.imageUrl2))
			bundle.putString(pageNrKey,                 truncateValue(statsEventData.articleTitle))
			bundle.putString(pageNrShortKey,            truncateValue(statsEventData.addonType))
			// toString() converts the value to text before truncation, so these two keys never get
			// the placeholder. If the source property is nullable, a null would be sent as the
			// text "null".
			bundle.putString(doublePageKey,             truncateValue(statsEventData.paywallShown.toString()))
			bundle.putString(adPageKey,                 truncateValue(statsEventData.autoPlay.toString()))
			// ressortTitleKey is written in both the page and the article group from the same
			// property. When both flags are set, the article group's put replaces this entry with
			// the same value, so the key appears once.
			bundle.putString(ressortTitleKey,           truncateValue(statsEventData.articleTitle2))
			bundle.putString(subissueIdKey,             truncateValue(statsEventData.regionId))
			bundle.putString(subissueMutationKey,       truncateValue(statsEventData.podcastTitle))
			bundle.putString(subissueMutationNameKey,   truncateValue(statsEventData.sessionId))
		}
		if (logArticleData) {
			bundle.putString(articleIdKey,              truncateValue(statsEventData.shelfName))
			bundle.putString(articleCidKey,             truncateValue(statsEventData.loginType))
			bundle.putString(articleTitleKey,           truncateValue(statsEventData.networkStatus))
			bundle.putString(articleTitleOnlyKey,       truncateValue(statsEventData.orientation))
			// Unlike the string keys, this key is left out when fontSize is null. It is stored
			// with putInt, so it reaches Firebase as a number.
			statsEventData.fontSize?.let {
				bundle.putInt(articleCharacterCountKey, it)
			}
			bundle.putString(ressortTitleKey,           truncateValue(statsEventData.articleTitle2))
		}
		return bundle
	}

	/**
	 * logEvent methods
	 */

	override fun logIssueOnlyEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = false, logArticleData = false))

	/**
	 * This method and the lettered variants through E send the same issue-only bundle as
	 * logIssueOnlyEvent. Only the overridden interface method differs; the Firebase event name
	 * still comes from statsEventData.statsEvent.
	 */
	override fun logIssueBundleEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = false, logArticleData = false))

	override fun logIssueBundleEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = false, logArticleData = false))

	override fun logIssueBundleEventC(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = false, logArticleData = false))

	override fun logIssueBundleEventD(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = false, logArticleData = false))

	override fun logIssueBundleEventE(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = false, logArticleData = false))

	/**
	 * Issue group plus a label taken from endTime. apply adds the extra key to the freshly built
	 * bundle before it is passed to logFirebaseEvent.
	 */
	override fun logIssueLabelEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = false, logArticleData = false).apply{
				putString(labelKey,truncateValue(statsEventData.endTime))
			})

	/**
	 * Builds its own three-key bundle instead of calling buildEventBundle, reading the same source
	 * properties that the issue, article and page groups use for those keys.
	 */
	override fun logIssueArticlePageEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(issueIdKey, truncateValue(statsEventData.feedUrl))
				putString(articleIdKey, truncateValue(statsEventData.shelfName))
				putString(pageIdKey, truncateValue(statsEventData.pushToken))
			})

	/**
	 * A two-key subset of the issue group, the id and the mutation name; logIssueMutationEventB
	 * below sends the same pair.
	 */
	override fun logIssueMutationEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(issueIdKey, truncateValue(statsEventData.feedUrl))
				putString(issueMutationNameKey, truncateValue(statsEventData.appVersion))
			})

	override fun logIssueMutationEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(issueIdKey, truncateValue(statsEventData.feedUrl))
				putString(issueMutationNameKey, truncateValue(statsEventData.appVersion))
			})

	/**
	 * Issue and page groups plus two optional extras. readingDuration is widened to a double under
	 * Firebase's predefined VALUE parameter. articleUrl is stored as is, without truncateValue, so
	 * it is neither shortened nor replaced by the placeholder. A null source leaves either key
	 * out.
	 */
	override fun logPagePositionEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = false).apply {
				statsEventData.readingDuration?.let {
					putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble())
				}
				statsEventData.articleUrl?.let {
					putString(pagePositionKey, it)
				}
			})

	/**
	 * Issue and page groups, with urlKey filled from startTime.
	 */
	override fun logPageWithUrlEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = false).apply{
				putString(urlKey, truncateValue(statsEventData.startTime))
			})

	override fun logPageLabelEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = false).apply{
				putString(labelKey, truncateValue(statsEventData.startTime))
			})

	/**
	 * Label-only events send a one-key bundle, and the source differs by method: adUnitId here,
	 * endTime in the LabelUnit pair, labelText in logLabelTextEvent, and startTime in
	 * logLabelEvent and its B and C variants.
	 */
	override fun logLabelOnlyEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.adUnitId))
			})

	override fun logLabelUnitEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.endTime))
			})

	override fun logLabelUnitEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.endTime))
			})

	override fun logLabelTextEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.labelText))
			})

	override fun logLabelEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.startTime))
			})

	override fun logLabelEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.startTime))
			})

	override fun logLabelEventC(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.startTime))
			})

	/**
	 * Full label events carry all three groups plus a label. This method and the B and F to J
	 * variants take the label from orientation, while C to E take it from startTime. Since
	 * orientation also fills articleTitleOnlyKey in the article group, the orientation variants
	 * send the same value under two keys.
	 */
	override fun logFullLabelEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.orientation))
			})

	override fun logFullLabelEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.orientation))
			})

	override fun logFullLabelEventC(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.startTime))
			})

	override fun logFullLabelEventD(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.startTime))
			})

	override fun logFullLabelEventE(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.startTime))
			})

	override fun logFullLabelEventF(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.orientation))
			})

	override fun logFullLabelEventG(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.orientation))
			})

	override fun logFullLabelEventH(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.orientation))
			})

	override fun logFullLabelEventI(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.orientation))
			})

	override fun logFullLabelEventJ(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				putString(labelKey, truncateValue(statsEventData.orientation))
			})

	/**
	 * The label comes from startTime and the widget name from subtitle; the B and C variants send
	 * the same two keys.
	 */
	override fun logLabelWidgetEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(labelKey, truncateValue(statsEventData.startTime))
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
			})

	override fun logLabelWidgetEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(labelKey, truncateValue(statsEventData.startTime))
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
			})

	override fun logLabelWidgetEventC(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(labelKey, truncateValue(statsEventData.startTime))
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
			})

	/**
	 * In every message and push event, messageKey comes from notificationId. This one adds
	 * issueIdKey from feedUrl.
	 */
	override fun logMessageIssueEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(messageKey, truncateValue(statsEventData.notificationId))
				putString(issueIdKey, truncateValue(statsEventData.feedUrl))
			})

	/**
	 * notificationId and loggingEnabled both pass through truncateValue, so either one is sent as
	 * the placeholder when null. logMessagePushEventB and logPushMessageOnlyEvent build the same
	 * two keys.
	 */
	override fun logMessagePushEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(messageKey, truncateValue(statsEventData.notificationId))
				putString(imagePushKey, truncateValue(statsEventData.loggingEnabled))
			})

	override fun logMessagePushEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(messageKey, truncateValue(statsEventData.notificationId))
				putString(imagePushKey, truncateValue(statsEventData.loggingEnabled))
			})

	/**
	 * The only method that writes the product keys: productIdKey from durationInSec and
	 * productTypeKey from searchTerm.
	 */
	override fun logProductEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(productIdKey, truncateValue(statsEventData.durationInSec))
				putString(productTypeKey, truncateValue(statsEventData.searchTerm))
			})

	/**
	 * Same message and image keys as the push-only events, plus issueIdKey from feedUrl.
	 */
	override fun logPushMessageEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(messageKey, truncateValue(statsEventData.notificationId))
				putString(imagePushKey, truncateValue(statsEventData.loggingEnabled))
				putString(issueIdKey, truncateValue(statsEventData.feedUrl))
			})

	override fun logPushMessageOnlyEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(messageKey, truncateValue(statsEventData.notificationId))
				putString(imagePushKey, truncateValue(statsEventData.loggingEnabled))
			})

	/**
	 * Push events that also carry a url. As in every url-bearing event here, urlKey is filled from
	 * startTime.
	 */
	override fun logPushUrlEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(messageKey, truncateValue(statsEventData.notificationId))
				putString(imagePushKey, truncateValue(statsEventData.loggingEnabled))
				putString(urlKey, truncateValue(statsEventData.startTime))
			})

	override fun logPushUrlEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(messageKey, truncateValue(statsEventData.notificationId))
				putString(imagePushKey, truncateValue(statsEventData.loggingEnabled))
				putString(urlKey, truncateValue(statsEventData.startTime))
			})
	
	/**
	 * urlKey again comes from startTime, alongside the widget name from subtitle.
	 */
	override fun logUrlWidgetEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(urlKey, truncateValue(statsEventData.startTime))
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
			})

	/**
	 * Instead of calling buildEventBundle, this picks three issue keys and three article keys by
	 * hand, from the same source properties those groups use. The other keys of both groups are
	 * absent.
	 */
	override fun logWidgetArticleEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
				putString(issueIdKey, truncateValue(statsEventData.feedUrl))
				putString(issueDateKey, truncateValue(statsEventData.imageUrl))
				putString(issueMutationKey, truncateValue(statsEventData.userId))
				putString(articleIdKey, truncateValue(statsEventData.shelfName))
				putString(articleCidKey, truncateValue(statsEventData.loginType))
				putString(articleTitleKey, truncateValue(statsEventData.networkStatus))
			})

	/**
	 * Writes six of the seven issue-group keys inline, all except bezugsartKey, from the same
	 * properties buildEventBundle uses. Bundle keys are unordered, so the write order here has no
	 * effect.
	 */
	override fun logWidgetIssueEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
				putString(issueIdKey, truncateValue(statsEventData.feedUrl))
				putString(issueDateKey, truncateValue(statsEventData.imageUrl))
				putString(issueMutationNameKey, truncateValue(statsEventData.appVersion))
				putString(issueMutationKey, truncateValue(statsEventData.userId))
				putString(issueContentTypeKey, truncateValue(statsEventData.errorMessage))
				putString(statsIdKey, truncateValue(statsEventData.searchHits))
			})

	/**
	 * The two widget feed variants read different properties for the same keys: widgetName and
	 * widgetUrl here, widgetFeedTitle and widgetFeedUrl in the B variant.
	 */
	override fun logWidgetFeedEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
				putString(feedTitleKey, truncateValue(statsEventData.widgetName))
				putString(feedUrlKey, truncateValue(statsEventData.widgetUrl))
			})

	override fun logWidgetFeedEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
				putString(feedTitleKey, truncateValue(statsEventData.widgetFeedTitle))
				putString(feedUrlKey, truncateValue(statsEventData.widgetFeedUrl))
			})

	/**
	 * A feed item reached through a widget: five feed keys, each from its own item-specific
	 * property, plus the widget name.
	 */
	override fun logWidgetFeedItemEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
				putString(feedUrlKey, truncateValue(statsEventData.itemFeedUrl))
				putString(feedTitleKey, truncateValue(statsEventData.itemFeedTitle))
				putString(feedItemUrlKey, truncateValue(statsEventData.feedItemUrl))
				putString(feedItemTitleKey, truncateValue(statsEventData.feedItemTitle))
				putString(feedItemIdKey, truncateValue(statsEventData.feedItemId))
			})

	/**
	 * Sends only the widget name.
	 */
	override fun logWidgetOnlyEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply{
				putString(widgetNameKey, truncateValue(statsEventData.subtitle))
			})

	/**
	 * Uses the same feed keys as the widget feed events but fills them from other properties, such
	 * as feedTitleKey from bookmarkId2. logFeedEvent below sends only the first two of these keys,
	 * from the same sources.
	 */
	override fun logFeedItemEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(feedTitleKey, truncateValue(statsEventData.bookmarkId2))
				putString(feedUrlKey, truncateValue(statsEventData.pageTitle))
				putString(feedItemTitleKey, truncateValue(statsEventData.mediaUrl))
				putString(feedItemUrlKey, truncateValue(statsEventData.bookmarkId))
				putString(feedItemIdKey, truncateValue(statsEventData.searchQuery))
			})

	override fun logFeedEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = Bundle().apply {
				putString(feedTitleKey, truncateValue(statsEventData.bookmarkId2))
				putString(feedUrlKey, truncateValue(statsEventData.pageTitle))
			})

	/**
	 * The largest bundle: all three groups, the same optional VALUE and position extras as
	 * logPagePositionEvent, and articleReadingRateKey as a double from scrollPercent. Each extra
	 * is omitted when its source is null. The B and C variants repeat this exactly.
	 */
	override fun logFullEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				statsEventData.readingDuration?.let {
					putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble())
				}
				statsEventData.scrollPercent?.let {
					putDouble(articleReadingRateKey, it.toDouble())
				}
				statsEventData.articleUrl?.let {
					putString(pagePositionKey, it)
				}                  
			})

	override fun logFullEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				statsEventData.readingDuration?.let {
					putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble())
				}
				statsEventData.scrollPercent?.let {
					putDouble(articleReadingRateKey, it.toDouble())
				}
				statsEventData.articleUrl?.let {
					putString(pagePositionKey, it)
				}	
			})

	override fun logFullEventC(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true).apply{
				statsEventData.readingDuration?.let {
					putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble())
				}
				statsEventData.scrollPercent?.let {
					putDouble(articleReadingRateKey, it.toDouble())
				}
				statsEventData.articleUrl?.let {
					putString(pagePositionKey, it)
				}
			})

	/**
	 * All three groups without the optional duration, reading-rate and position extras;
	 * logFullEventE sends the same.
	 */
	override fun logFullEventD(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true))

	override fun logFullEventE(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle = buildEventBundle(statsEventData = statsEventData, logIssueData = true, logPageData = true, logArticleData = true))

	/**
	 * feedTitleKey is filled from sourceUrl, and urlKey from startTime as elsewhere.
	 */
	override fun logFeedTitleUrlEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  Bundle().apply {
				putString(feedTitleKey, truncateValue(statsEventData.sourceUrl))
				putString(urlKey, truncateValue(statsEventData.startTime))
			})

	/**
	 * Unlike most builders, every key here is guarded by a null check, so a missing property
	 * leaves its key out instead of sending the placeholder, and truncateValue only shortens.
	 * readingDuration becomes the double VALUE, and pageIndex is written as an Int under
	 * feedItemDurationKey.
	 */
	override fun logValueEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData, bundle =  Bundle().apply {
				statsEventData.readingDuration?.let {
					putDouble(FirebaseAnalytics.Param.VALUE, it.toDouble())
				}
				statsEventData.widgetName?.let {
					putString(feedTitleKey, truncateValue(it))
				}
				statsEventData.widgetUrl?.let {
					putString(feedUrlKey, truncateValue(it))
				}
				statsEventData.pageCount?.let {
					putString(feedItemTitleKey, truncateValue(it))
				}
				statsEventData.rssFeedTitle?.let {
					putString(feedItemUrlKey, truncateValue(it))
				}
				statsEventData.pageNumber?.let {
					putString(feedItemIdKey, truncateValue(it))
				}
				statsEventData.pageIndex?.let {
					putInt(feedItemDurationKey, it)
				}
			})

	/**
	 * Each screen view produces two Firebase events in this order: the standard SCREEN_VIEW, then
	 * the custom Open…Screen event. Each sender takes and releases the lock on its own, so another
	 * thread's event can land between the two.
	 */
	override fun logScreenViewEvent(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	/**
	 * The lettered variants B through Z repeat the same pair of calls; only the overridden
	 * interface method differs.
	 */
	override fun logScreenViewEventB(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventC(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventD(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventE(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventF(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventG(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventH(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventI(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventJ(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventK(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventL(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventM(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventN(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventO(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventP(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventQ(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventR(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventS(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventT(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventU(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventV(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)

		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventW(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventX(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	override fun logScreenViewEventY(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	/**
	 * Last screen-view variant. As in all the others, both Firebase events are named from
	 * statsEvent.name, so the output depends only on the event data, not on which variant is
	 * called.
	 */
	override fun logScreenViewEventZ(statsEventData: StatsEventData) {
		logFirebaseScreen(statsEventData)
		logAdditionalScreenEvent(statsEventData)
	}

	/**
	 * Plain events send the name only. The bundle parameter keeps its default null, so Firebase
	 * receives no parameters.
	 */
	override fun logSimplePlainEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	/**
	 * Same as logSimplePlainEvent, and the lettered B to G variants below do the same.
	 */
	override  fun logPlainEvent(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	override fun logPlainEventB(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	override fun logPlainEventC(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	override fun logPlainEventD(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	override fun logPlainEventE(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	override fun logPlainEventF(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	override fun logPlainEventG(statsEventData: StatsEventData) =
			logFirebaseEvent(statsEventData = statsEventData)

	/**
	 * Logs the requested key and the full value first, then writes the property only when at least
	 * one FirebaseApp exists for this context. A value longer than maxUserPropertyLength keeps its
	 * first 36 characters (a 50-character value is cut to 36); the key is passed unchanged.
	 */
	override fun setUserProperty(userPropertyKey: String, userPropertyValue: String) {
		Logger.log("Stats -> ${provider.name} -> setUserProperty: $userPropertyKey: $userPropertyValue")
		if (FirebaseApp.getApps(context).isNotEmpty()) {
			if (userPropertyValue.length > maxUserPropertyLength) {
				val valuePart = userPropertyValue.substring(0, maxUserPropertyLength)
				// analytics is still null-checked, so even with a FirebaseApp present, nothing is
				// written until initialize() has set it.
				analytics?.setUserProperty(userPropertyKey, valuePart)
			} else {
				analytics?.setUserProperty(userPropertyKey, userPropertyValue)
			}
		}
	}

	/**
	 * Placeholder returned by truncateValue for null, so builder keys are present even when their
	 * source property is missing.
	 */
	private val notSetValue = "(not set)"

	/**
	 * Character cap for user property values, separate from maxValueLength, which applies to event
	 * parameters.
	 */
	private val maxUserPropertyLength = 36

	/**
	 * Both preference checks must pass. && stops once isTrackingAllowed returns false, so
	 * isAnalyticsAllowed is not consulted then. No sender in this class calls this check, so
	 * skipping disabled events is left to callers.
	 */
	override fun isTrackingEnabled(): Boolean
		= preferences.isTrackingAllowed() && preferences.isAnalyticsAllowed()

	/**
	 * Returns this tracker when the config flag is on and null otherwise, so callers can keep only
	 * active trackers. Only the enabled branch assigns analytics; with the flag off it keeps its
	 * previous value, which is null unless an earlier call set it.
	 */
	override fun initialize(): AbstractStatsTracker? {
		return if (assets.isLoggingFirebaseAnalyticsActive) {
			this.analytics = FirebaseAnalytics.getInstance(context).apply {
				// 5*60L evaluates to 300, which is passed as the session timeout. It is applied
				// again each time initialize takes this branch.
				setSessionTimeoutDuration(5*60L)
			}
			this
		} else {
			null
		}
	}
}
