package playlist

import app.adapter.PlaylistAdapter
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.data.model.PlaylistItem

/**
 * TTS playlist clicks: the article being read pauses; any other article (or the paused one) is
 * read from its start. Screens override [onItemClick] for a playlist the player does not hold.
 */
open class PlaylistItemClickHandler {

    fun attach(adapter: PlaylistAdapter, ttsPlayer: TTSPlayer) {
        adapter.setOnItemClickListener { item, position ->
            if (!item.isSection) onItemClick(item, position, ttsPlayer)
        }
    }

    open fun onItemClick(item: PlaylistItem, playlistItemPosition: Int, ttsPlayer: TTSPlayer) {
        if (ttsPlayer.isPlaying() && ttsPlayer.uiState().currentItemId == item.id) {
            ttsPlayer.pause()
        } else {
            ttsPlayer.playItem(playlistItemPosition)
        }
    }
}
