package app.di2;

import android.content.Context;

import app.db.dao.SectionDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SectionDao from the component's sectionDao method and the injected Context
 * (AppComponent2 calls it the articleApi). Each get() calls sectionDao again, and a null result
 * throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideArticleApiFactory implements Factory<SectionDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideArticleApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideArticleApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideArticleApiFactory(component, contextProvider);
  }

  public static SectionDao provideArticleApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.sectionDao(context));
  }

  @Override
  public SectionDao get() {
    return provideArticleApi(component, contextProvider.get());
  }
}
