package app.di;

import android.content.Context;
import android.content.ContextWrapper;

import app.di2.DialogFragmentModule;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilityView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView;

/**
 * The application component, written from the methods AppComponent2's AppComponentImpl implements
 * (AppComponent2 is what APAWlApp calls DaggerAppComponent). Callers in the app use the names of a
 * Dagger component interface (inject, createConfigComponent, dialogComponentBuilder); the default
 * methods forward them to AppComponent2's names.
 */
public interface AppComponent {
    void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker worker);

    void injectBackgroundPushWorker(BackgroundPushWorker worker);

    void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker);

    void injectAPAWlApp(APAWlApp app);

    void injectMyFirebaseMessagingService(MyFirebaseMessagingService service);

    void injectStatsEventWorker(StatsEventWorker worker);

    void injectDeleteIssuesWorker(DeleteIssuesWorker worker);

    void injectSharingReceiver(SharingReceiver receiver);

    SubComponent subComponent();

    /** BaseActivity and BaseFragment ask for the per-screen component under this name. */
    default SubComponent createConfigComponent() {
        return subComponent();
    }

    default void inject(APAWlApp app) {
        injectAPAWlApp(app);
    }

    default void inject(MyFirebaseMessagingService service) {
        injectMyFirebaseMessagingService(service);
    }

    /** Dialogs ask for their component as dialogComponentBuilder().build(module). */
    interface DialogComponentBuilder {
        DialogComponent build(DialogFragmentModule module);
    }

    default DialogComponentBuilder dialogComponentBuilder() {
        return module -> subComponent().dialogComponent(module);
    }

    /*
     * The player views ask the app component; AppComponent2 injects them in the activity component
     * of the screen that hosts them.
     */
    default void inject(AudioPodcastMinifiedView view) {
        hostComponent(view.getContext()).injectAudioPodcastMinifiedView(view);
    }

    default void inject(AudioTTSMinifiedView view) {
        hostComponent(view.getContext()).injectAudioTTSMinifiedView(view);
    }

    default void inject(AudioTTSAccessibilityView view) {
        hostComponent(view.getContext()).injectAudioTTSAccessibilityView(view);
    }

    private static ActivityComponent hostComponent(Context context) {
        while (!(context instanceof BaseActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((BaseActivity) context).getActivityComponent();
    }
}
