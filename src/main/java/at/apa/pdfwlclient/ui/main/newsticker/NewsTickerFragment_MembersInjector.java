package at.apa.pdfwlclient.ui.main.newsticker;

import app.newsticker.NewsTickerPresenter;

/**
 * Sets the fields NewsTickerFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class NewsTickerFragment_MembersInjector {
    private NewsTickerFragment_MembersInjector() {}

    public static void injectNewsTickerViewModel(NewsTickerFragment instance, NewsTickerPresenter value) {
        instance.newsTickerPresenter = value;
    }
}
