/*
 * Dagger factory for MultiShelfAdapter that keeps one Provider per constructor parameter. On each
 * get() it asks every provider for a value and builds a new adapter, so two get() calls give two
 * adapters, each with its own rows and issue adapters.
 */
package multishelf;

import app.config.AppConfig;
import app.issues.IssueItemAdapterFactory;
import app.util.ViewUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the MultiShelfAdapter of one fragment (AppComponent2: multiShelfAdapter) from its constructor.
 */
public final class MultiShelfAdapter_Factory implements Factory<MultiShelfAdapter> {
  private final Provider<AppConfig> assetsHelperProvider;
  private final Provider<ViewUtil> viewUtilProvider;
  private final Provider<IssueItemAdapterFactory> issueItemAdapterFactoryProvider;

  public MultiShelfAdapter_Factory(Provider<AppConfig> assetsHelperProvider, Provider<ViewUtil> viewUtilProvider, Provider<IssueItemAdapterFactory> issueItemAdapterFactoryProvider) {
    this.assetsHelperProvider = assetsHelperProvider;
    this.viewUtilProvider = viewUtilProvider;
    this.issueItemAdapterFactoryProvider = issueItemAdapterFactoryProvider;
  }

  /**
   * Takes the providers in the constructor's order: config, view util, issue adapter factory.
   */
  public static MultiShelfAdapter_Factory create(Provider<AppConfig> assetsHelperProvider, Provider<ViewUtil> viewUtilProvider, Provider<IssueItemAdapterFactory> issueItemAdapterFactoryProvider) {
    return new MultiShelfAdapter_Factory(assetsHelperProvider, viewUtilProvider, issueItemAdapterFactoryProvider);
  }

  @Override
  public MultiShelfAdapter get() {
    return new MultiShelfAdapter(assetsHelperProvider.get(), viewUtilProvider.get(), issueItemAdapterFactoryProvider.get());
  }
}
