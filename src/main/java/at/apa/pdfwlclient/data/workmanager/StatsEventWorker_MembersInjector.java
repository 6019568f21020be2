package at.apa.pdfwlclient.data.workmanager;

import app.manager.DataManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills StatsEventWorker's dataManager field. The app component calls the static injectDataManager; as a
 * MembersInjector it asks the provider again on every injectMembers.
 */
public final class StatsEventWorker_MembersInjector implements MembersInjector<StatsEventWorker> {
  private final Provider<DataManager> dataManagerProvider;

  public StatsEventWorker_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<StatsEventWorker> create(Provider<DataManager> dataManagerProvider) {
    return new StatsEventWorker_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(StatsEventWorker instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(StatsEventWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
