package at.apa.pdfwlclient.data.workmanager;

import app.manager.DataManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills PostDsgvoPermissionWorker's dataManager field. The app component calls the static injectDataManager; as a
 * MembersInjector it asks the provider again on every injectMembers.
 */
public final class PostDsgvoPermissionWorker_MembersInjector implements MembersInjector<PostDsgvoPermissionWorker> {
  private final Provider<DataManager> dataManagerProvider;

  public PostDsgvoPermissionWorker_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PostDsgvoPermissionWorker> create(Provider<DataManager> dataManagerProvider) {
    return new PostDsgvoPermissionWorker_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PostDsgvoPermissionWorker instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(PostDsgvoPermissionWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
