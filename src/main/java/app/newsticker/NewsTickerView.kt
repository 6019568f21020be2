/*
 * Adds channel display to the issue list view contract for the news ticker.
 */
package app.newsticker

import app.reader.IssueListView
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel

interface NewsTickerView: IssueListView {

    fun showChannels(channels: List<NewsTickerChannel>)
}
