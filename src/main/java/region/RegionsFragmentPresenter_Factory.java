/*
 * Gives the dependency graph a RegionsFragmentPresenter: create wraps the three providers, and
 * each get() asks every provider for its value once, in the constructor's order (data manager,
 * message bus, stats manager), and passes the values to a new presenter.
 */
package region;

import app.manager.DataManager;
import app.stats.StatsManager;
import dagger.internal.Factory;
import event.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Builds the RegionsFragmentPresenter (AppComponent2: regionsViewModel) from its constructor.
 */
public final class RegionsFragmentPresenter_Factory implements Factory<RegionsFragmentPresenter> {
  /**
   * The providers are held unresolved: none is asked for its value until get(), so creating the
   * factory builds none of the presenter's dependencies.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<RxStringMessageBus> rxStringMessageBusProvider;
  private final Provider<StatsManager> statsManagerProvider;

  public RegionsFragmentPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider, Provider<StatsManager> statsManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
    this.statsManagerProvider = statsManagerProvider;
  }

  public static RegionsFragmentPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider, Provider<StatsManager> statsManagerProvider) {
    return new RegionsFragmentPresenter_Factory(dataManagerProvider, rxStringMessageBusProvider, statsManagerProvider);
  }

  @Override
  public RegionsFragmentPresenter get() {
    // Each call returns a new presenter; whether its arguments are shared between calls is up to
    // the providers.
    return new RegionsFragmentPresenter(dataManagerProvider.get(), rxStringMessageBusProvider.get(), statsManagerProvider.get());
  }
}
