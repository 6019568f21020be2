/*
 * Static setters write each dependency into a field of an IssueBottomSheetFragment: the issue open
 * manager and navigator, the adapter factory, date utility, stats, configuration and auth view
 * manager. Each setter is a single unchecked assignment, so a null value passes straight into the
 * field. The setters share no state and can run in any order before the fragment first uses the
 * fields.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet;

import app.config.AppConfig;
import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import app.issues.IssueItemAdapterFactory;
import app.manager.AuthViewManager;
import app.stats.StatsManager;
import app.util.DateUtil;

/**
 * Sets the fields IssueBottomSheetFragment is injected with (AppComponent2 calls each setter by its own
 * alias name for the field).
 */
public final class IssueBottomSheetFragment_MembersInjector {
    /**
     * The private constructor means the class is only ever used through its static setters.
     */
    private IssueBottomSheetFragment_MembersInjector() {}

    public static void injectDownloadManager(IssueBottomSheetFragment instance, IssueOpenManager value) {
        instance.issueOpenManager = value;
    }

    public static void injectIssueItemPresenterFactory(IssueBottomSheetFragment instance, IssueItemAdapterFactory value) {
        instance.issueItemAdapterFactory = value;
    }

    public static void injectNetworkHelper(IssueBottomSheetFragment instance, DateUtil value) {
        instance.dateUtil = value;
    }

    public static void injectTrackingManager(IssueBottomSheetFragment instance, StatsManager value) {
        instance.statsManager = value;
    }

    public static void injectConfigHelper(IssueBottomSheetFragment instance, AppConfig value) {
        instance.assetsHelper = value;
    }

    public static void injectIssueImageLoader(IssueBottomSheetFragment instance, AuthViewManager value) {
        instance.authViewManager = value;
    }

    public static void injectDownloadController(IssueBottomSheetFragment instance, IssueOpenNavigator value) {
        instance.issueOpenActivityHandler = value;
    }
}
