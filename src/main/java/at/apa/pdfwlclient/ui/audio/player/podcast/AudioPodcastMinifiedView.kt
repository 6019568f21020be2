/*
 * Keeps the minified bar in step with the shared podcast AudioPlayer. The player is injected in
 * init, and the view listens to it only between attaching to and detaching from a window. Every
 * player callback redraws the title and play/pause state through the base class's showItem. The
 * bar's buttons map to pause/resume and shutdown.
 */
package at.apa.pdfwlclient.ui.audio.player.podcast

import android.content.Context
import android.util.AttributeSet
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView
import at.apa.pdfwlclient.ui.audio.player.shared.AudioType
import audio.AudioPlayer
import javax.inject.Inject

/** Minified player of the podcast being played (audio.AudioPlayer). */
class AudioPodcastMinifiedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AudioSharedMinifiedView(context, attrs), AudioPlayer.PlayerListener {

    @Inject
    lateinit var podcastPlayerManager: AudioPlayer

    /**
     * Tells the base class which player the sheet opened by a tap should show.
     */
    override val audioType = AudioType.Podcast

    /**
     * Views have no later hook before attachment, so injection runs at construction.
     * onAttachedToWindow needs the player.
     */
    init {
        APAWlApp.getInstance(context).getAppComponent().inject(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered and removed under the same class-name key, so each attach is matched by the
        // removal in onDetachedFromWindow.
        podcastPlayerManager.addListener(TAG, this)
    }

    override fun onDetachedFromWindow() {
        podcastPlayerManager.removeListener(TAG)
        super.onDetachedFromWindow()
    }

    private fun show(state: AudioPlayer.UiState) {
        // The title comes from the player's current item, not from the state; only the playing
        // flag is taken from the state.
        showItem(podcastPlayerManager.currentItem()?.title, state.isPlaying)
    }

    override fun onPlayerConnected(audioPlayerUiState: AudioPlayer.UiState) = show(audioPlayerUiState)

    override fun onPlaybackStateChanged(audioPlayerUiState: AudioPlayer.UiState) = show(audioPlayerUiState)

    override fun onMediaMetadataChange(audioPlayerUiState: AudioPlayer.UiState) = show(audioPlayerUiState)

    override fun onPlayPauseClicked() {
        if (podcastPlayerManager.isPlaying()) podcastPlayerManager.pause() else podcastPlayerManager.resume()
    }

    override fun onStopClicked() {
        // After this the base class calls playerStopped, so the activity's callback removes the
        // bar.
        podcastPlayerManager.shutdown()
    }

    companion object {
        private val TAG = AudioPodcastMinifiedView::class.java.simpleName
    }
}
