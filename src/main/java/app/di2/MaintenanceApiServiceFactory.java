package app.di2;

import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import app.manager.DatabaseHelper;
import app.network.HttpClient;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Built from an AppComponent, not a module class. get() fetches both inputs fresh on every call.
 */
public final class MaintenanceApiServiceFactory implements b_2 {
    private final AppComponent module;

    private final a_2 retrofitProvider;

    private final a_2 clientProvider;

    public MaintenanceApiServiceFactory(AppComponent module, a_2 retrofitProvider, a_2 clientProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.clientProvider = clientProvider;
    }

    public static MaintenanceApiServiceFactory create(AppComponent module, a_2 retrofitProvider, a_2 clientProvider) {
        return new MaintenanceApiServiceFactory(module, retrofitProvider, clientProvider);
    }

    /**
     * The argument named retrofit is an HttpClient and client is a DatabaseHelper. They reach
     * maintenanceApiService in that order.
     */
    public static MaintenanceApiService provideMaintenanceApiService(AppComponent module, HttpClient retrofit, DatabaseHelper client) {
        return (MaintenanceApiService) d_2.d(module.maintenanceApiService(retrofit, client));
    }

    @Override
    public MaintenanceApiService get() {
        return provideMaintenanceApiService(module, (HttpClient) retrofitProvider.get(), (DatabaseHelper) clientProvider.get());
    }
}
