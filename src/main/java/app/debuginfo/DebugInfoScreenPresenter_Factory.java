/*
 * A Dagger factory that builds a new DebugInfoScreenPresenter on every get call, taking a
 * DataManager from the stored provider each time. create is a static shorthand for the
 * constructor, and nothing is cached here.
 */
package app.debuginfo;

import app.manager.DataManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the DebugInfoScreenPresenter (AppComponent2: debugInfoViewModel) from its constructor.
 */
public final class DebugInfoScreenPresenter_Factory implements Factory<DebugInfoScreenPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public DebugInfoScreenPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static DebugInfoScreenPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new DebugInfoScreenPresenter_Factory(dataManagerProvider);
  }

  @Override
  public DebugInfoScreenPresenter get() {
    return new DebugInfoScreenPresenter(dataManagerProvider.get());
  }
}
