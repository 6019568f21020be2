package at.apa.pdfwlclient.data.workmanager;

import app.manager.DataManager;

/**
 * Fills PostDsgvoPermissionWorker's dataManager field. The app component calls this static inject method.
 */
public final class PostDsgvoPermissionWorker_MembersInjector {
  private PostDsgvoPermissionWorker_MembersInjector() {
  }

  public static void injectDataManager(PostDsgvoPermissionWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
