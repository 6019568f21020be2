/*
 * Supplies a BillingManager from AppModule.provideStatsTracker, given a Context, a DataManager and
 * a StatsManager. get() resolves the providers in that order each time and passes the values to
 * the static provideThemeService, which throws NullPointerException if the module returns null.
 */
package app.di2;

import android.content.Context;

import app.manager.DataManager;
import app.stats.StatsManager;
import billing.BillingManager;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemeServiceFactory implements Factory<BillingManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * resourceProvider carries the DataManager and loggerProvider the StatsManager; the declared
   * types, not the names, identify them.
   */
  private final Provider<DataManager> resourceProvider;

  private final Provider<StatsManager> loggerProvider;

  public ThemeServiceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<DataManager> resourceProvider, Provider<StatsManager> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.resourceProvider = resourceProvider;
    this.loggerProvider = loggerProvider;
  }

  public static ThemeServiceFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<DataManager> resourceProvider, Provider<StatsManager> loggerProvider) {
    return new ThemeServiceFactory(module, contextProvider, resourceProvider, loggerProvider);
  }

  public static BillingManager provideThemeService(AppModule instance, Context context,
      DataManager resource, StatsManager logger) {
    // No BillingManager is cached here; every get() calls provideStatsTracker again with freshly
    // resolved inputs.
    return Preconditions.checkNotNullFromProvides(instance.provideStatsTracker(context, resource, logger));
  }

  @Override
  public BillingManager get() {
    return provideThemeService(module, contextProvider.get(), resourceProvider.get(), loggerProvider.get());
  }
}
