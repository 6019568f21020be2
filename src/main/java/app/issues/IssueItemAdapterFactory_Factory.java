/*
 * Creates IssueItemAdapterFactory instances from eight injected providers, one for each
 * constructor parameter. Construction only stores the providers. Nothing is resolved until get(),
 * which asks each provider once and passes the results in order to the IssueItemAdapterFactory
 * constructor, so every call produces a fresh factory.
 */
package app.issues;

import androidx.fragment.app.Fragment;
import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.util.DateUtil;
import app.util.DeviceHelper;
import bus.RxProgressBus;
import dagger.internal.Factory;
import event.RxStringMessageBus;
import garraro.IssueDownloadManager;
import javax.inject.Provider;

/**
 * Builds the IssueItemAdapterFactory of one fragment or dialog (AppComponent2: issueItemPresenter) from its constructor.
 */
public final class IssueItemAdapterFactory_Factory implements Factory<IssueItemAdapterFactory> {
  /**
   * Providers rather than values, so the fragment and helpers used are whichever ones the graph
   * supplies when get() runs; the field order mirrors the constructor's parameter order.
   */
  private final Provider<Fragment> fragmentProvider;
  private final Provider<DeviceHelper> deviceHelperProvider;
  private final Provider<AppConfig> assetsHelperProvider;
  private final Provider<DateUtil> dateUtilProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<IssueDownloadManager> issueDownloadManagerProvider;
  private final Provider<RxProgressBus> rxProgressBusProvider;
  private final Provider<RxStringMessageBus> rxStringMessageBusProvider;

  public IssueItemAdapterFactory_Factory(Provider<Fragment> fragmentProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<AppConfig> assetsHelperProvider, Provider<DateUtil> dateUtilProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<IssueDownloadManager> issueDownloadManagerProvider, Provider<RxProgressBus> rxProgressBusProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    this.fragmentProvider = fragmentProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.assetsHelperProvider = assetsHelperProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.issueDownloadManagerProvider = issueDownloadManagerProvider;
    this.rxProgressBusProvider = rxProgressBusProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
  }

  /**
   * Forwards to the constructor with the providers in the same order; all eight have distinct
   * types, so a misordered argument fails to compile.
   */
  public static IssueItemAdapterFactory_Factory create(Provider<Fragment> fragmentProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<AppConfig> assetsHelperProvider, Provider<DateUtil> dateUtilProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<IssueDownloadManager> issueDownloadManagerProvider, Provider<RxProgressBus> rxProgressBusProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    return new IssueItemAdapterFactory_Factory(fragmentProvider, deviceHelperProvider, assetsHelperProvider, dateUtilProvider, preferencesHelperProvider, issueDownloadManagerProvider, rxProgressBusProvider, rxStringMessageBusProvider);
  }

  @Override
  public IssueItemAdapterFactory get() {
    // The fragment is only stored here; IssueItemAdapterFactory.create later calls requireContext
    // and layoutInflater on it, so it must be attached when adapters are built, not when this
    // runs.
    return new IssueItemAdapterFactory(fragmentProvider.get(), deviceHelperProvider.get(), assetsHelperProvider.get(), dateUtilProvider.get(), preferencesHelperProvider.get(), issueDownloadManagerProvider.get(), rxProgressBusProvider.get(), rxStringMessageBusProvider.get());
  }
}
