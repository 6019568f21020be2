/*
 * Holds one provider per SlideshowPresenter constructor argument and builds a presenter from them
 * on demand.
 */
package at.apa.pdfwlclient.ui.slideshow;

import app.manager.DataManager;
import app.network.DownloadHelper;
import app.util.FileUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the SlideshowPresenter (AppComponent2: slideshowViewModel) from its constructor.
 */
public final class SlideshowPresenter_Factory implements Factory<SlideshowPresenter> {
  /**
   * Providers are kept instead of values, so no dependency is fetched until get is called.
   */
  private final Provider<DownloadHelper> downloadHelperProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<FileUtil> fileUtilProvider;

  public SlideshowPresenter_Factory(Provider<DownloadHelper> downloadHelperProvider, Provider<DataManager> dataManagerProvider, Provider<FileUtil> fileUtilProvider) {
    this.downloadHelperProvider = downloadHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
  }

  public static SlideshowPresenter_Factory create(Provider<DownloadHelper> downloadHelperProvider, Provider<DataManager> dataManagerProvider, Provider<FileUtil> fileUtilProvider) {
    return new SlideshowPresenter_Factory(downloadHelperProvider, dataManagerProvider, fileUtilProvider);
  }

  @Override
  public SlideshowPresenter get() {
    // Each call asks every provider again and returns a new presenter. The arguments go in
    // constructor order: download helper, data manager, file util.
    return new SlideshowPresenter(downloadHelperProvider.get(), dataManagerProvider.get(), fileUtilProvider.get());
  }
}
