/*
 * Holds at most one MediaPlayer, the playlist, and the index of the current item. play replaces
 * the player, and the prepared flag gates every call that queries or moves it. Keyed listeners get
 * UiState snapshots on connect, metadata change and playback change, plus callbacks for loading,
 * saved progress and stop. Database writes run on a main-thread coroutine scope.
 */
package audio

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import app.manager.DatabaseHelper
import at.apa.pdfwlclient.audio.podcast.PlaybackService
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Plays podcast episodes with the platform's MediaPlayer, one playlist item at a time (its text
 * holds the episode's audio URL, as AudioPlayerObjectParser reads it),
 * starting at the progress kept for it. The position reached is stored in the database
 * (DatabaseHelper.updatePodcastProgress, keyed by the item id) on pause, stop and item change.
 * While it plays, [PlaybackService] runs. Screens register a [PlayerListener] under a key.
 */
class AudioPlayer(private val context: Context,
                  private val databaseHelper: DatabaseHelper) {

    /**
     * A snapshot built by uiState(). Position and duration come from the player only while it is
     * prepared. Otherwise they are the item's stored progress and 0.
     */
    data class UiState(
            val mediaUri: String?,
            val currentItemId: String?,
            val currentPosition: Int,
            val isPlaying: Boolean,
            val progressInMillis: Long,
            val durationInMillis: Long)

    /**
     * Every method has an empty default, so a screen overrides only what it needs.
     */
    interface PlayerListener {
        fun onPlayerConnected(audioPlayerUiState: UiState) {}
        fun onPlaybackStateChanged(audioPlayerUiState: UiState) {}
        fun onMediaMetadataChange(audioPlayerUiState: UiState) {}
        fun onProgressSaved(playlistItemId: String, progressInMillis: Long) {}
        fun onItemLoadingChanged(playlistItemId: String, isLoading: Boolean) {}
        fun onPodcastStop() {}
    }

    /**
     * Registering again with the same key replaces the earlier listener. Notifications go out in
     * insertion order over a copy, so a listener may remove itself during a callback.
     */
    private val listeners = LinkedHashMap<String, PlayerListener>()
    /**
     * SupervisorJob keeps one failing progress write from cancelling the others. onProgressSaved
     * runs on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var mediaPlayer: MediaPlayer? = null
    private var audioPlayerObject: AudioPlayerObject? = null
    /**
     * -1 means no current item, and getOrNull(-1) gives null everywhere it is used.
     */
    private var currentPosition = -1
    /**
     * True only from onPrepared until releasePlayer.
     */
    private var prepared = false

    fun addListener(key: String, listener: PlayerListener) {
        listeners[key] = listener
        // The current state is sent at once, so a screen that registers mid-playback can show it
        // straight away.
        listener.onPlayerConnected(uiState())
    }

    fun removeListener(key: String) {
        listeners.remove(key)
    }

    fun currentMediaUri(): String? = audioPlayerObject?.podcastUrl

    fun getAudioPlayerObject(): AudioPlayerObject? = audioPlayerObject

    fun isPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    /** Plays item [position] of [audioPlayerObject] from [startAtMillis]. */
    fun play(audioPlayerObject: AudioPlayerObject?, position: Int, startAtMillis: Long) {
        // A null playlist or an index out of range returns before anything changes. For example,
        // index 3 in a 3-item list leaves the current item playing.
        val item = audioPlayerObject?.playListItems?.getOrNull(position) ?: return
        // The old item's position must be saved while the player, playlist and index still refer
        // to it. Swapping first would write the old position onto the new item.
        saveProgress()
        releasePlayer()
        this.audioPlayerObject = audioPlayerObject
        currentPosition = position
        context.startService(Intent(context, PlaybackService::class.java))
        listeners.values.toList().forEach { it.onItemLoadingChanged(item.id, true) }
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener { mp ->
            prepared = true
            listeners.values.toList().forEach { it.onItemLoadingChanged(item.id, false) }
            // A start of 0 or less plays from the beginning without seeking.
            if (startAtMillis > 0) mp.seekTo(startAtMillis.toInt())
            mp.start()
            notifyMetadata()
        }
        player.setOnCompletionListener {
            // The player is released first so that stop's saveProgress finds no player. Otherwise
            // the end position would overwrite the reset to 0.
            releasePlayer()
            item.currentProgress = 0
            storeProgress(item.id, 0)
            stop()
        }
        player.setOnErrorListener { _, what, extra ->
            Logger.error("Audio -> MediaPlayer error $what/$extra for ${item.text}")
            listeners.values.toList().forEach { it.onItemLoadingChanged(item.id, false) }
            stop()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            player.setDataSource(item.text)
            player.prepareAsync()
        } catch (e: Exception) {
            Logger.error(e, "Audio -> cannot play ${item.text}")
            listeners.values.toList().forEach { it.onItemLoadingChanged(item.id, false) }
            stop()
        }
    }

    fun resume() {
        // Until preparation finishes this does nothing. onPrepared starts playback by itself.
        if (prepared) {
            mediaPlayer?.start()
            notifyPlayback()
        }
    }

    fun pause() {
        if (isPlaying()) {
            mediaPlayer?.pause()
            saveProgress()
            notifyPlayback()
        }
    }

    fun seekTo(millis: Long) {
        if (prepared) {
            // Each seek also stores the progress, but only once prepared.
            mediaPlayer?.seekTo(millis.toInt())
            saveProgress()
        }
    }

    fun stop() {
        // The playlist and index are kept, so uiState still names the last item after stopping.
        // shutdown clears them.
        saveProgress()
        releasePlayer()
        context.stopService(Intent(context, PlaybackService::class.java))
        listeners.values.toList().forEach { it.onPodcastStop() }
        notifyPlayback()
    }

    /** Stops playback and forgets the playlist. */
    fun shutdown() {
        stop()
        audioPlayerObject = null
        currentPosition = -1
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        // With prepared false, later saves, seeks and resumes are skipped until the next
        // onPrepared.
        prepared = false
    }

    private fun saveProgress() {
        // Nothing is stored when there is no player, it is not prepared yet, or no item is
        // current.
        val player = mediaPlayer ?: return
        if (!prepared) return
        val item = audioPlayerObject?.playListItems?.getOrNull(currentPosition) ?: return
        val progress = player.currentPosition.toLong()
        item.currentProgress = progress
        storeProgress(item.id, progress)
    }

    private fun storeProgress(itemId: String, progress: Long) {
        // The write runs asynchronously, and listeners hear of it only after the database call
        // returns.
        scope.launch {
            databaseHelper.updatePodcastProgress(itemId, progress.toInt())
            listeners.values.toList().forEach { it.onProgressSaved(itemId, progress) }
        }
    }

    fun currentItem(): PlaylistItem? = audioPlayerObject?.playListItems?.getOrNull(currentPosition)

    fun uiState(): UiState {
        val item = audioPlayerObject?.playListItems?.getOrNull(currentPosition)
        val player = mediaPlayer
        return UiState(currentMediaUri(), item?.id, currentPosition, isPlaying(),
                if (prepared && player != null) player.currentPosition.toLong() else item?.currentProgress ?: 0,
                if (prepared && player != null) player.duration.toLong() else 0)
    }

    /**
     * Sent once per item, when it becomes ready to play.
     */
    private fun notifyMetadata() {
        val state = uiState()
        listeners.values.toList().forEach { it.onMediaMetadataChange(state) }
    }

    /**
     * Sent on resume, pause and stop.
     */
    private fun notifyPlayback() {
        val state = uiState()
        listeners.values.toList().forEach { it.onPlaybackStateChanged(state) }
    }
}
