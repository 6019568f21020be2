package app.di2;

import app.download.OkHttpSingleDownloader;
import app.network.DownloadHelper;
import app.util.FileUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a DownloadHelper. sessionProvider must yield a FileUtil and storeProvider an
 * OkHttpSingleDownloader, in that argument order.
 */
public final class TokenManagerFactory implements b_2 {
    private final AppModule module;

    private final a_2 sessionProvider;

    private final a_2 storeProvider;

    public TokenManagerFactory(AppModule module, a_2 sessionProvider, a_2 storeProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
    }

    public static TokenManagerFactory create(AppModule module, a_2 sessionProvider, a_2 storeProvider) {
        return new TokenManagerFactory(module, sessionProvider, storeProvider);
    }

    public static DownloadHelper provideTokenManager(AppModule module, FileUtil session, OkHttpSingleDownloader store) {
        return (DownloadHelper) d_2.d(module.provideDownloadHelper(session, store));
    }

    @Override
    public DownloadHelper get() {
        // Arguments are evaluated left to right, so sessionProvider.get() always runs before
        // storeProvider.get().
        return provideTokenManager(module, (FileUtil) sessionProvider.get(), (OkHttpSingleDownloader) storeProvider.get());
    }
}
