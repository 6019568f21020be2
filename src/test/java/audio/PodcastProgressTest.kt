/*
 * Tests how AudioPlayer saves podcast progress into an in-memory Room database through
 * DatabaseHelper. Robolectric's ShadowMediaPlayer supplies the media info for the episode URL.
 * Playback time moves forward by idling the main looper for a given span. Progress is read back by
 * polling with sleeps, so a save that completes after pause returns is still seen.
 */
package audio

import android.app.Application
import android.os.Looper
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.manager.DatabaseHelper
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastProgressTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var db: MpsRoomDb
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var player: AudioPlayer
    /**
     * The text field holds the URL the player loads, and the id keys the stored progress.
     */
    private val episode = PlaylistItem("Episode 1", false, id = "guid-1", text = "http://127.0.0.1/ep1.mp3")
    private val podcast = AudioPlayerObject("Podcast", "", "", listOf(episode), "http://127.0.0.1/feed.xml")

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the runBlocking reads in these tests run on the Robolectric
        // main thread.
        db = Room.inMemoryDatabaseBuilder(context, MpsRoomDb::class.java).allowMainThreadQueries().build()
        databaseHelper = DatabaseHelper(db, db.issueDao(), db.subIssueDao(), db.pageDao(), db.sectionDao(),
                db.addOnDao(), db.blockDao(), db.newsItemDao(), db.deviceDao(), db.regionDao(), db.regionGroupDao(),
                db.regionGroupWithRegionsDao(), db.bookmarkDao(), db.clientUpdateInfoDao(),
                db.applicationSettingsDao(), db.aboSettingsDao(), db.applicationFeaturesDao(),
                db.dashboardWidgetConfigDao(), db.multishelfRowConfigDao(), db.podcastProgressDao(),
                db.cacheObjectDao(), db.contentGroupDao(), db.loadableItemDao(), db.contentGroupWithItemsDao())
        // MediaInfo(60_000, 0) gives a 60 second duration and no preparation delay, registered
        // under the data source built from the same URL the player will use.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(episode.text), ShadowMediaPlayer.MediaInfo(60_000, 0))
        player = AudioPlayer(context, databaseHelper)
    }

    @After
    fun tearDown() = db.close()

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

    /**
     * Polls up to 50 times, idling the looper and sleeping 20 ms between reads, and returns the
     * first nonzero value; if none appears it returns one last read, which may be 0. Zero counts
     * as not saved yet, so this helper cannot tell a stored 0 from a missing save.
     */
    private fun storedProgress(): Int {
        repeat(50) {
            idle()
            val value = runBlocking { databaseHelper.getProgressForPodcast(episode.id) }
            if (value != 0) return value
            Thread.sleep(20)
        }
        return runBlocking { databaseHelper.getProgressForPodcast(episode.id) }
    }

    @Test
    fun pausingStoresTheEpisodesProgress() {
        player.play(podcast, 0, 10_000)
        // The zero-length idle runs the work play queued, so playback is running before time
        // advances.
        idle()
        idle(5_000)
        player.pause()

        // The start at 10,000 ms plus 5,000 ms of idled playback gives 15,000 ms, expected both in
        // the database and on the item.
        assertEquals(15_000, storedProgress())
        assertEquals(15_000L, episode.currentProgress)
    }

    @Test
    fun finishedEpisodeStartsAgainFromTheBeginning() {
        // Stored at 30,000 ms and started there, so idling 31,000 ms runs past the 60,000 ms end,
        // and completion should reset the stored value to 0.
        runBlocking { databaseHelper.updatePodcastProgress(episode.id, 30_000) }
        player.play(podcast, 0, 30_000)
        idle()
        idle(31_000)
        // storedProgress waits for a nonzero value, so it cannot check for 0. Instead the test
        // idles and sleeps 50 times to give the reset time to land.
        repeat(50) { idle(); Thread.sleep(10) }

        assertEquals(0, runBlocking { databaseHelper.getProgressForPodcast(episode.id) })
        assertEquals(false, player.isPlaying())
    }
}
