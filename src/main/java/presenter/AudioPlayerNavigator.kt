package presenter

import app.podcast.PodcastView
import at.apa.pdfwlclient.data.model.AudioPlayerObject

/**
 * A screen that can open the podcast player for a resolved audio player object: as the
 * presenter's PodcastView, the podcast it resolves opens the player.
 */
interface AudioPlayerNavigator : PodcastView {
    fun openAudioPlayer(audioPlayerObject: AudioPlayerObject)

    override fun showPodcast(audioPlayerObject: AudioPlayerObject) = openAudioPlayer(audioPlayerObject)
}
