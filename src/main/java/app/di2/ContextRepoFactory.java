/*
 * Supplies a ViewUtil by passing a provided Context to AppModule.provideSystemInfoHelper, once per
 * get(), with no caching in this class.
 */
package app.di2;

import android.content.Context;

import app.util.ViewUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextRepoFactory implements Factory<ViewUtil> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextRepoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextRepoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ContextRepoFactory(module, contextProvider);
  }

  public static ViewUtil provideRepo(AppModule instance, Context context) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so a
    // ViewUtil obtained here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideSystemInfoHelper(context));
  }

  @Override
  public ViewUtil get() {
    return provideRepo(module, contextProvider.get());
  }
}
