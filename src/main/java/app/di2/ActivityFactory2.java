package app.di2;

import android.app.Activity;
import z6.b_2;
import z6.d_2;

/**
 * Returns the Activity from getActivity on the fragment module. Each get() asks the module again.
 */
public final class ActivityFactory2 implements b_2 {
    private final FragmentModule module;

    public ActivityFactory2(FragmentModule module) {
        this.module = module;
    }

    public static ActivityFactory2 create(FragmentModule module) {
        return new ActivityFactory2(module);
    }

    public static Activity provideActivity(FragmentModule module) {
        return (Activity) d_2.d(module.getActivity());
    }

    @Override
    public Activity get() {
        return provideActivity(module);
    }
}
