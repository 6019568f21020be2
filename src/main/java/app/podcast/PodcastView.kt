/*
 * Screen contract through which the presenter delivers the loaded podcast.
 */
package app.podcast

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import base.BaseView

interface PodcastView : BaseView {
    fun showPodcast(audioPlayerObject: AudioPlayerObject)
}
