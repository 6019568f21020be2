package at.apa.pdfwlclient.data.workmanager;

import app.issue.open.IssueOpenManager;
import app.manager.DataManager;

/**
 * Fills BackgroundPushWorker's downloadManager and dataManager fields. The app component calls these static inject methods.
 */
public final class BackgroundPushWorker_MembersInjector {
  private BackgroundPushWorker_MembersInjector() {
  }

  public static void injectDownloadManager(BackgroundPushWorker instance, IssueOpenManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectDataManager(BackgroundPushWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
