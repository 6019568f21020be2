package app.di2;

import android.content.Context;

import app.db.dao.DashboardWidgetConfigDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the DashboardWidgetConfigDao from the component's dashboardWidgetConfigDao method and
 * the injected Context (AppComponent2 calls it the videoApi). Each get() calls
 * dashboardWidgetConfigDao again, and a null result throws NullPointerException instead of being
 * injected.
 */
public final class AppModule_ProvideVideoApiFactory implements Factory<DashboardWidgetConfigDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideVideoApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideVideoApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideVideoApiFactory(component, contextProvider);
  }

  public static DashboardWidgetConfigDao provideVideoApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.dashboardWidgetConfigDao(context));
  }

  @Override
  public DashboardWidgetConfigDao get() {
    return provideVideoApi(component, contextProvider.get());
  }
}
