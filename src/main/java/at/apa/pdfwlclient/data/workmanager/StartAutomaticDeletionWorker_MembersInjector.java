package at.apa.pdfwlclient.data.workmanager;

import app.config.PreferencesHelper;
import app.manager.DataManager;

/**
 * Fills StartAutomaticDeletionWorker's dataManager and preferencesHelper fields. The app component calls these static inject methods.
 */
public final class StartAutomaticDeletionWorker_MembersInjector {
  private StartAutomaticDeletionWorker_MembersInjector() {
  }

  public static void injectDataManager(StartAutomaticDeletionWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPreferencesHelper(StartAutomaticDeletionWorker instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
