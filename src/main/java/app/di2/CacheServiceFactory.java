/*
 * Obtains a LoadableItemDao by calling loadableItemDao(context) on the AppComponent, with the
 * Context resolved from its provider on every get().
 */
package app.di2;

import android.content.Context;

import app.db.dao.LoadableItemDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheServiceFactory implements Factory<LoadableItemDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public CacheServiceFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static CacheServiceFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new CacheServiceFactory(component, contextProvider);
  }

  public static LoadableItemDao provideCacheService(AppComponent instance, Context context) {
    // The DAO is not stored here, and a null return from the component throws NullPointerException
    // instead of being handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.loadableItemDao(context));
  }

  @Override
  public LoadableItemDao get() {
    return provideCacheService(component, contextProvider.get());
  }
}
