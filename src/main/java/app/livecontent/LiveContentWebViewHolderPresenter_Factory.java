/*
 * Keeps a single UrlHelper provider and, on each get(), resolves it and constructs a new
 * LiveContentWebViewHolderPresenter around it.
 */
package app.livecontent;

import app.util.UrlHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the LiveContentWebViewHolderPresenter (AppComponent2: liveContentWebViewViewModel) from its constructor.
 */
public final class LiveContentWebViewHolderPresenter_Factory implements Factory<LiveContentWebViewHolderPresenter> {
  private final Provider<UrlHelper> urlHelperProvider;

  public LiveContentWebViewHolderPresenter_Factory(Provider<UrlHelper> urlHelperProvider) {
    this.urlHelperProvider = urlHelperProvider;
  }

  public static LiveContentWebViewHolderPresenter_Factory create(Provider<UrlHelper> urlHelperProvider) {
    return new LiveContentWebViewHolderPresenter_Factory(urlHelperProvider);
  }

  @Override
  public LiveContentWebViewHolderPresenter get() {
    // No presenter is cached here, so two calls give two presenters; whether they share one
    // UrlHelper depends on how its provider is bound.
    return new LiveContentWebViewHolderPresenter(urlHelperProvider.get());
  }
}
