/*
 * Builds an OkHttpSingleDownloader on request by delegating to the held AppModule. Nothing is
 * cached here, so each get() asks the module again.
 */
package app.di2;

import dagger.internal.Factory;
import downloader.OkHttpSingleDownloader;
import javax.inject.Provider;

/**
 * Supplies the OkHttpSingleDownloader (AppComponent2: offlineSettings) through AppModule.provideOkHttpSingleDownloader.
 */
public final class AppModule_ProvideOkHttpSingleDownloaderFactory implements Factory<OkHttpSingleDownloader> {
  private final AppModule module;

  public AppModule_ProvideOkHttpSingleDownloaderFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideOkHttpSingleDownloaderFactory create(AppModule module) {
    return new AppModule_ProvideOkHttpSingleDownloaderFactory(module);
  }

  @Override
  public OkHttpSingleDownloader get() {
    // A null return from the module throws NullPointerException here rather than reaching the
    // consumer.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideOkHttpSingleDownloader());
  }
}
