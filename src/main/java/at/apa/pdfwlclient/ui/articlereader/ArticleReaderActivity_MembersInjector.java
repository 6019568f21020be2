package at.apa.pdfwlclient.ui.articlereader;

import app.articlereader.ArticleReaderPresenter;
import app.stats.StatsManager;
import app.sync.ArticleSyncManager;
import event.RxAudioPlayerBus;

/**
 * Sets the fields ArticleReaderActivity declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class ArticleReaderActivity_MembersInjector {
    private ArticleReaderActivity_MembersInjector() {}

    public static void injectArticleReaderViewModel(ArticleReaderActivity instance, ArticleReaderPresenter value) {
        instance.articleReaderPresenter = value;
    }

    public static void injectArticleReaderAdapter(ArticleReaderActivity instance, ArticleReader value) {
        instance.articleReader = value;
    }

    public static void injectPlaybackState(ArticleReaderActivity instance, RxAudioPlayerBus value) {
        instance.rxAudioPlayerObjectBus = value;
    }

    public static void injectArticleWebViewHelper(ArticleReaderActivity instance, ArticleSyncManager value) {
        instance.articleSyncManager = value;
    }

    public static void injectTrackingManager(ArticleReaderActivity instance, StatsManager value) {
        instance.statsManager = value;
    }
}
