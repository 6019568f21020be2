package app.di2;

import android.content.Context;
import app.config.PreferencesHelper;
import app.util.DeviceHelper;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a DeviceHelper from a Context and a PreferencesHelper. Both providers are read on every
 * get() call.
 */
public final class ServiceStoreFactory implements b_2 {
    private final AppModule module;

    private final a_2 contextProvider;

    private final a_2 configProvider;

    public ServiceStoreFactory(AppModule module, a_2 contextProvider, a_2 configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ServiceStoreFactory create(AppModule module, a_2 contextProvider, a_2 configProvider) {
        return new ServiceStoreFactory(module, contextProvider, configProvider);
    }

    public static DeviceHelper provideServiceStore(AppModule module, Context context, PreferencesHelper config) {
        return (DeviceHelper) d_2.d(module.provideDeviceHelper(context, config));
    }

    @Override
    public DeviceHelper get() {
        // contextProvider must yield a Context and configProvider a PreferencesHelper. Otherwise
        // the cast throws before the module is reached.
        return provideServiceStore(module, (Context) contextProvider.get(), (PreferencesHelper) configProvider.get());
    }
}
