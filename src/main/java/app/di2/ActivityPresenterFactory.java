/*
 * Builds an IssueOpenNavigator by calling provideAudioPlayer on a DialogFragmentModule with an
 * Activity, an IssueOpenManager and an RxAudioPlayerBus. get() pulls one value from each provider
 * and hands them to the static providePresenter, which rejects a null result. Nothing is cached,
 * so every get() makes a fresh module call.
 */
package app.di2;

import android.app.Activity;

import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import event.RxAudioPlayerBus;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityPresenterFactory implements Factory<IssueOpenNavigator> {
  private final DialogFragmentModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<IssueOpenManager> routerProvider;

  private final Provider<RxAudioPlayerBus> optionsProvider;

  public ActivityPresenterFactory(DialogFragmentModule module, Provider<Activity> activityProvider,
      Provider<IssueOpenManager> routerProvider, Provider<RxAudioPlayerBus> optionsProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.routerProvider = routerProvider;
    this.optionsProvider = optionsProvider;
  }

  public static ActivityPresenterFactory create(DialogFragmentModule module,
      Provider<Activity> activityProvider, Provider<IssueOpenManager> routerProvider,
      Provider<RxAudioPlayerBus> optionsProvider) {
    return new ActivityPresenterFactory(module, activityProvider, routerProvider, optionsProvider);
  }

  public static IssueOpenNavigator providePresenter(DialogFragmentModule instance, Activity activity,
      IssueOpenManager router, RxAudioPlayerBus options) {
    // The argument order here is activity, router, options. PresenterFactory calls
    // ActivityModule's method of the same name with options before router, so each call must
    // follow its own module's signature.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioPlayer(activity, router, options));
  }

  @Override
  public IssueOpenNavigator get() {
    return providePresenter(module, activityProvider.get(), routerProvider.get(), optionsProvider.get());
  }
}
