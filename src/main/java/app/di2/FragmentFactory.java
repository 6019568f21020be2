package app.di2;

import androidx.fragment.app.Fragment;
import z6.b_2;
import z6.d_2;

/**
 * Returns whatever getFragment yields on the module, cast to Fragment. A non-Fragment result fails
 * with ClassCastException.
 */
public final class FragmentFactory implements b_2 {
    private final DialogFragmentModule module;

    public FragmentFactory(DialogFragmentModule module) {
        this.module = module;
    }

    public static FragmentFactory create(DialogFragmentModule module) {
        return new FragmentFactory(module);
    }

    public static Fragment provideFragment(DialogFragmentModule module) {
        return (Fragment) d_2.d(module.getFragment());
    }

    @Override
    public Fragment get() {
        return provideFragment(module);
    }
}
