/*
 * Dagger factory that builds a new DashboardPresenter on every get(), fetching the UrlHelper from
 * its provider at that moment rather than once at construction; create() is a static shortcut for
 * the constructor.
 */
package app.dashboard;

import app.util.UrlHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the DashboardPresenter (AppComponent2: dashboardViewModel) from its constructor.
 */
public final class DashboardPresenter_Factory implements Factory<DashboardPresenter> {
  private final Provider<UrlHelper> urlHelperProvider;

  public DashboardPresenter_Factory(Provider<UrlHelper> urlHelperProvider) {
    this.urlHelperProvider = urlHelperProvider;
  }

  public static DashboardPresenter_Factory create(Provider<UrlHelper> urlHelperProvider) {
    return new DashboardPresenter_Factory(urlHelperProvider);
  }

  @Override
  public DashboardPresenter get() {
    return new DashboardPresenter(urlHelperProvider.get());
  }
}
