/*
 * Produces an IssueDownloadManager from AppComponent.issueDownloadManager, giving it the
 * IssueLoader that dispatcherProvider supplies. Each get() resolves the loader anew and calls the
 * component once.
 */
package app.di2;

import garraro.IssueDownloadManager;
import garraro.IssueLoader;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LinkServiceFactory implements Factory<IssueDownloadManager> {
  private final AppComponent component;

  /**
   * Source of the IssueLoader passed to issueDownloadManager; it is queried on every get().
   */
  private final Provider<IssueLoader> dispatcherProvider;

  public LinkServiceFactory(AppComponent component, Provider<IssueLoader> dispatcherProvider) {
    this.component = component;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static LinkServiceFactory create(AppComponent component,
      Provider<IssueLoader> dispatcherProvider) {
    return new LinkServiceFactory(component, dispatcherProvider);
  }

  public static IssueDownloadManager provideLinkService(AppComponent instance,
      IssueLoader dispatcher) {
    // Fails with NullPointerException when the component returns null.
    return Preconditions.checkNotNullFromProvides(instance.issueDownloadManager(dispatcher));
  }

  @Override
  public IssueDownloadManager get() {
    return provideLinkService(component, dispatcherProvider.get());
  }
}
