/*
 * Loads the news ticker channel list for the attached view, making sure premium content types are
 * available for a logged-in user first. The public suspend method runs on the main dispatcher and
 * shows loading. It calls the private premium check, and only if that succeeds does it parse
 * channels from the configured URL. On success it stores the update time and passes the channels
 * to the view. An error from either step is logged, hides loading and is returned to the caller.
 */
package app.newsticker

import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import app.util.UrlHelper
import at.apa.pdfwlclient.data.newsticker.NewsTickerChannel
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewsTickerPresenter(
    private val loginHelper: LoginHelper,
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val urlHelper: UrlHelper,
    private val assetsHelper: AppConfig
) : BasePresenter<NewsTickerView>() {


    suspend fun loadContentTypesAndParseNewsTicker(): RemoteResult<List<NewsTickerChannel>> = withContext(Dispatchers.Main) {
        Logger.info("NewsTicker -> loadContentTypesAndParseNewsTicker()")
        // Later view calls use safe calls, so if the view goes away during the suspending work,
        // the UI updates are skipped.
        checkViewAttached()
        view?.showLoading()

        // A premium-step error skips channel parsing, and its exception is carried into a new
        // Error.
        val result = when (val resultPremiumContentType = loadPremiumContentTypes()) {
            is RemoteResult.Success -> {
                urlHelper.parseNewsTickerChannels(assetsHelper.mainNavNewsTickerUrl)
            }
            is RemoteResult.Error -> {
                RemoteResult.Error(resultPremiumContentType.exception)
            }
        }


        when (result) {
            is RemoteResult.Success -> {
                Logger.info("NewsTicker -> loadContentTypesAndParseNewsTicker successful, No. of channels: ${result.data.size}")
                // The time is stored only on success, so a failed load leaves the last update time
                // unchanged.
                val timestamp = System.currentTimeMillis()
                preferencesHelper.setLastNewsTickerUpdate(timestamp)
                view?.showChannels(result.data)
                view?.hideLoading()
            }
            is RemoteResult.Error -> {
                Logger.error("NewsTicker -> loadContentTypesAndParseNewsTicker: error ${result.exception.message}")
                view?.hideLoading()
            }
        }

        return@withContext result
    }

    private suspend fun loadPremiumContentTypes(): RemoteResult<Unit> {
        Logger.info("NewsTicker -> loadPremiumContentTypes()")

        // Anonymous users need no premium types, so this returns success without a network call.
        if (!loginHelper.isLoggedIn()) {
            Logger.info("NewsTicker -> Not logged in")
            return RemoteResult.Success(Unit)
        }

        Logger.info("NewsTicker -> Logged in - Checking if premium content types exist")
        val premiumContentTypes = preferencesHelper.getPremiumContentTypes()
        // Any non-null stored value counts as cached and skips the API call.
        if (premiumContentTypes != null) {
            Logger.info("NewsTicker -> Premium content types do exist")
            return RemoteResult.Success(Unit)
        }

        Logger.info("NewsTicker -> Premium content types do not exist - Loading premium content types from API")
        val aboCredentials = loginHelper.getAboCredentials()
        // An API error is wrapped in a new Exception, so callers see the original error as its
        // cause.
        return when (val result = dataManager.loadPremiumContentTypes(aboCredentials, loginHelper)) {
            is RemoteResult.Success -> RemoteResult.Success(Unit)
            is RemoteResult.Error -> RemoteResult.Error(Exception(result.exception))
        }
    }
}
