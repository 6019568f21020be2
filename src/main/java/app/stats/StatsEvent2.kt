/*
 * Enumerates the statistics event kinds as plain constants with no properties or methods, in
 * blocks split by blank lines: views, onboarding views, user actions and notifications, timed and
 * download begin/end events, then logging and network events. Kotlin assigns ordinals in
 * declaration order, so inserting or reordering a constant shifts the ordinal of every later one
 * and changes the order of values(), while name stays tied to the identifier text.
 */
package app.stats

enum class StatsEvent2 {
    AboCodeScreen,
    AccessibilityRessortOverview,
    AccessibilityShelf,
    ArticleViewer,
    AudioPlayerPodcast,
    AudioPlayerTTS,
    AuthenticationView,
    Bookmarks,
    DashBoard,
    EPaperViewer,
    Gridshelf,
    LiveContent,
    Multishelf,
    MyIssues,
    NewsTicker,

    /**
     * Onboarding variants are separate constants from AboCodeScreen and RegionSelect, so the
     * onboarding case is told apart by the constant alone.
     */
    OnboardingAboCodeScreen,
    OnboardingLoginScreen,
    OnboardingPrivacyScreen,
    OnboardingRegionSelect,
    OnboardingVersionInfo,
    OnboardingWelcome,

    Preferences,
    RegionSelect,
    Search,
    SearchInIssue,
    StartScreen,

    AboCodeRedeem,
    ArticleAddBookmark,
    ArticleDeleteBookmark,
    ArticleOpenAddonSlideshow,
    ArticleOpenAddonVideo,
    ArticleOpenAddonWeblink,
    ArticleOpenLinkExternal,
    ArticleOpenLinkInternal,
    ArticlePrint,
    ArticleShareFB,
    ArticleShareMail,
    ArticleShareOther,
    ArticleShareTwitter,
    ArticleViewerOpenTableOfContents,
    AuthentificationViewPerformURLAction,
    CustomEventFromWebView,
    DashboardActionWidgetPerformURLAction,
    DashboardIssueWidgetOpenItem,
    DashboardIssueWidgetShowAll,
    DashboardRSSWidgetOpenItem,
    DashboardRssWidgetPerformURLAction,
    DashboardTopArticleWidgetOpenItem,
    DashboardVideocastWidgetOpenItem,
    DashboardWebWidgetPerformURLAction,
    DashboardWidgetOpenLink,
    DashboardWidgetOpenPodcast,
    DeeplinkUserClickedOnIssueDeeplink,
    DeeplinkUserClickedOnVoucherDeeplink,
    EPaperViewerOpenPageNavigation,
    GridShelfChooseDate,
    GridShelfOpenDatePicker,
    InAppPurchase,
    IssueNotAuthorized,
    IssueOpen,
    IssueSelectedByUser,
    NewsTickerAdOpenLink,
    OpenSubissueDialog,
    OpenWebsite,
    PageOpenAddonWeblink,
    PageOpenAdPopover,
    PreferencesSendFeedback,
    PresentArticle,
    PresentPDFPage,
    PresentNewsTickerChannel,
    PresentNewsTickerItem,
    PushReceivedBGDownload,
    PushUserClickedFGDownload,
    PushUserClickedOnLivecontentNotification,
    PushUserClickedOnNewsNotification,
    PushUserClickedOnMessageNotification,
    PushUserClickedOnWebLinkNotification,
    ReceivedPushNotification,
    RegionChange,
    SearchPerformSearchArchive,
    SearchPerformSearchIssue,
    SearchPerformSearchLocal,
    UserLogin,
    UserLogout,

    /**
     * Download events come as Begins/Ends pairs, and background downloads have their own pair
     * rather than a flag on the foreground one.
     */
    TimedPresentArticle,
    TimedPresentArticleInPDF,
    TimedPresentPDFPage,
    TimedAudioPlayerTTSArticle,
    TimedAudioPlayerPodcast,
    IssueDownloadBegins,
    IssueDownloadEnds,
    IssueBackgroundDownloadBegins,
    IssueBackgroundDownloadEnds,

    // Logging
    ActivateRemoteLogging,
    DeactivateRemoteLogging,

    // Network events
    ChangeNetworkStatus;

}
