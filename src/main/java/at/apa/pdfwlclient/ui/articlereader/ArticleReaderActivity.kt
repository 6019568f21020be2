/*
 * Shows one issue article by article. onCreate reads the issue id and the start article id from
 * the intent, gives the pager the injected adapter, attaches the presenter, subscribes it to
 * download progress and starts loading the issue in lifecycleScope. The presenter answers through
 * the ArticleReaderView callbacks. The main one is showIssue, which stores articleReaderLists and
 * fills the adapter; sectionReady asks for a full reload. The menu, page label, stats, printing
 * and TTS start are all derived from articleReaderLists and pager.currentItem, so before the first
 * showIssue those lookups yield null and menu actions fall through to the superclass.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintManager
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.articlereader.ArticleReaderPresenter
import app.articlereader.ArticleReaderView
import app.articlereader.model.ArticleReaderLists
import app.config.AppConfig
import app.stats.AnalyticsEvent
import app.stats.ArticleStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.stats.TimedStatsWrapperIssue
import app.sync.ArticleSyncManager
import app.util.UrlHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity.TTSType
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.whitelabel.R
import event.RxAudioPlayerBus
import kotlinx.coroutines.launch
import logging.Logger
import javax.inject.Inject

/**
 * Reads an issue article by article: swipes through the issue's articles in reading order, shows
 * each one's page number, shares, bookmarks and reads the issue aloud from the article shown; as
 * AppConfig offers, searches in the issue and prints the article; opens the article's add-ons.
 */
class ArticleReaderActivity : BaseActivity(), ArticleReaderView {

    /**
     * Loads the issue and prepares sharing, bookmarking and TTS. It is attached in onCreate before
     * any request and detached in onDestroy.
     */
    @Inject
    lateinit var articleReaderPresenter: ArticleReaderPresenter
    /**
     * Pager adapter. Its webViewClient must be set before it is handed to the pager, because
     * onCreateViewHolder reads it only when a page's WebView is created.
     */
    @Inject
    lateinit var articleReader: ArticleReader
    @Inject
    lateinit var rxAudioPlayerObjectBus: RxAudioPlayerBus
    /**
     * Used only as the WebViewClient of every article page (see onCreate).
     */
    @Inject
    lateinit var articleSyncManager: ArticleSyncManager
    @Inject
    lateinit var appConfig: AppConfig
    @Inject
    lateinit var statsManager: StatsManager
    @Inject
    lateinit var urlHelper: UrlHelper

    /**
     * Set in onCreate before anything reads it. It becomes the empty string when the intent
     * carries no issue id.
     */
    private lateinit var issueId: String
    /**
     * Article id to open first. showIssue consults it only while no article is shown yet, so later
     * reloads keep the current article instead.
     */
    private var newsItemToOpen: String? = null
    /**
     * Null until the presenter's first showIssue; replaced whole on every reload.
     */
    private var articleReaderLists: ArticleReaderLists? = null
    private lateinit var pager: ViewPager2
    private lateinit var pageNumber: TextView
    private lateinit var progress: ProgressBar

    /** The article shown, or null before the issue is loaded. */
    val currentNewsItem: NewsItem?
        get() = articleReaderLists?.flattenedArticleList?.getOrNull(pager.currentItem)?.newsItem

