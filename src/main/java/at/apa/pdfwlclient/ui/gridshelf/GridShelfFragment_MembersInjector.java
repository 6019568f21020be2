package at.apa.pdfwlclient.ui.gridshelf;

import app.config.AppConfig;
import app.issues.IssueItemAdapterFactory;
import app.manager.DataManager;

/**
 * Sets the fields GridShelfFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class GridShelfFragment_MembersInjector {
    private GridShelfFragment_MembersInjector() {}

    public static void injectIssueItemPresenterFactory(GridShelfFragment instance, IssueItemAdapterFactory value) {
        instance.issueItemAdapterFactory = value;
    }

    public static void injectDataManager(GridShelfFragment instance, DataManager value) {
        instance.dataManager = value;
    }

    public static void injectConfigHelper(GridShelfFragment instance, AppConfig value) {
        instance.assetsHelper = value;
    }
}
