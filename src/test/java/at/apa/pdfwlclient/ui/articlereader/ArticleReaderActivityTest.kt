/*
 * Runs ArticleReaderActivity under Robolectric against a local backend and checks bookmarking, the
 * share chooser, the article's add-ons, searching the issue, printing, the text-to-speech hand-off
 * and the statistics trackers. Each test opens an issue with `read`. It then acts either through
 * the activity shadow's menu clicks or through onOptionsItemSelected with items taken from
 * `menuOf`. Asynchronous results are awaited with idleUntil before any assertion. Where events are
 * checked, the recorder is created only after the reader is up.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.content.ComponentName
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.stats.StatsEvent2
import android.content.IntentSender
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.cxensePageViews
import at.apa.pdfwlclient.ui.firebaseSent
import at.apa.pdfwlclient.ui.trackersOn
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity
import at.apa.pdfwlclient.ui.recordStatsEvents
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.whitelabel.R
import app.config.PreferencesHelper
import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import org.koin.mp.KoinPlatformTools
import repository.StatisticsRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import start.ShadowPrintManager

/**
 * The article reader over a downloaded issue: its articles, bookmarking one for the bookmarks tab, sharing, listening,
 * the article's add-ons, searching in the issue and printing.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleReaderActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a backend of its own;
     * tearDown stops it after the test.
     */
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * The issue is opened from the shelf with its category first, and only then is the reader
     * started on it. The defaults of 2 articles and category 1 fit issue 1001; issue 2001 is read
     * with 3 and 2.
     */
    private fun read(issueId: String, articles: Int = 2, category: Int = 1): ArticleReaderActivity {
        openFromShelf(backend, issueId, category)
        val intent = ArticleReaderActivity.newIntent(RuntimeEnvironment.getApplication(), issueId, null, false, true)
        val reader = Robolectric.buildActivity(ArticleReaderActivity::class.java, intent).setup().get()
        // The wait needs the exact article count, so an issue with a different number of articles
        // never satisfies it. The !! throws if the pager has no adapter yet.
        idleUntil { reader.findViewById<ViewPager2>(R.id.article_pager).adapter!!.itemCount == articles }
        return reader
    }

    /** The items the reader's menu shows for the article shown, by title. */
    private fun menuOf(reader: ArticleReaderActivity): Map<String, MenuItem> {
        // The menu is filled by the reader itself, so it holds the items set up for the current
        // article.
        val menu = RoboMenu(reader)
        reader.onCreateOptionsMenu(menu)
        // Hidden items are dropped, so getValue on the result throws NoSuchElementException for an
        // add-on the article lacks. If two visible items share a title, associateBy keeps the
        // later one.
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.associateBy { it.title.toString() }
    }

    /** The events the app's statistics hand their trackers from now on. */
    @Test
    fun aBookmarkedArticleAppearsInTheBookmarksTab() {
        val reader = read("1001")
        // n1 is the first article of issue 1001, which the reader shows first.
        assertEquals("n1", reader.currentNewsItem!!.id)
        shadowOf(reader).clickMenuItem(R.id.menu_article_bookmark)
        // The bookmark flag is polled rather than asserted right after the click.
        idleUntil { reader.currentNewsItem!!.isBookmarked }

        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup().get()
        // Switching to the personal area goes through the message bus rather than a click, and the
        // personal pager exists only after that.
        main.rxStringMessageBus.post("MESSAGE_GOTOMYISSUES")
        idleUntil { main.findViewById<ViewPager2>(R.id.personal_pager) != null }
        // Page 1 of the personal pager is where the BookmarksFragment is found.
        main.findViewById<ViewPager2>(R.id.personal_pager)!!.currentItem = 1
        var bookmarks: BookmarksFragment? = null
        // The bookmarks fragment sits in a child fragment manager, one level below the activity's
        // fragments. The var is assigned inside the lambda so the found fragment can be used after
        // the wait.
        idleUntil { bookmarks = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<BookmarksFragment>().firstOrNull(); bookmarks?.view != null }
        val list = bookmarks!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Exactly one row is expected: the bookmark made above.
        idleUntil { list.adapter?.itemCount == 1 }

        // editing the bookmarks hides the bottom navigation; leaving the edit mode shows it again,
        // and the next edit mode's "select all" selects all again
        val bottomNavigation = main.findViewById<View>(R.id.main_bottom_navigation)
        // A long click on the first row starts the edit mode.
        list.getChildAt(0).performLongClick()
        assertEquals(View.GONE, bottomNavigation.visibility)
        bookmarks!!.toggleAllSelection()
        bookmarks!!.stopActionMode(false)
        assertEquals(View.VISIBLE, bottomNavigation.visibility)
        list.getChildAt(0).performLongClick()
        bookmarks!!.toggleAllSelection()
        // If the first round's all-selected state survived stopActionMode, this toggle would clear
        // the selection and row 0 would be unselected.
        assertTrue(bookmarks!!.isItemSelected(0))
    }

    @Test
    fun sharingAnArticleOffersItsTitleAndTextAndLogsTheChosenApp() {
        val reader = read("1001")
        shadowOf(reader).clickMenuItem(R.id.menu_article_share)
        // The chooser is started asynchronously, so the test waits until a started intent is
        // recorded.
        idleUntil { shadowOf(reader).peekNextStartedActivity() != null }
        val chooser = shadowOf(reader).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra with only a key is deprecated from API 33; the suppression keeps the
        // one-argument form.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The subject must carry the article's headline.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("Neuer Bahnhof eröffnet"))
        // the article has no share link: its text is shared
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Geteilt aus der App "))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Der neue Bahnhof ist seit heute offen."))

        // the user picks Facebook: the chooser reports it to the share receiver, which logs the article's share
        val events = recordStatsEvents()
        // (Android 15 hands the chooser the receiver's IntentSender under its chooser-result key)
        @Suppress("DEPRECATION")
        val report = (chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
            ?: chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER))!!
        // The fake result names the chosen app's component. The share receiver reached through the
        // IntentSender maps that component to the share event checked below.
        report.sendIntent(reader, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.facebook.katana", "com.facebook.Share")), null, null)
        idleUntil { StatsEvent2.ArticleShareFB in events }
        // The event list is the failure message, so a failing run shows what was logged instead.
        assertTrue(events.toString(), StatsEvent2.ArticleShareFB in events)
    }

    @Test
    fun theArticlesAddOnsOpenFromTheMenu() {
        // issue 2001 (category 2): its first article has a slideshow, a video and a weblink
        val reader = read("2001", articles = 3, category = 2)
        // The recorder is created after the reader opened, before any add-on is chosen.
        val logged = recordStatsEvents()
        // Article 21 is the first of issue 2001 and the one that carries all three add-ons.
        assertEquals("21", reader.currentNewsItem!!.id)
        // The menu is built once for article 21, and all three selections below use its items.
        val menu = menuOf(reader)

        reader.onOptionsItemSelected(menu.getValue("Bildergalerie"))
        // Robolectric only records started intents, so the slideshow is built from the recorded
        // intent by hand.
        val slideshow = Robolectric.buildActivity(SlideshowActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        val pager = slideshow.findViewById<ViewPager2>(R.id.view_pager)!!
        // The gallery holds 3 pictures.
        idleUntil { pager.adapter?.itemCount == 3 }
        assertEquals("Der neue Damm", slideshow.findViewById<TextView>(R.id.title_text)!!.text.toString())

        reader.onOptionsItemSelected(menu.getValue("Video"))
        val video = shadowOf(reader).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        // The video URL is built on the backend's address, so the add-on's path is resolved
        // against the backend.
        assertEquals("${backend.url}/files/video/krems.mp4", video.getStringExtra(VideoActivity.BUNDLE_VIDEO_URL))

        // Unlike the slideshow and the video, the weblink is chosen only after the reader reports
        // a connection.
        idleUntil { reader.isConnected }
        reader.onOptionsItemSelected(menu.getValue("Link"))
        val link = shadowOf(reader).nextStartedActivity
        assertEquals(InAppWebViewActivity::class.java.name, link.component?.className)
        // The in-app browser takes its address under the WEBVIEWURL extra.
        assertEquals("${backend.url}/files/web/website.html", link.getStringExtra("WEBVIEWURL"))

        val addOns = setOf(StatsEvent2.ArticleOpenAddonSlideshow, StatsEvent2.ArticleOpenAddonVideo, StatsEvent2.ArticleOpenAddonWeblink)
        idleUntil { logged.containsAll(addOns) }
        // Other events are filtered out, and toSet collapses repeats, so each add-on event must be
        // logged at least once.
        assertEquals(addOns, logged.filter { it in addOns }.toSet())
    }

    @Test
    @Config(shadows = [ShadowPrintManager::class])
    fun theIssueIsSearchedAndTheArticlePrintedFromTheMenu() {
        val reader = read("2001", articles = 3, category = 2)
        val logged = recordStatsEvents()
        val menu = menuOf(reader)

        // The menu is looked up by the string resource because its titles are localized.
        reader.onOptionsItemSelected(menu.getValue(reader.getString(R.string.articlereader_menu_search)))
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        val type = search.findViewById<TextView>(R.id.search_type)
        // The search screen's type label, formatted with the edition name, shows that the search
        // is scoped to the issue.
        idleUntil { type.text == search.getString(R.string.search_type_issue, "Regionalausgabe") }
        // The query is submitted through the keyboard's search action, as a user would.
        search.findViewById<EditText>(R.id.search_input).apply { setText("Stift") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val hits = search.findViewById<RecyclerView>(R.id.search_results)
        // A view holder for position 0 exists only after the results list has laid out, so the
        // row's title can be read once it appears.
        idleUntil { hits.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, hits.adapter!!.itemCount)
        assertEquals("Adventkonzert im Stift", hits.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.search_result_title).text.toString())

        // the article's page as the screen lays it out, then printed
        val pages = reader.findViewById<ViewPager2>(R.id.article_pager)
        // EXACTLY specs force the pager to 1080 by 1920 pixels, whatever its layout parameters
        // say.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 1920)
        reader.onOptionsItemSelected(menu.getValue(reader.getString(R.string.articlereader_menu_print)))
        // The last recorded job is named after the printed article's headline.
        assertEquals("Hochwasserschutz in Krems fertig", ShadowPrintManager.jobs.last())
        idleUntil { StatsEvent2.ArticlePrint in logged }
        assertTrue(StatsEvent2.ArticlePrint in logged)
    }

    @Test
    fun listeningHandsTheIssueToTheTextToSpeechPlayer() {
        val reader = read("1001")
        // The listen item hands the issue to the text-to-speech playlist screen, whose start is
        // only recorded and not built.
        shadowOf(reader).clickMenuItem(R.id.menu_article_tts)
        idleUntil { shadowOf(reader).peekNextStartedActivity() != null }
        assertEquals(AudioTTSPlaylistActivity::class.java.name, shadowOf(reader).nextStartedActivity.component?.className)
    }

    @Test
    fun readingPagingAndBookmarkingAreLoggedToTheirTrackers() {
        // trackersOn runs before the reader opens, so its tracking applies to the first article
        // too.
        trackersOn()
        // and MPS analytics, accepted, with the id the splash gives
        PreferencesHelper(RuntimeEnvironment.getApplication()).apply { mpsSwitchState = true; mpsAnalyticsUuid = "mpsa" }
        val reader = read("1001")
        // The repository comes from Koin's global context, the same instance the app logs into.
        val mps: StatisticsRepository = KoinPlatformTools.defaultContext().get().get()
        // Queued and dispatched events are read together under the repository's lock, giving one
        // snapshot of both lists.
        fun mpsEvents() = synchronized(mps) { mps.queued + mps.dispatched }
        Thread.sleep(3300) // the stats time reading by the wall clock
        // Paging to item 1 ends the reading of n1 and shows n2.
        reader.findViewById<ViewPager2>(R.id.article_pager).currentItem = 1
        // The bookmark is set on n2, the article now shown.
        shadowOf(reader).clickMenuItem(R.id.menu_article_bookmark)

        // All three trackers are awaited together, since each reports on its own schedule.
        idleUntil { "ArticleAddBookmark" in firebaseSent && cxensePageViews().any { it!!.endsWith("/article/n2") } && mpsEvents().isNotEmpty() }
        // the time n1 was read reaches MPS analytics (as seconds per 100 characters, 5 at least to be kept)
        assertEquals(listOf("TimedPresentArticle"), mpsEvents().map { it.name })
        // single() throws unless exactly one MPS event exists.
        assertTrue((mpsEvents().single() as MpsStatisticEvent).duration!! >= 5)
        assertTrue(firebaseSent.toString(), firebaseSent.containsAll(listOf("ArticleViewer", "ArticleAddBookmark")))
        // each article shown is a Cxense page view of its own
        assertTrue(cxensePageViews().toString(), listOf("n1", "n2").all { id -> cxensePageViews().any { it!!.endsWith("/article/$id") } })
    }
}
