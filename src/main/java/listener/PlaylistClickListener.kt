package listener

import app.adapter.PlaylistAdapter
import at.apa.pdfwlclient.data.model.PlaylistItem
import audio.AudioPlayer

/**
 * Podcast playlist clicks: the episode the player is on pauses or resumes; any other episode plays
 * from its stored progress. Screens override [onPlayClicked] for a playlist the player does not hold.
 */
open class PlaylistClickListener {

    fun attach(adapter: PlaylistAdapter, audioPlayer: AudioPlayer) {
        adapter.setOnItemClickListener { item, position ->
            if (!item.isSection) onPlayClicked(item, position, audioPlayer)
        }
    }

    open fun onPlayClicked(item: PlaylistItem, playlistItemPosition: Int, audioPlayer: AudioPlayer) {
        if (audioPlayer.uiState().currentItemId == item.id) {
            if (audioPlayer.isPlaying()) audioPlayer.pause() else audioPlayer.resume()
        } else {
            audioPlayer.play(audioPlayer.getAudioPlayerObject(), playlistItemPosition, item.currentProgress)
        }
    }
}
