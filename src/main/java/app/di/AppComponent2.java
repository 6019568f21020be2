/*
 * Builds the application's object graph in tiers and injects it into framework objects.
 * AppComponentImpl wires app-wide providers once, in initialize. subComponent then creates a
 * SubComponentImpl whose view-model providers read those app fields. That subcomponent creates
 * activity, fragment and dialog components, which add screen-level providers from their own
 * module. Inject methods call get on providers and pass the results to static injector setters.
 * DoubleCheck-wrapped providers keep one instance per component object, so app singletons are
 * shared by every subcomponent of one AppComponentImpl. Because the provider fields are raw,
 * wiring order and argument order are only checked at run time, through the casts.
 */
package app.di;


import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.ui.LocationActivity;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.abocode.AboCodeFragment;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.audio.AudioPodcastDetailsActivity;
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlayerFragment;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlaylistFragment;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlayerFragment;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlaylistFragment;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedWrapperFragment;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilityView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlayerFragment;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlaylistFragment;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSSettingsFragment;
import at.apa.pdfwlclient.ui.authentification.appauth.AppAuthFragment;
import at.apa.pdfwlclient.ui.authentification.nativeauth.LoginFragment;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthFragment;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity;
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity_MembersInjector;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment_MembersInjector;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityShelfFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewTopArticle;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewVideoCast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentFragment;
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentWebViewFragment;
import at.apa.pdfwlclient.ui.main.newsticker.NewsTickerFragment;
import at.apa.pdfwlclient.ui.main.newsticker.NewsTickerItemFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.main.submutationsdialog.SubmutationsDialog;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragment;
import at.apa.pdfwlclient.ui.onboarding.privacy.OnboardingPrivacyFragment;
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment;
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionFragment;
import at.apa.pdfwlclient.ui.onboarding.welcome.OnboardingWelcomeFragment;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.regions.RegionsFragment;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;

import accessibility.AccessibilityIssueActivity_MembersInjector;
import accessibility.AccessibilityIssuePresenter;
import accessibility.AccessibilityIssuePresenter_Factory;
import accessibility.AccessibilityShelfFragment_MembersInjector;
import accessibility.AccessibilityShelfPresenter;
import accessibility.AccessibilityShelfPresenter_Factory;
import app.actions.FirebaseStatsTracker_Factory;
import app.di2.ActivityModule;
import app.di2.HandlerFactory;
import app.di2.ScreenModelFactory;
import app.di2.ProfileServiceFactory;
import app.di2.ArticleUseCaseFactory;
import app.di2.ClientFactory;
import app.di2.ApiServiceFactory;
import app.di2.UserFactory;
import app.di2.ContextServiceFactory;
import app.di2.MaintenanceApiServiceFactory;
import app.di2.ServiceStoreFactory;
import app.di2.OAuth2TokenApiServiceFactory;
import app.di2.NetworkStatusFactory;
import app.di2.ContextRepoFactory;
import app.di2.NetworkClientFactory;
import app.di2.AppModule;
import app.di2.CrashReporterFactory;
import app.di2.DbBoundServicesFactory;
import app.di2.AppModule_ProvideArticleApiFactory;
import app.di2.FileStorageFactory;
import app.di2.ViewServiceFactory;
import app.di2.AppModule_ProvideConfigApiFactory;
import app.di2.LoggerFactory;
import app.di2.AppModule_ProvideContextFactory;
import app.di2.AppModule_ProvideDashboardApiFactory;
import app.di2.AppModule_ProvideDataManagerFactory;
import app.di2.AppModule_ProvideDatabaseFactory;
import app.di2.AppModule_ProvideIssueApiFactory;
import app.di2.AppModule_ProvideLiveContentApiFactory;
import app.di2.AppModule_ProvideLoginApiFactory;
import app.di2.AppModule_ProvideNetworkStatusFactory;
import app.di2.SearchServiceFactory;
import app.di2.AnalyticsFactory;
import app.di2.ContextComponentFactory;
import app.di2.AppModule_ProvidePrivacyApiFactory;
import app.di2.AppModule_ProvidePurchaseApiFactory;
import app.di2.SettingsFactory;
import app.di2.NotificationFactory;
import app.di2.DatabaseFactory;
import app.di2.AppModule_ProvideSearchApiFactory;
import app.di2.PreferencesFactory;
import app.di2.CacheServiceFactory;
import app.di2.AppModule_ProvideUserApiFactory;
import app.di2.AppModule_ProvideVersionApiFactory;
import app.di2.AppModule_ProvideVideoApiFactory;
import app.di2.AppModule_ProvideWidgetApiFactory;
import app.di2.WorkManagerFactory;
import androidx.work.WorkManager;
import app.di2.FragmentModule;
import app.di2.FragmentModule_ProvideFragmentFactory;
import app.di2.ModelModule_ProvideAccountHelperFactory;
import app.di2.ModelModule_ProvideCacheHelperFactory;
import app.di2.ModelModule_ProvideIssueHelperFactory;
import app.di2.ModelModule_ProvideLinkHandlerFactory;
import app.di2.ModelModule_ProvideNavigationHelperFactory;
import app.di2.ModelModule_ProvidePreferencesHelperFactory;
import app.di2.ViewModelModule;
import app.di2.ViewModelModule_ProvideConnectivityStateFactory;
import app.di2.ViewModelModule_ProvidePlaybackStateFactory;
import app.di2.ViewModelModule_ProvideScreenStateFactory;
import app.di2.ViewModelModule_ProvideSessionStateFactory;
import app.di2.ViewModelModule_ProvideUserStateFactory;
import at.apa.pdfwlclient.ui.authentification.appauth.AppAuthFragment_MembersInjector;
import at.apa.pdfwlclient.APAWlApp_MembersInjector;
import branding.ModelFactory;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity_MembersInjector;
import app.articlereader.ArticleReaderPresenter;
import app.articlereader.ArticleReaderPresenter_Factory;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlayerFragment_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlaylistFragment_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlayerFragment_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlaylistFragment_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilityView_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlayerFragment_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlaylistFragment_MembersInjector;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSSettingsFragment_MembersInjector;
import at.apa.pdfwlclient.ui.BaseActivity_MembersInjector;
import at.apa.pdfwlclient.ui.BaseFragment_MembersInjector;
import at.apa.pdfwlclient.ui.LocationActivity_MembersInjector;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment_MembersInjector;
import app.bookmarks.BookmarksPresenter;
import app.bookmarks.BookmarksPresenter_Factory;
import app.stats2.MpsStatsTracker_Factory;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment_MembersInjector;
import app.dashboard.DashboardPresenter;
import app.dashboard.DashboardPresenter_Factory;
import app.manager.DataManager;
import app.manager.DatabaseHelper;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity_MembersInjector;
import app.debuginfo.DebugInfoScreenPresenter;
import app.debuginfo.DebugInfoScreenPresenter_Factory;
import app.issue.open.IssueOpenNavigator;
import app.issue.open.DownloadManager;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment_MembersInjector;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver_MembersInjector;
import at.apa.pdfwlclient.ui.gridshelf.DatePickerBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.DatePickerBottomSheetFragment_MembersInjector;
import at.apa.pdfwlclient.ui.main.multishelf.MultiShelfFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultiShelfFragment_MembersInjector;
import multishelf.MultiShelfAdapter;
import multishelf.MultiShelfAdapter_Factory;
import multishelf.MultiShelfViewModel;
import multishelf.MultiShelfViewModel_Factory;
import app.config.LoginHelper;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity_MembersInjector;
import app.podcast.InAppWebViewPresenter;
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentFragment_MembersInjector;
import app.livecontent.LiveContentPresenter;
import app.livecontent.LiveContentPresenter_Factory;
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentWebViewFragment_MembersInjector;
import app.livecontent.LiveContentWebViewHolderPresenter;
import app.livecontent.LiveContentWebViewHolderPresenter_Factory;
import at.apa.pdfwlclient.ui.main.MainActivity_MembersInjector;
import app.reader.MainBasePresenter;
import app.reader.MainBasePresenter_Factory;
import at.apa.pdfwlclient.ui.main.MainFragment_MembersInjector;
import app.reader.MainPresenter;
import app.reader.MainPresenter_Factory;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService_MembersInjector;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment_MembersInjector;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter_Factory;
import at.apa.pdfwlclient.ui.authentification.nativeauth.LoginFragment_MembersInjector;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthFragment_MembersInjector;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthPresenter;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthPresenter_Factory;
import at.apa.pdfwlclient.ui.main.newsticker.NewsTickerFragment_MembersInjector;
import at.apa.pdfwlclient.ui.main.newsticker.NewsTickerItemFragment_MembersInjector;
import app.newsticker.NewsTickerItemPresenter;
import app.newsticker.NewsTickerItemPresenter_Factory;
import app.newsticker.NewsTickerPresenter;
import app.newsticker.NewsTickerPresenter_Factory;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity_MembersInjector;
import onboarding.OnboardingLoginPresenter;
import onboarding.OnboardingLoginPresenter_Factory;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragment_MembersInjector;
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment_MembersInjector;
import app.analytics.CxenseAnalytics_Factory;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity_MembersInjector;
import pdfreader.PDFReaderPresenter;
import pdfreader.PDFReaderPresenter_Factory;
import at.apa.pdfwlclient.ui.regions.RegionsFragment_MembersInjector;
import region.RegionsFragmentPresenter;
import region.RegionsFragmentPresenter_Factory;
import at.apa.pdfwlclient.ui.search.SearchActivity_MembersInjector;
import app.search.SearchPresenter;
import app.search.SearchPresenter_Factory;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment_MembersInjector;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity_MembersInjector;
import at.apa.pdfwlclient.ui.slideshow.SlideshowPresenter;
import at.apa.pdfwlclient.ui.slideshow.SlideshowPresenter_Factory;
import at.apa.pdfwlclient.ui.splash.SplashActivity_MembersInjector;
import splash.SplashPresenter;
import splash.SplashPresenter_Factory;
import event.RxConnectionBus;
import event.RxAudioPlayerBus;
import event.RxMaintenanceBus;
import event.RxStringMessageBus;
import app.stats3.WorkManagerStatsListener_Factory;
import at.apa.pdfwlclient.ui.main.submutationsdialog.SubmutationsDialog_MembersInjector;
import app.network.BookmarkSyncHelper;
import app.stats.factory.StatsFactory_Factory;
import app.stats.StatsManager;
import app.stats.StatsManager_Factory;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment_MembersInjector;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.ViewUtil;
import app.util.UrlHelper;
import connectivity.NetworkHelper;
import app.util.FirebaseUtil;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker_MembersInjector;
import app.util.DateUtil;
import accessibility.AccessibilityIssuePresenter;
import accessibility.AccessibilityShelfPresenter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.ActionWidgetInjector;
import app.di2.AppModule_ProvideAccessibilityHelperFactory;
import app.di2.AppModule_ProvideAudioPlayerFactory;
import app.di2.AppModule_ProvideOkHttpSingleDownloaderFactory;
import app.di2.AppModule_ProvidePlayerManagerFactory;
import app.di2.AppModule_ProvideSubscriptionHelperFactory;
import at.apa.pdfwlclient.ui.articlereader.ArticleReader;
import app.articlereader.ArticleReaderPresenter;
import app.sync.ArticleSyncManager;
import audio.AudioPlayer;
import audio.AudioPlayerHelper;
import audio.AudioPlayer_Factory;
import app.adapter.AudioPodcastPlaylistInjector;
import app.adapter.AudioTTSPlaylistInjector;
import app.manager.AuthViewManager;
import billing.BillingManager;
import billing.BillingManager_Factory;
import app.bookmarks.BookmarksPresenter;
import app.dashboard.DashboardPresenter;
import app.network.DownloadHelper;
import app.util.ImageUtil;
import garraro.IssueDownloadManager;
import garraro.IssueDownloadManager_Factory;
import app.issues.IssueItemAdapterFactory;
import app.issue.open.IssueOpenManager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesListInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesPagerInjector;
import app.listener.LatestIssuesListener;
import app.livecontent.LiveContentPresenter;
import app.livecontent.LiveContentWebViewHolderPresenter;
import app.reader.MainBasePresenter;
import app.reader.MainPresenter;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthPresenter;
import app.di2.NetworkServiceFactory;
import app.newsticker.NewsTickerItemPresenter;
import app.newsticker.NewsTickerPresenter;
import notification.NotificationUtil;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.OfflineActionWidgetInjector;
import onboarding.OnboardingLoginPresenter;
import pdfreader.PDFReaderPresenter;
import paidcontent.PaidContentManager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.PodcastWidgetInjector;
import app.di2.PresenterFactory2;
import app.di2.ProgressServiceFactory;
import region.RegionsFragmentPresenter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.RssFeedWidgetInjector;
import app.search.SearchPresenter;
import at.apa.pdfwlclient.ui.slideshow.SlideshowPresenter;
import app.di2.SyncManagerFactory;
import at.apa.pdfwlclient.audio.tts.TTSPlayer;
import at.apa.pdfwlclient.audio.tts.TTSPlayer_Factory;
import app.di2.ThreeInputFactory;
import app.di2.TokenManagerFactory;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.TopArticleWidgetInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.VideoCastWidgetInjector;
import app.di2.ViewModelFactory2;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WebViewWidgetInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewInjector;
import app.di2.ActivityFactory;
import app.di2.ActivityFactory2;
import app.di2.ActivityPresenterFactory;
import app.di2.ArticleReaderFactory;
import app.di2.ArticleViewFactory;
import app.di2.ContextFactory;
import app.di2.DialogFragmentModule;
import app.di2.FragmentActivityFactory;
import app.di2.FragmentFactory;
import app.issues.IssueItemAdapterFactory_Factory;
import app.di2.NavigatorFactory;
import app.di2.PresenterFactory;
import util.UtilService;
import app.di2.ImageLoaderFactory;
import app.di2.CacheFactory;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesActionModeCallback;
import at.apa.pdfwlclient.ui.abocode.AboCodeFragment_MembersInjector;
import app.bookmarks.ContentState;
import at.apa.pdfwlclient.ui.onboarding.privacy.OnboardingPrivacyFragment_MembersInjector;
import app.bookmarks.ViewHelper;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dependency graph of the application: app-wide singletons plus the nested
 * components for activities, fragments and dialogs.
 */
public abstract class AppComponent2 {
    /**
     * Returns a new builder on each call. Builders share no state, so two builders produce two
     * separate AppComponentImpl graphs. Each graph has its own DoubleCheck caches, so there would
     * be, for example, two distinct dataManager instances and two distinct trackingManager
     * instances, one per graph.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Collects the three modules the root component is built from. Only appModule has a setter.
     * build creates modelModule and viewModelModule with their no-argument constructors, so a
     * caller cannot substitute either of them through this builder.
     */
    public static final class AppComponentBuilder {
        /**
         * Required module. It is declared as app.di2.AppComponent despite its name. initialize
         * passes it to the context, database, API, work manager, storage and several other
         * factories. build stops at checkBuilderRequirement while this field is still null.
         */
        private app.di2.AppComponent appModule;
        /**
         * Declared as AppModule but named modelModule. initialize passes it to the ModelModule_*
         * factories and to many others, such as NetworkClientFactory and TokenManagerFactory. It
         * stays null until build assigns a default.
         */
        private AppModule modelModule;
        /**
         * Goes only to the five ViewModelModule state factories in initialize: screen,
         * connectivity, user, session and playback state. It stays null until build assigns a
         * default, the same way modelModule does.
         */
        private ViewModelModule viewModelModule;

        /**
         * Private, so builder() is the only way to get an instance. Each instance starts with all
         * three module fields null.
         */
        private AppComponentBuilder() {}

