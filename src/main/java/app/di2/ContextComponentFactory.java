/*
 * Produces a DeviceDao from AppComponent.deviceDao, given a Context taken from the provider each
 * time get() runs. The static provideServiceB does the same for a Context already at hand.
 */
package app.di2;

import android.content.Context;

import app.db.dao.DeviceDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextComponentFactory implements Factory<DeviceDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public ContextComponentFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ContextComponentFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new ContextComponentFactory(component, contextProvider);
  }

  public static DeviceDao provideServiceB(AppComponent instance, Context context) {
    // Throws NullPointerException if deviceDao returns null, so no null DeviceDao leaves this
    // factory.
    return Preconditions.checkNotNullFromProvides(instance.deviceDao(context));
  }

  @Override
  public DeviceDao get() {
    return provideServiceB(component, contextProvider.get());
  }
}
