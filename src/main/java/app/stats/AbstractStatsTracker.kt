package app.stats

import app.stats.factory.StatType
import logging.Logger

/**
 * The base of every statistics tracker StatsManager holds. StatsManager asks [isEnabled], hands
 * each resolved event to [track], and passes on user properties, pause and resume. [track] lets
 * an event through when the tracker's filter (StatsEventFilter) names it, and calls the
 * StatsEventListener callback of its type. Trackers override the callbacks they handle, or the
 * hooks below that the callbacks lead to (handleXxx for page and action events, the log*2 methods
 * for the timed events); whatever no tracker handles ends in [onStatsEvent], which logs it.
 */
abstract class AbstractStatsTracker : StatsEventFilter, StatsEventListener {

    /** Which framework this tracker sends to; the trackers name it differently. */
    open val statsSource: StatType? get() = null
    open val serviceType: StatType? get() = statsSource
    open val server: StatType? get() = serviceType

    open val tracker: AbstractStatsTracker get() = this

    /** Returns the tracker ready to send, or null when its framework is not active. */
    open fun initialize(): AbstractStatsTracker? = this

    open fun isAlwaysEnabled(): Boolean = false
    open fun isAnalyticsAllowed(): Boolean = isAlwaysEnabled()
    open fun isTrackingEnabled(): Boolean = isAnalyticsAllowed()

    val isEnabled: Boolean
        get() = isTrackingEnabled()

    open fun setUserProperty(userPropertyKey: String, userPropertyValue: String) {}

    open fun onAppBackground2() {}
    open fun onAppForeground2() {}

    fun pause() = onAppBackground2()
    fun resume() = onAppForeground2()

    override fun onStatsEvent(statsEventData: StatsEventData) = logNotImplemented(statsEventData)

