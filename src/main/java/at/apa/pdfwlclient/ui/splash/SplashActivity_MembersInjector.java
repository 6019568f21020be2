/*
 * Assigns each dependency SplashActivity needs straight into its field, with one static setter per
 * field. The parameter names and field names do not match, so the type decides what each field
 * holds.
 */
package at.apa.pdfwlclient.ui.splash;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.network.BookmarkSyncHelper;
import app.stats.StatsManager;
import app.util.FirebaseUtil;
import branding.ModelFactory;
import splash.SplashPresenter;

/**
 * Fills SplashActivity's own fields, after BaseActivity_MembersInjector's (AppComponent2's names:
 * splashViewModel = the presenter, trackingManager = statsManager, configHelper = the AppConfig,
 * syncManager = the BookmarkSyncHelper, accountHelper = loginHelper, themeHelper = FirebaseUtil,
 * buildInfo = the ModelFactory).
 */
public final class SplashActivity_MembersInjector {
    /**
     * The private constructor means only the static setters are used.
     */
    private SplashActivity_MembersInjector() {}

    public static void injectSplashViewModel(SplashActivity instance, SplashPresenter splashViewModel) {
        // Each setter assigns the field directly, so these fields must stay visible to this
        // package. Making one private breaks its setter.
        instance.mSplashPresenter = splashViewModel;
    }

    public static void injectPreferencesHelper(SplashActivity instance, PreferencesHelper preferencesHelper) {
        instance.mPreferencesHelper = preferencesHelper;
    }

    public static void injectTrackingManager(SplashActivity instance, StatsManager trackingManager) {
        instance.statsManager = trackingManager;
    }

    public static void injectConfigHelper(SplashActivity instance, AppConfig configHelper) {
        // The AppConfig is stored in mAssetHelper. Code that reads that field gets the config.
        instance.mAssetHelper = configHelper;
    }

    public static void injectSyncManager(SplashActivity instance, BookmarkSyncHelper syncManager) {
        instance.mBookmarkSyncHelper = syncManager;
    }

    public static void injectAccountHelper(SplashActivity instance, LoginHelper accountHelper) {
        instance.mLoginHelper = accountHelper;
    }

    public static void injectThemeHelper(SplashActivity instance, FirebaseUtil themeHelper) {
        // The FirebaseUtil arrives under the parameter name themeHelper but is stored in
        // firebaseUtil.
        instance.firebaseUtil = themeHelper;
    }

    public static void injectBuildInfo(SplashActivity instance, ModelFactory buildInfo) {
        // The ModelFactory is stored in delegateBrandingMethods.
        instance.delegateBrandingMethods = buildInfo;
    }
}
