package app.livecontent

import app.reader.IssueListView
import at.apa.pdfwlclient.data.livecontent.LiveContentChannel

/**
 * Screen contract for live content; loading and toast calls are inherited.
 */
interface LiveContentView : IssueListView {
    fun showLiveContent(liveContent: List<LiveContentChannel>)
    fun navigateToAnchor(channelId: String, anchor: String)
}