    fun track(statsEventData: StatsEventData) {
        if (statsEventData.statsEvent !in getTimedPresentEvents()) {
            Logger.debug("Stats -> ${server?.name} -> ${statsEventData.statsEvent} not tracked")
            return
        }
        when (statsEventData.statsEvent) {
            StatsEvent2.AboCodeScreen -> onAboCodeScreen(statsEventData)
            StatsEvent2.AccessibilityRessortOverview -> onAccessibilityRessortOverview(statsEventData)
            StatsEvent2.AccessibilityShelf -> onAccessibilityShelf(statsEventData)
            StatsEvent2.ArticleViewer -> onArticleViewer(statsEventData)
            StatsEvent2.AudioPlayerPodcast -> onAudioPlayerPodcast(statsEventData)
            StatsEvent2.AudioPlayerTTS -> onAudioPlayerTTS(statsEventData)
            StatsEvent2.AuthenticationView -> onAuthenticationView(statsEventData)
            StatsEvent2.Bookmarks -> onBookmarks(statsEventData)
            StatsEvent2.DashBoard -> onDashBoard(statsEventData)
            StatsEvent2.EPaperViewer -> onEPaperViewer(statsEventData)
            StatsEvent2.Gridshelf -> onGridshelf(statsEventData)
            StatsEvent2.LiveContent -> onLiveContent(statsEventData)
            StatsEvent2.Multishelf -> onMultishelf(statsEventData)
            StatsEvent2.MyIssues -> onMyIssues(statsEventData)
            StatsEvent2.NewsTicker -> onNewsTicker(statsEventData)
            StatsEvent2.OnboardingAboCodeScreen -> onOnboardingAboCodeScreen(statsEventData)
            StatsEvent2.OnboardingLoginScreen -> onOnboardingLoginScreen(statsEventData)
            StatsEvent2.OnboardingPrivacyScreen -> onOnboardingPrivacyScreen(statsEventData)
            StatsEvent2.OnboardingRegionSelect -> onOnboardingRegionSelect(statsEventData)
            StatsEvent2.OnboardingVersionInfo -> onOnboardingVersionInfo(statsEventData)
            StatsEvent2.OnboardingWelcome -> onOnboardingWelcome(statsEventData)
            StatsEvent2.Preferences -> onPreferences(statsEventData)
            StatsEvent2.RegionSelect -> onRegionSelect(statsEventData)
            StatsEvent2.Search -> onSearch(statsEventData)
            StatsEvent2.SearchInIssue -> onSearchInIssue(statsEventData)
            StatsEvent2.StartScreen -> onStartScreen(statsEventData)
            StatsEvent2.AboCodeRedeem -> onAboCodeRedeem(statsEventData)
            StatsEvent2.ArticleAddBookmark -> onArticleAddBookmark(statsEventData)
            StatsEvent2.ArticleDeleteBookmark -> onArticleDeleteBookmark(statsEventData)
            StatsEvent2.ArticleOpenAddonSlideshow -> onArticleOpenAddonSlideshow(statsEventData)
            StatsEvent2.ArticleOpenAddonVideo -> onArticleOpenAddonVideo(statsEventData)
            StatsEvent2.ArticleOpenAddonWeblink -> onArticleOpenAddonWeblink(statsEventData)
            StatsEvent2.ArticleOpenLinkExternal -> onArticleOpenLinkExternal(statsEventData)
            StatsEvent2.ArticleOpenLinkInternal -> onArticleOpenLinkInternal(statsEventData)
            StatsEvent2.ArticlePrint -> onArticlePrint(statsEventData)
            StatsEvent2.ArticleShareFB -> onArticleShareFB(statsEventData)
            StatsEvent2.ArticleShareMail -> onArticleShareMail(statsEventData)
            StatsEvent2.ArticleShareOther -> onArticleShareOther(statsEventData)
            StatsEvent2.ArticleShareTwitter -> onArticleShareTwitter(statsEventData)
            StatsEvent2.ArticleViewerOpenTableOfContents -> onArticleViewerOpenTableOfContents(statsEventData)
            StatsEvent2.AuthentificationViewPerformURLAction -> onAuthentificationViewPerformURLAction(statsEventData)
            StatsEvent2.CustomEventFromWebView -> onCustomEventFromWebView(statsEventData)
            StatsEvent2.DashboardActionWidgetPerformURLAction -> onDashboardActionWidgetPerformURLAction(statsEventData)
            StatsEvent2.DashboardIssueWidgetOpenItem -> onDashboardIssueWidgetOpenItem(statsEventData)
            StatsEvent2.DashboardIssueWidgetShowAll -> onDashboardIssueWidgetShowAll(statsEventData)
            StatsEvent2.DashboardRSSWidgetOpenItem -> onDashboardRSSWidgetOpenItem(statsEventData)
            StatsEvent2.DashboardRssWidgetPerformURLAction -> onDashboardRssWidgetPerformURLAction(statsEventData)
            StatsEvent2.DashboardTopArticleWidgetOpenItem -> onDashboardTopArticleWidgetOpenItem(statsEventData)
            StatsEvent2.DashboardVideocastWidgetOpenItem -> onDashboardVideocastWidgetOpenItem(statsEventData)
            StatsEvent2.DashboardWebWidgetPerformURLAction -> onDashboardWebWidgetPerformURLAction(statsEventData)
            StatsEvent2.DashboardWidgetOpenLink -> onDashboardWidgetOpenLink(statsEventData)
            StatsEvent2.DashboardWidgetOpenPodcast -> onDashboardWidgetOpenPodcast(statsEventData)
            StatsEvent2.DeeplinkUserClickedOnIssueDeeplink -> onDeeplinkUserClickedOnIssueDeeplink(statsEventData)
            StatsEvent2.DeeplinkUserClickedOnVoucherDeeplink -> onDeeplinkUserClickedOnVoucherDeeplink(statsEventData)
            StatsEvent2.EPaperViewerOpenPageNavigation -> onEPaperViewerOpenPageNavigation(statsEventData)
            StatsEvent2.GridShelfChooseDate -> onGridShelfChooseDate(statsEventData)
            StatsEvent2.GridShelfOpenDatePicker -> onGridShelfOpenDatePicker(statsEventData)
            StatsEvent2.InAppPurchase -> onInAppPurchase(statsEventData)
            StatsEvent2.IssueNotAuthorized -> onIssueNotAuthorized(statsEventData)
            StatsEvent2.IssueOpen -> onIssueOpen(statsEventData)
            StatsEvent2.IssueSelectedByUser -> onIssueSelectedByUser(statsEventData)
            StatsEvent2.NewsTickerAdOpenLink -> onNewsTickerAdOpenLink(statsEventData)
            StatsEvent2.OpenSubissueDialog -> onOpenSubissueDialog(statsEventData)
            StatsEvent2.OpenWebsite -> onOpenWebsite(statsEventData)
            StatsEvent2.PageOpenAddonWeblink -> onPageOpenAddonWeblink(statsEventData)
            StatsEvent2.PageOpenAdPopover -> onPageOpenAdPopover(statsEventData)
            StatsEvent2.PreferencesSendFeedback -> onPreferencesSendFeedback(statsEventData)
            StatsEvent2.PresentArticle -> onPresentArticle(statsEventData)
            StatsEvent2.PresentPDFPage -> onPresentPDFPage(statsEventData)
            StatsEvent2.PresentNewsTickerChannel -> onPresentNewsTickerChannel(statsEventData)
            StatsEvent2.PresentNewsTickerItem -> onPresentNewsTickerItem(statsEventData)
            StatsEvent2.PushReceivedBGDownload -> onPushReceivedBGDownload(statsEventData)
            StatsEvent2.PushUserClickedFGDownload -> onPushUserClickedFGDownload(statsEventData)
            StatsEvent2.PushUserClickedOnLivecontentNotification -> onPushUserClickedOnLivecontentNotification(statsEventData)
            StatsEvent2.PushUserClickedOnNewsNotification -> onPushUserClickedOnNewsNotification(statsEventData)
            StatsEvent2.PushUserClickedOnMessageNotification -> onPushUserClickedOnMessageNotification(statsEventData)
            StatsEvent2.PushUserClickedOnWebLinkNotification -> onPushUserClickedOnWebLinkNotification(statsEventData)
            StatsEvent2.ReceivedPushNotification -> onReceivedPushNotification(statsEventData)
            StatsEvent2.RegionChange -> onRegionChange(statsEventData)
            StatsEvent2.SearchPerformSearchArchive -> onSearchPerformSearchArchive(statsEventData)
            StatsEvent2.SearchPerformSearchIssue -> onSearchPerformSearchIssue(statsEventData)
            StatsEvent2.SearchPerformSearchLocal -> onSearchPerformSearchLocal(statsEventData)
            StatsEvent2.UserLogin -> onUserLogin(statsEventData)
            StatsEvent2.UserLogout -> onUserLogout(statsEventData)
            StatsEvent2.TimedPresentArticle -> onTimedPresentArticle(statsEventData)
            StatsEvent2.TimedPresentArticleInPDF -> onTimedPresentArticleInPDF(statsEventData)
            StatsEvent2.TimedPresentPDFPage -> onTimedPresentPDFPage(statsEventData)
            StatsEvent2.TimedAudioPlayerTTSArticle -> onTimedAudioPlayerTTSArticle(statsEventData)
            StatsEvent2.TimedAudioPlayerPodcast -> onTimedAudioPlayerPodcast(statsEventData)
            StatsEvent2.IssueDownloadBegins -> onIssueDownloadBegins(statsEventData)
            StatsEvent2.IssueDownloadEnds -> onIssueDownloadEnds(statsEventData)
            StatsEvent2.IssueBackgroundDownloadBegins -> onIssueBackgroundDownloadBegins(statsEventData)
            StatsEvent2.IssueBackgroundDownloadEnds -> onIssueBackgroundDownloadEnds(statsEventData)
            StatsEvent2.ActivateRemoteLogging -> onActivateRemoteLogging(statsEventData)
            StatsEvent2.DeactivateRemoteLogging -> onDeactivateRemoteLogging(statsEventData)
            StatsEvent2.ChangeNetworkStatus -> onChangeNetworkStatus(statsEventData)
        }
    }

