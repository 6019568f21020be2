/*
 * Static setters, each writing one dependency into a field of LiveContentWebViewFragment by plain
 * assignment. The setter names do not follow the field names: injectNavigationHelper sets
 * urlHelper, and injectAccountHelper sets loginHelper. Match a setter by the type it takes and the
 * field it writes.
 */
package at.apa.pdfwlclient.ui.main.livecontent;

import app.config.LoginHelper;
import app.livecontent.LiveContentWebViewHolderPresenter;
import app.util.UrlHelper;
import event.RxAudioPlayerBus;

/**
 * Sets the fields LiveContentWebViewFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class LiveContentWebViewFragment_MembersInjector {
    /**
     * Private, so no instance can be made from outside the class.
     */
    private LiveContentWebViewFragment_MembersInjector() {}

    public static void injectLiveContentWebViewViewModel(LiveContentWebViewFragment instance, LiveContentWebViewHolderPresenter value) {
        instance.liveContentWebViewHolderPresenter = value;
    }

    public static void injectNavigationHelper(LiveContentWebViewFragment instance, UrlHelper value) {
        instance.urlHelper = value;
    }

    public static void injectAccountHelper(LiveContentWebViewFragment instance, LoginHelper value) {
        instance.loginHelper = value;
    }

    public static void injectPlaybackState(LiveContentWebViewFragment instance, RxAudioPlayerBus value) {
        instance.rxAudioPlayerBus = value;
    }
}
