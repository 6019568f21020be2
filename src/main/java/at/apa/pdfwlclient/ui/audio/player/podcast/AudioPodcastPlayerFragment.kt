/*
 * Expanded podcast player. It injects the shared AudioPlayer in onCreate, listens to it between
 * initPlayerView and releaseResources, and on each callback redraws titles, the play state and the
 * seek bar. Seeking, play/pause and previous/next go straight back to the same player.
 * Previous/next skip section entries in the playlist.
 */
package at.apa.pdfwlclient.ui.audio.player.podcast

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlayerFragment
import audio.AudioPlayer
import javax.inject.Inject

/** Expanded podcast player: play, pause, seek, previous/next episode and the playlist. */
class AudioPodcastPlayerFragment : AudioSharedPlayerFragment(), AudioPlayer.PlayerListener {

    @Inject
    lateinit var podcastPlayerManager: AudioPlayer

    companion object {
        private val TAG = AudioPodcastPlayerFragment::class.java.simpleName
        val tag: String = TAG
    }

    /**
     * Injection follows super.onCreate and precedes initPlayerView, which needs the player.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().inject(this)
    }

    /**
     * The key combines this class with the hosting activity, so hosts register separately and
     * removal uses the same key as registration.
     */
    private fun playerKey() = "$TAG/${requireActivity().javaClass.simpleName}"

    override fun initPlayerView() {
        // This player has no settings, but seeking is shown.
        settingsButton.visibility = View.GONE
        seekBar.visibility = View.VISIBLE
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Seeks only when the finger lifts, not on every move. The position is in
            // milliseconds, as the bar's max is the duration in milliseconds.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                podcastPlayerManager.seekTo(seekBar.progress.toLong())
            }
        })
        podcastPlayerManager.addListener(playerKey(), this)
    }

    override fun releaseResources() {
        podcastPlayerManager.removeListener(playerKey())
    }

    private fun show(state: AudioPlayer.UiState) {
        // Heading is the podcast's title; subtitle is the current episode's.
        showState(podcastPlayerManager.getAudioPlayerObject()?.title, podcastPlayerManager.currentItem()?.title, state.isPlaying)
        // Durations are narrowed to Int, so positions work in milliseconds as long as they fit in
        // an Int.
        seekBar.max = state.durationInMillis.toInt()
        seekBar.progress = state.progressInMillis.toInt()
    }

    override fun onPlayerConnected(audioPlayerUiState: AudioPlayer.UiState) = show(audioPlayerUiState)

    override fun onPlaybackStateChanged(audioPlayerUiState: AudioPlayer.UiState) = show(audioPlayerUiState)

    override fun onMediaMetadataChange(audioPlayerUiState: AudioPlayer.UiState) = show(audioPlayerUiState)

    override fun onPlayPauseClicked() {
        if (podcastPlayerManager.isPlaying()) podcastPlayerManager.pause() else podcastPlayerManager.resume()
    }

    override fun onNextClicked() = playRelative(1)

    override fun onPreviousClicked() = playRelative(-1)

    /**
     * Walks from the current position in the given direction past section entries. With [section,
     * episode A, episode B] at position 1, previous tries 0, a section, then -1, so nothing plays.
     * A found episode resumes from its saved progress.
     */
    private fun playRelative(step: Int) {
        val playerObject = podcastPlayerManager.getAudioPlayerObject() ?: return
        val items = playerObject.playListItems
        var position = podcastPlayerManager.uiState().currentPosition + step
        while (position in items.indices && items[position].isSection) position += step
        if (position in items.indices) {
            podcastPlayerManager.play(playerObject, position, items[position].currentProgress)
        }
    }

    /**
     * The playlist opened from this player is the podcast playlist under its tag.
     */
    override fun playlistFragment(): Pair<Class<out Fragment>, String> =
            AudioPodcastPlaylistFragment::class.java to AudioPodcastPlaylistFragment.tag
}
