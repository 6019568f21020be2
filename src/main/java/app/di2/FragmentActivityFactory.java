/*
 * Supplies the Activity that a DialogFragmentModule returns from getActivity(), the dialog-module
 * counterpart of ActivityFactory. get() and the static provideActivity perform the same lookup.
 */
package app.di2;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentActivityFactory implements Factory<Activity> {
  private final DialogFragmentModule module;

  public FragmentActivityFactory(DialogFragmentModule module) {
    this.module = module;
  }

  public static FragmentActivityFactory create(DialogFragmentModule module) {
    return new FragmentActivityFactory(module);
  }

  public static Activity provideActivity(DialogFragmentModule instance) {
    // Throws NullPointerException if getActivity() returns null.
    return Preconditions.checkNotNullFromProvides(instance.getActivity());
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }
}
