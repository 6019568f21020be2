package at.apa.pdfwlclient.ui.articlereader

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.stats.StatsEvent2
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment
import at.apa.pdfwlclient.ui.recordStatsEvents
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The article reader over a downloaded issue: its articles, bookmarking one for the bookmarks tab, sharing, listening. */
@RunWith(RobolectricTestRunner::class)
class ArticleReaderActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    private fun read(issueId: String): ArticleReaderActivity {
        openFromShelf(backend, issueId)
        val intent = ArticleReaderActivity.newIntent(RuntimeEnvironment.getApplication(), issueId, null, false, true)
        val reader = Robolectric.buildActivity(ArticleReaderActivity::class.java, intent).setup().get()
        idleUntil { reader.findViewById<ViewPager2>(R.id.article_pager).adapter!!.itemCount == 2 }
        return reader
    }

    @Test
    fun aBookmarkedArticleAppearsInTheBookmarksTab() {
        val reader = read("1001")
        assertEquals("n1", reader.currentNewsItem!!.id)
        shadowOf(reader).clickMenuItem(R.id.menu_article_bookmark)
        idleUntil { reader.currentNewsItem!!.isBookmarked }

        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, true, true, false, null, null)).setup().get()
        main.rxStringMessageBus.post("MESSAGE_GOTOMYISSUES")
        idleUntil { main.findViewById<ViewPager2>(R.id.personal_pager) != null }
        main.findViewById<ViewPager2>(R.id.personal_pager)!!.currentItem = 1
        var bookmarks: BookmarksFragment? = null
        idleUntil { bookmarks = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<BookmarksFragment>().firstOrNull(); bookmarks?.view != null }
        val list = bookmarks!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { list.adapter?.itemCount == 1 }
    }

    @Test
    fun sharingAnArticleOffersItsTitleAndTextAndLogsTheChosenApp() {
        val reader = read("1001")
        shadowOf(reader).clickMenuItem(R.id.menu_article_share)
        idleUntil { shadowOf(reader).peekNextStartedActivity() != null }
        val chooser = shadowOf(reader).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("Neuer Bahnhof eröffnet"))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Geteilt aus der App "))

        // the user picks Facebook: the chooser reports it to the share receiver, which logs the article's share
        val events = recordStatsEvents()
        // (Android 15 hands the chooser the receiver's IntentSender under its chooser-result key)
        @Suppress("DEPRECATION")
        val report = (chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
            ?: chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER))!!
        report.sendIntent(reader, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.facebook.katana", "com.facebook.Share")), null, null)
        idleUntil { StatsEvent2.ArticleShareFB in events }
        assertTrue(events.toString(), StatsEvent2.ArticleShareFB in events)
    }

    @Test
    fun listeningHandsTheIssueToTheTextToSpeechPlayer() {
        val reader = read("1001")
        shadowOf(reader).clickMenuItem(R.id.menu_article_tts)
        idleUntil { shadowOf(reader).peekNextStartedActivity() != null }
        assertEquals(AudioTTSPlaylistActivity::class.java.name, shadowOf(reader).nextStartedActivity.component?.className)
    }
}
