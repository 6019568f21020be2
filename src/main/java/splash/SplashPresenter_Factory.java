/*
 * Gives the dependency graph a SplashPresenter. The constructor is private, so the static create
 * is the only way to build the factory. Each get() resolves all twelve providers once, left to
 * right, casts each value to the constructor's parameter type and returns a new presenter. Because
 * the providers are raw, their types are first checked when get() casts them.
 */
package splash;

import androidx.work.WorkManager;
import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.DeviceHelper;
import app.util.FeedbackHelper;
import app.util.FileUtil;
import app.util.UrlHelper;
import dagger.internal.Factory;
import exceptions.ExceptionHandler;
import javax.inject.Provider;

/**
 * Builds the SplashPresenter (AppComponent2's splashViewModel) from its twelve fields, in the
 * constructor's order: networkStatus is the ExceptionHandler, navigationHelper the UrlHelper,
 * networkHelper the DateUtil, accountHelper the LoginHelper and issueLoader the FeedbackHelper.
 */
public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
    /**
     * Raw Provider fields: the element type of each exists only in the casts of get(), so all
     * twelve must keep the constructor's order through create, the constructor and get().
     */
    private final Provider dataManager, preferencesHelper, configHelper, deviceHelper, trackingManager, fileHelper,
            networkStatus, workManager, navigationHelper, networkHelper, accountHelper, issueLoader;

    private SplashPresenter_Factory(Provider dataManager, Provider preferencesHelper, Provider configHelper,
            Provider deviceHelper, Provider trackingManager, Provider fileHelper, Provider networkStatus,
            Provider workManager, Provider navigationHelper, Provider networkHelper, Provider accountHelper,
            Provider issueLoader) {
        this.dataManager = dataManager;
        this.preferencesHelper = preferencesHelper;
        this.configHelper = configHelper;
        this.deviceHelper = deviceHelper;
        this.trackingManager = trackingManager;
        this.fileHelper = fileHelper;
        this.networkStatus = networkStatus;
        this.workManager = workManager;
        this.navigationHelper = navigationHelper;
        this.networkHelper = networkHelper;
        this.accountHelper = accountHelper;
        this.issueLoader = issueLoader;
    }

    /**
     * The argument order is the constructor's. Two swapped providers still compile; unless both
     * yield the same type, they fail with a ClassCastException at the first get().
     */
    public static SplashPresenter_Factory create(Provider dataManager, Provider preferencesHelper,
            Provider configHelper, Provider deviceHelper, Provider trackingManager, Provider fileHelper,
            Provider networkStatus, Provider workManager, Provider navigationHelper, Provider networkHelper,
            Provider accountHelper, Provider issueLoader) {
        return new SplashPresenter_Factory(dataManager, preferencesHelper, configHelper, deviceHelper,
                trackingManager, fileHelper, networkStatus, workManager, navigationHelper, networkHelper,
                accountHelper, issueLoader);
    }

    @Override
    public SplashPresenter get() {
        // Providers are resolved in argument order, so a provider that throws stops the build
        // before any later one is asked.
        return new SplashPresenter((DataManager) dataManager.get(), (PreferencesHelper) preferencesHelper.get(),
                (AppConfig) configHelper.get(), (DeviceHelper) deviceHelper.get(), (StatsManager) trackingManager.get(),
                (FileUtil) fileHelper.get(), (ExceptionHandler) networkStatus.get(), (WorkManager) workManager.get(),
                (UrlHelper) navigationHelper.get(), (DateUtil) networkHelper.get(), (LoginHelper) accountHelper.get(),
                (FeedbackHelper) issueLoader.get());
    }
}
