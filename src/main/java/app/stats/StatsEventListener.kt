/*
 * Defines the receiving side of stats events: one callback per event type, all of which default to
 * the single abstract method onStatsEvent. An implementation can override only onStatsEvent to
 * take every event in one place, or override individual callbacks to treat some events
 * differently. The callbacks follow the same order as the default eventTypes list in
 * StatsEventFilter, so a new event type needs a matching callback here as well as an entry there.
 * logNotImplemented lets an implementation record an event that reached it but that it does not
 * handle; the log names the event and the implementing class.
 */
package app.stats

import androidx.annotation.VisibleForTesting
import logging.Logger

/**
 * Receives stats events. Every event type has its own callback, which by default forwards the
 * event data to [onStatsEvent].
 */
interface StatsEventListener {

    @VisibleForTesting
    fun onStatsEvent(statsEventData: StatsEventData)

    /**
     * The callbacks from onAboCodeScreen through onStartScreen match, one for one and in the same
     * order, the first block of entries in StatsEventFilter's default eventTypes. Each uses an
     * expression body, so its return type is whatever onStatsEvent returns (Unit). The same
     * StatsEventData object is passed on unchanged, with no copy and no filtering.
     */
    fun onAboCodeScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onAccessibilityRessortOverview(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onAccessibilityShelf(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleViewer(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onAudioPlayerPodcast(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onAudioPlayerTTS(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onAuthenticationView(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onBookmarks(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashBoard(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onEPaperViewer(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onGridshelf(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onLiveContent(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onMultishelf(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onMyIssues(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onNewsTicker(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOnboardingAboCodeScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOnboardingLoginScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOnboardingPrivacyScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOnboardingRegionSelect(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOnboardingVersionInfo(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOnboardingWelcome(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPreferences(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onRegionSelect(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onSearch(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onSearchInIssue(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onStartScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    /**
     * From onAboCodeRedeem onward, the callbacks follow the remaining entries of
     * StatsEventFilter's default list in the same order, which is not alphabetical. Keeping both
     * lists in the same order makes it easy to check that each event type has both a filter entry
     * and a callback.
     */
    fun onAboCodeRedeem(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleAddBookmark(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleDeleteBookmark(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleOpenAddonSlideshow(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleOpenAddonVideo(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleOpenAddonWeblink(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleOpenLinkExternal(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleOpenLinkInternal(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticlePrint(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleShareFB(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleShareMail(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleShareOther(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleShareTwitter(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onArticleViewerOpenTableOfContents(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onAuthentificationViewPerformURLAction(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onCustomEventFromWebView(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardActionWidgetPerformURLAction(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardIssueWidgetOpenItem(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardIssueWidgetShowAll(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardRSSWidgetOpenItem(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardRssWidgetPerformURLAction(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardWebWidgetPerformURLAction(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardTopArticleWidgetOpenItem(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardVideocastWidgetOpenItem(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardWidgetOpenLink(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDashboardWidgetOpenPodcast(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDeeplinkUserClickedOnIssueDeeplink(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDeeplinkUserClickedOnVoucherDeeplink(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onEPaperViewerOpenPageNavigation(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onGridShelfChooseDate(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onGridShelfOpenDatePicker(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onInAppPurchase(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onIssueNotAuthorized(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onIssueOpen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onIssueSelectedByUser(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onNewsTickerAdOpenLink(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOpenSubissueDialog(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onOpenWebsite(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPageOpenAddonWeblink(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPageOpenAdPopover(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPreferencesSendFeedback(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    /**
     * onPresentArticle and onPresentPDFPage are separate from their Timed counterparts further
     * down. With the defaults, both kinds reach onStatsEvent, and only the statsEvent field of the
     * data tells them apart.
     */
    fun onPresentArticle(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPresentPDFPage(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPresentNewsTickerChannel(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPresentNewsTickerItem(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPushReceivedBGDownload(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPushUserClickedFGDownload(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPushUserClickedOnLivecontentNotification(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPushUserClickedOnNewsNotification(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPushUserClickedOnMessageNotification(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onPushUserClickedOnWebLinkNotification(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onReceivedPushNotification(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onRegionChange(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onSearchPerformSearchArchive(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onSearchPerformSearchIssue(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onSearchPerformSearchLocal(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onUserLogin(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onUserLogout(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    /**
     * The five Timed callbacks behave like the rest. No time is measured or added here, so any
     * duration has to come in with the StatsEventData. StatsEventFilter's getTimedPresentEvents
     * defaults to the full supported set, not to these five alone.
     */
    fun onTimedPresentArticle(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onTimedPresentPDFPage(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onTimedPresentArticleInPDF(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onTimedAudioPlayerTTSArticle(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onTimedAudioPlayerPodcast(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    /**
     * Each begin or end event is forwarded on its own. Nothing in these defaults pairs a Begins
     * event with its matching Ends event, so working out a download's duration or outcome is up to
     * onStatsEvent or an override.
     */
    fun onIssueDownloadBegins(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onIssueDownloadEnds(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onIssueBackgroundDownloadBegins(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onIssueBackgroundDownloadEnds(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    /**
     * The remote-logging and network-status callbacks are the last entries, matching the tail of
     * StatsEventFilter's default list. They forward to onStatsEvent in the same way and do not
     * switch any logging on or off themselves.
     */
    fun onActivateRemoteLogging(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onChangeNetworkStatus(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    fun onDeactivateRemoteLogging(statsEventData: StatsEventData) = onStatsEvent(statsEventData)

    // Logs that an event was let through the filter but the listener has no handling for it.
    @VisibleForTesting
    fun logNotImplemented(statsEventData: StatsEventData) {
        // javaClass here is the runtime class of the implementing object, not of this interface,
        // so the message names the concrete listener. The event is written through the statsEvent
        // string template. The method only logs, and it is not called by any of the default
        // callbacks in this interface.
        Logger.logMessage("Stats -> StatsEvent ${statsEventData.statsEvent} in filteredList of ${javaClass.simpleName} but method not implemented")
    }
}
