package app.di2;

import android.content.Context;

import app.db.dao.ClientUpdateInfoDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ClientUpdateInfoDao from the component's clientUpdateInfoDao method and the
 * injected Context (AppComponent2 calls it the loginApi). Each get() calls clientUpdateInfoDao
 * again, and a null result throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideLoginApiFactory implements Factory<ClientUpdateInfoDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLoginApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideLoginApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLoginApiFactory(component, contextProvider);
  }

  public static ClientUpdateInfoDao provideLoginApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.clientUpdateInfoDao(context));
  }

  @Override
  public ClientUpdateInfoDao get() {
    return provideLoginApi(component, contextProvider.get());
  }
}
