package app.newsticker

import android.content.Context
import androidx.annotation.StringRes
import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import app.config.LoginHelper
import base.BaseView
import parsing.NewsTickerParseResult

/**
 * Screen contract for one news-ticker channel's item list.
 */
interface NewsTickerItemView : BaseView, LoginHelper.LoginCallback {

    fun onNewsTickerItemsParsed(newsTickerItemsWithContentTypes: NewsTickerParseResult)

    fun openNewsTickerItem(item: NewsTickerItem)

    /** The paid-content check found no login (or failed): the screen's login callback takes over. */
    fun openPremiumContent(url: String?, id: String?, docBase64: String?) = onAboResult(url, id, docBase64)

    fun openSelectedItem()

    fun showErrorMessage(@StringRes errorMessage: Int)

    fun getHostContext(): Context

    fun onEmptyUpdate()
}
