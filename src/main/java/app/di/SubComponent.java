package app.di;

import app.di2.ActivityModule;
import app.di2.DialogFragmentModule;
import app.di2.FragmentModule;

/**
 * The screen-level component (BaseActivity calls it ConfigPersistentComponent and keeps one per
 * activity across configuration changes), written from AppComponent2's SubComponentImpl.
 */
public interface SubComponent {
    ActivityComponent activityComponent(ActivityModule activityModule);

    FragmentComponent fragmentComponent(FragmentModule fragmentModule);

    DialogComponent dialogComponent(DialogFragmentModule dialogModule);

    /** BaseActivity's name for activityComponent. */
    default ActivityComponent createActivityComponent(ActivityModule activityModule) {
        return activityComponent(activityModule);
    }
}
