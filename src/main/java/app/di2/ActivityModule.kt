/*
 * Builds reader, sync, drawer and navigation objects for one Activity, which it holds and hands
 * out both as an Activity and as a Context. Each provider receives its dependencies as parameters
 * and constructs a new instance on every call. The module keeps no state besides the activity.
 */
package app.di2

import android.app.Activity
import android.content.Context
import app.sync.ArticleSyncManager
import app.config.AppConfig
import app.config.PreferencesHelper
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenNavigator
import app.stats.StatsManager
import app.util.UrlHelper
import app.util.ViewUtil
import at.apa.pdfwlclient.ui.articlereader.ArticleReader
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import event.RxAudioPlayerBus

class ActivityModule(private val activity: Activity) {

    fun getActivity(): Activity {
        return activity
    }

    /**
     * Returns the held activity itself, not a separate application context. Context-taking
     * providers wired from here therefore receive the same object that getActivity returns.
     */
    fun getContext(): Context {
        return activity
    }

    fun provideArticleSyncManager(
        context: Context,
        preferencesHelper: PreferencesHelper,
        statsManager: StatsManager,
        urlHelper: UrlHelper
    ): ArticleSyncManager {
        return ArticleSyncManager(context, preferencesHelper, statsManager, urlHelper)
    }

    fun provideContentDrawerMenu(
        context: Context,
        viewUtil: ViewUtil,
        statsManager: StatsManager,
        preferencesHelper: PreferencesHelper
    ): ContentDrawerMenu {
        return ContentDrawerMenu(context, viewUtil, statsManager, preferencesHelper)
    }

    fun provideAudioPlayer(
        activity: Activity,
        rxAudioPlayerObjectBus: RxAudioPlayerBus,
        issueOpenManager: IssueOpenManager
    ): IssueOpenNavigator {
        // The navigator's constructor takes the manager before the bus, so the arguments are
        // passed in a different order from this method's parameters.
        return IssueOpenNavigator(activity, issueOpenManager, rxAudioPlayerObjectBus)
    }

    fun provideArticleReader(
        context: Context,
        viewUtil: ViewUtil,
        assetsHelper: AppConfig
    ): ArticleReader {
        // The AppConfig arrives under the name assetsHelper and is passed on unchanged as the
        // reader's third argument.
        return ArticleReader(context, viewUtil, assetsHelper)
    }

    fun provideJavascriptInterface(
    ): SynchronousJavascriptInterface {
        // Needs no dependencies; a fresh interface object is returned on each call.
        return SynchronousJavascriptInterface()
    }
}
