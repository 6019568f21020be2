package app.di2;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.network.RetrofitHelper;
import at.apa.pdfwlclient.data.remote.ApiService;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds an ApiService from a RetrofitHelper, a PreferencesHelper and an AppConfig through
 * apiService on the AppComponent.
 */
public final class ApiServiceFactory implements b_2 {
    private final AppComponent module;

    private final a_2 retrofitProvider;

    private final a_2 configProvider;

    private final a_2 interceptorProvider;

    public ApiServiceFactory(AppComponent module, a_2 retrofitProvider, a_2 configProvider, a_2 interceptorProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.configProvider = configProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static ApiServiceFactory create(AppComponent module, a_2 retrofitProvider, a_2 configProvider, a_2 interceptorProvider) {
        return new ApiServiceFactory(module, retrofitProvider, configProvider, interceptorProvider);
    }

    public static ApiService provideApiService(AppComponent module, RetrofitHelper retrofit, PreferencesHelper config, AppConfig interceptor) {
        return (ApiService) d_2.d(module.apiService(retrofit, config, interceptor));
    }

    @Override
    public ApiService get() {
        // The field named interceptorProvider supplies the AppConfig and configProvider the
        // PreferencesHelper. A type mismatch throws here, before apiService runs.
        return provideApiService(module, (RetrofitHelper) retrofitProvider.get(), (PreferencesHelper) configProvider.get(), (AppConfig) interceptorProvider.get());
    }
}
