package app.podcast

import at.apa.pdfwlclient.data.model.AudioPlayerObject

/** One podcast of the podcast widget; its player object is loaded from [url] afterwards. */
data class PodcastItem(
    val title: String,
    val url: String,
    var audioPlayerObject: AudioPlayerObject? = null,
)