    /**
     * The steps are ordered: inject first, so the lateinit fields exist, then the views, then the
     * adapter and page callback, and only then the presenter calls that can lead to showIssue.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_article_reader)
        issueId = intent.getStringExtra(BUNDLE_ISSUE_ID) ?: ""
        newsItemToOpen = intent.getStringExtra(BUNDLE_NEWSITEM_ID)
        pager = findViewById(R.id.article_pager)
        pageNumber = findViewById(R.id.article_page_number)
        progress = findViewById(R.id.article_progress)
        // Gives BaseActivity's progressBar property the same bar that setProgress and
        // resetProgress update here.
        progressBar = progress
        articleReader.webViewClient = articleSyncManager
        pager.adapter = articleReader
        // Fires once per newly selected page. The order is: log the presentation, close the
        // previous article's reading time and start this one's, then refresh the page label and
        // rebuild the menu so the bookmark icon and add-on items match the new article.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentNewsItem?.let { statsManager.logEvent(ArticleStatsWrapper(StatsEvent2.PresentArticle, issueId, articleId = it.id)) }
                sendTimedPresentArticle(true)
                showPageNumber()
                invalidateOptionsMenu()
            }
        })

        // Attach before subscribing and loading, so progress and showIssue callbacks have a view
        // to reach.
        articleReaderPresenter.attachView(this)
        articleReaderPresenter.subscribeToProgress(issueId)
        // loadIssue runs in lifecycleScope and is cancelled with the activity; its result arrives
        // through showIssue.
        lifecycleScope.launch { articleReaderPresenter.loadIssue(issueId) }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen logs the viewer and restarts timing of the shown article,
        // which onPause closed.
        statsManager.logEvent(AnalyticsEvent(StatsEvent2.ArticleViewer))
        sendTimedPresentArticle(true)
    }

    override fun onPause() {
        super.onPause()
        sendTimedPresentArticle(false)
    }

    /**
     * Sends the reading time of the article timed so far and, unless paused, times the one shown
     * from now on, as the PDF reader times its pages.
     */
    private fun sendTimedPresentArticle(isNewEvent: Boolean) {
        // Does nothing while no article is shown, for example before the issue loads. The
        // character count of the article goes along with its reading time.
        currentNewsItem?.let { statsManager.sendOldAndAddNewTimedEvent(TimedStatsWrapperIssue(StatsEvent2.TimedPresentArticle, issueId, articleId = it.id, articleCharacterCount = it.textChars), isNewEvent) }
    }

