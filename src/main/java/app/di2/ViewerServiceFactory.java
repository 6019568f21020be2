/*
 * Produces a MainProgressManager from AppComponent.mainProgressManager, given the RxProgressBus
 * that handlerProvider supplies. Each get() resolves the bus and calls the component once, keeping
 * nothing.
 */
package app.di2;

import garraro.MainProgressManager;
import bus.RxProgressBus;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewerServiceFactory implements Factory<MainProgressManager> {
  private final AppComponent component;

  private final Provider<RxProgressBus> handlerProvider;

  public ViewerServiceFactory(AppComponent component, Provider<RxProgressBus> handlerProvider) {
    this.component = component;
    this.handlerProvider = handlerProvider;
  }

  public static ViewerServiceFactory create(AppComponent component,
      Provider<RxProgressBus> handlerProvider) {
    return new ViewerServiceFactory(component, handlerProvider);
  }

  public static MainProgressManager provideViewerService(AppComponent instance,
      RxProgressBus handler) {
    // checkNotNullFromProvides throws NullPointerException if mainProgressManager returns null, so
    // the result is never null.
    return Preconditions.checkNotNullFromProvides(instance.mainProgressManager(handler));
  }

  @Override
  public MainProgressManager get() {
    return provideViewerService(component, handlerProvider.get());
  }
}
