/*
 * Builds an ArticleReader on each get() by resolving a Context, a ViewUtil and an AppConfig and
 * handing them, in that order, to the activity module. The static provideArticleView lets a caller
 * do the same with values already in hand.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;
import app.util.ViewUtil;
import at.apa.pdfwlclient.ui.articlereader.ArticleReader;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ArticleReader through the activity module's provideArticleReader. repoProvider holds
 * the ViewUtil and settingsProvider the AppConfig.
 */
public final class ArticleViewFactory implements Factory<ArticleReader> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ViewUtil> repoProvider;

  private final Provider<AppConfig> settingsProvider;

  public ArticleViewFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> repoProvider, Provider<AppConfig> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ArticleViewFactory create(ActivityModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> repoProvider, Provider<AppConfig> settingsProvider) {
    return new ArticleViewFactory(module, contextProvider, repoProvider, settingsProvider);
  }

  public static ArticleReader provideArticleView(ActivityModule instance, Context context, ViewUtil repo,
      AppConfig settings) {
    // A null from provideArticleReader makes checkNotNullFromProvides throw NullPointerException,
    // so get() either returns a non-null reader or fails.
    return Preconditions.checkNotNullFromProvides(instance.provideArticleReader(context, repo, settings));
  }

  @Override
  public ArticleReader get() {
    // Each call asks every provider again; whether the same ViewUtil or AppConfig comes back
    // depends on how those providers are bound, not on this class.
    return provideArticleView(module, contextProvider.get(), repoProvider.get(), settingsProvider.get());
  }
}
