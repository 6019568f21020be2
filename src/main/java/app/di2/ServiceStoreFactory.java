/*
 * Supplies a DeviceHelper made by AppModule.provideDeviceHelper from a Context and a
 * PreferencesHelper, fetched from contextProvider and configProvider each time get() is called.
 */
package app.di2;

import android.content.Context;
import app.config.PreferencesHelper;
import app.util.DeviceHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceStoreFactory implements Factory<DeviceHelper> {
    private final AppModule module;

    private final Provider contextProvider;

    /**
     * Must yield a PreferencesHelper; get() casts its value to that type.
     */
    private final Provider configProvider;

    public ServiceStoreFactory(AppModule module, Provider contextProvider, Provider configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ServiceStoreFactory create(AppModule module, Provider contextProvider, Provider configProvider) {
        return new ServiceStoreFactory(module, contextProvider, configProvider);
    }

    /**
     * A null DeviceHelper throws NullPointerException.
     */
    public static DeviceHelper provideServiceStore(AppModule module, Context context, PreferencesHelper config) {
        return (DeviceHelper) Preconditions.checkNotNullFromProvides(module.provideDeviceHelper(context, config));
    }

    /**
     * The Context is resolved before the PreferencesHelper; the factory holds no instance between
     * calls.
     */
    @Override
    public DeviceHelper get() {
        return provideServiceStore(module, (Context) contextProvider.get(), (PreferencesHelper) configProvider.get());
    }
}
