package app.di2;

import app.issue.open.DownloadManager;
import app.manager.DataManager;
import app.stats.StatsManager;
import garraro.IssueDownloadManager;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a DownloadManager from a DataManager, a StatsManager and an IssueDownloadManager.
 */
public final class PresenterFactory2 implements b_2 {
    private final AppModule module;

    private final a_2 viewProvider;

    private final a_2 routerProvider;

    private final a_2 callbackProvider;

    public PresenterFactory2(AppModule module, a_2 viewProvider, a_2 routerProvider, a_2 callbackProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.routerProvider = routerProvider;
        this.callbackProvider = callbackProvider;
    }

    public static PresenterFactory2 create(AppModule module, a_2 viewProvider, a_2 routerProvider, a_2 callbackProvider) {
        return new PresenterFactory2(module, viewProvider, routerProvider, callbackProvider);
    }

    /**
     * viewProvider yields the DataManager, routerProvider the StatsManager and callbackProvider
     * the IssueDownloadManager. Swapping provider positions in create compiles, but breaks the
     * casts in get() at run time.
     */
    public static DownloadManager providePresenter(AppModule module, DataManager view, StatsManager router, IssueDownloadManager callback) {
        return (DownloadManager) d_2.d(module.downloadManager(view, router, callback));
    }

    @Override
    public DownloadManager get() {
        return providePresenter(module, (DataManager) viewProvider.get(), (StatsManager) routerProvider.get(), (IssueDownloadManager) callbackProvider.get());
    }
}
