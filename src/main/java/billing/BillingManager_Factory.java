/*
 * Supplies BillingManager to Dagger. Each get() reads a Context from the provider and constructs a
 * fresh manager, so nothing is cached here. create() is a static shortcut for the constructor.
 */
package billing;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the BillingManager (AppComponent2: authManager) from its constructor.
 */
public final class BillingManager_Factory implements Factory<BillingManager> {
  private final Provider<Context> contextProvider;

  public BillingManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BillingManager_Factory create(Provider<Context> contextProvider) {
    return new BillingManager_Factory(contextProvider);
  }

  @Override
  public BillingManager get() {
    return new BillingManager(contextProvider.get());
  }
}
