/*
 * Builds an ApiService by pulling a RetrofitHelper, a PreferencesHelper and an AppConfig from
 * three providers and passing them to AppComponent.apiService. The providers are held as raw
 * types, so get() casts each value. The static provideApiService lets callers that already hold
 * the three objects skip the providers.
 */
package app.di2;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.network.RetrofitHelper;
import at.apa.pdfwlclient.data.remote.ApiService;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<ApiService> {
    private final AppComponent module;

    /**
     * Raw Provider whose value must be a RetrofitHelper, or the cast in get() throws
     * ClassCastException.
     */
    private final Provider retrofitProvider;

    private final Provider configProvider;

    private final Provider interceptorProvider;

    public ApiServiceFactory(AppComponent module, Provider retrofitProvider, Provider configProvider, Provider interceptorProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.configProvider = configProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static ApiServiceFactory create(AppComponent module, Provider retrofitProvider, Provider configProvider, Provider interceptorProvider) {
        return new ApiServiceFactory(module, retrofitProvider, configProvider, interceptorProvider);
    }

    public static ApiService provideApiService(AppComponent module, RetrofitHelper retrofit, PreferencesHelper config, AppConfig interceptor) {
        return (ApiService) Preconditions.checkNotNullFromProvides(module.apiService(retrofit, config, interceptor));
    }

    /**
     * Reads the providers in the order retrofit, config, interceptor on every call; no instance is
     * kept here, so any reuse depends on the module or the providers.
     */
    @Override
    public ApiService get() {
        return provideApiService(module, (RetrofitHelper) retrofitProvider.get(), (PreferencesHelper) configProvider.get(), (AppConfig) interceptorProvider.get());
    }
}
