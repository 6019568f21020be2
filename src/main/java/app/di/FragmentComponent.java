/*
 * Declares the injection entry points for the app's fragments and dashboard widget views as pairs.
 * Each pair has an abstract injectX method that an implementation must supply and a default
 * overload that only forwards its argument to it. Fragments use the inject overload and widget
 * views use register. Java's overload resolution picks the matching default at compile time from
 * the argument's declared type. The interface holds no state and needs no call order among its
 * methods.
 */
package app.di;

import at.apa.pdfwlclient.ui.abocode.AboCodeFragment;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlayerFragment;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlaylistFragment;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlayerFragment;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlaylistFragment;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedWrapperFragment;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlayerFragment;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlaylistFragment;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSSettingsFragment;
import at.apa.pdfwlclient.ui.authentification.appauth.AppAuthFragment;
import at.apa.pdfwlclient.ui.authentification.nativeauth.LoginFragment;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityShelfFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewTopArticle;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewVideoCast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentFragment;
import at.apa.pdfwlclient.ui.main.livecontent.LiveContentWebViewFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultiShelfFragment;
import at.apa.pdfwlclient.ui.main.newsticker.NewsTickerFragment;
import at.apa.pdfwlclient.ui.main.newsticker.NewsTickerItemFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragment;
import at.apa.pdfwlclient.ui.onboarding.privacy.OnboardingPrivacyFragment;
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment;
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionFragment;
import at.apa.pdfwlclient.ui.onboarding.welcome.OnboardingWelcomeFragment;
import at.apa.pdfwlclient.ui.regions.RegionsFragment;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;

/**
 * Injects fragments and dashboard widget views, written from AppComponent2's
 * FragmentComponentImpl. Fragments call component.inject(this) / getComponent().inject(this);
 * the dashboard's widgets call component.register(this).
 */
public interface FragmentComponent {
    /**
     * Abstract half of each pair, which an implementing class must supply. Within this interface
     * the matching default method is its only caller.
     */
    void injectAccessibilityShelfFragment(AccessibilityShelfFragment fragment);

    /**
     * Resolution goes by declared type: a variable typed only as a shared supertype such as
     * Fragment matches no overload and fails to compile, so the call has to be made with the
     * concrete type, e.g. this inside the fragment.
     */
    default void inject(AccessibilityShelfFragment fragment) {
        injectAccessibilityShelfFragment(fragment);
    }

    /**
     * Widget views get register instead of inject, but the body is the same one-line forward to
     * the abstract method.
     */
    void injectWidgetViewWebView(WidgetViewWebView view);

    /**
     * Passes its argument unchanged, null included; what a null view leads to is decided by the
     * implementation of injectWidgetViewWebView.
     */
    default void register(WidgetViewWebView view) {
        injectWidgetViewWebView(view);
    }

    void injectAudioPodcastPlaylistFragment(AudioPodcastPlaylistFragment fragment);

    default void inject(AudioPodcastPlaylistFragment fragment) {
        injectAudioPodcastPlaylistFragment(fragment);
    }

    void injectAppAuthFragment(AppAuthFragment fragment);

    default void inject(AppAuthFragment fragment) {
        injectAppAuthFragment(fragment);
    }

    void injectWidgetViewVideoCast(WidgetViewVideoCast cast);

    default void register(WidgetViewVideoCast cast) {
        injectWidgetViewVideoCast(cast);
    }

    void injectLiveContentFragment(LiveContentFragment fragment);

    default void inject(LiveContentFragment fragment) {
        injectLiveContentFragment(fragment);
    }

    void injectWidgetViewPodcast(WidgetViewPodcast podcast);

    default void register(WidgetViewPodcast podcast) {
        injectWidgetViewPodcast(podcast);
    }

    /**
     * The shared-audio screens have three separate pairs (player, wrapper, playlist). Injecting
     * the wrapper does not reach the player or playlist fragments through this interface.
     */
    void injectAudioSharedPlayerFragment(AudioSharedPlayerFragment fragment);

    default void inject(AudioSharedPlayerFragment fragment) {
        injectAudioSharedPlayerFragment(fragment);
    }

    void injectAudioSharedWrapperFragment(AudioSharedWrapperFragment fragment);

    default void inject(AudioSharedWrapperFragment fragment) {
        injectAudioSharedWrapperFragment(fragment);
    }

    void injectAudioSharedPlaylistFragment(AudioSharedPlaylistFragment fragment);

    default void inject(AudioSharedPlaylistFragment fragment) {
        injectAudioSharedPlaylistFragment(fragment);
    }

    void injectWidgetViewRssFeed(WidgetViewRssFeed feed);

    default void register(WidgetViewRssFeed feed) {
        injectWidgetViewRssFeed(feed);
    }

    /**
     * The settings screen has the same shape as every other fragment pair. Nothing here sets it
     * apart from the onboarding or audio fragments.
     */
    void injectPreferenceFragment(PreferenceFragment fragment);

    default void inject(PreferenceFragment fragment) {
        injectPreferenceFragment(fragment);
    }

    void injectLiveContentWebViewFragment(LiveContentWebViewFragment fragment);

    default void inject(LiveContentWebViewFragment fragment) {
        injectLiveContentWebViewFragment(fragment);
    }

    void injectMyIssuesFragment(MyIssuesFragment fragment);

    default void inject(MyIssuesFragment fragment) {
        injectMyIssuesFragment(fragment);
    }

    void injectGridShelfFragment(GridShelfFragment fragment);

    default void inject(GridShelfFragment fragment) {
        injectGridShelfFragment(fragment);
    }

    void injectMultiShelfFragment(MultiShelfFragment fragment);

