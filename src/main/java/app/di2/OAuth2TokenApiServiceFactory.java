/*
 * Builds an OAuth2TokenApiService by passing the OAuth2TokenRetrofitHelper from retrofitProvider
 * to AppComponent.oauth2TokenApiService. The helper is resolved on each get() call, so the
 * provider's own scoping decides whether services share one helper.
 */
package app.di2;

import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import app.network.OAuth2TokenRetrofitHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OAuth2TokenApiServiceFactory implements Factory<OAuth2TokenApiService> {
    private final AppComponent module;

    /**
     * Must yield an OAuth2TokenRetrofitHelper; get() casts its value to that type.
     */
    private final Provider retrofitProvider;

    public OAuth2TokenApiServiceFactory(AppComponent module, Provider retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static OAuth2TokenApiServiceFactory create(AppComponent module, Provider retrofitProvider) {
        return new OAuth2TokenApiServiceFactory(module, retrofitProvider);
    }

    /**
     * A null service from the module throws NullPointerException.
     */
    public static OAuth2TokenApiService provideOAuth2TokenApiService(AppComponent module, OAuth2TokenRetrofitHelper oauth2TokenRetrofitHelper) {
        return (OAuth2TokenApiService) Preconditions.checkNotNullFromProvides(module.oauth2TokenApiService(oauth2TokenRetrofitHelper));
    }

    @Override
    public OAuth2TokenApiService get() {
        return provideOAuth2TokenApiService(module, (OAuth2TokenRetrofitHelper) retrofitProvider.get());
    }
}
