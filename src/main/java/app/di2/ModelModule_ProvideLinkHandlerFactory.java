/*
 * Builds a MaintenanceManager by resolving five raw Providers, casting each to the matching
 * parameter type of AppModule.provideMaintenanceManager, and calling that method anew on every
 * get().
 */
package app.di2;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.manager.DatabaseHelper;
import app.manager.MaintenanceManager;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import event.RxMaintenanceBus;
import javax.inject.Provider;

/**
 * Supplies the MaintenanceManager (AppComponent2's linkHandler) through provideMaintenanceManager
 * on the AppModule: screenState is the RxMaintenanceBus, webRequestHelper the MaintenanceApiService
 * and apiManager the DatabaseHelper.
 */
public final class ModelModule_ProvideLinkHandlerFactory implements Factory<MaintenanceManager> {
    private final AppModule module;
    /**
     * The casts in get() fix each provider's required type: preferencesHelper must yield a
     * PreferencesHelper and configHelper an AppConfig, alongside the three named in the class
     * comment. The raw types leave the compiler unable to catch a mix-up.
     */
    private final Provider screenState, preferencesHelper, webRequestHelper, apiManager, configHelper;

    /**
     * Private, so create() is the only way to get an instance.
     */
    private ModelModule_ProvideLinkHandlerFactory(AppModule module, Provider screenState, Provider preferencesHelper,
            Provider webRequestHelper, Provider apiManager, Provider configHelper) {
        this.module = module;
        this.screenState = screenState;
        this.preferencesHelper = preferencesHelper;
        this.webRequestHelper = webRequestHelper;
        this.apiManager = apiManager;
        this.configHelper = configHelper;
    }

    public static ModelModule_ProvideLinkHandlerFactory create(AppModule module, Provider screenState,
            Provider preferencesHelper, Provider webRequestHelper, Provider apiManager, Provider configHelper) {
        return new ModelModule_ProvideLinkHandlerFactory(module, screenState, preferencesHelper, webRequestHelper,
                apiManager, configHelper);
    }

    @Override
    public MaintenanceManager get() {
        // Arguments resolve left to right, the bus first and the AppConfig last. A wrong type
        // stops at its ClassCastException, and a null from provideMaintenanceManager throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideMaintenanceManager((RxMaintenanceBus) screenState.get(),
                (PreferencesHelper) preferencesHelper.get(), (MaintenanceApiService) webRequestHelper.get(),
                (DatabaseHelper) apiManager.get(), (AppConfig) configHelper.get()));
    }
}
