package app.di2;

import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import app.network.OAuth2TokenRetrofitHelper;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds an OAuth2TokenApiService from an OAuth2TokenRetrofitHelper. The helper is read from the
 * provider on each get().
 */
public final class OAuth2TokenApiServiceFactory implements b_2 {
    private final AppComponent module;

    private final a_2 retrofitProvider;

    public OAuth2TokenApiServiceFactory(AppComponent module, a_2 retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static OAuth2TokenApiServiceFactory create(AppComponent module, a_2 retrofitProvider) {
        return new OAuth2TokenApiServiceFactory(module, retrofitProvider);
    }

    /**
     * Callable without a factory instance or provider when an OAuth2TokenRetrofitHelper is already
     * at hand.
     */
    public static OAuth2TokenApiService provideOAuth2TokenApiService(AppComponent module, OAuth2TokenRetrofitHelper oauth2TokenRetrofitHelper) {
        return (OAuth2TokenApiService) d_2.d(module.oauth2TokenApiService(oauth2TokenRetrofitHelper));
    }

    @Override
    public OAuth2TokenApiService get() {
        return provideOAuth2TokenApiService(module, (OAuth2TokenRetrofitHelper) retrofitProvider.get());
    }
}
