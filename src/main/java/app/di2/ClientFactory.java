package app.di2;

import app.network.HttpClient;
import z6.b_2;
import z6.d_2;

/**
 * Wraps httpClient on the AppComponent. A null module passed to create only fails later, when
 * get() runs.
 */
public final class ClientFactory implements b_2 {
    private final AppComponent module;

    public ClientFactory(AppComponent module) {
        this.module = module;
    }

    public static ClientFactory create(AppComponent module) {
        return new ClientFactory(module);
    }

    public static HttpClient provideClient(AppComponent module) {
        return (HttpClient) d_2.d(module.httpClient());
    }

    @Override
    public HttpClient get() {
        return provideClient(module);
    }
}
