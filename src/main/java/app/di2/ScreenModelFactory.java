package app.di2;

import android.content.Context;
import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.util.DeviceHelper;
import app.util.FirebaseUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a FirebaseUtil through provideSessionHelper from six inputs, all read from providers on
 * every get().
 */
public final class ScreenModelFactory implements b_2 {
    private final AppModule module;

    private final a_2 contextProvider;

    private final a_2 headerProvider;

    private final a_2 sessionProvider;

    private final a_2 settingsProvider;

    private final a_2 routerProvider;

    private final a_2 dispatcherProvider;

    /**
     * Positions are Context, DataManager, DeviceHelper, PreferencesHelper, AppConfig, LoginHelper.
     * Every provider field has the same type, so a misordered call compiles and only fails as a
     * ClassCastException in get().
     */
    public ScreenModelFactory(AppModule module, a_2 contextProvider, a_2 headerProvider, a_2 sessionProvider, a_2 settingsProvider, a_2 routerProvider, a_2 dispatcherProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.headerProvider = headerProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.routerProvider = routerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ScreenModelFactory create(AppModule module, a_2 contextProvider, a_2 headerProvider, a_2 sessionProvider, a_2 settingsProvider, a_2 routerProvider, a_2 dispatcherProvider) {
        return new ScreenModelFactory(module, contextProvider, headerProvider, sessionProvider, settingsProvider, routerProvider, dispatcherProvider);
    }

    public static FirebaseUtil provideScreenModel(AppModule module, Context context, DataManager header, DeviceHelper session, PreferencesHelper settings, AppConfig router, LoginHelper dispatcher) {
        return (FirebaseUtil) d_2.d(module.provideSessionHelper(context, header, session, settings, router, dispatcher));
    }

    @Override
    public FirebaseUtil get() {
        // Providers are read left to right. An exception from one stops the rest from being asked.
        return provideScreenModel(module, (Context) contextProvider.get(), (DataManager) headerProvider.get(), (DeviceHelper) sessionProvider.get(), (PreferencesHelper) settingsProvider.get(), (AppConfig) routerProvider.get(), (LoginHelper) dispatcherProvider.get());
    }
}
