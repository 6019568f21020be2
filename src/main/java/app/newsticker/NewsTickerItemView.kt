package app.newsticker

import android.content.Context
import androidx.annotation.StringRes
import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import base.BaseView
import parsing.NewsTickerParseResult

/**
 * Screen contract for one news-ticker channel's item list.
 */
interface NewsTickerItemView : BaseView {

    fun onNewsTickerItemsParsed(newsTickerItemsWithContentTypes: NewsTickerParseResult)

    fun openNewsTickerItem(item: NewsTickerItem)

    fun openPremiumContent(url: String, id: String, docBase64: String)

    fun openSelectedItem()

    fun showErrorMessage(@StringRes errorMessage: Int)

    fun getHostContext(): Context

    fun onEmptyUpdate()
}
