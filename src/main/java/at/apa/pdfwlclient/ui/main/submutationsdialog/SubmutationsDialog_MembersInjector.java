/*
 * Eight static setters, each assigning one injected value to a SubmutationsDialog field by plain
 * assignment, without null checks. The setter names differ from the value types they take; for
 * example, injectNetworkHelper stores a DateUtil.
 */
package at.apa.pdfwlclient.ui.main.submutationsdialog;

import app.config.AppConfig;
import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import app.issues.IssueItemAdapterFactory;
import app.manager.AuthViewManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.ViewUtil;

/**
 * Sets the fields SubmutationsDialog declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class SubmutationsDialog_MembersInjector {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private SubmutationsDialog_MembersInjector() {}

    public static void injectConfigHelper(SubmutationsDialog instance, AppConfig value) {
        instance.assetsHelper = value;
    }

    public static void injectTrackingManager(SubmutationsDialog instance, StatsManager value) {
        instance.statsManager = value;
    }

    public static void injectNetworkHelper(SubmutationsDialog instance, DateUtil value) {
        instance.dateUtil = value;
    }

    public static void injectMessageHelper(SubmutationsDialog instance, ViewUtil value) {
        instance.viewUtil = value;
    }

    public static void injectIssueItemPresenterFactory(SubmutationsDialog instance, IssueItemAdapterFactory value) {
        instance.issueItemAdapterFactory = value;
    }

    public static void injectDownloadController(SubmutationsDialog instance, IssueOpenNavigator value) {
        // The IssueOpenNavigator is stored in issueOpenActivityHandler.
        instance.issueOpenActivityHandler = value;
    }

    public static void injectIssueImageLoader(SubmutationsDialog instance, AuthViewManager value) {
        // The AuthViewManager is stored in authViewManager, though the setter's name speaks of an
        // image loader.
        instance.authViewManager = value;
    }

    public static void injectDownloadManager(SubmutationsDialog instance, IssueOpenManager value) {
        instance.issueOpenManager = value;
    }
}
