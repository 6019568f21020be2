/*
 * Builds a new LiveContentPresenter on each get() from a UrlHelper provider and an AppConfig
 * provider, resolving both only at that moment rather than at construction.
 */
package app.livecontent;

import app.config.AppConfig;
import app.util.UrlHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the LiveContentPresenter (AppComponent2: liveContentViewModel) from its constructor.
 */
public final class LiveContentPresenter_Factory implements Factory<LiveContentPresenter> {
  private final Provider<UrlHelper> urlHelperProvider;
  private final Provider<AppConfig> assetsHelperProvider;

  public LiveContentPresenter_Factory(Provider<UrlHelper> urlHelperProvider, Provider<AppConfig> assetsHelperProvider) {
    this.urlHelperProvider = urlHelperProvider;
    this.assetsHelperProvider = assetsHelperProvider;
  }

  public static LiveContentPresenter_Factory create(Provider<UrlHelper> urlHelperProvider, Provider<AppConfig> assetsHelperProvider) {
    return new LiveContentPresenter_Factory(urlHelperProvider, assetsHelperProvider);
  }

  @Override
  public LiveContentPresenter get() {
    // Argument order follows the presenter's constructor: the URL helper first, then the AppConfig
    // held under the name assetsHelper.
    return new LiveContentPresenter(urlHelperProvider.get(), assetsHelperProvider.get());
  }
}
