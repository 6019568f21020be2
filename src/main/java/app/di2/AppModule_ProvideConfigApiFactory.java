package app.di2;

import android.content.Context;

import app.db.dao.BookmarkDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the BookmarkDao from the component's bookmarkDao method and the injected Context
 * (AppComponent2 calls it the configApi). Each get() calls bookmarkDao again, and a null result
 * throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideConfigApiFactory implements Factory<BookmarkDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideConfigApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideConfigApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideConfigApiFactory(component, contextProvider);
  }

  public static BookmarkDao provideConfigApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.bookmarkDao(context));
  }

  @Override
  public BookmarkDao get() {
    return provideConfigApi(component, contextProvider.get());
  }
}
