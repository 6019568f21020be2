/*
 * Static setters write each dependency straight into a field of an InAppWebViewActivity: its
 * presenter, configuration, data manager, view utility, stats, URL helper, auth view manager,
 * preferences and audio player bus. Each setter is one plain assignment with no check, so a null
 * value lands in the field unchanged. The setters do not depend on one another and may run in any
 * order, as long as all of them finish before the activity reads those fields.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import app.podcast.InAppWebViewPresenter;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.manager.AuthViewManager;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.UrlHelper;
import app.util.ViewUtil;
import event.RxAudioPlayerBus;

/**
 * Sets the fields InAppWebViewActivity declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class InAppWebViewActivity_MembersInjector {
    /**
     * The private constructor keeps this a holder of static methods, so no instance can be created
     * from outside the class.
     */
    private InAppWebViewActivity_MembersInjector() {}

    public static void injectInAppWebViewHelper(InAppWebViewActivity instance, InAppWebViewPresenter value) {
        instance.inAppWebViewPresenter = value;
    }

    public static void injectConfigHelper(InAppWebViewActivity instance, AppConfig value) {
        instance.assetsHelper = value;
    }

    public static void injectDataManager(InAppWebViewActivity instance, DataManager value) {
        instance.dataManager = value;
    }

    public static void injectMessageHelper(InAppWebViewActivity instance, ViewUtil value) {
        instance.viewUtil = value;
    }

    public static void injectTrackingManager(InAppWebViewActivity instance, StatsManager value) {
        instance.statsManager = value;
    }

    public static void injectNavigationHelper(InAppWebViewActivity instance, UrlHelper value) {
        instance.urlHelper = value;
    }

    public static void injectIssueImageLoader(InAppWebViewActivity instance, AuthViewManager value) {
        instance.authViewManager = value;
    }

    public static void injectPreferencesHelper(InAppWebViewActivity instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectPlaybackState(InAppWebViewActivity instance, RxAudioPlayerBus value) {
        instance.rxAudioPlayerObjectBus = value;
    }
}