    override fun onTimedPresentPDFPage(statsEventData: StatsEventData) = logTimedPresentPDFPage2(statsEventData)
    override fun onTimedPresentArticle(statsEventData: StatsEventData) = logTimedPresentArticle2(statsEventData)
    override fun onTimedPresentArticleInPDF(statsEventData: StatsEventData) = logTimedPresentArticleInPDF2(statsEventData)
    open fun logTimedPresentPDFPage2(statsData: StatsEventData) = onStatsEvent(statsData)
    open fun logTimedPresentArticle2(statsData: StatsEventData) = onStatsEvent(statsData)
    open fun logTimedPresentArticleInPDF2(statsData: StatsEventData) = onStatsEvent(statsData)

    override fun onAuthenticationView(statsEventData: StatsEventData) = handleAuthenticationView(statsEventData)
    open fun handleAuthenticationView(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onBookmarks(statsEventData: StatsEventData) = handleBookmarks(statsEventData)
    open fun handleBookmarks(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onDashBoard(statsEventData: StatsEventData) = handleDashBoard(statsEventData)
    open fun handleDashBoard(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onGridshelf(statsEventData: StatsEventData) = handleGridshelf(statsEventData)
    open fun handleGridshelf(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onMultishelf(statsEventData: StatsEventData) = handleMultishelf(statsEventData)
    open fun handleMultishelf(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onMyIssues(statsEventData: StatsEventData) = handleMyIssues(statsEventData)
    open fun handleMyIssues(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onOnboardingLoginScreen(statsEventData: StatsEventData) = handleOnboardingLoginScreen(statsEventData)
    open fun handleOnboardingLoginScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onOnboardingPrivacyScreen(statsEventData: StatsEventData) = handleOnboardingPrivacyScreen(statsEventData)
    open fun handleOnboardingPrivacyScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onOnboardingRegionSelect(statsEventData: StatsEventData) = handleOnboardingRegionSelect(statsEventData)
    open fun handleOnboardingRegionSelect(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onOnboardingWelcome(statsEventData: StatsEventData) = handleOnboardingWelcome(statsEventData)
    open fun handleOnboardingWelcome(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onPreferences(statsEventData: StatsEventData) = handlePreferences(statsEventData)
    open fun handlePreferences(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onRegionSelect(statsEventData: StatsEventData) = handleRegionSelect(statsEventData)
    open fun handleRegionSelect(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onSearch(statsEventData: StatsEventData) = handleSearch(statsEventData)
    open fun handleSearch(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onSearchInIssue(statsEventData: StatsEventData) = handleSearchInIssue(statsEventData)
    open fun handleSearchInIssue(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onStartScreen(statsEventData: StatsEventData) = handleStartScreen(statsEventData)
    open fun handleStartScreen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onIssueOpen(statsEventData: StatsEventData) = handleIssueOpen(statsEventData)
    open fun handleIssueOpen(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onIssueDownloadEnds(statsEventData: StatsEventData) = handleIssueDownloadEnds(statsEventData)
    open fun handleIssueDownloadEnds(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onUserLogin(statsEventData: StatsEventData) = handleUserLogin(statsEventData)
    open fun handleUserLogin(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onPushUserClickedFGDownload(statsEventData: StatsEventData) = handlePushUserClickedFGDownload(statsEventData)
    open fun handlePushUserClickedFGDownload(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onUserLogout(statsEventData: StatsEventData) = handleUserLogout(statsEventData)
    open fun handleUserLogout(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
    override fun onPresentArticle(statsEventData: StatsEventData) = handlePresentArticle(statsEventData)
    open fun handlePresentArticle(statsEventData: StatsEventData) = onStatsEvent(statsEventData)
}
