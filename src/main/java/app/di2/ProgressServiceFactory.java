/*
 * Supplies an AuthViewManager through AppModule.provideConfigManager, fed with an AppConfig, a
 * UrlHelper and a DatabaseHelper. get() resolves the three providers in that order on each call
 * and routes them through the static provideProgressService. That method throws
 * NullPointerException when the module returns null.
 */
package app.di2;

import app.config.AppConfig;
import app.manager.AuthViewManager;
import app.manager.DatabaseHelper;
import app.util.UrlHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProgressServiceFactory implements Factory<AuthViewManager> {
  private final AppModule module;

  /**
   * authProvider holds the AppConfig, sessionProvider the UrlHelper, and callbackProvider the
   * DatabaseHelper, which is the type DbBoundServicesFactory in this document produces.
   */
  private final Provider<AppConfig> authProvider;

  private final Provider<UrlHelper> sessionProvider;

  private final Provider<DatabaseHelper> callbackProvider;

  public ProgressServiceFactory(AppModule module, Provider<AppConfig> authProvider,
      Provider<UrlHelper> sessionProvider, Provider<DatabaseHelper> callbackProvider) {
    this.module = module;
    this.authProvider = authProvider;
    this.sessionProvider = sessionProvider;
    this.callbackProvider = callbackProvider;
  }

  public static ProgressServiceFactory create(AppModule module,
      Provider<AppConfig> authProvider, Provider<UrlHelper> sessionProvider,
      Provider<DatabaseHelper> callbackProvider) {
    return new ProgressServiceFactory(module, authProvider, sessionProvider, callbackProvider);
  }

  public static AuthViewManager provideProgressService(AppModule instance,
      AppConfig auth, UrlHelper session, DatabaseHelper callback) {
    // Nothing is cached, so each get() calls provideConfigManager again.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigManager(auth, session, callback));
  }

  @Override
  public AuthViewManager get() {
    return provideProgressService(module, authProvider.get(), sessionProvider.get(), callbackProvider.get());
  }
}
