/*
 * Supplies an IssueOpenNavigator from ActivityModule.provideAudioPlayer, given an Activity, an
 * RxAudioPlayerBus and an IssueOpenManager. get() resolves the three providers in that order,
 * without caching, and routes the values through the static providePresenter. That method rejects
 * a null result with NullPointerException.
 */
package app.di2;

import android.app.Activity;

import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import event.RxAudioPlayerBus;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<IssueOpenNavigator> {
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<RxAudioPlayerBus> optionsProvider;

  private final Provider<IssueOpenManager> routerProvider;

  public PresenterFactory(ActivityModule module, Provider<Activity> activityProvider,
      Provider<RxAudioPlayerBus> optionsProvider, Provider<IssueOpenManager> routerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.optionsProvider = optionsProvider;
    this.routerProvider = routerProvider;
  }

  public static PresenterFactory create(ActivityModule module,
      Provider<Activity> activityProvider, Provider<RxAudioPlayerBus> optionsProvider,
      Provider<IssueOpenManager> routerProvider) {
    return new PresenterFactory(module, activityProvider, optionsProvider, routerProvider);
  }

  public static IssueOpenNavigator providePresenter(ActivityModule instance, Activity activity,
      RxAudioPlayerBus options, IssueOpenManager router) {
    // Here options comes before router, the reverse of ActivityPresenterFactory, which calls
    // DialogFragmentModule's method with router second. Keep each call matched to its own module's
    // signature.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioPlayer(activity, options, router));
  }

  @Override
  public IssueOpenNavigator get() {
    return providePresenter(module, activityProvider.get(), optionsProvider.get(), routerProvider.get());
  }
}
