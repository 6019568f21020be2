package at.apa.pdfwlclient.data.workmanager;

import app.issue.open.IssueOpenManager;
import app.manager.DataManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills BackgroundPushWorker's downloadManager and dataManager fields. The app component calls the static inject methods; as a
 * MembersInjector it asks the providers again on every injectMembers.
 */
public final class BackgroundPushWorker_MembersInjector implements MembersInjector<BackgroundPushWorker> {
  private final Provider<IssueOpenManager> downloadManagerProvider;
  private final Provider<DataManager> dataManagerProvider;

  public BackgroundPushWorker_MembersInjector(Provider<IssueOpenManager> downloadManagerProvider, Provider<DataManager> dataManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<BackgroundPushWorker> create(Provider<IssueOpenManager> downloadManagerProvider, Provider<DataManager> dataManagerProvider) {
    return new BackgroundPushWorker_MembersInjector(downloadManagerProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(BackgroundPushWorker instance) {
    injectDownloadManager(instance, downloadManagerProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDownloadManager(BackgroundPushWorker instance, IssueOpenManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectDataManager(BackgroundPushWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
