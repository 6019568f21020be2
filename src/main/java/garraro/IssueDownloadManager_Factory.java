/*
 * Supplies IssueDownloadManager to Dagger through five providers, one per constructor argument.
 * The constructor only stores the providers; get() is the first to query them and builds a new
 * manager on each call. Whether the manager is shared therefore depends on the binding that uses
 * this factory.
 */
package garraro;

import app.manager.DataManager;
import app.network.DownloadHelper;
import app.util.FileUtil;
import bus.RxProgressBus;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the IssueDownloadManager (AppComponent2: readerManager) from its constructor.
 */
public final class IssueDownloadManager_Factory implements Factory<IssueDownloadManager> {
  /**
   * These are held in the order of the manager's constructor parameters, and get() must keep that
   * order when it passes them on.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<DownloadHelper> downloadHelperProvider;
  private final Provider<IssueParser> issueParserProvider;
  private final Provider<FileUtil> fileUtilProvider;
  private final Provider<RxProgressBus> rxProgressBusProvider;

  public IssueDownloadManager_Factory(Provider<DataManager> dataManagerProvider, Provider<DownloadHelper> downloadHelperProvider, Provider<IssueParser> issueParserProvider, Provider<FileUtil> fileUtilProvider, Provider<RxProgressBus> rxProgressBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.downloadHelperProvider = downloadHelperProvider;
    this.issueParserProvider = issueParserProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.rxProgressBusProvider = rxProgressBusProvider;
  }

  public static IssueDownloadManager_Factory create(Provider<DataManager> dataManagerProvider, Provider<DownloadHelper> downloadHelperProvider, Provider<IssueParser> issueParserProvider, Provider<FileUtil> fileUtilProvider, Provider<RxProgressBus> rxProgressBusProvider) {
    return new IssueDownloadManager_Factory(dataManagerProvider, downloadHelperProvider, issueParserProvider, fileUtilProvider, rxProgressBusProvider);
  }

  @Override
  public IssueDownloadManager get() {
    // Each call queries every provider once and starts a new manager, whose init launches its own
    // collector of stop events.
    return new IssueDownloadManager(dataManagerProvider.get(), downloadHelperProvider.get(), issueParserProvider.get(), fileUtilProvider.get(), rxProgressBusProvider.get());
  }
}
