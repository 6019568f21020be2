package at.apa.pdfwlclient.ui.search;

import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import app.search.SearchPresenter;
import app.stats.StatsManager;

/**
 * Sets the injected fields of SearchActivity for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class SearchActivity_MembersInjector {
    public static void injectSearchViewModel(SearchActivity instance, SearchPresenter searchViewModel) {
        instance.searchViewModel = searchViewModel;
    }

    public static void injectIssueOpenManager(SearchActivity instance, IssueOpenManager issueOpenManager) {
        instance.issueOpenManager = issueOpenManager;
    }

    public static void injectDownloadController(SearchActivity instance, IssueOpenNavigator downloadController) {
        instance.issueOpenNavigator = downloadController;
    }

    public static void injectTrackingManager(SearchActivity instance, StatsManager trackingManager) {
        instance.statsManager = trackingManager;
    }
}
