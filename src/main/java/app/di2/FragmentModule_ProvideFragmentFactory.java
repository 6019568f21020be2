/*
 * Hands out whatever fragment the held FragmentModule returns from getFragment, asking it anew on
 * each get().
 */
package app.di2;

import androidx.fragment.app.Fragment;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the fragment of a FragmentModule (AppComponent2: hostFragment) through getFragment.
 */
public final class FragmentModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final FragmentModule module;

  public FragmentModule_ProvideFragmentFactory(FragmentModule module) {
    this.module = module;
  }

  public static FragmentModule_ProvideFragmentFactory create(FragmentModule module) {
    return new FragmentModule_ProvideFragmentFactory(module);
  }

  @Override
  public Fragment get() {
    // If getFragment returns null, this throws NullPointerException instead of injecting null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.getFragment());
  }
}
