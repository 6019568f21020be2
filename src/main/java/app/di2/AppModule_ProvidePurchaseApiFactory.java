package app.di2;

import android.content.Context;

import app.db.dao.ContentGroupWithItemsDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ContentGroupWithItemsDao from the component's contentGroupWithItemsDao method and
 * the injected Context (AppComponent2 calls it the purchaseApi). Each get() calls
 * contentGroupWithItemsDao again, and a null result throws NullPointerException instead of being
 * injected.
 */
public final class AppModule_ProvidePurchaseApiFactory implements Factory<ContentGroupWithItemsDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePurchaseApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvidePurchaseApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePurchaseApiFactory(component, contextProvider);
  }

  public static ContentGroupWithItemsDao providePurchaseApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.contentGroupWithItemsDao(context));
  }

  @Override
  public ContentGroupWithItemsDao get() {
    return providePurchaseApi(component, contextProvider.get());
  }
}
