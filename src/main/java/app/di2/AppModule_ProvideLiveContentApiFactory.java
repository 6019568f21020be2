package app.di2;

import android.content.Context;

import app.db.dao.RegionGroupDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the RegionGroupDao from the component's regionGroupDao method and the injected Context
 * (AppComponent2 calls it the liveContentApi). Each get() calls regionGroupDao again, and a null
 * result throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideLiveContentApiFactory implements Factory<RegionGroupDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLiveContentApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideLiveContentApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLiveContentApiFactory(component, contextProvider);
  }

  public static RegionGroupDao provideLiveContentApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.regionGroupDao(context));
  }

  @Override
  public RegionGroupDao get() {
    return provideLiveContentApi(component, contextProvider.get());
  }
}