        /**
         * Stores what Preconditions.checkNotNull returns for the given module. A second call replaces the first
         * module, and there is no way to reset the field once it is set.
         */
        public AppComponentBuilder appModule(app.di2.AppComponent module) {
            // Preconditions.checkNotNull throws NullPointerException for a null module before the
            // assignment runs. A rejected call therefore leaves any module stored by an earlier
            // call in place.
            appModule = (app.di2.AppComponent) Preconditions.checkNotNull(module);
            // Returns the builder itself, so calls chain, as in
            // builder().appModule(module).build().
            return this;
        }

        /**
         * Builds a new AppComponentImpl on every call. appModule must have been set through
         * appModule() first; unlike the other two modules it gets no default. If build is called a
         * second time on the same builder, the AppModule and ViewModelModule created the first
         * time are reused, because the null checks below only fill empty fields. A fresh
         * AppComponentImpl still runs initialize again, though.
         */
        public AppComponent build() {
            // This runs before the defaults below and before the component is constructed, so
            // whatever Preconditions.checkBuilderRequirement does with a missing appModule happens before any dependency field
            // exists.
            Preconditions.checkBuilderRequirement(appModule, app.di2.AppComponent.class);
            // The default made here is stored in the builder field, not only passed on. That is
            // why a second build on the same builder reuses this AppModule object instead of
            // creating another one.
            if (modelModule == null) {
                modelModule = new AppModule();
            }
            // Same pattern as modelModule: the check only fills an empty field. The
            // ViewModelModule created here feeds the state factories of every component this
            // builder produces afterwards.
            if (viewModelModule == null) {
                viewModelModule = new ViewModelModule();
            }
            // The constructor calls initialize straight away. When build returns, the provider
            // fields wired there are assigned, but DoubleCheck-wrapped providers still hold no
            // object; each creates its instance on its first get. Two builds give two components
            // that share the three module objects but not any cached instances.
            return new AppComponentImpl(appModule, modelModule, viewModelModule);
        }
    }

    /**
     * Root component. It holds one raw Provider per app-wide dependency. Each DoubleCheck-wrapped
     * provider yields a single instance per AppComponentImpl, and every SubComponentImpl created
     * through subComponent reads these same fields. Its own inject methods serve the application
     * object, the messaging service, the sharing receiver and five workers.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * Stored as a bare factory rather than a DoubleCheck wrapper, so each get calls
         * AppModule_ProvideContextFactory's get with no cache in front. Dozens of other factories
         * receive this provider itself, not a context value.
         */
        private Provider context;
        /**
         * Its only reader is repository. No other factory or injection site takes the database
         * directly, so any access to it passes through repository and then dataManager.
         */
        private Provider database;
        /**
         * The most widely shared provider. Injection sites cast its value to PreferencesHelper,
         * and the same cached instance reaches the application, activities, fragments, widgets and
         * many helpers. Some setters give it other names, for example injectEventSource in the
         * podcast and RSS widgets and injectSecondaryHelper in DebugInfoScreenActivity.
         */
        private Provider preferencesHelper;
        /**
         * Built by ContextServiceFactory. Injection sites cast its value to AppConfig, including
         * setters named injectAssetHelper in LoginFragment and NativeAuthFragment. Because it is
         * DoubleCheck-wrapped, all those sites share one config object.
         */
        private Provider configHelper;
        /**
         * Reaches the rest of the graph only through dataManager, its single consumer.
         */
        private Provider repository;
        /**
         * Built by ClientFactory.create(appModule), the same factory call used for cookieStore.
         * The two fields wrap separate DoubleCheck caches, so they hold two instances rather than
         * one shared object.
         */
        private Provider downloadCache;
        /**
         * First of the 24 API providers. Each one takes only appModule and context, so they can be
         * reordered among themselves. They must all stay above apiManager, which receives every
         * one of them as an argument.
         */
        private Provider issueApi;
        private Provider catalogApi;
        /**
         * Goes into apiManager and, directly, into the search view model in SubComponentImpl. That
         * view model therefore reaches this API object both through apiManager and without it.
         */
        private Provider searchApi;
        private Provider regionApi;
        /**
         * Passed to apiManager and, separately, to both the search and the article reader view
         * models. All three share the one cached instance.
         */
        private Provider articleApi;
        /**
         * Besides apiManager, the article reader view model receives this provider directly.
         */
        private Provider contentApi;
        private Provider userApi;
        /**
         * Besides apiManager, the article reader view model receives this provider directly, next
         * to articleApi and contentApi.
         */
        private Provider bookmarkApi;
        private Provider podcastApi;
        private Provider newsTickerApi;
        private Provider liveContentApi;
        private Provider dashboardApi;
        private Provider configApi;
        private Provider loginApi;
        private Provider aboCodeApi;
        private Provider statsApi;
        private Provider pushApi;
        private Provider videoApi;
        private Provider rssFeedApi;
        private Provider widgetApi;
        private Provider privacyApi;
        private Provider versionApi;
        private Provider subscriptionApi;
        private Provider purchaseApi;
        /**
         * Aggregates the 24 API providers. networkHelper, webRequestHelper, linkHandler,
         * dataManager, issueImageLoader and podcastPlayerManager take it as a provider. The
         * application receives its value cast to DatabaseHelper.
         */
        private Provider apiManager;
        private Provider downloadClient;
        /**
         * Injection sites cast its value to DateUtil, whatever the setter is called. Examples are
         * injectSessionHelper in LoginFragment, injectDateUtil in the playlist fragments and
         * injectSource in the top article widget. A factory result of any other type would fail at
         * the cast.
         */
        private Provider networkHelper;
        /**
         * Cast to DeviceHelper at injection sites. Some setters use other names, such as
         * injectSettingsRepository in AudioTTSSettingsFragment and injectMDeviceHelper in
         * DebugInfoScreenActivity. It also feeds dataManager, issueHelper, themeHelper and both
         * issue item factories.
         */
        private Provider deviceHelper;
        /**
         * Consumed by dataManager, the splash view model and the onboarding login view model, and
         * by nothing else in this class.
         */
        private Provider networkStatus;
        /**
         * Cast to RxMaintenanceBus. The same cached object goes to linkHandler and to each
         * injection through BaseFragment_MembersInjector or BaseActivity_MembersInjector, so all
         * of them see the same bus instance.
         */
        private Provider screenState;
        /**
         * Its only consumer is webRequestHelper. It is separate from downloadCache even though
         * both come from ClientFactory.
         */
        private Provider cookieStore;
        private Provider webRequestHelper;
        /**
         * The application receives it wrapped in DoubleCheck.lazy, so injecting the application
         * does not force linkHandler, webRequestHelper and their inputs to be built. Other code
         * takes it as a provider: dataManager is one consumer.
         */
        private Provider linkHandler;
        /**
         * Cast to androidx WorkManager when injected into the messaging service. It also feeds
         * dataManager, trackingManager, statsEventTracker and consentTracker, so all of them share
         * one WorkManager object per component.
         */
        private Provider workManager;
        /**
         * Feeds only issueStorage, which in turn feeds only dataManager. The chain is storageRoot,
         * then issueStorage, then dataManager.
         */
        private Provider storageRoot;
        private Provider issueStorage;
        /**
         * The central data provider. Injection sites cast it to DataManager, and most view models,
         * workers and helpers take it. Because it is cached, the workers, the messaging service
         * and each screen share one instance.
         */
        private Provider dataManager;
        /**
         * Wrapped in DoubleCheck, so trackers receives a caching provider for this tracker, while
         * the three bare trackers below reach it as plain factories.
         */
        private Provider analyticsTracker;
        /**
         * A bare factory: each get calls CxenseAnalytics_Factory's get with no DoubleCheck cache
         * in front.
         */
        private Provider pageTracker;
        private Provider statsEventTracker;
        private Provider consentTracker;
        private Provider audienceTracker;
        private Provider reachTracker;
        private Provider crashTracker;
        private Provider serverTracker;
        /**
         * Its only reader is trackingManager, which is the sole route from the individual trackers
         * to the rest of the graph.
         */
        private Provider trackers;
        /**
         * Cast to StatsManager at injection sites. Some setters name it differently, for example
         * injectQueue in the podcast and RSS widgets. It is also an input to accountHelper,
         * issueOpener, issueDownloader, navigationHelper, issueLoader, articleWebViewHelper and
         * several view models.
         */
        private Provider trackingManager;
        /**
         * Built from context alone by BillingManager_Factory. The application, NativeAuthFragment
         * and PreferenceFragment receive it as BillingManager and share the one cached instance.
         */
        private Provider authManager;
        /**
         * Cast to RxConnectionBus. One cached bus reaches the application, base fragments, base
         * activities and every widget through WidgetViewInjector. appStartManager takes it as a
         * provider.
         */
        private Provider connectivityState;
        /**
         * Cast to NetworkHelper when injected into the application. The only other consumer is
         * issueDownloader, which takes it as a provider.
         */
        private Provider appStartManager;
        /**
         * Cast to BookmarkSyncHelper in BookmarksFragment and SplashActivity. It is also an input
         * to accountHelper, and it is built before accountHelper for that reason.
         */
        private Provider syncManager;
        /**
         * Cast to RxStringMessageBus. It is shared by the application, base activities and
         * BookmarksFragment. Several view models and both issue item factories take it as a
         * provider.
         */
        private Provider userState;
        /**
         * Cast to LoginHelper at injection sites, including setters named injectCredentialHelper
         * and injectLoginHelper. It is an input to themeHelper, issueDownloader, navigationHelper,
         * issueLoader and widgetDataProvider.
         */
        private Provider accountHelper;
        /**
         * Cast to FileUtil at injection sites. offlineManager, readerManager,
         * podcastPlaylistManager, issueDownloader, issueLoader and several view models take it as
         * a provider.
         */
        private Provider fileHelper;
        /**
         * Its only consumer is issueHelper.
         */
        private Provider cacheHelper;
        /**
         * Its only consumer is readerManager.
         */
        private Provider issueHelper;
        /**
         * A session bus shared by readerManager, the PDF and article reader view models, and the
         * issue item factories of fragment and dialog components. All of them hold the same cached
         * instance.
         */
        private Provider sessionState;
        /**
         * Cast to IssueDownloadManager for the application and PDFReaderActivity. It is also an
         * input to issueOpener and to both issue item factories.
         */
        private Provider readerManager;
        /**
         * Cast to FirebaseUtil in the application, PDFReaderActivity and SplashActivity.
         */
        private Provider themeHelper;
        /**
         * Cast to NotificationUtil in the messaging service. It is also an input to
         * issueDownloader.
         */
        private Provider notificationHelper;
        /**
         * Its only consumer is issueDownloader.
         */
        private Provider issueOpener;
        /**
         * Its only consumer is issueDownloader, just like issueOpener.
         */
        private Provider storageHelper;
        /**
         * Cast to AudioPlayerHelper in AudioPodcastPlaylistActivity. It is also an input to
         * issueDownloader and to the PDF and article reader view models.
         */
        private Provider podcastPlaylistManager;
        /**
         * Its only consumer is downloadManager, so issueDownloader reaches the rest of the graph
         * through that one wrapper.
         */
        private Provider issueDownloader;
        /**
         * Cast to IssueOpenManager at injection sites. Each screen component also passes it, as a
         * provider, into its own downloadController.
         */
        private Provider downloadManager;
        /**
         * Cast to UrlHelper at injection sites. It is also an input to issueImageLoader, several
         * view models, articleWebViewHelper and each new InAppWebViewPresenter.
         */
        private Provider navigationHelper;
        /**
         * Its only readers are the splash and main view models.
         */
        private Provider issueLoader;
        /**
         * Cast to ModelFactory in NewsTickerItemFragment and SplashActivity.
         */
        private Provider buildInfo;
        /**
         * Cast to ViewUtil at injection sites, including setters named injectPlayerHandler in the
         * podcast and RSS widgets. It is also an input to multiShelfAdapter, bookmarksDialogHelper
         * and articleReaderAdapter.
         */
        private Provider messageHelper;
        /**
         * Cast to AuthViewManager at injection sites, including each widget through
         * WidgetViewInjector and the MainFragment-style fragments.
         */
        private Provider issueImageLoader;
        /**
         * Its only consumer is offlineManager.
         */
        private Provider offlineSettings;
        /**
         * Cast to DownloadHelper in the offline action widget. It is also an input to
         * readerManager, deepLinkHelper and the slideshow view model.
         */
        private Provider offlineManager;
        /**
         * Cast to RxAudioPlayerBus at injection sites. Each screen component also passes it, as a
         * provider, into its downloadController, in a position that differs between components.
         */
        private Provider playbackState;
        /**
         * Cast to TTSPlayer at injection sites. One cached player is shared by the TTS fragments,
         * activities, views and the video cast widget.
         */
        private Provider ttsManager;
        /**
         * Cast to AudioPlayer at injection sites. One cached player is shared by the podcast
         * fragments, the playlist activities, the minified view and the video cast widget.
         */
        private Provider podcastPlayerManager;
        /**
         * Every widget view receives it through WidgetViewInjector, cast to PaidContentManager. It
         * is also an input to the news ticker item view model.
         */
        private Provider widgetDataProvider;
        /**
         * Cast to ImageUtil in NewsTickerItemFragment, the action widget and the offline action
         * widget.
         */
        private Provider deepLinkHelper;
        private Provider versionHelper;
        /**
         * A reference to this instance. subComponent hands it to each new SubComponentImpl, which
         * then reads this component's provider fields directly.
         */
        private final AppComponentImpl appComponentImpl = this;

        /**
         * Private. Instances come only from AppComponentBuilder.build, which has already made sure
         * appModule is set and the other two modules are filled.
         */
        private AppComponentImpl(app.di2.AppComponent appModule, AppModule modelModule, ViewModelModule viewModelModule) {
            initialize(appModule, modelModule, viewModelModule);
        }

