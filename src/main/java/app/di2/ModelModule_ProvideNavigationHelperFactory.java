/*
 * Builds a UrlHelper from seven raw Providers whose values are cast to the parameter types of
 * AppModule.provideUrlHelper. Because the types are raw, the link between each field and its type
 * lives only in the cast order in get().
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.UrlHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the UrlHelper (AppComponent2's navigationHelper) through provideUrlHelper on the
 * AppModule, reading every input from its provider on each get().
 */
public final class ModelModule_ProvideNavigationHelperFactory implements Factory<UrlHelper> {
    private final AppModule module;
    /**
     * Required types by cast: context a Context, dataManager a DataManager, preferencesHelper a
     * PreferencesHelper, configHelper an AppConfig, accountHelper a LoginHelper, trackingManager a
     * StatsManager and networkHelper a DateUtil.
     */
    private final Provider context, dataManager, preferencesHelper, configHelper, accountHelper, trackingManager,
            networkHelper;

    /**
     * The parameter order here differs from ModelModule_ProvideAccountHelperFactory, so callers
     * must pass providers in this class's own order. A swap still compiles and fails only at a
     * cast in get().
     */
    private ModelModule_ProvideNavigationHelperFactory(AppModule module, Provider context, Provider dataManager,
            Provider preferencesHelper, Provider configHelper, Provider accountHelper, Provider trackingManager,
            Provider networkHelper) {
        this.module = module;
        this.context = context;
        this.dataManager = dataManager;
        this.preferencesHelper = preferencesHelper;
        this.configHelper = configHelper;
        this.accountHelper = accountHelper;
        this.trackingManager = trackingManager;
        this.networkHelper = networkHelper;
    }

    public static ModelModule_ProvideNavigationHelperFactory create(AppModule module, Provider context,
            Provider dataManager, Provider preferencesHelper, Provider configHelper, Provider accountHelper,
            Provider trackingManager, Provider networkHelper) {
        return new ModelModule_ProvideNavigationHelperFactory(module, context, dataManager, preferencesHelper,
                configHelper, accountHelper, trackingManager, networkHelper);
    }

    @Override
    public UrlHelper get() {
        // A null from provideUrlHelper throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideUrlHelper((Context) context.get(),
                (DataManager) dataManager.get(), (PreferencesHelper) preferencesHelper.get(),
                (AppConfig) configHelper.get(), (LoginHelper) accountHelper.get(), (StatsManager) trackingManager.get(),
                (DateUtil) networkHelper.get()));
    }
}
