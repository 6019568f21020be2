/*
 * Supplies the Fragment held by a DialogFragmentModule; get() forwards to provideFragment, which
 * reads module.getFragment().
 */
package app.di2;

import androidx.fragment.app.Fragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentFactory implements Factory<Fragment> {
    private final DialogFragmentModule module;

    public FragmentFactory(DialogFragmentModule module) {
        this.module = module;
    }

    public static FragmentFactory create(DialogFragmentModule module) {
        return new FragmentFactory(module);
    }

    /**
     * Rejects a null Fragment with NullPointerException, so this path never hands a null Fragment
     * to its caller.
     */
    public static Fragment provideFragment(DialogFragmentModule module) {
        return (Fragment) Preconditions.checkNotNullFromProvides(module.getFragment());
    }

    @Override
    public Fragment get() {
        return provideFragment(module);
    }
}
