/*
 * Builds a PaidContentManager by resolving the PreferencesHelper, DataManager and LoginHelper
 * providers and handing them to AppModule.provideSubscriptionHelper on each get(), with no
 * caching.
 */
package app.di2;

import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import paidcontent.PaidContentManager;

/**
 * Supplies the PaidContentManager (AppComponent2: widgetDataProvider) through AppModule.provideSubscriptionHelper.
 */
public final class AppModule_ProvideSubscriptionHelperFactory implements Factory<PaidContentManager> {
  private final AppModule module;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<LoginHelper> loginHelperProvider;

  /**
   * Only stores the providers, so none of the three dependencies is resolved until get().
   */
  public AppModule_ProvideSubscriptionHelperFactory(AppModule module, Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<LoginHelper> loginHelperProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.loginHelperProvider = loginHelperProvider;
  }

  public static AppModule_ProvideSubscriptionHelperFactory create(AppModule module, Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<LoginHelper> loginHelperProvider) {
    return new AppModule_ProvideSubscriptionHelperFactory(module, preferencesHelperProvider, dataManagerProvider, loginHelperProvider);
  }

  @Override
  public PaidContentManager get() {
    // Arguments resolve left to right: preferences first, then data manager, then login helper. A
    // throw in any provider skips the rest and the module call, and a null result throws
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSubscriptionHelper(preferencesHelperProvider.get(), dataManagerProvider.get(), loginHelperProvider.get()));
  }
}
