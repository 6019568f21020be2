/*
 * Supplies an AppInfoHelper by calling AppModule.provideAppInfoHelper with a Context resolved on
 * every get(). The static provideNetworkService serves callers that already hold the module and
 * Context.
 */
package app.di2;

import android.content.Context;

import app.util.AppInfoHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkServiceFactory implements Factory<AppInfoHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public NetworkServiceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static NetworkServiceFactory create(AppModule module, Provider<Context> contextProvider) {
    return new NetworkServiceFactory(module, contextProvider);
  }

  public static AppInfoHelper provideNetworkService(AppModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException on a null result, so the returned
    // helper is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppInfoHelper(context));
  }

  @Override
  public AppInfoHelper get() {
    return provideNetworkService(module, contextProvider.get());
  }
}
