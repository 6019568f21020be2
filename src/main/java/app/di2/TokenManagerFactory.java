/*
 * Supplies a DownloadHelper made by AppModule.provideDownloadHelper from a FileUtil and an
 * OkHttpSingleDownloader. sessionProvider carries the FileUtil and storeProvider the downloader;
 * get() casts both and passes them in that order.
 */
package app.di2;

import downloader.OkHttpSingleDownloader;
import app.network.DownloadHelper;
import app.util.FileUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenManagerFactory implements Factory<DownloadHelper> {
    private final AppModule module;

    private final Provider sessionProvider;

    /**
     * Must yield an OkHttpSingleDownloader; another type fails the cast in get() with
     * ClassCastException.
     */
    private final Provider storeProvider;

    public TokenManagerFactory(AppModule module, Provider sessionProvider, Provider storeProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
    }

    public static TokenManagerFactory create(AppModule module, Provider sessionProvider, Provider storeProvider) {
        return new TokenManagerFactory(module, sessionProvider, storeProvider);
    }

    /**
     * A null DownloadHelper throws NullPointerException.
     */
    public static DownloadHelper provideTokenManager(AppModule module, FileUtil session, OkHttpSingleDownloader store) {
        return (DownloadHelper) Preconditions.checkNotNullFromProvides(module.provideDownloadHelper(session, store));
    }

    /**
     * Both providers are queried afresh on each call; nothing is kept here.
     */
    @Override
    public DownloadHelper get() {
        return provideTokenManager(module, (FileUtil) sessionProvider.get(), (OkHttpSingleDownloader) storeProvider.get());
    }
}
