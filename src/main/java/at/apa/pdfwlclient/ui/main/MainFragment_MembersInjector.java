/*
 * Static setters write the presenter, issue open manager and navigator, preferences, stats, auth
 * view manager and date utility into MainBaseFragment's fields. Because the target type is the
 * base class, every subclass gets these fields through the same setters. Each setter is one
 * unchecked assignment, and they can run in any order before the fragment uses the fields.
 */
package at.apa.pdfwlclient.ui.main;

import app.config.PreferencesHelper;
import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import app.manager.AuthViewManager;
import app.reader.MainBasePresenter;
import app.stats.StatsManager;
import app.util.DateUtil;

/**
 * AppComponent2's MainFragment_MembersInjector: sets the fields MainBaseFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class MainFragment_MembersInjector {
    /**
     * The private constructor means this class only serves its static setters.
     */
    private MainFragment_MembersInjector() {}

    public static void injectMainFragmentViewModel(MainBaseFragment instance, MainBasePresenter value) {
        instance.mainBaseFragmentPresenter = value;
    }

    public static void injectDownloadManager(MainBaseFragment instance, IssueOpenManager value) {
        instance.issueOpenManager = value;
    }

    public static void injectPreferencesHelper(MainBaseFragment instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectTrackingManager(MainBaseFragment instance, StatsManager value) {
        instance.statsManager = value;
    }

    public static void injectIssueImageLoader(MainBaseFragment instance, AuthViewManager value) {
        instance.authViewManager = value;
    }

    public static void injectNetworkHelper(MainBaseFragment instance, DateUtil value) {
        instance.dateUtil = value;
    }

    public static void injectDownloadController(MainBaseFragment instance, IssueOpenNavigator value) {
        instance.issueOpenActivityHandler = value;
    }
}
