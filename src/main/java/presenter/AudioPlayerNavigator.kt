package presenter

import at.apa.pdfwlclient.data.model.AudioPlayerObject

/**
 * A screen that can open the podcast player for a resolved audio player object.
 */
interface AudioPlayerNavigator {
    fun openAudioPlayer(audioPlayerObject: AudioPlayerObject)
}
