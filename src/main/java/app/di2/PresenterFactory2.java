/*
 * Produces a DownloadManager through AppModule.provideDownloadManager from a DataManager, a
 * StatsManager and an IssueDownloadManager. viewProvider carries the DataManager, routerProvider
 * the StatsManager and callbackProvider the IssueDownloadManager. get() casts each value to that
 * type and passes them in this order to the module.
 */
package app.di2;

import app.issue.open.DownloadManager;
import app.manager.DataManager;
import app.stats.StatsManager;
import garraro.IssueDownloadManager;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory2 implements Factory<DownloadManager> {
    private final AppModule module;

    private final Provider viewProvider;

    private final Provider routerProvider;

    private final Provider callbackProvider;

    /**
     * Stores the providers only; none is queried until get().
     */
    public PresenterFactory2(AppModule module, Provider viewProvider, Provider routerProvider, Provider callbackProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.routerProvider = routerProvider;
        this.callbackProvider = callbackProvider;
    }

    public static PresenterFactory2 create(AppModule module, Provider viewProvider, Provider routerProvider, Provider callbackProvider) {
        return new PresenterFactory2(module, viewProvider, routerProvider, callbackProvider);
    }

    /**
     * A null DownloadManager throws NullPointerException.
     */
    public static DownloadManager providePresenter(AppModule module, DataManager view, StatsManager router, IssueDownloadManager callback) {
        return (DownloadManager) Preconditions.checkNotNullFromProvides(module.provideDownloadManager(view, router, callback));
    }

    /**
     * All three providers and the module are called again on every get(); nothing is cached here.
     */
    @Override
    public DownloadManager get() {
        return providePresenter(module, (DataManager) viewProvider.get(), (StatsManager) routerProvider.get(), (IssueDownloadManager) callbackProvider.get());
    }
}
