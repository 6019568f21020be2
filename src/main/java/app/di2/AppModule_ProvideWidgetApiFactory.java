package app.di2;

import android.content.Context;

import app.db.dao.PodcastProgressDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the PodcastProgressDao from the component's podcastProgressDao method and the injected
 * Context (AppComponent2 calls it the widgetApi). Each get() calls podcastProgressDao again, and a
 * null result throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideWidgetApiFactory implements Factory<PodcastProgressDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideWidgetApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideWidgetApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideWidgetApiFactory(component, contextProvider);
  }

  public static PodcastProgressDao provideWidgetApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.podcastProgressDao(context));
  }

  @Override
  public PodcastProgressDao get() {
    return provideWidgetApi(component, contextProvider.get());
  }
}
