/*
 * Exposes the MaintenanceRetrofitHelper returned by AppComponent.httpClient() as a Factory; it
 * needs no other inputs, so get() only forwards to provideClient.
 */
package app.di2;

import app.network.MaintenanceRetrofitHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory implements Factory<MaintenanceRetrofitHelper> {
    private final AppComponent module;

    public ClientFactory(AppComponent module) {
        this.module = module;
    }

    public static ClientFactory create(AppComponent module) {
        return new ClientFactory(module);
    }

    /**
     * checkNotNullFromProvides turns a null from httpClient() into a NullPointerException.
     */
    public static MaintenanceRetrofitHelper provideClient(AppComponent module) {
        return (MaintenanceRetrofitHelper) Preconditions.checkNotNullFromProvides(module.httpClient());
    }

    @Override
    public MaintenanceRetrofitHelper get() {
        return provideClient(module);
    }
}
