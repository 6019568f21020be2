/*
 * Loads a channel's ticker items, wraps them with the stored premium content types, moves items
 * with images toward the front and then assigns each item a layout type by position and device
 * type before handing them to the view. Reordering must run before layout assignment, because
 * layout types depend on final positions. Clicks check connectivity first, then let the paid
 * content manager pick one of three callbacks; each callback updates the view on the main
 * dispatcher and hides the progress shown at the start.
 */
package app.newsticker

import app.config.PreferencesHelper
import app.util.UrlHelper
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import at.apa.pdfwlclient.data.newsticker.NewsTickerItem
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.whitelabel.R
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import paidcontent.PaidContentManager
import parsing.NewsTickerParseResult
import java.util.Collections

class NewsTickerItemPresenter(
    private val preferencesHelper: PreferencesHelper,
    private val urlHelper: UrlHelper,
    private val paidContentManager: PaidContentManager
) : BasePresenter<NewsTickerItemView>() {

    /**
     * When the view or its context is null, isTablet is null and the phone scheme applies. With
     * five items, a tablet gets types 1, 2, 2, 3, 3 and a phone gets 1, 2, 2, 2, 2.
     */
    private fun setItemPositions(newsTickerItems: MutableList<NewsTickerItem>) {
        val isTablet = view?.context?.resources?.getBoolean(R.bool.isTablet)
        for ((position, newsTickerItem) in newsTickerItems.withIndex()) {
            if (isTablet == true) {
                when (position) {
                    0 -> newsTickerItem.layoutType = 1
                    1, 2 -> newsTickerItem.layoutType = 2
                    else -> newsTickerItem.layoutType = 3
                }
            } else {
                when (position) {
                    0 -> newsTickerItem.layoutType = 1
                    else -> newsTickerItem.layoutType = 2
                }
            }
        }
    }

    /**
     * For each of the first slots lacking an image, swaps in the i-th image item from the list as
     * it was before any swap. Tablet example: [A, B(img), C(img)] becomes [B, A, C] at slot 0 and
     * then [B, C, A] at slot 1; slot 2 is skipped because only two image items exist.
     */
    private fun orderItemsWithImagesToFront(newsTickerItems: MutableList<NewsTickerItem>) {
        val imageItems = ArrayList<NewsTickerItem>()

        for (newsTickerItem in newsTickerItems) {
            if (newsTickerItem.imageUrl.isNotEmpty()) {
                imageItems.add(newsTickerItem)
            }
        }

        // This is the number of leading slots that can receive an image item.
        val min = 3

        for (i in 0 until min) {
            if (i < newsTickerItems.size && i < imageItems.size) {
                val item = newsTickerItems[i]

                if (item.imageUrl.isEmpty()) {
                    val otherItem = imageItems[i]

                    val otherItemPosition = newsTickerItems.indexOf(otherItem)
                    Logger.debug("NewsTicker -> orderItemsWithImagesToFront swap pos=$i with pos=$otherItemPosition")

                    Collections.swap(newsTickerItems, i, otherItemPosition)
                }

                // A null view makes this comparison false, so without a view all three slots are
                // processed as on a tablet.
                if (view?.context?.resources?.getBoolean(R.bool.isTablet) == false) {
                    // only sort first item on phone
                    Logger.debug("NewsTicker -> orderItemsWithImagesToFront stop after first item on phone")
                    break
                }
            }
        }
    }

    /**
     * Progress is shown before the connectivity check, and every branch below hides it again.
     */
    suspend fun onNewsTickerItemClicked(newsTickerItem: NewsTickerItem, isCurrentlyConnected: Boolean) {
        withContext(Dispatchers.Main) {
            view?.showProgress()
        }

        if (isCurrentlyConnected) {
            // The manager decides from the item's paid content type which of the three callbacks
            // runs.
            paidContentManager.checkAuthorization(
                newsTickerItem.paidContentType,
                { // freeContentCallback
                    withContext(Dispatchers.Main) {
                        view?.openNewsTickerItem(newsTickerItem)
                        view?.hideProgress()
                    }
                },
                { // paidContentNotAllowedCallback
                    withContext(Dispatchers.Main) {
                        view?.showErrorMessage(R.string.error_premiumcontent_not_allowed)
                        view?.hideProgress()
                    }
                },
                { // premiumContentCallback
                    url, id, docBase64 ->
                    withContext(Dispatchers.Main) {
                        view?.openPremiumContent(url, id, docBase64)
                        view?.hideProgress()
                    }
                }
            )
        } else {
            withContext(Dispatchers.Main) {
                view?.showMessage(R.string.no_internet_connection_no_function)
                view?.hideProgress()
            }
        }
    }

    /**
     * Unlike the click handler, this method calls the view without switching dispatcher, so the
     * caller's context applies.
     */
    suspend fun parseNewsTickerItems(newsTickerChannel: NewsTickerChannel) {
        view?.showProgress()

        when (val result = urlHelper.parseNewsTickerItemsForChannel(newsTickerChannel.link)) {
            is RemoteResult.Success -> {

                // A missing stored set is replaced by an empty set, so the parse result always
                // receives a non-null set.
                val newsTickerParseResult = NewsTickerParseResult(result.data, preferencesHelper.getPremiumContentTypes() ?: emptySet())

                Logger.debug("NewsTicker -> parseNewsTickerItemsForChannel (${newsTickerChannel.title}) successful, No. of channels: ${newsTickerParseResult.items.size}, premium content types: ${newsTickerParseResult.premiumContentTypes}")

                orderItemsWithImagesToFront(newsTickerParseResult.items)

                setItemPositions(newsTickerParseResult.items)

                view?.onNewsTickerItemsParsed(newsTickerParseResult)

                view?.hideProgress()
            }

            is RemoteResult.Error -> {
                // On failure the view receives no items; only the progress indicator is hidden.
                Logger.error("NewsTicker -> parseNewsTickerItemsForChannel (${newsTickerChannel.title}) error ${result.throwable.message}")
                view?.hideProgress()
            }
        }
    }
}
