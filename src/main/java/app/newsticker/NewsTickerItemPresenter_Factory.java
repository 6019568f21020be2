/*
 * Builds a NewsTickerItemPresenter from three providers (preferences, URL helper, paid content
 * manager) whenever get() is called, resolving each provider at that call rather than when the
 * factory is created.
 */
package app.newsticker;

import app.config.PreferencesHelper;
import app.util.UrlHelper;
import dagger.internal.Factory;
import javax.inject.Provider;
import paidcontent.PaidContentManager;

/**
 * Builds the NewsTickerItemPresenter (AppComponent2: newsTickerItemViewModel) from its constructor.
 */
public final class NewsTickerItemPresenter_Factory implements Factory<NewsTickerItemPresenter> {
  /**
   * One provider for each presenter constructor parameter, stored in the order get() passes them
   * on.
   */
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<UrlHelper> urlHelperProvider;
  private final Provider<PaidContentManager> paidContentManagerProvider;

  public NewsTickerItemPresenter_Factory(Provider<PreferencesHelper> preferencesHelperProvider, Provider<UrlHelper> urlHelperProvider, Provider<PaidContentManager> paidContentManagerProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.urlHelperProvider = urlHelperProvider;
    this.paidContentManagerProvider = paidContentManagerProvider;
  }

  public static NewsTickerItemPresenter_Factory create(Provider<PreferencesHelper> preferencesHelperProvider, Provider<UrlHelper> urlHelperProvider, Provider<PaidContentManager> paidContentManagerProvider) {
    return new NewsTickerItemPresenter_Factory(preferencesHelperProvider, urlHelperProvider, paidContentManagerProvider);
  }

  @Override
  public NewsTickerItemPresenter get() {
    // Each call returns a new presenter; the factory holds no instance, so any reuse has to come
    // from the caller or the binding.
    return new NewsTickerItemPresenter(preferencesHelperProvider.get(), urlHelperProvider.get(), paidContentManagerProvider.get());
  }
}
