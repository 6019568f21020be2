/*
 * Creates a NewsTickerPresenter on demand: the five providers are kept at construction, and each
 * get() call asks every provider for its current value and passes the values, in constructor
 * order, to a new presenter.
 */
package app.newsticker;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.util.UrlHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the NewsTickerPresenter (AppComponent2: newsTickerViewModel) from its constructor.
 */
public final class NewsTickerPresenter_Factory implements Factory<NewsTickerPresenter> {
  private final Provider<LoginHelper> loginHelperProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<UrlHelper> urlHelperProvider;
  private final Provider<AppConfig> assetsHelperProvider;

  /**
   * The providers are only stored here; none is asked for a value until get(), so building the
   * factory needs none of the dependencies to exist yet.
   */
  public NewsTickerPresenter_Factory(Provider<LoginHelper> loginHelperProvider, Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<UrlHelper> urlHelperProvider, Provider<AppConfig> assetsHelperProvider) {
    this.loginHelperProvider = loginHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.urlHelperProvider = urlHelperProvider;
    this.assetsHelperProvider = assetsHelperProvider;
  }

  public static NewsTickerPresenter_Factory create(Provider<LoginHelper> loginHelperProvider, Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<UrlHelper> urlHelperProvider, Provider<AppConfig> assetsHelperProvider) {
    return new NewsTickerPresenter_Factory(loginHelperProvider, dataManagerProvider, preferencesHelperProvider, urlHelperProvider, assetsHelperProvider);
  }

  @Override
  public NewsTickerPresenter get() {
    // A new presenter comes back on every call; the AppConfig provider is the one stored as
    // assetsHelperProvider, and it fills the last constructor parameter.
    return new NewsTickerPresenter(loginHelperProvider.get(), dataManagerProvider.get(), preferencesHelperProvider.get(), urlHelperProvider.get(), assetsHelperProvider.get());
  }
}
