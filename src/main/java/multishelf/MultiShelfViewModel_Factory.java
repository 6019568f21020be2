/*
 * Dagger factory for MultiShelfViewModel. Each get() takes a DataManager and a PreferencesHelper
 * from their providers and builds a new view model in the constructor's parameter order.
 */
package multishelf;

import app.config.PreferencesHelper;
import app.manager.DataManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the MultiShelfViewModel (AppComponent2: multiShelfViewModel) from its constructor.
 */
public final class MultiShelfViewModel_Factory implements Factory<MultiShelfViewModel> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MultiShelfViewModel_Factory(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MultiShelfViewModel_Factory create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MultiShelfViewModel_Factory(dataManagerProvider, preferencesHelperProvider);
  }

  /**
   * No instance is kept here, so every call constructs a new MultiShelfViewModel.
   */
  @Override
  public MultiShelfViewModel get() {
    return new MultiShelfViewModel(dataManagerProvider.get(), preferencesHelperProvider.get());
  }
}
