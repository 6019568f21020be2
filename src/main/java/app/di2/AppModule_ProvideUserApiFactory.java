package app.di2;

import android.content.Context;

import app.db.dao.BlockDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the BlockDao from the component's blockDao method and the injected Context
 * (AppComponent2 calls it the userApi). Each get() calls blockDao again, and a null result throws
 * NullPointerException instead of being injected.
 */
public final class AppModule_ProvideUserApiFactory implements Factory<BlockDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideUserApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideUserApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideUserApiFactory(component, contextProvider);
  }

  public static BlockDao provideUserApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.blockDao(context));
  }

  @Override
  public BlockDao get() {
    return provideUserApi(component, contextProvider.get());
  }
}
