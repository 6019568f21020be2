/*
 * Supplies an AppConfig from AppModule.provideAssetsHelper, called with the Context resolved at
 * each get(). ArticleViewFactory and ProgressServiceFactory in this document take AppConfig
 * through their providers.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextServiceFactory implements Factory<AppConfig> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ContextServiceFactory(module, contextProvider);
  }

  public static AppConfig provideServiceA(AppModule instance, Context context) {
    // A null from the module is not passed on; NullPointerException is thrown instead.
    return Preconditions.checkNotNullFromProvides(instance.provideAssetsHelper(context));
  }

  @Override
  public AppConfig get() {
    return provideServiceA(module, contextProvider.get());
  }
}
