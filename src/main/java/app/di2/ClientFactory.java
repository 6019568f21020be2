package app.di2;

import app.network.HttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps httpClient on the AppComponent. A null module passed to create only fails later, when
 * get() runs.
 */
public final class ClientFactory implements Factory<HttpClient> {
    private final AppComponent module;

    public ClientFactory(AppComponent module) {
        this.module = module;
    }

    public static ClientFactory create(AppComponent module) {
        return new ClientFactory(module);
    }

    public static HttpClient provideClient(AppComponent module) {
        return (HttpClient) Preconditions.checkNotNullFromProvides(module.httpClient());
    }

    @Override
    public HttpClient get() {
        return provideClient(module);
    }
}
