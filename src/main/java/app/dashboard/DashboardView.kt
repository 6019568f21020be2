/*
 * View contract adding a podcast-opened callback to the issue list view.
 */
package app.dashboard

import app.reader.IssueListView
import at.apa.pdfwlclient.data.model.AudioPlayerObject

interface DashboardView : IssueListView {
    fun onPodcastOpened(audioPlayerObject: AudioPlayerObject)
}
