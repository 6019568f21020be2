/*
 * Produces a FeedbackHelper by collecting seven collaborators from separate providers and handing
 * them to AppModule.provideLibraryHelper. Each provider's value is cast to one parameter type:
 * viewProvider to DataManager, userProvider to DateUtil, sessionProvider to PreferencesHelper,
 * repositoryProvider to FileUtil, cacheProvider to AppConfig, settingsProvider to LoginHelper and
 * dispatcherProvider to StatsManager. get() keeps this order because provideLibraryHelper takes
 * the values positionally.
 */
package app.di2;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.FeedbackHelper;
import app.util.FileUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleUseCaseFactory implements Factory<FeedbackHelper> {
    private final AppModule module;

    private final Provider viewProvider;

    private final Provider userProvider;

    private final Provider sessionProvider;

    private final Provider repositoryProvider;

    private final Provider cacheProvider;

    private final Provider settingsProvider;

    private final Provider dispatcherProvider;

    /**
     * The constructor only stores the module and providers; no provider is queried until get()
     * runs.
     */
    public ArticleUseCaseFactory(AppModule module, Provider viewProvider, Provider userProvider, Provider sessionProvider, Provider repositoryProvider, Provider cacheProvider, Provider settingsProvider, Provider dispatcherProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.userProvider = userProvider;
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ArticleUseCaseFactory create(AppModule module, Provider viewProvider, Provider userProvider, Provider sessionProvider, Provider repositoryProvider, Provider cacheProvider, Provider settingsProvider, Provider dispatcherProvider) {
        return new ArticleUseCaseFactory(module, viewProvider, userProvider, sessionProvider, repositoryProvider, cacheProvider, settingsProvider, dispatcherProvider);
    }

    /**
     * Argument order must follow provideLibraryHelper's parameters: DataManager, DateUtil,
     * PreferencesHelper, FileUtil, AppConfig, LoginHelper, StatsManager. A null result throws
     * NullPointerException.
     */
    public static FeedbackHelper provideArticleUseCase(AppModule module, DataManager view, DateUtil user, PreferencesHelper session, FileUtil repository, AppConfig cache, LoginHelper settings, StatsManager dispatcher) {
        return (FeedbackHelper) Preconditions.checkNotNullFromProvides(module.provideLibraryHelper(view, user, session, repository, cache, settings, dispatcher));
    }

    /**
     * Each call queries all seven providers afresh and calls the module again; this class caches
     * nothing.
     */
    @Override
    public FeedbackHelper get() {
        return provideArticleUseCase(module, (DataManager) viewProvider.get(), (DateUtil) userProvider.get(), (PreferencesHelper) sessionProvider.get(), (FileUtil) repositoryProvider.get(), (AppConfig) cacheProvider.get(), (LoginHelper) settingsProvider.get(), (StatsManager) dispatcherProvider.get());
    }
}
