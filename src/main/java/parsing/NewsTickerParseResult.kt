package parsing

import at.apa.pdfwlclient.data.newsticker.NewsTickerItem

/**
 * The parsed items of a news ticker channel with the premium content types the user may read.
 * The items are a copy the presenter may reorder.
 */
class NewsTickerParseResult(
    items: List<NewsTickerItem>,
    val contentTypes: Set<String>,
) {
    val items: MutableList<NewsTickerItem> = items.toMutableList()

    val premiumContentTypes: Set<String> get() = contentTypes
}
