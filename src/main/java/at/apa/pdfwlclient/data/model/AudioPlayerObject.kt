package at.apa.pdfwlclient.data.model

/**
 * One playlist for the audio players: a podcast feed or an issue read aloud. Title, subtitle and
 * cover describe the whole list; [podcastUrl] is the feed address of a podcast (empty for TTS).
 * Plain class, so its hashCode identifies this playlist instance (TTSPlayer.currentPlaylistHash).
 */
class AudioPlayerObject(
        val title: String,
        val subtitle: String,
        val coverImage: String,
        val itemList: List<PlaylistItem>,
        var podcastUrl: String = "") {

    val playListItems: List<PlaylistItem>
        get() = itemList

    override fun toString(): String = "AudioPlayerObject(title=$title, items=${itemList.size})"
}
