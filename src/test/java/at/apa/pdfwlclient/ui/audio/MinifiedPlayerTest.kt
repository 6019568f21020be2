/*
 * Checks that a podcast episode started from the dashboard keeps showing when another screen
 * opens. The main screen opens the backend's feed and the player is built from the recorded
 * intent, and one episode starts playing. The playback service is then registered as running with
 * the ActivityManager shadow, after which an issue is opened in the PDF reader. The reader's
 * minified player must name the episode at once. A tap expands it into the player view, whose
 * playlist button opens a sheet with the feed's episodes. The order matters: the service is listed
 * before the reader is built, and the overlay is read right after setup with no wait.
 */
package at.apa.pdfwlclient.ui.audio

import android.app.ActivityManager
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.audio.podcast.PlaybackService
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlaylistFragment
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedWrapperFragment
import at.apa.pdfwlclient.ui.gridshelf.openFromShelf
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.ui.startMainScreen
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A podcast opened from the dashboard plays on in another screen's minified player; a tap opens the player sheet and its playlist. */
@RunWith(RobolectricTestRunner::class)
class MinifiedPlayerTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun thePlayingEpisodeShowsInTheReadersMinifiedPlayerWhoseTapOpensThePlayerSheet() {
        val app = RuntimeEnvironment.getApplication()
        // Without media info for this URL, the shadow media player could not prepare the episode.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${backend.url}/files/audio/m-17.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val main = startMainScreen()
        (main.supportFragmentManager.findFragmentById(R.id.main_container) as DashboardFragment).openPodcast("${backend.url}/feeds/podcast-morgen.xml")
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        // The player is built from the intent the main screen recorded, since Robolectric does not
        // start it.
        val player = Robolectric.buildActivity(AudioPodcastPlaylistActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = player.findViewById<RecyclerView>(R.id.playlist_recycler_view)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.playlist_item_title)?.text == "17. Dezember" }.performClick()
        // Playback starts asynchronously after the tap, so the test waits for it.
        idleUntil { player.audioPlayer.isPlaying() }
        // The player started its service; the device lists it as running (Robolectric lists only the services set on it).
        val playback = shadowOf(app).allStartedServices.single { it.component?.className == PlaybackService::class.java.name }
        // setServices replaces the shadow's running list with only this service.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = playback.component }))

        // the user leaves the player and opens an issue: the PDF reader (behind its no-licence dialog) shows the minified player
        val reader = Robolectric.buildActivity(PDFReaderActivity::class.java, openFromShelf(backend, "1001")).setup().get()
        val minified = reader.findViewById<AudioPodcastMinifiedView>(R.id.audioplayeroverlay)
        // The title is asserted right after setup, so the overlay must be filled while the reader
        // is created.
        assertEquals("17. Dezember", minified.findViewById<TextView>(R.id.minified_title).text.toString())

        minified.performClick()
        // Idling the main looper runs the work the click posted before the player view is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The player title is the feed's name, while the item title is the episode's.
        assertEquals("Morgenjournal", reader.findViewById<TextView>(R.id.player_title).text.toString())
        assertEquals("17. Dezember", reader.findViewById<TextView>(R.id.player_item_title).text.toString())
        reader.findViewById<ImageButton>(R.id.player_playlist).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = reader.supportFragmentManager.fragments.filterIsInstance<AudioSharedWrapperFragment>().single()
        val playlist = sheet.childFragmentManager.findFragmentById(R.id.fragmentContainer) as AudioPodcastPlaylistFragment
        // The sheet's playlist holds the feed's 3 episodes.
        assertEquals(3, playlist.getAdapter()!!.itemCount)
    }
}
