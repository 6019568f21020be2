/*
 * Supplies a RegionDao by calling regionDao(context) on the AppComponent. It resolves the Context
 * from its provider on every get() and keeps no DAO between calls.
 */
package app.di2;

import android.content.Context;

import app.db.dao.RegionDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchServiceFactory implements Factory<RegionDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public SearchServiceFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static SearchServiceFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new SearchServiceFactory(component, contextProvider);
  }

  public static RegionDao provideSearchService(AppComponent instance, Context context) {
    // A null RegionDao from the component leads to NullPointerException here, never to a null
    // result.
    return Preconditions.checkNotNullFromProvides(instance.regionDao(context));
  }

  @Override
  public RegionDao get() {
    return provideSearchService(component, contextProvider.get());
  }
}
