package at.apa.pdfwlclient.ui.articlereader

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.cxensePageViews
import at.apa.pdfwlclient.ui.firebaseSent
import at.apa.pdfwlclient.ui.trackersOn
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment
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
    fun sharingAnArticleOffersItsTitleAndText() {
        val reader = read("1001")
        shadowOf(reader).clickMenuItem(R.id.menu_article_share)
        idleUntil { shadowOf(reader).peekNextStartedActivity() != null }
        val chooser = shadowOf(reader).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("Neuer Bahnhof eröffnet"))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Geteilt aus der App "))
    }

    @Test
    fun listeningHandsTheIssueToTheTextToSpeechPlayer() {
        val reader = read("1001")
        shadowOf(reader).clickMenuItem(R.id.menu_article_tts)
        idleUntil { shadowOf(reader).peekNextStartedActivity() != null }
        assertEquals(AudioTTSPlaylistActivity::class.java.name, shadowOf(reader).nextStartedActivity.component?.className)
    }

    @Test
    fun readingPagingAndBookmarkingAreLoggedToTheirTrackers() {
        trackersOn()
        val reader = read("1001")
        reader.findViewById<ViewPager2>(R.id.article_pager).currentItem = 1
        shadowOf(reader).clickMenuItem(R.id.menu_article_bookmark)

        idleUntil { "ArticleAddBookmark" in firebaseSent && cxensePageViews().any { it!!.endsWith("/article/n2") } }
        assertTrue(firebaseSent.toString(), firebaseSent.containsAll(listOf("ArticleViewer", "ArticleAddBookmark")))
        // each article shown is a Cxense page view of its own
        assertTrue(cxensePageViews().toString(), listOf("n1", "n2").all { id -> cxensePageViews().any { it!!.endsWith("/article/$id") } })
    }
}
