/*
 * Supplies the Activity that an ActivityModule returns from getActivity(). get() and the static
 * provideActivity both perform this lookup.
 */
package app.di2;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  public static ActivityFactory create(ActivityModule module) {
    return new ActivityFactory(module);
  }

  public static Activity provideActivity(ActivityModule instance) {
    // checkNotNullFromProvides throws NullPointerException when getActivity() returns null, so no
    // null Activity leaves this class.
    return Preconditions.checkNotNullFromProvides(instance.getActivity());
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }
}
