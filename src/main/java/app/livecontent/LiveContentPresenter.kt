package app.livecontent

import app.config.AppConfig
import app.util.RxUtils
import app.util.UrlHelper
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.whitelabel.R
import s8.b_2

class LiveContentPresenter(
    private val urlHelper: UrlHelper,
    private val assetsHelper: AppConfig
) : BasePresenter<LiveContentView>() {

    private var subscription: b_2? = null

    fun loadLiveContent() {
        gd.a_2.a.a("LiveContent -> parseLiveContent()")
        checkViewAttached()
        view?.showLoading()
        // An earlier request is disposed first, so only the latest load reaches the view.
        RxUtils.dispose(subscription)

        val url = assetsHelper.getMainNavLiveContentUrl()
        // Load on the io scheduler, deliver on the main thread
        val single = urlHelper.getLiveContentChannels(url)
            .o(ma.a_2.b())
            .k(r8.a_2.a())
            .q(ma.a_2.b())
        // Both outcomes hide the loading indicator; on failure only a toast appears and no new
        // content is shown.
        subscription = single.m({ channels ->
            gd.a_2.a.a("LiveContent -> Loading live content successful")
            view?.showLiveContent(channels)
            view?.hideLoading()
        }, { error ->
            gd.a_2.a.e(error, "LiveContent -> Loading live content failed")
            view?.hideLoading()
            view?.showToast(R.string.livecontent_update_not_possible_toastmessage)
        })


        subscription?.let { compositeDisposable?.a(it) }
    }
}
