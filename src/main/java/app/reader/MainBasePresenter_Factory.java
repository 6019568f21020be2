/*
 * Creates a MainBasePresenter on demand from two stored providers, the data manager and the string
 * message bus, asking each for a value only when get() runs.
 */
package app.reader;

import app.manager.DataManager;
import dagger.internal.Factory;
import event.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Builds the MainBasePresenter (AppComponent2: mainFragmentViewModel) from its constructor.
 */
public final class MainBasePresenter_Factory implements Factory<MainBasePresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<RxStringMessageBus> rxStringMessageBusProvider;

  public MainBasePresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
  }

  public static MainBasePresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    return new MainBasePresenter_Factory(dataManagerProvider, rxStringMessageBusProvider);
  }

  @Override
  public MainBasePresenter get() {
    // Each call builds a new presenter; the arguments follow the constructor's order, data manager
    // first and message bus second.
    return new MainBasePresenter(dataManagerProvider.get(), rxStringMessageBusProvider.get());
  }
}
