/*
 * Hilt module that tells Dagger how to build the app's shared helpers and managers, each scoped
 * once per application unless marked otherwise. Objects built only from the application Context
 * (PreferencesHelper, AppConfig, FileUtil, ViewUtil, AppInfoHelper, AccessibilityHelper) sit at
 * the roots of the graph, and DateUtil and LoginHelper are built on top of them and then feed many
 * later providers. Dagger orders construction by parameter types, so the order of methods here
 * does not matter. Any parameter type not returned here, such as DataManager, StatsManager or
 * DatabaseHelper, must be bound elsewhere in the component, or the build fails.
 */
package app.di2

import android.content.Context
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.issue.open.AccessibilityHelper
import app.issue.open.DownloadManager
import app.issue.open.DownloadManagerImpl
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenManagerImpl
import app.manager.AuthViewManager
import app.manager.DataManager
import app.manager.DatabaseHelper
import app.manager.MaintenanceManager
import app.network.BookmarkSyncHelper
import app.network.DownloadHelper
import app.stats.StatsManager
import app.util.AppInfoHelper
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.FeedbackHelper
import app.util.FileUtil
import app.util.FirebaseUtil
import app.util.ImageUtil
import app.util.UrlHelper
import app.util.ViewUtil
import garraro.IssueDownloadManager
import garraro.IssueParser
import garraro.IssueXmlParser
import audio.AudioPlayerHelper
import branding.ModelFactory
import event.RxMaintenanceBus
import event.RxStringMessageBus
import paidcontent.PaidContentManager
import connectivity.NetworkHelper
import notification.NotificationUtil
import http.HttpClientFactory
import downloader.OkHttpSingleDownloader
import statscollector.StatsCollector
import util.StatsTracker
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * One shared LoginHelper reaches UrlHelper, PaidContentManager, FirebaseUtil, FeedbackHelper
     * and IssueOpenManagerImpl, so login state read through any of them comes from the same
     * object.
     */
    @Provides
    @Singleton
    fun provideLoginHelper(
        @ApplicationContext context: Context,
        dataManager: DataManager,
        statsManager: StatsManager,
        preferencesHelper: PreferencesHelper,
        assetsHelper: AppConfig,
        bookmarkSyncHelper: BookmarkSyncHelper,
        rxStringMessageBus: RxStringMessageBus
    ): LoginHelper {
        return LoginHelper(
            context,
            dataManager,
            statsManager,
            preferencesHelper,
            assetsHelper,
            bookmarkSyncHelper,
            rxStringMessageBus
        )
    }

    /**
     * Binds the DownloadManager interface to DownloadManagerImpl; IssueOpenManagerImpl asks for
     * the interface type and so receives this single instance.
     */
    @Provides
    @Singleton
    fun provideDownloadManager(
        dataManager: DataManager,
        statsManager: StatsManager,
        issueDownloadManager: IssueDownloadManager
    ): DownloadManager {
        return DownloadManagerImpl(dataManager, statsManager, issueDownloadManager)
    }

    /**
     * Dagger keys a binding on its return type, not the method name, so this supplies every
     * PaidContentManager request; the same holds for the other providers whose names differ from
     * what they return.
     */
    @Provides
    @Singleton
    fun provideSubscriptionHelper(
        preferencesHelper: PreferencesHelper,
        dataManager: DataManager,
        loginHelper: LoginHelper
    ): PaidContentManager {
        return PaidContentManager(preferencesHelper, dataManager, loginHelper)
    }

    /**
     * No scope here, so each injection site gets a new StatsCollector, though all of them wrap the
     * one singleton StatsManager.
     */
    @Provides
    fun provideStatsCollector(statsManager: StatsManager): StatsCollector {
        return StatsCollector(statsManager)
    }

    /**
     * UrlHelper depends on LoginHelper, and AuthViewManager in turn depends on UrlHelper, so both
     * sit downstream of the login chain.
     */
    @Provides
    @Singleton
    fun provideUrlHelper(
        @ApplicationContext context: Context,
        dataManager: DataManager,
        preferencesHelper: PreferencesHelper,
        assetsHelper: AppConfig,
        loginHelper: LoginHelper,
        statsManager: StatsManager,
        dateUtil: DateUtil
    ): UrlHelper {
        return UrlHelper(
            context,
            dataManager,
            preferencesHelper,
            assetsHelper,
            loginHelper,
            statsManager,
            dateUtil
        )
    }

    @Provides
    @Singleton
    fun provideImageUtil(
        downloadHelper: DownloadHelper,
        dataManager: DataManager,
        dateUtil: DateUtil
    ): ImageUtil {
        // The constructor takes DateUtil before DataManager, unlike the parameter list above; keep
        // the constructor's order if these arguments change.
        return ImageUtil(downloadHelper, dateUtil, dataManager)
    }

    /**
     * PreferencesHelper needs only the Context, which lets DateUtil, DeviceHelper, LoginHelper and
     * the others depend on it without a cycle.
     */
    @Provides
    @Singleton
    fun providePreferencesHelper(
        @ApplicationContext context: Context
    ): PreferencesHelper {
        return PreferencesHelper(context)
    }

    @Provides
    @Singleton
    fun provideMaintenanceManager(
        rxMaintenanceBus: RxMaintenanceBus,
        preferencesHelper: PreferencesHelper,
        maintenanceApiService: MaintenanceApiService,
        databaseHelper: DatabaseHelper,
        assetsHelper: AppConfig
    ): MaintenanceManager {
        return MaintenanceManager(rxMaintenanceBus, preferencesHelper, maintenanceApiService, databaseHelper, assetsHelper)
    }

    /**
     * Many providers here depend on DateUtil, including IssueXmlParser, UrlHelper, ImageUtil and
     * BookmarkSyncHelper; making DateUtil depend on any of them would make Dagger report a
     * dependency cycle.
     */
    @Provides
    @Singleton
    fun provideDateUtil(
        @ApplicationContext context: Context,
        preferencesHelper: PreferencesHelper,
        databaseHelper: DatabaseHelper
    ): DateUtil {
        return DateUtil(context, preferencesHelper, databaseHelper)
    }

    @Provides
    @Singleton
    fun provideDeviceHelper(
        @ApplicationContext context: Context,
        preferencesHelper: PreferencesHelper
    ): DeviceHelper {
        return DeviceHelper(context, preferencesHelper)
    }

    @Provides
    @Singleton
    fun provideModelFactory(): ModelFactory {
        return ModelFactory()
    }

    @Provides
    @Singleton
    fun provideSystemInfoHelper(
        @ApplicationContext context: Context
    ): ViewUtil {
        return ViewUtil(context)
    }

    @Provides
    @Singleton
    fun provideAppInfoHelper(
        @ApplicationContext context: Context
    ): AppInfoHelper {
        return AppInfoHelper(context)
    }

    /**
     * Receives the IssueXmlParser built below, so parser and IssueParser share one DateUtil
     * instance.
     */
    @Provides
    @Singleton
    fun provideIssueManager(
        dataManager: DataManager,
        deviceHelper: DeviceHelper,
        dateUtil: DateUtil,
        issueXmlParser: IssueXmlParser
    ): IssueParser {
        return IssueParser(dataManager, deviceHelper, dateUtil, issueXmlParser)
    }

    @Provides
    @Singleton
    fun provideIssueXmlParser(dateUtil: DateUtil): IssueXmlParser {
        return IssueXmlParser(dateUtil)
    }

    @Provides
    @Singleton
    fun provideStatsTracker(
        @ApplicationContext context: Context,
        dataManager: DataManager,
        statsManager: StatsManager
    ): StatsTracker {
        return StatsTracker(context, dataManager, statsManager)
    }

    /**
     * FirebaseUtil is built from the Context, data, device, preferences, config and login helpers;
     * because it is a singleton, all of these are created before its first injection.
     */
    @Provides
    @Singleton
    fun provideSessionHelper(
        @ApplicationContext context: Context,
        dataManager: DataManager,
        deviceHelper: DeviceHelper,
        preferencesHelper: PreferencesHelper,
        assetsHelper: AppConfig,
        loginHelper: LoginHelper
    ): FirebaseUtil {
        return FirebaseUtil(context, dataManager, deviceHelper, preferencesHelper, assetsHelper, loginHelper)
    }

    @Provides
    @Singleton
    fun provideBookmarkSyncHelper(
        dataManager: DataManager,
        preferencesHelper: PreferencesHelper,
        dateUtil: DateUtil
    ): BookmarkSyncHelper {
        return BookmarkSyncHelper(
            dataManager,
            preferencesHelper,
            dateUtil
        )
    }

    /**
     * Returns AuthViewManager; asking for it pulls in UrlHelper and, through it, LoginHelper and
     * DateUtil.
     */
    @Provides
    @Singleton
    fun provideConfigManager(
        assetsHelper: AppConfig,
        urlHelper: UrlHelper,
        databaseHelper: DatabaseHelper
    ): AuthViewManager {
        return AuthViewManager(
            assetsHelper,
            urlHelper,
            databaseHelper
        )
    }

    @Provides
    @Singleton
    fun provideAudioPlayerHelper(
        fileUtil: FileUtil,
        dateUtil: DateUtil,
        dataManager: DataManager
    ): AudioPlayerHelper {
        return AudioPlayerHelper(fileUtil, dateUtil, dataManager)
    }

    /**
     * AppConfig is injected under the parameter name assetsHelper throughout this module; the name
     * has no effect on which binding is used.
     */
    @Provides
    @Singleton
    fun provideAssetsHelper(
        @ApplicationContext context: Context
    ): AppConfig {
        return AppConfig(context)
    }

    @Provides
    @Singleton
    fun provideAccessibilityHelper(
        @ApplicationContext context: Context
    ): AccessibilityHelper {
        return AccessibilityHelper(context)
    }

    /**
     * Returns FeedbackHelper; seven dependencies, all singletons in this module or the component.
     */
    @Provides
    @Singleton
    fun provideLibraryHelper(
        dataManager: DataManager,
        dateUtil: DateUtil,
        preferencesHelper: PreferencesHelper,
        fileUtil: FileUtil,
        assetsHelper: AppConfig,
        loginHelper: LoginHelper,
        statsManager: StatsManager
    ): FeedbackHelper {
        return FeedbackHelper(dataManager, dateUtil,
            preferencesHelper, fileUtil, assetsHelper, loginHelper, statsManager)
    }

    @Provides
    @Singleton
    fun provideFileUtil(
        @ApplicationContext context: Context
    ): FileUtil {
        return FileUtil(context)
    }

    /**
     * DownloadHelper wraps FileUtil and the single OkHttpSingleDownloader supplied further down,
     * and ImageUtil reaches the network through it.
     */
    @Provides
    @Singleton
    fun provideDownloadHelper(fileUtil: FileUtil, okHttpSingleDownloader: OkHttpSingleDownloader): DownloadHelper {
        return DownloadHelper(fileUtil, okHttpSingleDownloader)
    }

    /**
     * Returns the concrete IssueOpenManagerImpl so that its singleton scope attaches to the
     * implementation; its fourteen dependencies are all resolved before it is constructed.
     */
    @Provides
    @Singleton
    fun providePlayerManager(
        @ApplicationContext context: Context,
        downloadManager: DownloadManager,
        dataManager: DataManager,
        assetsHelper: AppConfig,
        preferencesHelper: PreferencesHelper,
        fileUtil: FileUtil,
        loginHelper: LoginHelper,
        bookmarkSyncHelper: BookmarkSyncHelper,
        networkHelper: NetworkHelper,
        statsManager: StatsManager,
        accessibilityHelper: AccessibilityHelper,
        notificationUtil: NotificationUtil,
        rxStringMessageBus: RxStringMessageBus,
        audioPlayerHelper: AudioPlayerHelper
    ): IssueOpenManagerImpl {
        return IssueOpenManagerImpl(
            context,
            downloadManager,
            dataManager,
            assetsHelper,
            preferencesHelper,
            fileUtil,
            loginHelper,
            bookmarkSyncHelper,
            networkHelper,
            statsManager,
            accessibilityHelper,
            notificationUtil,
            rxStringMessageBus,
            audioPlayerHelper
        )
    }

    /**
     * Unscoped, but it only hands back the scoped IssueOpenManagerImpl, so injecting
     * IssueOpenManager or IssueOpenManagerImpl yields the same object.
     */
    @Provides
    fun provideAudioPlayer(impl: IssueOpenManagerImpl): IssueOpenManager {
        return impl
    }

    /**
     * Takes no dependencies; no provider in this module consumes HttpClientFactory, so it reaches
     * only classes that inject it directly.
     */
    @Provides
    @Singleton
    fun provideHttpClientFactory(): HttpClientFactory {
        return HttpClientFactory()
    }

    /**
     * One downloader instance per application, shared through DownloadHelper with every caller
     * that downloads files.
     */
    @Provides
    @Singleton
    fun provideOkHttpSingleDownloader(): OkHttpSingleDownloader {
        return OkHttpSingleDownloader()
    }

}
