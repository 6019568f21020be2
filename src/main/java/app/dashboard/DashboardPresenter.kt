/*
 * Presenter that turns a podcast URL into an audio player object for the dashboard view.
 * openPodcast shows loading and suspends on UrlHelper. On success it hands the object to the view,
 * on error it only logs, and both branches hide loading.
 */
package app.dashboard

import app.util.UrlHelper
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import logging.Logger

class DashboardPresenter(private val urlHelper: UrlHelper) : BasePresenter<DashboardView>() {

    suspend fun openPodcast(podcastUrl: String) {
        checkViewAttached()
        view?.showLoading()
        // The view is reached with safe calls, so if it is gone after this suspension, the updates
        // are skipped.
        val podcastResponse = urlHelper.getAudioPlayerObject(podcastUrl)

        when (podcastResponse) {
            is RemoteResult.Success -> {
                val audioPlayerObject = podcastResponse.data
                Logger.d("openPodcast: $audioPlayerObject")
                view?.onPodcastOpened(audioPlayerObject)
                view?.hideLoading()
            }
            is RemoteResult.Error -> {
                val throwable = podcastResponse.throwable
                Logger.e(throwable, "openPodcast: error ${throwable.message}")
                view?.hideLoading()
            }
        }
    }
}
