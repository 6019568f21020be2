package at.apa.pdfwlclient.data.model

/**
 * What the audio player plays: a podcast (read from its XML) or an issue read aloud. Section
 * entries of [itemList] are headings, the others playable items.
 */
data class AudioPlayerObject(
    val title: String,
    val subtitle: String = "",
    val coverImage: String = "",
    val itemList: List<PlaylistItem> = emptyList(),
    val podcastUrl: String = "",
) {
    val playListItems: List<PlaylistItem> get() = itemList
}
