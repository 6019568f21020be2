/*
 * Declares one injection method for each activity or hosted view, and pairs each with a default
 * inject overload that forwards to it unchanged. Callers can then write inject(this) while the
 * implementation supplies only the injectX methods. Java picks the overload from the argument's
 * static type at compile time: a subclass of a listed screen gets the overload of its nearest
 * listed supertype, and a type with none listed does not compile. Three player views also reach
 * this interface from AppComponent, which walks a view's context out to its BaseActivity and calls
 * the injectX method on that activity's component.
 */
package app.di;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.ui.LocationActivity;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.audio.AudioPodcastDetailsActivity;
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilityView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;

/**
 * Injects activities and the views they host, written from AppComponent2's ActivityComponentImpl.
 * Screens call activityComponent.inject(this); each default inject overload forwards to the
 * injectX method AppComponent2 implements.
 */
public interface ActivityComponent {
    /**
     * This method is abstract, so the implementing component must provide it. The default overload
     * below only renames the call and adds no behaviour of its own.
     */
    void injectAudioTTSAccessibilitySettingsActivity(AudioTTSAccessibilitySettingsActivity activity);

    default void inject(AudioTTSAccessibilitySettingsActivity activity) {
        injectAudioTTSAccessibilitySettingsActivity(activity);
    }

    /**
     * AppComponent.inject(AudioPodcastMinifiedView) calls this method directly on the component of
     * the activity it finds by unwrapping the view's context, bypassing the overload below.
     */
    void injectAudioPodcastMinifiedView(AudioPodcastMinifiedView view);

    default void inject(AudioPodcastMinifiedView view) {
        injectAudioPodcastMinifiedView(view);
    }

    void injectSplashActivity(SplashActivity activity);

    default void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    void injectAboCodeActivity(AboCodeActivity activity);

    default void inject(AboCodeActivity activity) {
        injectAboCodeActivity(activity);
    }

    void injectAudioPodcastDetailsActivity(AudioPodcastDetailsActivity activity);

    default void inject(AudioPodcastDetailsActivity activity) {
        injectAudioPodcastDetailsActivity(activity);
    }

    void injectPreferenceActivity(PreferenceActivity activity);

    default void inject(PreferenceActivity activity) {
        injectPreferenceActivity(activity);
    }

    void injectWeekliActivity(WeekliActivity activity);

    default void inject(WeekliActivity activity) {
        injectWeekliActivity(activity);
    }

    void injectAudioTTSPlaylistActivity(AudioTTSPlaylistActivity activity);

    default void inject(AudioTTSPlaylistActivity activity) {
        injectAudioTTSPlaylistActivity(activity);
    }

    void injectGridShelfActivity(GridShelfActivity activity);

    default void inject(GridShelfActivity activity) {
        injectGridShelfActivity(activity);
    }

    void injectAccessibilityIssueActivity(AccessibilityIssueActivity activity);

    default void inject(AccessibilityIssueActivity activity) {
        injectAccessibilityIssueActivity(activity);
    }

    void injectDebugInfoScreenActivity(DebugInfoScreenActivity activity);

    default void inject(DebugInfoScreenActivity activity) {
        injectDebugInfoScreenActivity(activity);
    }

    /**
     * This is a view rather than an activity. Its caller must already hold the activity's
     * component, since nothing here finds that component from the view.
     */
    void injectPDFReaderNavigationView(PDFReaderNavigationView view);

    default void inject(PDFReaderNavigationView view) {
        injectPDFReaderNavigationView(view);
    }

    /**
     * AppComponent forwards the podcast and TTS player views but offers no forwarding for this
     * shared player view, so it is injected only through an activity component.
     */
    void injectAudioSharedMinifiedView(AudioSharedMinifiedView view);

    default void inject(AudioSharedMinifiedView view) {
        injectAudioSharedMinifiedView(view);
    }

    void injectRegionsActivity(RegionsActivity activity);

    default void inject(RegionsActivity activity) {
        injectRegionsActivity(activity);
    }

    void injectInAppWebViewActivity(InAppWebViewActivity activity);

    default void inject(InAppWebViewActivity activity) {
        injectInAppWebViewActivity(activity);
    }

    void injectArticleReaderActivity(ArticleReaderActivity activity);

    default void inject(ArticleReaderActivity activity) {
        injectArticleReaderActivity(activity);
    }

    void injectSearchActivity(SearchActivity activity);

    default void inject(SearchActivity activity) {
        injectSearchActivity(activity);
    }

    /**
     * AuthActivity and NativeAuthActivity are distinct types with separate overloads, so each must
     * call inject with its own static type to reach the right injector.
     */
    void injectAuthActivity(AuthActivity activity);

    default void inject(AuthActivity activity) {
        injectAuthActivity(activity);
    }

    void injectNativeAuthActivity(NativeAuthActivity activity);

    default void inject(NativeAuthActivity activity) {
        injectNativeAuthActivity(activity);
    }

    void injectLocationActivity(LocationActivity activity);

    default void inject(LocationActivity activity) {
        injectLocationActivity(activity);
    }

    /**
     * This view is also reached through AppComponent, which casts the unwrapped context to
     * BaseActivity. A view whose context chain holds no such activity fails there, before this
     * method runs.
     */
    void injectAudioTTSAccessibilityView(AudioTTSAccessibilityView view);

    default void inject(AudioTTSAccessibilityView view) {
        injectAudioTTSAccessibilityView(view);
    }

    void injectVideoActivity(VideoActivity activity);

    default void inject(VideoActivity activity) {
        injectVideoActivity(activity);
    }

    /**
     * This is the third of the views that AppComponent forwards here by way of the hosting
     * activity's component.
     */
    void injectAudioTTSMinifiedView(AudioTTSMinifiedView view);

    default void inject(AudioTTSMinifiedView view) {
        injectAudioTTSMinifiedView(view);
    }

    void injectSlideshowActivity(SlideshowActivity activity);

    default void inject(SlideshowActivity activity) {
        injectSlideshowActivity(activity);
    }

    void injectAudioPodcastPlaylistActivity(AudioPodcastPlaylistActivity activity);

    default void inject(AudioPodcastPlaylistActivity activity) {
        injectAudioPodcastPlaylistActivity(activity);
    }

    void injectOnboardingActivity(OnboardingActivity activity);

    default void inject(OnboardingActivity activity) {
        injectOnboardingActivity(activity);
    }

    /**
     * The overload is chosen by the static type of the argument. A subclass of MainActivity
     * calling inject(this) lands here unless its own type has an overload.
     */
    void injectMainActivity(MainActivity activity);

    default void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    /**
     * Adding a screen needs both halves: the abstract injectX method for the component to
     * implement and, if callers use inject(this), a matching default overload.
     */
    void injectPDFReaderActivity(PDFReaderActivity activity);

    default void inject(PDFReaderActivity activity) {
        injectPDFReaderActivity(activity);
    }
}
