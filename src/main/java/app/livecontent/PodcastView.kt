/*
 * Declares the one extra callback a podcast screen needs beyond IssueListView.
 */
package app.livecontent

import app.reader.IssueListView
import at.apa.pdfwlclient.data.model.AudioPlayerObject

interface PodcastView : IssueListView {
    fun showPodcast(audioPlayerObject: AudioPlayerObject)
}
