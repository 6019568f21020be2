package app.stats

/**
 * Implementations override eventTypes to choose which stats events they take part in. The default
 * lists, in the same order, every StatsEvent2 entry that has a callback in StatsEventListener, so
 * an implementation that keeps the default gets all of them. The getter has no backing field, so
 * setOf is called again on every access; callers reading it often may want to keep their own
 * copy. When a StatsEvent2 entry is added, it must also be listed here, or every implementation
 * relying on the default leaves it out.
 */
interface StatsEventFilter {
    // By default all stats events are included.
    val eventTypes: Set<StatsEvent2>
        get() = setOf(
            StatsEvent2.AboCodeScreen, StatsEvent2.AccessibilityRessortOverview,
            StatsEvent2.AccessibilityShelf, StatsEvent2.ArticleViewer, StatsEvent2.AudioPlayerPodcast,
            StatsEvent2.AudioPlayerTTS, StatsEvent2.AuthenticationView, StatsEvent2.Bookmarks,
            StatsEvent2.DashBoard, StatsEvent2.EPaperViewer, StatsEvent2.Gridshelf, StatsEvent2.LiveContent,
            StatsEvent2.Multishelf, StatsEvent2.MyIssues, StatsEvent2.NewsTicker,
            StatsEvent2.OnboardingAboCodeScreen, StatsEvent2.OnboardingLoginScreen,
            StatsEvent2.OnboardingPrivacyScreen, StatsEvent2.OnboardingRegionSelect,
            StatsEvent2.OnboardingVersionInfo, StatsEvent2.OnboardingWelcome, StatsEvent2.Preferences,
            StatsEvent2.RegionSelect, StatsEvent2.Search, StatsEvent2.SearchInIssue, StatsEvent2.StartScreen,
            StatsEvent2.AboCodeRedeem, StatsEvent2.ArticleAddBookmark, StatsEvent2.ArticleDeleteBookmark,
            StatsEvent2.ArticleOpenAddonSlideshow, StatsEvent2.ArticleOpenAddonVideo,
            StatsEvent2.ArticleOpenAddonWeblink, StatsEvent2.ArticleOpenLinkExternal,
            StatsEvent2.ArticleOpenLinkInternal, StatsEvent2.ArticlePrint, StatsEvent2.ArticleShareFB,
            StatsEvent2.ArticleShareMail, StatsEvent2.ArticleShareOther, StatsEvent2.ArticleShareTwitter,
            StatsEvent2.ArticleViewerOpenTableOfContents, StatsEvent2.AuthentificationViewPerformURLAction,
            StatsEvent2.CustomEventFromWebView, StatsEvent2.DashboardActionWidgetPerformURLAction,
            StatsEvent2.DashboardIssueWidgetOpenItem, StatsEvent2.DashboardIssueWidgetShowAll,
            StatsEvent2.DashboardRSSWidgetOpenItem, StatsEvent2.DashboardRssWidgetPerformURLAction,
            StatsEvent2.DashboardWebWidgetPerformURLAction, StatsEvent2.DashboardTopArticleWidgetOpenItem,
            StatsEvent2.DashboardVideocastWidgetOpenItem, StatsEvent2.DashboardWidgetOpenLink,
            StatsEvent2.DashboardWidgetOpenPodcast, StatsEvent2.DeeplinkUserClickedOnIssueDeeplink,
            StatsEvent2.DeeplinkUserClickedOnVoucherDeeplink, StatsEvent2.EPaperViewerOpenPageNavigation,
            StatsEvent2.GridShelfChooseDate, StatsEvent2.GridShelfOpenDatePicker, StatsEvent2.InAppPurchase,
            StatsEvent2.IssueNotAuthorized, StatsEvent2.IssueOpen, StatsEvent2.IssueSelectedByUser,
            StatsEvent2.NewsTickerAdOpenLink, StatsEvent2.OpenSubissueDialog, StatsEvent2.OpenWebsite,
            StatsEvent2.PageOpenAddonWeblink, StatsEvent2.PageOpenAdPopover, StatsEvent2.PreferencesSendFeedback,
            StatsEvent2.PresentArticle, StatsEvent2.PresentPDFPage, StatsEvent2.PresentNewsTickerChannel,
            StatsEvent2.PresentNewsTickerItem, StatsEvent2.PushReceivedBGDownload,
            StatsEvent2.PushUserClickedFGDownload, StatsEvent2.PushUserClickedOnLivecontentNotification,
            StatsEvent2.PushUserClickedOnNewsNotification, StatsEvent2.PushUserClickedOnMessageNotification,
            StatsEvent2.PushUserClickedOnWebLinkNotification, StatsEvent2.ReceivedPushNotification,
            StatsEvent2.RegionChange, StatsEvent2.SearchPerformSearchArchive, StatsEvent2.SearchPerformSearchIssue,
            StatsEvent2.SearchPerformSearchLocal, StatsEvent2.UserLogin, StatsEvent2.UserLogout,
            StatsEvent2.TimedPresentArticle, StatsEvent2.TimedPresentPDFPage, StatsEvent2.TimedPresentArticleInPDF,
            StatsEvent2.TimedAudioPlayerTTSArticle, StatsEvent2.TimedAudioPlayerPodcast,
            StatsEvent2.IssueDownloadBegins, StatsEvent2.IssueDownloadEnds,
            StatsEvent2.IssueBackgroundDownloadBegins, StatsEvent2.IssueBackgroundDownloadEnds,
            StatsEvent2.ActivateRemoteLogging, StatsEvent2.ChangeNetworkStatus,
            StatsEvent2.DeactivateRemoteLogging
        )

    /*
     * The narrower filters of the implementations. Each defaults to the one before it, so the
     * set a tracker takes part in is getTimedPresentEvents(), whichever link it overrides.
     */
    fun allEventTypes(): Set<StatsEvent2> = eventTypes

    fun trackedEvents(): Set<StatsEvent2> = allEventTypes()

    val supportedEvents: Set<StatsEvent2>
        get() = trackedEvents()

    fun getTimedPresentEvents(): Set<StatsEvent2> = supportedEvents
}
