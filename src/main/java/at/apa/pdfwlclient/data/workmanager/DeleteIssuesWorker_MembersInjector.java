package at.apa.pdfwlclient.data.workmanager;

import app.manager.DataManager;
import app.util.FileUtil;

/**
 * Fills DeleteIssuesWorker's dataManager and fileHelper fields. The app component calls these static inject methods.
 */
public final class DeleteIssuesWorker_MembersInjector {
  private DeleteIssuesWorker_MembersInjector() {
  }

  public static void injectDataManager(DeleteIssuesWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectFileHelper(DeleteIssuesWorker instance, FileUtil fileHelper) {
    instance.fileHelper = fileHelper;
  }
}
