/*
 * A Dagger Factory that caches nothing: every get() reads a fresh Context from contextProvider and
 * returns the module's result. Whether callers share one AccessibilityHelper depends on the module
 * and any scoping around this factory.
 */
package app.di2;

import android.content.Context;
import app.issue.open.AccessibilityHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the AccessibilityHelper (AppComponent2: storageHelper) through AppModule.provideAccessibilityHelper.
 */
public final class AppModule_ProvideAccessibilityHelperFactory implements Factory<AccessibilityHelper> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAccessibilityHelperFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideAccessibilityHelperFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAccessibilityHelperFactory(module, contextProvider);
  }

  @Override
  public AccessibilityHelper get() {
    // A null return throws NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAccessibilityHelper(contextProvider.get()));
  }
}
