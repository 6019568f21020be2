package app.di2;

import android.content.Context;

import app.db.dao.RegionGroupWithRegionsDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the RegionGroupWithRegionsDao from the component's regionGroupWithRegionsDao method and
 * the injected Context (AppComponent2 calls it the dashboardApi). Each get() calls
 * regionGroupWithRegionsDao again, and a null result throws NullPointerException instead of being
 * injected.
 */
public final class AppModule_ProvideDashboardApiFactory implements Factory<RegionGroupWithRegionsDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDashboardApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideDashboardApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideDashboardApiFactory(component, contextProvider);
  }

  public static RegionGroupWithRegionsDao provideDashboardApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.regionGroupWithRegionsDao(context));
  }

  @Override
  public RegionGroupWithRegionsDao get() {
    return provideDashboardApi(component, contextProvider.get());
  }
}
