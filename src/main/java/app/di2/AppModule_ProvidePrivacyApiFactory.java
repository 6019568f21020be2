package app.di2;

import android.content.Context;

import app.db.dao.CacheObjectDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the CacheObjectDao from the component's cacheObjectDao method and the injected Context
 * (AppComponent2 calls it the privacyApi). Each get() calls cacheObjectDao again, and a null
 * result throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvidePrivacyApiFactory implements Factory<CacheObjectDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePrivacyApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvidePrivacyApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePrivacyApiFactory(component, contextProvider);
  }

  public static CacheObjectDao providePrivacyApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.cacheObjectDao(context));
  }

  @Override
  public CacheObjectDao get() {
    return providePrivacyApi(component, contextProvider.get());
  }
}
