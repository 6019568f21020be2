/*
 * Supplies the Activity held by a FragmentModule through the Factory interface; get() delegates to
 * the static provideActivity, which reads module.getActivity().
 */
package app.di2;

import android.app.Activity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory2 implements Factory<Activity> {
    private final FragmentModule module;

    public ActivityFactory2(FragmentModule module) {
        this.module = module;
    }

    public static ActivityFactory2 create(FragmentModule module) {
        return new ActivityFactory2(module);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException when getActivity() returns null, so
     * this path either returns an Activity or fails.
     */
    public static Activity provideActivity(FragmentModule module) {
        return (Activity) Preconditions.checkNotNullFromProvides(module.getActivity());
    }

    @Override
    public Activity get() {
        return provideActivity(module);
    }
}
