package app.di2;

import android.content.Context;
import app.util.FileUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Yields a FileUtil from provideFileUtil, given a Context read from the provider each time get()
 * runs. Nothing is held between calls.
 */
public final class NetworkStatusFactory implements b_2 {
    private final AppModule module;

    private final a_2 contextProvider;

    public NetworkStatusFactory(AppModule module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NetworkStatusFactory create(AppModule module, a_2 contextProvider) {
        return new NetworkStatusFactory(module, contextProvider);
    }

    public static FileUtil provideNetworkStatus(AppModule module, Context context) {
        return (FileUtil) d_2.d(module.provideFileUtil(context));
    }

    @Override
    public FileUtil get() {
        return provideNetworkStatus(module, (Context) contextProvider.get());
    }
}
