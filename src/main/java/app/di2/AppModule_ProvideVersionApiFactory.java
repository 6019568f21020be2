package app.di2;

import android.content.Context;

import app.db.dao.ContentGroupDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ContentGroupDao from the component's contentGroupDao method and the injected
 * Context (AppComponent2 calls it the versionApi). Each get() calls contentGroupDao again, and a
 * null result throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideVersionApiFactory implements Factory<ContentGroupDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideVersionApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideVersionApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideVersionApiFactory(component, contextProvider);
  }

  public static ContentGroupDao provideVersionApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.contentGroupDao(context));
  }

  @Override
  public ContentGroupDao get() {
    return provideVersionApi(component, contextProvider.get());
  }
}
