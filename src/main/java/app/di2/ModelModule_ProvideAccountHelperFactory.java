/*
 * Builds a LoginHelper from seven raw, untyped Providers by casting each resolved value to the
 * matching parameter type of AppModule.provideLoginHelper. Because the providers carry no type
 * argument, the compiler cannot check them. The match between each field and its type is kept only
 * by the position of the casts in get().
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.network.BookmarkSyncHelper;
import app.stats.StatsManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import event.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Supplies the LoginHelper (AppComponent2's accountHelper) through provideLoginHelper on the
 * AppModule; syncManager is the BookmarkSyncHelper and userState the RxStringMessageBus.
 */
public final class ModelModule_ProvideAccountHelperFactory implements Factory<LoginHelper> {
    private final AppModule module;
    /**
     * These are raw Providers. Following the casts in get(), trackingManager must yield a
     * StatsManager and configHelper an AppConfig.
     */
    private final Provider context, dataManager, trackingManager, preferencesHelper, configHelper, syncManager,
            userState;

    /**
     * Private, so instances come only from create().
     */
    private ModelModule_ProvideAccountHelperFactory(AppModule module, Provider context, Provider dataManager,
            Provider trackingManager, Provider preferencesHelper, Provider configHelper, Provider syncManager,
            Provider userState) {
        this.module = module;
        this.context = context;
        this.dataManager = dataManager;
        this.trackingManager = trackingManager;
        this.preferencesHelper = preferencesHelper;
        this.configHelper = configHelper;
        this.syncManager = syncManager;
        this.userState = userState;
    }

    public static ModelModule_ProvideAccountHelperFactory create(AppModule module, Provider context,
            Provider dataManager, Provider trackingManager, Provider preferencesHelper, Provider configHelper,
            Provider syncManager, Provider userState) {
        return new ModelModule_ProvideAccountHelperFactory(module, context, dataManager, trackingManager,
                preferencesHelper, configHelper, syncManager, userState);
    }

    @Override
    public LoginHelper get() {
        // Values are fetched left to right in the module's parameter order. A provider yielding
        // the wrong type throws ClassCastException at its cast, while a null passes through the
        // cast unchanged. A null from provideLoginHelper throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideLoginHelper((Context) context.get(),
                (DataManager) dataManager.get(), (StatsManager) trackingManager.get(),
                (PreferencesHelper) preferencesHelper.get(), (AppConfig) configHelper.get(),
                (BookmarkSyncHelper) syncManager.get(), (RxStringMessageBus) userState.get()));
    }
}
