package at.apa.pdfwlclient.data.workmanager;

import app.manager.DataManager;
import app.util.FileUtil;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills DeleteIssuesWorker's dataManager and fileHelper fields. The app component calls the static inject methods; as a
 * MembersInjector it asks the providers again on every injectMembers.
 */
public final class DeleteIssuesWorker_MembersInjector implements MembersInjector<DeleteIssuesWorker> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<FileUtil> fileHelperProvider;

  public DeleteIssuesWorker_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<FileUtil> fileHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.fileHelperProvider = fileHelperProvider;
  }

  public static MembersInjector<DeleteIssuesWorker> create(Provider<DataManager> dataManagerProvider, Provider<FileUtil> fileHelperProvider) {
    return new DeleteIssuesWorker_MembersInjector(dataManagerProvider, fileHelperProvider);
  }

  @Override
  public void injectMembers(DeleteIssuesWorker instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectFileHelper(instance, fileHelperProvider.get());
  }

  public static void injectDataManager(DeleteIssuesWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectFileHelper(DeleteIssuesWorker instance, FileUtil fileHelper) {
    instance.fileHelper = fileHelper;
  }
}
