package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the component's application Context on every get(); AppComponent2 reads it first, since
 * every DAO and most helpers take it.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppComponent component;

  public AppModule_ProvideContextFactory(AppComponent component) {
    this.component = component;
  }

  public static AppModule_ProvideContextFactory create(AppComponent component) {
    return new AppModule_ProvideContextFactory(component);
  }

  public static Context provideContext(AppComponent instance) {
    return Preconditions.checkNotNullFromProvides(instance.context());
  }

  @Override
  public Context get() {
    return provideContext(component);
  }
}
