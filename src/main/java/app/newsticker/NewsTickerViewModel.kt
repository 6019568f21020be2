/*
 * Keeps the news ticker channel list in a ViewModel, starting empty.
 */
package app.newsticker

import androidx.lifecycle.ViewModel
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import java.util.ArrayList

class NewsTickerViewModel: ViewModel() {
    var channels: List<NewsTickerChannel> = ArrayList()
}
