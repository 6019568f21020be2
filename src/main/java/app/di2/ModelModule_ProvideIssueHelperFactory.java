/*
 * Builds an IssueParser by resolving four raw Providers, casting each value, and passing them to
 * AppModule.provideIssueManager. Nothing is cached between get() calls.
 */
package app.di2;

import app.manager.DataManager;
import app.util.DateUtil;
import app.util.DeviceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import garraro.IssueParser;
import garraro.IssueXmlParser;
import javax.inject.Provider;

/**
 * Supplies the IssueParser (AppComponent2's issueHelper) through provideIssueManager on the
 * AppModule; cacheHelper is the IssueXmlParser.
 */
public final class ModelModule_ProvideIssueHelperFactory implements Factory<IssueParser> {
    private final AppModule module;
    /**
     * Required types by position in get(): DataManager, DeviceHelper, DateUtil for networkHelper,
     * and IssueXmlParser for cacheHelper.
     */
    private final Provider dataManager, deviceHelper, networkHelper, cacheHelper;

    /**
     * Private; instances come only from create().
     */
    private ModelModule_ProvideIssueHelperFactory(AppModule module, Provider dataManager, Provider deviceHelper,
            Provider networkHelper, Provider cacheHelper) {
        this.module = module;
        this.dataManager = dataManager;
        this.deviceHelper = deviceHelper;
        this.networkHelper = networkHelper;
        this.cacheHelper = cacheHelper;
    }

    public static ModelModule_ProvideIssueHelperFactory create(AppModule module, Provider dataManager,
            Provider deviceHelper, Provider networkHelper, Provider cacheHelper) {
        return new ModelModule_ProvideIssueHelperFactory(module, dataManager, deviceHelper, networkHelper, cacheHelper);
    }

    @Override
    public IssueParser get() {
        // Providers resolve left to right, and the first one yielding a wrong type throws
        // ClassCastException before later ones run. A null result from provideIssueManager throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideIssueManager((DataManager) dataManager.get(),
                (DeviceHelper) deviceHelper.get(), (DateUtil) networkHelper.get(), (IssueXmlParser) cacheHelper.get()));
    }
}
