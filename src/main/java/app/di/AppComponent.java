package app.di;

import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;

/**
 * The application component, written from the methods AppComponent2's AppComponentImpl implements
 * (AppComponent2 is what APAWlApp calls DaggerAppComponent). Only the methods whose parameter types
 * compile are declared; the others (the remaining workers, APAWlApp, MyFirebaseMessagingService,
 * SharingReceiver) join as those classes do. Callers in the app use the names of a Dagger
 * component interface (inject, createConfigComponent); the default methods forward them to
 * AppComponent2's names.
 */
public interface AppComponent {
    void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker);

    void injectStatsEventWorker(StatsEventWorker worker);

    SubComponent subComponent();

    /** BaseActivity and BaseFragment ask for the per-screen component under this name. */
    default SubComponent createConfigComponent() {
        return subComponent();
    }
}
