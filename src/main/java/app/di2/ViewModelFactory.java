/*
 * Supplies an ArticleRepository from DataModule.provideDataRepository, built from a Context, a
 * DataManager, a LoginHelper, a StatsManager, a DateUtil and a UrlHelper. get() resolves the six
 * providers in that order, then routes the values through the static provideViewModel, which
 * throws NullPointerException rather than return null. Nothing is cached here, so each get() calls
 * the module again.
 */
package app.di2;

import android.content.Context;

import app.config.LoginHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.UrlHelper;
import articlerepo.ArticleRepository;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<ArticleRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * The field names do not follow the types: viewProvider holds the DataManager, readerProvider
   * the LoginHelper, sessionProvider the StatsManager, repoProvider the DateUtil and
   * settingsProvider the UrlHelper.
   */
  private final Provider<DataManager> viewProvider;

  private final Provider<LoginHelper> readerProvider;

  private final Provider<StatsManager> sessionProvider;

  private final Provider<DateUtil> repoProvider;

  private final Provider<UrlHelper> settingsProvider;

  public ViewModelFactory(DataModule module, Provider<Context> contextProvider,
      Provider<DataManager> viewProvider, Provider<LoginHelper> readerProvider,
      Provider<StatsManager> sessionProvider, Provider<DateUtil> repoProvider,
      Provider<UrlHelper> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.readerProvider = readerProvider;
    this.sessionProvider = sessionProvider;
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ViewModelFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<DataManager> viewProvider, Provider<LoginHelper> readerProvider,
      Provider<StatsManager> sessionProvider, Provider<DateUtil> repoProvider,
      Provider<UrlHelper> settingsProvider) {
    return new ViewModelFactory(module, contextProvider, viewProvider, readerProvider, sessionProvider, repoProvider, settingsProvider);
  }

  public static ArticleRepository provideViewModel(DataModule instance, Context context,
      DataManager view, LoginHelper reader, StatsManager session, DateUtil repo,
      UrlHelper settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataRepository(context, view, reader, session, repo, settings));
  }

  /**
   * Java evaluates the provider calls left to right, so a provider that throws stops the later
   * ones from being queried, and no repository is built.
   */
  @Override
  public ArticleRepository get() {
    return provideViewModel(module, contextProvider.get(), viewProvider.get(), readerProvider.get(), sessionProvider.get(), repoProvider.get(), settingsProvider.get());
  }
}
