package at.apa.pdfwlclient.ui.main.livecontent;

import app.livecontent.LiveContentPresenter;

/**
 * Sets the fields LiveContentFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class LiveContentFragment_MembersInjector {
    private LiveContentFragment_MembersInjector() {}

    public static void injectLiveContentViewModel(LiveContentFragment instance, LiveContentPresenter value) {
        instance.liveContentPresenter = value;
    }
}
