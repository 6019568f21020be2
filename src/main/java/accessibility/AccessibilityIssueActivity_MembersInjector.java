package accessibility;

import app.stats.StatsManager;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import event.RxAudioPlayerBus;

/**
 * Static setters for the AccessibilityIssueActivity fields that AppComponent2 injects after the
 * BaseActivity ones: its presenter (the component's accessibilityIssueViewModel), the player bus
 * the TTS player reads its playlist from (playbackState) and the statistics (trackingManager).
 */
public abstract class AccessibilityIssueActivity_MembersInjector {
    public static void injectAccessibilityIssueViewModel(AccessibilityIssueActivity activity,
            AccessibilityIssuePresenter accessibilityIssuePresenter) {
        activity.accessibilityIssuePresenter = accessibilityIssuePresenter;
    }

    public static void injectPlaybackState(AccessibilityIssueActivity activity, RxAudioPlayerBus rxAudioPlayerBus) {
        activity.rxAudioPlayerBus = rxAudioPlayerBus;
    }

    public static void injectTrackingManager(AccessibilityIssueActivity activity, StatsManager statsManager) {
        activity.statsManager = statsManager;
    }
}
