/*
 * Produces a FirebaseUtil by calling AppModule.provideSessionHelper with six collaborators, each
 * pulled from its own provider when get() runs. The provider fields carry these types in order:
 * contextProvider a Context, headerProvider a DataManager, sessionProvider a DeviceHelper,
 * settingsProvider a PreferencesHelper, routerProvider an AppConfig and dispatcherProvider a
 * LoginHelper. get() casts every value to its type, so a provider bound to anything else throws
 * ClassCastException, and the order must match the module method's parameters.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.util.DeviceHelper;
import app.util.FirebaseUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenModelFactory implements Factory<FirebaseUtil> {
    private final AppModule module;

    private final Provider contextProvider;

    private final Provider headerProvider;

    private final Provider sessionProvider;

    private final Provider settingsProvider;

    private final Provider routerProvider;

    private final Provider dispatcherProvider;

    /**
     * Only stores the module and providers; none of them is called during construction.
     */
    public ScreenModelFactory(AppModule module, Provider contextProvider, Provider headerProvider, Provider sessionProvider, Provider settingsProvider, Provider routerProvider, Provider dispatcherProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.headerProvider = headerProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.routerProvider = routerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ScreenModelFactory create(AppModule module, Provider contextProvider, Provider headerProvider, Provider sessionProvider, Provider settingsProvider, Provider routerProvider, Provider dispatcherProvider) {
        return new ScreenModelFactory(module, contextProvider, headerProvider, sessionProvider, settingsProvider, routerProvider, dispatcherProvider);
    }

    /**
     * Static path for callers holding all six inputs; a null FirebaseUtil from the module throws
     * NullPointerException.
     */
    public static FirebaseUtil provideScreenModel(AppModule module, Context context, DataManager header, DeviceHelper session, PreferencesHelper settings, AppConfig router, LoginHelper dispatcher) {
        return (FirebaseUtil) Preconditions.checkNotNullFromProvides(module.provideSessionHelper(context, header, session, settings, router, dispatcher));
    }

    /**
     * Every call resolves all six providers again and asks the module for a result; nothing is
     * cached here.
     */
    @Override
    public FirebaseUtil get() {
        return provideScreenModel(module, (Context) contextProvider.get(), (DataManager) headerProvider.get(), (DeviceHelper) sessionProvider.get(), (PreferencesHelper) settingsProvider.get(), (AppConfig) routerProvider.get(), (LoginHelper) dispatcherProvider.get());
    }
}
