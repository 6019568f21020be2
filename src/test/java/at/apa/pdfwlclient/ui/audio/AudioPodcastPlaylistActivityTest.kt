/*
 * Checks that a podcast episode played in AudioPodcastPlaylistActivity keeps its playback
 * position. An in-app browser receives the backend's feed URL, and the player is built from the
 * intent it starts. One episode is played for five seconds of main-looper time and paused by a
 * second tap. The stored progress is then read from the Room database. Media info for the
 * episode's URL is registered first, because Robolectric's shadow media player throws for a data
 * source it has no info for.
 */
package at.apa.pdfwlclient.ui.audio

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** A podcast link of the in-app browser opens the player on the backend's feed; an episode played and paused keeps its progress. */
@RunWith(RobolectricTestRunner::class)
class AudioPodcastPlaylistActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPlayedEpisodesProgressIsStored() {
        val app = RuntimeEnvironment.getApplication()
        // The episode is given 60_000 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${backend.url}/files/audio/m-17.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val browser = Robolectric.buildActivity(InAppWebViewActivity::class.java, InAppWebViewActivity.createIntent(app)).setup().get()
        browser.openPodcast("${backend.url}/feeds/podcast-morgen.xml")
        idleUntil { shadowOf(browser).peekNextStartedActivity() != null }

        val player = Robolectric.buildActivity(AudioPodcastPlaylistActivity::class.java, shadowOf(browser).nextStartedActivity).setup().get()
        val list = player.findViewById<RecyclerView>(R.id.playlist_recycler_view)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Only children already laid out are searched, and first throws if no row has that title.
        fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.playlist_item_title)?.text == title }
        row("17. Dezember").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.audioPlayer.isPlaying())
        // Advancing the main looper by 5 seconds moves the shadow player's position with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // A second tap on the playing row pauses it, which stores the progress.
        row("17. Dezember").performClick()

        // A second handle on the same database file, opened by name, reads what the app wrote.
        val db = Room.databaseBuilder(app, MpsRoomDb::class.java, "mps_room_db").build()
        var stored = 0
        // A missing row counts as 0, so the wait lasts until a positive progress is stored.
        idleUntil { stored = runBlocking { db.podcastProgressDao().getByGuid("m-17") }?.progress ?: 0; stored > 0 }
        db.close()
        // 5_000 ms matches the 5 seconds the looper was advanced.
        assertEquals(5_000, stored)
    }
}
