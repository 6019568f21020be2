/*
 * Keeps a DataManager provider and a DateUtil provider. Each get() reads one value from each and
 * constructs a new presenter with them, DataManager first. create() is a static wrapper around the
 * constructor.
 */
package accessibility;

import app.manager.DataManager;
import app.util.DateUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the AccessibilityShelfPresenter (AppComponent2: accessibilityShelfViewModel) from its constructor.
 */
public final class AccessibilityShelfPresenter_Factory implements Factory<AccessibilityShelfPresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<DateUtil> dateUtilProvider;

  public AccessibilityShelfPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.dateUtilProvider = dateUtilProvider;
  }

  public static AccessibilityShelfPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider) {
    return new AccessibilityShelfPresenter_Factory(dataManagerProvider, dateUtilProvider);
  }

  @Override
  public AccessibilityShelfPresenter get() {
    // The providers are read at call time, not when the factory is built, so the presenter gets
    // whatever they supply at that moment.
    return new AccessibilityShelfPresenter(dataManagerProvider.get(), dateUtilProvider.get());
  }
}
