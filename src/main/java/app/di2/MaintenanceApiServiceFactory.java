/*
 * Builds a MaintenanceApiService from AppComponent.maintenanceApiService, feeding it a
 * MaintenanceRetrofitHelper and a DatabaseHelper obtained from two providers. get() resolves both
 * providers on every call and casts their values, then reuses the static
 * provideMaintenanceApiService so both entry points share one null check.
 */
package app.di2;

import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import app.manager.DatabaseHelper;
import app.network.MaintenanceRetrofitHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MaintenanceApiServiceFactory implements Factory<MaintenanceApiService> {
    private final AppComponent module;

    /**
     * Yields the MaintenanceRetrofitHelper; a value of another type fails the cast in get() with
     * ClassCastException.
     */
    private final Provider retrofitProvider;

    /**
     * Yields the DatabaseHelper passed as the second argument.
     */
    private final Provider clientProvider;

    public MaintenanceApiServiceFactory(AppComponent module, Provider retrofitProvider, Provider clientProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.clientProvider = clientProvider;
    }

    public static MaintenanceApiServiceFactory create(AppComponent module, Provider retrofitProvider, Provider clientProvider) {
        return new MaintenanceApiServiceFactory(module, retrofitProvider, clientProvider);
    }

    /**
     * The argument named retrofit is an MaintenanceRetrofitHelper and client is a DatabaseHelper. They reach
     * maintenanceApiService in that order.
     */
    public static MaintenanceApiService provideMaintenanceApiService(AppComponent module, MaintenanceRetrofitHelper retrofit, DatabaseHelper client) {
        // A null service from the module raises NullPointerException.
        return (MaintenanceApiService) Preconditions.checkNotNullFromProvides(module.maintenanceApiService(retrofit, client));
    }

    /**
     * retrofitProvider is queried before clientProvider, so any work those providers do happens in
     * that order.
     */
    @Override
    public MaintenanceApiService get() {
        return provideMaintenanceApiService(module, (MaintenanceRetrofitHelper) retrofitProvider.get(), (DatabaseHelper) clientProvider.get());
    }
}
