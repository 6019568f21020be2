package parsing

import at.apa.pdfwlclient.data.newsticker.NewsTickerItem

/** The parsed items of a news ticker channel with the premium content types the user may read. */
data class NewsTickerParseResult(
    val items: List<NewsTickerItem>,
    val contentTypes: Set<String>,
)