        /**
         * Fields are assigned in dependency order. Each create call receives the current value of
         * the fields passed to it, and a field not yet assigned is still null. A line must
         * therefore stay below every line that assigns one of its arguments. For example,
         * repository takes database, preferencesHelper and configHelper, so it has to come after
         * those three lines. Moving it to the top would pass three nulls to
         * ApiServiceFactory.create.
         */
        private void initialize(app.di2.AppComponent appModule, AppModule modelModule, ViewModelModule viewModelModule) {
            // context is not wrapped by DoubleCheck.provider, like the six bare trackers and readerManagerImpl
            // below. It comes first because dozens of later lines take it, including every API
            // field.
            context = AppModule_ProvideContextFactory.create(appModule);
            // Needs only appModule, so its one ordering constraint is to stay above repository.
            // DoubleCheck.provider defers creating the database until the first get.
            database = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModule));
            // Needs context, so it must follow the context line. preferencesHelper then becomes an
            // input to a large share of the lines below, which is why it sits this high.
            preferencesHelper = DoubleCheck.provider(ModelModule_ProvidePreferencesHelperFactory.create(modelModule, context));
            // Built from modelModule and context. Later lines pass it to repository, linkHandler,
            // dataManager, the trackers and many helpers, so it belongs near the top.
            configHelper = DoubleCheck.provider(ContextServiceFactory.create(modelModule, context));
            // The result reaches the graph only through dataManager, which is why no other line
            // below takes repository.
            repository = DoubleCheck.provider(ApiServiceFactory.create(appModule, database, preferencesHelper,
                    configHelper));
            // Only appModule goes in. cookieStore calls the same ClientFactory.create separately,
            // so each of the two fields keeps its own cached instance.
            downloadCache = DoubleCheck.provider(ClientFactory.create(appModule));
            // Shows the API pattern: each API line calls its factory with appModule and context
            // and wraps the result in DoubleCheck. The API object is not created until something
            // calls get on it, for example through apiManager.
            issueApi = DoubleCheck.provider(AppModule_ProvideIssueApiFactory.create(appModule, context));
            catalogApi = DoubleCheck.provider(ViewServiceFactory.create(appModule, context));
            searchApi = DoubleCheck.provider(AppModule_ProvideSearchApiFactory.create(appModule, context));
            regionApi = DoubleCheck.provider(NotificationFactory.create(appModule, context));
            articleApi = DoubleCheck.provider(AppModule_ProvideArticleApiFactory.create(appModule, context));
            contentApi = DoubleCheck.provider(LoggerFactory.create(appModule, context));
            userApi = DoubleCheck.provider(AppModule_ProvideUserApiFactory.create(appModule, context));
            bookmarkApi = DoubleCheck.provider(FileStorageFactory.create(appModule, context));
            podcastApi = DoubleCheck.provider(ContextComponentFactory.create(appModule, context));
            newsTickerApi = DoubleCheck.provider(SearchServiceFactory.create(appModule, context));
            liveContentApi = DoubleCheck.provider(AppModule_ProvideLiveContentApiFactory.create(appModule, context));
            dashboardApi = DoubleCheck.provider(AppModule_ProvideDashboardApiFactory.create(appModule, context));
            configApi = DoubleCheck.provider(AppModule_ProvideConfigApiFactory.create(appModule, context));
            loginApi = DoubleCheck.provider(AppModule_ProvideLoginApiFactory.create(appModule, context));
            aboCodeApi = DoubleCheck.provider(CrashReporterFactory.create(appModule, context));
            statsApi = DoubleCheck.provider(PreferencesFactory.create(appModule, context));
            pushApi = DoubleCheck.provider(SettingsFactory.create(appModule, context));
            videoApi = DoubleCheck.provider(AppModule_ProvideVideoApiFactory.create(appModule, context));
            rssFeedApi = DoubleCheck.provider(DatabaseFactory.create(appModule, context));
            widgetApi = DoubleCheck.provider(AppModule_ProvideWidgetApiFactory.create(appModule, context));
            privacyApi = DoubleCheck.provider(AppModule_ProvidePrivacyApiFactory.create(appModule, context));
            versionApi = DoubleCheck.provider(AppModule_ProvideVersionApiFactory.create(appModule, context));
            subscriptionApi = DoubleCheck.provider(CacheServiceFactory.create(appModule, context));
            // Last API field. It must be assigned before the apiManager line reads it; otherwise
            // DbBoundServicesFactory would get null in its final argument position.
            purchaseApi = DoubleCheck.provider(AppModule_ProvidePurchaseApiFactory.create(appModule, context));
            // apiManager receives the 24 API fields in a fixed order, issueApi first and
            // purchaseApi last. They are all declared as Provider, so the compiler does not catch
            // two of them being swapped; the mistake would only show at run time. Keep this list
            // in the parameter order of DbBoundServicesFactory.create.
            apiManager = DoubleCheck.provider(DbBoundServicesFactory.create(appModule, issueApi, catalogApi, searchApi,
                    regionApi, articleApi, contentApi, userApi, bookmarkApi, podcastApi, newsTickerApi, liveContentApi,
                    dashboardApi, configApi, loginApi, aboCodeApi, statsApi, pushApi, videoApi, rssFeedApi, widgetApi,
                    privacyApi, versionApi, subscriptionApi, purchaseApi));
            // downloadClient takes apiManager and downloadCache, so it cannot move above the API
            // block.
            // networkHelper already needs apiManager, and networkStatus, cacheHelper, syncManager
            // and many later helpers need networkHelper. That pins it just below apiManager.
            networkHelper = DoubleCheck.provider(NetworkClientFactory.create(modelModule, context,
                    preferencesHelper, apiManager));
            // Depends only on context and preferencesHelper. It sits above dataManager,
            // issueHelper, themeHelper and the issue item factories in the screen components, all
            // of which take it.
            deviceHelper = DoubleCheck.provider(ServiceStoreFactory.create(modelModule, context, preferencesHelper));
            // Takes networkHelper, so it must follow that line. dataManager, further down, takes
            // networkStatus in turn.
            networkStatus = DoubleCheck.provider(AppModule_ProvideNetworkStatusFactory.create(appModule, context, networkHelper));
            // Built from viewModelModule alone. linkHandler, two lines below, is its first
            // consumer inside initialize.
            screenState = DoubleCheck.provider(ViewModelModule_ProvideScreenStateFactory.create(viewModelModule));
            // The same factory call as downloadCache, but with its own DoubleCheck wrapper, so
            // webRequestHelper gets a separate instance.
            cookieStore = DoubleCheck.provider(ClientFactory.create(appModule));
            // Must follow cookieStore and apiManager. Its only consumer is linkHandler.
            webRequestHelper = DoubleCheck.provider(MaintenanceApiServiceFactory.create(appModule, cookieStore,
                    apiManager));
            // Takes five providers. The most recently assigned of them is webRequestHelper, so
            // this line sits right below it. dataManager needs linkHandler in turn.
            linkHandler = DoubleCheck.provider(ModelModule_ProvideLinkHandlerFactory.create(modelModule, screenState,
                    preferencesHelper, webRequestHelper, apiManager, configHelper));
            // Built from appModule and context. dataManager, trackingManager, statsEventTracker
            // and consentTracker take it, so it must come before all four.
            workManager = DoubleCheck.provider(WorkManagerFactory.create(appModule, context));
            // Only appModule goes in. issueStorage on the next line is its only consumer.
            storageRoot = DoubleCheck.provider(UserFactory.create(appModule));
            issueStorage = DoubleCheck.provider(OAuth2TokenApiServiceFactory.create(appModule, storageRoot));
            // Takes eleven providers after appModule. Among them are linkHandler, workManager and
            // issueStorage, the three assigned just above. Moving this line above any of them
            // would hand null to AppModule_ProvideDataManagerFactory for that argument.
            dataManager = DoubleCheck.provider(AppModule_ProvideDataManagerFactory.create(appModule, repository, downloadClient,
                    preferencesHelper, apiManager, networkHelper, configHelper, deviceHelper, networkStatus, linkHandler,
                    workManager, issueStorage));
            // Among the eight trackers, only analyticsTracker and serverTracker go through
            // DoubleCheck.provider. The other six are stored as their bare factories, and trackers below
            // receives a mix of both kinds.
            analyticsTracker = DoubleCheck.provider(FirebaseStatsTracker_Factory.create(context, configHelper, preferencesHelper));
            // Bare factory, not passed through DoubleCheck.provider, like the five trackers after it.
            pageTracker = CxenseAnalytics_Factory.create(context, preferencesHelper, configHelper);
            // A bare factory that takes workManager, so it must follow workManager. Each get calls
            // the factory with no DoubleCheck cache in front.
            statsEventTracker = WorkManagerStatsListener_Factory.create(configHelper, preferencesHelper, workManager);
            // Also bare and also dependent on workManager. Like statsEventTracker, it reaches the
            // rest of the graph only through trackers.
            consentTracker = MpsStatsTracker_Factory.create(context, configHelper, preferencesHelper, workManager);
            // trackers takes all eight tracker fields in this order. As with apiManager, they
            // share the Provider type, so the order has to match StatsFactory_Factory.create by hand.
            trackers = DoubleCheck.provider(StatsFactory_Factory.create(analyticsTracker, pageTracker, statsEventTracker,
                    consentTracker, audienceTracker, reachTracker, crashTracker, serverTracker));
            // Needs trackers, dataManager and workManager. accountHelper, issueOpener and other
            // later lines need trackingManager, so it stays above them.
            trackingManager = DoubleCheck.provider(StatsManager_Factory.create(trackers, dataManager, workManager));
            // Needs only context. Its position carries no constraint beyond following the context
            // line, because nothing inside initialize takes authManager.
            authManager = DoubleCheck.provider(BillingManager_Factory.create(context));
            // Built from viewModelModule alone. appStartManager, on the next line, needs it.
            connectivityState = DoubleCheck.provider(ViewModelModule_ProvideConnectivityStateFactory.create(viewModelModule));
            // ViewModelFactory2 receives appModule, context, configHelper and connectivityState.
            // issueDownloader is the only later line that takes appStartManager.
            appStartManager = DoubleCheck.provider(ViewModelFactory2.create(appModule, context, configHelper,
                    connectivityState));
            // Follows dataManager, preferencesHelper and networkHelper. accountHelper needs
            // syncManager, so this line must come before it.
            syncManager = DoubleCheck.provider(ProfileServiceFactory.create(modelModule, dataManager,
                    preferencesHelper, networkHelper));
            // Built from viewModelModule. accountHelper, on the next line, is its first consumer.
            userState = DoubleCheck.provider(ViewModelModule_ProvideUserStateFactory.create(viewModelModule));
            // Needs syncManager and userState, which are assigned just above, plus dataManager and
            // trackingManager. themeHelper, issueDownloader, navigationHelper, issueLoader and
            // widgetDataProvider take accountHelper later on.
            accountHelper = DoubleCheck.provider(ModelModule_ProvideAccountHelperFactory.create(modelModule, context, dataManager,
                    trackingManager, preferencesHelper, configHelper, syncManager, userState));
            // Built from modelModule and context. offlineManager, readerManager,
            // podcastPlaylistManager, issueDownloader and issueLoader follow it and take it.
            fileHelper = DoubleCheck.provider(NetworkStatusFactory.create(modelModule, context));
            // Needs networkHelper. Its one consumer, issueHelper, comes next.
            cacheHelper = DoubleCheck.provider(ModelModule_ProvideCacheHelperFactory.create(modelModule, networkHelper));
            // Needs cacheHelper from the line above. readerManager is its only consumer.
            issueHelper = DoubleCheck.provider(ModelModule_ProvideIssueHelperFactory.create(modelModule, dataManager, deviceHelper,
                    networkHelper, cacheHelper));
            // Built from viewModelModule. readerManager is the first line below that takes it.
            sessionState = DoubleCheck.provider(ViewModelModule_ProvideSessionStateFactory.create(viewModelModule));
            // sessionObserver takes sessionState. The same sessionState field also goes to the PDF
            // and article reader view models and to both issue item presenters.
            // readerManagerImpl is stored as a bare factory; only readerManager, built from it on
            // the next line, goes through DoubleCheck.provider. Nothing else in this class reads
            // readerManagerImpl, so it is a field only so the next line can use it.
            offlineSettings = DoubleCheck.provider(AppModule_ProvideOkHttpSingleDownloaderFactory.create(modelModule));
            // Combines fileHelper and offlineSettings, so it must follow both. readerManager and
            // deepLinkHelper take offlineManager later.
            offlineManager = DoubleCheck.provider(TokenManagerFactory.create(modelModule, fileHelper,
                    offlineSettings));
            // Takes dataManager, offlineManager, issueHelper, fileHelper and sessionState, and
            // must follow all five. issueOpener needs readerManager, so it comes after this line.
            readerManager = DoubleCheck.provider(IssueDownloadManager_Factory.create(dataManager, offlineManager, issueHelper, fileHelper, sessionState));
            // accountHelper is one of its inputs, so it follows that line.
            themeHelper = DoubleCheck.provider(ScreenModelFactory.create(modelModule, context, dataManager,
                    deviceHelper, preferencesHelper, configHelper, accountHelper));
            // Built from appModule alone. issueDownloader is its one consumer inside initialize.
            notificationHelper = DoubleCheck.provider(AnalyticsFactory.create(appModule));
            // Combines dataManager, trackingManager and readerManager. Its only consumer is
            // issueDownloader.
            issueOpener = DoubleCheck.provider(PresenterFactory2.create(modelModule, dataManager,
                    trackingManager, readerManager));
            // Built from modelModule and context. Its only consumer is issueDownloader.
            storageHelper = DoubleCheck.provider(AppModule_ProvideAccessibilityHelperFactory.create(modelModule, context));
            // Needs fileHelper, networkHelper and dataManager. issueDownloader, next, and the
            // reader view models take it.
            podcastPlaylistManager = DoubleCheck.provider(ThreeInputFactory.create(modelModule,
                    fileHelper, networkHelper, dataManager));
            // The widest call in the class, with fourteen providers after modelModule. Its last
            // argument, podcastPlaylistManager, is assigned right above, which pins this line
            // here. downloadManager needs issueDownloader.
            issueDownloader = DoubleCheck.provider(AppModule_ProvidePlayerManagerFactory.create(modelModule, context,
                    issueOpener, dataManager, configHelper, preferencesHelper, fileHelper, accountHelper, syncManager,
                    appStartManager, trackingManager, storageHelper, notificationHelper, userState,
                    podcastPlaylistManager));
            // Wraps issueDownloader alone, so it follows it. The screen components pass
            // downloadManager into their downloadController.
            downloadManager = DoubleCheck.provider(AppModule_ProvideAudioPlayerFactory.create(modelModule, issueDownloader));
            // Needs accountHelper and trackingManager. issueImageLoader, two lines down, needs
            // navigationHelper.
            navigationHelper = DoubleCheck.provider(ModelModule_ProvideNavigationHelperFactory.create(modelModule, context,
                    dataManager, preferencesHelper, configHelper, accountHelper, trackingManager, networkHelper));
            // Takes the same inputs as navigationHelper without context and with fileHelper added.
            // Only the splash and main view models read it.
            issueLoader = DoubleCheck.provider(ArticleUseCaseFactory.create(modelModule, dataManager, networkHelper,
                    preferencesHelper, fileHelper, configHelper, accountHelper, trackingManager));
            // Built from modelModule alone.
            buildInfo = DoubleCheck.provider(HandlerFactory.create(modelModule));
            // Built from modelModule and context. The screen components and widgets cast it to
            // ViewUtil.
            messageHelper = DoubleCheck.provider(ContextRepoFactory.create(modelModule, context));
            // Needs navigationHelper, so it must stay below that line.
            issueImageLoader = DoubleCheck.provider(ProgressServiceFactory.create(modelModule, configHelper,
                    navigationHelper, apiManager));
            // Built from viewModelModule. The screen components' downloadController and several
            // injection sites read it.
            playbackState = DoubleCheck.provider(ViewModelModule_ProvidePlaybackStateFactory.create(viewModelModule));
            // Needs only context and preferencesHelper.
            ttsManager = DoubleCheck.provider(TTSPlayer_Factory.create(context, preferencesHelper));
            // Needs only context and apiManager.
            podcastPlayerManager = DoubleCheck.provider(AudioPlayer_Factory.create(context, apiManager));
            // Besides modelModule it takes three providers, and follows accountHelper, the last of
            // them to be assigned.
            widgetDataProvider = DoubleCheck.provider(AppModule_ProvideSubscriptionHelperFactory.create(modelModule,
                    preferencesHelper, dataManager, accountHelper));
            // Needs offlineManager, dataManager and networkHelper.
            deepLinkHelper = DoubleCheck.provider(SyncManagerFactory.create(modelModule, offlineManager,
                    dataManager, networkHelper));
            // The last line. No later line takes versionHelper, so it only has to stay below
            // context.
            versionHelper = DoubleCheck.provider(NetworkServiceFactory.create(modelModule, context));
        }

        /**
         * Sets eleven members on the application, in a fixed order. The first get on each
         * DoubleCheck field creates that object, so this call can be where dependencies such as
         * BillingManager or IssueDownloadManager are first built, if nothing asked for them
         * earlier.
         */
        private APAWlApp injectAPAWlAppMembers(APAWlApp app) {
            APAWlApp_MembersInjector.injectAuthManager(app, (BillingManager) authManager.get());
            // appStartManager's value is cast to NetworkHelper. If the factory produced another
            // type, a ClassCastException would surface here, not at compile time.
            APAWlApp_MembersInjector.injectAppStartManager(app, (NetworkHelper) appStartManager.get());
            APAWlApp_MembersInjector.injectReaderManager(app, (IssueDownloadManager) readerManager.get());
            APAWlApp_MembersInjector.injectConnectivityState(app, (RxConnectionBus) connectivityState.get());
            APAWlApp_MembersInjector.injectUserState(app, (RxStringMessageBus) userState.get());
            APAWlApp_MembersInjector.injectPreferencesHelper(app, (PreferencesHelper) preferencesHelper.get());
            APAWlApp_MembersInjector.injectTrackingManager(app, (StatsManager) trackingManager.get());
            APAWlApp_MembersInjector.injectThemeHelper(app, (FirebaseUtil) themeHelper.get());
            // A new UtilService is built on each call instead of being taken from a provider.
            APAWlApp_MembersInjector.injectUtilService(app, new UtilService());
            // DoubleCheck.lazy holds off the first get on linkHandler until the application asks
            // for it. After that, the Lazy returns the instance cached by linkHandler's own
            // DoubleCheck.
            APAWlApp_MembersInjector.injectLinkHandler(app, DoubleCheck.lazy(linkHandler));
            // apiManager's value is cast to DatabaseHelper for this field.
            APAWlApp_MembersInjector.injectApiManager(app, (DatabaseHelper) apiManager.get());
            return app;
        }

        /**
         * Two members. The first get on downloadManager builds issueDownloader and its fourteen
         * inputs if they do not exist yet.
         */
        private BackgroundPushWorker injectBackgroundPushWorkerMembers(BackgroundPushWorker worker) {
            BackgroundPushWorker_MembersInjector.injectDownloadManager(worker, (IssueOpenManager) downloadManager.get());
            BackgroundPushWorker_MembersInjector.injectDataManager(worker, (DataManager) dataManager.get());
            return worker;
        }

        /**
         * Sets dataManager and fileHelper, cast to DataManager and FileUtil.
         */
        private DeleteIssuesWorker injectDeleteIssuesWorkerMembers(DeleteIssuesWorker worker) {
            DeleteIssuesWorker_MembersInjector.injectDataManager(worker, (DataManager) dataManager.get());
            DeleteIssuesWorker_MembersInjector.injectFileHelper(worker, (FileUtil) fileHelper.get());
            return worker;
        }

        /**
         * Sets six members in this order. workManager is cast to androidx WorkManager, and the
         * rest use the same cached instances the screens receive.
         */
        private MyFirebaseMessagingService injectMyFirebaseMessagingServiceMembers(MyFirebaseMessagingService service) {
            MyFirebaseMessagingService_MembersInjector.injectDataManager(service, (DataManager) dataManager.get());
            MyFirebaseMessagingService_MembersInjector.injectConfigHelper(service, (AppConfig) configHelper.get());
            MyFirebaseMessagingService_MembersInjector.injectPreferencesHelper(service,
                    (PreferencesHelper) preferencesHelper.get());
            MyFirebaseMessagingService_MembersInjector.injectTrackingManager(service,
                    (StatsManager) trackingManager.get());
            MyFirebaseMessagingService_MembersInjector.injectNotificationHelper(service,
                    (NotificationUtil) notificationHelper.get());
            MyFirebaseMessagingService_MembersInjector.injectWorkManager(service, (WorkManager) workManager.get());
            return service;
        }

        /**
         * Sets only dataManager.
         */
        private PostDsgvoPermissionWorker injectPostDsgvoPermissionWorkerMembers(PostDsgvoPermissionWorker worker) {
            PostDsgvoPermissionWorker_MembersInjector.injectDataManager(worker, (DataManager) dataManager.get());
            return worker;
        }

        /**
         * Sets only trackingManager, as StatsManager.
         */
        private SharingReceiver injectSharingReceiverMembers(SharingReceiver receiver) {
            SharingReceiver_MembersInjector.injectTrackingManager(receiver, (StatsManager) trackingManager.get());
            return receiver;
        }

        /**
         * Sets dataManager and preferencesHelper.
         */
        private StartAutomaticDeletionWorker injectStartAutomaticDeletionWorkerMembers(
                StartAutomaticDeletionWorker worker) {
            StartAutomaticDeletionWorker_MembersInjector.injectDataManager(worker, (DataManager) dataManager.get());
            StartAutomaticDeletionWorker_MembersInjector.injectPreferencesHelper(worker,
                    (PreferencesHelper) preferencesHelper.get());
            return worker;
        }

        /**
         * Sets only dataManager.
         */
        private StatsEventWorker injectStatsEventWorkerMembers(StatsEventWorker worker) {
            StatsEventWorker_MembersInjector.injectDataManager(worker, (DataManager) dataManager.get());
            return worker;
        }

        /**
         * Each public inject override forwards to its private helper and drops the returned
         * reference. The object passed in is the one whose fields get set.
         */
        @Override
        public void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker worker) {
            injectStartAutomaticDeletionWorkerMembers(worker);
        }

        @Override
        public void injectBackgroundPushWorker(BackgroundPushWorker worker) {
            injectBackgroundPushWorkerMembers(worker);
        }

        @Override
        public void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker) {
            injectPostDsgvoPermissionWorkerMembers(worker);
        }

        @Override
        public void injectAPAWlApp(APAWlApp app) {
            injectAPAWlAppMembers(app);
        }

        @Override
        public void injectMyFirebaseMessagingService(MyFirebaseMessagingService service) {
            injectMyFirebaseMessagingServiceMembers(service);
        }

        @Override
        public void injectStatsEventWorker(StatsEventWorker worker) {
            injectStatsEventWorkerMembers(worker);
        }

        /**
         * Creates a new SubComponentImpl on every call. View-model providers are therefore cached
         * per subcomponent: two calls give two splash view models, while app-level singletons stay
         * shared through appComponentImpl.
         */
        @Override
        public SubComponent subComponent() {
            return new SubComponentImpl(appComponentImpl);
        }

        @Override
        public void injectDeleteIssuesWorker(DeleteIssuesWorker worker) {
            injectDeleteIssuesWorkerMembers(worker);
        }

        @Override
        public void injectSharingReceiver(SharingReceiver receiver) {
            injectSharingReceiverMembers(receiver);
        }

    }

    /**
     * Middle tier. It holds DoubleCheck-wrapped view-model providers built only from
     * AppComponentImpl fields. It also creates the activity, fragment and dialog components, which
     * read these view models through their subComponent field.
     */
    private static final class SubComponentImpl implements SubComponent {
        private Provider splashViewModel;
        private Provider mainViewModel;
        private Provider slideshowViewModel;
        private Provider searchViewModel;
        private Provider debugInfoViewModel;
        private Provider pdfReaderViewModel;
        private Provider articleReaderViewModel;
        private Provider accessibilityIssueViewModel;
        /**
         * A shared view model. Each fragment set up through MainFragment_MembersInjector by
         * components of this subcomponent receives the same cached MainBasePresenter; eleven
         * fragment kinds go through that injector.
         */
        private Provider mainFragmentViewModel;
        private Provider dashboardViewModel;
        private Provider newsTickerViewModel;
        private Provider newsTickerItemViewModel;
        private Provider multiShelfViewModel;
        private Provider accessibilityShelfViewModel;
        private Provider liveContentViewModel;
        private Provider liveContentWebViewViewModel;
        private Provider myIssuesViewModel;
        private Provider bookmarksViewModel;
        /**
         * RegionsFragment and OnboardingRegionsFragment share it when both come from this
         * subcomponent.
         */
        private Provider regionsViewModel;
        /**
         * LoginFragment and OnboardingLoginFragment both receive this same cached
         * OnboardingLoginPresenter.
         */
        private Provider loginViewModel;
        private Provider nativeAuthViewModel;
        private final SubComponentImpl subComponentImpl = this;
        /**
         * The parent component whose provider fields initialize reads. It is assigned before
         * initialize runs.
         */
        private final AppComponentImpl appComponent;

        /**
         * appComponent is assigned first because initialize reads its fields; swapping the two
         * lines would dereference a null appComponent.
         */
        private SubComponentImpl(AppComponentImpl appComponentImpl) {
            appComponent = appComponentImpl;
            initialize();
        }

        /**
         * Each line here reads only appComponent fields and none of this class's own, so the
         * view-model lines can be reordered freely.
         */
        private void initialize() {
            // Twelve app-level providers. issueLoader and networkStatus appear here and in only a
            // few other places.
            splashViewModel = DoubleCheck.provider(SplashPresenter_Factory.create(appComponent.dataManager,
                    appComponent.preferencesHelper, appComponent.configHelper, appComponent.deviceHelper,
                    appComponent.trackingManager, appComponent.fileHelper, appComponent.networkStatus,
                    appComponent.workManager, appComponent.navigationHelper, appComponent.networkHelper,
                    appComponent.accountHelper, appComponent.issueLoader));
            // MainPresenter is built from eight app-level providers, including issueLoader, which
            // the splash view model also reads.
            mainViewModel = DoubleCheck.provider(MainPresenter_Factory.create(appComponent.dataManager, appComponent.userState,
                    appComponent.preferencesHelper, appComponent.configHelper, appComponent.fileHelper,
                    appComponent.accountHelper, appComponent.issueLoader, appComponent.networkHelper));
            slideshowViewModel = DoubleCheck.provider(SlideshowPresenter_Factory.create(appComponent.offlineManager,
                    appComponent.dataManager, appComponent.fileHelper));
            // The only view model that receives articleApi and searchApi directly as well as
            // dataManager.
            searchViewModel = DoubleCheck.provider(SearchPresenter_Factory.create(appComponent.dataManager,
                    appComponent.networkHelper, appComponent.fileHelper, appComponent.articleApi,
                    appComponent.searchApi, appComponent.trackingManager));
            debugInfoViewModel = DoubleCheck.provider(DebugInfoScreenPresenter_Factory.create(appComponent.dataManager));
            // Receives sessionState and podcastPlaylistManager, which it shares with the article
            // reader view model.
            pdfReaderViewModel = DoubleCheck.provider(PDFReaderPresenter_Factory.create(appComponent.dataManager,
                    appComponent.configHelper, appComponent.preferencesHelper, appComponent.sessionState,
                    appComponent.trackingManager, appComponent.fileHelper, appComponent.navigationHelper,
                    appComponent.podcastPlaylistManager));
            // Nine app-level providers, including three API providers passed directly rather than
            // through apiManager.
            articleReaderViewModel = DoubleCheck.provider(ArticleReaderPresenter_Factory.create(appComponent.preferencesHelper,
                    appComponent.dataManager, appComponent.networkHelper, appComponent.fileHelper,
                    appComponent.sessionState, appComponent.podcastPlaylistManager, appComponent.articleApi,
                    appComponent.bookmarkApi, appComponent.contentApi));
            accessibilityIssueViewModel = DoubleCheck.provider(AccessibilityIssuePresenter_Factory.create(appComponent.dataManager,
                    appComponent.networkHelper, appComponent.fileHelper));
            // Only dataManager and userState. This one provider backs the MainBasePresenter of
            // every fragment that goes through MainFragment_MembersInjector.
            mainFragmentViewModel = DoubleCheck.provider(MainBasePresenter_Factory.create(appComponent.dataManager,
                    appComponent.userState));
            dashboardViewModel = DoubleCheck.provider(DashboardPresenter_Factory.create(appComponent.navigationHelper));
            newsTickerViewModel = DoubleCheck.provider(NewsTickerPresenter_Factory.create(appComponent.accountHelper,
                    appComponent.dataManager, appComponent.preferencesHelper, appComponent.navigationHelper,
                    appComponent.configHelper));
            // The only view model that takes widgetDataProvider.
            newsTickerItemViewModel = DoubleCheck.provider(NewsTickerItemPresenter_Factory.create(appComponent.preferencesHelper,
                    appComponent.navigationHelper, appComponent.widgetDataProvider));
            multiShelfViewModel = DoubleCheck.provider(MultiShelfViewModel_Factory.create(appComponent.dataManager,
                    appComponent.preferencesHelper));
            accessibilityShelfViewModel = DoubleCheck.provider(AccessibilityShelfPresenter_Factory.create(appComponent.dataManager,
                    appComponent.networkHelper));
            liveContentViewModel = DoubleCheck.provider(LiveContentPresenter_Factory.create(appComponent.navigationHelper,
                    appComponent.configHelper));
            liveContentWebViewViewModel = DoubleCheck.provider(LiveContentWebViewHolderPresenter_Factory.create(
                    appComponent.navigationHelper));
            myIssuesViewModel = DoubleCheck.provider(MyIssuesPresenter_Factory.create(appComponent.dataManager));
            // Five inputs, including userState, which the main fragment and regions view models
            // also take.
            bookmarksViewModel = DoubleCheck.provider(BookmarksPresenter_Factory.create(appComponent.dataManager,
                    appComponent.networkHelper, appComponent.preferencesHelper, appComponent.trackingManager,
                    appComponent.userState));
            regionsViewModel = DoubleCheck.provider(RegionsFragmentPresenter_Factory.create(appComponent.dataManager,
                    appComponent.userState, appComponent.trackingManager));
            loginViewModel = DoubleCheck.provider(OnboardingLoginPresenter_Factory.create(appComponent.dataManager,
                    appComponent.accountHelper, appComponent.preferencesHelper, appComponent.configHelper,
                    appComponent.networkHelper, appComponent.networkStatus));
            nativeAuthViewModel = DoubleCheck.provider(NativeAuthPresenter_Factory.create(appComponent.dataManager));
        }

        /**
         * Each call builds a new ActivityComponentImpl around the given module. Its activity-level
         * fields, such as downloadController and articleReaderAdapter, belong to that one module
         * and are never shared with another activity's component. The module goes through Preconditions.checkNotNull
         * before use, just as the builder does with appModule.
         */
        @Override
        public ActivityComponent activityComponent(ActivityModule activityModule) {
            // A null module is rejected before any component is built, so a failed call leaves
            // nothing half-created.
            Preconditions.checkNotNull(activityModule);
            return new ActivityComponentImpl(appComponent, subComponentImpl, activityModule);
        }

        @Override
        public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
            // A new FragmentComponentImpl per call. hostActivity, downloadController, the issue
            // item factory and the adapters are therefore cached per fragment module, while the
            // view models come from this subcomponent.
            Preconditions.checkNotNull(fragmentModule);
            return new FragmentComponentImpl(appComponent, subComponentImpl, fragmentModule);
        }

        @Override
        public DialogComponent dialogComponent(DialogFragmentModule dialogModule) {
            // A new DialogComponentImpl per call. Each has its own fragmentManager, issue item
            // factory and downloadController, built from this dialog module.
            Preconditions.checkNotNull(dialogModule);
            return new DialogComponentImpl(appComponent, subComponentImpl, dialogModule);
        }
    }

    /**
     * Screen-level component for dialogs and bottom sheets. It adds four DoubleCheck providers and
     * one raw issue item factory from its module, and combines them with app-level fields.
     */
    private static final class DialogComponentImpl implements DialogComponent {
        private Provider fragmentManager;
        /**
         * Kept as the concrete factory type. issueItemPresenterFactory wraps it, and only that
         * wrapper is read by the injection methods.
         */
        private IssueItemAdapterFactory_Factory issueItemPresenter;
        private Provider issueItemPresenterFactory;
        private Provider hostActivity;
        private Provider downloadController;
        private final DialogComponentImpl dialogComponentImpl = this;
        private final AppComponentImpl appComponent;
        private final SubComponentImpl subComponent;

        /**
         * Stores both parents before initialize, which reads appComponent.
         */
        private DialogComponentImpl(AppComponentImpl appComponentImpl, SubComponentImpl subComponentImpl,
                DialogFragmentModule dialogModule) {
            appComponent = appComponentImpl;
            subComponent = subComponentImpl;
            initialize(dialogModule);
        }

        private void initialize(DialogFragmentModule dialogModule) {
            // Depends only on dialogModule. The issue item factory needs it.
            fragmentManager = DoubleCheck.provider(FragmentFactory.create(dialogModule));
            // issueItemPresenter is kept as the concrete IssueItemPresenter_Factory and does not
            // go through DoubleCheck.provider. It combines this dialog's fragmentManager and lifecycleOwner
            // with eight app-level fields. FragmentComponentImpl builds the same chain from its
            // own module.
            issueItemPresenter = IssueItemAdapterFactory_Factory.create(fragmentManager,
                    appComponent.deviceHelper, appComponent.configHelper, appComponent.networkHelper,
                    appComponent.preferencesHelper, appComponent.readerManager, appComponent.sessionState,
                    appComponent.userState);
            // One IssueItemAdapterFactory per dialog component: IssueBottomSheetFragment and
            // SubmutationsDialog injected through the same component receive the same instance.
            issueItemPresenterFactory = DoubleCheck.provider(issueItemPresenter);
            // Depends only on the module. downloadController needs it.
            hostActivity = DoubleCheck.provider(FragmentActivityFactory.create(dialogModule));
            // The arguments here are hostActivity, downloadManager, playbackState, the same order
            // FragmentComponentImpl uses. ActivityComponentImpl passes playbackState before
            // downloadManager to its own factory. All three fields share the declared type Provider,
            // so swapping them compiles. Follow each factory's own parameter order rather than
            // making the three sites look alike.
            downloadController = DoubleCheck.provider(ActivityPresenterFactory.create(dialogModule,
                    hostActivity, appComponent.downloadManager, appComponent.playbackState));
        }

        /**
         * Three members. networkHelper's value is cast to DateUtil.
         */
        private DatePickerBottomSheetFragment injectDatePickerBottomSheetFragmentMembers(
                DatePickerBottomSheetFragment fragment) {
            DatePickerBottomSheetFragment_MembersInjector.injectNetworkHelper(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            DatePickerBottomSheetFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            DatePickerBottomSheetFragment_MembersInjector.injectDataManager(fragment,
                    (DataManager) appComponent.dataManager.get());
            return fragment;
        }

        /**
         * Seven members, mixing app-level providers with this component's
         * issueItemPresenterFactory and downloadController.
         */
        private IssueBottomSheetFragment injectIssueBottomSheetFragmentMembers(IssueBottomSheetFragment fragment) {
            IssueBottomSheetFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            IssueBottomSheetFragment_MembersInjector.injectIssueItemPresenterFactory(fragment,
                    (IssueItemAdapterFactory) issueItemPresenterFactory.get());
            IssueBottomSheetFragment_MembersInjector.injectNetworkHelper(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            IssueBottomSheetFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            IssueBottomSheetFragment_MembersInjector.injectConfigHelper(fragment,
                    (AppConfig) appComponent.configHelper.get());
            IssueBottomSheetFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            IssueBottomSheetFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            return fragment;
        }

        /**
         * Sets nothing. The fragment is returned as it was passed in.
         */
        private SearchFilterBottomSheetFragment injectSearchFilterBottomSheetFragmentMembers(
                SearchFilterBottomSheetFragment fragment) {
            return fragment;
        }

        /**
         * Eight members. It uses the same dialog-level factory and controller as
         * IssueBottomSheetFragment.
         */
        private SubmutationsDialog injectSubmutationsDialogMembers(SubmutationsDialog dialog) {
            SubmutationsDialog_MembersInjector.injectConfigHelper(dialog, (AppConfig) appComponent.configHelper.get());
            SubmutationsDialog_MembersInjector.injectTrackingManager(dialog,
                    (StatsManager) appComponent.trackingManager.get());
            SubmutationsDialog_MembersInjector.injectNetworkHelper(dialog,
                    (DateUtil) appComponent.networkHelper.get());
            SubmutationsDialog_MembersInjector.injectMessageHelper(dialog,
                    (ViewUtil) appComponent.messageHelper.get());
            SubmutationsDialog_MembersInjector.injectIssueItemPresenterFactory(dialog,
                    (IssueItemAdapterFactory) issueItemPresenterFactory.get());
            SubmutationsDialog_MembersInjector.injectDownloadController(dialog,
                    (IssueOpenNavigator) downloadController.get());
            SubmutationsDialog_MembersInjector.injectIssueImageLoader(dialog,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            SubmutationsDialog_MembersInjector.injectDownloadManager(dialog,
                    (IssueOpenManager) appComponent.downloadManager.get());
            return dialog;
        }

        /**
         * Sets only preferencesHelper.
         */
        private UserGuidanceBottomSheetFragment injectUserGuidanceBottomSheetFragmentMembers(
                UserGuidanceBottomSheetFragment fragment) {
            UserGuidanceBottomSheetFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return fragment;
        }

        @Override
        public void injectSearchFilterBottomSheetFragment(SearchFilterBottomSheetFragment fragment) {
            injectSearchFilterBottomSheetFragmentMembers(fragment);
        }

        @Override
        public void injectDatePickerBottomSheetFragment(DatePickerBottomSheetFragment fragment) {
            injectDatePickerBottomSheetFragmentMembers(fragment);
        }

        /**
         * Does no injection. The fragment is left as it was passed in.
         */
        @Override
        public void injectOfflineInfoBottomSheetFragment(OfflineInfoBottomSheetFragment fragment) {}

        @Override
        public void injectSubmutationsDialog(SubmutationsDialog dialog) {
            injectSubmutationsDialogMembers(dialog);
        }

        @Override
        public void injectIssueBottomSheetFragment(IssueBottomSheetFragment fragment) {
            injectIssueBottomSheetFragmentMembers(fragment);
        }

        @Override
        public void injectUserGuidanceBottomSheetFragment(UserGuidanceBottomSheetFragment fragment) {
            injectUserGuidanceBottomSheetFragmentMembers(fragment);
        }
    }

    /**
     * Screen-level component for fragments and dashboard widget views. It builds per-module
     * providers for the host activity, the download controller, the fragment manager, the issue
     * item factory and the bookmark helpers. It then injects through chains of base, shared and
     * specific injectors.
     */
    private static final class FragmentComponentImpl implements FragmentComponent {
        private Provider hostActivity;
        private Provider downloadController;
        private Provider fragmentManager;
        private IssueItemAdapterFactory_Factory issueItemPresenter;
        private Provider issueItemPresenterFactory;
        /**
         * Holds a MultiShelfAdapter built from issueItemPresenterFactory, so the adapter and this
         * component's fragments share one issue item factory.
         */
        private Provider multiShelfAdapter;
        private Provider bookmarksAdapter;
        private Provider bookmarksDialogHelper;
        private final FragmentComponentImpl fragmentComponentImpl = this;
        private final AppComponentImpl appComponent;
        private final SubComponentImpl subComponent;

        private FragmentComponentImpl(AppComponentImpl appComponentImpl, SubComponentImpl subComponentImpl,
                FragmentModule fragmentModule) {
            appComponent = appComponentImpl;
            subComponent = subComponentImpl;
            initialize(fragmentModule);
        }

        /**
         * Widgets first get the three WidgetViewInjector members, then seven specific ones.
         * downloadController is this component's own.
         */
        private WidgetViewTopArticle injectWidgetViewTopArticleMembers(WidgetViewTopArticle article) {
            WidgetViewInjector.injectRxConnectionBus(article,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(article,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(article,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            TopArticleWidgetInjector.injectDataManager(article, (DataManager) appComponent.dataManager.get());
            TopArticleWidgetInjector.injectIssueOpenManager(article,
                    (IssueOpenManager) appComponent.downloadManager.get());
            TopArticleWidgetInjector.injectIssueOpenNavigator(article,
                    (IssueOpenNavigator) downloadController.get());
            TopArticleWidgetInjector.injectPrefsHelper(article,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            TopArticleWidgetInjector.injectSource(article,
                    (DateUtil) appComponent.networkHelper.get());
            TopArticleWidgetInjector.injectStatsManager(article,
                    (StatsManager) appComponent.trackingManager.get());
            return article;
        }

        /**
         * The three common widget members, then seven video cast members, including both the
         * podcast player and the TTS player.
         */
        private WidgetViewVideoCast injectWidgetViewVideoCastMembers(WidgetViewVideoCast cast) {
            WidgetViewInjector.injectRxConnectionBus(cast,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(cast,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(cast,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            VideoCastWidgetInjector.injectPreferencesHelper(cast,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            VideoCastWidgetInjector.injectUrlHelper(cast,
                    (UrlHelper) appComponent.navigationHelper.get());
            VideoCastWidgetInjector.injectAudioPlayer(cast,
                    (AudioPlayer) appComponent.podcastPlayerManager.get());
            VideoCastWidgetInjector.injectTtsPlayer(cast, (TTSPlayer) appComponent.ttsManager.get());
            VideoCastWidgetInjector.injectViewUtil(cast,
                    (ViewUtil) appComponent.messageHelper.get());
            VideoCastWidgetInjector.injectStatsManager(cast,
                    (StatsManager) appComponent.trackingManager.get());
            return cast;
        }

        /**
         * The common widget members plus four web view members.
         */
        private WidgetViewWebView injectWidgetViewWebViewMembers(WidgetViewWebView view) {
            WidgetViewInjector.injectRxConnectionBus(view,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(view,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(view,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            WebViewWidgetInjector.injectUrlHelper(view,
                    (UrlHelper) appComponent.navigationHelper.get());
            WebViewWidgetInjector.injectStatsManager(view,
                    (StatsManager) appComponent.trackingManager.get());
            WebViewWidgetInjector.injectViewUtil(view,
                    (ViewUtil) appComponent.messageHelper.get());
            WebViewWidgetInjector.injectPreferencesHelper(view,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return view;
        }

        /**
         * Order matters. hostActivity comes before downloadController and bookmarksDialogHelper,
         * fragmentManager before the issue item factory, and issueItemPresenterFactory before
         * multiShelfAdapter. Each input must be assigned before the line that passes it; otherwise
         * that factory gets null.
         */
        private void initialize(FragmentModule fragmentModule) {
            // Unlike ActivityComponentImpl, this component wraps hostActivity in DoubleCheck, so
            // downloadController and bookmarksDialogHelper share one host activity object.
            hostActivity = DoubleCheck.provider(ActivityFactory2.create(fragmentModule));
            // Takes hostActivity, then downloadManager, then playbackState.
            downloadController = DoubleCheck.provider(NavigatorFactory.create(fragmentModule,
                    hostActivity, appComponent.downloadManager, appComponent.playbackState));
            fragmentManager = DoubleCheck.provider(FragmentModule_ProvideFragmentFactory.create(fragmentModule));
            // The same eight inputs as in DialogComponentImpl, but fragmentManager is this
            // component's own.
            issueItemPresenter = IssueItemAdapterFactory_Factory.create(fragmentManager,
                    appComponent.deviceHelper, appComponent.configHelper, appComponent.networkHelper,
                    appComponent.preferencesHelper, appComponent.readerManager, appComponent.sessionState,
                    appComponent.userState);
            issueItemPresenterFactory = DoubleCheck.provider(issueItemPresenter);
            // Takes issueItemPresenterFactory, so it must follow the line above.
            multiShelfAdapter = DoubleCheck.provider(MultiShelfAdapter_Factory.create(appComponent.configHelper,
                    appComponent.messageHelper, issueItemPresenterFactory));
            // Built from fragmentModule alone. BookmarksFragment receives it as ContentState.
            bookmarksAdapter = DoubleCheck.provider(ImageLoaderFactory.create(fragmentModule));
            // Needs hostActivity and messageHelper. BookmarksFragment receives it as ViewHelper.
            bookmarksDialogHelper = DoubleCheck.provider(CacheFactory.create(fragmentModule,
                    hostActivity, appComponent.messageHelper));
        }

        private void injectBaseFragment(Object fragment) {
        }

        /**
         * The base fragment members first, then dataManager and trackingManager through
         * AboCodeFragment's injector.
         */
        private AboCodeFragment injectAboCodeFragmentMembers(AboCodeFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AboCodeFragment_MembersInjector.injectDataManager(fragment, (DataManager) appComponent.dataManager.get());
            AboCodeFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            return fragment;
        }

        /**
         * The base members, then the seven MainFragment members, then the shelf view model from
         * this component's subcomponent.
         */
        private AccessibilityShelfFragment injectAccessibilityShelfFragmentMembers(AccessibilityShelfFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            AccessibilityShelfFragment_MembersInjector.injectAccessibilityShelfViewModel(fragment,
                    (AccessibilityShelfPresenter) subComponent.accessibilityShelfViewModel.get());
            return fragment;
        }

        /**
         * The base members plus three auth members. accountHelper's value is cast to LoginHelper.
         */
        private AppAuthFragment injectAppAuthFragmentMembers(AppAuthFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AppAuthFragment_MembersInjector.injectLoginHelper(fragment,
                    (LoginHelper) appComponent.accountHelper.get());
            AppAuthFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AppAuthFragment_MembersInjector.injectDataManager(fragment, (DataManager) appComponent.dataManager.get());
            return fragment;
        }

        /**
         * The base members, then the three members shared with AudioSharedPlayerFragment, then the
         * podcast player.
         */
        private AudioPodcastPlayerFragment injectAudioPodcastPlayerFragmentMembers(AudioPodcastPlayerFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectNetworkHelper(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectDeviceHelper(fragment,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioPodcastPlayerFragment_MembersInjector.injectPodcastPlayerManager(fragment,
                    (AudioPlayer) appComponent.podcastPlayerManager.get());
            return fragment;
        }

        /**
         * The base members, then the shared playlist members, then the podcast player. This is the
         * same layering as the podcast player fragment, but through the playlist injector.
         */
        private AudioPodcastPlaylistFragment injectAudioPodcastPlaylistFragmentMembers(
                AudioPodcastPlaylistFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectDateUtil(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectDeviceHelper(fragment,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioPodcastPlaylistFragment_MembersInjector.injectPodcastPlayerManager(fragment,
                    (AudioPlayer) appComponent.podcastPlayerManager.get());
            return fragment;
        }

        /**
         * Only the base members and the three shared player members.
         */
        private AudioSharedPlayerFragment injectAudioSharedPlayerFragmentMembers(AudioSharedPlayerFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectNetworkHelper(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectDeviceHelper(fragment,
                    (DeviceHelper) appComponent.deviceHelper.get());
            return fragment;
        }

        /**
         * Only the base members and the three shared playlist members.
         */
        private AudioSharedPlaylistFragment injectAudioSharedPlaylistFragmentMembers(
                AudioSharedPlaylistFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectDateUtil(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectDeviceHelper(fragment,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return fragment;
        }

        /**
         * Only the base members.
         */
        private AudioSharedWrapperFragment injectAudioSharedWrapperFragmentMembers(AudioSharedWrapperFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            return fragment;
        }

        /**
         * The same as the shared player fragment, plus ttsManager.
         */
        private AudioTTSPlayerFragment injectAudioTTSPlayerFragmentMembers(AudioTTSPlayerFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectNetworkHelper(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioSharedPlayerFragment_MembersInjector.injectDeviceHelper(fragment,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioTTSPlayerFragment_MembersInjector.injectTtsManager(fragment, (TTSPlayer) appComponent.ttsManager.get());
            return fragment;
        }

        /**
         * The same as the shared playlist fragment, plus ttsManager.
         */
        private AudioTTSPlaylistFragment injectAudioTTSPlaylistFragmentMembers(AudioTTSPlaylistFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectDateUtil(fragment,
                    (DateUtil) appComponent.networkHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectDeviceHelper(fragment,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioSharedPlaylistFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioTTSPlaylistFragment_MembersInjector.injectTtsPlayer(fragment,
                    (TTSPlayer) appComponent.ttsManager.get());
            return fragment;
        }

        /**
         * The base members plus three settings members. deviceHelper goes through a setter named
         * injectSettingsRepository.
         */
        private AudioTTSSettingsFragment injectAudioTTSSettingsFragmentMembers(AudioTTSSettingsFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AudioTTSSettingsFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioTTSSettingsFragment_MembersInjector.injectSettingsRepository(fragment,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioTTSSettingsFragment_MembersInjector.injectTtsPlayer(fragment,
                    (TTSPlayer) appComponent.ttsManager.get());
            return fragment;
        }

        /**
         * The widest fragment injection: base members, MainFragment members, then six bookmark
         * members. Two of those come from this component's bookmarksAdapter and
         * bookmarksDialogHelper.
         */
        private BookmarksFragment injectBookmarksFragmentMembers(BookmarksFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            BookmarksFragment_MembersInjector.injectBookmarksViewModel(fragment,
                    (BookmarksPresenter) subComponent.bookmarksViewModel.get());
            BookmarksFragment_MembersInjector.injectSyncManager(fragment, (BookmarkSyncHelper) appComponent.syncManager.get());
            BookmarksFragment_MembersInjector.injectAccountHelper(fragment,
                    (LoginHelper) appComponent.accountHelper.get());
            BookmarksFragment_MembersInjector.injectUserState(fragment, (RxStringMessageBus) appComponent.userState.get());
            BookmarksFragment_MembersInjector.injectBookmarksAdapter(fragment,
                    (ContentState) bookmarksAdapter.get());
            BookmarksFragment_MembersInjector.injectBookmarksDialogHelper(fragment,
                    (ViewHelper) bookmarksDialogHelper.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then four dashboard members, including playbackState.
         */
        private DashboardFragment injectDashboardFragmentMembers(DashboardFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            DashboardFragment_MembersInjector.injectDashboardViewModel(fragment,
                    (DashboardPresenter) subComponent.dashboardViewModel.get());
            DashboardFragment_MembersInjector.injectDataManager(fragment, (DataManager) appComponent.dataManager.get());
            DashboardFragment_MembersInjector.injectConfigHelper(fragment,
                    (AppConfig) appComponent.configHelper.get());
            DashboardFragment_MembersInjector.injectPlaybackState(fragment,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then the issue item factory, dataManager and
         * configHelper.
         */
        private GridShelfFragment injectGridShelfFragmentMembers(GridShelfFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            GridShelfFragment_MembersInjector.injectIssueItemPresenterFactory(fragment,
                    (IssueItemAdapterFactory) issueItemPresenterFactory.get());
            GridShelfFragment_MembersInjector.injectDataManager(fragment,
                    (DataManager) appComponent.dataManager.get());
            GridShelfFragment_MembersInjector.injectConfigHelper(fragment,
                    (AppConfig) appComponent.configHelper.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then the multi-shelf view model, configHelper and
         * multiShelfAdapter.
         */
        private MultiShelfFragment injectMultiShelfFragmentMembers(MultiShelfFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            MultiShelfFragment_MembersInjector.injectMultiShelfViewModel(fragment,
                    (MultiShelfViewModel) subComponent.multiShelfViewModel.get());
            MultiShelfFragment_MembersInjector.injectConfigHelper(fragment,
                    (AppConfig) appComponent.configHelper.get());
            MultiShelfFragment_MembersInjector.injectMultiShelfAdapter(fragment,
                    (MultiShelfAdapter) multiShelfAdapter.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then the live content view model.
         */
        private LiveContentFragment injectLiveContentFragmentMembers(LiveContentFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            LiveContentFragment_MembersInjector.injectLiveContentViewModel(fragment,
                    (LiveContentPresenter) subComponent.liveContentViewModel.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then four live content web view members.
         */
        private LiveContentWebViewFragment injectLiveContentWebViewFragmentMembers(LiveContentWebViewFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            LiveContentWebViewFragment_MembersInjector.injectLiveContentWebViewViewModel(fragment,
                    (LiveContentWebViewHolderPresenter) subComponent.liveContentWebViewViewModel.get());
            LiveContentWebViewFragment_MembersInjector.injectNavigationHelper(fragment,
                    (UrlHelper) appComponent.navigationHelper.get());
            LiveContentWebViewFragment_MembersInjector.injectAccountHelper(fragment,
                    (LoginHelper) appComponent.accountHelper.get());
            LiveContentWebViewFragment_MembersInjector.injectPlaybackState(fragment,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            return fragment;
        }

        /**
         * The base members plus five login members. The login view model is the same one
         * OnboardingLoginFragment receives.
         */
        private LoginFragment injectLoginFragmentMembers(LoginFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            LoginFragment_MembersInjector.injectOnboardingLoginPresenter(fragment,
                    (OnboardingLoginPresenter) subComponent.loginViewModel.get());
            LoginFragment_MembersInjector.injectCredentialHelper(fragment, (LoginHelper) appComponent.accountHelper.get());
            LoginFragment_MembersInjector.injectAssetHelper(fragment, (AppConfig) appComponent.configHelper.get());
            LoginFragment_MembersInjector.injectUrlHelper(fragment,
                    (UrlHelper) appComponent.navigationHelper.get());
            LoginFragment_MembersInjector.injectSessionHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then three My Issues members.
         */
        private MyIssuesFragment injectMyIssuesFragmentMembers(MyIssuesFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            MyIssuesFragment_MembersInjector.injectMyIssuesViewModel(fragment,
                    (MyIssuesPresenter) subComponent.myIssuesViewModel.get());
            MyIssuesFragment_MembersInjector.injectIssueItemPresenterFactory(fragment,
                    (IssueItemAdapterFactory) issueItemPresenterFactory.get());
            // A new MyIssuesActionModeCallback for each injection; no provider caches it.
            MyIssuesFragment_MembersInjector.injectMyIssuesDialogHelper(fragment,
                    new MyIssuesActionModeCallback());
            return fragment;
        }

        /**
         * The base members plus five native auth members.
         */
        private NativeAuthFragment injectNativeAuthFragmentMembers(NativeAuthFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            NativeAuthFragment_MembersInjector.injectNativeAuthPresenter(fragment,
                    (NativeAuthPresenter) subComponent.nativeAuthViewModel.get());
            NativeAuthFragment_MembersInjector.injectUrlHelper(fragment,
                    (UrlHelper) appComponent.navigationHelper.get());
            NativeAuthFragment_MembersInjector.injectBillingManager(fragment, (BillingManager) appComponent.authManager.get());
            NativeAuthFragment_MembersInjector.injectAssetHelper(fragment,
                    (AppConfig) appComponent.configHelper.get());
            NativeAuthFragment_MembersInjector.injectLoginHelper(fragment,
                    (LoginHelper) appComponent.accountHelper.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then the news ticker view model.
         */
        private NewsTickerFragment injectNewsTickerFragmentMembers(NewsTickerFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            NewsTickerFragment_MembersInjector.injectNewsTickerViewModel(fragment,
                    (NewsTickerPresenter) subComponent.newsTickerViewModel.get());
            return fragment;
        }

        /**
         * The base and MainFragment members, then five ticker item members.
         */
        private NewsTickerItemFragment injectNewsTickerItemFragmentMembers(NewsTickerItemFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            NewsTickerItemFragment_MembersInjector.injectNavigationHelper(fragment,
                    (UrlHelper) appComponent.navigationHelper.get());
            NewsTickerItemFragment_MembersInjector.injectNewsTickerItemViewModel(fragment,
                    (NewsTickerItemPresenter) subComponent.newsTickerItemViewModel.get());
            NewsTickerItemFragment_MembersInjector.injectAccountHelper(fragment,
                    (LoginHelper) appComponent.accountHelper.get());
            NewsTickerItemFragment_MembersInjector.injectDeepLinkHelper(fragment,
                    (ImageUtil) appComponent.deepLinkHelper.get());
            NewsTickerItemFragment_MembersInjector.injectBuildInfo(fragment, (ModelFactory) appComponent.buildInfo.get());
            return fragment;
        }

        /**
         * The base members, then only dataManager through AboCodeFragment's injector.
         * trackingManager, which AboCodeFragment receives, is not set here.
         */
        private OnboardingAboCodeFragment injectOnboardingAboCodeFragmentMembers(OnboardingAboCodeFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            AboCodeFragment_MembersInjector.injectDataManager(fragment,
                    (DataManager) appComponent.dataManager.get());
            return fragment;
        }

        /**
         * The base members plus the login view model, configHelper and navigationHelper.
         */
        private OnboardingLoginFragment injectOnboardingLoginFragmentMembers(OnboardingLoginFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            OnboardingLoginFragment_MembersInjector.injectLoginPresenter(fragment,
                    (OnboardingLoginPresenter) subComponent.loginViewModel.get());
            OnboardingLoginFragment_MembersInjector.injectConfigHelper(fragment,
                    (AppConfig) appComponent.configHelper.get());
            OnboardingLoginFragment_MembersInjector.injectUrlHelper(fragment,
                    (UrlHelper) appComponent.navigationHelper.get());
            return fragment;
        }

        /**
         * The base members plus preferencesHelper.
         */
        private OnboardingPrivacyFragment injectOnboardingPrivacyFragmentMembers(OnboardingPrivacyFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            OnboardingPrivacyFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return fragment;
        }

        /**
         * The base members plus three members; the view model is shared with RegionsFragment.
         */
        private OnboardingRegionsFragment injectOnboardingRegionsFragmentMembers(OnboardingRegionsFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            OnboardingRegionsFragment_MembersInjector.injectRegionsViewModel(fragment,
                    (RegionsFragmentPresenter) subComponent.regionsViewModel.get());
            OnboardingRegionsFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            OnboardingRegionsFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return fragment;
        }

        /**
         * Only the base members.
         */
        private OnboardingVersionFragment injectOnboardingVersionFragmentMembers(OnboardingVersionFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            return fragment;
        }

        /**
         * Only the base members.
         */
        private OnboardingWelcomeFragment injectOnboardingWelcomeFragmentMembers(OnboardingWelcomeFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            return fragment;
        }

        /**
         * Only the base and MainFragment members.
         */
        private PersonalFragment injectPersonalFragmentMembers(PersonalFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            MainFragment_MembersInjector.injectMainFragmentViewModel(fragment,
                    (MainBasePresenter) subComponent.mainFragmentViewModel.get());
            MainFragment_MembersInjector.injectDownloadManager(fragment,
                    (IssueOpenManager) appComponent.downloadManager.get());
            MainFragment_MembersInjector.injectPreferencesHelper(fragment,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            MainFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            MainFragment_MembersInjector.injectIssueImageLoader(fragment,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            MainFragment_MembersInjector.injectNetworkHelper(fragment, (DateUtil) appComponent.networkHelper.get());
            MainFragment_MembersInjector.injectDownloadController(fragment,
                    (IssueOpenNavigator) downloadController.get());
            return fragment;
        }

        /**
         * Unlike the other fragments here, it gets no BaseFragment members; only four preference
         * members are set.
         */
        private PreferenceFragment injectPreferenceFragmentMembers(PreferenceFragment fragment) {
            PreferenceFragment_MembersInjector.injectUrlHelper(fragment,
                    (UrlHelper) appComponent.navigationHelper.get());
            PreferenceFragment_MembersInjector.injectAppConfig(fragment,
                    (AppConfig) appComponent.configHelper.get());
            PreferenceFragment_MembersInjector.injectBillingManager(fragment, (BillingManager) appComponent.authManager.get());
            PreferenceFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            return fragment;
        }

        /**
         * The base members, the regions view model and trackingManager.
         */
        private RegionsFragment injectRegionsFragmentMembers(RegionsFragment fragment) {
            BaseFragment_MembersInjector.injectConnectivityState(fragment,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseFragment_MembersInjector.injectScreenState(fragment, (RxMaintenanceBus) appComponent.screenState.get());
            BaseFragment_MembersInjector.injectMessageHelper(fragment, (ViewUtil) appComponent.messageHelper.get());
            RegionsFragment_MembersInjector.injectRegionsViewModel(fragment,
                    (RegionsFragmentPresenter) subComponent.regionsViewModel.get());
            RegionsFragment_MembersInjector.injectTrackingManager(fragment,
                    (StatsManager) appComponent.trackingManager.get());
            return fragment;
        }

        /**
         * The common widget members plus four action members.
         */
        private WidgetViewAction injectWidgetViewActionMembers(WidgetViewAction action) {
            WidgetViewInjector.injectRxConnectionBus(action,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(action,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(action,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            ActionWidgetInjector.injectUrlHelper(action,
                    (UrlHelper) appComponent.navigationHelper.get());
            ActionWidgetInjector.injectStatsManager(action,
                    (StatsManager) appComponent.trackingManager.get());
            ActionWidgetInjector.injectImageUtil(action,
                    (ImageUtil) appComponent.deepLinkHelper.get());
            ActionWidgetInjector.injectPreferencesHelper(action,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return action;
        }

        /**
         * The common widget members, five LatestIssuesInjector members, and then the list
         * listener.
         */
        private WidgetViewLatestIssuesList injectWidgetViewLatestIssuesListMembers(WidgetViewLatestIssuesList list) {
            WidgetViewInjector.injectRxConnectionBus(list,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(list,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(list,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            LatestIssuesInjector.injectDataManager(list, (DataManager) appComponent.dataManager.get());
            LatestIssuesInjector.injectAppConfig(list,
                    (AppConfig) appComponent.configHelper.get());
            LatestIssuesInjector.injectViewUtil(list,
                    (ViewUtil) appComponent.messageHelper.get());
            LatestIssuesInjector.injectStatsManager(list,
                    (StatsManager) appComponent.trackingManager.get());
            LatestIssuesInjector.injectPreferencesHelper(list,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            // The listener is the same cached object that this component gives to shelf fragments
            // as IssueItemAdapterFactory, cast here to LatestIssuesListener. If it did not
            // implement that type, a ClassCastException would surface at this cast.
            LatestIssuesListInjector.injectListener(list,
                    (LatestIssuesListener) issueItemPresenterFactory.get());
            return list;
        }

        /**
         * The same as the list widget, but the listener is set through the pager injector.
         */
        private WidgetViewLatestIssuesPager injectWidgetViewLatestIssuesPagerMembers(WidgetViewLatestIssuesPager pager) {
            WidgetViewInjector.injectRxConnectionBus(pager,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(pager,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(pager,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            LatestIssuesInjector.injectDataManager(pager, (DataManager) appComponent.dataManager.get());
            LatestIssuesInjector.injectAppConfig(pager,
                    (AppConfig) appComponent.configHelper.get());
            LatestIssuesInjector.injectViewUtil(pager,
                    (ViewUtil) appComponent.messageHelper.get());
            LatestIssuesInjector.injectStatsManager(pager,
                    (StatsManager) appComponent.trackingManager.get());
            LatestIssuesInjector.injectPreferencesHelper(pager,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            LatestIssuesPagerInjector.injectListener(pager,
                    (LatestIssuesListener) issueItemPresenterFactory.get());
            return pager;
        }

        /**
         * The common widget members plus seven offline action members.
         */
        private WidgetViewOfflineAction injectWidgetViewOfflineActionMembers(WidgetViewOfflineAction action) {
            WidgetViewInjector.injectRxConnectionBus(action,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(action,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(action,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            OfflineActionWidgetInjector.injectDataManager(action,
                    (DataManager) appComponent.dataManager.get());
            OfflineActionWidgetInjector.injectDownloadHelper(action,
                    (DownloadHelper) appComponent.offlineManager.get());
            OfflineActionWidgetInjector.injectImageUtil(action,
                    (ImageUtil) appComponent.deepLinkHelper.get());
            OfflineActionWidgetInjector.injectFileUtil(action, (FileUtil) appComponent.fileHelper.get());
            OfflineActionWidgetInjector.injectDateUtil(action,
                    (DateUtil) appComponent.networkHelper.get());
            OfflineActionWidgetInjector.injectPreferencesHelper(action,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            OfflineActionWidgetInjector.injectUrlHelper(action,
                    (UrlHelper) appComponent.navigationHelper.get());
            return action;
        }

        /**
         * The common widget members plus five podcast members, set through setters named
         * injectPlayerHandler, injectQueue, injectUrlHelper, injectEventSource and
         * injectTrackSource.
         */
        private WidgetViewPodcast injectWidgetViewPodcastMembers(WidgetViewPodcast podcast) {
            WidgetViewInjector.injectRxConnectionBus(podcast,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(podcast,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(podcast,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            PodcastWidgetInjector.injectPlayerHandler(podcast,
                    (ViewUtil) appComponent.messageHelper.get());
            PodcastWidgetInjector.injectQueue(podcast,
                    (StatsManager) appComponent.trackingManager.get());
            PodcastWidgetInjector.injectUrlHelper(podcast,
                    (UrlHelper) appComponent.navigationHelper.get());
            PodcastWidgetInjector.injectEventSource(podcast,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            PodcastWidgetInjector.injectTrackSource(podcast,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            return podcast;
        }

        /**
         * The common widget members plus four RSS members. They use the same setter names as the
         * podcast widget, without injectTrackSource.
         */
        private WidgetViewRssFeed injectWidgetViewRssFeedMembers(WidgetViewRssFeed feed) {
            WidgetViewInjector.injectRxConnectionBus(feed,
                    (RxConnectionBus) appComponent.connectivityState.get());
            WidgetViewInjector.injectPaidContentManager(feed,
                    (PaidContentManager) appComponent.widgetDataProvider.get());
            WidgetViewInjector.injectAuthViewManager(feed,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            RssFeedWidgetInjector.injectPlayerHandler(feed,
                    (ViewUtil) appComponent.messageHelper.get());
            RssFeedWidgetInjector.injectQueue(feed,
                    (StatsManager) appComponent.trackingManager.get());
            RssFeedWidgetInjector.injectUrlHelper(feed,
                    (UrlHelper) appComponent.navigationHelper.get());
            RssFeedWidgetInjector.injectEventSource(feed,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return feed;
        }

        /**
         * Each override delegates to its helper and drops the return value.
         */
        @Override
        public void injectAccessibilityShelfFragment(AccessibilityShelfFragment fragment) {
            injectAccessibilityShelfFragmentMembers(fragment);
        }

        @Override
        public void injectWidgetViewWebView(WidgetViewWebView view) {
            injectWidgetViewWebViewMembers(view);
        }

        @Override
        public void injectAudioPodcastPlaylistFragment(AudioPodcastPlaylistFragment fragment) {
            injectAudioPodcastPlaylistFragmentMembers(fragment);
        }

        @Override
        public void injectAppAuthFragment(AppAuthFragment fragment) {
            injectAppAuthFragmentMembers(fragment);
        }

        @Override
        public void injectWidgetViewVideoCast(WidgetViewVideoCast cast) {
            injectWidgetViewVideoCastMembers(cast);
        }

        @Override
        public void injectLiveContentFragment(LiveContentFragment fragment) {
            injectLiveContentFragmentMembers(fragment);
        }

        @Override
        public void injectWidgetViewPodcast(WidgetViewPodcast podcast) {
            injectWidgetViewPodcastMembers(podcast);
        }

        @Override
        public void injectAudioSharedPlayerFragment(AudioSharedPlayerFragment fragment) {
            injectAudioSharedPlayerFragmentMembers(fragment);
        }

        @Override
        public void injectAudioSharedWrapperFragment(AudioSharedWrapperFragment fragment) {
            injectAudioSharedWrapperFragmentMembers(fragment);
        }

        @Override
        public void injectAudioSharedPlaylistFragment(AudioSharedPlaylistFragment fragment) {
            injectAudioSharedPlaylistFragmentMembers(fragment);
        }

        @Override
        public void injectWidgetViewRssFeed(WidgetViewRssFeed feed) {
            injectWidgetViewRssFeedMembers(feed);
        }

        @Override
        public void injectPreferenceFragment(PreferenceFragment fragment) {
            injectPreferenceFragmentMembers(fragment);
        }

        @Override
        public void injectLiveContentWebViewFragment(LiveContentWebViewFragment fragment) {
            injectLiveContentWebViewFragmentMembers(fragment);
        }

        @Override
        public void injectMyIssuesFragment(MyIssuesFragment fragment) {
            injectMyIssuesFragmentMembers(fragment);
        }

        @Override
        public void injectGridShelfFragment(GridShelfFragment fragment) {
            injectGridShelfFragmentMembers(fragment);
        }

        @Override
        public void injectMultiShelfFragment(MultiShelfFragment fragment) {
            injectMultiShelfFragmentMembers(fragment);
        }

        @Override
        public void injectAudioPodcastPlayerFragment(AudioPodcastPlayerFragment fragment) {
            injectAudioPodcastPlayerFragmentMembers(fragment);
        }

        @Override
        public void injectAudioTTSPlaylistFragment(AudioTTSPlaylistFragment fragment) {
            injectAudioTTSPlaylistFragmentMembers(fragment);
        }

        @Override
        public void injectWidgetViewOfflineAction(WidgetViewOfflineAction action) {
            injectWidgetViewOfflineActionMembers(action);
        }

        @Override
        public void injectNativeAuthFragment(NativeAuthFragment fragment) {
            injectNativeAuthFragmentMembers(fragment);
        }

        @Override
        public void injectWidgetViewLatestIssuesPager(WidgetViewLatestIssuesPager pager) {
            injectWidgetViewLatestIssuesPagerMembers(pager);
        }

        @Override
        public void injectWidgetViewTopArticle(WidgetViewTopArticle article) {
            injectWidgetViewTopArticleMembers(article);
        }

        @Override
        public void injectPersonalFragment(PersonalFragment fragment) {
            injectPersonalFragmentMembers(fragment);
        }

        @Override
        public void injectOnboardingVersionFragment(OnboardingVersionFragment fragment) {
            injectOnboardingVersionFragmentMembers(fragment);
        }

        @Override
        public void injectAboCodeFragment(AboCodeFragment fragment) {
            injectAboCodeFragmentMembers(fragment);
        }

        @Override
        public void injectOnboardingAboCodeFragment(OnboardingAboCodeFragment fragment) {
            injectOnboardingAboCodeFragmentMembers(fragment);
        }

        @Override
        public void injectBookmarksFragment(BookmarksFragment fragment) {
            injectBookmarksFragmentMembers(fragment);
        }

        @Override
        public void injectOnboardingPrivacyFragment(OnboardingPrivacyFragment fragment) {
            injectOnboardingPrivacyFragmentMembers(fragment);
        }

        @Override
        public void injectOnboardingLoginFragment(OnboardingLoginFragment fragment) {
            injectOnboardingLoginFragmentMembers(fragment);
        }

        @Override
        public void injectNewsTickerItemFragment(NewsTickerItemFragment fragment) {
            injectNewsTickerItemFragmentMembers(fragment);
        }

        @Override
        public void injectRegionsFragment(RegionsFragment fragment) {
            injectRegionsFragmentMembers(fragment);
        }

        @Override
        public void injectLoginFragment(LoginFragment fragment) {
            injectLoginFragmentMembers(fragment);
        }

        @Override
        public void injectAudioTTSSettingsFragment(AudioTTSSettingsFragment fragment) {
            injectAudioTTSSettingsFragmentMembers(fragment);
        }

        @Override
        public void injectNewsTickerFragment(NewsTickerFragment fragment) {
            injectNewsTickerFragmentMembers(fragment);
        }

        @Override
        public void injectOnboardingRegionsFragment(OnboardingRegionsFragment fragment) {
            injectOnboardingRegionsFragmentMembers(fragment);
        }

        @Override
        public void injectDashboardFragment(DashboardFragment fragment) {
            injectDashboardFragmentMembers(fragment);
        }

        @Override
        public void injectWidgetViewAction(WidgetViewAction action) {
            injectWidgetViewActionMembers(action);
        }

        @Override
        public void injectWidgetViewLatestIssuesList(WidgetViewLatestIssuesList list) {
            injectWidgetViewLatestIssuesListMembers(list);
        }

        @Override
        public void injectOnboardingWelcomeFragment(OnboardingWelcomeFragment fragment) {
            injectOnboardingWelcomeFragmentMembers(fragment);
        }

        @Override
        public void injectAudioTTSPlayerFragment(AudioTTSPlayerFragment fragment) {
            injectAudioTTSPlayerFragmentMembers(fragment);
        }
    }

    /**
     * Screen-level component for activities and some player views. It builds hostActivity and
     * activityContext as bare factories and three DoubleCheck providers from its module. It then
     * injects the BaseActivity members and screen-specific ones.
     */
    private static final class ActivityComponentImpl implements ActivityComponent {
        private Provider hostActivity;
        private Provider downloadController;
        /**
         * A bare factory, read by articleReaderAdapter and articleWebViewHelper.
         */
        private Provider activityContext;
        /**
         * Cast to ArticleReader for ArticleReaderActivity.
         */
        private Provider articleReaderAdapter;
        /**
         * Cast to ArticleSyncManager for ArticleReaderActivity.
         */
        private Provider articleWebViewHelper;
        private final ActivityComponentImpl activityComponentImpl = this;
        private final AppComponentImpl appComponent;
        private final SubComponentImpl subComponent;

        private ActivityComponentImpl(AppComponentImpl appComponentImpl, SubComponentImpl subComponentImpl,
                ActivityModule activityModule) {
            appComponent = appComponentImpl;
            subComponent = subComponentImpl;
            initialize(activityModule);
        }

        /**
         * Builds a new InAppWebViewPresenter on each call from navigationHelper's cached value.
         * Nothing caches the presenter itself.
         */
        private InAppWebViewPresenter inAppWebViewHelper() {
            return new InAppWebViewPresenter((UrlHelper) appComponent.navigationHelper.get());
        }

        /**
         * hostActivity and activityContext are stored as bare factories, without DoubleCheck.provider, whereas
         * the fragment and dialog components wrap their hostActivity. hostActivity must precede
         * downloadController, and activityContext must precede the adapter, drawer menu and web
         * view helper that take it.
         */
        private void initialize(ActivityModule activityModule) {
            // There is no DoubleCheck here, so any caching of the host activity is left to
            // ActivityFactory. downloadController, next, is its only reader.
            hostActivity = ActivityFactory.create(activityModule);
            // Here playbackState comes before downloadManager, the reverse of the fragment and
            // dialog components. This matches
            // ActivityModule_ProvideDownloadControllerFactory.create, and a swap would still
            // compile because both fields are Provider.
            downloadController = DoubleCheck.provider(PresenterFactory.create(activityModule,
                    hostActivity, appComponent.playbackState, appComponent.downloadManager));
            // Also bare. It must come before the two lines that pass it.
            activityContext = ContextFactory.create(activityModule);
            // Needs activityContext, messageHelper and configHelper.
            articleReaderAdapter = DoubleCheck.provider(ArticleViewFactory.create(activityModule,
                    activityContext, appComponent.messageHelper, appComponent.configHelper));
            // Needs activityContext, preferencesHelper, trackingManager and navigationHelper.
            articleWebViewHelper = DoubleCheck.provider(ArticleReaderFactory.create(activityModule,
                    activityContext, appComponent.preferencesHelper, appComponent.trackingManager,
                    appComponent.navigationHelper));
        }

        private void injectBaseActivity(Object activity) {
        }

        /**
         * Only the five BaseActivity members.
         */
        private AboCodeActivity injectAboCodeActivityMembers(AboCodeActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            return activity;
        }

        /**
         * The base members plus the view model, playbackState and trackingManager.
         */
        private AccessibilityIssueActivity injectAccessibilityIssueActivityMembers(AccessibilityIssueActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            AccessibilityIssueActivity_MembersInjector.injectAccessibilityIssueViewModel(activity,
                    (AccessibilityIssuePresenter) subComponent.accessibilityIssueViewModel.get());
            AccessibilityIssueActivity_MembersInjector.injectPlaybackState(activity,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            AccessibilityIssueActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            return activity;
        }

        /**
         * The base members, then seven article reader members: two from this component and the
         * view model from the subcomponent.
         */
        private ArticleReaderActivity injectArticleReaderActivityMembers(ArticleReaderActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            ArticleReaderActivity_MembersInjector.injectArticleReaderViewModel(activity,
                    (ArticleReaderPresenter) subComponent.articleReaderViewModel.get());
            ArticleReaderActivity_MembersInjector.injectArticleReaderAdapter(activity,
                    (ArticleReader) articleReaderAdapter.get());
            ArticleReaderActivity_MembersInjector.injectPlaybackState(activity,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            ArticleReaderActivity_MembersInjector.injectArticleWebViewHelper(activity,
                    (ArticleSyncManager) articleWebViewHelper.get());
            ArticleReaderActivity_MembersInjector.injectConfigHelper(activity, (AppConfig) appComponent.configHelper.get());
            ArticleReaderActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            ArticleReaderActivity_MembersInjector.injectNavigationHelper(activity, (UrlHelper) appComponent.navigationHelper.get());
            return activity;
        }

        /**
         * Only the base members.
         */
        private AudioPodcastDetailsActivity injectAudioPodcastDetailsActivityMembers(
                AudioPodcastDetailsActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            return activity;
        }

        /**
         * No BaseActivity members. The two shared minified-view members come first, then the
         * podcast player.
         */
        private AudioPodcastMinifiedView injectAudioPodcastMinifiedViewMembers(AudioPodcastMinifiedView view) {
            AudioSharedMinifiedView_MembersInjector.injectMessageHelper(view,
                    (ViewUtil) appComponent.messageHelper.get());
            AudioSharedMinifiedView_MembersInjector.injectDeviceHelper(view,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioPodcastMinifiedView_MembersInjector.injectPodcastPlayerManager(view,
                    (AudioPlayer) appComponent.podcastPlayerManager.get());
            return view;
        }

        /**
         * The base members plus nine playlist members.
         */
        private AudioPodcastPlaylistActivity injectAudioPodcastPlaylistActivityMembers(
                AudioPodcastPlaylistActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            AudioPodcastPlaylistInjector.injectViewUtil(activity,
                    (ViewUtil) appComponent.messageHelper.get());
            AudioPodcastPlaylistInjector.injectDateUtil(activity,
                    (DateUtil) appComponent.networkHelper.get());
            AudioPodcastPlaylistInjector.injectDeviceHelper(activity,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioPodcastPlaylistInjector.injectStatsManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            AudioPodcastPlaylistInjector.injectDataManager(activity,
                    (DataManager) appComponent.dataManager.get());
            AudioPodcastPlaylistInjector.injectRxAudioPlayerBus(activity,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            AudioPodcastPlaylistInjector.injectAudioPlayerHelper(activity,
                    (AudioPlayerHelper) appComponent.podcastPlaylistManager.get());
            AudioPodcastPlaylistInjector.injectAudioPlayer(activity,
                    (AudioPlayer) appComponent.podcastPlayerManager.get());
            AudioPodcastPlaylistInjector.injectTtsPlayer(activity,
                    (TTSPlayer) appComponent.ttsManager.get());
            return activity;
        }

        /**
         * Only the two shared minified-view members.
         */
        private AudioSharedMinifiedView injectAudioSharedMinifiedViewMembers(AudioSharedMinifiedView view) {
            AudioSharedMinifiedView_MembersInjector.injectMessageHelper(view,
                    (ViewUtil) appComponent.messageHelper.get());
            AudioSharedMinifiedView_MembersInjector.injectDeviceHelper(view,
                    (DeviceHelper) appComponent.deviceHelper.get());
            return view;
        }

        /**
         * The base members plus three TTS settings members.
         */
        private AudioTTSAccessibilitySettingsActivity injectAudioTTSAccessibilitySettingsActivityMembers(
                AudioTTSAccessibilitySettingsActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            AudioTTSAccessibilitySettingsActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioTTSAccessibilitySettingsActivity_MembersInjector.injectDeviceHelper(activity,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioTTSAccessibilitySettingsActivity_MembersInjector.injectTtsManager(activity,
                    (TTSPlayer) appComponent.ttsManager.get());
            return activity;
        }

        /**
         * Only ttsManager; no base members.
         */
        private AudioTTSAccessibilityView injectAudioTTSAccessibilityViewMembers(AudioTTSAccessibilityView view) {
            AudioTTSAccessibilityView_MembersInjector.injectTtsManager(view, (TTSPlayer) appComponent.ttsManager.get());
            return view;
        }

        /**
         * The shared minified-view members plus ttsManager.
         */
        private AudioTTSMinifiedView injectAudioTTSMinifiedViewMembers(AudioTTSMinifiedView view) {
            AudioSharedMinifiedView_MembersInjector.injectMessageHelper(view,
                    (ViewUtil) appComponent.messageHelper.get());
            AudioSharedMinifiedView_MembersInjector.injectDeviceHelper(view,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioTTSMinifiedView_MembersInjector.injectTtsManager(view, (TTSPlayer) appComponent.ttsManager.get());
            return view;
        }

        /**
         * The base members plus ten TTS playlist members, including the podcast player.
         */
        private AudioTTSPlaylistActivity injectAudioTTSPlaylistActivityMembers(AudioTTSPlaylistActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            AudioTTSPlaylistInjector.injectTtsPlayer(activity,
                    (TTSPlayer) appComponent.ttsManager.get());
            AudioTTSPlaylistInjector.injectAudioPlayer(activity,
                    (AudioPlayer) appComponent.podcastPlayerManager.get());
            AudioTTSPlaylistInjector.injectViewUtil(activity,
                    (ViewUtil) appComponent.messageHelper.get());
            AudioTTSPlaylistInjector.injectFileUtil(activity,
                    (FileUtil) appComponent.fileHelper.get());
            AudioTTSPlaylistInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            AudioTTSPlaylistInjector.injectStatsManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            AudioTTSPlaylistInjector.injectDataManager(activity,
                    (DataManager) appComponent.dataManager.get());
            AudioTTSPlaylistInjector.injectDeviceHelper(activity,
                    (DeviceHelper) appComponent.deviceHelper.get());
            AudioTTSPlaylistInjector.injectDateUtil(activity,
                    (DateUtil) appComponent.networkHelper.get());
            AudioTTSPlaylistInjector.injectRxAudioPlayerBus(activity,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            return activity;
        }

        /**
         * The base members plus three auth members.
         */
        private AuthActivity injectAuthActivityMembers(AuthActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            AuthActivity_MembersInjector.injectUrlHelper(activity,
                    (UrlHelper) appComponent.navigationHelper.get());
            AuthActivity_MembersInjector.injectConfigHelper(activity, (AppConfig) appComponent.configHelper.get());
            AuthActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            return activity;
        }

        /**
         * The base members plus four debug members. preferencesHelper goes through a setter named
         * injectSecondaryHelper.
         */
        private DebugInfoScreenActivity injectDebugInfoScreenActivityMembers(DebugInfoScreenActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            DebugInfoScreenActivity_MembersInjector.injectDebugInfoScreenPresenter(activity,
                    (DebugInfoScreenPresenter) subComponent.debugInfoViewModel.get());
            DebugInfoScreenActivity_MembersInjector.injectFileUtil(activity,
                    (FileUtil) appComponent.fileHelper.get());
            DebugInfoScreenActivity_MembersInjector.injectMDeviceHelper(activity,
                    (DeviceHelper) appComponent.deviceHelper.get());
            DebugInfoScreenActivity_MembersInjector.injectSecondaryHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            return activity;
        }

        /**
         * Only the base members.
         */
        private GridShelfActivity injectGridShelfActivityMembers(GridShelfActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            return activity;
        }

        /**
         * The base members plus nine in-app web view members.
         */
        private InAppWebViewActivity injectInAppWebViewActivityMembers(InAppWebViewActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            InAppWebViewActivity_MembersInjector.injectConfigHelper(activity,
                    (AppConfig) appComponent.configHelper.get());
            InAppWebViewActivity_MembersInjector.injectDataManager(activity,
                    (DataManager) appComponent.dataManager.get());
            InAppWebViewActivity_MembersInjector.injectMessageHelper(activity,
                    (ViewUtil) appComponent.messageHelper.get());
            InAppWebViewActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            InAppWebViewActivity_MembersInjector.injectNavigationHelper(activity,
                    (UrlHelper) appComponent.navigationHelper.get());
            // inAppWebViewHelper() builds a fresh presenter for each activity that is injected.
            InAppWebViewActivity_MembersInjector.injectInAppWebViewHelper(activity, inAppWebViewHelper());
            InAppWebViewActivity_MembersInjector.injectIssueImageLoader(activity,
                    (AuthViewManager) appComponent.issueImageLoader.get());
            InAppWebViewActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            InAppWebViewActivity_MembersInjector.injectPlaybackState(activity,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            return activity;
        }

        /**
         * The base members plus preferencesHelper and configHelper through LocationActivity's
         * injector.
         */
        private LocationActivity injectLocationActivityMembers(LocationActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            LocationActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            LocationActivity_MembersInjector.injectConfigHelper(activity,
                    (AppConfig) appComponent.configHelper.get());
            return activity;
        }

        /**
         * The base members, then LocationActivity's two, then five MainActivity members.
         */
        private MainActivity injectMainActivityMembers(MainActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            LocationActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            LocationActivity_MembersInjector.injectConfigHelper(activity,
                    (AppConfig) appComponent.configHelper.get());
            MainActivity_MembersInjector.injectMainViewModel(activity, (MainPresenter) subComponent.mainViewModel.get());
            MainActivity_MembersInjector.injectDataManager(activity, (DataManager) appComponent.dataManager.get());
            MainActivity_MembersInjector.injectNavigationHelper(activity,
                    (UrlHelper) appComponent.navigationHelper.get());
            MainActivity_MembersInjector.injectDeviceHelper(activity, (DeviceHelper) appComponent.deviceHelper.get());
            MainActivity_MembersInjector.injectAuthViewManager(activity, (AuthViewManager) appComponent.issueImageLoader.get());
            return activity;
        }

        /**
         * Only the base members.
         */
        private NativeAuthActivity injectNativeAuthActivityMembers(NativeAuthActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            return activity;
        }

        /**
         * The base members plus three onboarding members.
         */
        private OnboardingActivity injectOnboardingActivityMembers(OnboardingActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            OnboardingActivity_MembersInjector.injectConfigHelper(activity,
                    (AppConfig) appComponent.configHelper.get());
            OnboardingActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            OnboardingActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            return activity;
        }

        /**
         * The base members plus twelve PDF reader members, among them readerManager and
         * themeHelper.
         */
        private PDFReaderActivity injectPDFReaderActivityMembers(PDFReaderActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            PDFReaderActivity_MembersInjector.injectPdfReaderViewModel(activity,
                    (PDFReaderPresenter) subComponent.pdfReaderViewModel.get());
            PDFReaderActivity_MembersInjector.injectFileHelper(activity, (FileUtil) appComponent.fileHelper.get());
            PDFReaderActivity_MembersInjector.injectDeviceHelper(activity,
                    (DeviceHelper) appComponent.deviceHelper.get());
            PDFReaderActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            PDFReaderActivity_MembersInjector.injectConfigHelper(activity,
                    (AppConfig) appComponent.configHelper.get());
            PDFReaderActivity_MembersInjector.injectReaderManager(activity,
                    (IssueDownloadManager) appComponent.readerManager.get());
            PDFReaderActivity_MembersInjector.injectDataManager(activity, (DataManager) appComponent.dataManager.get());
            PDFReaderActivity_MembersInjector.injectMessageHelper(activity,
                    (ViewUtil) appComponent.messageHelper.get());
            PDFReaderActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            PDFReaderActivity_MembersInjector.injectNavigationHelper(activity,
                    (UrlHelper) appComponent.navigationHelper.get());
            PDFReaderActivity_MembersInjector.injectPlaybackState(activity,
                    (RxAudioPlayerBus) appComponent.playbackState.get());
            PDFReaderActivity_MembersInjector.injectThemeHelper(activity, (FirebaseUtil) appComponent.themeHelper.get());
            return activity;
        }

        /**
         * Sets nothing. The view is returned as it was passed in.
         */
        private PDFReaderNavigationView injectPDFReaderNavigationViewMembers(PDFReaderNavigationView view) {
            return view;
        }

        /**
         * Only the base members.
         */
        private PreferenceActivity injectPreferenceActivityMembers(PreferenceActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            return activity;
        }

        /**
         * Only the base members.
         */
        private RegionsActivity injectRegionsActivityMembers(RegionsActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            return activity;
        }

        /**
         * The base members plus four. downloadController is this activity component's own.
         */
        private SearchActivity injectSearchActivityMembers(SearchActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            SearchActivity_MembersInjector.injectSearchViewModel(activity,
                    (SearchPresenter) subComponent.searchViewModel.get());
            SearchActivity_MembersInjector.injectIssueOpenManager(activity,
                    (IssueOpenManager) appComponent.downloadManager.get());
            SearchActivity_MembersInjector.injectDownloadController(activity,
                    (IssueOpenNavigator) downloadController.get());
            SearchActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            return activity;
        }

        /**
         * The base members plus five slideshow members.
         */
        private SlideshowActivity injectSlideshowActivityMembers(SlideshowActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            SlideshowActivity_MembersInjector.injectSlideshowViewModel(activity,
                    (SlideshowPresenter) subComponent.slideshowViewModel.get());
            SlideshowActivity_MembersInjector.injectConfigHelper(activity,
                    (AppConfig) appComponent.configHelper.get());
            SlideshowActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            SlideshowActivity_MembersInjector.injectMessageHelper(activity,
                    (ViewUtil) appComponent.messageHelper.get());
            SlideshowActivity_MembersInjector.injectFileHelper(activity, (FileUtil) appComponent.fileHelper.get());
            return activity;
        }

        /**
         * The base members plus eight splash members. accountHelper is set both through
         * BaseActivity's injector and through SplashActivity's, with the same cached instance each
         * time.
         */
        private SplashActivity injectSplashActivityMembers(SplashActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            SplashActivity_MembersInjector.injectSplashViewModel(activity,
                    (SplashPresenter) subComponent.splashViewModel.get());
            SplashActivity_MembersInjector.injectPreferencesHelper(activity,
                    (PreferencesHelper) appComponent.preferencesHelper.get());
            SplashActivity_MembersInjector.injectTrackingManager(activity,
                    (StatsManager) appComponent.trackingManager.get());
            SplashActivity_MembersInjector.injectConfigHelper(activity, (AppConfig) appComponent.configHelper.get());
            SplashActivity_MembersInjector.injectSyncManager(activity, (BookmarkSyncHelper) appComponent.syncManager.get());
            SplashActivity_MembersInjector.injectAccountHelper(activity,
                    (LoginHelper) appComponent.accountHelper.get());
            SplashActivity_MembersInjector.injectThemeHelper(activity, (FirebaseUtil) appComponent.themeHelper.get());
            SplashActivity_MembersInjector.injectBuildInfo(activity, (ModelFactory) appComponent.buildInfo.get());
            return activity;
        }

        /**
         * Only the base members.
         */
        private VideoActivity injectVideoActivityMembers(VideoActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            return activity;
        }

        /**
         * The base members plus navigationHelper.
         */
        private WeekliActivity injectWeekliActivityMembers(WeekliActivity activity) {
            BaseActivity_MembersInjector.injectConnectivityState(activity,
                    (RxConnectionBus) appComponent.connectivityState.get());
            BaseActivity_MembersInjector.injectScreenState(activity, (RxMaintenanceBus) appComponent.screenState.get());
            BaseActivity_MembersInjector.injectUserState(activity, (RxStringMessageBus) appComponent.userState.get());
            BaseActivity_MembersInjector.injectNetworkHelper(activity, (DateUtil) appComponent.networkHelper.get());
            BaseActivity_MembersInjector.injectAccountHelper(activity, (LoginHelper) appComponent.accountHelper.get());
            WeekliActivity_MembersInjector.injectNavigationHelper(activity,
                    (UrlHelper) appComponent.navigationHelper.get());
            return activity;
        }

        /**
         * The overrides delegate to the private helpers and discard the returned activity or view.
         */
        @Override
        public void injectAudioTTSAccessibilitySettingsActivity(AudioTTSAccessibilitySettingsActivity activity) {
            injectAudioTTSAccessibilitySettingsActivityMembers(activity);
        }

        @Override
        public void injectAudioPodcastMinifiedView(AudioPodcastMinifiedView view) {
            injectAudioPodcastMinifiedViewMembers(view);
        }

        @Override
        public void injectSplashActivity(SplashActivity activity) {
            injectSplashActivityMembers(activity);
        }

        @Override
        public void injectAboCodeActivity(AboCodeActivity activity) {
            injectAboCodeActivityMembers(activity);
        }

        @Override
        public void injectAudioPodcastDetailsActivity(AudioPodcastDetailsActivity activity) {
            injectAudioPodcastDetailsActivityMembers(activity);
        }

        @Override
        public void injectPreferenceActivity(PreferenceActivity activity) {
            injectPreferenceActivityMembers(activity);
        }

        @Override
        public void injectWeekliActivity(WeekliActivity activity) {
            injectWeekliActivityMembers(activity);
        }

        @Override
        public void injectAudioTTSPlaylistActivity(AudioTTSPlaylistActivity activity) {
            injectAudioTTSPlaylistActivityMembers(activity);
        }

        @Override
        public void injectGridShelfActivity(GridShelfActivity activity) {
            injectGridShelfActivityMembers(activity);
        }

        @Override
        public void injectAccessibilityIssueActivity(AccessibilityIssueActivity activity) {
            injectAccessibilityIssueActivityMembers(activity);
        }

        @Override
        public void injectDebugInfoScreenActivity(DebugInfoScreenActivity activity) {
            injectDebugInfoScreenActivityMembers(activity);
        }

        @Override
        public void injectPDFReaderNavigationView(PDFReaderNavigationView view) {
            injectPDFReaderNavigationViewMembers(view);
        }

        @Override
        public void injectAudioSharedMinifiedView(AudioSharedMinifiedView view) {
            injectAudioSharedMinifiedViewMembers(view);
        }

        @Override
        public void injectRegionsActivity(RegionsActivity activity) {
            injectRegionsActivityMembers(activity);
        }

        @Override
        public void injectInAppWebViewActivity(InAppWebViewActivity activity) {
            injectInAppWebViewActivityMembers(activity);
        }

        @Override
        public void injectArticleReaderActivity(ArticleReaderActivity activity) {
            injectArticleReaderActivityMembers(activity);
        }

        @Override
        public void injectSearchActivity(SearchActivity activity) {
            injectSearchActivityMembers(activity);
        }

        @Override
        public void injectAuthActivity(AuthActivity activity) {
            injectAuthActivityMembers(activity);
        }

        @Override
        public void injectNativeAuthActivity(NativeAuthActivity activity) {
            injectNativeAuthActivityMembers(activity);
        }

        @Override
        public void injectLocationActivity(LocationActivity activity) {
            injectLocationActivityMembers(activity);
        }

        @Override
        public void injectAudioTTSAccessibilityView(AudioTTSAccessibilityView view) {
            injectAudioTTSAccessibilityViewMembers(view);
        }

        @Override
        public void injectVideoActivity(VideoActivity activity) {
            injectVideoActivityMembers(activity);
        }

        @Override
        public void injectAudioTTSMinifiedView(AudioTTSMinifiedView view) {
            injectAudioTTSMinifiedViewMembers(view);
        }

        @Override
        public void injectSlideshowActivity(SlideshowActivity activity) {
            injectSlideshowActivityMembers(activity);
        }

        @Override
        public void injectAudioPodcastPlaylistActivity(AudioPodcastPlaylistActivity activity) {
            injectAudioPodcastPlaylistActivityMembers(activity);
        }

        @Override
        public void injectOnboardingActivity(OnboardingActivity activity) {
            injectOnboardingActivityMembers(activity);
        }

        @Override
        public void injectMainActivity(MainActivity activity) {
            injectMainActivityMembers(activity);
        }

        @Override
        public void injectPDFReaderActivity(PDFReaderActivity activity) {
            injectPDFReaderActivityMembers(activity);
        }
    }
}
