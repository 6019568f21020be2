/*
 * Builds an IssueOpenManagerImpl from fourteen collaborators, each held as its own Provider, by
 * handing them all to AppModule.providePlayerManager. The constructor and create() only store the
 * providers. No dependency is resolved until get(), so building this factory early does not touch
 * any of them. Every get() resolves each provider afresh and calls the module again, caching
 * nothing between calls.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.issue.open.AccessibilityHelper;
import app.issue.open.DownloadManager;
import app.issue.open.IssueOpenManagerImpl;
import app.manager.DataManager;
import app.network.BookmarkSyncHelper;
import app.stats.StatsManager;
import app.util.FileUtil;
import notification.NotificationUtil;
import audio.AudioPlayerHelper;
import connectivity.NetworkHelper;
import dagger.internal.Factory;
import event.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Supplies the IssueOpenManagerImpl (AppComponent2: issueDownloader) through AppModule.providePlayerManager.
 */
public final class AppModule_ProvidePlayerManagerFactory implements Factory<IssueOpenManagerImpl> {
  /**
   * The module's providePlayerManager does the actual construction; this factory adds only
   * provider resolution and the null check.
   */
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<DataManager> dataManagerProvider;
  /**
   * Holds an AppConfig, which get() passes as the fourth argument to providePlayerManager.
   */
  private final Provider<AppConfig> assetsHelperProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<FileUtil> fileUtilProvider;
  private final Provider<LoginHelper> loginHelperProvider;
  private final Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<StatsManager> statsManagerProvider;
  private final Provider<AccessibilityHelper> accessibilityHelperProvider;
  private final Provider<NotificationUtil> notificationUtilProvider;
  private final Provider<RxStringMessageBus> rxStringMessageBusProvider;
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  /**
   * Every provider here has a distinct type argument, so swapping two of them in this constructor
   * or in create() is rejected by the compiler. Adding a dependency needs the same change in the
   * field list, this constructor, create() and get().
   */
  public AppModule_ProvidePlayerManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<DownloadManager> downloadManagerProvider, Provider<DataManager> dataManagerProvider, Provider<AppConfig> assetsHelperProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider, Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<NetworkHelper> networkHelperProvider, Provider<StatsManager> statsManagerProvider, Provider<AccessibilityHelper> accessibilityHelperProvider, Provider<NotificationUtil> notificationUtilProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.assetsHelperProvider = assetsHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.bookmarkSyncHelperProvider = bookmarkSyncHelperProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.statsManagerProvider = statsManagerProvider;
    this.accessibilityHelperProvider = accessibilityHelperProvider;
    this.notificationUtilProvider = notificationUtilProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
  }

  /**
   * Forwards to the constructor with the same arguments in the same order.
   */
  public static AppModule_ProvidePlayerManagerFactory create(AppModule module, Provider<Context> contextProvider, Provider<DownloadManager> downloadManagerProvider, Provider<DataManager> dataManagerProvider, Provider<AppConfig> assetsHelperProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider, Provider<BookmarkSyncHelper> bookmarkSyncHelperProvider, Provider<NetworkHelper> networkHelperProvider, Provider<StatsManager> statsManagerProvider, Provider<AccessibilityHelper> accessibilityHelperProvider, Provider<NotificationUtil> notificationUtilProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    return new AppModule_ProvidePlayerManagerFactory(module, contextProvider, downloadManagerProvider, dataManagerProvider, assetsHelperProvider, preferencesHelperProvider, fileUtilProvider, loginHelperProvider, bookmarkSyncHelperProvider, networkHelperProvider, statsManagerProvider, accessibilityHelperProvider, notificationUtilProvider, rxStringMessageBusProvider, audioPlayerHelperProvider);
  }

  @Override
  public IssueOpenManagerImpl get() {
    // Java evaluates arguments left to right, so providers are resolved in declaration order,
    // Context first and AudioPlayerHelper last. A provider that throws stops the later ones from
    // being called, and providePlayerManager is then never reached. A null result from
    // providePlayerManager throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePlayerManager(contextProvider.get(), downloadManagerProvider.get(), dataManagerProvider.get(), assetsHelperProvider.get(), preferencesHelperProvider.get(), fileUtilProvider.get(), loginHelperProvider.get(), bookmarkSyncHelperProvider.get(), networkHelperProvider.get(), statsManagerProvider.get(), accessibilityHelperProvider.get(), notificationUtilProvider.get(), rxStringMessageBusProvider.get(), audioPlayerHelperProvider.get()));
  }
}
