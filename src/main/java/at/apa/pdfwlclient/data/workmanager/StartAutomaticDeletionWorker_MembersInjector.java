package at.apa.pdfwlclient.data.workmanager;

import app.config.PreferencesHelper;
import app.manager.DataManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills StartAutomaticDeletionWorker's dataManager and preferencesHelper fields. The app component calls the static inject methods; as a
 * MembersInjector it asks the providers again on every injectMembers.
 */
public final class StartAutomaticDeletionWorker_MembersInjector implements MembersInjector<StartAutomaticDeletionWorker> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public StartAutomaticDeletionWorker_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<StartAutomaticDeletionWorker> create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new StartAutomaticDeletionWorker_MembersInjector(dataManagerProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(StartAutomaticDeletionWorker instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataManager(StartAutomaticDeletionWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPreferencesHelper(StartAutomaticDeletionWorker instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
