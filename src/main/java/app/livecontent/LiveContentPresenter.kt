/*
 * Fetches the list of live content channels from a configured URL and hands either the channels or
 * a failure toast to the attached view. Each call to loadLiveContent cancels the previous request
 * before starting a new one.
 */
package app.livecontent

import app.config.AppConfig
import app.util.RxUtils
import app.util.UrlHelper
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.whitelabel.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger

class LiveContentPresenter(
    private val urlHelper: UrlHelper,
    private val assetsHelper: AppConfig
) : BasePresenter<LiveContentView>() {

    private var subscription: Disposable? = null

    fun loadLiveContent() {
        Logger.debug("LiveContent -> parseLiveContent()")
        checkViewAttached()
        view?.showLoading()
        // Drops any request still in flight, so an earlier response cannot overwrite the view
        // after a newer call.
        RxUtils.dispose(subscription)

        val url = assetsHelper.mainNavLiveContentUrl
        // Load on the io scheduler, deliver on the main thread
        val single = urlHelper.getLiveContentChannels(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
        subscription = single.subscribe({ channels ->
            Logger.debug("LiveContent -> Loading live content successful")
            view?.showLiveContent(channels)
            view?.hideLoading()
        }, { error ->
            Logger.error(error, "LiveContent -> Loading live content failed")
            view?.hideLoading()
            view?.showToast(R.string.livecontent_update_not_possible_toastmessage)
        })


        // Also registered with the base presenter's composite disposable; the ?. skips this when
        // that container is null.
        subscription?.let { compositeDisposable?.add(it) }
    }
}
