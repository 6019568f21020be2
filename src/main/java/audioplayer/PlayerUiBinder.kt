package audioplayer

import app.adapter.PlaylistAdapter
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import playlist.PlaylistItemClickHandler

/** Joins a playlist adapter to the TTS player: row clicks play or pause, rows show its state. */
class PlayerUiBinder {
    private val clickHandler = PlaylistItemClickHandler()

    fun bind(adapter: PlaylistAdapter, ttsPlayer: TTSPlayer) {
        clickHandler.attach(adapter, ttsPlayer)
        adapter.updatePlayerState(ttsPlayer.uiState())
    }
}
