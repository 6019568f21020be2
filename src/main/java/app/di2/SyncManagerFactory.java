/*
 * Produces an ImageUtil through AppModule.provideImageUtil from a DownloadHelper, a DataManager
 * and a DateUtil. tokenProvider carries the DownloadHelper, headerProvider the DataManager and
 * sessionProvider the DateUtil; get() casts each value and passes them in that order.
 */
package app.di2;

import app.manager.DataManager;
import app.network.DownloadHelper;
import app.util.DateUtil;
import app.util.ImageUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncManagerFactory implements Factory<ImageUtil> {
    private final AppModule module;

    private final Provider tokenProvider;

    private final Provider headerProvider;

    private final Provider sessionProvider;

    /**
     * Stores the providers only; none is queried until get().
     */
    public SyncManagerFactory(AppModule module, Provider tokenProvider, Provider headerProvider, Provider sessionProvider) {
        this.module = module;
        this.tokenProvider = tokenProvider;
        this.headerProvider = headerProvider;
        this.sessionProvider = sessionProvider;
    }

    public static SyncManagerFactory create(AppModule module, Provider tokenProvider, Provider headerProvider, Provider sessionProvider) {
        return new SyncManagerFactory(module, tokenProvider, headerProvider, sessionProvider);
    }

    /**
     * A null ImageUtil throws NullPointerException.
     */
    public static ImageUtil provideSyncManager(AppModule module, DownloadHelper token, DataManager header, DateUtil session) {
        return (ImageUtil) Preconditions.checkNotNullFromProvides(module.provideImageUtil(token, header, session));
    }

    /**
     * Resolves all three providers on every call; reuse of a DownloadHelper or DateUtil depends on
     * those providers, not on this class.
     */
    @Override
    public ImageUtil get() {
        return provideSyncManager(module, (DownloadHelper) tokenProvider.get(), (DataManager) headerProvider.get(), (DateUtil) sessionProvider.get());
    }
}
