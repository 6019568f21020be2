/*
 * Supplies the androidx WorkManager by calling workManager(context) on the AppComponent held in
 * the field named module, with the Context resolved on every get().
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WorkManagerFactory implements Factory<WorkManager> {
  private final AppComponent module;

  private final Provider<Context> contextProvider;

  public WorkManagerFactory(AppComponent module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static WorkManagerFactory create(AppComponent module, Provider<Context> contextProvider) {
    return new WorkManagerFactory(module, contextProvider);
  }

  public static WorkManager provideWorkManager(AppComponent instance, Context context) {
    // A null WorkManager from the component makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.workManager(context));
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(module, contextProvider.get());
  }
}
