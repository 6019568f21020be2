/*
 * Fills the abstract shared player with TTSPlayer. It injects the player in onCreate, registers as
 * a listener when the view is set up and unregisters when the view goes, and turns each callback
 * into showState. The transport buttons map to the player's play, pause, next and previous. The
 * settings and playlist buttons open the TTS settings and playlist fragments in the sheet.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlayerFragment
import javax.inject.Inject

/** Expanded TTS player: reads the issue aloud; opens the playlist and the speed/voice settings. */
class AudioTTSPlayerFragment : AudioSharedPlayerFragment(), TTSPlayer.TTSPlayerListener {

    @Inject
    lateinit var ttsManager: TTSPlayer

    companion object {
        private val TAG = AudioTTSPlayerFragment::class.java.simpleName
        val tag: String = TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, because the base reads the inherited preferencesHelper
        // there, and this inject fills it too.
        getComponent().inject(this)
    }

    /**
     * Keyed by the activity's class. The key is computed the same way in initPlayerView and
     * releaseResources, because the fragment is attached at both points.
     */
    private fun playerKey() = "$TAG/${requireActivity().javaClass.simpleName}"

    override fun initPlayerView() {
        // The base leaves the settings button hidden or shown as the layout has it; the TTS player
        // shows it and opens its settings in the sheet.
        settingsButton.visibility = View.VISIBLE
        settingsButton.setOnClickListener {
            openInSheet(AudioTTSSettingsFragment::class.java, AudioTTSSettingsFragment.getTag())
        }
        // Registered per view: it is released in onDestroyView and registered again when the view
        // comes back from the back stack.
        ttsManager.registerListener(playerKey(), this)
    }

    override fun releaseResources() {
        ttsManager.unregisterListener(playerKey())
    }

    private fun show(state: TTSPlayer.TTSPlayerUiState) {
        // The player's title is read only when the state carries a playlist hash. Without one, the
        // title is null and the title view shows empty text.
        val title = if (state.playlistHash != null) ttsManager.getAudioPlayerObject().title else null
        showState(title, ttsManager.currentItem()?.title, state.isPlaying)
    }

    override fun onPlayerConnected(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onPlaybackStateChanged(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onMediaMetadataChange(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) = show(ttsPlayerUiState)

    override fun onPlayPauseClicked() {
        if (ttsManager.isPlaying()) ttsManager.pause() else ttsManager.play()
    }

    override fun onNextClicked() = ttsManager.next()

    override fun onPreviousClicked() = ttsManager.previous()

    override fun playlistFragment(): Pair<Class<out Fragment>, String> =
            AudioTTSPlaylistFragment::class.java to AudioTTSPlaylistFragment.getTag()
}
