package app.di2;

import app.manager.DataManager;
import app.network.DownloadHelper;
import app.util.DateUtil;
import app.util.ImageUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds an ImageUtil through provideIssueSyncHelper from a DownloadHelper, a DataManager and a
 * DateUtil.
 */
public final class SyncManagerFactory implements b_2 {
    private final AppModule module;

    private final a_2 tokenProvider;

    private final a_2 headerProvider;

    private final a_2 sessionProvider;

    public SyncManagerFactory(AppModule module, a_2 tokenProvider, a_2 headerProvider, a_2 sessionProvider) {
        this.module = module;
        this.tokenProvider = tokenProvider;
        this.headerProvider = headerProvider;
        this.sessionProvider = sessionProvider;
    }

    public static SyncManagerFactory create(AppModule module, a_2 tokenProvider, a_2 headerProvider, a_2 sessionProvider) {
        return new SyncManagerFactory(module, tokenProvider, headerProvider, sessionProvider);
    }

    public static ImageUtil provideSyncManager(AppModule module, DownloadHelper token, DataManager header, DateUtil session) {
        return (ImageUtil) d_2.d(module.provideIssueSyncHelper(token, header, session));
    }

    @Override
    public ImageUtil get() {
        // tokenProvider supplies the DownloadHelper, headerProvider the DataManager and
        // sessionProvider the DateUtil. All three are read again on each call.
        return provideSyncManager(module, (DownloadHelper) tokenProvider.get(), (DataManager) headerProvider.get(), (DateUtil) sessionProvider.get());
    }
}
