/*
 * Supplies an ArticleSyncManager from ActivityModule.provideArticleSyncManager, fed with a
 * Context, a PreferencesHelper, a StatsManager and a UrlHelper drawn from four providers. get()
 * resolves the providers on each call and passes the values through the static
 * provideArticleController, which throws NullPointerException rather than return null.
 */
package app.di2;

import android.content.Context;

import app.sync.ArticleSyncManager;
import app.config.PreferencesHelper;
import app.stats.StatsManager;
import app.util.UrlHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleReaderFactory implements Factory<ArticleSyncManager> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferencesHelper> settingsProvider;

  /**
   * sessionProvider carries the StatsManager and readerProvider the UrlHelper; each field's
   * declared type, not its name, tells what it holds.
   */
  private final Provider<StatsManager> sessionProvider;

  private final Provider<UrlHelper> readerProvider;

  public ArticleReaderFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<PreferencesHelper> settingsProvider, Provider<StatsManager> sessionProvider,
      Provider<UrlHelper> readerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.readerProvider = readerProvider;
  }

  public static ArticleReaderFactory create(ActivityModule module,
      Provider<Context> contextProvider, Provider<PreferencesHelper> settingsProvider,
      Provider<StatsManager> sessionProvider, Provider<UrlHelper> readerProvider) {
    return new ArticleReaderFactory(module, contextProvider, settingsProvider, sessionProvider, readerProvider);
  }

  public static ArticleSyncManager provideArticleController(ActivityModule instance, Context context,
      PreferencesHelper settings, StatsManager session, UrlHelper reader) {
    return Preconditions.checkNotNullFromProvides(instance.provideArticleSyncManager(context, settings, session, reader));
  }

  @Override
  public ArticleSyncManager get() {
    // Java evaluates these arguments left to right, so the providers are queried in the order
    // context, settings, session, reader; if one throws, the later ones are not called and no
    // manager is built.
    return provideArticleController(module, contextProvider.get(), settingsProvider.get(), sessionProvider.get(), readerProvider.get());
  }
}
