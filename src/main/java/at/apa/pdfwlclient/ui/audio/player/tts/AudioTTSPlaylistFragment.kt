/*
 * Connects the shared playlist screen to the text-to-speech player, so the player's state shows in
 * the playlist. initPlayerView registers this fragment with TTSPlayer as a listener under
 * getPlayerKey(), and releaseResources unregisters it under the same key. Between those two calls,
 * connection, playback and metadata callbacks forward the player's UI state to the list adapter.
 * When the playlist reports ready, PlayerUiBinder binds that adapter to the player.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.os.Bundle
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlaylistFragment
import audioplayer.PlayerUiBinder
import javax.inject.Inject
import logging.Logger

class AudioTTSPlaylistFragment : AudioSharedPlaylistFragment(), TTSPlayer.TTSPlayerListener {

    @Inject
    lateinit var ttsPlayer: TTSPlayer

    private val playerUiBinder: PlayerUiBinder = PlayerUiBinder()

    companion object {
        private val TAG = AudioTTSPlaylistFragment::class.java.simpleName
        fun getTag(): String = TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, so ttsPlayer is usable only from here on. getPlayerObject
        // and initPlayerView read it, and calling them earlier throws on the uninitialized
        // lateinit.
        getComponent().inject(this)
    }

    /**
     * Get the current player
     *
     * @return AudioPlayerObject
     */
    override fun getPlayerObject(): AudioPlayerObject {
        return ttsPlayer.getAudioPlayerObject()
    }

    /**
     * Get the current playerKey
     *
     * @return String
     */
    override fun getPlayerKey(): String {
        // Gives a string such as "AudioTTSPlaylistFragment/ArticleReaderActivity". Registering and
        // unregistering must build the same key, so the fragment must still be attached to the
        // same activity class. requireActivity throws if the fragment is detached.
        return "${TAG}/${requireActivity().javaClass.simpleName}"
    }

    /**
     * Initialize the player view and register all required listeners
     */
    override fun initPlayerView() {
        ttsPlayer.registerListener(getPlayerKey(), this)
    }

    /**
     * Release player specific resources
     */
    override fun releaseResources() {
        ttsPlayer.unregisterListener(getPlayerKey())
    }

    override fun onPlayerConnected(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) {
        Logger.log("Audio -> onPlayerConnected ${getPlayerKey()}, ttsPlayerUiState=$ttsPlayerUiState")
        // getAdapter may return null, and then the state update is dropped rather than queued.
        getAdapter()?.updatePlayerState(ttsPlayerUiState)
    }

    override fun onPlayerDisposed() {

    }

    override fun onPlaybackStateChanged(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) {
        Logger.log("Audio -> onPlaybackStateChanged ${getPlayerKey()}, ttsPlayerUiState=$ttsPlayerUiState")
        getAdapter()?.updatePlayerState(ttsPlayerUiState)
    }

    override fun onMediaMetadataChange(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) {
        Logger.log("Audio -> onMediaMetadataChange ${getPlayerKey()}, ttsPlayerUiState=$ttsPlayerUiState")
        getAdapter()?.updatePlayerState(ttsPlayerUiState)
    }

    override fun onPositionChanged(position: Int, duration: Int) {

    }

    override fun onPlaylistChanged() {

    }

    override fun onPlaylistReady() {
        // If the playlist becomes ready before an adapter exists, no binding happens and this
        // callback does not retry it.
        getAdapter()?.let {
            playerUiBinder.bind(it, ttsPlayer)
        }
    }

    override fun onPlayerReleased() {

    }
}
