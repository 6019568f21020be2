/*
 * Podcast playlist in the audio sheet, backed by the shared AudioPlayer's current player object.
 * It listens to the player under a per-host key between initPlayerView and releaseResources. Every
 * callback is forwarded to the base class's adapter, when one exists, as player state, saved
 * progress, loading flags or a stop. Click handling is wired only in onPlaylistReady, once the
 * adapter exists.
 */
package at.apa.pdfwlclient.ui.audio.player.podcast

import android.os.Bundle
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.audio.AudioPodcastDetailsActivity
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedPlaylistFragment
import audio.AudioPlayer
import javax.inject.Inject
import listener.PlaylistClickListener

/** The podcast's episodes in the audio sheet; a click plays or pauses, info shows the text. */
class AudioPodcastPlaylistFragment : AudioSharedPlaylistFragment(), AudioPlayer.PlayerListener {

    @Inject
    lateinit var podcastPlayerManager: AudioPlayer

    /**
     * Turns item clicks into play/pause on the player; attached to the adapter in onPlaylistReady.
     */
    private val clickListener = PlaylistClickListener()

    companion object {
        private val TAG = AudioPodcastPlaylistFragment::class.java.simpleName
        val tag: String = TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate and comes before getPlayerObject and initPlayerView use
        // the player.
        getComponent().inject(this)
    }

    /**
     * Same scheme as the player fragment: class name plus host activity, so add and remove use one
     * key.
     */
    private fun playerKey() = "$TAG/${requireActivity().javaClass.simpleName}"

    /**
     * The list shows whatever object the player currently holds; null when nothing is loaded.
     */
    override fun getPlayerObject(): AudioPlayerObject? = podcastPlayerManager.getAudioPlayerObject()

    override fun initPlayerView() {
        podcastPlayerManager.addListener(playerKey(), this)
    }

    override fun releaseResources() {
        podcastPlayerManager.removeListener(playerKey())
    }

    /**
     * Runs once the adapter exists. Before that, getAdapter() is null and every callback below is
     * skipped.
     */
    override fun onPlaylistReady() {
        getAdapter()?.let { adapter ->
            clickListener.attach(adapter, podcastPlayerManager)
            adapter.setOnItemInfoClickListener { item ->
                AudioPodcastDetailsActivity.start(requireActivity(), item.title, item.lead)
            }
        }
    }

    /**
     * The whole UI state goes to the adapter, which works out the playing item and flags itself.
     */
    override fun onPlayerConnected(audioPlayerUiState: AudioPlayer.UiState) {
        getAdapter()?.updatePlayerState(audioPlayerUiState)
    }

    override fun onPlaybackStateChanged(audioPlayerUiState: AudioPlayer.UiState) {
        getAdapter()?.updatePlayerState(audioPlayerUiState)
    }

    override fun onMediaMetadataChange(audioPlayerUiState: AudioPlayer.UiState) {
        getAdapter()?.updatePlayerState(audioPlayerUiState)
    }

    /**
     * Updates one episode's stored progress by its id, without a full state refresh.
     */
    override fun onProgressSaved(playlistItemId: String, progressInMillis: Long) {
        getAdapter()?.updateProgress(playlistItemId, progressInMillis)
    }

    /**
     * Shows or hides the loading mark of one episode while it loads.
     */
    override fun onItemLoadingChanged(playlistItemId: String, isLoading: Boolean) {
        getAdapter()?.setItemLoading(playlistItemId, isLoading)
    }

    override fun onPodcastStop() {
        getAdapter()?.onPodcastStopped()
    }
}
