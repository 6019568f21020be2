package app.di;

/**
 * The screen-level component (BaseActivity calls it ConfigPersistentComponent and keeps one per
 * activity across configuration changes), written from AppComponent2's SubComponentImpl. Its
 * factory methods activityComponent(ActivityModule), fragmentComponent(FragmentModule) and
 * dialogComponent(DialogModule) join when those modules compile; BaseActivity calls the first
 * createActivityComponent.
 */
public interface SubComponent {
}
