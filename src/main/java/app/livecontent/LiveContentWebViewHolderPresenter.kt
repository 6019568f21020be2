/*
 * Suspends while the audio player data for a podcast URL is fetched, then either shows it in the
 * attached PodcastView or logs the failure. Loading is shown first and hidden in both the success
 * and error branches, and no message reaches the user on error.
 */
package app.livecontent

import app.util.UrlHelper
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BasePresenter
import logging.Logger

class LiveContentWebViewHolderPresenter(private val urlHelper: UrlHelper) :
    BasePresenter<PodcastView>() {

    suspend fun openPodcast(podcastUrl: String) {
        checkViewAttached()
        view?.showLoading()

        val response = urlHelper.getAudioPlayerObject(podcastUrl)
        if (response is RemoteResult.Success) {
            val audioPlayerObject = response.data
            Logger.debug("openPodcast: $audioPlayerObject")
            view?.showPodcast(audioPlayerObject)
            view?.hideLoading()
        }
        if (response is RemoteResult.Error) {
            val error = response.exception
            Logger.error(error, "openPodcast: error ${error.message}")
            view?.hideLoading()
        }
    }
}
