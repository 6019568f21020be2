/*
 * Dagger factory for PDFReaderPresenter that keeps one Provider for each of the eight constructor
 * dependencies, from the data manager and app config through the progress bus and the stats, file
 * and URL helpers to the audio player helper. Each get() asks every provider for a value and
 * constructs a new presenter, so this factory never returns the same presenter twice.
 */
package pdfreader;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.FileUtil;
import app.util.UrlHelper;
import audio.AudioPlayerHelper;
import bus.RxProgressBus;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the PDFReaderPresenter (AppComponent2: pdfReaderViewModel) from its constructor.
 */
public final class PDFReaderPresenter_Factory implements Factory<PDFReaderPresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<AppConfig> assetsHelperProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<RxProgressBus> rxProgressBusProvider;
  private final Provider<StatsManager> statsManagerProvider;
  private final Provider<FileUtil> fileUtilProvider;
  private final Provider<UrlHelper> urlHelperProvider;
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  /**
   * The constructor only stores the providers. Nothing is resolved until get() runs, so building
   * the factory creates no DataManager or any other dependency.
   */
  public PDFReaderPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<AppConfig> assetsHelperProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<RxProgressBus> rxProgressBusProvider, Provider<StatsManager> statsManagerProvider, Provider<FileUtil> fileUtilProvider, Provider<UrlHelper> urlHelperProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.assetsHelperProvider = assetsHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.rxProgressBusProvider = rxProgressBusProvider;
    this.statsManagerProvider = statsManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.urlHelperProvider = urlHelperProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
  }

  public static PDFReaderPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<AppConfig> assetsHelperProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<RxProgressBus> rxProgressBusProvider, Provider<StatsManager> statsManagerProvider, Provider<FileUtil> fileUtilProvider, Provider<UrlHelper> urlHelperProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    return new PDFReaderPresenter_Factory(dataManagerProvider, assetsHelperProvider, preferencesHelperProvider, rxProgressBusProvider, statsManagerProvider, fileUtilProvider, urlHelperProvider, audioPlayerHelperProvider);
  }

  /**
   * Argument order must match PDFReaderPresenter's constructor: AppConfig arrives as its
   * assetsHelper parameter and RxProgressBus as the fourth.
   */
  @Override
  public PDFReaderPresenter get() {
    return new PDFReaderPresenter(dataManagerProvider.get(), assetsHelperProvider.get(), preferencesHelperProvider.get(), rxProgressBusProvider.get(), statsManagerProvider.get(), fileUtilProvider.get(), urlHelperProvider.get(), audioPlayerHelperProvider.get());
  }
}