    default void inject(MultiShelfFragment fragment) {
        injectMultiShelfFragment(fragment);
    }

    /**
     * The podcast player and playlist each get their own pair, as do the TTS player, playlist and
     * settings further down. A new audio fragment type needs its own pair before it can call
     * inject.
     */
    void injectAudioPodcastPlayerFragment(AudioPodcastPlayerFragment fragment);

    default void inject(AudioPodcastPlayerFragment fragment) {
        injectAudioPodcastPlayerFragment(fragment);
    }

    void injectAudioTTSPlaylistFragment(AudioTTSPlaylistFragment fragment);

    default void inject(AudioTTSPlaylistFragment fragment) {
        injectAudioTTSPlaylistFragment(fragment);
    }

    void injectWidgetViewOfflineAction(WidgetViewOfflineAction action);

    default void register(WidgetViewOfflineAction action) {
        injectWidgetViewOfflineAction(action);
    }

    /**
     * NativeAuthFragment and LoginFragment are separate pairs. If a type extended another listed
     * type, Java would pick the overload for the most specific declared type of the argument.
     */
    void injectNativeAuthFragment(NativeAuthFragment fragment);

    default void inject(NativeAuthFragment fragment) {
        injectNativeAuthFragment(fragment);
    }

    /**
     * There are two latest-issues widgets, pager and list, and each has its own register pair; the
     * list's pair sits near the end.
     */
    void injectWidgetViewLatestIssuesPager(WidgetViewLatestIssuesPager pager);

    default void register(WidgetViewLatestIssuesPager pager) {
        injectWidgetViewLatestIssuesPager(pager);
    }

    void injectWidgetViewTopArticle(WidgetViewTopArticle article);

    default void register(WidgetViewTopArticle article) {
        injectWidgetViewTopArticle(article);
    }

    void injectPersonalFragment(PersonalFragment fragment);

    default void inject(PersonalFragment fragment) {
        injectPersonalFragment(fragment);
    }

    /**
     * One of six onboarding fragments (version, abo code, privacy, login, regions, welcome), each
     * with its own pair in no set order.
     */
    void injectOnboardingVersionFragment(OnboardingVersionFragment fragment);

    default void inject(OnboardingVersionFragment fragment) {
        injectOnboardingVersionFragment(fragment);
    }

    /**
     * AboCodeFragment and OnboardingAboCodeFragment are distinct types with distinct pairs, so
     * each must call inject with its own type.
     */
    void injectAboCodeFragment(AboCodeFragment fragment);

    default void inject(AboCodeFragment fragment) {
        injectAboCodeFragment(fragment);
    }

    void injectOnboardingAboCodeFragment(OnboardingAboCodeFragment fragment);

    default void inject(OnboardingAboCodeFragment fragment) {
        injectOnboardingAboCodeFragment(fragment);
    }

    void injectBookmarksFragment(BookmarksFragment fragment);

    default void inject(BookmarksFragment fragment) {
        injectBookmarksFragment(fragment);
    }

    void injectOnboardingPrivacyFragment(OnboardingPrivacyFragment fragment);

    default void inject(OnboardingPrivacyFragment fragment) {
        injectOnboardingPrivacyFragment(fragment);
    }

    void injectOnboardingLoginFragment(OnboardingLoginFragment fragment);

    default void inject(OnboardingLoginFragment fragment) {
        injectOnboardingLoginFragment(fragment);
    }

    void injectNewsTickerItemFragment(NewsTickerItemFragment fragment);

    default void inject(NewsTickerItemFragment fragment) {
        injectNewsTickerItemFragment(fragment);
    }

    void injectRegionsFragment(RegionsFragment fragment);

    default void inject(RegionsFragment fragment) {
        injectRegionsFragment(fragment);
    }

    void injectLoginFragment(LoginFragment fragment);

    default void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
    }

    void injectAudioTTSSettingsFragment(AudioTTSSettingsFragment fragment);

    default void inject(AudioTTSSettingsFragment fragment) {
        injectAudioTTSSettingsFragment(fragment);
    }

    void injectNewsTickerFragment(NewsTickerFragment fragment);

    default void inject(NewsTickerFragment fragment) {
        injectNewsTickerFragment(fragment);
    }

    void injectOnboardingRegionsFragment(OnboardingRegionsFragment fragment);

    default void inject(OnboardingRegionsFragment fragment) {
        injectOnboardingRegionsFragment(fragment);
    }

    /**
     * DashboardFragment's pair is separate from the pairs of its widget views. Injecting the
     * dashboard does not inject any widget through this interface.
     */
    void injectDashboardFragment(DashboardFragment fragment);

    default void inject(DashboardFragment fragment) {
        injectDashboardFragment(fragment);
    }

    /**
     * Like the other widget pairs, this one is reached only through register. No inject overload
     * accepts a widget view.
     */
    void injectWidgetViewAction(WidgetViewAction action);

    default void register(WidgetViewAction action) {
        injectWidgetViewAction(action);
    }

    void injectWidgetViewLatestIssuesList(WidgetViewLatestIssuesList list);

    default void register(WidgetViewLatestIssuesList list) {
        injectWidgetViewLatestIssuesList(list);
    }

    void injectOnboardingWelcomeFragment(OnboardingWelcomeFragment fragment);

    default void inject(OnboardingWelcomeFragment fragment) {
        injectOnboardingWelcomeFragment(fragment);
    }

    /**
     * When adding a type, declare both halves. A default calling a missing abstract method does
     * not compile, while an abstract method without a default stays callable directly.
     */
    void injectAudioTTSPlayerFragment(AudioTTSPlayerFragment fragment);

    default void inject(AudioTTSPlayerFragment fragment) {
        injectAudioTTSPlayerFragment(fragment);
    }
}