    override fun onDestroy() {
        articleReaderPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Rebuilt by invalidateOptionsMenu after every page change, showIssue and bookmark update, so
     * it always reflects currentNewsItem.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_articlereader, menu)
        menu.findItem(R.id.menu_article_bookmark)?.setIcon(
            if (currentNewsItem?.isBookmarked == true) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
        )
        // Share, search and print appear only as AppConfig enables them; bookmark and TTS are not
        // switched by config here.
        menu.findItem(R.id.menu_article_share)?.isVisible = appConfig.isArticleReaderShowShareButton
        menu.findItem(R.id.menu_article_search)?.isVisible = appConfig.isArticleReaderShowSearchButton
        menu.findItem(R.id.menu_article_print)?.isVisible = appConfig.isArticleReaderShowPrintButton
        // the shown article's add-ons, one item each
        currentNewsItem?.addOnList?.forEachIndexed { index, addOn ->
            ADDON_TITLES[addOn.type]?.let { menu.add(Menu.NONE, ADDON_ITEM_ID + index, Menu.NONE, it) }
        }
        return true
    }

    /**
     * Both guards send every item to the superclass until an issue is loaded and the pager
     * position maps to an entry.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val lists = articleReaderLists ?: return super.onOptionsItemSelected(item)
        val entry = lists.flattenedArticleList.getOrNull(pager.currentItem) ?: return super.onOptionsItemSelected(item)
        // In the else branch an unknown item id is read as an add-on index: ADDON_ITEM_ID + 2
        // opens addOnList[2]. Ids outside the list, such as the superclass's own items, return
        // super's result.
        when (item.itemId) {
            // Asynchronous; the presenter replies through showShareDialog.
            R.id.menu_article_share -> lifecycleScope.launch {
                articleReaderPresenter.prepareShareText(lists.issue, entry.newsItem, entry.section)
            }
            // The stats event is chosen from isBookmarked as read after setBookmarked returns. The
            // menu icon follows through updateBookmarkState.
            R.id.menu_article_bookmark -> lifecycleScope.launch {
                articleReaderPresenter.setBookmarked(entry.newsItem)
                val event = if (entry.newsItem.isBookmarked) StatsEvent2.ArticleAddBookmark else StatsEvent2.ArticleDeleteBookmark
                statsManager.logEvent(ArticleStatsWrapper(event, issueId, articleId = entry.newsItem.id))
            }
            // The presenter replies through showAudioPlayer, which starts at the article shown.
            R.id.menu_article_tts -> articleReaderPresenter.prepareAudioPlayer(lists.issue)
            // Searches this issue, labelled with the first sub-issue's name, or null when the
            // issue has no sub-issues.
            R.id.menu_article_search ->
                SearchActivity.start(this, null, issueId, lists.issue.subIssueList.firstOrNull()?.issueOrMutationName)
            R.id.menu_article_print -> printArticle(entry.newsItem)
            else -> entry.newsItem.addOnList.getOrNull(item.itemId - ADDON_ITEM_ID)?.let { openAddOn(it, entry.newsItem) }
                ?: return super.onOptionsItemSelected(item)
        }
        // Every matched branch consumes the click, even the asynchronous ones still running.
        return true
    }

    /** Hands the shown article's page to Android's print service. */
    private fun printArticle(newsItem: NewsItem) {
        // ViewPager2's first child is its internal RecyclerView. If the shown page has no laid-out
        // holder, nothing is printed and nothing is logged.
        val page = (pager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(pager.currentItem)
            as? ArticleReader.ArticleViewHolder ?: return
        // The print job is named after the article title, or the app name when the title is null.
        val jobName = newsItem.title ?: getString(R.string.app_name)
        (getSystemService(PRINT_SERVICE) as PrintManager).print(jobName, page.webView.createPrintDocumentAdapter(jobName), null)
        statsManager.logEvent(ArticleStatsWrapper(StatsEvent2.ArticlePrint, issueId, articleId = newsItem.id))
    }

    /** Opens an add-on of the article: a slideshow, a video, or a weblink as the PDF reader opens it. */
    private fun openAddOn(addOn: AddOn, newsItem: NewsItem) {
        val event = when (addOn.type) {
            "slideshow" -> {
                // Extra keys are given as literals, spelled as SlideshowActivity is expected to
                // read them.
                startActivity(Intent(this, SlideshowActivity::class.java)
                    .putExtra("BUNLDE_ADDONID", addOn.addonId).putExtra("BUNDLE_ISSUE_ID", issueId))
                StatsEvent2.ArticleOpenAddonSlideshow
            }
            "video" -> {
                startActivity(Intent(this, VideoActivity::class.java).putExtra(VideoActivity.BUNDLE_VIDEO_URL, addOn.url))
                StatsEvent2.ArticleOpenAddonVideo
            }
            "weblink" -> {
                // A missing filename becomes an empty link.
                val link = addOn.filename ?: ""
                if (!isConnected) {
                    AlertDialog.Builder(this).setMessage(R.string.addon_link_offline_dialog).setPositiveButton(R.string.ok, null).show()
                    return
                }
                if (addOn.isExternal == true || link.contains("MPS.openLinkExternal://", true)) {
                    urlHelper.openExternalUrl(this, link)
                } else {
                    startActivity(InAppWebViewActivity.createIntent(this, url = link.replace("MPS.openLinkInternal://", "", true)))
                }
                StatsEvent2.ArticleOpenAddonWeblink
            }
            else -> return
        }
        // The add-on type is logged with the event, so the three add-on kinds stay apart in stats.
        statsManager.logEvent(ArticleStatsWrapper(event, issueId, articleId = newsItem.id, addonType = addOn.type))
    }

    private fun showPageNumber() {
        val newsItem = currentNewsItem ?: return
        // Prefers the issue's label for the article's page id, then the article's own pageNumber,
        // and shows nothing when both are missing.
        pageNumber.text = articleReaderLists?.pageNumberMap?.get(newsItem.pageId) ?: newsItem.pageNumber ?: ""
    }

    override fun showIssue(articleReaderLists: ArticleReaderLists) {
        Logger.debug("ArticleReader ($issueId) -> showIssue with ${articleReaderLists.flattenedArticleList.size} articles")
        // Taken before the lists are replaced, so a reload after sectionReady keeps the reader on
        // the article it showed. Only the first load falls back to newsItemToOpen.
        val shownId = currentNewsItem?.id ?: newsItemToOpen
        this.articleReaderLists = articleReaderLists
        // The setter calls notifyDataSetChanged, so every page is rebound to the new list.
        articleReader.articles = articleReaderLists.flattenedArticleList
        val start = articleReaderLists.flattenedArticleList.indexOfFirst { it.newsItem.id == shownId }
        // If no article matches (index -1), the pager stays on its current page.
        if (start >= 0) {
            // false jumps without the swipe animation.
            pager.setCurrentItem(start, false)
        }
        showPageNumber()
        invalidateOptionsMenu()
        hideProgress()
    }

    /**
     * Switches the bar from indeterminate to determinate. The value is truncated, so 42.9 shows as
     * 42.
     */
    override fun setProgress(progress: Float) {
        this.progress.isIndeterminate = false
        this.progress.progress = progress.toInt()
    }

    override fun resetProgress() {
        // Keeps whatever indeterminate state the bar has; only the value drops to 0.
        progress.progress = 0
    }

    override fun sectionReady(sectionId: String) {
        Logger.debug("ArticleReader ($issueId) -> sectionReady $sectionId")
        // Each ready section reloads the whole issue; showIssue then restores the article shown.
        lifecycleScope.launch { articleReaderPresenter.loadIssue(issueId) }
    }

    override fun closeIssue() {
        finish()
    }

    override fun showError(message: Int) {
        showMessageSnack(message)
    }

    override fun showCompatibilityMessage(message: String?) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * The share text goes through the chooser built by SharingReceiver, so the app the user picks
     * is logged for this article.
     */
    override fun showShareDialog(shareText: String, subject: String, issueId: String, newsItemId: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(SharingReceiver.createChooser(this, send, subject, issueId, newsItemId))
    }

    /**
     * Only rebuilds the menu. The icon reads currentNewsItem, not the passed item.
     */
    override fun updateBookmarkState(newsItem: NewsItem) {
        invalidateOptionsMenu()
    }

    override fun showAudioPlayer(audioPlayerObject: AudioPlayerObject) {
        // Playback is started from the shown article's id, or null before the issue has loaded.
        AudioTTSPlaylistActivity.Launcher.start(
            this, TTSType.Default, issueId, audioPlayerObject, rxAudioPlayerObjectBus,
            currentNewsItem?.id, true
        )
    }

    companion object {
        const val BUNDLE_ISSUE_ID = "BUNDLE_ISSUE_ID"
        const val BUNDLE_NEWSITEM_ID = "BUNDLE_NEWSITEM_ID"
        const val BUNDLE_HTML_ONLY = "BUNDLE_HTML_ONLY"
        const val BUNDLE_SHOW_EPAPER_BUTTON = "BUNDLE_SHOW_EPAPER_BUTTON"
        /** The menu item of the shown article's first add-on; the next ones follow it. */
        const val ADDON_ITEM_ID = Menu.FIRST + 100
        /**
         * Only these three types get a menu item. Other types get none, yet keep their index, so
         * item ids still line up with addOnList positions.
         */
        private val ADDON_TITLES = mapOf(
            "slideshow" to R.string.articlereader_menu_addon_slideshow,
            "video" to R.string.articlereader_menu_addon_video,
            "weblink" to R.string.articlereader_menu_addon_weblink
        )

        /**
         * newsItemToOpen is matched against article ids in showIssue. The last two flags are only
         * written into the intent here.
         */
        fun newIntent(
            context: Context,
            issueId: String,
            newsItemToOpen: String?,
            isHtmlOnly: Boolean,
            showEpaperButton: Boolean
        ): Intent = Intent(context, ArticleReaderActivity::class.java)
            .putExtra(BUNDLE_ISSUE_ID, issueId)
            .putExtra(BUNDLE_NEWSITEM_ID, newsItemToOpen)
            .putExtra(BUNDLE_HTML_ONLY, isHtmlOnly)
            .putExtra(BUNDLE_SHOW_EPAPER_BUTTON, showEpaperButton)
    }
}
