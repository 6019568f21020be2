package app.di2;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.FeedbackHelper;
import app.util.FileUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a FeedbackHelper from seven inputs through provideLibraryHelper. Every get() reads all
 * seven providers again.
 */
public final class ArticleUseCaseFactory implements b_2 {
    private final AppModule module;

    private final a_2 viewProvider;

    private final a_2 userProvider;

    private final a_2 sessionProvider;

    private final a_2 repositoryProvider;

    private final a_2 cacheProvider;

    private final a_2 settingsProvider;

    private final a_2 dispatcherProvider;

    /**
     * Provider positions are fixed by this signature: DataManager, DateUtil, PreferencesHelper,
     * FileUtil, AppConfig, LoginHelper, StatsManager. All fields share one type, so a swap
     * compiles and only fails as a ClassCastException inside get().
     */
    public ArticleUseCaseFactory(AppModule module, a_2 viewProvider, a_2 userProvider, a_2 sessionProvider, a_2 repositoryProvider, a_2 cacheProvider, a_2 settingsProvider, a_2 dispatcherProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.userProvider = userProvider;
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ArticleUseCaseFactory create(AppModule module, a_2 viewProvider, a_2 userProvider, a_2 sessionProvider, a_2 repositoryProvider, a_2 cacheProvider, a_2 settingsProvider, a_2 dispatcherProvider) {
        return new ArticleUseCaseFactory(module, viewProvider, userProvider, sessionProvider, repositoryProvider, cacheProvider, settingsProvider, dispatcherProvider);
    }

    public static FeedbackHelper provideArticleUseCase(AppModule module, DataManager view, DateUtil user, PreferencesHelper session, FileUtil repository, AppConfig cache, LoginHelper settings, StatsManager dispatcher) {
        return (FeedbackHelper) d_2.d(module.provideLibraryHelper(view, user, session, repository, cache, settings, dispatcher));
    }

    @Override
    public FeedbackHelper get() {
        // Providers are read left to right. If one throws, the ones after it are never asked.
        return provideArticleUseCase(module, (DataManager) viewProvider.get(), (DateUtil) userProvider.get(), (PreferencesHelper) sessionProvider.get(), (FileUtil) repositoryProvider.get(), (AppConfig) cacheProvider.get(), (LoginHelper) settingsProvider.get(), (StatsManager) dispatcherProvider.get());
    }
}
