package at.apa.pdfwlclient.data.workmanager;

import app.manager.DataManager;

/**
 * Fills StatsEventWorker's dataManager field. The app component calls this static inject method.
 */
public final class StatsEventWorker_MembersInjector {
  private StatsEventWorker_MembersInjector() {
  }

  public static void injectDataManager(StatsEventWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
